package com.calvevel.messagescheduler;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

import java.util.ArrayList;

/**
 * Lists bookmarked contacts, each with a selection checkbox and a remove button.
 */
public class FavoriteContactAdapter extends ArrayAdapter<Contact>{


	public FavoriteContactAdapter(Context context, ArrayList<Contact> bookmarks) {
		super(context, 0, bookmarks);
		this.context=context;
	}
	Context context;
		// view lookup cache
	public class FavoriteViewHolder {
		TextView label;
		ImageButton removeButton;
		CheckBox checkBox;
	}
	FavoriteViewHolder holder;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Get the data item for this position

		// Check if an existing view is being reused, otherwise inflate the view
		if (convertView == null) {
			// Inflated only when no recycled row is given; the holder is kept as the view's tag so
			// later binds skip the lookups.
			convertView = LayoutInflater.from(getContext()).inflate(R.layout.favorite_selection, parent, false);

			holder = new FavoriteViewHolder();
			holder.label = (TextView) convertView.findViewById(R.id.textView_contact_info);
			holder.removeButton = (ImageButton) convertView.findViewById(R.id.button_remove_bookmark);
			holder.checkBox = (CheckBox) convertView.findViewById(R.id.checkbox_select_bookmark);
			convertView.setTag(holder);
		}
		else {
			holder = (FavoriteViewHolder) convertView.getTag();
		}
		
		// Populate the data into the template view using the data object
		String label = getItem(position).name;
		holder.label.setText(getItem(position).name);
		// Listeners are replaced on every bind because a recycled row may have been bound to
		// another position, and before the tick is set so that the old listener does not write it.
		holder.checkBox.setOnCheckedChangeListener(new BookmarkCheckChangeListener(this, position));
		holder.checkBox.setChecked(getItem(position).selected==true);
		// Uses the phone when it is non-null and non-empty, otherwise the email; a null email is
		// appended as the text null.
		String email=getItem(position).phone!=null && !getItem(position).phone.equals("")?getItem(position).phone:getItem(position).email;

		holder.label.append("  (" + email + ")");
		holder.removeButton.setOnClickListener(new DeleteBookmarkClickListener(this, position));

		// Return the completed view to render on screen

		return convertView;
	}



}
