/*
 * Handles taps on the music list fragment's controls, and the int passed at construction decides
 * what a tap does. Codes 0 to 7 each do one of these: reset, select all, rename, delete, or switch
 * the list between modes by setting the static MusicSelection flags and then reloading the
 * fragment. Any other code opens a drop-down sort popup anchored on the tapped view. The popup's
 * two radio groups hand their changes to SortTypeListener and SortOrderListener, which receive the
 * fragment and the buttons they need to tell the options apart. Each case reads and writes the
 * fragment's adapter, song list and sort fields directly, so those fields must be set up before
 * the tap.
 */
package app.playlist2;

import jp.co.pelrono.gogakuplayer.R;
import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.res.Resources;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import app.dialogs.AppUtils;
import app.indicator.DatabaseHandle;
import app.database.ContentsDatabase;
import app.task2.PrefKeys;
import androidx.core.content.ContextCompat;
import com.google.android.gms.internal.play_billing.u0_2;

import java.util.ArrayList;

/**
 * One instance serves one control; the action code is fixed for the listener's life, so every tap
 * on that control runs the same branch.
 */
public final class ActionClickListener2 implements View.OnClickListener {
	public final int action;
	public final MusicListFragment fragment;
	public ActionClickListener2(MusicListFragment fragment,int action) {
		this.action=action;
		this.fragment=fragment;
	}
	@Override
	public final void onClick(View v) {
		// Cases are matched by value, so the default branch written first still runs only for
		// codes other than 0 through 7.
		switch (this.action) {
			default:{
				Resources resources=this.fragment.getResources();
				// The popup is rebuilt on every tap and nothing is kept between taps, so the
				// checked buttons always reflect the fragment's current sortType and sortOrder.
				final PopupWindow popBox=new PopupWindow();
				CardView cardView=new CardView(this.fragment.context, null);
				cardView.setCardElevation(5.0f);
				cardView.setRadius(5.0f);
				cardView.setClipChildren(true);
				LinearLayout mainLayout=new LinearLayout(this.fragment.context);
				mainLayout.setOrientation(LinearLayout.VERTICAL);
				mainLayout.setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				mainLayout.setBackgroundColor(ContextCompat.getColor(this.fragment.context, R.color.dialogBackground));
				TextView header=new TextView(this.fragment.context);
				header.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.playbackColor));
				header.setTextSize(COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_s4));
				header.setGravity(Gravity.CENTER);
				header.setSingleLine();
				header.setEllipsize(TextUtils.TruncateAt.END);
				header.setText(R.string.title_sort);
				AppUtils.applyTextViewTypeface(header);
				header.setPadding(resources.getDimensionPixelSize(R.dimen.padding_s2), resources.getDimensionPixelSize(R.dimen.padding_s2), resources.getDimensionPixelSize(R.dimen.padding_s2), resources.getDimensionPixelSize(R.dimen.padding_s2));
				mainLayout.addView(header, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				RadioGroup radioGroup=new RadioGroup(this.fragment.context);
				radioGroup.setOrientation(LinearLayout.VERTICAL);
				// Each option is inflated from the same view_cbx_box layout and cast to
				// RadioButton, so that layout's root must be a RadioButton or the cast throws.
				RadioButton title=(RadioButton)LayoutInflater.from(this.fragment.context).inflate(R.layout.view_cbx_box, null, false);
				title.setText(R.string.title_sort_by_title);
				title.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.playbackColor));
				radioGroup.addView(title, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				RadioButton artist=(RadioButton)LayoutInflater.from(this.fragment.context).inflate(R.layout.view_cbx_box, null, false);
				artist.setText(R.string.title_sort_by_artist);
				artist.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.playbackColor));
				radioGroup.addView(artist, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				RadioButton custom=(RadioButton)LayoutInflater.from(this.fragment.context).inflate(R.layout.view_cbx_box, null, false);
				custom.setText(R.string.title_sort_custom);
				custom.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.playbackColor));
				radioGroup.addView(custom, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				LinearLayout.LayoutParams radio_param=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				radioGroup.setPadding(resources.getDimensionPixelSize(R.dimen.padding_m2),0, resources.getDimensionPixelSize(R.dimen.padding_m2),resources.getDimensionPixelSize(R.dimen.padding_m2));
				// Pre-checks the button that matches the current sort type: index 1 is title and 2
				// is artist. Every other result of PrefKeys.indexOf falls to custom.
				switch (PrefKeys.indexOf(this.fragment.sortType)) {
					case 1:
						title.setChecked(true);
						break;
					case 2:
						artist.setChecked(true);
						break;
					default:
						custom.setChecked(true);
				}
				mainLayout.addView(radioGroup, radio_param);
				// The listener is attached after the initial setChecked call, so pre-selecting the
				// current option does not fire a sort change.
				radioGroup.setOnCheckedChangeListener(new SortTypeListener(fragment,title,artist));

				View sep=new View(this.fragment.context);
				sep.setBackgroundColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.windowBackground));
				// The separator's width comes from padding_m1 rather than MATCH_PARENT, and its
				// height from divider_height_1.
				LinearLayout.LayoutParams sep_params=new LinearLayout.LayoutParams(resources.getDimensionPixelOffset(R.dimen.padding_m1), resources.getDimensionPixelSize(R.dimen.divider_height_1));
				mainLayout.addView(sep, sep_params);

				RadioGroup sortRadioGroup=new RadioGroup(this.fragment.context);
				sortRadioGroup.setOrientation(LinearLayout.VERTICAL);
				RadioButton descr=(RadioButton)LayoutInflater.from(this.fragment.context).inflate(R.layout.view_cbx_box, null, false);
				descr.setText(R.string.title_descending);
				descr.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.playbackColor));
				sortRadioGroup.addView(descr, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				RadioButton ascn=(RadioButton)LayoutInflater.from(this.fragment.context).inflate(R.layout.view_cbx_box, null, false);
				ascn.setText(R.string.title_ascending);
				ascn.setTextColor(ContextCompat.getColor(this.fragment.requireContext(), R.color.playbackColor));
				sortRadioGroup.addView(ascn, new RadioGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
				LinearLayout.LayoutParams sort_radio_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
				sortRadioGroup.setPadding(resources.getDimensionPixelSize(R.dimen.padding_m2),
						resources.getDimensionPixelSize(R.dimen.padding_m2),
						resources.getDimensionPixelSize(R.dimen.padding_m2),
						resources.getDimensionPixelSize(R.dimen.padding_m2));
				// sortOrder 1 means ascending; every other value shows descending.
				if (fragment.sortOrder.getValue()!=1) {
					descr.setChecked(true);
				}else {
					ascn.setChecked(true);
				}
				mainLayout.addView(sortRadioGroup, sort_radio_params);
				// The order listener follows the same ordering as the type group: it is attached
				// only after the current order is checked. Passing only ascn is enough to tell the
				// two buttons apart.
				sortRadioGroup.setOnCheckedChangeListener(new SortOrderListener(fragment,ascn));

				cardView.addView(mainLayout);
				cardView.setLayoutParams(new ViewGroup.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
				popBox.setContentView(cardView);
				popBox.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
				popBox.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
				// Being focusable lets the popup receive key and back presses; showAsDropDown
				// anchors it just below the tapped view.
				popBox.setFocusable(true);
				popBox.showAsDropDown(v);
			}break;

			case 0:{
				// Clears the current parent selection (mediaId -1, no parentText) and reloads
				// asynchronously, with code 5 passed to RefreshCallback2.
				fragment.mediaId =-1;
				fragment.parentText=null;
				fragment.loadAsync(new RefreshCallback2(fragment,5));
			}break;

			case 1:{
				// Select all marks each entry checked and writes it back through replaceEntry. The
				// loop stops at the first index for which getEntry returns null. Nothing happens
				// for a missing or empty list.
				if (this.fragment.adapter!=null&&this.fragment.adapter.items!=null&&this.fragment.adapter.items.size()>0) {
					for (int i=0;i<this.fragment.adapter.items.size();i++){
						Song entry=this.fragment.adapter.getEntry(i);
						if(entry==null) break;
						entry.checked=true;
						this.fragment.adapter.replaceEntry(i, entry);
					}
					// The header is refreshed once, after every entry has been marked.
					this.fragment.updateHeader();
				}
			}break;

			case 2:{
				// Renames the playlist keyed by each song's albumKey to that song's title, using
				// "" when the title is null or empty.
				if(this.fragment.songs!=null){
					for(Object item:this.fragment.songs){
						Song song=(Song) item;
						String name =((song.title==null||song.title.isEmpty())?"":song.title);
						AudioLibrary.renamePlaylist(this.fragment.context,song.albumKey,name);
					}
				}
				// loaded is cleared even when songs is null, so the reload always leaves the
				// loaded layout.
				MusicSelection.loaded=false;
				this.fragment.reload();
			}break;

			case 3: {
				// loaded is cleared first, even when there is no adapter to delete from.
				MusicSelection.loaded =false;
				if(fragment.adapter!=null&&fragment.adapter.items!=null){
					ArrayList<String> albumKeyList= new ArrayList<>();
					for(Object item:fragment.adapter.items){
						Song song=(Song) item;
						if(song.checked&&song.albumKey!=null){
							String[] args=new String[1];
							long key=song.albumKey;
							// Each checked row is deleted in its own transaction, matched on id =
							// albumKey. If delete throws, the exception is printed and
							// setTransactionSuccessful is skipped, so endTransaction in finally
							// rolls back that row alone while the loop moves on to the next song.
							DatabaseHandle handle=ContentsDatabase.getMusicPlaylistDatabase(fragment.context);
							args[0]=String.valueOf(key);
							SQLiteDatabase database=handle.database;
							try {
								database.beginTransaction();
								database.delete(handle.tableName, "id = ?", args);
								database.setTransactionSuccessful();
							} catch (Exception e) {
								e.printStackTrace();
							} finally {
								database.endTransaction();
							}
						}
						// Every keyed row that was not checked for deletion goes into the saved
						// order, in current list order.
						if(!song.checked&&song.albumKey!=null){
							albumKeyList.add(String.valueOf(song.albumKey));
						}
					}
					// The surviving keys are joined and stored under music_playlist_order_key_.
					// The commit finishes before reload runs, so the reload sees the new order.
					u0_2.y(this.fragment.context).edit().putString("music_playlist_order_key_", AppUtils.joinStrings(albumKeyList)).commit();
					this.fragment.reload();
				}
			}break;

			case 6:{
				// The adapter's current list becomes the fragment's songs as the same object, not
				// a copy, so later edits to either show in both. After that, loaded is turned on.
				this.fragment.songs=this.fragment.adapter.items;
				MusicSelection.loaded =true;
				this.fragment.reload();
			}break;

			case 7:{
				// Enters sync mode; dirty and loaded keep their current values.
				MusicSelection.syncing =true;
				this.fragment.reload();
			}break;

			case 4:{
				// Codes 4 and 5 do the same thing: leave sync mode, clear dirty, reset
				// MusicSelection and reload.
				MusicSelection.syncing =false;
				MusicSelection.dirty =false;
				MusicSelection.reset();
				this.fragment.reload();
			}break;

			case 5:{
				MusicSelection.syncing =false;
				MusicSelection.dirty =false;
				MusicSelection.reset();
				this.fragment.reload();
			}break;
		}
	}
}
