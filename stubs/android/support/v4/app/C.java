// Stand-in for the support library's FragmentPagerAdapter (short name C): the pages of a ViewPager.
package android.support.v4.app;

public abstract class C {

    // The manager the pages are added with (read by the ViewPager stand-in).
    public final r manager;

    public C(r manager) {
        this.manager = manager;
    }

    // getCount
    public abstract int a();

    // getPageTitle
    public CharSequence a(int position) {
        return null;
    }

    // getItem
    public abstract l c(int position);
}
