/*
 * Input connection wrapper that turns content committed by an input method, such as an image, into
 * a ClipData-based payload. It delivers that payload to the editor's AppCompatEditText through
 * ViewCompat.performReceiveContent. When the editor leaves content unconsumed, the call goes to
 * the wrapped connection's commitContent with the original arguments.
 */
package app.input;

import app.emoji.PlayerHolder;

import app.events.store.MultiListener;

import contentinfo.ContentInfoBuilder;
import contentinfo.ContentInfoBuilderImpl;
import androidx.core.view.ViewCompat;

import library.version.ContentAdapter;

import android.content.ClipData;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.view.inputmethod.InputContentInfo;

import androidx.appcompat.widget.AppCompatEditText;

public final class ContentCommitConnection extends InputConnectionWrapper {
	public final PlayerHolder editor;

	public ContentCommitConnection(InputConnection inputConnection, PlayerHolder playerHolder) {
		super(inputConnection, false);
		this.editor = playerHolder;
	}

	@Override
    public final boolean commitContent(InputContentInfo inputContentInfo, int n, Bundle bundle) {
        MultiListener wrapper;

        if (inputContentInfo == null) {
            wrapper = null;
        } else {
            // The InputContentInfo is wrapped in a ContentAdapter inside a MultiListener, and
            // later steps read it back through wrapper.delegate.value.
            wrapper = new MultiListener(16, new ContentAdapter(16, inputContentInfo));
        }

        AppCompatEditText editText = (AppCompatEditText) editor.editText;
        Bundle bundle2 = bundle;
        // Bit 1 is InputConnection.INPUT_CONTENT_GRANT_READ_URI_PERMISSION, so permission is
        // requested before the URI is used. If the request fails, the commit goes to the wrapped
        // connection unchanged.
        if ((n & 1) != 0) {
            try {
            	((InputContentInfo) ((ContentAdapter) wrapper.delegate).value).requestPermission();
            } catch (Exception e) {
                Log.w("InputConnectionCompat", "Can't insert content from IME; requestPermission() failed", e);
                return super.commitContent(inputContentInfo, n, bundle);
            }

        	InputContentInfo delegate = (InputContentInfo) ((ContentAdapter) wrapper.delegate).value;

	        // Copies the extras so the caller's Bundle is left untouched, then stores the content
	        // info under the androidx extra key.
	        bundle2 = bundle == null ? new Bundle() : new Bundle(bundle);
	        bundle2.putParcelable("androidx.core.view.extra.INPUT_CONTENT_INFO", delegate);
        }

        InputContentInfo delegate = (InputContentInfo) ((ContentAdapter) wrapper.delegate).value;

        ContentInfoBuilder compat;
        ClipData data = new ClipData(delegate.getDescription(), new ClipData.Item(delegate.getContentUri()));
        // API 31 and later build the payload through MultiListener, earlier versions through
        // ContentInfoBuilderImpl; both get the same clip and the value 2.
        if (Build.VERSION.SDK_INT >= 31)
        	compat = new MultiListener(data, 2);
        else {
            ContentInfoBuilderImpl cl = new ContentInfoBuilderImpl();
            cl.clip = data;
            cl.flags = 2;

            compat = cl;
        }
	
        compat.setLinkUri(delegate.getLinkUri());
        compat.setExtras(bundle2);
        // performReceiveContent returns null when the editor consumed everything, giving true.
        // Otherwise the wrapped connection handles the commit.
        return ViewCompat.performReceiveContent(editText, compat.build()) == null || super.commitContent(inputContentInfo, n, bundle);
    }
}
