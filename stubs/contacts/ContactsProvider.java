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

    /** Each contact as {id, display name, number}; an empty number means none. */
    private final List<String[]> contacts = new ArrayList<>();

    public void addContact(String name, String number) {
        contacts.add(new String[]{String.valueOf(contacts.size() + 1), name, number});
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
                    cursor.addRow(new Object[]{contact[0], contact[1], contact[2].isEmpty() ? 0 : 1});
                }
                return cursor;
            case "data":
                // Phone.CONTENT_URI with "contact_id = ?": that contact's number, normalized in DATA4.
                cursor = new MatrixCursor(new String[]{Phone.CONTACT_ID, Phone.NUMBER, Phone.NORMALIZED_NUMBER});
                for (String[] contact : contacts) {
                    if (contact[0].equals(selectionArgs[0]) && !contact[2].isEmpty()) {
                        cursor.addRow(new Object[]{contact[0], contact[2], contact[2]});
                    }
                }
                return cursor;
            case "phone_lookup":
                cursor = new MatrixCursor(new String[]{PhoneLookup._ID, PhoneLookup.DISPLAY_NAME});
                for (String[] contact : contacts) {
                    if (!contact[2].isEmpty() && PhoneNumberUtils.compare(contact[2], path.get(1))) {
                        cursor.addRow(new Object[]{contact[0], contact[1]});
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
