/*
 * Plain in-memory record for one contact's conversation, with no Realm dependency. It carries the
 * same fields as DataBaseModel but holds its messages as an ArrayList of ChatDataBaseSMSModel. All
 * state is set through the constructor or the setters, with no validation.
 */
package com.almefen.sms.messenger.Models;

import java.util.ArrayList;

public class ChatDataBaseModel
{
    private int id;
    private String contactName;
    private String contactNumber;
    private String lastDateTime;
    /**
     * Number of unread messages for this contact. Nothing here ties it to the contents of the
     * message list.
     */
    private int unReadSMS;
    /**
     * Message count kept separately from the list. Nothing in this class keeps it equal to
     * chatDataBaseSMSModels.size(), so callers must update both together.
     */
    private int totalSMSModels;
    private ArrayList<ChatDataBaseSMSModel> chatDataBaseSMSModels;

    public ChatDataBaseModel(int id, String contactName, String contactNumber, String lastDateTime, int unReadSMS, int totalSMSModels, ArrayList<ChatDataBaseSMSModel> chatDataBaseSMSModels) {
        this.id = id;
        this.contactName = contactName;
        this.contactNumber = contactNumber;
        this.lastDateTime = lastDateTime;
        this.unReadSMS = unReadSMS;
        this.totalSMSModels = totalSMSModels;
        this.chatDataBaseSMSModels = chatDataBaseSMSModels;
    }

    public int getUnReadSMS() {
        return unReadSMS;
    }

    public void setUnReadSMS(int unReadSMS) {
        this.unReadSMS = unReadSMS;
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

    public int getTotalSMSModels() {
        return totalSMSModels;
    }

    public void setTotalSMSModels(int totalSMSModels) {
        this.totalSMSModels = totalSMSModels;
    }

    /**
     * Returns the held list itself, so adding or removing entries through it changes this model's
     * messages.
     */
    public ArrayList<ChatDataBaseSMSModel> getChatDataBaseSMSModels() {
        return chatDataBaseSMSModels;
    }

    public void setChatDataBaseSMSModels(ArrayList<ChatDataBaseSMSModel> chatDataBaseSMSModels) {
        this.chatDataBaseSMSModels = chatDataBaseSMSModels;
    }
}
