/*
 * Named group of contacts with an event id and a selection flag; toString gives the list label,
 * e.g. "Family (3)".
 */
package com.calvevel.messagescheduler;

import java.util.ArrayList;

public class ContactGroup {
	String groupName;
	long eventId;
	boolean selected;
	ArrayList<Contact> contacts=new ArrayList<Contact>();
	public String toString(){
		String result = "";
		result += groupName;
		result += " (" + contacts.size() + ")";
		return result;
	}

}
