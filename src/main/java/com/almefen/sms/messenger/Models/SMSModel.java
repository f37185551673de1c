/*
 * In-memory message that SMSService uses to collect a contact's stored messages plus the new one,
 * before turning each into a DataBaseSMSModel. It has the same four values as DataBaseSMSModel
 * under different names, so the two must be copied field by field.
 */
package com.almefen.sms.messenger.Models;

public class SMSModel {
    /**
     * Maps to DataBaseSMSModel's isRight when copied.
     */
    private Boolean booleanisRight;
    /**
     * Maps to DataBaseSMSModel's imageURI; SMSService passes an empty string for incoming
     * messages.
     */
    private String imageStringURI;
    private String currentDateandTime;
    private String text;

    public SMSModel(Boolean booleanisRight, String imageStringURI, String currentDateandTime, String text) {
        this.booleanisRight = booleanisRight;
        this.imageStringURI = imageStringURI;
        this.currentDateandTime = currentDateandTime;
        this.text = text;
    }

    public String getCurrentDateandTime() {
        return currentDateandTime;
    }

    public void setCurrentDateandTime(String currentDateandTime) {
        this.currentDateandTime = currentDateandTime;
    }

    public String getImageStringURI() {
        return imageStringURI;
    }

    public void setImageStringURI(String imageStringURI) {
        this.imageStringURI = imageStringURI;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public Boolean getBooleanisRight() {
        return booleanisRight;
    }

    public void setBooleanisRight(Boolean booleanisRight) {
        this.booleanisRight = booleanisRight;
    }
}
