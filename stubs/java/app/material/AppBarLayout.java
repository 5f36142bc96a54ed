// Stand-in: material's AppBarLayout as the copied inset-listener branch of version.ContentAdapter reads it (its last insets and top inset are not public in the library).
package app.material;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.widget.LinearLayout;

import androidx.core.view.WindowInsetsCompat;

public abstract class AppBarLayout extends LinearLayout {
    public WindowInsetsCompat p;

    protected AppBarLayout(Context context) {
        super(context);
    }

    public abstract Drawable getStatusBarForeground();

    public abstract int getTopInset();
}
