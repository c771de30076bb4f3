// Stand-in for the support library's ContextCompat (short name a_2), written on the platform Context.
package a.b.f.a;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class a_2 {

    // getColor
    public static int a(Context context, int colorId) {
        return context.getColor(colorId);
    }

    // getDrawable
    public static Drawable c(Context context, int drawableId) {
        return context.getDrawable(drawableId);
    }
}
