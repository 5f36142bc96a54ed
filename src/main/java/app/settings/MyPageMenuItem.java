package app.settings;

import jp.co.pelrono.gogakuplayer.R;

/**
 * The rows of the member menu, each with its label.
 */
public enum MyPageMenuItem {
    MY_PAGE(R.string.mypage_menu_my_page),
    MEMBER_INFORMATION_EDIT(R.string.mypage_menu_member_edit),
    MEMBER_WITHDRAW(R.string.mypage_menu_withdraw),
    LOGOUT(R.string.mypage_menu_logout);

    public final int label;

    MyPageMenuItem(int label) {
        this.label = label;
    }
}
