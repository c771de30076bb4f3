/*
 * Holds the data for one reminder, which is triggered by time, by location or by hand, along with
 * its message, recipients and repeat settings. The type is fixed at construction and read back as
 * the enum name string.
 */
package com.calvevel.messagescheduler;

import android.location.Location;

import java.util.ArrayList;
import java.util.Calendar;

public class ReminderEvent implements Comparable<ReminderEvent>
{

    public enum EventType
    {
        Location, Time, Manual;
    }

    public ReminderEvent(EventType et)
    {
        this.typeName = et.toString();
    }

    public String title;
    public String note;
    public String message;
    public Calendar time;
    public Location location;
    public float radius = 0.0f;
    public ArrayList<Contact> conditions = new ArrayList<>();
    public int order;
    public int priority;
    public boolean fired = false;

    // Time trigger properties
    public int repeatCount;
    /**
     * The field constant and step passed to Calendar.add each time nextTime moves forward.
     */
    public int calendarField;
    public int amount;
    /**
     * The trigger time the alarm is set for, while time stays the event's key.
     */
    public Calendar nextTime;

    public enum Direction {IN, OUT}

    public Direction startDirection;
    public Direction endDirection;

    @Override
    public int compareTo(ReminderEvent another)
    {
        Calendar anotherCalendar = another.time;
        // Negated, so sorting puts later times first; an event at 1,000 ms sorts before one at 500
        // ms.
        return -this.time.compareTo(anotherCalendar);
    }

    private String typeName;

    public String getType()
    {
        // Never returns null, so callers can call equals on the result directly.
        return typeName != null ? typeName : "";
    }

    public void setRadius(float radius)
    {
        this.radius = radius;
    }
}
