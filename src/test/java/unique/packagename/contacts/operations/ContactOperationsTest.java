/*
 * Tests ContactOperations through a BatchOperation on the Robolectric application. Most tests
 * queue operations, run execute() through applied(), and inspect what the shadow resolver recorded
 * for the contacts authority. The merge test instead reads the updates a stub provider received.
 * Back references are resolved against a fake raw-contact insert, so a value pointing at the new
 * raw contact reads as 42.
 */
package unique.packagename.contacts.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentProviderOperation;
import android.content.ContentProviderResult;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.provider.ContactsContract.AggregationExceptions;
import android.provider.ContactsContract.CommonDataKinds;
import android.provider.ContactsContract.Data;
import android.provider.ContactsContract.RawContacts;

import com.voipswitch.contacts.Contact;
import com.voipswitch.contacts.Phone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import unique.packagename.contacts.sync.BatchOperation;

@RunWith(RobolectricTestRunner.class)
public class ContactOperationsTest {
	/**
	 * The data row handed to every update method, so the test can check which row an update
	 * targets.
	 */
	private static final Uri ROW = Uri.parse("content://com.android.contacts/data/5");

	private final Application app = RuntimeEnvironment.getApplication();
	private final BatchOperation batch = new BatchOperation(app);

	/** The values an operation writes, with back references resolved against a raw contact inserted as 42. */
	private static ContentValues values(ContentProviderOperation operation) {
		// Batch index 1 lets a back reference to result 0 resolve to raw contact 42. Values
		// without back references come through as they were set.
		ContentProviderResult[] results = {new ContentProviderResult(Uri.parse("content://com.android.contacts/raw_contacts/42"))};
		return operation.resolveValueBackReferences(results, 1);
	}

	private List<ContentProviderOperation> applied() {
		batch.execute();
		// Confirms execute() emptied the batch, so a later execute does not apply the same
		// operations again.
		assertEquals(0, batch.size());
		return shadowOf(app.getContentResolver()).getContentProviderOperations(ContactsContract.AUTHORITY);
	}

	@Test
	public void newContactIsOneRawContactInsertThenRowsReferencingIt() {
		ContactOperations.createNewContact(new Account("alice", "unique.packagename"), "bob", "7", false, batch)
				.addName("Bob", "Smith", "bob")
				.addEmail("bob@mail.example")
				.addFreeActions("bob", "Bob", "+48123", 1, "https://x.example")
				.addPayActions(new Phone(1, "+48555", 2, "Mobile", null, false, false))
				.addCountry("Warsaw", "PL")
				.addPhoto(new byte[] {1}, "https://x.example/a.png", 9)
				.addPhone("bob", "+48123", 2, "Mobile", false)
				.addGroupMember(3);
		List<ContentProviderOperation> operations = applied();

		// Expects one raw-contact insert followed by twelve data rows. The checks below pin the
		// free actions at positions 3 to 5, the paid ones at 7 and 8 and the phone label at 11, so
		// reordering the builder's rows breaks them.
		assertEquals(13, operations.size());
		ContentProviderOperation raw = operations.get(0);
		assertTrue(raw.isInsert());
		assertEquals(RawContacts.CONTENT_URI.getPath(), raw.getUri().getPath());
		// The raw contact is written as a sync adapter and with aggregation disabled, so the
		// provider does not merge it with other contacts on its own.
		assertEquals("true", raw.getUri().getQueryParameter(ContactsContract.CALLER_IS_SYNCADAPTER));
		assertEquals(RawContacts.AGGREGATION_MODE_DISABLED, (int) values(raw).getAsInteger(RawContacts.AGGREGATION_MODE));
		for (ContentProviderOperation row : operations.subList(1, 13)) {
			assertEquals(Data.CONTENT_URI.getPath(), row.getUri().getPath());
			assertEquals(42L, (long) values(row).getAsLong(Data.RAW_CONTACT_ID));
		}
		assertEquals("Free call to Bob", values(operations.get(3)).getAsString(Data.DATA2));
		assertEquals("Free video call to Bob", values(operations.get(4)).getAsString(Data.DATA2));
		assertEquals("Free message to Bob", values(operations.get(5)).getAsString(Data.DATA2));
		assertEquals("Call +48555", values(operations.get(7)).getAsString(Data.DATA2));
		assertEquals("Message +48555", values(operations.get(8)).getAsString(Data.DATA2));
		// The phone row's label joins the app prefix with the phone's type name: Mobile gives
		// Eno:Mobile.
		assertEquals("Eno:Mobile", values(operations.get(11)).getAsString(Data.DATA3));
	}

	@Test
	public void updateQueuesOnlyChangedFields() {
		ContactOperations.updateExistingContact(app, 7, batch)
				.updateName(ROW, "Bob", "Bob")
				.updateName(ROW, "Bob", "Bob", "Smith", "Smith", "Bob Smith")
				.updateEmail(ROW, "bob@mail.example", "bob@mail.example")
				.updatePostal(ROW, "Warsaw", "PL", "Warsaw", "DE")
				.updatePhoto(ROW, new byte[] {1}, "https://x.example/a.png", 9, 10, 11)
				.addEmail("bob@mail.example");
		List<ContentProviderOperation> operations = applied();

		// Expects four operations: the postal update first, the image-loader stamps third and the
		// new email row last. Calls whose old and new values are equal are expected to add
		// nothing.
		assertEquals(4, operations.size());
		ContentValues postal = values(operations.get(0));
		// Only the changed column is written: the city stays Warsaw, so the only value is COUNTRY
		// going from PL to DE.
		assertEquals(1, postal.size());
		assertEquals("DE", postal.getAsString(CommonDataKinds.StructuredPostal.COUNTRY));
		ContentValues imageLoader = values(operations.get(2));
		assertEquals(ROW.getPath(), operations.get(2).getUri().getPath());
		// SYNC3 and SYNC4 carry the fetched and loaded times 10 and 11 from updatePhoto's last two
		// arguments, on the same ROW. They read back as strings.
		assertEquals("10", imageLoader.getAsString(Data.SYNC3));
		assertEquals("11", imageLoader.getAsString(Data.SYNC4));
		// In update mode a new row takes raw contact id 7, given to updateExistingContact,
		// directly instead of a back reference.
		assertEquals(7L, (long) values(operations.get(3)).getAsLong(Data.RAW_CONTACT_ID));
	}

	@Test
	public void blockStatesGiveTheirLabels() {
		Phone phone = new Phone(5, "+48123", 2, "Mobile", "bob", false, false);
		Contact blockedYou = new Contact(Arrays.asList(new Phone(6, "+48124", 2, null, "bob", false, true)));
		Contact youBlocked = new Contact(Arrays.asList(new Phone(6, "+48124", 2, null, "bob", true, false)));
		// The first phone has no login, so the contact's first buddy phone is phone itself, with
		// neither flag set. The true flags on the login-less phone are expected not to count.
		Contact neither = new Contact(Arrays.asList(new Phone(6, "+48124", 2, null, null, true, true), phone));
		ContactOperations operations = ContactOperations.updateExistingContact(app, 7, batch);

		operations.updateBlockPhone(phone, true, blockedYou).updateBlockPhone(phone, false, blockedYou)
				.updateBlockPhone(phone, true, neither).updateBlockPhone(phone, false, neither)
				.updateContactBlockYourPhone(phone, true, youBlocked).updateContactBlockYourPhone(phone, false, youBlocked)
				.updateContactBlockYourPhone(phone, true, neither).updateContactBlockYourPhone(phone, false, neither)
				.updateBlockPhone(new Phone(-1, "+48125", 2, null, "bob", false, false), true, neither);

		// A marks only your block, B only theirs, C both, and no suffix neither. For example,
		// blocking phone while blockedYou's buddy already blocked you gives C, and unblocking
		// gives B. In the contact-blocked-you calls the flag given is the other side, so true with
		// youBlocked gives C.
		String[] labels = {"Eno:bob:C", "Eno:bob:B", "Eno:bob:A", "Eno:bob", "Eno:bob:C", "Eno:bob:A", "Eno:bob:B", "Eno:bob"};
		List<ContentProviderOperation> applied = applied();
		// Nine calls but eight labels: the phone with id -1 is expected to queue nothing.
		assertEquals(labels.length, applied.size());
		for (int i = 0; i < labels.length; i++) {
			// The query is stripped so that only the path is compared. Every update targets phone
			// 5, never the contact's own phone 6.
			assertEquals("content://com.android.contacts/data/phones/5", applied.get(i).getUri().buildUpon().clearQuery().toString());
			assertEquals(labels[i], values(applied.get(i)).getAsString(CommonDataKinds.Phone.LABEL));
		}
	}

	/** Answers the raw contacts of contact 3, and keeps the updates applied to it. */
	public static class RawContactsProvider extends ContentProvider {
		static final List<ContentValues> updates = new ArrayList<ContentValues>();

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
			// MatrixCursor takes the caller's projection, so each row's single value fills
			// whatever one column was requested.
			MatrixCursor cursor = new MatrixCursor(projection);
			// Only contact id 3 has rows, raw contacts 11 and 12. Any other id gives an empty
			// cursor.
			if ("3".equals(args[0])) {
				cursor.addRow(new Object[] {11});
				cursor.addRow(new Object[] {12});
			}
			return cursor;
		}

		@Override
		public boolean onCreate() {
			return true;
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			// Records each update so the test can read the aggregation exception values back. The
			// list is static, so it is shared by every instance of the stub.
			updates.add(values);
			return 1;
		}
	}

	@Test
	public void mergeRulesKeepEachRawContactTogetherWithThisOne() {
		// Registers the stub under the contacts authority, so both the raw-contact query in
		// addMergeRules and the batch apply reach it.
		Robolectric.setupContentProvider(RawContactsProvider.class, ContactsContract.AUTHORITY);
		ContactOperations operations = ContactOperations.updateExistingContact(app, 7, batch);

		operations.addMergeRules(4);
		// Contact 4 has no raw contacts in the stub, so addMergeRules queues nothing for it.
		assertEquals(0, batch.size());
		operations.addMergeRules(3);
		batch.execute();

		assertEquals(2, RawContactsProvider.updates.size());
		for (int i = 0; i < 2; i++) {
			ContentValues rule = RawContactsProvider.updates.get(i);
			assertEquals(AggregationExceptions.TYPE_KEEP_TOGETHER, (int) rule.getAsInteger(AggregationExceptions.TYPE));
			// Each of raw contacts 11 and 12 is kept together with raw contact 7, the one the
			// operations were made for.
			assertEquals(11L + i, (long) rule.getAsLong(AggregationExceptions.RAW_CONTACT_ID1));
			assertEquals(7L, (long) rule.getAsLong(AggregationExceptions.RAW_CONTACT_ID2));
		}
	}
}
