/*
 * Callback contract the dialogs call into: button presses map to onPrimaryAction or
 * onNegativeAction, list taps to onItemAction then onItemResult.
 */
package app.dialogs;

import android.os.Bundle;

import androidx.fragment.app.FragmentActivity;

public interface DialogCallback {

    void onPrimaryAction(int requestCode, FragmentActivity activity);

    void onNegativeAction(int requestCode, FragmentActivity activity);

    void onItemResult(int requestCode, int which, Bundle arguments);

    void onItemAction(int requestCode, int which, FragmentActivity activity);
}
