/*
 * Turns HistoryStore.displayList into list rows of two layouts. Group headers show a title, the
 * message text and a delete button. Item rows show the recipient, a delivery status icon, a
 * message type icon and a button that opens details. HistoryStore.rebuildDisplayList fills that
 * list, putting a header before each group. Click listeners are built per row with this adapter
 * and the row position. showDetails then opens a dialog for that position, colouring every value
 * with one span.
 */
package com.calvevel.messagescheduler;

import android.app.Dialog;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;

public class HistoryAdapter extends ArrayAdapter<HistoryItem> {

    Context context;
    HistoryAdapter self;
    // Text Style properties:
    ForegroundColorSpan highlightSpan;

    // Constructor
    public HistoryAdapter(Context context, ArrayList<HistoryItem> data) {
        super(context,0,data);
        this.context = context;
        self=this;
        // One span in the MainPink colour, reused on every highlighted value that showDetails
        // appends.
        highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.MainPink));
    }

    float touchX = Float.NaN;
    float touchY = Float.NaN;
    /**
     * This is the holder for whichever row is being bound, reassigned on each getView call rather
     * than kept per row.
     */
    ViewHolder holder;

    private boolean selected = false;

    /**
     * These are the views found in one row, stored as the row's tag so a recycled row can be bound
     * again. isHeader records which of the two layouts they came from.
     */
    public class ViewHolder {
        TextView headerTitle;
        TextView headerContent;
        ImageButton viewButton;
        TextView sentTo;
        ImageView statusIcon;
        ImageView typeIcon;
        ImageView deleteButton;
        boolean isHeader;
    }

    @Override
    public int getCount(){
        // The row count comes from HistoryStore.displayList, while getItem reads the list given to
        // the constructor. That list is expected to be the display list, or at least as long, so
        // getItem stays in range.
        return HistoryStore.displayList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Header items give type 0 and all others type 1, matching the two types from
        // getViewTypeCount. A recycled view is therefore only handed back for a row of the same
        // layout.
        HistoryItem entrySelected = super.getItem(position);
        if (entrySelected.getKind().equals(HistoryItem.HistoryItemKind.Header.toString()))
            // Group Header
            return 0;
        else
            return 1;
    }

    @Override
    public int getViewTypeCount () {
        return 2;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        HistoryItem entrySelected = getItem(position);
        // Variables definition for the row view elements
        DateTextFormatter mFormatter = new DateTextFormatter();
        int viewType = getItemViewType(position);
        // A new row gets a fresh holder and the layout chosen by view type. A recycled row gets
        // back the holder stored in its tag at the end of this method.
        if (convertView == null ) {
            holder = new ViewHolder();

            if (viewType == 0) {
                // Group header
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.header_history_element, parent, false);
            } else {
                convertView = LayoutInflater.from(getContext()).inflate(R.layout.history_element, parent, false);
            }
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        if (viewType == 0) {
            // Set the header
            holder.headerTitle= convertView.findViewById(R.id.textView_header_title);
            // Header items carry the name and content that HistoryStore.insertHeader copied from
            // the first item of their group.
            holder.headerTitle.setText(entrySelected.name);
            holder.headerContent=convertView.findViewById(R.id.textView_header_msg_content);
            holder.headerContent.setText(entrySelected.content);
            holder.deleteButton = convertView.findViewById(R.id.imageView_delete_historyGroup);
            holder.isHeader = true;
            // Set the listener
            holder.deleteButton.setOnClickListener(new DeleteHistoryClickListener(this, position));

        } else {
            holder = new ViewHolder();

            holder.sentTo = convertView.findViewById(R.id.textView_sentto);
            holder.statusIcon = convertView.findViewById(R.id.ImageView_status_result);
            holder.typeIcon = convertView.findViewById(R.id.imgView_message_type);
            holder.viewButton = convertView.findViewById(R.id.ImageView_view_history_item);
            holder.isHeader = false;

            // Build message recipient
            String sentTo = context.getString(R.string.txt_history_sentTo);
            // The recipient text is the sentTo label followed by the name, or by the unknown-name
            // string when the name is null or empty.
            if (entrySelected.recipient.name==null || entrySelected.recipient.name.equals("")) {
                sentTo = sentTo + " " + this.context.getString(R.string.poc_unknown_name);
            } else {
                sentTo = sentTo + " " +entrySelected.recipient.name;
            }
            // A phone with no email adds the phone in brackets, and a phone together with an email
            // adds nothing. With no phone, the email is added in brackets. For example, name Ann
            // with phone 0612345678 and no email gives "<label> Ann (0612345678)".
            if (entrySelected.recipient.phone!=null && !entrySelected.recipient.phone.equals("")) {
                if (entrySelected.recipient.email==null || entrySelected.recipient.email.equals("")) {
                    // Only phone number properly set, display as text
                    sentTo = sentTo + " (" + entrySelected.recipient.phone + ")";
                }
            } else {

                sentTo = sentTo + " (" + entrySelected.recipient.email + ")";
            }
            holder.sentTo.setText(sentTo);
            // Set status icon
            if ( (entrySelected.status!=null  && !entrySelected.status.equals("")) && !entrySelected.status.equals(this.context.getString(R.string.msg_status_unknown)) ) {
                // This point is reached only for a non-empty status that differs from the
                // localized unknown string. Sent and delivered share one icon.
                if ( entrySelected.status.equals(this.context.getString(R.string.msg_status_sent)) || entrySelected.status.equals(this.context.getString(R.string.msg_status_delivered))) {
                    // Sent or delivered
                    holder.statusIcon.setImageResource(R.drawable.ic_msg_sent);
                } else {
                    // Any other status, including text that matches none of the localized status
                    // strings, gets the failed icon.
                    if (entrySelected.status.equals(this.context.getString(R.string.msg_status_pending))) {
                        // Pending
                        holder.statusIcon.setImageResource(R.drawable.ic_msg_sandglass);
                    } else {
                        // Failed
                        holder.statusIcon.setImageResource(R.drawable.ic_msg_failed);
                    }
                }
            } else {
                // Unknown status
                holder.statusIcon.setImageResource(R.drawable.ic_msg_question);
            }
            // Set message type icon
            if (entrySelected.getMessageType().equals(HistoryItem.MessageType.SMS.toString())) {
                // The type icon is set only for the SMS and email names. Any other type string
                // leaves the view's image as it was.
                holder.typeIcon.setImageResource(R.drawable.ic_sms_grey_48dp);
            } else if (entrySelected.getMessageType().equals(HistoryItem.MessageType.email.toString())) {
                holder.typeIcon.setImageResource(R.drawable.ic_at_grey);
            }
            // Set the listener
            holder.viewButton.setOnClickListener(new HistoryDetailsClickListener(this, position));
        }
        // The tag lets a later getView call on this recycled view recover the holder.
        convertView.setTag(holder);
        return convertView;
    }

    /**
     * Each call builds and shows a new cancelable, title-less dialog. It reads
     * HistoryStore.displayList at the given position, so the position must index that list.
     */
    public void showDetails(int position) {
        final Dialog dialog = new Dialog(getContext());
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setCancelable(true);

        dialog.setContentView(R.layout.dialog_history_details);
        TextView title = dialog.findViewById(R.id.textView_historyDetail_title);
        TextView msgType = dialog.findViewById(R.id.textView_historyDetail_msgType);
        TextView eventType = dialog.findViewById(R.id.textView_historyDetail_evtType);
        TextView sentDate = dialog.findViewById(R.id.textView_historyDetail_sendingDate);
        TextView scheduledDate = dialog.findViewById(R.id.textView_historyDetail_scheduledSendingDate);
        TextView status = dialog.findViewById(R.id.textView_historyDetail_status);
        TextView content = dialog.findViewById(R.id.textView_historyDetail_msgContent);
        // Enable marquee
        title.setSelected(true);
        HistoryItem entrySelected = HistoryStore.displayList.get(position);
        // Build message recipient
        String message = !(entrySelected.recipient.name==null || entrySelected.recipient.name.equals("")) ? getContext().getString(R.string.txt_history_sentTo)+" "+entrySelected.recipient.name : getContext().getString(R.string.txt_history_sentTo) +" "+getContext().getString(R.string.poc_unknown_name);
        // Add contact info
        if (entrySelected.recipient.phone!=null && !entrySelected.recipient.phone.equals("")) {
            // The bracketed detail follows the same rules as the row text: the phone only when no
            // email is set, and the email whenever the phone is missing.
            if (entrySelected.recipient.email==null || entrySelected.recipient.email.equals("")) {
                // Only phone number properly set, display as text
                message+= " (" + entrySelected.recipient.phone+ ")";
            }
        } else {

            message+= " (" + entrySelected.recipient.email+ ")";
        }
        // Place final version of the message recipient
        title.setText(message);
        // Build details:
        DateTextFormatter mFormatter = new DateTextFormatter();
        // Each detail line is a plain label, a space, then the value as a spannable coloured over
        // its full length. SPAN_EXCLUSIVE_EXCLUSIVE keeps the colour from spreading to text
        // inserted at either edge.
        Spannable spannable = new SpannableString(entrySelected.getMessageType());
        spannable.setSpan(highlightSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        msgType.setText(getContext().getString(R.string.txt_history_msgType));
        msgType.append(" ");
        msgType.append(spannable);
        eventType.setText(getContext().getString(R.string.txt_history_triggerType));
        eventType.append(" ");
        spannable = new SpannableString(entrySelected.getTriggerType());
        spannable.setSpan(highlightSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        eventType.append(spannable);
        sentDate.setText(getContext().getString(R.string.txt_history_sentOn));
        sentDate.append(" ");
        // An unsent item shows the not-sent message in place of a date. A sent one shows the time,
        // then the date.
        if (entrySelected.sentDate !=null) {
            spannable =  new SpannableString(mFormatter.formatTime(entrySelected.sentDate, getContext())
                    + " " + mFormatter.formatDate(entrySelected.sentDate, getContext()));
        } else {

            spannable =  new SpannableString(getContext().getString(R.string.info_message_not_sent));
        }
        spannable.setSpan(highlightSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        sentDate.append(spannable);
        scheduledDate.setText(getContext().getString(R.string.txt_history_scheduledOn));
        scheduledDate.append(" ");
        // Unlike the sent date, the scheduled date is formatted with no null check, so an item
        // shown here is expected to have one.
        spannable =  new SpannableString(mFormatter.formatTime(entrySelected.scheduledDate, getContext())
                + " " + mFormatter.formatDate(entrySelected.scheduledDate, getContext()));
        spannable.setSpan(highlightSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        scheduledDate.append(spannable);
        status.setText(getContext().getString(R.string.txt_history_status));
        status.append(" ");
        // A null status reads as unknown, as in the row's icon.
        spannable = new SpannableString(entrySelected.status != null ? entrySelected.status : getContext().getString(R.string.msg_status_unknown));
        spannable.setSpan(highlightSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        status.append(spannable);
        content.setText(getContext().getString(R.string.txt_history_content));
        content.append(" ");
        spannable = new SpannableString(entrySelected.content);
        spannable.setSpan(highlightSpan, 0, spannable.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        content.append(spannable);
        dialog.show();
    }
}
