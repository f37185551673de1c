// Stand-in for the device's contacts provider (authority com.android.contacts), which is part of
// the Android host and absent under Robolectric. It holds the contacts that a test or the start gives
// it and answers only the queries this app makes. Register it with
// Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY).
package contacts;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.ContactsContract.CommonDataKinds.Phone;
import android.provider.ContactsContract.Contacts;
import android.provider.ContactsContract.PhoneLookup;
import android.telephony.PhoneNumberUtils;

import java.util.ArrayList;
import java.util.List;

public class ContactsProvider extends ContentProvider {

    /** Each contact as {id, display name, its numbers...}; a contact may have none. */
    private final List<String[]> contacts = new ArrayList<>();

    public void addContact(String name, String... numbers) {
        String[] contact = new String[numbers.length + 2];
        contact[0] = String.valueOf(contacts.size() + 1);
        contact[1] = name;
        System.arraycopy(numbers, 0, contact, 2, numbers.length);
        contacts.add(contact);
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        List<String> path = uri.getPathSegments();
        MatrixCursor cursor;
        switch (path.get(0)) {
            case "contacts":
                if (path.size() > 1) {
                    // A contact's photo: none has one.
                    return new MatrixCursor(new String[]{Contacts.Photo.PHOTO});
                }
                cursor = new MatrixCursor(new String[]{Contacts._ID, Contacts.DISPLAY_NAME, Contacts.HAS_PHONE_NUMBER});
                for (String[] contact : contacts) {
                    cursor.addRow(new Object[]{contact[0], contact[1], contact.length > 2 ? 1 : 0});
                }
                return cursor;
            case "data":
                // Phone.CONTENT_URI with "contact_id = ?": a row for each of that contact's numbers,
                // normalized in DATA4.
                cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.NORMALIZED_NUMBER});
                for (String[] contact : contacts) {
                    // Only selectionArgs[0] is compared with the contact id and the selection
                    // string is ignored, unlike the real provider, which applies it;
                    // NORMALIZED_NUMBER also gets the number as stored rather than in E.164 form.
                    for (int i = 2; i < contact.length && contact[0].equals(selectionArgs[0]); i++) {
                        cursor.addRow(new Object[]{contact[0], contact[i], contact[i]});
                    }
                }
                return cursor;
            case "phone_lookup":
                cursor = new MatrixCursor(new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME});
                for (String[] contact : contacts) {
                    for (int i = 2; i < contact.length; i++) {
                        if (PhoneNumberUtils.compare(contact[i], path.get(1))) {
                            cursor.addRow(new Object[]{contact[0], contact[1]});
                            break;
                        }
                    }
                }
                return cursor;
            default:
                return null;
        }
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        // Inserts nothing and returns null, unlike the real provider, which stores the row and
        // returns its URI.
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
