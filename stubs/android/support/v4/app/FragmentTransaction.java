// Stand-in for the support library's FragmentTransaction under its full name: F with replace and commit.
package android.support.v4.app;

public class FragmentTransaction extends F {

    FragmentTransaction(android.app.FragmentTransaction transaction) {
        super(transaction);
    }

    public FragmentTransaction replace(int containerViewId, l fragment, String tag) {
        b(containerViewId, fragment, tag);
        return this;
    }

    public int commit() {
        return a();
    }
}
