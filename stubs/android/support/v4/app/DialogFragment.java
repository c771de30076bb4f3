// Stand-in for the support library's DialogFragment: the platform's android.app.DialogFragment.
package android.support.v4.app;

/**
 * Extends the platform class, not this package's Fragment as the support library does.
 */
public class DialogFragment extends android.app.DialogFragment {
}
