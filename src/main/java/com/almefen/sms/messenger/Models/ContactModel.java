/*
 * Holds one contact's id, name, number, optional photo bitmap and photo URI string. All are set
 * once in the constructor and read through getters. compareTo orders contacts by name alone.
 */
package com.almefen.sms.messenger.Models;

import android.graphics.Bitmap;
import android.net.Uri;

/**
 * One device contact with a phone number. Sorted by name.
 */
public class ContactModel implements Comparable<ContactModel> {

    private String id;
    private String name;
    private String mobileNumber;
    private Bitmap photo;
    /**
     * Kept as a String, the type of the "imageURI" extra that both lists pass to SendSMSActivity.
     */
    private String photoURI;

    public ContactModel(String id, String name, String mobileNumber, Bitmap photo, Uri photoURI) {
        this.id = id;
        this.name = name;
        this.mobileNumber = mobileNumber;
        this.photo = photo;
        // photoURI must not be null, because toString is called on it directly and a null Uri
        // throws NullPointerException here.
        this.photoURI = photoURI.toString();
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMobileNumber() {
        return mobileNumber;
    }

    public Bitmap getPhoto() {
        return photo;
    }

    public String getPhotoURI() {
        return photoURI;
    }

    @Override
    public int compareTo(ContactModel other) {
        // Uses String's case-sensitive order, so "Zed" sorts before "amy". Equal names compare as
        // 0, and a null name on either side throws.
        return name.compareTo(other.name);
    }
}
