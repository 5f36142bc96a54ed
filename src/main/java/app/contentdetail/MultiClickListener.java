/*
 * Shared click handler whose type picks both the branch and the class that target is cast to. The
 * branches cover: content-detail download or replay, a u_2 from the material date picker package,
 * clearing a c_2 text field, an h_2 action, flipping password masking, an external-browser confirm
 * on MainActivity, and a PlaylistFragment background job. A target of the wrong class for its type
 * fails with ClassCastException at the cast. Each branch acts at once on the calling thread,
 * except the playlist one, which hands its work to single-thread executors behind loading dialogs.
 */
package app.contentdetail;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.Editable;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import com.google.android.material.datepicker.u_2;
import com.google.android.material.textfield.c_2;
import com.google.android.material.textfield.h_2;
import com.google.android.material.textfield.s_2;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import app.dialogs.AlertDialogFragment;
import app.dialogs.MessageDialogFragment;
import app.base.AppUtils;
import app.link.DeepLinkParser;
import app.menu.TaskRunnable;
import app.messaging2.MessagingTask;
import app.playlist2.FinishHandler;
import app.playlist2.PlaylistFragment;
import app.playlist2.PlaylistSelection;
import jp.co.pelrono.gogakuplayer.core.MainActivity;
import jp.co.pelrono.gogakuplayer.player.PlayerActivity;
import jp.co.pelrono.gogakuplayer.start.StartActivity;

public final class MultiClickListener implements View.OnClickListener {
    public final int type;
    /**
     * Cast to a class chosen by type: 0 ContentDetailFragment, 1 u_2, 2 c_2, 3 h_2, 4 s_2, 5
     * MainActivity, and any other value PlaylistFragment.
     */
    public final Object target;

    public MultiClickListener(int i, Object object) {
        this.type = i;
        this.target = object;
    }

    @Override
    public void onClick(View view) {
        switch (this.type) {
            case 0:
                ContentDetailFragment contentDetailFragment = (ContentDetailFragment) this.target;
                // A downloaded trial restarts through a VIEW intent to StartActivity; the static
                // restartRequested flag on PlayerActivity is set first.
                if (contentDetailFragment.trialDownloaded) {
                    PlayerActivity.restartRequested = true;
                    DeepLinkParser parser = DeepLinkParser.DEFAULT;
                    // With category A and contents 12, the query becomes
                    // category=A&contents=12&restart=true.
                    Uri parse = Uri.parse("gogakuplayer://tracklist?category=" + contentDetailFragment.content.contentsCategory
                            + "&contents=" + contentDetailFragment.content.contentsId + "&restart=true");
                    Intent intent = new Intent(contentDetailFragment.context, StartActivity.class);
                    intent.setAction("android.intent.action.VIEW");
                    intent.setData(parse);
                    contentDetailFragment.startActivity(intent);
                }
                else {
                    // Otherwise the fixed download prompt, alert 1008, is shown only when content
                    // is set and the item is neither current nor queued.
                    if (!(contentDetailFragment.content == null || contentDetailFragment.isCurrent || contentDetailFragment.queued)) {
                        FragmentManager fragmentManager = contentDetailFragment.getFragmentManager();
                        String str = "ダウンロードをしますか?";
                        String str2 = contentDetailFragment.context.getString(2131755445);
                        String str3 = contentDetailFragment.context.getString(2131755109);
                        AlertDialogFragment dialog = AlertDialogFragment.newInstance(1008, null, str, str2, str3, true);
                        String str4 = "DIALOG_UTILS_TAG";
                        AppUtils.showDialog(fragmentManager, str4, dialog);
                    }
                }
                return;
            case 1:
                u_2 picker = (u_2) this.target;
                // J is enabled from the selection state before H is toggled; w then flips, with 1
                // becoming 0 and any other value becoming 1, before q and p run.
                picker.J.setEnabled(picker.m().isSelectionComplete());
                picker.H.toggle();
                picker.w = picker.w == 1 ? 0 : 1;
                picker.q(picker.H);
                picker.p();
                return;
            case 2:
                c_2 clearTextDelegate = (c_2) this.target;
                EditText editText = clearTextDelegate.i;
                // With no EditText bound nothing happens, q included; a null Editable skips only
                // the clear.
                if (editText != null) {
                    Editable text = editText.getText();
                    if (text != null) {
                        text.clear();
                    }
                    clearTextDelegate.q();
                }
                return;
            case 3:
                ((h_2) this.target).u();
                return;
            case 4:
                s_2 toggleDelegate = (s_2) this.target;
                TextView textView = toggleDelegate.f;
                if (textView != null) {
                    // The selection end is read before the transformation swap and put back
                    // afterwards; a negative value, which TextView returns when there is no
                    // selection, is not restored.
                    int selectionEnd = textView.getSelectionEnd();
                    TextView textView2 = toggleDelegate.f;
                    // Password masking is removed if present and applied otherwise, so each click
                    // flips it.
                    if (textView2 != null && textView2.getTransformationMethod() instanceof PasswordTransformationMethod) {
                        toggleDelegate.f.setTransformationMethod(null);
                    }
                    else {
                        toggleDelegate.f.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    if (selectionEnd >= 0) {
                        toggleDelegate.f.setSelection(selectionEnd);
                    }
                    toggleDelegate.q();
                }
                return;
            case 5:
                MainActivity mainActivity = (MainActivity) this.target;
                int i2 = MainActivity.NO_VALUE;
                FragmentManager fn = mainActivity.getSupportFragmentManager();
                String str5 = "外部ブラウザで表示します。\nよろしいですか？";
                String str6 = mainActivity.context.getString(2131755445);
                String str7 = mainActivity.context.getString(2131755109);
                // Alert 1102 carries a fixed Japanese confirmation text rather than a resource
                // string.
                AlertDialogFragment fragment = AlertDialogFragment.newInstance(1102, null, str5, str6, str7, true);
                String str10 = "DIALOG_UTILS_TAG";
                AppUtils.showDialog(fn, str10, fragment);
                return;
            default:
                PlaylistFragment playlistFragment = (PlaylistFragment) this.target;
                FragmentManager fragmentManager2 = playlistFragment.getFragmentManager();
                FragmentActivity activity = playlistFragment.getActivity();
                // All three must be present; the activity is then cast to MainActivity.
                if (fragmentManager2 != null && activity != null && playlistFragment.adapter != null) {
                    MainActivity mainActivity2 = (MainActivity) activity;
                    ExecutorService executor = playlistFragment.executor;
                    // A live executor blocks this branch, so repeated clicks start nothing until
                    // the executor is null or shut down.
                    if (executor == null || executor.isShutdown()) {
                        String str12 = "DIALOG_UTILS_LOADING_TAG";
                        MessageDialogFragment fragment2 = MessageDialogFragment.newInstance(null);
                        // The first loading dialog is kept in listener, and editing is cleared
                        // before MessagingTask type 6 is queued.
                        playlistFragment.listener = fragment2;
                        AppUtils.showDialog(fragmentManager2, str12, fragment2);
                        PlaylistSelection.editing = false;
                        playlistFragment.executor = Executors.newSingleThreadExecutor();
                        MessagingTask messagingTask = new MessagingTask(playlistFragment, mainActivity2, fragmentManager2, 6);
                        // Submitting a Thread uses it only as a Runnable: its run executes on the
                        // executor's thread, and the Thread itself is never started.
                        playlistFragment.executor.submit(new Thread(messagingTask));
                        Context context = playlistFragment.context;
                        FinishHandler finishHandler = new FinishHandler(playlistFragment, 2);
                        MessageDialogFragment fragment3 = MessageDialogFragment.newInstance(null);
                        // A second loading dialog under the same tag goes to TaskRunnable type 15
                        // together with FinishHandler type 2.
                        AppUtils.showDialog(fragmentManager2, str12, fragment3);
                        TaskRunnable taskRunnable = new TaskRunnable(context, fragmentManager2, fragment3, finishHandler, 15);
                        ExecutorService taskExecutor = Executors.newSingleThreadExecutor();
                        taskExecutor.execute(taskRunnable);
                        // Calling shutdown after execute lets the queued task finish while
                        // refusing more, so this executor ends with its single task.
                        taskExecutor.shutdown();
                    }
                }
                return;
        }
    }
}
