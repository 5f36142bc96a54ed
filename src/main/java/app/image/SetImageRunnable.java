package app.image;

import app.cache.BitmapCacheHolder;
import app.menu.TaskRunnable;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.google.android.gms.internal.measurement.F1_2;

/**
 * Shows a thumbnail loaded off the UI thread by menu.TaskRunnable. The request's view (k) is
 * tagged with the key (l) it was bound to; a view rebound to another key meanwhile is left alone.
 * A loaded bitmap goes into the shared bitmap cache, so the next bind finds it there.
 */
public final class SetImageRunnable implements Runnable {
    public final TaskRunnable task;
    public Bitmap bitmap;

    public SetImageRunnable(TaskRunnable task) {
        this.task = task;
    }

    @Override
    public void run() {
        F1_2 request = (F1_2) this.task.context;
        ImageView view = (ImageView) request.k;
        String key = (String) request.l;
        if (key == null || !key.equals(view.getTag())) {
            return;
        }
        if (this.bitmap != null) {
            BitmapCacheHolder.instance.bitmapCache.put(key, this.bitmap);
        }
        view.setImageBitmap(this.bitmap);
    }
}
