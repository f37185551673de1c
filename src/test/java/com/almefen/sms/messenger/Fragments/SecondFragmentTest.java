/*
 * Tests the contacts tab with three provider contacts, one without a number and one with two
 * numbers. The tab lists only contacts that have a number, once each, with names uppercased and
 * sorted. getContacts itself returns names as stored, in provider order. Other tests use
 * Host.launch to type a search before the contacts task has run, and to leave the screen while it
 * is still loading.
 */
package com.almefen.sms.messenger.Fragments;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;

import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Host;
import com.almefen.sms.messenger.Models.ContactModel;
import com.almefen.sms.messenger.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SecondFragmentTest {

    Host host = new Host();

    @Before
    public void contacts() {
        // The contact added first sorts second once uppercased, so the sorted order checked below
        // cannot come from insertion order.
        host.contacts.addContact("Bob Stone", "+15550102");
        host.contacts.addContact("Cy Nonumber");
        // Two numbers: the contact is still listed once, under its first.
        host.contacts.addContact("Ann Lee", "+15550101", "+15550111");
    }

    @After
    public void close() {
        host.close();
    }

    @Test
    public void theContactsTabListsContactsWithANumberUppercasedAndSorted() {
        DashboardActivity dashboard = host.start(DashboardActivity.class, null).get();

        ListAdapter contacts = ((ListView) dashboard.findViewById(R.id.listViewContacts)).getAdapter();
        assertEquals(2, contacts.getCount());
        assertEquals("ANN LEE", ((ContactModel) contacts.getItem(0)).getName());
        assertEquals("+15550101", ((ContactModel) contacts.getItem(0)).getMobileNumber());
        assertEquals("BOB STONE", ((ContactModel) contacts.getItem(1)).getName());
        // The loading overlay is hidden once the contacts task has finished.
        assertEquals(View.INVISIBLE, dashboard.findViewById(R.id.relativeLayoutLoading).getVisibility());
    }

    @Test
    public void aSearchTypedWhileContactsLoadLeavesTheLoadedRowsTappable() {
        // launch leaves the contacts task queued, so the search below is typed before any contact
        // has loaded.
        DashboardActivity dashboard = host.launch(DashboardActivity.class, null).get();
        ((ViewPager) dashboard.findViewById(R.id.viewPager)).setCurrentItem(1);
        ((EditText) dashboard.findViewById(R.id.editTextSearch)).setText("bo");
        // Runs the contacts task and then its main-thread result, after the search has already
        // been typed.
        host.idle();

        ListView contacts = dashboard.findViewById(R.id.listViewContacts);
        // Tapping position 1 must open the contact shown at position 1 of the adapter, whatever
        // list the search and the load left behind.
        contacts.performItemClick(null, 1, 0);
        Intent chat = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(((ContactModel) contacts.getAdapter().getItem(1)).getName(), chat.getStringExtra("name"));
    }

    @Test
    public void leavingTheScreenWhileContactsLoadDoesNotCrash() {
        ActivityController<DashboardActivity> dashboard = host.launch(DashboardActivity.class, null);
        // The activity is destroyed while the task is still queued, so its result is delivered
        // below to a screen that is already gone.
        dashboard.pause().stop().destroy();
        host.idle();
    }

    @Test
    public void getContactsReturnsTheContactsWithANumberAsStored() {
        // Called on a fragment that was never attached, with the application passed as the
        // context.
        ArrayList<ContactModel> contacts = new SecondFragment().getContacts(host.app);

        assertEquals(2, contacts.size());
        // Names keep their stored case here, unlike the uppercased names on the tab, and the order
        // is the order in which contacts were added.
        assertEquals("Bob Stone", contacts.get(0).getName());
        assertEquals("+15550101", contacts.get(1).getMobileNumber());
    }
}
