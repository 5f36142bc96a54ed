package jp.co.pelrono.gogakuplayer;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.robolectric.RuntimeEnvironment;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The resources that aapt builds from src/main/res reach the app under Robolectric through R. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResourcesTest {
    @Test
    public void appNameResolvesThroughR() {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("語学プレーヤー", app.getString(R.string.app_name));
    }
}
