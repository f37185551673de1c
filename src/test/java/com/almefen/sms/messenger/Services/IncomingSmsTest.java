/*
 * Checks what an incoming SMS leaves behind once Host has broadcast it and run SMSService. The
 * result is a stored conversation, named after the contact or, with no contact, after the number,
 * holding unread and total counts and the message's text and time, plus a notification that opens
 * the dashboard. It also checks that several PDUs in one broadcast make one message, and that the
 * service logs an error for an intent it cannot store.
 */
package com.almefen.sms.messenger.Services;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.almefen.sms.messenger.DB.DataBaseManager;
import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Host;
import com.almefen.sms.messenger.Models.DataBaseModel;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class IncomingSmsTest {

    Host host = new Host();

    DataBaseModel onlyConversation() {
        // Fails unless exactly one conversation is stored, then returns that conversation.
        assertEquals(1, new DataBaseManager(host.app).getData().size());
        return new DataBaseManager(host.app).getData().get(0);
    }

    @Test
    public void smsFromAContactIsStoredUnderItsNameAndNotifies() {
        host.contacts.addContact("Ann Lee", "+15550101");
        host.receiveSms("+15550101", "Hi");

        DataBaseModel conversation = onlyConversation();
        assertEquals("Ann Lee", conversation.getContactName());
        // A newly received message counts as unread.
        assertEquals(1, conversation.getUnReadSMS());
        assertEquals("Hi", conversation.getDataBaseSMSModels().get(0).getText());
        // Incoming messages are stored on the left side, with right set to false.
        assertEquals(false, conversation.getDataBaseSMSModels().get(0).getRight());
        // The conversation's last time equals the time stamped on its newest message.
        assertEquals(conversation.getLastDateTime(), conversation.getDataBaseSMSModels().get(0).getCurrentDateandTime());

        NotificationManager notificationManager = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(notificationManager).getAllNotifications().get(0);
        assertEquals("New Message", shadowOf(notification).getContentTitle());
        // Tapping the notification must open the dashboard, not the chat.
        assertEquals(DashboardActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void aSecondSmsThroughTheRunningServiceJoinsTheConversation() {
        host.receiveSms("+15550101", "Hi");
        // The second delivery reaches the same service instance that Host keeps running.
        host.receiveSms("+15550101", "Again");

        DataBaseModel conversation = onlyConversation();
        // With no contact for the number, the number itself is stored as the name.
        assertEquals("+15550101", conversation.getContactName());
        assertEquals(2, conversation.getTotalSMSModels());
        assertEquals(2, conversation.getDataBaseSMSModels().size());
        assertEquals("Again", conversation.getDataBaseSMSModels().get(1).getText());
        // Unread messages add up, from one to two, while the chat stays closed.
        assertEquals(2, conversation.getUnReadSMS());
    }

    @Test
    public void thePartsOfALongSmsAreStoredAsOneMessage() {
        // Two parts in one broadcast, as a long SMS arrives.
        host.receiveSms("+15550101", "Hello ", "there");

        DataBaseModel conversation = onlyConversation();
        assertEquals(1, conversation.getTotalSMSModels());
        assertEquals("Hello there", conversation.getDataBaseSMSModels().get(0).getText());
    }

    @Test
    public void aMessageThatCannotBeStoredIsLogged() {
        // Starts the service directly, without the receiver, with a message extra that has no ":"
        // between number and text.
        Robolectric.buildService(SMSService.class, new Intent().putExtra("message", "no separator")).create().startCommand(0, 1);

        // Passes if any ERROR-level log was written under the SMSService tag. No exception may
        // escape startCommand.
        assertTrue(ShadowLog.getLogsForTag("SMSService").stream().anyMatch(log -> log.type == Log.ERROR));
    }
}
