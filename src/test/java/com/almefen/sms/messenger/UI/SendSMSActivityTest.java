/*
 * Drives SendSMSActivity through the Host harness and checks three results of each step: the rows
 * the message list draws, the SMS recorded by Robolectric's SmsManager shadow, and the
 * conversations DataBaseManager reads back from host.app. openChat and send act for the user,
 * shown reads one adapter row, and onlyConversation asserts that exactly one conversation is
 * stored before returning it. close tears the host down after every test.
 */
package com.almefen.sms.messenger.UI;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.telephony.SmsManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.sms.messenger.DB.DataBaseManager;
import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Host;
import com.almefen.sms.messenger.Models.DataBaseModel;
import com.almefen.sms.messenger.Models.DataBaseSMSModel;
import com.almefen.sms.messenger.R;

import io.realm.RealmList;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSmsManager;

@RunWith(RobolectricTestRunner.class)
public class SendSMSActivityTest {

    /**
     * JUnit makes a new test object for each test, so every test gets a fresh Host.
     */
    Host host = new Host();
    DataBaseManager dataBaseManager = new DataBaseManager(host.app);

    @After
    public void close() {
        host.close();
    }

    SendSMSActivity openChat(String name, String number) {
        Intent intent = new Intent(host.app, SendSMSActivity.class)
                .putExtra("name", name).putExtra("mobilebumber", number).putExtra("imageURI", "");
        return host.start(SendSMSActivity.class, intent).get();
    }

    void send(SendSMSActivity chat, String text) {
        ((EditText) chat.findViewById(R.id.editTextMessage)).setText(text);
        chat.findViewById(R.id.buttonSend).performClick();
    }

    static String shown(SendSMSActivity chat, int position, int textId) {
        ListView list = chat.findViewById(R.id.listViewSMS);
        // With no view to reuse, getView builds the row anew; a row whose layout lacks textId
        // yields null, which shown passes on rather than throwing.
        TextView text = list.getAdapter().getView(position, null, list).findViewById(textId);
        return text == null ? null : text.getText().toString();
    }

    DataBaseModel onlyConversation() {
        assertEquals(1, dataBaseManager.getData().size());
        return dataBaseManager.getData().get(0);
    }

    @Test
    public void openingAStoredConversationShowsItsMessagesAndClearsItsUnreadBadge() {
        RealmList<DataBaseSMSModel> messages = new RealmList<>();
        // The boolean sets the side: true rows are expected on the right as sent messages and
        // false rows on the left, as the assertions below check.
        messages.add(new DataBaseSMSModel(true, "", "01:00 PM", "Hello"));
        messages.add(new DataBaseSMSModel(false, "", "01:02 PM", "Hi back"));
        dataBaseManager.saveUserData(2, "Ann Lee", "+15550101", "", "01:02 PM", 1, 2, messages);
        ActivityController<DashboardActivity> dashboard = host.start(DashboardActivity.class, null);
        ListView chats = dashboard.get().findViewById(R.id.listViewChats);
        // Robolectric records the activity the click starts without launching it, so its intent is
        // taken from the shadow and started by hand.
        chats.performItemClick(null, 0, 0);

        // Paused first, as Android does to an activity that another one covers, so the later
        // resume follows a pause in a valid lifecycle order.
        dashboard.pause();
        ActivityController<SendSMSActivity> opened = host.start(SendSMSActivity.class, shadowOf(dashboard.get()).getNextStartedActivity());
        SendSMSActivity chat = opened.get();
        assertEquals("Ann Lee", chat.getTitle().toString());
        assertEquals("Hello", shown(chat, 0, R.id.textViewAdapterLayoutRight));
        assertEquals("01:00 PM", shown(chat, 0, R.id.textViewAdapterLayoutRightTime));
        assertEquals("Hi back", shown(chat, 1, R.id.textViewAdapterLayoutLeft));
        assertEquals("01:02 PM", shown(chat, 1, R.id.textViewAdapterLayoutLeftTime));
        assertNull(shown(chat, 1, R.id.textViewAdapterLayoutRight));

        opened.pause().stop().destroy();
        dashboard.resume();
        host.idle();
        // The row is rebuilt after the chat is destroyed and the dashboard resumed, so it shows
        // the badge as it stands then; it must be INVISIBLE, not GONE.
        View row = chats.getAdapter().getView(0, null, chats);
        assertEquals(View.INVISIBLE, row.findViewById(R.id.relativeLayoutUnReadSMS).getVisibility());
    }

    @Test
    public void sendingGoesOutThroughSmsManagerShowsOnTheRightAndIsStored() {
        // The received SMS stores a conversation for the number first, so the sent message joins
        // it as message 1 rather than starting a new one.
        host.receiveSms("+15550101", "Hi");
        SendSMSActivity chat = openChat("+15550101", "+15550101");

        send(chat, "Hello");

        // The SmsManager shadow records sendTextMessage calls instead of sending, and this gives
        // the most recent one.
        ShadowSmsManager.TextSmsParams sent = shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams();
        assertEquals("+15550101", sent.getDestinationAddress());
        assertEquals("Hello", sent.getText());
        assertEquals("Hello", shown(chat, 1, R.id.textViewAdapterLayoutRight));
        assertEquals("", ((EditText) chat.findViewById(R.id.editTextMessage)).getText().toString());
        DataBaseModel conversation = onlyConversation();
        assertEquals(2, conversation.getTotalSMSModels());
        assertEquals("Hello", conversation.getDataBaseSMSModels().get(1).getText());
        assertEquals(true, conversation.getDataBaseSMSModels().get(1).getRight());
    }

    @Test
    public void sendingToANumberWithNoConversationStartsOneThatLaterMessagesJoin() {
        // An unrelated conversation exists beforehand, so the new one is picked out of two by its
        // number rather than by its place in getData.
        host.receiveSms("+15550199", "Other");
        SendSMSActivity chat = openChat("BOB STONE", "+15550102");

        send(chat, "Hello");
        send(chat, "Again");

        assertEquals(2, dataBaseManager.getData().size());
        DataBaseModel conversation = dataBaseManager.getData().get(0).getContactNumber().equals("+15550102")
                ? dataBaseManager.getData().get(0) : dataBaseManager.getData().get(1);
        assertEquals("BOB STONE", conversation.getContactName());
        assertEquals(2, conversation.getTotalSMSModels());
        assertEquals(0, conversation.getUnReadSMS());
    }

    @Test
    public void anEmptyTextSendsNothing() {
        SendSMSActivity chat = openChat("Ann Lee", "+15550101");

        send(chat, "");

        // The shadow gives null when no text message was ever sent.
        assertNull(shadowOf(SmsManager.getDefault()).getLastSentTextMessageParams());
        assertEquals(0, dataBaseManager.getData().size());
    }

    @Test
    public void anSmsFromTheOpenChatsNumberShowsAtOnceAndIsStored() {
        SendSMSActivity chat = openChat("Ann Lee", "+15550101");

        // The SMS arrives while the chat is open, so it must show at once and be stored with no
        // unread count.
        host.receiveSms("+15550101", "Hi");

        assertEquals("Hi", shown(chat, 0, R.id.textViewAdapterLayoutLeft));
        DataBaseModel conversation = onlyConversation();
        assertEquals("Hi", conversation.getDataBaseSMSModels().get(0).getText());
        assertEquals(0, conversation.getUnReadSMS());
    }
}
