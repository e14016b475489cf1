// Stand-in for the appcompat-v7 class that Glide 4.9 links: drawables through ContextCompat.
package android.support.v7.content.res;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

public final class AppCompatResources {
    public static Drawable getDrawable(Context context, int resId) {
        return ContextCompat.getDrawable(context, resId);
    }
}
