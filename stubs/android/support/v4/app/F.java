// Stand-in for the support library's FragmentTransaction (short name F), wrapping android.app.FragmentTransaction.
package android.support.v4.app;

public class F {

    final android.app.FragmentTransaction transaction;

    F(android.app.FragmentTransaction transaction) {
        this.transaction = transaction;
    }

    // replace
    public F b(int containerViewId, l fragment, String tag) {
        transaction.replace(containerViewId, fragment, tag);
        return this;
    }

    // commit
    public int a() {
        return transaction.commit();
    }
}
