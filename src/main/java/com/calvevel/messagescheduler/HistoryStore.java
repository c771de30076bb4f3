/*
 * Keeps the message history in static lists. history is the master copy, saved as one JSON string
 * in the HISTORY shared preferences. displayList is a sorted copy with header rows inserted,
 * rebuilt on request for the list adapter. Add, remove and clear change history, and saving writes
 * the whole list and then calls the single registered change listener. loadHistory reads the
 * stored list until one is found, then restores each date's millisecond part, which saving records
 * separately.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;
import com.google.gson.Gson;

import com.calvevel.messagescheduler.premium.R;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class HistoryStore {
    public interface OnChangeListener {
        void onChanged();
    }
    // Store a list of items loaded from shared preferences or added by the user
    static CopyOnWriteArrayList<HistoryItem> history = new CopyOnWriteArrayList<>();
    // Display list (grouped by scheduled date)
    static ArrayList<HistoryItem> displayList = new ArrayList<>();
    /**
     * Only one listener is kept. Setting a new one replaces the old, and null turns notification
     * off.
     */
    private static OnChangeListener listener = null;
    /**
     * This is set only after a stored list is actually read, so loadHistory keeps checking on
     * later calls while nothing is stored.
     */
    private static boolean loaded = false;
    /**
     * Scans a copy of history for the first entry whose trigger date and creation date, in epoch
     * milliseconds, equal the two arguments, and returns null when none does. Every entry it
     * reaches needs both dates set.
     */
    public static HistoryItem findEntry(long scheduledMillis, Long creationMillis) {
        CopyOnWriteArrayList <HistoryItem> tempList = new CopyOnWriteArrayList<>();
        tempList.addAll(HistoryStore.history);
        for (HistoryItem rec : tempList) {
            if (rec.triggerDate.getTimeInMillis()==scheduledMillis && rec.creationDate.getTimeInMillis() ==creationMillis) {
                return rec;
            }
        }
        return null;
    }
    /**
     * Collects entries whose status equals the localized pending string and whose message type
     * name equals the given type, such as "SMS". It returns a new list, empty when nothing
     * matches.
     */
    public static ArrayList<HistoryItem> getPendingEntries(Context ctx, HistoryItem.MessageType type) {
        ArrayList <HistoryItem> tempList = new ArrayList<>();
        for (HistoryItem rec : history) {
            if (rec.status.equals(ctx.getString(R.string.msg_status_pending)) &&
                    rec.getMessageType().equals(type.toString()) )
                tempList.add(rec);
        }
        return tempList;
    }
    public static void notifyListener () {
        if (listener !=null)
            listener.onChanged();
    }

    /**
     * The header copies the name, content and dates of the first item in its group. Its trigger
     * and message types are fixed values, and the adapter's header row uses only the name and
     * content.
     */
    private static void insertHeader(int newItemIndex, HistoryItem resultEntity) {
        HistoryItem headerEntry = new HistoryItem(HistoryItem.TriggerType.Time, HistoryItem.MessageType.SMS,
                HistoryItem.HistoryItemKind.Header);
        headerEntry.name = resultEntity.name;
        headerEntry.content = resultEntity.content;
        headerEntry.sentDate = resultEntity.sentDate;
        headerEntry.creationDate = resultEntity.creationDate;
        headerEntry.scheduledDate = resultEntity.scheduledDate;
        HistoryStore.displayList.add(newItemIndex, headerEntry);
    }
    /**
     * Only history changes here, and displayList stays as it is until rebuildDisplayList runs.
     * Without doSave, nothing is written and no listener is called.
     */
    public static void addEntry(final HistoryItem input, Context ctx, boolean doSave) {
        history.add(input);
        if (doSave)
            saveHistory(ctx);
    }
    public static void setListener(OnChangeListener listener) {
        HistoryStore.listener = listener;
    }
    /**
     * Removes every entry scheduled at exactly scheduledMillis, then saves once. Removing while
     * looping works because a CopyOnWriteArrayList iterator reads a snapshot taken when the loop
     * starts.
     */
    public static void removeEntriesAt(Long scheduledMillis, Context ctx) {
        for (HistoryItem h : history) {
            if (h.scheduledDate.getTimeInMillis()==scheduledMillis) {
                removeEntry(h, ctx, false);
            }
        }
        saveHistory(ctx);
    }
    public static void addEntries(ArrayList<HistoryItem> input, Context ctx) {
        history.addAll(input);
        if (Main.logLevel>0) {
            Log.d("Syncho", "Add element: sizes:" + history.size() + "; " + displayList.size());
        }
        saveHistory(ctx);
    }
    /**
     * Adds each stored millisecond count back onto its date. For example, a time saved as
     * 10:00:00.250 loads from JSON as 10:00:00.000 with scheduledMillis 250, and becomes
     * 10:00:00.250 again.
     */
    private static void shiftMillis(HistoryItem[] input) {
        for (HistoryItem h : input) {
            if (h.scheduledDate!=null)
                h.scheduledDate.add(Calendar.MILLISECOND, h.scheduledMillis);
            if (h.sentDate!=null)
                h.sentDate.add(Calendar.MILLISECOND, h.sentMillis);
            if (h.triggerDate!=null)
                h.triggerDate.add(Calendar.MILLISECOND, h.triggerMillis);
            if (h.creationDate!=null)
                h.creationDate.add(Calendar.MILLISECOND, h.creationMillis);
        }
    }

    /**
     * Empties history and writes the empty list. It always returns true, and displayList stays as
     * it is.
     */
    public static boolean clearAll(Context ctx) {
        history.clear();
        saveHistory(ctx);
        return true;
    }
    /**
     * Runs the ping of the settings with one packet and returns true only for exit code 0. Any exception
     * returns false. It blocks until ping exits, so it is not for the main thread.
     */
    public static boolean ping(String URL){

        try {
            Process ipProcess = Runtime.getRuntime().exec( AppSettings.pingCommand + " -c 1 " + URL );
            int     exitValue = ipProcess.waitFor();
            return exitValue == 0;
        } catch (IOException e)          { e.printStackTrace(); }
        catch (InterruptedException e) { e.printStackTrace(); }
        return false;
    }
    /**
     * Copies history, sorts it newest first, then walks it and inserts a header before each run of
     * items sharing a scheduled time. After an insert the counter skips both the header and that
     * item. For T2 later than T1, the items a(T2), b(T2), c(T1) become header(T2), a, b,
     * header(T1), c.
     */
    public static void rebuildDisplayList() {
        HistoryStore.displayList.clear();
        HistoryStore.displayList.addAll(HistoryStore.history);
        int counter = 0;
        long lastScheduledDate = 0;
        // Sort the list by scheduled date:
        Collections.sort(HistoryStore.displayList);
        while ( counter < HistoryStore.displayList.size() ) {
            HistoryItem resultEntity = HistoryStore.displayList.get(counter);
            if (resultEntity.scheduledDate !=null ) {
                if (lastScheduledDate != resultEntity.scheduledDate.getTimeInMillis()) {
                    // Insert header in the list:
                    lastScheduledDate = resultEntity.scheduledDate.getTimeInMillis();
                    insertHeader(counter, resultEntity);
                    counter++;
                }
            }
            counter++;
        }
    }
    /**
     * Each date's millisecond part is recorded first, since Gson's JSON form of a Calendar drops
     * it. apply() updates the preferences in memory at once and writes to disk in the background.
     */
    public static void saveHistory(Context ctx) {
        syncMillis();
        SharedPreferences mPrefs = ctx.getSharedPreferences("HISTORY", Context.MODE_PRIVATE);
        SharedPreferences.Editor prefsEditor = mPrefs.edit();
        Gson json = new Gson();
        ArrayList<HistoryItem> tempList = new ArrayList<>();
        tempList.addAll(HistoryStore.history);
        prefsEditor.putString("History_list", json.toJson(tempList));
        prefsEditor.apply();
        // Notify the listener the data set has changed
        if (listener != null) {
            listener.onChanged();
        }
    }

    /**
     * Removes the first element equal to entry and leaves displayList as it is. With saveAtEnd
     * false, the caller must save, as removeEntriesAt does.
     */
    public static void removeEntry(HistoryItem entry, Context ctx, boolean saveAtEnd) {
        history.remove(entry);
        if (saveAtEnd) {
            saveHistory(ctx);
        }
    }
    private static void syncMillis() {
        for (HistoryItem item : HistoryStore.history) {
            if (item.scheduledDate!=null) {
                item.scheduledMillis=item.scheduledDate.get(Calendar.MILLISECOND);
            }
            if (item.sentDate!=null) {
                item.sentMillis=item.sentDate.get(Calendar.MILLISECOND);
            }
            if (item.creationDate!=null) {
                item.creationMillis=item.creationDate.get(Calendar.MILLISECOND);
            }
            if (item.triggerDate!=null) {
                item.triggerMillis=item.triggerDate.get(Calendar.MILLISECOND);
            }
        }
    }

    /**
     * A successful load clears history before adding, so entries added before it are replaced by
     * the stored ones.
     */
    public static void loadHistory(Context ctx) {
        if (!loaded) {
            SharedPreferences mPrefs = ctx.getSharedPreferences("HISTORY", Context.MODE_PRIVATE);
            if (mPrefs.contains("History_list")) {
                String json = mPrefs.getString("History_list", null);
                Gson conv = new Gson();
                HistoryItem[] resultEntity = conv.fromJson(json, HistoryItem[].class);
                shiftMillis(resultEntity);
                List tempList = Arrays.asList(resultEntity);
                // Add the elements to the global list (possibly created earlier)
                HistoryStore.history.clear();
                HistoryStore.history.addAll(new ArrayList<>(tempList));
                loaded = true;
                // Notify the listener the data set has changed
                if (listener != null) {
                    listener.onChanged();
                }
            }
        }
    }
}
