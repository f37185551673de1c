/*
 * Realm-persisted single message inside a DataBaseModel's list. SMSService creates every stored
 * message again from its in-memory SMSModel list on each save.
 */
package com.almefen.sms.messenger.Models;

import io.realm.RealmObject;

public class DataBaseSMSModel extends RealmObject {

    /**
     * Boxed flag; SMSService stores false for each incoming message.
     */
    private Boolean isRight;
    private String imageURI;
    /**
     * On the SMSService path this holds only a "hh:mm aa" time of day, for example "03:07 PM",
     * with no date.
     */
    private String currentDateandTime;
    private String text;

    public DataBaseSMSModel() {
    }

    public DataBaseSMSModel(Boolean isRight, String imageURI, String currentDateandTime, String text) {
        this.isRight = isRight;
        this.imageURI = imageURI;
        this.currentDateandTime = currentDateandTime;
        this.text = text;
    }

    public String getCurrentDateandTime() {
        return currentDateandTime;
    }

    public void setCurrentDateandTime(String currentDateandTime) {
        this.currentDateandTime = currentDateandTime;
    }

    public String getImageURI() {
        return imageURI;
    }

    public void setImageURI(String imageURI) {
        this.imageURI = imageURI;
    }

    public Boolean getRight() {
        return isRight;
    }

    public void setRight(Boolean right) {
        isRight = right;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
