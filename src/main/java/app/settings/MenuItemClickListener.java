/*
 * Turns a tap on a my-page menu row into an F1_2 call and then either a confirmation dialog or a
 * screen change. The row position is mapped to a MyPageMenuItem through the adapter, and the
 * switch picks the action. The three link items show an AlertDialogFragment whose request code is
 * 403, 404 or 405. MyPageMenuFragment.onNegativeAction maps those same ids to URLs. LOGOUT instead
 * hands a new WithdrawFragment to the RootTabFragment.
 */
package app.settings;

import jp.co.pelrono.gogakuplayer.R;
import android.view.View;
import android.widget.AdapterView;

import androidx.fragment.app.FragmentManager;

import app.base.AppUtils;
import app.billing.sync.RootTabFragment;
import app.dialogs.AlertDialogFragment;
import com.google.android.gms.internal.measurement.F1_2;

public final class MenuItemClickListener implements AdapterView.OnItemClickListener {
    public final MyPageMenuFragment fragment;
    public final MyPageMenuAdapter menuAdapter;
    public final FragmentManager fragmentManager;
    public final RootTabFragment listener;

    public MenuItemClickListener(MyPageMenuFragment fragment, MyPageMenuAdapter menuAdapter, FragmentManager fragmentManager, RootTabFragment listener) {
        this.fragment = fragment;
        this.menuAdapter = menuAdapter;
        this.fragmentManager = fragmentManager;
        this.listener = listener;
    }

    @Override
    public final void onItemClick(AdapterView parent, View view, int position, long id) {
        // The position indexes the adapter's item list, so it must be in range of that list.
        // MyPageMenuFragment fills it with four items, so positions 0 to 3 map to MY_PAGE,
        // MEMBER_INFORMATION_EDIT, MEMBER_WITHDRAW and LOGOUT.
        MyPageMenuItem item = menuAdapter.getMenuItem(position);

        switch (item) {
            case MY_PAGE:
            case MEMBER_INFORMATION_EDIT:
                // MY_PAGE and MEMBER_INFORMATION_EDIT share one branch, and only MY_PAGE sends the
                // extra screen event before the shared button event.
                if (item == MyPageMenuItem.MY_PAGE) {
                    F1_2.s(fragment.context).v(fragment.context.getString(R.string.screen), "event_a_30");
                }
                F1_2.s(fragment.context).v(fragment.context.getString(R.string.button), item == MyPageMenuItem.MY_PAGE ? "マイページへ" : "会員情報の編集");

                // For example, a tap on MEMBER_INFORMATION_EDIT gives 404, which
                // MyPageMenuFragment turns into the url_edit_mypage link.
                int requestCode = 0;
                if (item == MyPageMenuItem.MY_PAGE) {
                    requestCode = 403;
                } else {
                    requestCode = 404;
                }

                AlertDialogFragment dialog = AlertDialogFragment.newInstance(requestCode,
                        null, fragment.context.getString(R.string.external_resource),
                        fragment.context.getString(R.string.okay),
                        fragment.context.getString(R.string.cancel), true);
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", dialog);

                F1_2.s(fragment.context).v(fragment.context.getString(R.string.screen), "event_a_31");
                break;

            case MEMBER_WITHDRAW:
                F1_2.s(fragment.context).v(fragment.context.getString(R.string.button), "退会の手続きへ");

                AlertDialogFragment dialog2 = AlertDialogFragment.newInstance(405, null,
                        fragment.context.getString(R.string.external_resource), fragment.context.getString(R.string.okay),
                        fragment.context.getString(R.string.cancel), true);
                AppUtils.showDialog(fragmentManager, "DIALOG_UTILS_TAG", dialog2);

                F1_2.s(fragment.context).v(fragment.context.getString(R.string.screen), "event_a_31");
                break;

            // Unlike the other items, LOGOUT shows no dialog and sends no screen event; it passes
            // a new WithdrawFragment to replaceFragment on the root tab.
            case LOGOUT:
                F1_2.s(fragment.context).v(fragment.context.getString(R.string.button), "ログアウトする");

                WithdrawFragment withdrawFragment = new WithdrawFragment();
                listener.replaceFragment(withdrawFragment);
                break;
        }
    }
}
