/*
 * Settings screen for four tags, each a name and a text, kept in static AppSettings fields.
 * onCreateView inflates the layout and finds eight edit fields and eight labels. It caps names at
 * 10 characters and texts at 100 with length filters, shows each cap in its label through a format
 * string, and pre-fills the fields from AppSettings where a value is non-empty. saveTags copies
 * all eight fields back and does nothing until the view has been created.
 */
package com.calvevel.messagescheduler;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calvevel.messagescheduler.premium.R;

public class TagSettingsFragment extends Fragment {
    EditText nameTag1Edit;
    EditText textTag1Edit;
	EditText nameTag2Edit;
	EditText textTag2Edit;
	EditText nameTag3Edit;
	EditText textTag3Edit;
    EditText nameTag4Edit;
    EditText textTag4Edit;
    TextView nameTag1Label;
    TextView textTag1Label;
    TextView nameTag2Label;
    TextView textTag2Label;
    TextView nameTag3Label;
    TextView textTag3Label;
    TextView nameTag4Label;
    TextView textTag4Label;
    View rootView;
    /**
     * Drives both the input filter and the number shown in the name labels, so changing it here
     * changes both.
     */
    final int maxNameLength=10;
    /**
     * Likewise drives the text fields' filter and the number shown in their labels.
     */
    final int maxTextLength=100;


	/**
	 * Nothing is reloaded here, so the fields keep what onCreateView put in them or what the user
	 * typed.
	 */
	@Override
	public void onResume() {
		super.onResume();

	}
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                                      Bundle savedInstanceState) {

        
        // Inflate the layout for this fragment
    	rootView = inflater.inflate(R.layout.fragment_tags_settings, container, false);
        // Each id must exist in fragment_tags_settings, or the lookup returns null and the
        // setFilters calls below throw NullPointerException.
        nameTag1Edit=(EditText)rootView.findViewById(R.id.editView_NameTag1);
        textTag1Edit=(EditText)rootView.findViewById(R.id.editView_TextTag1);
        nameTag2Edit=(EditText)rootView.findViewById(R.id.editView_NameTag2);
        textTag2Edit=(EditText)rootView.findViewById(R.id.editView_TextTag2);
        nameTag3Edit=(EditText)rootView.findViewById(R.id.editView_NameTag3);
        textTag3Edit=(EditText)rootView.findViewById(R.id.editView_TextTag3);
        nameTag4Edit=(EditText)rootView.findViewById(R.id.editView_NameTag4);
        textTag4Edit=(EditText)rootView.findViewById(R.id.editView_TextTag4);
        nameTag1Label = (TextView) rootView.findViewById(R.id.textView_labelNameTag1);
        textTag1Label = (TextView) rootView.findViewById(R.id.textView_labelTextTag1);
        nameTag2Label = (TextView) rootView.findViewById(R.id.textView_labelNameTag2);
        textTag2Label = (TextView) rootView.findViewById(R.id.textView_labelTextTag2);
        nameTag3Label = (TextView) rootView.findViewById(R.id.textView_labelNameTag3);
        textTag3Label = (TextView) rootView.findViewById(R.id.textView_labelTextTag3);
        nameTag4Label = (TextView) rootView.findViewById(R.id.textView_labelNameTag4);
        textTag4Label = (TextView) rootView.findViewById(R.id.textView_labelTextTag4);

        // setFilters replaces any filters from the layout with this one; typed or pasted input
        // beyond 10 characters is cut off.
        nameTag1Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxNameLength)});
        // The resource string is used as a format pattern with the cap as its single argument; a
        // pattern without a specifier shows no number.
        nameTag1Label.setText(String.format(getResources().getString(R.string.lbl_tag_name), maxNameLength));

        nameTag2Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxNameLength)});
        nameTag2Label.setText(String.format(getResources().getString(R.string.lbl_tag_name), maxNameLength));

        nameTag3Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxNameLength)});
        nameTag3Label.setText(String.format(getResources().getString(R.string.lbl_tag_name), maxNameLength));

        nameTag4Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxNameLength)});
        nameTag4Label.setText(String.format(getResources().getString(R.string.lbl_tag_name), maxNameLength));


        // Text fields get the 100-character cap the same way.
        textTag1Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxTextLength)});
        textTag1Label.setText(String.format(getResources().getString(R.string.lbl_tag_text), maxTextLength));

        textTag2Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxTextLength)});
        textTag2Label.setText(String.format(getResources().getString(R.string.lbl_tag_text), maxTextLength));

        textTag3Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxTextLength)});
        textTag3Label.setText(String.format(getResources().getString(R.string.lbl_tag_text), maxTextLength));

        textTag4Edit.setFilters(new InputFilter[] {new InputFilter.LengthFilter(maxTextLength)});
        textTag4Label.setText(String.format(getResources().getString(R.string.lbl_tag_text), maxTextLength));


        // Only non-null, non-empty values are set, so an empty tag leaves the layout's default in
        // the field. setText passes through the length filter, so a stored title longer than 10
        // characters appears cut to 10.
        if(AppSettings.titleTag1!=null&&!AppSettings.titleTag1.equals(""))
        	nameTag1Edit.setText(AppSettings.titleTag1);
        if(AppSettings.titleTag2!=null&&!AppSettings.titleTag2.equals(""))
        	nameTag2Edit.setText(AppSettings.titleTag2);
        if(AppSettings.titleTag3!=null&&!AppSettings.titleTag3.equals(""))
        	nameTag3Edit.setText(AppSettings.titleTag3);
        if(AppSettings.titleTag4!=null&&!AppSettings.titleTag4.equals(""))
        	nameTag4Edit.setText(AppSettings.titleTag4);

        if(AppSettings.textTag1!=null&&!AppSettings.textTag1.equals(""))
        	textTag1Edit.setText(AppSettings.textTag1);
        if(AppSettings.textTag2!=null&&!AppSettings.textTag2.equals(""))
        	textTag2Edit.setText(AppSettings.textTag2);
        if(AppSettings.textTag3!=null&&!AppSettings.textTag3.equals(""))
        	textTag3Edit.setText(AppSettings.textTag3);
        if(AppSettings.textTag4!=null&&!AppSettings.textTag4.equals(""))
        	textTag4Edit.setText(AppSettings.textTag4);
        return rootView;
    }
    public void saveTags(){
    	// A null rootView means onCreateView has not run and the fields are unset; returning
    	// leaves AppSettings unchanged.
    	if(rootView==null) return;
    	// Empty fields are stored as empty strings, so clearing a field clears the tag; these
    	// lines only assign static fields and write nothing to storage.
    	AppSettings.textTag1=textTag1Edit.getText().toString();
    	AppSettings.textTag2=textTag2Edit.getText().toString();
    	AppSettings.textTag3=textTag3Edit.getText().toString();
    	AppSettings.textTag4=textTag4Edit.getText().toString();
    	
    	// Titles are copied back the same way, including empty ones.
    	AppSettings.titleTag1=nameTag1Edit.getText().toString();
    	AppSettings.titleTag2=nameTag2Edit.getText().toString();
    	AppSettings.titleTag3=nameTag3Edit.getText().toString();
    	AppSettings.titleTag4=nameTag4Edit.getText().toString();
    }


}
