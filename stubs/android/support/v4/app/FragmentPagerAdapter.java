// Stand-in for the support library's FragmentPagerAdapter: the pages of a ViewPager.
package android.support.v4.app;

import android.app.FragmentManager;

/**
 * Not a PagerAdapter here; it has no instantiateItem or notifyDataSetChanged.
 */
public abstract class FragmentPagerAdapter {

    // The manager the pages are added with (read by the ViewPager stand-in).
    public final FragmentManager manager;

    public FragmentPagerAdapter(FragmentManager manager) {
        this.manager = manager;
    }

    public abstract int getCount();

    public CharSequence getPageTitle(int position) {
        return null;
    }

    public abstract Fragment getItem(int position);
}
