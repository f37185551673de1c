/*
 * Declares paired realmGet$ and realmSet$ accessors for a contact conversation record: an int id,
 * a RealmList of DataBaseSMSModel messages, contact number and name, total and unread message
 * counts, and the last date-time kept as a String.
 */
package io.realm;

import com.almefen.sms.messenger.Models.DataBaseSMSModel;

public interface DataBaseModelRealmProxyInterface {

    int realmGet$id();

    RealmList<DataBaseSMSModel> realmGet$dataBaseSMSModels();

    String realmGet$contactNumber();

    String realmGet$contactName();

    int realmGet$totalSMSModels();

    int realmGet$unReadSMS();

    String realmGet$lastDateTime();

    void realmSet$id(int id);

    void realmSet$dataBaseSMSModels(RealmList<DataBaseSMSModel> dataBaseSMSModels);

    void realmSet$contactNumber(String contactNumber);

    void realmSet$contactName(String contactName);

    void realmSet$totalSMSModels(int totalSMSModels);

    void realmSet$unReadSMS(int unReadSMS);

    void realmSet$lastDateTime(String lastDateTime);
}
