/*
 * Callback interface that hands implementers a search string.
 */
package com.almefen.sms.messenger.Interfaces;

public interface contactSearchListener {
    void contactSearchListener(String search);
}
