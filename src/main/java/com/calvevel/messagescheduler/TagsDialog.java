/*
 * Offers four user-defined text tags plus date and hour placeholders, and sends the chosen one to
 * the target fragment set on this dialog. Button captions and the inserted texts both come from
 * AppSettings. Each of the four custom buttons gets a listener only when its text is set, so a
 * button without text does nothing when pressed. The date, hour and close buttons always get
 * listeners.
 */
package com.calvevel.messagescheduler;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;

import com.calvevel.messagescheduler.premium.R;

public class TagsDialog extends DialogFragment
{
    Dialog dialog;
    Button tagButtonOne, tagButtonTwo, tagButtonThree, tagButtonFour;

    @Override
    public void onResume()
    {
        super.onResume();

        // size the dialog window
        int width = getResources().getDimensionPixelSize(R.dimen.dialog_width);
        int height = getResources().getDimensionPixelSize(R.dimen.dialog_height_high);

        // Sizes the window from dimension resources each time the dialog resumes, when its window
        // exists.
        getDialog().getWindow().setLayout(width, height);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View result = inflater.inflate(R.layout.dialog_tags, container);

        getDialog().setTitle(getResources().getString(R.string.dialog_title_tags));
        dialog = getDialog();
        // Requested before this method returns the view, because a window feature must be
        // requested before content is set; the title set above therefore shows no title bar.
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        tagButtonOne = (Button) result.findViewById(R.id.button_tag_1);
        tagButtonTwo = (Button) result.findViewById(R.id.button_tag_2);
        tagButtonThree = (Button) result.findViewById(R.id.button_tag_3);
        tagButtonFour = (Button) result.findViewById(R.id.button_tag_4);

        // A caption from AppSettings replaces the layout's text only when it is non-null and
        // non-empty.
        if (AppSettings.titleTag1 != null && !AppSettings.titleTag1.equals(""))
            tagButtonOne.setText(AppSettings.titleTag1);

        if (AppSettings.titleTag2 != null && !AppSettings.titleTag2.equals(""))
            tagButtonTwo.setText(AppSettings.titleTag2);

        if (AppSettings.titleTag3 != null && !AppSettings.titleTag3.equals(""))
            tagButtonThree.setText(AppSettings.titleTag3);

        if (AppSettings.titleTag4 != null && !AppSettings.titleTag4.equals(""))
            tagButtonFour.setText(AppSettings.titleTag4);

        // Whether a listener is attached depends on the tag text, not the caption, so a button can
        // show a custom caption and still do nothing.
        if (AppSettings.textTag1 != null && !AppSettings.textTag1.equals(""))
            tagButtonOne.setOnClickListener(new TagOneClickListener(this));

        if (AppSettings.textTag2 != null && !AppSettings.textTag2.equals(""))
            tagButtonTwo.setOnClickListener(new TagTwoClickListener(this));

        if (AppSettings.textTag3 != null && !AppSettings.textTag3.equals(""))
            tagButtonThree.setOnClickListener(new TagThreeClickListener(this));

        if (AppSettings.textTag4 != null && !AppSettings.textTag4.equals(""))
            tagButtonFour.setOnClickListener(new TagFourClickListener(this));

        Button tagButtonDate = (Button) result.findViewById(R.id.button_tag_date);
        tagButtonDate.setOnClickListener(new DateTagClickListener(this));

        Button tagButtonHour = (Button) result.findViewById(R.id.button_tag_hour);
        tagButtonHour.setOnClickListener(new HourTagClickListener(this));

        Button koButton = (Button) result.findViewById(R.id.button_ko);
        // Dismisses without sending anything back.
        koButton.setOnClickListener(new DismissClickListener(this));

        return result;
    }

    /**
     * Results sent to this dialog are ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
    }

    @Override
    public void onDismiss(DialogInterface dialog)
    {
        super.onDismiss(dialog);
    }

}
