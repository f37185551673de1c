/*
 * Callback interface that passes one message string to implementers.
 */
package com.almefen.sms.messenger.Interfaces;

public interface SmsListener
{
    void onMessageReceived(String string);
}
