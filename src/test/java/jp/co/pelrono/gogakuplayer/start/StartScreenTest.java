/*
 * Launches StartActivity under Robolectric with native graphics against a local publisher server,
 * started before the test and stopped after it. It checks that a fragment was added under the
 * AgreementFragment class name as its tag. It then prints the visible view tree and renders the
 * screen into a PNG, placed in the directory named by the screen.dir system property, or target
 * when that is unset.
 */
package jp.co.pelrono.gogakuplayer.start;

import static org.junit.Assert.assertNotNull;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;

import app.startup.AgreementFragment;
import jp.co.pelrono.gogakuplayer.testing.PublisherApi;

/**
 * Starts the app the way its host here runs it: Robolectric launches the launcher activity
 * StartActivity, with the publisher stand-in server and the speech-rate stand-in library, and the
 * screen is printed (texts and buttons of its view tree) and drawn to target/start-screen.png.
 * README: mvn -B test -Dtest=StartScreenTest
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartScreenTest {
    private HttpServer server;

    @Before
    public void startServer() throws Exception {
        server = PublisherApi.start();
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    @Test
    public void launchShowsTheAgreementScreen() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        // Idles the main looper so posted fragment transactions run before the fragment is looked
        // up.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(activity.getSupportFragmentManager().findFragmentByTag(AgreementFragment.class.getName()));
        View root = activity.getWindow().getDecorView();
        print(root, "");
        // Measures and lays out the decor view at exactly 1080 by 1920 pixels, the same size as
        // the bitmap. Drawing an unmeasured tree would give an empty image.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 1080, 1920);
        Bitmap bitmap = Bitmap.createBitmap(1080, 1920, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File(System.getProperty("screen.dir", "target"), "start-screen.png");
        try (FileOutputStream out = new FileOutputStream(png)) {
            // PNG is lossless, so the quality value of 100 has no effect on the output.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen drawn to " + png.getAbsolutePath());
    }

    /**
     * Prints each visible view's simple class name, adding its text in quotes for a TextView and
     * indenting two more spaces per level. A view that is not VISIBLE is skipped together with all
     * of its children.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), indent + "  ");
            }
        }
    }
}
