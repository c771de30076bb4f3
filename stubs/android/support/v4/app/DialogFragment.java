// Stand-in for the support library's DialogFragment under its full name; everything comes from h.
package android.support.v4.app;

public class DialogFragment extends h {
}
