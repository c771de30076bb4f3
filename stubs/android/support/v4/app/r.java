// Stand-in for the support library's FragmentManager (short name r), wrapping android.app.FragmentManager.
package android.support.v4.app;

public class r {

    // The wrapped platform manager (public so the ViewPager stand-in can add its pages).
    public final android.app.FragmentManager manager;

    r(android.app.FragmentManager manager) {
        this.manager = manager;
    }

    // beginTransaction
    public F a() {
        return new F(manager.beginTransaction());
    }

    // findFragmentById
    public l a(int id) {
        return (l) manager.findFragmentById(id);
    }
}
