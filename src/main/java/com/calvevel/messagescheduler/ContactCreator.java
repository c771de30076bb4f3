/*
 * Parcelable.Creator for Contact; reading the fields is left to Contact's parcel constructor,
 * which has to read them in the order writeToParcel wrote them.
 */
package com.calvevel.messagescheduler;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Makes Contacts back from a parcel, for Contact.CREATOR.
 */
class ContactCreator implements Parcelable.Creator<Contact> {

    @Override
    public Contact createFromParcel(Parcel in) {
        return new Contact(in);
    }

    @Override
    public Contact[] newArray(int size) {
        // Returns an array of the requested length in which every slot is null.
        return new Contact[size];
    }
}
