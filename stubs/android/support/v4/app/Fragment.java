// Stand-in for the support library's Fragment: the platform's android.app.Fragment, whose fragment
// managers and transactions are the platform's too.
package android.support.v4.app;

public class Fragment extends android.app.Fragment {
}
