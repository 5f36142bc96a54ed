/*
 * Builds the login screen in code: a vertical layout with a header above a body container, and a
 * LoginFormFragment placed in the body on first creation. The body container's id is the one
 * lookup key. The back key and the header's primary and negative actions each find the fragment
 * currently held there and forward to it when it is a BaseFragment. Back presses the fragment does
 * not consume fall through to the default activity handling, while header actions are dropped when
 * no BaseFragment is shown.
 */
package jp.co.pelrono.gogakuplayer.login;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import jp.co.pelrono.gogakuplayer.R;
import jp.co.pelrono.gogakuplayer.base.ActivityBase;
import jp.co.pelrono.gogakuplayer.core.HeaderLayout;

import app.base.BaseFragment;

import app.account.LoginFormFragment;

/**
 * ログインアクティビティ
 */
public class LoginActivity extends ActivityBase {

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        Resources res = getResources();

        // The views are built in code with the context field from ActivityBase, so no layout
        // resource is inflated.
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        {
            HeaderLayout headerLayout = new HeaderLayout(context);
            headerLayout.setId(R.id.login_b_h);
            layout.addView(headerLayout);
        }
        {
            RelativeLayout bodyLayout = new RelativeLayout(context);
            bodyLayout.setId(R.id.body_layout);
            bodyLayout.setBackgroundColor(res.getColor(R.color.body_background_color));
            // MATCH_PARENT lets the body take all the space left below the header, which is where
            // every fragment of this screen is shown.
            layout.addView(bodyLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        }
        setContentView(layout);

        // 初期画面を設定
        if (savedInstanceState == null) {
            // Runs only on a fresh start: after recreation the fragment manager restores whatever
            // fragment was in the body, and adding a new form here would replace it.
            // commitAllowingStateLoss lets the commit proceed even if state has already been
            // saved.
            getSupportFragmentManager().beginTransaction()
                    .replace(R.id.body_layout, new LoginFormFragment())
                    .commitAllowingStateLoss();
        }
    }


    /**
     * 端末キー押下
     */
    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {

        // [BACK]のとき
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            FragmentManager fm = getSupportFragmentManager();
            if (fm != null) {
                Fragment fragment = fm.findFragmentById(R.id.body_layout);
                if (fragment instanceof BaseFragment) {
                    // True from handleBack means the fragment consumed the key, so the activity
                    // reports it handled and the default back handling below never runs.
                    if (((BaseFragment) fragment).handleBack()) {
                        return true;
                    }
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * ヘッダープライマリーアクション
     */
    @Override
    public final void onPrimaryAction(int firstAction, FragmentActivity activity) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            // Same lookup as for the back key; a body holding no fragment, or one that is not a
            // BaseFragment, makes the header action do nothing.
            Fragment fragment = fm.findFragmentById(R.id.body_layout);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onPrimaryAction(firstAction, activity);
            }
        }
    }

    /**
     * ヘッダーナガティブアクション
     */
    @Override
    public final void onNegativeAction(int secondAction, FragmentActivity activity) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm != null) {
            Fragment fragment = fm.findFragmentById(R.id.body_layout);
            if (fragment instanceof BaseFragment) {
                ((BaseFragment) fragment).onNegativeAction(secondAction, activity);
            }
        }
    }
}
