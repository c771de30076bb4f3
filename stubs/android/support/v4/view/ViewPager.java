// Stand-in for the support library's ViewPager: a FrameLayout that holds every page fragment of
// its adapter and shows one of them at a time (no swiping).
package android.support.v4.view;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.support.v4.app.FragmentPagerAdapter;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class ViewPager extends FrameLayout {

    private FragmentPagerAdapter adapter;
    private final List<Fragment> pages = new ArrayList<>();
    private int currentItem = 0;

    public ViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Adds the adapter's page fragments into this view through the adapter's fragment manager, in
     * one transaction, and hides all but the current page. Pages already added by an earlier call
     * are kept; pages the new adapter no longer has are removed.
     */
    public void setAdapter(FragmentPagerAdapter newAdapter) {
        adapter = newAdapter;
        // A pager with no id gets a generated one here, where the library's FragmentPagerAdapter
        // throws IllegalStateException.
        if (getId() == NO_ID) {
            setId(generateViewId());
        }
        List<Fragment> newPages = new ArrayList<>();
        for (int i = 0; i < newAdapter.getCount(); i++) {
            newPages.add(newAdapter.getItem(i));
        }
        if (currentItem >= newPages.size()) {
            currentItem = 0;
        }

        FragmentManager manager = newAdapter.manager;
        FragmentTransaction transaction = manager.beginTransaction();
        for (Fragment old : pages) {
            if (!newPages.contains(old)) {
                transaction.remove(old);
            }
        }
        for (int i = 0; i < newPages.size(); i++) {
            Fragment page = newPages.get(i);
            if (!pages.contains(page)) {
                // A page left over from a restored instance is replaced by the new one.
                String tag = "pager:" + getId() + ":" + i;
                Fragment restored = manager.findFragmentByTag(tag);
                if (restored != null && !newPages.contains(restored)) {
                    transaction.remove(restored);
                }
                transaction.add(getId(), page, tag);
            }
            if (i == currentItem) {
                transaction.show(page);
            } else {
                transaction.hide(page);
            }
        }
        transaction.commitAllowingStateLoss();
        pages.clear();
        pages.addAll(newPages);
    }

    public FragmentPagerAdapter getAdapter() {
        return adapter;
    }

    /** Shows the page at item and hides the others; an index out of range is ignored. */
    public void setCurrentItem(int item) {
        // Out-of-range items are dropped here, whereas the library's ViewPager clamps them to the
        // first or last page.
        if (adapter == null || item < 0 || item >= pages.size()) {
            return;
        }
        currentItem = item;
        FragmentTransaction transaction = adapter.manager.beginTransaction();
        for (int i = 0; i < pages.size(); i++) {
            if (i == item) {
                transaction.show(pages.get(i));
            } else {
                transaction.hide(pages.get(i));
            }
        }
        transaction.commitAllowingStateLoss();
    }

    public int getCurrentItem() {
        return currentItem;
    }
}
