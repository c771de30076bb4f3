package com.calvevel.messagescheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;

/**
 * Lists chosen contacts, each with a remove button. Removal is only reported through
 * OnContactRemovedListener; this adapter never removes items itself.
 */
public class SelectedContactAdapter extends ArrayAdapter<Contact> {

    public interface OnContactRemovedListener{
            void onContactRemove(int position, String contactName);
    }

    OnContactRemovedListener removeListener;
    //ref to the outer graphical object for this contact list item
    ContactViewHolder holder;
    Context context;

    //Constructor takes the list of contacts to display
    public SelectedContactAdapter(Context context, ArrayList<Contact> contacts) {
        // Resource 0 is passed because getView inflates its own layout.
        super(context, 0, contacts);
        this.context = context;
    }

    //registers the listener notified when a contact's remove button is clicked
    public void setRemoveListener(OnContactRemovedListener listener){
        removeListener = listener;
    }

    //The method that actually writes each custom item Contact
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {

            // The false keeps the ListView as the one that attaches the row.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.selected_contact, parent, false);
            holder = new ContactViewHolder();

            holder.nameView = (TextView)convertView.findViewById(R.id.textView_selected_contact_name);
            holder.removeButton = (ImageButton)convertView.findViewById(R.id.button_remove_selected_contact);
            holder.numberView = (TextView)convertView.findViewById(R.id.textView_selected_contact_number);

            //setting the Tag equal to the holder
            convertView.setTag(holder);
        } else {
            holder = (ContactViewHolder) convertView.getTag();
        }

        // Lookup view for data population
        final String name = getItem(position).name;
        holder.nameView.setText(getItem(position).name);

        // With a phone, the line is phone, two spaces, then email. A null or empty phone shows the
        // email alone.
        String emailAppend = (getItem(position).phone != null && !getItem(position).phone.equals("")) ? getItem(position).phone + "  " + getItem(position).email : getItem(position).email;
        holder.numberView.setText(emailAppend);
        // Built on every bind, so a recycled row reports its current position and name.
        holder.removeButton.setOnClickListener(new ContactRemoveClickListener(this, position, name));

        // Return the completed view to render on screen
        return convertView;
    }

    //This is the class containing actual references to the GUI elements of our object "contact"
    public class ContactViewHolder{
        TextView nameView;
        TextView numberView;
        ImageButton removeButton;
    }

}
