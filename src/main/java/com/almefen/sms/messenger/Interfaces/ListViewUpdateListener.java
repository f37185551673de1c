/*
 * Callback interface with a single no-argument notification method.
 */
package com.almefen.sms.messenger.Interfaces;

public interface ListViewUpdateListener {

    void onListViewUpdate();
}
