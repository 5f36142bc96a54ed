/*
 * Start screen that shows the AgreementFragment and then decides where to go. Its choices hinge on
 * whether u0_2.p(context) equals "0.0.0" and on the deep link parsed into the shared DEFAULT
 * object. In onCreate, a link that is anything other than a plain destination 10 sends the user
 * straight to MainActivity. Otherwise the activity waits for onPlaybackChanged, which opens
 * PlayerActivity, starts a startup task or closes. The navigated flag is set on each redirect so
 * that later playback callbacks are ignored.
 */
package jp.co.pelrono.gogakuplayer.start;

import static android.Manifest.permission.POST_NOTIFICATIONS;
import static android.text.TextUtils.isEmpty;
import static app.link.DeepLinkParser.DEFAULT;

import app.startup.AgreementFragment;
import app.startup.StartupDelayTask;
import app.startup.StartupInitTask;

import app.tasks.TaskRunnable;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ConnectPlayerActivity;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;

public class StartActivity extends ConnectPlayerActivity {

    public static final int NONE = 0;

    public long startTime = NONE;
    public boolean pending;
    /**
     * True once this activity has redirected elsewhere; while it is set, onPlaybackChanged returns
     * at once.
     */
    public boolean navigated;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // When the value is not "0.0.0" the base class's bindServices runs; otherwise
        // StartupDelayTask runs on a new thread with NONE.
        if (!u0_2.p(context).equals("0.0.0")) {
            bindServices();
        } else {
            new Thread(new StartupDelayTask(this, NONE)).start();
        }

        startTime = System.currentTimeMillis();

        // Asked only on API 33 and up, only in the "0.0.0" case, and only if not yet granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU &&
                u0_2.p(context).equals("0.0.0") &&
                checkSelfPermission(POST_NOTIFICATIONS) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{POST_NOTIFICATIONS}, NONE);
        }

        if (DEFAULT.parseIntent(getIntent())) {
            if (!u0_2.p(context).equals("0.0.0")) {
                // Mirror of the check in onPlaybackChanged: destination 10 with track "x" goes to
                // MainActivity, while destination 10 with empty category, contents and track stays
                // here to wait for playback.
                if (DEFAULT.destination != 10 ||
                        !isEmpty(DEFAULT.category) || !isEmpty(DEFAULT.contents) || !isEmpty(DEFAULT.track)) {
                    navigated = true;
                    startActivity(new Intent(context, MainActivity.class));
                    // finish() does not return, so the layout and fragment below are still set up.
                    finish();
                }
            }

            DEFAULT.restart = true;
        }

        RelativeLayout layout = new RelativeLayout(context);
        setContentView(layout);

        final Resources resources = getResources();

        RelativeLayout fragmentContainer = new RelativeLayout(context);
        fragmentContainer.setId(R.id.fragment_container);
        fragmentContainer.setBackgroundColor(resources.getColor(R.color.body_background));
        layout.addView(fragmentContainer, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        final FragmentManager fragmentManager = getSupportFragmentManager();
        final FragmentTransaction ft = fragmentManager.beginTransaction();
        ft.replace(R.id.fragment_container, new AgreementFragment(), AgreementFragment.class.getName());
        // commit() throws IllegalStateException after the state is saved; the fallback commits
        // anyway and may lose the transaction on restore.
        try {
            ft.commit();
        } catch (IllegalStateException unused) {
            ft.commitAllowingStateLoss();
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();

        unbindPlayer();
        unbindSpeechRate();
    }

    @Override
    public final void onPlaybackChanged(boolean playing, boolean afterRestart) {
        if (navigated) {
            return;
        }
        // Requires the value not to be "0.0.0" and playback to be on, plus either a restart or a
        // plain destination 10 link.
        if (!u0_2.p(context).equals("0.0.0") && playing &&
                (afterRestart || (DEFAULT.destination == 10 &&
                        isEmpty(DEFAULT.category) && isEmpty(DEFAULT.contents) && isEmpty(DEFAULT.track)))) {
            final Intent intent = new Intent(context, PlayerActivity.class)
                    .putExtra("play_back_track", true);
            startActivity(intent);
            F1_2.s(context).v(context.getString(R.string.param_play_button), "プレーヤー");
            finish();
            return;
        }
        final Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        if (fragment instanceof AgreementFragment) {
            final AgreementFragment agreementFragment = (AgreementFragment) fragment;
            if (!agreementFragment.isDetached()) {
                agreementFragment.animateAgreement(false, 0L);
            }

            if (u0_2.p(context).equals("0.0.0")) {
                // Set before the TaskRunnable thread starts so later playback callbacks return
                // early.
                navigated = true;
                new Thread(new TaskRunnable(this, agreementFragment, 12, false)).start();
            } else {
                new StartupInitTask(this).execute();
            }
        } else {
            finish();
        }
    }
}
