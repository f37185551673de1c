/*
 * Loads the phone's contacts that have numbers in the background, shows them sorted, and opens the
 * message screen for a tapped contact. getContacts queries the contacts provider off the main
 * thread. Its onPostExecute passes the result to showContacts, which stores it, sorts it and shows
 * it through a ContactAdapter. The dashboard's search reaches contactSearchListener, which shows a
 * filtered adapter. Util.booleanContactSearch tells the click handler which list positions refer
 * to. getContacts(Context) runs the same query on the caller's thread and keeps names in their
 * original case.
 */
package com.almefen.sms.messenger.Fragments;

import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.almefen.sms.messenger.Adapter.ContactAdapter;
import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Interfaces.contactSearchListener;
import com.almefen.sms.messenger.Models.ContactModel;
import com.almefen.sms.messenger.R;
import com.almefen.sms.messenger.UI.SendSMSActivity;
import com.almefen.sms.messenger.Util.Util;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;

public class SecondFragment extends Fragment implements contactSearchListener {

    String TAG = SecondFragment.class.getSimpleName();
    View view;
    ListView listViewContacts;
    RelativeLayout relativeLayoutLoading;
    TextView textViewLoadingContacts;
    /**
     * Starts empty and is replaced by the loaded list in showContacts, so a search before loading
     * finishes matches nothing.
     */
    ArrayList<ContactModel> contactModels = new ArrayList<>();
    /**
     * Filtered list from the last search; null until a search has run.
     */
    ArrayList<ContactModel> contactModelsUpdate;
    HashSet<ContactModel> contactModelHashSet = new HashSet<>();

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * param1 is not used.
     */
    public static SecondFragment newInstance(String param1) {
        SecondFragment fragment = new SecondFragment();
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_second, container, false);
        listViewContacts = view.findViewById(R.id.listViewContacts);
        textViewLoadingContacts = view.findViewById(R.id.textViewLoadingContacts);
        relativeLayoutLoading = view.findViewById(R.id.relativeLayoutLoading);

        // Loading runs off the main thread. The loading views stay visible until showContacts
        // hides them.
        new getContacts().execute();

        listViewContacts.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                Log.d(TAG, "Mobile ID is " + contactModels.get(position).getId());
                Log.d(TAG, "Mobile Number is " + contactModels.get(position).getMobileNumber());
                // The flag must match the adapter on screen: the filtered list after a search, the
                // full list otherwise.
                if (Util.booleanContactSearch) {
                    Intent intent = new Intent(getActivity(), SendSMSActivity.class);
                    intent.putExtra("name", contactModelsUpdate.get(position).getName());
                    intent.putExtra("mobilebumber", contactModelsUpdate.get(position).getMobileNumber());
                    intent.putExtra("imageURI", contactModelsUpdate.get(position).getPhotoURI());
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(getActivity(), SendSMSActivity.class);
                    intent.putExtra("name", contactModels.get(position).getName());
                    intent.putExtra("mobilebumber", contactModels.get(position).getMobileNumber());
                    intent.putExtra("imageURI", contactModels.get(position).getPhotoURI());
                    startActivity(intent);
                }
            }
        });
        // Registers for search text typed on the dashboard.
        DashboardActivity.bindContactSearchListener(this);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        return view;
    }

    @Override
    public void contactSearchListener(String search) {
        Log.d(TAG, "Contact Search is " + search);
        updateData(search);
    }

    private void updateData(String name) {
        // Names are stored uppercased by the loading task, so the search is uppercased too, which
        // makes the prefix match ignore case. For example, "an" becomes "AN" and matches "ANA" and
        // "ANDRE".
        name = name.toUpperCase();
        contactModelsUpdate = new ArrayList<>();
        for (int i = 0; i < contactModels.size(); i++) {
            if (contactModels.get(i).getName().startsWith(name)) {
                contactModelsUpdate.add(contactModels.get(i));
            }
        }
        ContactAdapter contactAdapter = new ContactAdapter(getActivity(), R.layout.contactadapterlayout, contactModelsUpdate);
        listViewContacts.setAdapter(contactAdapter);

    }

    /**
     * Runs one query over all contacts and, for each contact with a phone number, one more query
     * over that contact's phone rows. It returns at most one ContactModel per contact.
     */
    class getContacts extends AsyncTask<Void, Void, ArrayList<ContactModel>> {

        /**
         * Taken when the task is made, while the fragment is attached: getActivity() is null once
         * the screen is left or rotated during loading.
         */
        ContentResolver cr = getActivity().getContentResolver();

        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected ArrayList<ContactModel> doInBackground(Void... voids) {
            ArrayList<ContactModel> listContacts = new ArrayList<ContactModel>();
            Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
            if (cur.getCount() > 0) {
                while (cur.moveToNext()) {
                    String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                    // Contacts without any phone number are skipped before their phone rows are
                    // queried.
                    if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                        Cursor cursorInfo = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                                ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                        // The contact's photo is decoded once and shared by every row of this
                        // contact. The stream is null when the contact has no photo, and the
                        // bitmap then stays null.
                        InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(cr,
                                ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id)));
                        Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id));
                        // Points at the contact's photo directory; this URI, not the bitmap, is
                        // what the click handler passes on as imageURI.
                        Uri photoURI = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                        Bitmap photo = null;
                        if (inputStream != null) {
                            photo = BitmapFactory.decodeStream(inputStream);
                            try {
                                inputStream.close();
                            } catch (IOException ignored) {
                            }
                        }
                        String doNotDuplicate = "";
                        while (cursorInfo.moveToNext()) {
                            // The name comes from the outer contacts cursor, so it is the same for
                            // every phone row of this contact.
                            String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                            // DATA4 holds the phone row's normalized number. Rows where it is null
                            // are skipped and do not update doNotDuplicate.
                            String mobileNo = cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.Data.DATA4));
                            if (mobileNo != null) {
                                // doNotDuplicate holds the name last stored for this contact,
                                // uppercased, and starts empty for each contact. A row is added
                                // only when that stored name does not contain the current one.
                                if (doNotDuplicate.contains(name.toUpperCase())) {
                                    // Example: a contact Ana with two numbers. On the first row ""
                                    // does not contain "ANA", so the row is added and
                                    // doNotDuplicate becomes "ANA". On the second row "ANA"
                                    // contains "ANA", so it is skipped, and Ana appears once with
                                    // her first normalized number.
                                    doNotDuplicate = name.toUpperCase();
                                } else {
                                    name = name.toUpperCase();
                                    ContactModel model = new ContactModel(id, name, mobileNo, photo, photoURI);
                                    listContacts.add(model);
                                    doNotDuplicate = name;
                                }
                            }
                        }
                        // Each contact's phone cursor is closed before moving to the next contact,
                        // so one inner cursor is open at a time.
                        cursorInfo.close();
                    }
                }
            }
            cur.close();
            return listContacts;
        }


        @Override
        protected void onPostExecute(ArrayList<ContactModel> contactModelsAdd) {
            super.onPostExecute(contactModelsAdd);
            Log.d(TAG, "Contacts are " + contactModelsAdd);

            // A detached fragment has no screen to show them on; a new view loads them again.
            if (getActivity() != null) {
                showContacts(contactModelsAdd);
            }
        }
    }

    /**
     * Runs on the main thread, called from onPostExecute only while the fragment is attached.
     */
    void showContacts(ArrayList<ContactModel> contactModelsAdd) {
        textViewLoadingContacts.setVisibility(View.INVISIBLE);
        relativeLayoutLoading.setVisibility(View.INVISIBLE);
        // The click handler and updateData read this list by position and index. The full list is
        // shown, so a search typed while loading no longer applies to the rows.
        contactModels = contactModelsAdd;
        Util.booleanContactSearch = false;

        // Sorts in place by ContactModel's own ordering, before the adapter is made, so click
        // positions follow the sorted order.
        Collections.sort(contactModels);
        displayDataToList();

    }

    void displayDataToList() {
        // Builds a fresh adapter over the full list, replacing any filtered adapter.
        ContactAdapter contactAdapter = new ContactAdapter(getActivity(), R.layout.contactadapterlayout, contactModels);
        listViewContacts.setAdapter(contactAdapter);
    }

    /**
     * Does the same work as the background task, but on the caller's thread with the given
     * context. Names keep their original case, so the duplicate check is case-sensitive, and the
     * list is not sorted.
     */
    public ArrayList<ContactModel> getContacts(Context ctx) {
        ArrayList<ContactModel> listContacts = new ArrayList<ContactModel>();
        ContentResolver cr = ctx.getContentResolver();
        Cursor cur = cr.query(ContactsContract.Contacts.CONTENT_URI, null, null, null, null);
        if (cur.getCount() > 0) {
            while (cur.moveToNext()) {
                String id = cur.getString(cur.getColumnIndex(ContactsContract.Contacts._ID));
                if (cur.getInt(cur.getColumnIndex(ContactsContract.Contacts.HAS_PHONE_NUMBER)) > 0) {
                    Cursor cursorInfo = cr.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, null,
                            ContactsContract.CommonDataKinds.Phone.CONTACT_ID + " = ?", new String[]{id}, null);
                    InputStream inputStream = ContactsContract.Contacts.openContactPhotoInputStream(ctx.getContentResolver(),
                            ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id)));
                    Uri person = ContentUris.withAppendedId(ContactsContract.Contacts.CONTENT_URI, new Long(id));
                    Uri photoURI = Uri.withAppendedPath(person, ContactsContract.Contacts.Photo.CONTENT_DIRECTORY);
                    Bitmap photo = null;
                    if (inputStream != null) {
                        photo = BitmapFactory.decodeStream(inputStream);
                        try {
                            inputStream.close();
                        } catch (IOException ignored) {
                        }
                    }
                    String doNotDuplicate = "";
                    while (cursorInfo.moveToNext()) {
                        String name = cur.getString(cur.getColumnIndex(ContactsContract.Contacts.DISPLAY_NAME));
                        String mobileNo = cursorInfo.getString(cursorInfo.getColumnIndex(ContactsContract.Data.DATA4));
                        if (mobileNo != null) {
                            // The name is fixed for the contact, so only the first phone row with
                            // a normalized number is added.
                            if (doNotDuplicate.contains(name)) {
                                doNotDuplicate = name;
                            } else {
                                ContactModel model = new ContactModel(id, name, mobileNo, photo, photoURI);
                                listContacts.add(model);
                                doNotDuplicate = name;
                            }
                        }
                    }
                    // Closed once per contact, after all of its phone rows are read.
                    cursorInfo.close();
                }
            }
        }
        cur.close();
        return listContacts;
    }

}
