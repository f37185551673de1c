/*
 * Realm-persisted conversation record for one contact, keyed by id. SMSService finds a record by
 * comparing contactNumber and then rewrites it under the same id, together with its message list,
 * unread count and stored message count. Realm needs the empty constructor to build instances when
 * it reads them.
 */
package com.almefen.sms.messenger.Models;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

public class DataBaseModel extends RealmObject {


    /**
     * Primary key. SMSService either reuses a found record's id or takes the next value from the
     * SharedPreferenceManager counter.
     */
    @PrimaryKey
    private int id;

    private String contactName;

    private String contactNumber;

    private String lastDateTime;

    /**
     * Unread count. SMSService stores the previous value plus one for a known contact, or 1 for a
     * new one.
     */
    private int unReadSMS;

    /**
     * Stored count that SMSService uses as the loop bound when it reads dataBaseSMSModels. It must
     * not exceed the list's size, or get(i) will throw.
     */
    private int totalSMSModels;


    /**
     * Public, unlike the other fields, so it can be read or replaced without going through the
     * accessors.
     */
    public RealmList<DataBaseSMSModel> dataBaseSMSModels;

    public DataBaseModel() {
    }

    public DataBaseModel(int id, String contactName, String contactNumber, String lastDateTime, int unReadSMS, int totalSMSModels, RealmList<DataBaseSMSModel> dataBaseSMSModels) {
        this.id = id;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.lastDateTime = lastDateTime;
        this.unReadSMS = unReadSMS;
        this.totalSMSModels = totalSMSModels;
        this.dataBaseSMSModels = dataBaseSMSModels;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getContactName() {
        return contactName;
    }

    public void setContactName(String contactName) {
        this.contactName = contactName;
    }

    public int getTotalSMSModels() {
        return totalSMSModels;
    }

    public void setTotalSMSModels(int totalSMSModels) {
        this.totalSMSModels = totalSMSModels;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getLastDateTime() {
        return lastDateTime;
    }

    public void setLastDateTime(String lastDateTime) {
        this.lastDateTime = lastDateTime;
    }

    public int getUnReadSMS() {
        return unReadSMS;
    }

    public void setUnReadSMS(int unReadSMS) {
        this.unReadSMS = unReadSMS;
    }

    public RealmList<DataBaseSMSModel> getDataBaseSMSModels() {
        return dataBaseSMSModels;
    }

    public void setDataBaseSMSModels(RealmList<DataBaseSMSModel> dataBaseSMSModels) {
        this.dataBaseSMSModels = dataBaseSMSModels;
    }


}
