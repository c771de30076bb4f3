/*
 * Serves fragments to a pager in the order they were added. Each tab is labelled by an icon when
 * one exists at that position, and otherwise by its title string.
 */
package com.calvevel.messagescheduler;

import android.app.FragmentManager;
import android.graphics.drawable.Drawable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ImageSpan;

import java.util.ArrayList;
import java.util.List;

public class TabPagerAdapter extends FragmentPagerAdapter
{
    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();
    private final List<Drawable> icons = new ArrayList<>();

    public TabPagerAdapter(FragmentManager fm)
    {
        super(fm);
    }

    @Override
    public int getCount()
    {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position)
    {
        // Only addFragmentWithIcon adds to icons, so an icon lines up with its fragment's position
        // only if no plain addFragment call came first; a null icon falls back to the title.
        if (icons.size() > position && icons.get(position) != null)
        {
            Drawable image = icons.get(position);
            image.setBounds(0, 0, image.getIntrinsicWidth(), image.getIntrinsicHeight());
            // A one-space string whose single character is drawn as the image span, sized to the
            // drawable's intrinsic dimensions.
            SpannableString sb = new SpannableString(" ");
            ImageSpan imageSpan = new ImageSpan(image, ImageSpan.ALIGN_BOTTOM);
            sb.setSpan(imageSpan, 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            return sb;
        }
        return titles.get(position);
    }

    public void addFragment(Fragment fragment, String title)
    {
        fragments.add(fragment);
        titles.add(title);
    }

    public void addFragmentWithIcon(Fragment fragment, String title, Drawable icon)
    {
        fragments.add(fragment);
        titles.add(title);
        icons.add(icon);
    }

    @Override
    public Fragment getItem(int position)
    {
        return fragments.get(position);
    }
}
