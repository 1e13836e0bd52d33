package unique.packagename.contacts.operations;

import android.accounts.Account;
import android.content.ContentProviderOperation;
import android.content.ContentProviderOperation.Builder;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.CommonDataKinds.StructuredName;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;
import android.text.TextUtils;
import android.util.Log;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.Phone;

import unique.packagename.R;
import unique.packagename.contacts.sync.BatchOperation;

/**
 * Helper class for storing data in the platform content provider.
 */
public class ContactOperations
{

    /**
     * Index comments give each column's position for cursor readers, so reordering breaks them.
     * Organization.DATA3..DATA7 are the generic data3..data7 columns, the same ones the action
     * rows below fill through Phone.DATA3..DATA7.
     */
    public static final String[] BUDDY_CONTACT_PROJECTION =
    {
		ContactsContract.CommonDataKinds.Phone.CONTACT_ID, // 0
		ContactsContract.CommonDataKinds.Organization.DATA3, // 1
		ContactsContract.CommonDataKinds.Organization.DATA4, // 2
		ContactsContract.CommonDataKinds.Organization.DATA5, // 3
		ContactsContract.CommonDataKinds.Organization.DATA6, // 4
		ContactsContract.CommonDataKinds.Organization.DATA7 // 5
    };

	private BatchOperation mBatchOperation;

    /** Used to hold the raw contact so that we can use back referencing for inserts. */
    private int mBackReference;

    /** For adding, tells if we are adding a new contact or if we are adding data to existing contact. */
    private boolean mIsNewContact;

    /** For updating, the raw contact which is being updated. */
    private long mRawContactId;

    /** The cached ContentValues. */
    private ContentValues mValues;

	private final String mAppName;

    /**
     * Creates a new contact insert-operations builder.
     * @param account The account to add contact to.
     * @param userId The source id of the newly added contact.
     * @param serverId The server id of the new contact.
     * @param aggregateExceptionIfStrangeSourceId If false, automatic aggregation is disabled for the raw contact.
     * @param batchOperation The batch operations list that the insert operation will be added to.
     * @return The new contact insert-operation builder.
     */

    public static ContactOperations createNewContact(
    		Account account,
    		String userId,
    		String serverId,
    		boolean aggregateExceptionIfStrangeSourceId,
    		BatchOperation batchOperation)
    {
        return new ContactOperations(account, userId, serverId, aggregateExceptionIfStrangeSourceId, batchOperation);
    }

    /**
     * Updates an existing contact.
     * @param rawContactId The raw contact to update.
     * @param batchOperation the batch operation list to which all operations will be added.
     */
    public static ContactOperations updateExistingContact(
    		Context context,
    		long rawContactId,
    		BatchOperation batchOperation)
    {
        return new ContactOperations(context, rawContactId, batchOperation);
    }

    /**
     * @param account The account to add contact to
     * @param sourceId The source id of the new contact
     * @param serverId The value stored in the second sync column
     * @param aggregateExceptionIfStrangeSourceId If false, automatic aggregation is disabled for the raw contact
     * @param batchOperation The batch operations list that the insert operation will be added to
     */
    public ContactOperations(
    		Account account,
    		String sourceId,
    		String serverId,
    		boolean aggregateExceptionIfStrangeSourceId,
    		BatchOperation batchOperation)
    {
        this(batchOperation);
        // Records where the raw-contact insert will land in the batch, so later data rows can
        // back-reference its new id. With 4 operations already queued, the insert is at index 4
        // and each data row reads RAW_CONTACT_ID from result 4. The batch must not be cleared or
        // reordered before it is applied.
        mBackReference = mBatchOperation.size();
        mIsNewContact = true;
        mValues.put(RawContacts.ACCOUNT_TYPE, account.type);
        mValues.put(RawContacts.ACCOUNT_NAME, account.name);
		if (!aggregateExceptionIfStrangeSourceId)
		{
			// keep this raw contact out of automatic aggregation
			mValues.put(RawContacts.AGGREGATION_MODE, RawContacts.AGGREGATION_MODE_DISABLED);
		}

        // A null sourceId leaves both SYNC1 and SOURCE_ID unset; otherwise both get the same
        // value.
        if (sourceId != null)
        {
			mValues.put(RawContacts.SYNC1, sourceId);
			mValues.put(RawContacts.SOURCE_ID, sourceId);
        }
    	if (serverId != null)
    		mValues.put(RawContacts.SYNC2, serverId);

        // Queued at once, so data rows added through this builder always come after the raw
        // contact they reference.
        Builder builder = newInsertCpo(RawContacts.CONTENT_URI);
        builder.withValues(mValues);
        mBatchOperation.add(builder.build());
    }

    /**
     * Used alone, this leaves mIsNewContact false and mRawContactId 0, so addInsertOp writes
     * RAW_CONTACT_ID 0 on every data row.
     */
    public ContactOperations(BatchOperation batchOperation)
    {
        mValues = new ContentValues();
        mBatchOperation = batchOperation;
		mAppName = "Eno";
    }

    public ContactOperations(Context context, long rawContactId, BatchOperation batchOperation)
    {
        this(batchOperation);
        mIsNewContact = false;
        mRawContactId = rawContactId;
    }

    public static Builder newInsertCpo(Uri uri)
    {
        return ContentProviderOperation.newInsert(addCallerIsSyncAdapterParameter(uri));
    }

    /**
     * Adds a display name.
     */
    public ContactOperations addName(String name)
    {
        mValues.clear();
        if (!TextUtils.isEmpty(name))
        {
            mValues.put(StructuredName.DISPLAY_NAME, name);
            mValues.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            addInsertOp();
        }
        return this;
    }

    /**
     * Adds a first or last name.
     */
    public ContactOperations addName(String firstName, String lastName, String fallbackLastName)
    {
        mValues.clear();
        if (!TextUtils.isEmpty(firstName))
            mValues.put(StructuredName.GIVEN_NAME, firstName);
        if (!TextUtils.isEmpty(lastName))
            mValues.put(StructuredName.FAMILY_NAME, lastName);
        // ContentValues.size() counts keys whose value is null, so when both names are empty the
        // fallback is put and the row is inserted even if the fallback is null or empty.
        if (mValues.size() == 0)
            mValues.put(StructuredName.FAMILY_NAME, fallbackLastName);
        if (mValues.size() > 0)
        {
            mValues.put(ContactsContract.Data.MIMETYPE, StructuredName.CONTENT_ITEM_TYPE);
            addInsertOp();
        }

        return this;
    }

    /**
     * Updates the display name.
     */
    public ContactOperations updateName(Uri buddyPhoneUri, String existingDisplayName, String displayName)
    {
        mValues.clear();
        // TextUtils.equals treats null and "" as different, so changing between them still queues
        // an update.
        if (!TextUtils.equals(existingDisplayName, displayName))
        {
            mValues.put(StructuredName.DISPLAY_NAME, displayName);
            addUpdateOp(buddyPhoneUri);
        }
        return this;
    }

    /**
     * Updates first or last name.
     */
    public ContactOperations updateName(Uri buddyPhoneUri, String existingFirstName, String firstName, String existingLastName, String lastName, String displayName)
    {
        mValues.clear();
        // With no first or last name, the display name is stored as family name and the given name
        // is blanked. Only the existing last name is compared, so the check passes when it already
        // equals the display name.
        if (TextUtils.isEmpty(firstName) && TextUtils.isEmpty(lastName))
        {
        	// in this case, use the display name as last name in the contact list
            if (!TextUtils.equals(existingLastName, displayName))
            {
                mValues.put(StructuredName.FAMILY_NAME, displayName);
                mValues.put(StructuredName.GIVEN_NAME, "");
            }
        }
        else
        {
            // Each part is written only if it changed; if neither changed, no update is queued.
            if (!TextUtils.equals(existingFirstName, firstName))
                mValues.put(StructuredName.GIVEN_NAME, firstName);
            if (!TextUtils.equals(existingLastName, lastName))
                mValues.put(StructuredName.FAMILY_NAME, lastName);
        }

        if (mValues.size() > 0)
            addUpdateOp(buddyPhoneUri);
        return this;
    }

    /**
     * Adds an email.
     */
    public ContactOperations addEmail(String email)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Email.CONTENT_ITEM_TYPE);
        mValues.put(CommonDataKinds.Email.DATA, email);
        addInsertOp();
        return this;
    }

    /**
     * Updates an email.
     */
    public ContactOperations updateEmail(Uri emailUri, String existingEmail, String newEmail)
    {
        mValues.clear();
        if (!TextUtils.equals(existingEmail, newEmail))
        {
            mValues.put(CommonDataKinds.Email.DATA, newEmail);
            addUpdateOp(emailUri);
        }
        return this;
    }

    /**
     * Adds an IM handle.
     */
    public ContactOperations addIm(String imHandle, String syncId2)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Im.CONTENT_ITEM_TYPE);
        // TYPE_CUSTOM needs LABEL and PROTOCOL_CUSTOM needs CUSTOM_PROTOCOL; both take the app
        // name so the handle shows under it.
        mValues.put(CommonDataKinds.Im.TYPE, CommonDataKinds.Im.TYPE_CUSTOM);
        mValues.put(CommonDataKinds.Im.LABEL, mAppName);
        mValues.put(CommonDataKinds.Im.PROTOCOL, CommonDataKinds.Im.PROTOCOL_CUSTOM);
        mValues.put(CommonDataKinds.Im.CUSTOM_PROTOCOL, mAppName);
        mValues.put(CommonDataKinds.Im.DATA, imHandle);

		// These values will link the contact list entry to its associate phone #
		mValues.put(CommonDataKinds.Im.SYNC1, imHandle);
		mValues.put(CommonDataKinds.Im.SYNC2, syncId2);

        addInsertOp();
        return this;
    }
    
    /**
     * Appends four data rows to the same raw contact: call, video and message action rows, then an
     * IM row from addIm. Each action row carries the same login, number, display name, action and
     * url in data3..data7, as read through BUDDY_CONTACT_PROJECTION.
     */
    public ContactOperations addFreeActions(String aLogin, String aDisplayName, String aMyPhoneNumber, int aPhoneAction, String aUrl)
    {
        //contact call action
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.in.ieno.rcs.phone");
        //Phone number for this action line
        mValues.put(CommonDataKinds.Phone.DATA1, aMyPhoneNumber);
        //The label for the action line
        mValues.put(CommonDataKinds.Phone.DATA2, mBatchOperation.getContext().getString(R.string.contact_badge_free_call, aDisplayName));
        //The login for the action line
        mValues.put(CommonDataKinds.Phone.DATA3, aLogin);
        //The phone number for the action line
        mValues.put(CommonDataKinds.Phone.DATA4, aMyPhoneNumber);
        //The display name for the action line
        mValues.put(CommonDataKinds.Phone.DATA5, aDisplayName);
        //The phone action for the action line
        mValues.put(CommonDataKinds.Phone.DATA6, aPhoneAction);
        //The url for the action line
        mValues.put(CommonDataKinds.Phone.DATA7, aUrl);

        // These values will link the contact list entry to its associate phone #
        mValues.put(CommonDataKinds.Phone.SYNC1, aLogin);
        mValues.put(CommonDataKinds.Phone.SYNC2, aMyPhoneNumber);

        addInsertOp();
        
        //contact video action
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.in.ieno.rcs.video");
        //Phone number for this action line
        mValues.put(CommonDataKinds.Phone.DATA1, aMyPhoneNumber);
        //The label for the action line
        mValues.put(CommonDataKinds.Phone.DATA2, mBatchOperation.getContext().getString(R.string.contact_badge_free_video, aDisplayName));
        //The login for the action line
        mValues.put(CommonDataKinds.Phone.DATA3, aLogin);
        //The phone number for the action line
        mValues.put(CommonDataKinds.Phone.DATA4, aMyPhoneNumber);
        //The display name for the action line
        mValues.put(CommonDataKinds.Phone.DATA5, aDisplayName);
        //The phone action for the action line
        mValues.put(CommonDataKinds.Phone.DATA6, aPhoneAction);
        //The url for the action line
        mValues.put(CommonDataKinds.Phone.DATA7, aUrl);

        // These values will link the contact list entry to its associate phone #
        mValues.put(CommonDataKinds.Phone.SYNC1, aLogin);
        mValues.put(CommonDataKinds.Phone.SYNC2, aMyPhoneNumber);

        addInsertOp();

        //contact message action
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.in.ieno.rcs.message");
        //Phone number for this action line
        mValues.put(CommonDataKinds.Phone.DATA1, aMyPhoneNumber);
        //The label for the action line
        mValues.put(CommonDataKinds.Phone.DATA2, mBatchOperation.getContext().getString(R.string.contact_badge_free_message, aDisplayName));
        //The login for the action line
        mValues.put(CommonDataKinds.Phone.DATA3, aLogin);
        //The phone number for the action line
        mValues.put(CommonDataKinds.Phone.DATA4, aMyPhoneNumber);
        //The display name for the action line
        mValues.put(CommonDataKinds.Phone.DATA5, aDisplayName);
        //The phone action for the action line
        mValues.put(CommonDataKinds.Phone.DATA6, aPhoneAction);
        //The url for the action line
        mValues.put(CommonDataKinds.Phone.DATA7, aUrl);

        // These values will link the contact list entry to its associate phone #
        mValues.put(CommonDataKinds.Phone.SYNC1, aLogin);
        mValues.put(CommonDataKinds.Phone.SYNC2, aMyPhoneNumber);

        addInsertOp();

        addIm(aLogin, aMyPhoneNumber);
        return this;
    }

    public ContactOperations addPayActions(Phone aPhone)
    {
        // The phone's user value serves as both the destination name and the destination number.
        return addPayActions(aPhone.getUser(), aPhone.getUser(), aPhone.getType(), aPhone.getTypeName());
    }

    /**
     * Adds phone actions to call or send a text message
     */
    public ContactOperations addPayActions(String aDestinationName, String aDestinationPhone, int aPhoneType, String aPhoneName)
    {
        //contact call action
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.in.ieno.rcs.phone.out");
        //Phone number for this action line
        mValues.put(CommonDataKinds.Phone.DATA1, aDestinationPhone);
        //The label for the action line
        mValues.put(CommonDataKinds.Phone.DATA2, mBatchOperation.getContext().getString(R.string.contact_badge_call_out, aDestinationName));
        //The login for the action line
        mValues.put(CommonDataKinds.Phone.DATA3, aDestinationPhone);
        //The phone number for the action line
        mValues.put(CommonDataKinds.Phone.DATA4, aDestinationPhone);
        //The destination name for the action line
        mValues.put(CommonDataKinds.Phone.DATA5, aDestinationName);
        //The phoneType for the action line
        mValues.put(CommonDataKinds.Phone.DATA6, aPhoneType);
        //The phoneName for the action line
        mValues.put(CommonDataKinds.Phone.DATA7, aPhoneName);

        // These values will link the contact list entry to its associate phone #
        mValues.put(CommonDataKinds.Phone.SYNC1, aDestinationPhone);
        mValues.put(CommonDataKinds.Phone.SYNC2, aDestinationPhone);

        addInsertOp();

        //contact message action
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, "vnd.android.cursor.item/vnd.in.ieno.rcs.message.out");
        //Phone number for this action line
        mValues.put(CommonDataKinds.Phone.DATA1, aDestinationPhone);
        //The label for the action line
        mValues.put(CommonDataKinds.Phone.DATA2, mBatchOperation.getContext().getString(R.string.contact_badge_message_out, aDestinationName));
        //The login for the action line
        mValues.put(CommonDataKinds.Phone.DATA3, aDestinationPhone);
        //The phone number for the action line
        mValues.put(CommonDataKinds.Phone.DATA4, aDestinationPhone);
        //The destination name for the action line
        mValues.put(CommonDataKinds.Phone.DATA5, aDestinationName);
        //The phoneType for the action line
        mValues.put(CommonDataKinds.Phone.DATA6, aPhoneType);
        //The phoneName for the action line
        mValues.put(CommonDataKinds.Phone.DATA7, aPhoneName);

        // These values will link the contact list entry to its associate phone #
        mValues.put(CommonDataKinds.Phone.SYNC1, aDestinationPhone);
        mValues.put(CommonDataKinds.Phone.SYNC2, aDestinationPhone);

        addInsertOp();

        return this;
    }

    /**
     * Adds an aggregation exception keeping the given raw contact together with this one
     */
    public ContactOperations addAgregationRule(long rawContactId1)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, ContactsContract.AggregationExceptions.CONTENT_ITEM_TYPE);
        //Type aggregate exception
        mValues.put(ContactsContract.AggregationExceptions.TYPE, ContactsContract.AggregationExceptions.TYPE_KEEP_TOGETHER);
        //Contact id one
        mValues.put(ContactsContract.AggregationExceptions.RAW_CONTACT_ID1, rawContactId1);

        addRawContactIdUpdateOp(ContactsContract.AggregationExceptions.CONTENT_URI, ContactsContract.AggregationExceptions.RAW_CONTACT_ID2);

        return this;
    }

    
    /**
     * Runs the query at once, not in the batch, and queues one keep-together rule per data row
     * found. A raw contact with several data rows under the contact gets several identical rules.
     */
    public void addMergeRules(long contactId)
    {
        final String[] USER_PROJECTION = new String[]
        {
        		Data.RAW_CONTACT_ID
        };
        final String[] args = new String[]{String.valueOf(contactId)};
        ContentResolver resolver = mBatchOperation.getContext().getContentResolver();
        Cursor cursor = resolver.query(Data.CONTENT_URI, USER_PROJECTION, Data.CONTACT_ID + "=?", args, null);
        // An empty result queues nothing.
        while(cursor.moveToNext()){
        	int id = cursor.getInt(cursor.getColumnIndex(Data.RAW_CONTACT_ID));
	        addAgregationRule(id);
        }
        
        cursor.close();
        
    }
    
    /**
     * Adds an address
     */
    public ContactOperations addCountry(String aCity, String aCountry)
    {

        //country info
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.StructuredPostal.CONTENT_ITEM_TYPE);
        mValues.put(CommonDataKinds.StructuredPostal.CITY, aCity);
        mValues.put(CommonDataKinds.StructuredPostal.COUNTRY, aCountry);

        addInsertOp();
        
        return this;
    }
    
    /**
     * Adds a photo.
     */
    public ContactOperations addPhoto(byte[] downloadedPhoto, String aAvatarUrl, long aTimeStamp)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        mValues.put(CommonDataKinds.Photo.PHOTO, downloadedPhoto);
        // Setting both primary flags makes this the default photo among the raw contact's and the
        // aggregate's photos.
        mValues.put(CommonDataKinds.Photo.IS_PRIMARY, 1);
        mValues.put(CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1);

        // values to verify if is different or must be updated
        mValues.put(CommonDataKinds.Photo.SYNC1, aAvatarUrl);
        mValues.put(CommonDataKinds.Photo.SYNC2, aTimeStamp);

        addInsertOp();
        return this;
    }

    /**
     * Updates a photo.
     */
    public ContactOperations updatePhoto(Uri aPhotoUri, byte[] downloadedPhoto, String aAvatarUrl, long avatarTimeStamp, long fetchedAvatarTimeStamp, long loadedTimeStamp)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Photo.CONTENT_ITEM_TYPE);
        mValues.put(CommonDataKinds.Photo.PHOTO, downloadedPhoto);
        mValues.put(CommonDataKinds.Photo.IS_PRIMARY, 1);
        mValues.put(CommonDataKinds.Photo.IS_SUPER_PRIMARY, 1);

        // values to verify if is different or must be updated
        mValues.put(CommonDataKinds.Photo.SYNC1, aAvatarUrl);
        mValues.put(CommonDataKinds.Photo.SYNC2, avatarTimeStamp);

        addUpdateOp(aPhotoUri);
        // A second operation is queued after the photo row update; aPhotoUri must not be null
        // here.
        addUpdateImageLoaderOp(aPhotoUri.toString(), fetchedAvatarTimeStamp, loadedTimeStamp);

        return this;
    }
    
    public ContactOperations updatePostal(Uri aPostalUri, String existingCity, String existingCountry, String newCity, String newCountry)
    {
        mValues.clear();
        // Only fields that differ are written; if neither differs, no update is queued.
        if (!TextUtils.equals(existingCity, newCity))
            mValues.put(CommonDataKinds.StructuredPostal.CITY, newCity);
        if (!TextUtils.equals(existingCountry, newCountry))
            mValues.put(CommonDataKinds.StructuredPostal.COUNTRY, newCountry);

        if (mValues.size() > 0)
            addUpdateOp(aPostalUri);
        return this;
    }

    /**
     * Adds a phone
     */
    public ContactOperations addPhone(String aUser, String aPhoneNumber, int aPhoneType, String aPhoneName, boolean aIsOwnNumber)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.Phone.CONTENT_ITEM_TYPE);
        //The phone number
        mValues.put(CommonDataKinds.Phone.DATA1, aPhoneNumber);
        //The phone type
        mValues.put(CommonDataKinds.Phone.DATA2, aPhoneType);
        // Own numbers get no data3 label and no sync1; other numbers get the bare app label when
        // the name is empty, and the label followed by ":" and the name otherwise.
        if (!aIsOwnNumber)
        {
        	if (TextUtils.isEmpty(aPhoneName))
        	{
        		mValues.put(CommonDataKinds.Phone.DATA3, "Eno");
        		mValues.put(CommonDataKinds.Phone.SYNC1, aPhoneName);
        	}
        	else
        	{
        		mValues.put(CommonDataKinds.Phone.DATA3, "Eno:" + aPhoneName);
        		mValues.put(CommonDataKinds.Phone.SYNC1, aPhoneName);
        	}        		 
        }
        // sync2 and sync3 hold the user and the number for every phone row, own or not.
        mValues.put(CommonDataKinds.Phone.SYNC2, aUser);
        mValues.put(CommonDataKinds.Phone.SYNC3, aPhoneNumber);

        addInsertOp();

        return this;
    }

    /**
     * Adds membership to a group
     */
    public ContactOperations addGroupMember(int aGroupSourceId)
    {
        mValues.clear();
        mValues.put(ContactsContract.Data.MIMETYPE, CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE);
        // The group is named by its source id as a string, not by its row id.
        mValues.put(CommonDataKinds.GroupMembership.GROUP_SOURCE_ID, Integer.toString(aGroupSourceId));
        addInsertOp();
        return this;
    }

    private void addInsertOp()
    {
		// An existing raw contact's id is known, so it is written directly and no back reference
		// is needed.
		if (!mIsNewContact)
		{
			mValues.put(ContactsContract.Data.RAW_CONTACT_ID, mRawContactId);
		}

        Builder builder = newInsertCpo(ContactsContract.Data.CONTENT_URI);
        builder.withValues(mValues);
        if (mIsNewContact)
        {
            // The back reference is applied after withValues, so the raw contact id comes from the
            // earlier insert's result and not from mValues.
            builder.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, mBackReference);
        }

        mBatchOperation.add(builder.build());
    }

    private void addRawContactIdUpdateOp(Uri uri, String idColumn)
    {
		// Same back-reference rule as addInsertOp, but the id goes into the caller's column, here
		// RAW_CONTACT_ID2 for aggregation exceptions.
		if (!mIsNewContact)
		{
			mValues.put(idColumn, mRawContactId);
		}

		Builder builder = newUpdateCpo(uri);
        builder.withValues(mValues);
        if (mIsNewContact)
        {
            builder.withValueBackReference(idColumn, mBackReference);
        }

        mBatchOperation.add(builder.build());
    }

    /**
     * Unlike the insert path, no raw contact id is added; the uri alone selects the row, and only
     * the keys left in mValues are changed.
     */
    private void addUpdateOp(Uri uri)
    {
        Builder builder = newUpdateCpo(uri)
            .withValues(mValues);

        mBatchOperation.add(builder.build());
    }

    private void addUpdateImageLoaderOp(String photoUri, long fetchedAvatarTimeStamp, long loadedTimeStamp)
    {
        mBatchOperation.addUpdateImageLoaderOp(photoUri, fetchedAvatarTimeStamp, loadedTimeStamp);
    }

    public static Builder newUpdateCpo(Uri uri)
    {
        return ContentProviderOperation.newUpdate(addCallerIsSyncAdapterParameter(uri));
    }

    public void addDeleteOp(Uri uri)
    {
        Builder builder = newDeleteCpo(uri);
        mBatchOperation.add(builder.build());
    }

    public static Builder newDeleteCpo(Uri uri)
    {
        return ContentProviderOperation.newDelete(addCallerIsSyncAdapterParameter(uri));
    }

    private static Uri addCallerIsSyncAdapterParameter(Uri uri)
    {
        // Marks every operation as coming from the sync adapter, so the contacts provider does not
        // flag these rows dirty for upload.
        return uri.buildUpon().appendQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER, "true").build();
    }

    public ContactOperations updateBlockPhone(Phone aBuddyPhone, boolean aBlocked, Contact aContact)
    {
        mValues.clear();

    	// Checks the contact's first buddy phone, not aBuddyPhone. The label suffix encodes block
    	// state: "C" both sides blocked, "B" only the contact blocked you, "A" only you blocked
    	// the contact, no suffix neither.
    	if (aContact.getFirstBuddyPhone().isContactBlockedYou())
    	{
    		// the contact blocked you
    		if (aBlocked)
    		{
    			// both sides blocked
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin() + ":" + "C");
    		}
    		else
    		{
    			// only the contact blocked you
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin() + ":" + "B");
    		}
    	}
    	else
    	{
    		// normal case
    		if (aBlocked)
    		{
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin() + ":" + "A");
    		}
    		else
    		{
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin());
    		}
    	}

        long id = aBuddyPhone.getId();
        // A negative id means the phone row is unknown; nothing is queued, only an error is
        // logged.
        if (id >= 0)
        {
	        Uri uri = CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
	        addUpdateOp(uri);
        }
        else
        {
            Log.e("ContactOperations", "Cannot found uri to update block phone for number:" + aBuddyPhone);
        }
        return this;
    }

    public ContactOperations updateContactBlockYourPhone(Phone aBuddyPhone, boolean aBlocked, Contact aContact)
    {
        mValues.clear();

    	// Mirror of updateBlockPhone: here aBlocked means the contact blocked you, and the first
    	// buddy phone's own block flag gives the other side. Suffixes keep the same meaning.
    	if (aContact.getFirstBuddyPhone().isBlocked())
    	{
    		// you blocked the contact
    		if (aBlocked)
    		{
    			// both sides blocked
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin() + ":" + "C");
    		}
    		else
    		{
    			// only you blocked the contact
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin() + ":" + "A");
    		}
    	}
    	else
    	{
    		// normal case
    		if (aBlocked)
    		{
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin() + ":" + "B");
    		}
    		else
    		{
    			mValues.put(ContactsContract.CommonDataKinds.Phone.LABEL, "Eno:"	+ aBuddyPhone.getLogin());
    		}
    	}

        long id = aBuddyPhone.getId();
        if (id >= 0)
        {
	        Uri uri = CommonDataKinds.Phone.CONTENT_URI.buildUpon().appendPath(String.valueOf(id)).build();
	        addUpdateOp(uri);
        }
        else
        {
            Log.e("ContactOperations", "Cannot found uri to update block phone for number:" + aBuddyPhone);
        }
        return this;
    }

    // data10 and data11
    public ContactOperations updateVideo(Uri anvideoUri, long nvideoStatus, String nvideoUrl)
    {
        mValues.clear();
        // StructuredName.DATA10 and DATA11 are the generic data10 and data11 columns, so the uri
        // alone decides which row and kind are changed.
        mValues.put(StructuredName.DATA10, nvideoUrl);
        mValues.put(StructuredName.DATA11, nvideoStatus);
        addUpdateOp(anvideoUri);
        return this;
    }
}
