/*
 * Loads contacts and incoming messages from the contacts and sms system properties into a Host,
 * starts the dashboard, then prints each list row's visible texts and every posted notification.
 * All input goes in before DashboardActivity starts, so the lists it builds on start already hold
 * it. Each row comes from the adapter's getView and is flattened by texts, a depth-first walk that
 * joins TextView contents with ' | '.
 */
package com.almefen.sms.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Starts the app under Robolectric, not run by plain `mvn test`:
 * mvn -q test -Dtest=Start -Dcontacts="Ann Lee=+15550101,Bob Stone=+15550102" -Dsms="+15550101:Hello there"
 * Several SMS are separated by ';'. Prints what each tab shows and the notifications posted.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() {
        Host host = new Host();
        for (String contact : System.getProperty("contacts", "").split(",")) {
            // Entries without '=' are skipped, which also drops the one empty entry that an unset
            // property splits into.
            if (contact.contains("=")) {
                // Only the first '=' splits: "Ann Lee=+15550101" gives name "Ann Lee" and number
                // "+15550101", so a name cannot hold '='.
                host.contacts.addContact(contact.split("=", 2)[0].trim(), contact.split("=", 2)[1].trim());
            }
        }
        for (String sms : System.getProperty("sms", "").split(";")) {
            if (sms.contains(":")) {
                // The number is trimmed but the text is not: "+15550101: Hi" delivers " Hi" with
                // its leading space.
                host.receiveSms(sms.split(":", 2)[0].trim(), sms.split(":", 2)[1]);
            }
        }
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();
        print("Conversations", dashboard.findViewById(R.id.listViewChats));
        print("Contacts", dashboard.findViewById(R.id.listViewContacts));
        System.out.println("Notifications:");
        NotificationManager notifications = (NotificationManager) host.app.getSystemService(Context.NOTIFICATION_SERVICE);
        for (Notification notification : shadowOf(notifications).getAllNotifications()) {
            System.out.println("  " + shadowOf(notification).getContentTitle() + " | " + shadowOf(notification).getContentText());
        }
    }

    private static void print(String tab, ListView list) {
        System.out.println(tab + ":");
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            StringBuilder row = new StringBuilder();
            texts(list.getAdapter().getView(i, null, list), row);
            System.out.println(" " + row);
        }
    }

    /** The texts a row shows, in layout order; hidden views show nothing. */
    private static void texts(View view, StringBuilder row) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            // Buttons and EditTexts are TextViews, so their text is printed too.
            row.append(" | ").append(((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts(((ViewGroup) view).getChildAt(i), row);
            }
        }
    }
}
