/*
 * Base activity that handles the audio/storage permission request, the screen density value and
 * status bar styling for its subclasses. requestStoragePermission stores the caller's Listener and
 * rationale flag. onRequestPermissionsResult, or onNegativeAction after an explanation dialog,
 * later reports the outcome to that Listener at most once and then clears it. onCreate must run
 * before the permission methods, because they read the context field it assigns. startService is
 * redirected through the application context, and a failure comes back as null.
 */
package jp.co.pelrono.gogakuplayer.base;

import app.emoji.InsetsListener;

import app.base.AppUtils;

import app.dialogs.AlertDialogFragment;
import app.dialogs.DialogCallback;

import androidx.core.content.ContextCompat;

import app.ui.Listener;

import app.viewcompat.LegacyWindowController;
import androidx.core.view.ViewCompat;
import app.viewcompat.WindowController30;

import app.window.AppInfoUtils;

import library.version.ContentAdapter;

import android.Manifest;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowInsets;
import android.view.WindowManager;

import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentActivity;

import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.WeakHashMap;

import jp.co.pelrono.gogakuplayer.R;

public class ActivityBase extends FragmentActivity implements DialogCallback  {

  public static final int UNSET = 0;
  /**
   * Ratio of the display's smallest current width to 640, set in onCreate; for example, 1080 px
   * gives 1.6875.
   */
  public float density;

  /** コンテキスト */
  public Context context;

  /**
   * Pending result receiver for a permission request. It is set in requestStoragePermission and
   * nulled right after it is called, so each request gets at most one answer.
   */
  public Listener permissionCallback;
  /**
   * When true, a denial the system will no longer explain reports false at once, instead of
   * recording never_ask_again and showing the explanation dialog.
   */
  public boolean showRationale = false;

  /**
   * Code passed to requestPermissions; onRequestPermissionsResult hands any other code to the
   * superclass.
   */
  private static final int PERMISSIONS_REQUEST_CODE = 100;
  /**
   * Code of the explanation dialog; onNegativeAction matches on it to deliver the deferred denial.
   */
  private static final int DIALOG_REQUEST_CODE_AUDIO_PERMISSION = 1001;

  /**
   * Chooses the permission by API level: READ_MEDIA_AUDIO from API 33 (TIRAMISU),
   * WRITE_EXTERNAL_STORAGE below that. It reads the context field, so onCreate must have run.
   */
  public final boolean hasStoragePermission() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
            ? (ContextCompat.checkSelfPermission(context, Manifest.permission.READ_MEDIA_AUDIO) == PackageManager.PERMISSION_GRANTED)
            : (ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED);
  }

  /**
   * If the permission is already granted, the callback gets true at once and permissionCallback is
   * left untouched; a null callback simply gets no answer. Otherwise any earlier pending callback
   * is overwritten.
   */
  public final void requestStoragePermission(boolean show_rationale, Listener callback) {

    if (hasStoragePermission()) {
      if(null!=callback){
        callback.onResult(true);
      }
    }else{
      permissionCallback = callback;
      showRationale = show_rationale;

      // Requests the same permission hasStoragePermission checks, so the two stay consistent.
      ActivityCompat.requestPermissions(this,(Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
              ? new String[]{Manifest.permission.READ_MEDIA_AUDIO}
              : new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}),
              PERMISSIONS_REQUEST_CODE);
    }
  }

  @Override
  public void onNegativeAction(int request_code, FragmentActivity activity) {
    // Delivers the false result that was deferred when a denial ended in the explanation dialog;
    // other request codes are ignored.
    switch (request_code) {
      case DIALOG_REQUEST_CODE_AUDIO_PERMISSION:
        if(null!=permissionCallback){
          permissionCallback.onResult(false);
          permissionCallback = null;
        }
        break;
    }
  }

  /**
   * Does nothing, so a callback deferred to the dialog stays pending when the primary button is
   * used.
   */
  @Override public void onPrimaryAction(int request_code, final FragmentActivity activity) {
  }

  @Override public void onItemAction(int request_code, int which, FragmentActivity activity) {
  }

  @Override public void onItemResult(int request_code, int which, Bundle bundle) {
  }

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    context = getApplicationContext();
    u0_2.E0(context,getResources().getConfiguration().uiMode);

    //スマホの幅を取得
    Point sizeX = new Point();
    Point sizeY = new Point();
    ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getCurrentSizeRange(sizeX, sizeY);
    // Uses the smallest width reported by getCurrentSizeRange, so the value stays the same across
    // orientations.
    density= (float)sizeX.x/640;

    View content = findViewById(android.R.id.content);
    InsetsListener insetsListener = new InsetsListener(15, this);
    ViewCompat.setOnApplyWindowInsetsListener(content, insetsListener);

    final int statusBar;
    // Night mode off picks the light status bar color; any other night setting picks the dark one.
    if((context.getResources().getConfiguration().uiMode&Configuration.UI_MODE_NIGHT_MASK) == Configuration.UI_MODE_NIGHT_NO) {
      statusBar = R.color.status_bar;
    } else {
      statusBar = R.color.dark_status_bar;
    }
    // From API 35 the color is painted on the decor view background and the status bars are hidden
    // and shown again through the insets controller; below API 35 it is set with
    // setStatusBarColor.
    if (Build.VERSION.SDK_INT >= 35) {
      final Window window=getWindow();
      ContentAdapter holder = new ContentAdapter(getWindow().getDecorView());
      AppInfoUtils windowController;
      // WindowController30 takes the window's insets controller, which exists from API 30 (R);
      // lower levels use LegacyWindowController with the window.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowController30 controller30 = new WindowController30(window.getInsetsController(), holder);
        windowController = controller30;
        controller30.window = window;
      } else {
        windowController = new LegacyWindowController(window, holder);
      }
      windowController.setLightStatusBars(true);
      getWindow().getDecorView().setBackgroundColor(ContextCompat.getColor(this, statusBar));
      getWindow().getInsetsController().hide(WindowInsets.Type.statusBars());
      getWindow().getInsetsController().show(WindowInsets.Type.statusBars());
    }else{
      final Window window=getWindow();
      ContentAdapter holder = new ContentAdapter(getWindow().getDecorView());
      AppInfoUtils windowController;
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        WindowController30 controller30 = new WindowController30(window.getInsetsController(), holder);
        windowController = controller30;
        controller30.window = window;
      } else {
        windowController = new LegacyWindowController(window, holder);
      }
      windowController.setLightStatusBars(true);
      window.setStatusBarColor(ContextCompat.getColor(this, statusBar));
    }
  }

  @Override
  public final ComponentName startService (Intent intent){
    try {
      return context.startService(intent);
    }catch (Exception ignore){}
    return null;
  }

  @Override
  public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
    if (requestCode == PERMISSIONS_REQUEST_CODE) {  // 要求コードの確認

      // An empty grantResults, as on a cancelled request, also falls into the denial branch.
      if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {  // 結果が一つ(音声ファイルが対象のみの)かつ、許可されたの場合
        if (null!=permissionCallback) {
          permissionCallback.onResult(true);
          permissionCallback = null;
        }
      } else {
        // 要求したものと同じ権限で確認する
        String requestedPermission = Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU
                ? Manifest.permission.READ_MEDIA_AUDIO
                : Manifest.permission.WRITE_EXTERNAL_STORAGE;
        // The system would still explain this permission, so the denial is reported as false at
        // once.
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, requestedPermission)) {
          if (null != permissionCallback) {
            permissionCallback.onResult(false);
            permissionCallback = null;
          }
        }else {
          // The system will no longer explain the request; with showRationale set, the caller just
          // gets false.
          if(showRationale){
            if (null != permissionCallback) {
              permissionCallback.onResult(false);
              permissionCallback = null;
            }
          }else{
            // Otherwise never_ask_again is recorded and the dialog is shown. The method returns
            // with permissionCallback still set, so onNegativeAction can answer it later.
            u0_2.G(context).edit().putBoolean("never_ask_again", true).commit();
            AppUtils.showDialog(getSupportFragmentManager(), "DIALOG_UTILS_TAG",
                    AlertDialogFragment.newInstance(
                            DIALOG_REQUEST_CODE_AUDIO_PERMISSION,
                            null,
                            context.getString(R.string.audio_downlaod_permission_error),
                            context.getString(R.string.audio_downlaod_permission_button),
                            null,
                            true));
            F1_2.s(context).v(context.getString(R.string.ap_sub_title_security), "error_a_27");
            return;
          }
        }
      }
    } else {
      super.onRequestPermissionsResult(requestCode,permissions,grantResults);
    }
  }
}
