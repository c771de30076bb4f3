/*
 * Contact record with name, phone, email, a type string and a selection flag. It travels between
 * components as a Parcelable in a five-string array, sorts by name as its own Comparator, and
 * gives shallow copies through clone.
 */
package com.calvevel.messagescheduler;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Comparator;

public class Contact implements Parcelable, Comparator<Contact>, Cloneable {

	public enum ContactType {
		phoneDirectory, bookmark
	}

	/**
	 * Holds the enum constant's name as text, for example "bookmark", so Gson and the parcel treat
	 * it as a plain string.
	 */
	public String type;
	String phone;
	String name;
	boolean selected=false;
	String email;

	public Contact() {

	}

	public Contact(String name, String phone, String email, ContactType type) {
		this.name = name;
		this.phone = phone;
		this.type = type.toString();
		this.email = email;
	}

	/**
	 * Reads the fields in the order writeToParcel writes them; index 4 holding anything other than
	 * "true" parses as false.
	 */
	public Contact(Parcel in) {
		String[] data = new String[5];

		in.readStringArray(data);
		name = data[0];
		phone = data[1];
		email = data[2];
		type = data[3];
		selected = Boolean.parseBoolean(data[4]);
	}

	public static final Parcelable.Creator CREATOR = new ContactCreator();

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public int compare(Contact c1, Contact c2) {
		// Case-sensitive String order, so "Zoe" sorts before "adam"; a null name throws
		// NullPointerException.
		return c1.name.compareTo(c2.name);
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {

		dest.writeStringArray(new String[] {
				this.name, 
				this.phone,
				this.email,
				this.type,
				Boolean.toString(this.selected)
		});
	}
	/**
	 * Shallow copy: the String fields are shared. Because the class implements Cloneable,
	 * super.clone() does not throw here.
	 */
	public Object clone(){
		Object clone = null;
		try {
			// call clone in Object.
			clone = super.clone();
		} catch(CloneNotSupportedException e) {
			e.printStackTrace(System.err);
		}
		return clone;
	}
}
