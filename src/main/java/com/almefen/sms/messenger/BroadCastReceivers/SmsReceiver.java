/*
 * Receives incoming SMS broadcasts, rebuilds each message from its PDUs as sender, colon, body,
 * and routes it. When the chat screen is visible and the sender equals Util.number, the message
 * goes straight to the bound SmsListener. Otherwise it is passed to SMSService, and if the
 * dashboard is visible its list is refreshed three seconds later. The two listeners are static and
 * must be bound before a message needs them.
 */
package com.almefen.sms.messenger.BroadCastReceivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.almefen.sms.messenger.DashboardActivity;
import com.almefen.sms.messenger.Interfaces.ListViewUpdateListener;
import com.almefen.sms.messenger.Interfaces.SmsListener;
import com.almefen.sms.messenger.Services.SMSService;
import com.almefen.sms.messenger.UI.SendSMSActivity;
import com.almefen.sms.messenger.Util.Util;

/**
 * This receiver handles incoming SMS and forwards them to the open chat or to SMSService
 */

public class SmsReceiver extends BroadcastReceiver {
    /**
     * Static, so every receiver instance sees the listener bound by a screen. Each bind call
     * replaces the previous listener.
     */
    private static SmsListener mListener;
    private static ListViewUpdateListener listViewUpdateListener;

    @Override
    public void onReceive(Context context, Intent intent) {

        // The platform puts the raw PDUs under the "pdus" extra as an array of byte arrays.
        Bundle extras = intent.getExtras();

        // Fetch the messages
        Object[] smss = (Object[]) extras.get("pdus");

        /**
         * Reading the messages
         */
        String body = "";
        for (int i = 0; i < smss.length; i++) {
            // A long SMS comes as one PDU per part. The parts' bodies are joined, and the whole
            // message is forwarded once, with the last part.
            SmsMessage smsMessage = SmsMessage.createFromPdu((byte[]) smss[i]);
            body += smsMessage.getMessageBody();
            if (i < smss.length - 1) {
                continue;
            }

            String message = smsMessage.getDisplayOriginatingAddress()
                    + ":" + body;
          if (SendSMSActivity.isActivityVisible())
          {
            if (Util.number.equals(smsMessage.getDisplayOriginatingAddress())) {
                  mListener.onMessageReceived(message);
            } else {
                startService(context, message);
            }
          }else if (DashboardActivity.isActivityVisible())
          {
              startService(context, message);
              // The dashboard refresh runs 3000 ms after the service is started. new Handler()
              // binds to the looper of the thread running onReceive, so the callback runs on that
              // thread.
              Handler mHandler = new Handler();
              mHandler.postDelayed(new Runnable() {
                  @Override
                  public void run() {
                      listViewUpdateListener.onListViewUpdate();
                  }
              }, 3000L);

          }else
            {
                startService(context, message);
            }

        }
    }


    /**
     * Passes the formatted message to SMSService under the "message" extra.
     */
    private void startService(Context context, String message){
        Intent myIntent = new Intent(context, SMSService.class);
        myIntent.putExtra("message", message);
        context.startService(myIntent);
    }

    public static void bindListener(SmsListener listener) {
        mListener = listener;
    }

    public static void bindListViewListener(ListViewUpdateListener listener) {
        listViewUpdateListener = listener;
    }

}
