/*
 * Stores each incoming SMS in a per-contact Realm conversation and then posts a notification.
 * onStart reads a "number:text" extra and passes it to saveData, which scans every stored
 * conversation for an exact number match. On a match it copies that contact's messages into the
 * smsModels field and raises the unread count; otherwise it takes a new id from the
 * SharedPreferenceManager counter and sets the unread count to 1. saveDataToDB then appends the
 * new message, rebuilds the whole list as Realm objects, resolves a display name and saves through
 * DataBaseManager. sendNotification runs only if saveData returns without throwing.
 */
package com.almefen.sms.messenger.Services;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.provider.BaseColumns;
import android.provider.ContactsContract.PhoneLookup;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;
import android.util.Log;

import com.almefen.sms.messenger.DB.DataBaseManager;
import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Models.DataBaseModel;
import com.almefen.sms.messenger.Models.DataBaseSMSModel;
import com.almefen.sms.messenger.Models.SMSModel;
import com.almefen.sms.messenger.R;
import com.almefen.sms.messenger.Util.SharedPreferenceManager;

import io.realm.RealmList;
import io.realm.RealmResults;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

public class SMSService extends Service {

    private static final String LOG = SMSService.class.getSimpleName();
    /**
     * Replaced by each saveData call with the results of DataBaseManager.getData.
     */
    RealmResults<DataBaseModel> dataBaseModels;
    String TAG = SMSService.class.getSimpleName();
    /**
     * Kept in fields rather than locals so that saveData and saveDataToDB share the message list
     * and unread count. saveData starts the list afresh for each message.
     */
    ArrayList<SMSModel> smsModels = new ArrayList<>();
    /**
     * Set by saveData before each saveDataToDB call, which writes it unchanged.
     */
    int unReadSMS = 0;




    @Override
    public boolean stopService(Intent name) {
        // Logs and returns true only when the superclass reports that a running service was
        // stopped.
        if (super.stopService(name)) {
            Log.i(LOG, "stopService");
            return true;
        }
        return false;
    }

    /**
     * Returning null means clients cannot bind to the service; it works only by being started.
     */
    public IBinder onBind(Intent arg0) {
        return null;
    }

    public void onCreate() {
        super.onCreate();

    }

    /**
     * Needs a "message" extra in the form number:text. A missing extra, text with no ':', or a
     * failed contact query throws. The exception is logged here, and nothing is saved and no
     * notification is posted.
     */
    public void onStart(Intent intent, int startId)
    {
        super.onStart(intent, startId);
        try
        {
            String message =  intent.getExtras().getString("message");
            saveData(message);
            sendNotification();

        }
        catch (Exception e)
        {
            Log.e(TAG, "Message not stored", e);
        }
    }


    /**
     * Splits the message, finds or creates the contact's record, and prepares smsModels and
     * unReadSMS for saveDataToDB.
     */
    private void saveData(String message) {

        Boolean booleanCheckNameFound = false;
        // Started afresh so messages from the previous call's contact are not saved into this
        // contact's record.
        smsModels = new ArrayList<>();


        // Incoming text has the form "number:message"; the message itself may contain ':'
        String[] numberAndMessage = message.split(":", 2);

        // With limit 2, "123:hi:there" gives number "123" and text "hi:there". Input with no ':'
        // gives a one-element array, so index 1 throws.
        String number = numberAndMessage[0];
        String incomingMessage = numberAndMessage[1];


        Log.d(TAG, "Number is " + number);
        Log.d(TAG, "Message is " + incomingMessage);

        //Opening a new databse
        DataBaseManager dataBaseManager = new DataBaseManager(this.getApplication());

        dataBaseModels = dataBaseManager.getData();

        for (DataBaseModel c : dataBaseModels) {
            Log.d(TAG, "ID " + c.getId());
            // Exact string comparison, so "+123" and "123" count as different contacts.
            if (c.getContactNumber().equals(number)) {
                //Found user number in db, just update it
                booleanCheckNameFound = true;
                Log.d(TAG, "ID " + c.getId());
                int PKID = c.getId();

                Log.d(TAG, "Contact Name is " + c.getContactName());

                Log.d(TAG, "LastDateTime is " + c.getLastDateTime());

                Log.d(TAG, "Total Locations " + c.getTotalSMSModels());

                unReadSMS   = c.getUnReadSMS();
                // For example, a stored count of 2 is saved as 3.
                unReadSMS++;

                //Copying the stored messages of this contact
                for (int i = 0; i < c.getTotalSMSModels(); i++) {


                    //Saving List in array
                    SMSModel smsModel = new SMSModel(c.getDataBaseSMSModels().get(i).getRight(),
                            c.getDataBaseSMSModels().get(i).getImageURI(),
                            c.getDataBaseSMSModels().get(i).getCurrentDateandTime(),
                            c.getDataBaseSMSModels().get(i).getText() + "");

                    smsModels.add(smsModel);
                    Log.d(TAG, "IsRight " + c.getDataBaseSMSModels().get(i).getRight());
                    Log.d(TAG, "Text " + c.getDataBaseSMSModels().get(i).getText());

                }

                // Reuses the found record's id, so the save targets the same primary key with the
                // full list of earlier messages plus the new one.
                saveDataToDB(PKID, false, "", number, incomingMessage);

                // Stops at the first match; any later record with the same number is left
                // untouched.
                break;
            }
        }


        if (!booleanCheckNameFound) {

            Log.d(TAG, "Not Found");

            int PKID = updatePKID();

            // The list is still empty from the reset above, so the new record holds only the
            // incoming message.
            unReadSMS = 1;


            saveDataToDB(PKID, false, "", number, incomingMessage);

        }

    }


    /**
     * Reads the last id used, adds one and writes it back before returning. If the stored value is
     * 7, this call returns 8 and the next call returns 9.
     */
    private int  updatePKID() {
        int PKID = new SharedPreferenceManager(getApplication()).getPKID();
        PKID++;
        new SharedPreferenceManager(getApplication()).setPKID(PKID);

        return PKID;
    }

    /**
     * Requires saveData to have already filled smsModels and set unReadSMS. It appends one
     * message, rewrites the contact's full history and stores it under PKID.
     */
    private void saveDataToDB(int PKID, Boolean isRight, String imageStringURI, String contactNumber, String text) {
        SMSModel smsModel;


        // 12-hour clock with an AM/PM marker and no date. The same value is used for the message
        // stamp and for the record's last time.
        SimpleDateFormat sdf = new SimpleDateFormat("hh:mm aa");
        String currentTime = sdf.format(new Date());
        Log.d(TAG, "Current Time " + currentTime);

        //Creating new smsModel with new variables
        smsModel = new SMSModel(isRight, imageStringURI, currentTime, text);
        //adding the new smsModel to the list
        smsModels.add(smsModel);
        Log.d(TAG, "Current Date and Time " + currentTime);


        DataBaseManager dataBaseManager = new DataBaseManager(getApplicationContext());

        //Copy the messages to a RealmList of DataBaseSMSModel
        RealmList<DataBaseSMSModel> dataBaseSMSModels = new RealmList<>();

        // Builds a new Realm object for every message on each save, so the whole history is
        // written again each time.
        for (int i = 0; i < smsModels.size(); i++) {
            DataBaseSMSModel dataBaseSMSModel = new DataBaseSMSModel(smsModels.get(i).getBooleanisRight(),
                    smsModels.get(i).getImageStringURI(), smsModels.get(i).getCurrentDateandTime(), smsModels.get(i).getText());

            dataBaseSMSModels.add(dataBaseSMSModel);
        }

        String name =   getContactDisplayNameByNumber(contactNumber);
        Log.d(TAG,"Name is "+name);
        // "error" is the sentinel from getContactDisplayNameByNumber. In that case the number is
        // also stored as the name.
        if (name.equals("error")) {
         //Means No Contact Name Found

            dataBaseManager.saveUserData(PKID, contactNumber, contactNumber, "", currentTime, unReadSMS, smsModels.size(), dataBaseSMSModels);
            dataBaseManager.getAllData();

        } else {
            // The stored count passed here is smsModels.size(), the same length as the RealmList
            // built above, so later reads bounded by it stay in range.
            dataBaseManager.saveUserData(PKID,name, contactNumber, "", currentTime, unReadSMS, smsModels.size(), dataBaseSMSModels);
            dataBaseManager.getAllData();

        }


    }

    /**
     * Queries the contacts provider's phone lookup with the URL-encoded number. It returns the
     * first row's display name, or "error" when the cursor is null or empty.
     */
    public String getContactDisplayNameByNumber(String number) {
        Uri uri = Uri.withAppendedPath(PhoneLookup.CONTENT_FILTER_URI, Uri.encode(number));
        String name = "error";

        ContentResolver contentResolver = getContentResolver();
        Cursor contactLookup = contentResolver.query(uri, new String[]{BaseColumns._ID,
                PhoneLookup.DISPLAY_NAME}, null, null, null);

        try {
            if (contactLookup != null && contactLookup.getCount() > 0) {
                // A new cursor starts before the first row, so one moveToNext lands on the first
                // match.
                contactLookup.moveToNext();
                name = contactLookup.getString(contactLookup.getColumnIndex(PhoneLookup.DISPLAY_NAME));
            }
        } finally {
            // Runs even if reading the column throws, so the cursor is closed on every path.
            if (contactLookup != null) {
                contactLookup.close();
            }
        }

        return name;
    }

    /**
     * Uses a fixed notification id, so each new message replaces the previous notification instead
     * of adding another.
     */
    private void sendNotification(){

        int notificationId = 100;
        String channelId = "chanelid";
        // Create an explicit intent for an Activity in your app
        Intent intent = new Intent(getApplicationContext(), DashboardActivity.class);
         // Needed because the activity is started from a service context rather than from an
         // activity.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        PendingIntent pendingIntent = PendingIntent.getActivity(this, 0, intent, 0);
        // Channels exist only from API 26. Creating a channel again with an existing id does not
        // make a duplicate, so calling this for every message is allowed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            CharSequence name = "my channel";
            String description = "channel description";
            int importance = NotificationManager.IMPORTANCE_HIGH;
            NotificationChannel channel = new NotificationChannel(channelId, name, importance);
            channel.setDescription(description);
            NotificationManager notificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
            notificationManager.createNotificationChannel(channel);
        }


        // Tapping the notification opens the dashboard through the pending intent, and
        // setAutoCancel dismisses the notification.
        NotificationCompat.Builder mBuilder =
                new NotificationCompat.Builder(this, channelId)
                        .setSmallIcon(R.drawable.icon)
                        .setContentTitle("New Message")
                        .setContentText("Tap To Open")
                        .setPriority(NotificationCompat.PRIORITY_HIGH)
                        .setContentIntent(pendingIntent)
                        .setAutoCancel(true);

        // notificationId is a unique int for each notification that you must define
        NotificationManagerCompat notificationManager = NotificationManagerCompat.from(this);
        notificationManager.notify(notificationId, mBuilder.build());

    }


}
