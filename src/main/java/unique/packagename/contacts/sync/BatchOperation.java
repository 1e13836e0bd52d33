package unique.packagename.contacts.sync;

import android.content.ContentProviderOperation;
import android.content.Context;
import android.content.OperationApplicationException;
import android.net.Uri;
import android.os.RemoteException;
import android.provider.ContactsContract;
import android.util.Log;

import java.util.ArrayList;

import unique.packagename.contacts.operations.ContactOperations;

/**
 * Collects contacts-provider operations and applies them in one batch.
 */
public class BatchOperation {
	private static final String TAG = "BatchOperation";

	private final Context mContext;
	private ArrayList<ContentProviderOperation> mOperations = new ArrayList<ContentProviderOperation>();

	public BatchOperation(Context context) {
		mContext = context;
	}

	public Context getContext() {
		return mContext;
	}

	public int size() {
		return mOperations.size();
	}

	public void add(ContentProviderOperation operation) {
		mOperations.add(operation);
	}

	/**
	 * Records on the photo row when its avatar was fetched and loaded, in its free sync columns.
	 */
	public void addUpdateImageLoaderOp(String photoUri, long fetchedAvatarTimeStamp, long loadedTimeStamp) {
		add(ContactOperations.newUpdateCpo(Uri.parse(photoUri))
				.withValue(ContactsContract.Data.SYNC3, fetchedAvatarTimeStamp)
				.withValue(ContactsContract.Data.SYNC4, loadedTimeStamp)
				.build());
	}

	/**
	 * Applies what was queued to the contacts provider, then empties the batch.
	 */
	public void execute() {
		if (mOperations.isEmpty()) {
			return;
		}
		try {
			mContext.getContentResolver().applyBatch(ContactsContract.AUTHORITY, mOperations);
		} catch (RemoteException e) {
			Log.e(TAG, "Storing the contacts failed", e);
		} catch (OperationApplicationException e) {
			Log.e(TAG, "Storing the contacts failed", e);
		}
		// A new list, as the resolver may keep the one it was given.
		mOperations = new ArrayList<ContentProviderOperation>();
	}
}
