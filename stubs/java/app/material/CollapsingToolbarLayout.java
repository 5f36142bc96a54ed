// Stand-in: material's CollapsingToolbarLayout as the copied inset-listener branch of events.store.MultiListener reads it (its last insets are private in the library).
package app.material;

import android.content.Context;
import android.widget.FrameLayout;

import androidx.core.view.WindowInsetsCompat;

public abstract class CollapsingToolbarLayout extends FrameLayout {
    public WindowInsetsCompat J;

    protected CollapsingToolbarLayout(Context context) {
        super(context);
    }
}
