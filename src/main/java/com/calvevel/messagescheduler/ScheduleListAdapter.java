/*
 * List adapter that draws each scheduled reminder as a row and routes row actions to listener
 * classes and confirmation dialogs. The row count and the index lookups in the dialogs and the
 * send task use ScheduleStore.sortedSchedules. getView takes the event itself from the list given
 * to the constructor, so both lists have to line up position for position. getView reuses row
 * views through a ViewHolder tag and fills in title, recipients, note, a countdown or location
 * description and the repeat badge. It then attaches new click, long-click and touch listeners.
 */
package com.calvevel.messagescheduler;

import android.content.Context;
import android.graphics.Rect;
import android.os.AsyncTask;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class ScheduleListAdapter extends ArrayAdapter<ReminderEvent> {

    /**
     * Context for resource lookups; the same one is given to the ArrayAdapter superclass.
     */
    Context context;
    ScheduleListAdapter self;
    Rect bounds;
    /**
     * Holder of the row most recently bound; getView replaces it on every call, so it refers to
     * the current row only during that call.
     */
    ViewHolder viewHolder;
    boolean swiped = false;
    float cachedDistance = Float.NaN;
    ReminderFragment actionListener;
    /**
     * One span in the MainPink color, reused to highlight the description part of each row's
     * trigger text.
     */
    ForegroundColorSpan highlightSpan;

    public ScheduleListAdapter(Context context, ArrayList<ReminderEvent> items, ReminderFragment actionListener) {
        super(context, 0, items);
        this.context = context;
        self = this;
        this.bounds = new Rect();
        this.actionListener = actionListener;
        this.highlightSpan = new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.MainPink));
    }

    /**
     * Cached child views of one row, stored as the row's tag so a recycled row skips the
     * findViewById lookups.
     */
    public class ViewHolder {
        TextView titleView;
        TextView recipientsView;
        TextView detailsView;
        TextView triggerInfoView;
        ImageButton deactivateButton;
        ImageButton sendButton;
        ImageButton deleteButton;
        ImageButton editButton;
        TextView repeatTimesView;
        ImageView repeatIconView;
    }

    /**
     * Asks for confirmation before deleting the event at the given index.
     */
    final void showDeleteDialog(int index) {

        // index is a position in ScheduleStore.sortedSchedules, which also supplies the title. The
        // confirm listener gets the same index; the No button uses CancelDialogClickListener,
        // which does nothing on click.
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(ScheduleStore.sortedSchedules.get(index).title);
        builder.setIcon(R.drawable.ic_warning);
        builder.setMessage(context.getResources().getString(R.string.dialog_txt_delete_schedule));
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_button_delete_schedule),
                // Listener
                new DeleteEventConfirmListener(this, index));

        // Set negative button
        builder.setNegativeButton(R.string.dialog_button_no,
                // Listener
                new CancelDialogClickListener(this));

        // Show message confirmation dialog
        builder.show();
    }


    /**
     * Sends one event off the UI thread when executed with the event's position. The event is read
     * from sortedSchedules when doInBackground runs, not when the task is started, and the empty
     * onPostExecute ignores the returned string.
     */
    class SendMessageTask extends AsyncTask<Integer, Void, String> {

        @Override
        protected void onPreExecute() {
        }

        @Override
        protected String doInBackground(Integer... integers) {
            // Create message sender for this event
            MessageSender sender = new MessageSender(getContext());
            // Start sending message
            sender.sendEvent(ScheduleStore.sortedSchedules.get(integers[0]), getContext());
            return "Executed";
        }

        @Override
        protected void onPostExecute(String result) {
        }

        @Override
        protected void onProgressUpdate(Void... values) {
        }
    }

    /**
     * color is passed to ContextCompat.getDrawable, so it must be a drawable resource id. Any
     * failure is logged and no background is set.
     */
    final void setItemBackground(View item, int color) {
        try {
            // setBackground(Drawable) is only available from API 16
            if (Build.VERSION.SDK_INT < 16) {
                item.setBackgroundDrawable(ContextCompat.getDrawable(getContext(), color));
            }
            else {
                item.setBackground(ContextCompat.getDrawable(getContext(), color));
            }
        } catch (Exception e) {
            Log.e("Error", e.getMessage());
        }
    }

    /**
     * Same dialog as showDeleteDialog but for sending: confirm goes to SendEventConfirmListener
     * with the index, and No goes to EventDialogDismissListener.
     */
    final void showSendDialog(int index) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
        builder.setTitle(ScheduleStore.sortedSchedules.get(index).title);
        builder.setIcon(R.drawable.ic_warning);
        builder.setMessage(context.getResources().getString(R.string.dialog_txt_sendSMS));
        builder.setPositiveButton(context.getResources().getString(R.string.dialog_button_send_message),
                // Listener
                new SendEventConfirmListener(this, index));

        // Set negative button
        builder.setNegativeButton(R.string.dialog_button_no,
                // Listener
                new EventDialogDismissListener(this));

        // Show message confirmation dialog
        builder.show();
    }

    /**
     * The row count comes from the store, not the adapter's own list; the list view asks for this
     * many rows and getView calls getItem for each of them.
     */
    @Override
    public int getCount() {
        return ScheduleStore.sortedSchedules.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // get data item for current position
        ReminderEvent currentEvent = getItem(position);

        // FetchSettings view for current row
        View scheduledEventView = convertView;
        // A null convertView means there is no row to recycle, so one is inflated and its children
        // are looked up once; otherwise the holder saved as the tag is reused.
        if (scheduledEventView == null) {
            scheduledEventView = LayoutInflater.from(getContext()).inflate(R.layout.scheduled_event, parent, false);
            this.viewHolder = new ViewHolder();
            this.viewHolder.titleView = (TextView) scheduledEventView.findViewById(R.id.event_title);
            this.viewHolder.recipientsView = (TextView) scheduledEventView.findViewById(R.id.event_recipients);
            this.viewHolder.detailsView = (TextView) scheduledEventView.findViewById(R.id.event_details);
            this.viewHolder.triggerInfoView = (TextView) scheduledEventView.findViewById(R.id.event_triggerInfo);
            this.viewHolder.deactivateButton = (ImageButton) scheduledEventView.findViewById(R.id.button_desactivate_event);
            this.viewHolder.sendButton = (ImageButton) scheduledEventView.findViewById(R.id.button_send_event);
            this.viewHolder.deleteButton = (ImageButton) scheduledEventView.findViewById(R.id.button_delete_event);
            this.viewHolder.editButton = (ImageButton) scheduledEventView.findViewById(R.id.button_edit_event);
            this.viewHolder.repeatTimesView = (TextView) scheduledEventView.findViewById(R.id.textview_repeat_times);
            this.viewHolder.repeatIconView = (ImageView) scheduledEventView.findViewById(R.id.imageview_repeat_times);

            scheduledEventView.setTag(this.viewHolder);
        } else {
            this.viewHolder = (ViewHolder) scheduledEventView.getTag();
        }

        // Event title
        this.viewHolder.titleView.setText(currentEvent.title);

        // Event recipients
        String conditionsDisplayText = "";
        // Each recipient shows its name unless the name is empty or equals the unknown-name
        // placeholder, in which case the phone is shown; each entry is followed by "; ".
        for (int j = 0; j < currentEvent.conditions.size(); j++) {
            if (!currentEvent.conditions.get(j).name.equals("")
                    && !currentEvent.conditions.get(j).name.equals(getContext().getResources().getString(R.string.poc_unknown_name))) {
                conditionsDisplayText += currentEvent.conditions.get(j).name;
            } else {
                conditionsDisplayText += currentEvent.conditions.get(j).phone;
            }
            conditionsDisplayText += "; ";
        }

        String conditionsText = "";
        int numberOfRecipients = currentEvent.conditions.size();
        // The guard matters: with no recipients the text is empty and cutting off two characters
        // would throw. Example: Ann and 555 build "Ann; 555; ", trimmed to "Ann; 555" after the To
        // label.
        if (numberOfRecipients > 0) {
            // Prefix the recipients with a "to" label
            conditionsText += context.getResources().getString(R.string.To)
                    + " " + conditionsDisplayText.substring(0, conditionsDisplayText.length() - 2); // Remove "; " in the end of the contact names list
            this.viewHolder.recipientsView.setText(conditionsText);
        } else {
            this.viewHolder.recipientsView.setText("");
        }

        // Event note
        this.viewHolder.detailsView.setText(currentEvent.note);

        Spannable descriptionText;
        // FetchSettings details for time based events
        if (currentEvent.getType().equals(ReminderEvent.EventType.Time.toString())) {

            // Set the proper icon
            if (!currentEvent.fired) {
                // Green icon while the event waits to fire, grey once it has fired.
                this.viewHolder.deactivateButton.setImageResource(R.drawable.ic_alarm_green_24dp);
            } else {
                this.viewHolder.deactivateButton.setImageResource(R.drawable.ic_alarm_grey_24dp);
            }

            // Get seconds left until next trigger
            long difference = (currentEvent.nextTime.getTimeInMillis() - Calendar.getInstance().getTimeInMillis()) / 1000L;

            // Add text description of the time difference
            if (!currentEvent.fired) {
                // difference is in whole seconds. Over one day shows days and hours: 90000 s gives
                // 1 days and 1 hours. The long division truncates before Math.floor, and exactly
                // 86400 s is not greater, so it falls to the hours branch as 24 hours and 0
                // minutes.
                if (difference > 86400L) {
                    descriptionText = new SpannableString(String.format(Locale.getDefault(), "%.0f", Math.floor(difference / 86400L))
                            + " " + context.getResources().getString(R.string.unit_days_long)
                            + " and " + String.format(Locale.getDefault(), "%.0f", Math.floor(difference % 86400.0F / 3600.0F))
                            + " " + context.getResources().getString(R.string.unit_hours_long));
                } else if (difference > 3600L) {
                    // Over one hour shows hours and minutes: 5400 s gives 1 hours and 30 minutes.
                    descriptionText = new SpannableString(String.format(Locale.getDefault(), "%.0f", Math.floor(difference / 3600L))
                            + " " + context.getResources().getString(R.string.unit_hours_long)
                            + " and " + String.format(Locale.getDefault(), "%.0f", Math.floor(difference % 3600.0F / 60.0F))
                            + " " + context.getResources().getString(R.string.unit_minutes_long));
                } else if (difference > 0L) {
                    // Up to one hour shows minutes and seconds: 125 s gives 2 minutes and 5
                    // seconds.
                    descriptionText = new SpannableString(String.format(Locale.getDefault(), "%.0f", Math.floor(difference / 60L))
                            + " " + context.getResources().getString(R.string.unit_minutes_long)
                            + " and " + String.format(Locale.getDefault(), "%.0f", difference % 60.0F)
                            + " " + "seconds"); // TODO: Localize this!
                } else {
                    // Zero or a past trigger time means the send is due, so an in-progress text
                    // replaces the countdown.
                    descriptionText = new SpannableString(getContext().getResources().getString(R.string.txt_sending_message_progressing));
                }
            }
            else {
                descriptionText = new SpannableString(getContext().getResources().getString(R.string.txt_event_suspended));
            }

            // The span covers only the description, which is appended after the plain timeTo
            // label, so the label keeps its normal color.
            descriptionText.setSpan(highlightSpan, 0, descriptionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

            this.viewHolder.triggerInfoView.setText(context.getResources().getString(R.string.txt_timeTo));
            this.viewHolder.triggerInfoView.append(" ");
            this.viewHolder.triggerInfoView.append(descriptionText);
        }

        // FetchSettings details for location based events
        if (currentEvent.getType().equals(ReminderEvent.EventType.Location.toString())) {

            // An active location event shows either its radius or, with no radius, the direction
            // that triggers it.
            if (!currentEvent.fired) {

                this.viewHolder.deactivateButton.setImageResource(R.drawable.ic_location_on_green_24dp);

                // If the event has radius, display distance to target as the primary info
                if (currentEvent.radius >= 1000) {
                    // Radii of 1000 or more are shown in km with two decimals, e.g. 1500 gives
                    // 1.50; smaller non-negative radii show as whole metres.
                    String exactRange =  String.format(Locale.getDefault(), "%.2f", currentEvent.radius / 1000);
                    descriptionText = new SpannableString(exactRange + " " + context.getResources().getString(R.string.unit_kilometer_short));

                } else if (currentEvent.radius >= 0) {
                    String exactRange = String.format(Locale.getDefault(), "%.0f", currentEvent.radius);
                    descriptionText = new SpannableString(exactRange + " " + context.getResources().getString(R.string.unit_meter_short));

                } else {
                    // If no radius, display start trigger direction(s) as the primary info
                    this.viewHolder.triggerInfoView.setText(context.getResources().getString(R.string.info_triggered));
                    this.viewHolder.triggerInfoView.append(" ");
                    // A negative radius means there is no distance to show. The label is set here,
                    // and the in-zone or out-of-zone text becomes the highlighted part, or empty
                    // text for any other direction.
                    if (currentEvent.startDirection == ReminderEvent.Direction.IN) {
                        descriptionText = new SpannableString(getContext().getResources().getString(R.string.info_in_zone));
                    } else if (currentEvent.startDirection == ReminderEvent.Direction.OUT) {
                        descriptionText = new SpannableString(getContext().getResources().getString(R.string.info_out_of_zone));
                    } else {
                        descriptionText = new SpannableString("");
                    }
                }

                descriptionText.setSpan(highlightSpan, 0, descriptionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                // Add the start trigger direction if radius exists
                if (currentEvent.radius >= 0) {
                    if (currentEvent.startDirection == ReminderEvent.Direction.IN) {
                        this.viewHolder.triggerInfoView.setText(String.format(context.getResources().getString(R.string.txt_distanceTo_trigger_in), context.getResources().getString(R.string.info_loc_trigger_in)));
                    } else if (currentEvent.startDirection == ReminderEvent.Direction.OUT) {
                        this.viewHolder.triggerInfoView.setText(String.format(context.getResources().getString(R.string.txt_distanceTo_trigger_in), context.getResources().getString(R.string.info_loc_trigger_out)));
                    }

                    this.viewHolder.triggerInfoView.append(" ");

                    // If also different end direction, display it as well
                    if (currentEvent.startDirection != currentEvent.endDirection) {
                        this.viewHolder.triggerInfoView.append("");
                    }
                }

                // Both radius branches end here, so the highlighted description comes after the
                // label set above.
                this.viewHolder.triggerInfoView.append(descriptionText);

                // Otherwise -> fired
            } else {

                // A fired location event shows the grey icon and only the highlighted suspended
                // text, with the label cleared first.
                this.viewHolder.deactivateButton.setImageResource(R.drawable.ic_location_on_grey_24dp);

                descriptionText = new SpannableString(getContext().getResources().getString(R.string.txt_event_suspended));
                descriptionText.setSpan(highlightSpan, 0, descriptionText.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                this.viewHolder.triggerInfoView.setText("");
                this.viewHolder.triggerInfoView.append(descriptionText);
            }
        }

        // Number of times this event will repeat
        this.viewHolder.repeatIconView.setImageResource(R.drawable.ic_replay_black_24dp);
        // The icon is reset just above because the last branch clears it for non-repeating events
        // and this row view may be recycled. Positive counts show the number and -1 shows the
        // infinite abbreviation.
        if (currentEvent.repeatCount > 0) {
            this.viewHolder.repeatTimesView.setText(Integer.toString(currentEvent.repeatCount));
        } else if (currentEvent.repeatCount == -1) {
            this.viewHolder.repeatTimesView.setText(getContext().getResources().getString(R.string.abrev_infinite));
        } else {
            this.viewHolder.repeatIconView.setImageDrawable(null);
            this.viewHolder.repeatTimesView.setText("");
        }

        // Add a listener to the current row for toggle enabled/disable
        scheduledEventView.setClickable(true);
        // Listeners are created again on every bind so a recycled row does not keep the position
        // of the event it showed before.
        scheduledEventView.setOnLongClickListener(new ItemLongClickListener(this));
        // Touch handling for the row
        scheduledEventView.setOnTouchListener(new EventSwipeTouchListener(this, position));

        // The enable toggle gets the event object itself; send, delete and edit get the row
        // position.
        this.viewHolder.deactivateButton.setOnClickListener(new EventEnabledClickListener(this, currentEvent));
        this.viewHolder.sendButton.setOnClickListener(new SendEventClickListener(this, position));
        this.viewHolder.deleteButton.setOnClickListener(new DeleteEventClickListener(this, position));
        this.viewHolder.editButton.setOnClickListener(new EditEventClickListener(this, position));

        return scheduledEventView;
    }
}
