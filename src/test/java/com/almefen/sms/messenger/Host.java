/*
 * Sets up Robolectric so tests can play the part of the Android system. A ContactsProvider is
 * registered under the contacts authority, AsyncTask work waits in a paused executor until idle
 * runs it, SMS broadcasts are built from real PDUs, and one SMSService instance receives each
 * started intent. Every activity started through launch is recorded so that close can tear it
 * down. Test classes create one Host per test instance and call close in an @After method.
 */
package com.almefen.sms.messenger;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.provider.ContactsContract;

import com.almefen.sms.messenger.Services.SMSService;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.android.util.concurrent.PausedExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import contacts.ContactsProvider;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/**
 * Does the Android host's part for the start and the tests: the contacts provider, SMS delivered
 * as telephony delivers them, background tasks run to their end, and activities closed afterwards.
 */
public class Host {

    public final Application app = RuntimeEnvironment.getApplication();
    public final ContactsProvider contacts = Robolectric.setupContentProvider(ContactsProvider.class, ContactsContract.AUTHORITY);
    /**
     * Queued AsyncTask work waits here until idle calls runAll, so a test can act while a task is
     * still pending.
     */
    private final PausedExecutorService background = new PausedExecutorService();
    private final List<ActivityController<?>> activities = new ArrayList<>();
    private ServiceController<SMSService> smsService;
    /**
     * Start id passed to each startCommand, increased before use: 1 for the first message, 2 for
     * the next.
     */
    private int startId;

    public Host() {
        // Must take effect before any AsyncTask executes, which is why it runs in the constructor:
        // tasks started during activity setup then also queue here.
        ShadowPausedAsyncTask.overrideExecutor(background);
    }

    public <T extends Activity> ActivityController<T> start(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = launch(activityClass, intent);
        // Runs background tasks and the results they post, so the activity is fully loaded when it
        // is returned.
        idle();
        return controller;
    }

    /** Shows the activity and lays it out, but leaves background work, such as the contacts task, unrun. */
    public <T extends Activity> ActivityController<T> launch(Class<T> activityClass, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(activityClass, intent).setup();
        activities.add(controller);
        // Drains the main-thread work posted during setup, but leaves background tasks queued.
        shadowOf(Looper.getMainLooper()).idle();
        return controller;
    }

    /** Pauses and destroys what start started, so that no screen stays visible to the next test. */
    public void close() {
        for (ActivityController<?> controller : activities) {
            // Skips activities that a test has already destroyed itself.
            if (!controller.get().isDestroyed()) {
                controller.pause().stop().destroy();
            }
        }
    }

    /** Runs queued background work and then what it and the main thread have queued, up to now. */
    public void idle() {
        // Background work runs first because a finished task posts its result to the main looper,
        // which the next line then drains.
        background.runAll();
        shadowOf(Looper.getMainLooper()).idle();
    }

    public void idleFor(Duration duration) {
        // Moves the main looper's clock forward by the duration and runs any delayed posts that
        // fall due. Queued background work is not run.
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    /**
     * Broadcasts SMS_RECEIVED with a PDU for each part of one message, as telephony delivers a long
     * SMS, and runs the service that the receiver started.
     */
    public void receiveSms(String from, String... parts) {
        Object[] pdus = new Object[parts.length];
        for (int i = 0; i < parts.length; i++) {
            // One PDU for each part, in the order the parts were given.
            pdus[i] = pdu(from, parts[i]);
        }
        Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
        // "pdus" is the standard extra from which SMS receivers read the raw PDUs.
        intent.putExtra("pdus", pdus);
        app.sendBroadcast(intent);
        // Delivers the broadcast to registered receivers, which may start the service.
        shadowOf(Looper.getMainLooper()).idle();
        Intent started;
        // Drains every start request the receiver made, one for each message.
        while ((started = shadowOf(app).getNextStartedService()) != null) {
            // A started service keeps running, so each later message reaches the same instance.
            if (smsService == null) {
                smsService = Robolectric.buildService(SMSService.class, started).create();
            }
            smsService.withIntent(started).startCommand(0, ++startId);
        }
    }

    /** A GSM SMS-DELIVER PDU with no SMSC, the text in UCS-2 (70 characters at most). */
    static byte[] pdu(String from, String text) {
        ByteArrayOutputStream pdu = new ByteArrayOutputStream();
        String digits = from.replace("+", "");
        pdu.write(0x00);
        pdu.write(0x04);
        // The address length counts digits, not bytes, so 8 digits give 8 here and take 4 bytes
        // below.
        pdu.write(digits.length());
        pdu.write(from.startsWith("+") ? 0x91 : 0x81);
        // An odd digit count is padded with F so that the digits always go in pairs.
        String semiOctets = digits.length() % 2 == 0 ? digits : digits + "F";
        for (int i = 0; i < semiOctets.length(); i += 2) {
            // Each pair is written swapped, with the second digit in the high nibble: "15" becomes
            // 0x51, and a padded "3F" becomes 0xF3.
            pdu.write(Character.digit(semiOctets.charAt(i + 1), 16) << 4 | Character.digit(semiOctets.charAt(i), 16));
        }
        pdu.write(0x00);
        pdu.write(0x08);
        pdu.writeBytes(new byte[]{0x62, 0x21, 0x51, 0x21, 0x43, 0x00, 0x00});
        // Two bytes per character, so "Hi" gives 4 bytes and 70 characters give 140. The next byte
        // records that byte count.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        pdu.write(body.length);
        pdu.writeBytes(body);
        return pdu.toByteArray();
    }
}
