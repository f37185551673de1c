/*
 * Checks DataBaseManager's round trip through Realm under Robolectric. Conversations saved with
 * saveUserData come back from getData with their fields and messages, a second save under the same
 * id overwrites instead of adding, and deleteDB leaves nothing. The messages helper builds the
 * message lists and is shared with other test classes.
 */
package com.almefen.sms.messenger.DB;

import static org.junit.Assert.assertEquals;

import com.almefen.sms.messenger.Models.DataBaseModel;
import com.almefen.sms.messenger.Models.DataBaseSMSModel;

import io.realm.RealmList;
import io.realm.RealmResults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DataBaseManagerTest {

    /**
     * JUnit creates a new test-class instance for each test method, so every test gets its own
     * manager built on the Robolectric application.
     */
    DataBaseManager dataBaseManager = new DataBaseManager(RuntimeEnvironment.getApplication());

    /**
     * Every message made here is incoming (right is false), has an empty image URI and shares the
     * one time stamp. The list keeps the order of the texts given.
     */
    public static RealmList<DataBaseSMSModel> messages(String time, String... texts) {
        RealmList<DataBaseSMSModel> messages = new RealmList<>();
        for (String text : texts) {
            messages.add(new DataBaseSMSModel(false, "", time, text));
        }
        return messages;
    }

    @Test
    public void savedConversationsComeBackNewestFirstWithTheirMessagesAndTimes() {
        dataBaseManager.saveUserData(2, "Ann Lee", "+15550101", "", "01:00 PM", 1, 1, messages("01:00 PM", "Hi"));
        dataBaseManager.saveUserData(3, "Bob Stone", "+15550102", "", "02:00 PM", 0, 2, messages("02:00 PM", "Yo", "There"));

        RealmResults<DataBaseModel> data = dataBaseManager.getData();
        // Two different ids give two rows. The conversation with id 3 and the later time comes
        // first, so index 0 is the one with two messages.
        assertEquals(2, data.size());
        assertEquals("Bob Stone", data.get(0).getContactName());
        assertEquals("There", data.get(0).getDataBaseSMSModels().get(1).getText());
        DataBaseModel first = data.get(1);
        assertEquals("+15550101", first.getContactNumber());
        assertEquals(1, first.getUnReadSMS());
        assertEquals("Hi", first.getDataBaseSMSModels().get(0).getText());
        assertEquals("01:00 PM", first.getDataBaseSMSModels().get(0).getCurrentDateandTime());
    }

    @Test
    public void savingAgainUnderTheSameIdReplacesTheConversation() {
        dataBaseManager.saveUserData(2, "Ann Lee", "+15550101", "", "01:00 PM", 1, 1, messages("01:00 PM", "Hi"));
        dataBaseManager.saveUserData(2, "Ann Lee", "+15550101", "", "01:05 PM", 0, 2, messages("01:05 PM", "Hi", "Again"));

        RealmResults<DataBaseModel> data = dataBaseManager.getData();
        // Saving id 2 twice leaves a single row holding the second call's values: unread 0 and two
        // messages.
        assertEquals(1, data.size());
        assertEquals(2, data.get(0).getId());
        assertEquals(0, data.get(0).getUnReadSMS());
        assertEquals("Again", data.get(0).getDataBaseSMSModels().get(1).getText());
    }

    @Test
    public void deleteDBEmptiesTheStore() {
        dataBaseManager.saveUserData(1, "Ann Lee", "+15550101", "", "01:00 PM", 1, 1, messages("01:00 PM", "Hi"));
        dataBaseManager.deleteDB();
        assertEquals(0, dataBaseManager.getData().size());
    }
}
