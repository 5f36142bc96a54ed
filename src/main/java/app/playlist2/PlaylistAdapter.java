/*
 * Feeds a drag-sortable list of Song rows to its list view and builds each row's views in code.
 * Which controls show depends on the adapter's selecting, editable and mode fields and on the
 * static PlaylistSelection and MusicSelection flags. Dragging uses the BaseDragAdapter hooks:
 * startDrag records the held entry, moveItem shifts entries in items as it travels, and endDrag
 * clears it, while getView hides the row of the held entry. Some rows hand extra work to a
 * TaskRunnable on a single background thread, and postUpdate posts work through a handler on the
 * thread that built the adapter. The size reported to the view is cached in count and changes only
 * when notifyDataSetChanged runs.
 */
package app.playlist2;

import jp.co.pelrono.gogakuplayer.R;
import static android.util.TypedValue.COMPLEX_UNIT_PX;

import android.content.Context;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.text.TextUtils.TruncateAt;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.bookmarks.ClickDispatcher;
import app.bookmarks.ContentEntry;
import app.dialogs.AppUtils;
import app.emoji.PlayerHolder;
import app.menu.ButtonTouchListener;
import app.menu.TaskRunnable;
import app.widget.BaseDragAdapter;
import app.dragsort.DragCallback;

import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Rows are read through getEntry rather than getItem. getItemId is just the position, so a row's
 * id changes when the row moves.
 */
public final class PlaylistAdapter extends BaseDragAdapter {
    public final Context context;
    public final Resources resources;
    public final LayoutInflater inflater;
    /**
     * A single worker thread runs the row tasks submitted in getView, one after another in
     * submission order.
     */
    public final ExecutorService executor = Executors.newSingleThreadExecutor();
    /**
     * Bound to the looper of the thread that runs the constructor, which must therefore have one,
     * such as the main thread.
     */
    public final Handler handler;
    /**
     * Backing list; it may be null, in which case count becomes 0 and getEntry returns null.
     */
    public ArrayList<Song> items;
    /**
     * Its lastModified is compared with each entry's path to highlight the playing row.
     */
    public ContentEntry nowPlaying;
    public DragCallback listener;
    public PlayerHolder dragHelper;
    /**
     * The entry being dragged, compared by reference in getView to hide its row; it is null when
     * no drag is in progress.
     */
    public Song draggedEntry;
    /**
     * Read only in getView, where value 4 turns on the checkbox, drag and delete controls in the
     * loaded layout and the checkbox in the syncing layout.
     */
    public int mode;
    public int count;
    /**
     * Gates dragging in isDraggable and the action button in selecting mode. It also decides which
     * genre rows get the marked style.
     */
    public boolean editable;
    public boolean selecting;

    /**
     * Starts with mode 0 and count 0; the list appears empty until notifyDataSetChanged runs.
     */
    public PlaylistAdapter(Context context) {
        mode=0;
        count=0;
        handler =new Handler(Looper.myLooper()) ;
        this.context=context;
        resources= context.getResources() ;
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    @Override
    public final int getCount() {
        // Returns the cached count, not items.size(). After items is replaced or resized,
        // notifyDataSetChanged must run before the list view sees the new size.
        return count;
    }
    // Shifts the entries between start and end by one and puts the first non-null entry at end.
    @Override
    public final void moveItem(int start, int end) {
        // dragPosition follows the target index even when nothing moves, as when start equals end.
        dragPosition=end;
        Song entry=null;
        // Moving down, e.g. with [A,B,C,D] and moveItem(0,2): A is picked, B and C each move up
        // one slot, and A lands at 2, giving [B,C,A,D].
        if(start<end){
            // Skips leading null slots, so the entry found, not necessarily the one at start, is
            // the one moved. If every slot up to end is null, nothing changes.
            for(;start<end;start++){
                entry=getEntry(start);
                if(entry!=null) break ;
            }
            if(entry==null) return;
            for(;start<end;start++){
                replaceEntry(start, getEntry(start+1));
            }
            replaceEntry(end, entry);
        }else if(start>end){
            for(;start>end;start--){
                entry=getEntry(start);
                if(entry!=null) break ;
            }
            if(entry==null) return;
            for(;start>end;start--){
                Song entry2=getEntry(start-1);
                // A null predecessor ends the shift early: the moved entry is placed at the
                // current slot and the slot at end is left as it was.
                if(entry2==null) {
                    replaceEntry(start, entry);
                    return;
                }
                replaceEntry(start, entry2);
            }
            replaceEntry(end, entry);
        }
    }
    @Override
    public final boolean isDraggable(int position) {
        // Only existing rows in an editable list can be picked up; positions at or past the end
        // return false.
        return editable&&getEntry(position)!=null;
    }
    @Override
    public final void startDrag(int position) {
        dragPosition=position;
        // draggedEntry is held by reference, so getView keeps hiding that Song's row wherever
        // moveItem puts it.
        draggedEntry=getEntry(position);
    }
    @Override
    public final void endDrag() {
        // -1 marks that no drag is in progress. Clearing draggedEntry makes the row visible again
        // on its next getView.
        dragPosition=-1;
        draggedEntry=null;
    }
    public final Song getEntry(int position){
        // Returns null for a null list or for a position at or past the end; callers treat null as
        // no row.
        if(items!=null&&position<items.size()){
            return (Song) items.get(position);
        }
        return null;
    }
    public final void replaceEntry(int location,Song entry){
        // Writes only within 0..size-1 and ignores other locations, so moveItem never grows the
        // list.
        if(items!=null&&location>=0&&location<=items.size()-1){
            items.set(location,entry);
        }
    }
    public final void setSelecting(boolean selecting){
        this.selecting=selecting;
        // Turning selection off clears every item's checked flag; turning it on leaves existing
        // checks in place. Every item must be a non-null Song here.
        if (items!=null&&!selecting) {
            for(int i=0;i<items.size();i++){
                Song song=(Song) items.get(i);
                song.checked=false;
                items.set(i, song);
            }
        }
    }
    @Override
    public final long getItemId(int position) {
        return position;
    }
    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        PlaylistItemViewHolder holder;
        // Rows are built once and reused through the holder tag. The binding after this block
        // leaves any control a branch does not set in the state the previous entry left.
        if (convertView == null) {
            holder = new PlaylistItemViewHolder();
            holder.container = new RelativeLayout(context);
            convertView=holder.container;
            holder.checkBox=(CheckBox) inflater.inflate(R.layout.view_list_playlist_check,null);
            holder.checkBox.setId(R.id.playlist_check);
            holder.checkBox.setFocusable(false);
            holder.checkBox.setFocusableInTouchMode(false);
            holder.checkBox.setClickable(false);
            holder.checkBox.setVisibility(View.GONE);
            // The checkbox is the leftmost anchor; the icon sits right of it, and the text column
            // sits right of the icon and left of the button row, resolved through the ids set
            // here.
            RelativeLayout.LayoutParams cb_params=new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.thumb_m), resources.getDimensionPixelSize(R.dimen.thumb_xxs));
            cb_params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.container.addView(holder.checkBox, cb_params);

            holder.icon =new ImageView(context);
            holder.icon.setId(R.id.album_art);
            holder.icon.setScaleType(ImageView.ScaleType.CENTER_CROP);
            RelativeLayout.LayoutParams icon_params=new RelativeLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.thumb_s), resources.getDimensionPixelSize(R.dimen.thumb_s_height));
            icon_params.addRule(RelativeLayout.RIGHT_OF,R.id.playlist_check);
            icon_params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.container.addView(holder.icon, icon_params);
            LinearLayout textLayout = new LinearLayout(context);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setGravity(16);
            RelativeLayout.LayoutParams text_params = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT,resources.getDimensionPixelSize(R.dimen.thumb_s1));
            text_params.addRule(RelativeLayout.CENTER_VERTICAL);
            text_params.addRule(RelativeLayout.RIGHT_OF,R.id.album_art);
            // A fresh id lets the text column be placed LEFT_OF the button row that is created
            // later in this block.
            int button_id=View.generateViewId();
            text_params.addRule(RelativeLayout.LEFT_OF,button_id);
            text_params.setMargins(resources.getDimensionPixelSize(R.dimen.padding_s2), 0, 0, 0);
            holder.container.addView(textLayout,text_params );
            holder.titleText =new TextView(context);
            holder.titleText .setTextColor(resources.getColor(R.color.textColor));
            holder.titleText .setTextSize(COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_xs));
            holder.titleText .setGravity(Gravity.CENTER_VERTICAL);
            holder.titleText .setSingleLine();
            holder.titleText .setEllipsize(TruncateAt.END);
            AppUtils.applyTextViewTypeface(holder.titleText );
            ViewGroup.MarginLayoutParams title_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            // The end margin is chosen from the static flags as they stand when the row is built:
            // editing, dirty or syncing gives padding_s1, loaded gives padding_s, and otherwise
            // padding_s3. Recycled rows keep that margin unless a binding branch below resets it.
            if (PlaylistSelection.editing||MusicSelection.dirty||MusicSelection.syncing) {
                title_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s1));
            }else {
                if(MusicSelection.loaded){
                    title_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s));
                }else {
                    title_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s3));
                }
            }
            textLayout.addView(holder.titleText, title_params);

            holder.subtitleText =new TextView(context);
            holder.subtitleText .setTextColor(resources.getColor(R.color.text_grayb));
            holder.subtitleText .setTextSize(COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_s));
            holder.subtitleText .setGravity(Gravity.CENTER_VERTICAL);
            holder.subtitleText .setSingleLine();
            holder.subtitleText .setEllipsize(TruncateAt.END);
            AppUtils.applyTextViewTypeface(holder.subtitleText );
            ViewGroup.MarginLayoutParams subTitle_params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
            if (PlaylistSelection.editing||MusicSelection.dirty||MusicSelection.syncing) {
                subTitle_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s1));
            }else {
                if(MusicSelection.loaded){
                    subTitle_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s));
                }else {
                    subTitle_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s3));
                }
            }
            textLayout.addView(holder.subtitleText, subTitle_params);

            LinearLayout buttonLayout = new LinearLayout(context);
            buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
            buttonLayout.setId(button_id);
            RelativeLayout.LayoutParams button_params=new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT,LayoutParams.WRAP_CONTENT);
            button_params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            button_params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.container.addView(buttonLayout, button_params);

            // holder.divider carries the drag indicator drawable and is shown in the plain layouts
            // below.
            holder.divider=new View(context);
            holder.divider.setId(R.id.divider);
            holder.divider.setBackgroundResource(R.drawable.ic_drag_indicator_24px_gray);
            LinearLayout.LayoutParams div_params=new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.thumb_xs1), resources.getDimensionPixelSize(R.dimen.thumb_xs));
            buttonLayout.addView(holder.divider, div_params);

            // Shown only in the editing and dirty layouts, where a background TaskRunnable is
            // submitted for the row.
            holder.overlay =new View(context);
            holder.overlay .setBackgroundResource(R.drawable.ic_border_color_24px_wht_400);
            holder.overlay .setVisibility(View.GONE);
            LinearLayout.LayoutParams overlay_params =new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.thumb_xs1), resources.getDimensionPixelSize(R.dimen.thumb_xs));
            overlay_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_xs));
            buttonLayout.addView(holder.overlay , overlay_params);


            holder.deleteButton =new Button(context);
            holder.deleteButton .setBackgroundResource(R.drawable.ic_auto_delete_24px_wht_400);
            holder.deleteButton .setText(R.string.button_text_delete);
            holder.deleteButton .setTextColor(resources.getColor(R.color.playbackColor));
            holder.deleteButton .setFocusable(false);
            holder.deleteButton .setVisibility(View.GONE);
            LinearLayout.LayoutParams del_params =new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.thumb_s7), resources.getDimensionPixelSize(R.dimen.thumb_s6));
            buttonLayout.addView(holder.deleteButton, del_params);


            holder.actionButton =new Button(context);
            holder.actionButton .setBackgroundResource(R.drawable.ic_drag_24px_wht_400);
            holder.actionButton .setFocusableInTouchMode(false);
            holder.actionButton .setFocusable(false);
            holder.actionButton .setVisibility(View.GONE);
            LinearLayout.LayoutParams button_a_params =new LinearLayout.LayoutParams(resources.getDimensionPixelSize(R.dimen.thumb_s5), resources.getDimensionPixelSize(R.dimen.thumb_s4));
            buttonLayout.addView(holder.actionButton , button_a_params);
            // Touches on the action button go to ButtonTouchListener with this adapter and code 4.
            holder.actionButton .setOnTouchListener(new ButtonTouchListener(this,4));

            holder.durationText =new TextView(context);
            holder.durationText .setText(R.string.brackets_empty);
            holder.durationText .setTextColor(resources.getColor(R.color.playbackColor));
            holder.durationText .setTextSize(COMPLEX_UNIT_PX, resources.getDimensionPixelSize(R.dimen.text_xs));
            holder.durationText .setGravity(Gravity.CENTER);
            holder.durationText .setSingleLine();
            holder.durationText .setEllipsize(TruncateAt.END);
            AppUtils.applyTextViewTypeface(holder.durationText );
            // durationText spans the whole row, centered over it, and is shown only for the
            // genre-marked rows below.
            RelativeLayout.LayoutParams duration_params=new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
            duration_params.addRule(RelativeLayout.CENTER_IN_PARENT);
            holder.container.addView(holder.durationText, duration_params);
            convertView.setTag(holder);
        }else {
            holder = (PlaylistItemViewHolder) convertView.getTag();
        }
        Song entry= getEntry(position);
        if(entry!=null){
            // The playing row is highlighted only outside selecting mode, matched by entry.path
            // against nowPlaying.lastModified. Other rows clear their background, because a
            // recycled view may still carry a color.
            if (!selecting&&!TextUtils.isEmpty(entry.path)&&nowPlaying!=null&&entry.path.equals(nowPlaying.lastModified)) {
                holder.container.setBackgroundColor(resources.getColor(R.color.selectedBackground));
            }else {
                holder.container.setBackground(null);
            }
            // selected decides whether artwork shows; a null bitmap falls back to the album icon.
            if (entry.selected) {
                holder.icon.setVisibility(View.VISIBLE);
                if (entry.artwork == null) {
                    holder.icon.setImageResource(R.drawable.ic_album_24px);
                } else {
                    holder.icon.setImageBitmap(entry.artwork);
                }
            } else {
                holder.icon.setVisibility(View.GONE);
            }
            holder.titleText.setText(TextUtils.isEmpty(entry.title)?"":entry.title);
            if (TextUtils.isEmpty(entry.artist)) {
                holder.subtitleText.setVisibility(View.GONE);
            } else {
                holder.subtitleText.setVisibility(View.VISIBLE);
                holder.subtitleText.setText(entry.artist);
            }
            holder.subtitleText.setText(TextUtils.isEmpty(entry.artist)?"":entry.artist);
            // A row with a non-empty genre gets the text_blue background and shows durationText
            // when the list is not editable, or in any case when the genre is "playImpossible".
            // This runs after the now-playing check, so its color wins.
            if (!TextUtils.isEmpty(entry.genre)&&(!editable||entry.genre.equals("playImpossible"))) {
                holder.container.setBackgroundColor(resources.getColor(R.color.text_blue));
                holder.durationText .setVisibility(View.VISIBLE);
            }else {
                holder.durationText .setVisibility(View.GONE);
            }
            // Hidden first for each row; only the loaded layout with mode 4 turns it back on.
            holder.deleteButton .setVisibility(View.GONE);
            if (selecting) {
                // The "search more" row is recognized by its title matching the title_search_more
                // string and is drawn centered, with no checkbox or handles.
                if (!TextUtils.isEmpty(entry.title)&&entry.title.equals(context.getString(R.string.title_search_more))) {
                    holder.container.setBackgroundColor(resources.getColor(R.color.text_bluef));
                    holder.titleText .setGravity(Gravity.CENTER);
                    holder.titleText .setTextColor(resources.getColor(R.color.text_blue3));
                    holder.checkBox.setVisibility(View.GONE);
                    holder.divider .setVisibility(View.GONE);
                    holder.actionButton .setVisibility(View.GONE);
                }else {
                    holder.titleText .setGravity(Gravity.LEFT);
                    holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.divider .setVisibility(View.GONE);
                    holder.actionButton .setVisibility(editable?View.VISIBLE:View.GONE);
                }
                // The checkbox mirrors entry.checked and is not clickable itself, so its state
                // changes only through the data and a rebind.
                holder.checkBox.setChecked(entry.checked);
                // In editing mode the text end margin is forced to padding_s1, whatever the row
                // was built with. The same params object is applied to both text views.
                if(PlaylistSelection.editing){
                    LinearLayout.LayoutParams title_params =((LinearLayout.LayoutParams)holder.titleText.getLayoutParams());
                    title_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s1));
                    holder.titleText.setLayoutParams(title_params);
                    holder.subtitleText.setLayoutParams(title_params);
                }
            } else {
                // Outside selecting mode the first matching branch wins: editing, then loaded,
                // then dirty without syncing, then syncing without dirty for unkeyed rows in mode
                // 4, then the plain layout.
                if(PlaylistSelection.editing){
                    holder.titleText .setGravity(Gravity.LEFT);
                    holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                    holder.checkBox.setVisibility(View.GONE);
                    holder.divider .setVisibility(View.GONE);
                    holder.actionButton .setVisibility(View.GONE);
                    holder.overlay .setVisibility(View.VISIBLE);
                    // Code 16 hands this adapter, the holder and the entry to the single worker
                    // thread, so that work runs off the calling thread.
                    TaskRunnable runnable=new TaskRunnable(this, holder, entry, 16);
                    executor.submit(runnable);
                }else if(MusicSelection.loaded){
                    holder.overlay .setVisibility(View.GONE);
                    if(mode==4){
                        holder.titleText .setGravity(Gravity.LEFT);
                        holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                        holder.checkBox.setVisibility(View.VISIBLE);
                        holder.divider .setVisibility(View.GONE);
                        holder.actionButton .setVisibility(View.VISIBLE);
                        holder.deleteButton .setVisibility(View.VISIBLE);
                        // A new ClickDispatcher with code 13 is bound on every bind, so the button
                        // acts on the entry the recycled row currently shows.
                        holder.deleteButton.setOnClickListener(new ClickDispatcher(this, 13,entry));
                        holder.checkBox.setChecked(entry.checked);
                    }else {
                        holder.titleText .setGravity(Gravity.LEFT);
                        holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                        holder.actionButton .setVisibility(View.GONE);
                        holder.deleteButton .setVisibility(View.GONE);
                        holder.checkBox.setVisibility(View.GONE);
                        holder.divider .setVisibility(View.VISIBLE);
                    }
                }else if (MusicSelection.dirty&&!MusicSelection.syncing) {
                    holder.titleText .setGravity(Gravity.LEFT);
                    holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                    holder.checkBox.setVisibility(View.GONE);
                    holder.divider .setVisibility(View.GONE);
                    holder.actionButton .setVisibility(View.GONE);
                    holder.overlay .setVisibility(View.VISIBLE);
                    // Same layout as editing, but the task is submitted with code 17.
                    TaskRunnable runnable=new TaskRunnable(this, holder, entry, 17);
                    executor.submit(runnable);
                }else if(MusicSelection.syncing&&!MusicSelection.dirty&&mode==4&&entry.albumKey==null){
                    holder.titleText .setGravity(Gravity.LEFT);
                    holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                    holder.checkBox.setVisibility(View.VISIBLE);
                    holder.divider .setVisibility(View.GONE);
                    holder.actionButton .setVisibility(View.VISIBLE);
                    holder.overlay .setVisibility(View.GONE);
                    holder.checkBox.setChecked(entry.checked);
                }else {
                    holder.titleText .setGravity(Gravity.LEFT);
                    holder.titleText .setTextColor(resources.getColor(R.color.textColor));
                    holder.checkBox.setVisibility(View.GONE);
                    holder.divider .setVisibility(View.VISIBLE);
                    holder.actionButton .setVisibility(View.GONE);
                    // The plain layout resets the end margin to padding_s3, undoing a narrower
                    // margin that a recycled row may carry.
                    LinearLayout.LayoutParams title_params =((LinearLayout.LayoutParams)holder.titleText.getLayoutParams());
                    title_params.setMarginEnd(resources.getDimensionPixelSize(R.dimen.padding_s3));
                    holder.titleText.setLayoutParams(title_params);
                    holder.subtitleText.setLayoutParams(title_params);
                }
            }
            // The held row keeps its slot but is invisible, leaving a gap where the drag will
            // drop. The comparison is by reference, so an equal but distinct Song stays visible.
            if (draggedEntry!=null&&entry==draggedEntry) {
                convertView.setVisibility(View.INVISIBLE);
            }else {
                convertView.setVisibility(View.VISIBLE);
            }
        }
        return convertView;
    }
    /**
     * Posts an app.bookmarks.TaskRunnable holding hasStyle and the holder to the adapter's
     * handler, so it runs on the thread that built the adapter rather than on the caller's thread.
     */
    public static void postUpdate(PlaylistAdapter listener, PlaylistItemViewHolder itemViewHolder, boolean hasStyle){
        listener.handler.post(new app.bookmarks.TaskRunnable(hasStyle, itemViewHolder));
    }
    @Override
    public final Object getItem(int position) {
        // Returns null for every position; rows are read with getEntry.
        return null;
    }
    @Override
    public final void notifyDataSetChanged() {
        // count is refreshed before super notifies observers, so the list view reads the new size
        // when it calls getCount again.
        if(items==null){
            count=0 ;
        }else {
            count = items.size();
        }
        super.notifyDataSetChanged();
    }

}
