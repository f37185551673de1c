/*
 * Builds the visible message list from the stored conversation whose number equals the intent's
 * number. It then keeps that list and the store in step: every sent or received message is
 * appended to smsModels, shown through the adapter, and the whole list is written back. Storage
 * goes through DataBaseManager, which finds the conversation by number and reuses its id, or takes
 * a new id from the shared PKID counter when the number has no conversation yet.
 */
package com.almefen.sms.messenger.UI;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.almefen.sms.messenger.Adapter.SMSAdapter;
import com.almefen.sms.messenger.BroadCastReceivers.SmsReceiver;
import com.almefen.sms.messenger.DB.DataBaseManager;
import com.almefen.sms.messenger.Interfaces.SmsListener;
import com.almefen.sms.messenger.Models.DataBaseModel;
import com.almefen.sms.messenger.Models.DataBaseSMSModel;
import com.almefen.sms.messenger.Models.SMSModel;
import com.almefen.sms.messenger.R;
import com.almefen.sms.messenger.Util.SharedPreferenceManager;
import com.almefen.sms.messenger.Util.Util;

import io.realm.RealmList;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;

/**
 * One conversation: its stored messages, sending an SMS, and messages from this number that arrive
 * while the chat is open. Needs the extras "name", "mobilebumber" and "imageURI".
 */
public class SendSMSActivity extends Activity implements SmsListener {

    /**
     * True between onResume and onPause of the last instance to change it. Other code reads it
     * through isActivityVisible.
     */
    private static boolean activityVisible;
    String contactName;
    String contactNumber;
    String imageURI;
    ArrayList<SMSModel> smsModels = new ArrayList<>();
    SMSAdapter smsAdapter;
    EditText editTextMessage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_send_sms);
        contactName = getIntent().getStringExtra("name");
        contactNumber = getIntent().getStringExtra("mobilebumber");
        imageURI = getIntent().getStringExtra("imageURI");
        // The title always uses the name from the intent, even when the stored name below replaces
        // contactName.
        setTitle(contactName);

        DataBaseModel stored = storedConversation();
        if (stored != null) {
            // The stored name takes over for later saves, so a conversation keeps the name it was
            // first stored under.
            contactName = stored.getContactName();
            // Copies getTotalSMSModels entries, so that stored count must not exceed the size of
            // the stored message list.
            for (int i = 0; i < stored.getTotalSMSModels(); i++) {
                DataBaseSMSModel sms = stored.getDataBaseSMSModels().get(i);
                smsModels.add(new SMSModel(sms.getRight(), sms.getImageURI(), sms.getCurrentDateandTime(), sms.getText()));
            }
            // Opening the chat reads it: the conversation is stored back with no unread messages.
            saveConversation(stored, stored.getLastDateTime());
        }

        // The adapter shows smsModels directly. Anything added to it appears only after
        // notifyDataSetChanged, which addMessage calls.
        smsAdapter = new SMSAdapter(this, R.layout.smsadapterlayoutright, smsModels);
        ((ListView) findViewById(R.id.listViewSMS)).setAdapter(smsAdapter);
        editTextMessage = findViewById(R.id.editTextMessage);
        findViewById(R.id.buttonSend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                sendSMS();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        activityVisible = true;
        // SmsReceiver hands messages from this number to onMessageReceived.
        Util.number = contactNumber;
        SmsReceiver.bindListener(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        activityVisible = false;
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    private void sendSMS() {
        String text = editTextMessage.getText().toString();
        // An empty field sends and stores nothing. Text made only of spaces is still sent.
        if (text.isEmpty()) {
            return;
        }
        // No sent or delivery intents are passed, so no result comes back here. The message is
        // added to the list below in either case.
        SmsManager.getDefault().sendTextMessage(contactNumber, null, text, null, null);
        // Outgoing messages go on the right side and carry the contact's image URI from the
        // intent.
        addMessage(true, imageURI, text);
        editTextMessage.setText("");
    }

    /**
     * Takes "number:text", as SmsReceiver joins them.
     */
    @Override
    public void onMessageReceived(String string) {
        // Splitting with limit 2 keeps any colons inside the text, so "N:see you at 5:30" gives
        // "see you at 5:30". A string with no colon gives a one-element array, and index 1 then
        // throws.
        addMessage(false, "", string.split(":", 2)[1]);
    }

    private void addMessage(Boolean isRight, String imageStringURI, String text) {
        // The same "hh:mm aa" time that SMSService stamps on incoming messages.
        String currentTime = new SimpleDateFormat("hh:mm aa").format(new Date());
        smsModels.add(new SMSModel(isRight, imageStringURI, currentTime, text));
        smsAdapter.notifyDataSetChanged();
        // Looks the conversation up again instead of reusing the one from onCreate. That way, a
        // conversation stored after the chat opened keeps its id rather than getting a new one.
        saveConversation(storedConversation(), currentTime);
    }

    private DataBaseModel storedConversation() {
        // Reads every stored conversation and returns the first whose number is exactly equal. The
        // same number with and without a leading + would not match.
        for (DataBaseModel c : new DataBaseManager(this).getData()) {
            if (c.getContactNumber().equals(contactNumber)) {
                return c;
            }
        }
        return null;
    }

    /**
     * Stores the whole conversation under its id, or under a new id from the PKID counter, as
     * SMSService takes one, when this number has none yet.
     */
    private void saveConversation(DataBaseModel stored, String lastDateTime) {
        int PKID;
        if (stored != null) {
            PKID = stored.getId();
        } else {
            SharedPreferenceManager sharedPreferenceManager = new SharedPreferenceManager(getApplication());
            // The counter is read, incremented and written back. If the last id handed out was 4,
            // this conversation gets 5 and the counter then holds 5.
            PKID = sharedPreferenceManager.getPKID() + 1;
            sharedPreferenceManager.setPKID(PKID);
        }
        RealmList<DataBaseSMSModel> dataBaseSMSModels = new RealmList<>();
        for (SMSModel sms : smsModels) {
            dataBaseSMSModels.add(new DataBaseSMSModel(sms.getBooleanisRight(), sms.getImageStringURI(), sms.getCurrentDateandTime(), sms.getText()));
        }
        // Unread is always 0 and the total is the in-memory list size. Saving under the same id
        // replaces the stored copy with exactly what this screen shows.
        new DataBaseManager(this).saveUserData(PKID, contactName, contactNumber, imageURI, lastDateTime, 0, smsModels.size(), dataBaseSMSModels);
    }
}
