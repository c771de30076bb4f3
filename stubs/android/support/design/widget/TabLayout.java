// Stand-in for the design library's TabLayout: a horizontal row with one tab per ViewPager page,
// showing the page title; tapping a tab selects it and switches the pager to that page.
package android.support.design.widget;

import android.content.Context;
import android.graphics.Typeface;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class TabLayout extends LinearLayout {

    private final List<Tab> tabs = new ArrayList<>();
    private ViewPager pager;

    public TabLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
    }

    /** Builds one tab per page of the pager's adapter and selects the pager's current page. */
    public void setupWithViewPager(ViewPager viewPager) {
        pager = viewPager;
        removeAllViews();
        tabs.clear();
        FragmentPagerAdapter adapter = viewPager.getAdapter();
        int count = adapter == null ? 0 : adapter.getCount();
        for (int i = 0; i < count; i++) {
            TextView view = new TextView(getContext());
            // The title may be a SpannableString holding an ImageSpan icon; TextView draws it as is.
            view.setText(adapter.getPageTitle(i));
            view.setGravity(Gravity.CENTER);
            view.setPadding(8, 16, 8, 16);
            view.setClickable(true);
            Tab tab = new Tab(this, i, view);
            view.setOnClickListener(new TabClick(tab));
            tabs.add(tab);
            addView(view, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        if (count > 0) {
            // Selection changes only here and on tab clicks, because no page-change listener is
            // added to the pager. Unlike the library, the tabs do not follow a page set through
            // the pager.
            showSelected(viewPager.getCurrentItem());
        }
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // An index out of range throws IndexOutOfBoundsException here; the design library's
        // TabLayout returns null instead.
        return tabs.get(index);
    }

    private void select(int position) {
        showSelected(position);
        if (pager != null) {
            pager.setCurrentItem(position);
        }
    }

    // The selected tab is fully opaque and bold; the others are dimmed.
    private void showSelected(int position) {
        for (Tab tab : tabs) {
            boolean selected = tab.position == position;
            tab.view.setSelected(selected);
            tab.view.setAlpha(selected ? 1f : 0.6f);
            tab.view.setTypeface(null, selected ? Typeface.BOLD : Typeface.NORMAL);
        }
    }

    public static class Tab {

        private final TabLayout parent;
        private final int position;
        private final TextView view;

        private Tab(TabLayout parent, int position, TextView view) {
            this.parent = parent;
            this.position = position;
            this.view = view;
        }

        public void select() {
            parent.select(position);
        }
    }

    private static class TabClick implements View.OnClickListener {

        private final Tab tab;

        TabClick(Tab tab) {
            this.tab = tab;
        }

        @Override
        public void onClick(View v) {
            tab.select();
        }
    }
}
