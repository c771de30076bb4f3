/*
 * Holds one history record or one group header. Kind, message type and trigger type are stored as
 * enum names, and the getters turn a null into an empty string. Gson's Calendar form has no
 * millisecond part. The int millisecond fields let HistoryStore restore that part after a save and
 * load. The natural order puts the newest scheduled date first, and both scheduled dates must be
 * set to compare.
 */
package com.calvevel.messagescheduler;

import java.util.Calendar;

public class HistoryItem implements Comparable<HistoryItem> {
    public enum MessageType {
        SMS, email
    }
    public enum TriggerType {
        Location, Time, Manual
    }
    public enum HistoryItemKind {
        Header, Item
    }
    public HistoryItem(HistoryItem.TriggerType trigger, MessageType message, HistoryItemKind kind) {
        this.triggerType = trigger.toString();
        this.messageType = message.toString();
        this.kind = kind.toString();
    }
    private String messageType;
    private String triggerType;
    private String kind;
    public String name;
    public String content;
    public Contact recipient = new Contact();
    public Calendar scheduledDate;
    public Calendar creationDate;
    public Calendar sentDate;
    public Calendar triggerDate;
    /**
     * Each of these is the millisecond part of the matching Calendar, recorded by HistoryStore
     * before saving and added back after loading.
     */
    public int scheduledMillis;
    public int creationMillis;
    public int sentMillis;
    public int triggerMillis;
    String status = "";

    @Override
    public int compareTo(HistoryItem another) {

        Calendar compDateField = another.scheduledDate;
        // Later dates are greater than older dates
        // Latest dates arrive first, inverted logic
        return - (this.scheduledDate.compareTo(compDateField));

    }
    public String getMessageType() {
        if (messageType!=null)
            return messageType;
        else
            return "";
    }
    public String getTriggerType() {
        if (triggerType!=null)
            return triggerType;
        else
            return "";
    }
    public String getKind() {
        if (kind!=null)
            return kind;
        else
            return "";
    }
}
