// Stand-in for the support library's ContextCompat under its full name: a_2 plus the full-name getters.
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class ContextCompat extends a.b.f.a.a_2 {

    public static int getColor(Context context, int colorId) {
        return a(context, colorId);
    }

    public static Drawable getDrawable(Context context, int drawableId) {
        return c(context, drawableId);
    }
}
