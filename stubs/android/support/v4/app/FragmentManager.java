// Stand-in for the support library's FragmentManager under its full name: r plus beginTransaction.
package android.support.v4.app;

public class FragmentManager extends r {

    FragmentManager(android.app.FragmentManager manager) {
        super(manager);
    }

    public FragmentTransaction beginTransaction() {
        return new FragmentTransaction(manager.beginTransaction());
    }
}
