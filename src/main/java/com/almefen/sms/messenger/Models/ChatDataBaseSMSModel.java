/*
 * In-memory message entry for ChatDataBaseModel, holding a side flag, an image URI string and the
 * text, with no timestamp.
 */
package com.almefen.sms.messenger.Models;

public class ChatDataBaseSMSModel {

    /**
     * Boxed Boolean, so it can be null and getRight may return null.
     */
    private Boolean isRight;
    private String imageURI;
    private String text;

    public ChatDataBaseSMSModel(Boolean isRight, String imageURI, String text) {
        this.isRight = isRight;
        this.imageURI = imageURI;
        this.text = text;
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
