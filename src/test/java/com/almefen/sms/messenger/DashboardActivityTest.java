/*
 * Drives the dashboard end to end under Robolectric through Host. The tests store conversations,
 * add contacts to the fake provider, type into the search field, deliver SMS broadcasts and tap
 * rows. They then check list counts, row views and the extras of the chat intent that a tap
 * starts. close runs after each test so that no dashboard stays resumed into the next one.
 */
package com.almefen.sms.messenger;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.almefen.sms.messenger.DB.DataBaseManager;
import com.almefen.sms.messenger.DB.DataBaseManagerTest;
import com.almefen.sms.messenger.Models.ChatDataBaseModel;
import com.almefen.sms.messenger.UI.SendSMSActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    Host host = new Host();

    @After
    public void close() {
        host.close();
    }

    void storeConversations() {
        DataBaseManager dataBaseManager = new DataBaseManager(host.app);
        // Stores id 2 with no unread message and one text, and id 3 with two unread messages and
        // two texts. Id 3's later time puts it first in the list.
        dataBaseManager.saveUserData(2, "Ann Lee", "+15550101", "", "01:00 PM", 0, 1, DataBaseManagerTest.messages("01:00 PM", "Hi"));
        dataBaseManager.saveUserData(3, "Bob Stone", "+15550102", "", "02:00 PM", 2, 2, DataBaseManagerTest.messages("02:00 PM", "Yo", "There"));
    }

    Intent tapFirstRow(DashboardActivity dashboard, int list) {
        ((ListView) dashboard.findViewById(list)).performItemClick(null, 0, 0);
        // Returns the intent that the click at position 0 started, or null if the click started
        // nothing.
        return shadowOf(dashboard).getNextStartedActivity();
    }

    @Test
    public void opensOnTheConversationsAndContactsTabs() {
        // Uses start rather than launch, so the contacts task has already finished before the
        // lists are counted.
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();

        ViewPager viewPager = dashboard.findViewById(R.id.viewPager);
        assertEquals("Conversations", viewPager.getAdapter().getPageTitle(0));
        assertEquals("Contacts", viewPager.getAdapter().getPageTitle(1));
        assertEquals(0, viewPager.getCurrentItem());
        // With no stored conversation and no provider contact, both lists start empty.
        assertEquals(0, ((ListView) dashboard.findViewById(R.id.listViewChats)).getCount());
        assertEquals(0, ((ListView) dashboard.findViewById(R.id.listViewContacts)).getCount());
    }

    @Test
    public void conversationRowsShowNameLastMessageTimeAndUnreadBadge() {
        storeConversations();
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();
        ListView chats = dashboard.findViewById(R.id.listViewChats);

        // Bob's row has 2 unread, Ann's none; the row is reused from Ann's for Bob's.
        View row = chats.getAdapter().getView(1, null, chats);
        assertEquals("Ann Lee", ((TextView) row.findViewById(R.id.textViewNameChatAdapter)).getText().toString());
        assertEquals(View.INVISIBLE, row.findViewById(R.id.relativeLayoutUnReadSMS).getVisibility());
        // Passing the row from position 1 back as convertView makes the adapter recycle it. The
        // badge that was hidden there must be made visible again for this conversation.
        row = chats.getAdapter().getView(0, row, chats);
        assertEquals("There", ((TextView) row.findViewById(R.id.textViewMessageChatAdapter)).getText().toString());
        assertEquals("02:00 PM", ((TextView) row.findViewById(R.id.textViewTimeChatAdapter)).getText().toString());
        assertEquals(View.VISIBLE, row.findViewById(R.id.relativeLayoutUnReadSMS).getVisibility());
        // The badge text is the unread count stored for id 3.
        assertEquals("2", ((TextView) row.findViewById(R.id.textViewNumberofTextChatAdapter)).getText().toString());
    }

    @Test
    public void aConversationSearchFiltersByNameAndOpensTheTappedRow() {
        storeConversations();
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();

        ((EditText) dashboard.findViewById(R.id.editTextSearch)).setText("Ann");

        // The text watcher runs synchronously inside setText, so the filtered list is ready
        // without idling. Only the name matches "Ann".
        assertEquals(1, ((ListView) dashboard.findViewById(R.id.listViewChats)).getCount());
        Intent chat = tapFirstRow(dashboard, R.id.listViewChats);
        assertEquals(SendSMSActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals("Ann Lee", chat.getStringExtra("name"));
        assertEquals("+15550101", chat.getStringExtra("mobilebumber"));
    }

    @Test
    public void anSmsDuringAConversationSearchRefreshesToTheFullListAndItsRowsOpenTheirChats() {
        storeConversations();
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();
        ((EditText) dashboard.findViewById(R.id.editTextSearch)).setText("Ann");

        // The new message comes from the number that the search had filtered out.
        host.receiveSms("+15550102", "New");
        // Advances the main looper so the delayed refresh runs. The last test shows that nothing
        // changes before then.
        host.idleFor(Duration.ofSeconds(3));

        ListView chats = dashboard.findViewById(R.id.listViewChats);
        // The refresh replaces the single filtered row with both conversations.
        assertEquals(2, chats.getCount());
        chats.performItemClick(null, 1, 0);
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        // Compares against whatever row sits at position 1, so the check holds whatever order the
        // refresh gives. The tap must open the row on screen, not one from the old search result.
        assertEquals(((ChatDataBaseModel) chats.getAdapter().getItem(1)).getContactName(), chat.getStringExtra("name"));
    }

    @Test
    public void aContactSearchFiltersByNameAndOpensAChatWithTheTappedContact() {
        host.contacts.addContact("Ann Lee", "+15550101");
        host.contacts.addContact("Bob Stone", "+15550102");
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);

        ((EditText) dashboard.findViewById(R.id.editTextSearch)).setText("bo");

        assertEquals(1, ((ListView) dashboard.findViewById(R.id.listViewContacts)).getCount());
        Intent chat = tapFirstRow(dashboard, R.id.listViewContacts);
        // Contact names are shown uppercased, and the chat intent carries that uppercased form.
        assertEquals("BOB STONE", chat.getStringExtra("name"));
        assertEquals("+15550102", chat.getStringExtra("mobilebumber"));
        assertEquals("content://com.android.contacts/contacts/2/photo", chat.getStringExtra("imageURI"));
    }

    @Test
    public void anSmsWhileTheDashboardShowsAppearsInTheListThreeSecondsLater() {
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();
        ListView chats = dashboard.findViewById(R.id.listViewChats);

        host.receiveSms("+15550101", "Hi");
        // Straight after delivery the list is still unchanged, because the refresh is delayed.
        assertEquals(0, chats.getCount());
        host.idleFor(Duration.ofSeconds(3));

        assertEquals(1, chats.getCount());
    }
}
