/*
 * Checks how sent messages appear on the history tab and how the display list is built. Items are
 * grouped under a header for each scheduled time, and groups run newest first. A row's view button
 * opens a details dialog. A header's delete button asks first, then removes the whole group from
 * HistoryStore.history and the list. A second test calls rebuildDisplayList directly to check the
 * order of headers and items, and that rebuilding does not pile up headers. item builds a sent SMS
 * item whose dates all equal its scheduled time.
 */
package com.calvevel.messagescheduler;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;

public class HistoryTest extends AppTest {

    /**
     * A fixed base time in epoch milliseconds; the tests order groups by offsets from it.
     */
    private static final long T = 1_700_000_000_000L;

    @Test
    public void historyTabShowsGroupsNewestFirstWithDetailsAndGroupDelete() {
        HistoryStore.addEntries(new ArrayList<>(Arrays.asList(
                item("Lunch", T, "Ann"), item("Party", T + 60_000, "Bob"), item("Lunch", T, "Cid"))), context);
        ListView list = showHistoryTab();
        // Party (T + 60 s) is newer than Lunch (T), so the list holds header Party, Bob, header
        // Lunch, Ann, Cid: 2 headers plus 3 items make 5 rows.
        assertEquals(5, list.getCount());
        assertEquals("Party", text(list, 0, R.id.textView_header_title));
        // The number in brackets is the recipient's number, which item gives every recipient.
        assertEquals("Sent to Bob (5550)", text(list, 1, R.id.textView_sentto));
        assertEquals("Lunch", text(list, 2, R.id.textView_header_title));

        // A row's view button shows its details.
        list.getChildAt(1).findViewById(R.id.ImageView_view_history_item).performClick();
        Dialog details = ShadowDialog.getLatestDialog();
        assertEquals("Sent to Bob (5550)", dialogText(details, R.id.textView_historyDetail_title));
        assertEquals("Message: Party text", dialogText(details, R.id.textView_historyDetail_msgContent));
        assertEquals("Status: Sent", dialogText(details, R.id.textView_historyDetail_status));

        // A header's delete asks, then removes its whole group.
        list.getChildAt(2).findViewById(R.id.imageView_delete_historyGroup).performClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Lunch", shadowOf(ask).getTitle().toString());
        ask.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets posted work on the main looper run, so the list has refreshed before it is counted.
        shadowOf(Looper.getMainLooper()).idle();
        // Only the Party header and Bob's row are left.
        assertEquals(2, list.getCount());
        // The store holds items only, not headers: 3 items minus the 2 Lunch items leaves 1.
        assertEquals(1, HistoryStore.history.size());
        assertEquals("Party", HistoryStore.history.get(0).name);
    }

    @Test
    public void displayListPutsOneHeaderBeforeEachScheduledTimeNewestFirst() {
        HistoryStore.history.addAll(Arrays.asList(item("B", T, "1"), item("A", T + 1, "2"),
                item("C", T - 5_000, "3"), item("B", T, "4")));
        HistoryStore.rebuildDisplayList();
        StringBuilder rows = new StringBuilder();
        for (HistoryItem row : HistoryStore.displayList) {
            rows.append(row.getKind().equals("Header") ? "H" + row.name : row.recipient.name).append(' ');
        }
        // Trace: A at T + 1 is newest; B at T keeps 1 before 4 as they were added; C at T − 5 s
        // comes last.
        assertEquals("HA 2 HB 1 4 HC 3 ", rows.toString());
        // Rebuilding starts over rather than adding headers again.
        HistoryStore.rebuildDisplayList();
        // 3 headers plus 4 items; a second header set would make 10.
        assertEquals(7, HistoryStore.displayList.size());
    }

    private ListView showHistoryTab() {
        Main main = Robolectric.buildActivity(Main.class).setup().get();
        ((TabLayout) main.findViewById(R.id.tabs)).getTabAt(1).select();
        shadowOf(Looper.getMainLooper()).idle();
        return main.findViewById(R.id.history_list);
    }

    private static String text(ListView list, int row, int id) {
        // getChildAt counts laid-out children, so row indexes hold only while every row is on
        // screen.
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    private static String dialogText(Dialog dialog, int id) {
        return ((TextView) dialog.findViewById(id)).getText().toString();
    }

    static HistoryItem item(String title, long scheduled, String recipient) {
        HistoryItem item = new HistoryItem(HistoryItem.TriggerType.Time, HistoryItem.MessageType.SMS,
                HistoryItem.HistoryItemKind.Item);
        item.name = title;
        item.content = title + " text";
        item.scheduledDate = Calendar.getInstance();
        item.scheduledDate.setTimeInMillis(scheduled);
        // Clones give each date its own Calendar, so changing one never moves the others.
        item.creationDate = (Calendar) item.scheduledDate.clone();
        item.sentDate = (Calendar) item.scheduledDate.clone();
        item.triggerDate = (Calendar) item.scheduledDate.clone();
        // Every recipient gets number 5550, and only the name tells the rows apart.
        item.recipient = new Contact(recipient, "5550", "", Contact.ContactType.phoneDirectory);
        item.status = "Sent";
        return item;
    }
}
