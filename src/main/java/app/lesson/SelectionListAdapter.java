/*
 * Backs a draggable list that mixes header rows, an info banner with a remove button, content rows
 * and checkable category rows. Each row view is built once with every section and reused, and
 * getView only switches visibility, text and margins by entry kind. Callers set items and then
 * call notifyDataSetChanged, which recomputes count, the highlighted id and the per-category badge
 * flags that getView reads. startDrag, moveItem and endDrag rearrange entries in items in place
 * through getItemAt and setItemAt, while getView hides the dragged entry. selectionMode, set
 * through setSelectionMode, changes which rows are enabled and whether category rows show
 * checkboxes and trash buttons or arrows.
 */
package app.lesson;

import jp.co.pelrono.gogakuplayer.R;
import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.account.ContentsLoader;
import app.contentdetail.ContentList;
import app.contentdetail.ContentEntry;
import app.menu.ButtonTouchListener;
import app.model.Category;
import app.model.ContentItem;
import app.settings.ClickActionListener;
import app.widget.BaseDragAdapter;
import com.google.android.gms.internal.measurement.F1_2;
import com.google.android.gms.internal.play_billing.u0_2;
import com.google.android.material.bottomappbar.c_2;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

// Les contenus affichés sont cochables et supprimables.
public final class SelectionListAdapter extends BaseDragAdapter {
    
    public final Context context;
    public final Resources resources;
    public final LayoutInflater inflater;
    /**
     * Maps a category id to a Boolean flag that is rebuilt in notifyDataSetChanged and read by
     * getView to show the badge; insertion order follows items.
     */
    public final LinkedHashMap checkedStates = new LinkedHashMap();
    /**
     * Row count reported to the list. Only notifyDataSetChanged updates it, so changes to items do
     * not reach getCount until that call.
     */
    public int count = 0;
    /**
     * Category id whose row gets the shaded background outside selection mode; it is reloaded on
     * each notifyDataSetChanged.
     */
    public String selectedId;
    /**
     * A category row shows the marker when an entry here has a title equal to its category id.
     */
    public ContentList contentList;
    /**
     * Holds CategoryEntry objects and may be null, in which case getItemAt returns null and count
     * becomes 0.
     */
    public List items;
    /**
     * Entry captured by startDrag; getView compares each row's entry against it by reference.
     */
    public CategoryEntry selectedItem;
    public ViewRefreshCallback onSelectionChange;
    public c_2 bottomBar;
    public boolean selectionMode;
    public final ContentsLoader imageLoader;
    /**
     * Picks which order button looks selected outside selection mode: 0 the first, 1 the second.
     */
    public int selectedIndex = 0;
    
    public SelectionListAdapter(Context context) {
        this.context = context;
        resources = context.getResources(); 
        inflater  = (LayoutInflater) context.getSystemService("layout_inflater");
        imageLoader = new ContentsLoader(context);
    }
    /**
     * Only category rows can be dragged: the entry must exist, have an empty title and carry a
     * non-null category. Headers, info rows and content rows return false.
     */
    @Override
    public boolean isDraggable(int position){
        CategoryEntry categoryEntry = getItemAt(position);
        if(categoryEntry != null && TextUtils.isEmpty(categoryEntry.title) && categoryEntry.category != null){
            return true;
        }
        return false;
    }
    
    // Déplace la première entrée de catégorie trouvée depuis from jusqu'à to en décalant les entrées voisines.
    @Override
    public void moveItem(int from, int to){
        // dragPosition follows the target even when no category entry is found and nothing moves.
        dragPosition = to;
        CategoryEntry item = null;
        // Moving down, the scan advances from the start slot until it meets an entry with a
        // category, stopping before to; the entry at to itself is never scanned.
        if (from < to) {
            while (from < to) {
                item = getItemAt(from);
                if (item != null && item.category != null) {
                    break;
                }
                from++;
            }
            if (item != null && item.category != null) {
                // Each entry between the found slot and to shifts one place up, then the dragged
                // entry lands at to. Example: [A,B,C], all categories, from 0 to 2 gives B at 0, C
                // at 1, A at 2.
                while (from < to) {
                    int i2 = from + 1;
                    setItemAt(from, getItemAt(i2));
                    from = i2;
                }
                setItemAt(to, item);
                return;
            }
        } else if (from > to) {
            // Moving up, the scan walks back from the start slot toward to, looking for an entry
            // with a category.
            while (from > to) {
                item = getItemAt(from);
                if (item != null && item.category != null) {
                    break;
                }
                from--;
            }
            if (item != null && item.category != null) {
                // When every entry passed has a category, each one shifts down a place and the
                // dragged entry lands at to. Example: [A,B,C] from 2 to 0 gives [C,A,B].
                while (from > to) {
                    CategoryEntry previous = getItemAt(from - 1);
                    // An entry above without a category stops the shift, and the dragged entry is
                    // placed just below it, so it never climbs past a header. Example: [H,A,B]
                    // with H a header, moving B from 2 to 0: A moves to 2, then H stops the loop
                    // and B lands at 1, giving [H,B,A].
                    if (previous == null || previous.category == null) {
                        setItemAt(from, item);
                        return;
                    }
                    setItemAt(from, previous);
                    from--;
                }
                setItemAt(to, item);
            }
        }
    }    
    
    @Override
    public void startDrag(int position){
        // getView hides the view of selectedItem until endDrag runs.
        this.dragPosition = position;
        // The entry is fetched now, so it stays identified while moveItem moves others around it.
        // A position past the end gives null, and then no row is hidden.
        selectedItem = getItemAt(position);
    }
    /**
     * Resets the drag target to -1 and clears selectedItem, so the next getView pass shows every
     * row again.
     */
    @Override
    public void endDrag(){
        dragPosition = -1;
        selectedItem = null;
    }
    /**
     * Collects the id of every entry that has a category, in list order and regardless of its
     * checked flag. Headers, info and content rows are skipped, and a null items list gives an
     * empty list.
     */
    public ArrayList getSelectedIds(){
        ArrayList ids = new ArrayList();
        if(items == null) return ids;
        Iterator iterator = items.iterator();
        while(iterator.hasNext()) {
            CategoryEntry entry = (CategoryEntry) iterator.next();
            Category category = entry.category;
            if(category == null)
               continue;
            ids.add(category.categoryId);
        }
        return ids;
    }
    /**
     * A null list, or a position at or past the end, gives null. getView, isEnabled and moveItem
     * all test for that null.
     */
    public CategoryEntry getItemAt(int position){
        if(items == null) return null;
        return position >= items.size() ? null : (CategoryEntry) items.get(position);
    }
    /**
     * A row is disabled when it is a titled entry whose isTitle is false, when it is a title or
     * content row while selectionMode is on, or when it is an info row. Everything else, including
     * a missing entry, defers to the superclass.
     */
    public boolean isEnabled(int position){
        CategoryEntry item = getItemAt(position);
        if(item != null){
            if( (!TextUtils.isEmpty(item.title) && !item.isTitle) ||
                ( selectionMode && item.isTitle) || 
                ( selectionMode && item.content != null) || 
                        item.isInfo
                    ) return false;
        }
        return super.isEnabled(position);
    }
    /**
     * Turning the mode on leaves every checked flag as it is, and turning it off clears each one,
     * so a later selection starts empty. No redraw happens here: ToggleClickListener posts a
     * ViewRefreshCallback after switching the mode off.
     */
    public void setSelectionMode(boolean enabled){
        selectionMode = enabled;
        if(items != null && !enabled){
        for(int i = 0; i < items.size(); i++) {
            CategoryEntry categoryEntry = (CategoryEntry)items.get(i);
            categoryEntry.checked = false;
            items.set(i, categoryEntry);
        }
        }
    }
    public int getCount() { return count; }
    /**
     * Always null; rows are read through getItemAt instead.
     */
    public Object getItem(int position) { return null; }
    /**
     * The id is the position, so an entry's id changes when moveItem reorders the list.
     */
    public long getItemId(int position){ return position; }
    
    /**
     * Every row view holds all sections: a header bar with order buttons and a beam, a remove
     * banner, an item row and a separator. That lets any recycled view show any kind of entry. The
     * holder is stored as the view's tag and fetched again on reuse.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        boolean hidden;
        Context context = this.context;
        // The night-mode bits pick the light or dark marker drawable below. The choice is made
        // only when a row is first built, not when a view is reused.
        int mode = context.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;
        ItemViewHolder holder;
        View contentView = convertView;
        Resources res = resources;
        
        if(convertView == null){
        holder = new ItemViewHolder();
        contentView = new LinearLayout(context);
        ((LinearLayout)contentView).setOrientation(LinearLayout.VERTICAL);            
        holder.headerLayout = new RelativeLayout(context);
        ((LinearLayout)contentView).addView(holder.headerLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        holder.headerTitle = new TextView(context);
        holder.headerTitle.setTextColor(res.getColor(R.color.text_primary));
        holder.headerTitle.setTextSize(0, res.getDimensionPixelSize(R.dimen.header_text_size));
        holder.headerTitle.setGravity(Gravity.CENTER_VERTICAL);
        holder.headerTitle.setSingleLine();
        holder.headerTitle.setEllipsize(TextUtils.TruncateAt.END);
        holder.headerTitle.setPadding(res.getDimensionPixelSize(R.dimen.padding), 0, res.getDimensionPixelSize(R.dimen.padding), 0);
        app.dialogs.AppUtils.applyTextViewTypeface(holder.headerTitle);
        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        // The title ends at the left edge of the button group, whose id list_buttons is assigned
        // just below; RelativeLayout resolves the rule by id at layout time.
        lp.addRule(RelativeLayout.LEFT_OF, R.id.list_buttons);
        holder.headerLayout.addView(holder.headerTitle, lp);

        holder.headerButtons = new RelativeLayout(context);
        holder.headerButtons.setId(R.id.list_buttons);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(0, 0, res.getDimensionPixelSize(R.dimen.padding), 0);
        holder.headerLayout.addView(holder.headerButtons, lp);

        holder.orderButtons = new LinearLayout(context);
        holder.orderButtons.setOrientation(LinearLayout.HORIZONTAL);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        holder.headerButtons.addView(holder.orderButtons, lp);

        holder.firstOrderButton = new Button(context);
        app.dialogs.AppUtils.applyButtonTypeface(holder.firstOrderButton);
        holder.firstOrderButton.setTextColor(res.getColorStateList(R.color.header_text_color));
        holder.firstOrderButton.setTextSize(0, res.getDimensionPixelSize(R.dimen.action_text_size));
        holder.firstOrderButton.setBackgroundResource(R.drawable.list_header_selector_left);
        holder.firstOrderButton.setText(context.getString(R.string.ascending_order));
        holder.firstOrderButton.setPadding(0, 0, 0, 0);
        holder.firstOrderButton.setFocusable(false);
        holder.firstOrderButton.setFocusableInTouchMode(false);
        LinearLayout.LayoutParams lps = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.sort_button_width),
                res.getDimensionPixelSize(R.dimen.sort_button_height)
        );
        holder.orderButtons.addView(holder.firstOrderButton, lps);

        holder.secondOrderButton = new Button(context);
        app.dialogs.AppUtils.applyButtonTypeface(holder.secondOrderButton);
        holder.secondOrderButton.setTextColor(res.getColorStateList(R.color.header_text_color));
        holder.secondOrderButton.setTextSize(0, res.getDimensionPixelSize(R.dimen.action_text_size));
        holder.secondOrderButton.setBackgroundResource(R.drawable.list_header_selector_right);
        holder.secondOrderButton.setText(context.getString(R.string.descending_order));
        holder.secondOrderButton.setPadding(0, 0, 0, 0);
        holder.secondOrderButton.setFocusable(false);
        holder.secondOrderButton.setFocusableInTouchMode(false);
        lps = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.sort_button_width),
                res.getDimensionPixelSize(R.dimen.sort_button_height)
        );
        holder.orderButtons.addView(holder.secondOrderButton, lps);

        // The value from u0_2.x decides which order button starts selected: 0 the first, 1 the
        // second, any other value neither. For header rows, later passes override this from
        // selectionMode and selectedIndex.
        int order = u0_2.x(context);
        switch (order){
            case 0:
                holder.firstOrderButton.setSelected(true);
                break;
            case 1:
                holder.secondOrderButton.setSelected(true);
                break;
        }   holder.firstOrderButton.setOnClickListener(new ButtonClickListener(this, holder, 0));
        holder.secondOrderButton.setOnClickListener(new ButtonClickListener(this, holder, 1));

        holder.headerBeam = new View(context);
        holder.headerBeam.setBackgroundResource(R.drawable.header_selector);
        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.header_beam_width),
                res.getDimensionPixelSize(R.dimen.header_beam_height)
        );
        holder.headerButtons.addView(holder.headerBeam, lp);
        
        holder.removeHeader = new LinearLayout(context);
        holder.removeHeader.setOrientation(LinearLayout.VERTICAL);
        holder.removeHeader.setGravity(Gravity.CENTER_HORIZONTAL);
        holder.removeHeader.setBackgroundColor(res.getColor(R.color.remove_header_background));
        holder.removeHeader.setPadding(res.getDimensionPixelSize(R.dimen.padding), res.getDimensionPixelSize(R.dimen.padding_small),
                res.getDimensionPixelSize(R.dimen.padding), res.getDimensionPixelSize(R.dimen.padding_small));
        ((LinearLayout)contentView).addView(holder.removeHeader, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        TextView textView = new TextView(context);
        textView.setText(context.getString(R.string.remove_list_description));
        textView.setTextColor(res.getColor(R.color.remove_header_text_color));
        textView.setTextSize(0, res.getDimensionPixelSize(R.dimen.header_desc_text_size));
        textView.setGravity(Gravity.CENTER);
        app.dialogs.AppUtils.applyTextViewTypeface(textView);
        holder.removeHeader.addView(textView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        Button button = new Button(context);
        button.setText(context.getString(R.string.remove_title));
        button.setTextColor(res.getColor(R.color.remove_button_text_color));
        button.setTextSize(0, res.getDimensionPixelSize(R.dimen.text_size_medium));
        button.setGravity(Gravity.CENTER);
        button.setBackgroundResource(R.drawable.remove_button_selector);
        button.setIncludeFontPadding(false);
        app.dialogs.AppUtils.applyButtonTypeface(button);
        lps = new LinearLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.remove_button_width),
                res.getDimensionPixelSize(R.dimen.remove_button_height)
        );
        lps.setMargins(0, res.getDimensionPixelSize(R.dimen.padding_small), 0, 0);
        holder.removeHeader.addView(button, lps);
        button.setOnClickListener(new ClickActionListener(11, this));
        
        holder.itemLayout = new RelativeLayout(context);
        ((LinearLayout)contentView).addView(holder.itemLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // The checkbox takes neither focus nor clicks, so taps reach the row itself. It stays
        // hidden until getView shows it in selection mode.
        holder.checkBox = (CheckBox)this.inflater.inflate(R.layout.check_box, null);
        holder.checkBox.setId(R.id.list_checker);
        holder.checkBox.setFocusable(false);
        holder.checkBox.setFocusableInTouchMode(false);
        holder.checkBox.setClickable(false);
        holder.checkBox.setVisibility(View.GONE);
        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.checkbox_width),
                res.getDimensionPixelSize(R.dimen.checkbox_height)
        );
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.itemLayout.addView(holder.checkBox, lp);

        holder.thumbnail = new ImageView(context);
        holder.thumbnail.setId(R.id.thumbnail);
        holder.thumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.image_thumb_width),
                res.getDimensionPixelSize(R.dimen.image_thumb_height)
        );
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.list_checker);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.setMargins(res.getDimensionPixelSize(
                R.dimen.padding), res.getDimensionPixelSize(R.dimen.padding), res.getDimensionPixelSize(R.dimen.padding),
                res.getDimensionPixelSize(R.dimen.padding));
        holder.itemLayout.addView(holder.thumbnail, lp);

        // The badge is anchored right of the checkbox at the top of the row, without vertical
        // centring. getView shows it only for categories flagged true in checkedStates.
        holder.badge = new ImageView(context);
        holder.badge.setId(R.id.badge);
        holder.badge.setScaleType(ImageView.ScaleType.CENTER_CROP);
        holder.badge.setImageResource(R.drawable.badge_ch);
        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.listing_badge_width),
                res.getDimensionPixelSize(R.dimen.listing_badge_height)
        );
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.list_checker);
        holder.itemLayout.addView(holder.badge, lp);

        LinearLayout categoryItem = new LinearLayout(context);
        categoryItem.setOrientation(LinearLayout.VERTICAL);
        categoryItem.setGravity(Gravity.CENTER_VERTICAL);
        lp = new RelativeLayout.LayoutParams(
                -1,
                res.getDimensionPixelSize(R.dimen.list_item_thumb_width)
        );
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        lp.addRule(RelativeLayout.RIGHT_OF, R.id.thumbnail);
        // list_selection_box is the id given to the arrow and trash container created further
        // down; the text block spans from the thumbnail to that container.
        lp.addRule(RelativeLayout.LEFT_OF, R.id.list_selection_box);
        holder.itemLayout.addView(categoryItem, lp);

        holder.titleView = new TextView(context);
        holder.titleView.setTextColor(res.getColor(R.color.text_title));
        holder.titleView.setTextSize(0, res.getDimensionPixelSize(R.dimen.header_text_size));
        holder.titleView.setGravity(Gravity.CENTER_VERTICAL);
        holder.titleView.setSingleLine();
        holder.titleView.setEllipsize(TextUtils.TruncateAt.END);
        app.dialogs.AppUtils.applyTextViewTypeface(holder.titleView);
        categoryItem.addView(holder.titleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        holder.subtitleView = new TextView(context);
        holder.subtitleView.setTextColor(res.getColor(R.color.text_subtitle));
        holder.subtitleView.setTextSize(0, res.getDimensionPixelSize(R.dimen.small_text_size));
        holder.subtitleView.setGravity(Gravity.CENTER_VERTICAL);
        holder.subtitleView.setSingleLine();
        holder.subtitleView.setEllipsize(TextUtils.TruncateAt.END);
        app.dialogs.AppUtils.applyTextViewTypeface(holder.subtitleView);
        categoryItem.addView(holder.subtitleView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setId(R.id.list_selection_box);
        lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        lp.addRule(RelativeLayout.CENTER_VERTICAL);
        holder.itemLayout.addView(relativeLayout, lp);
        
        holder.arrow = new View(context);
        holder.arrow.setBackgroundResource(R.drawable.list_arrow);
        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.arrow_width),
                res.getDimensionPixelSize(R.dimen.arrow_height)
        );
        relativeLayout.addView(holder.arrow, lp);

        holder.actionButton = new Button(context);
        holder.actionButton.setBackgroundResource(R.drawable.trash_icon);
        holder.actionButton.setFocusable(false);
        holder.actionButton.setFocusableInTouchMode(false);
        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.opt_btn_width),
                res.getDimensionPixelSize(R.dimen.opt_btn_height)
        );
        relativeLayout.addView(holder.actionButton, lp);
        // The trash button gets a touch listener with code 2 rather than a click listener, and
        // getView makes it visible only in selection mode.
        holder.actionButton.setOnTouchListener(new ButtonTouchListener(this, 2));
        
        View markerView = new View(context);
        holder.marker = markerView;
        if (mode == Configuration.UI_MODE_NIGHT_NO) {
            markerView.setBackgroundResource(R.drawable.ch_light);
        } else {
            markerView.setBackgroundResource(R.drawable.ch_dark);
        }
        holder.marker.setVisibility(View.GONE);

        lp = new RelativeLayout.LayoutParams(
                res.getDimensionPixelSize(R.dimen.badge_width),
                res.getDimensionPixelSize(R.dimen.badge_height)
        );
        lp.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The marker hangs below the arrow and trash container at the right edge and starts
        // hidden.
        lp.addRule(RelativeLayout.BELOW, R.id.list_selection_box);
        lp.setMargins(0, res.getDimensionPixelSize(R.dimen.spacing_small),
                res.getDimensionPixelSize(R.dimen.padding), 0
        );
        holder.itemLayout.addView(holder.marker, lp);
        
        holder.separator = new View(context);
        holder.separator.setBackgroundColor(res.getColor(R.color.separator_primary_color));
        LinearLayout.LayoutParams ls = new LinearLayout.LayoutParams(
                -1,
                res.getDimensionPixelSize(R.dimen.separator_height)
        );        
        ((LinearLayout)contentView).addView(holder.separator, ls);
        
        contentView.setTag(holder);        
        } else
            holder = (ItemViewHolder)convertView.getTag();
        
        // An empty title makes an item row, a title with isInfo makes the remove banner, and any
        // other titled entry makes a header. A null entry leaves the recycled view as it was.
        CategoryEntry item = getItemAt(position);
        if(item != null){
            Category category;
            if (TextUtils.isEmpty(item.title)) {
                holder.headerLayout.setVisibility(View.GONE);
                holder.removeHeader.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.VISIBLE);

                category = item.category;
                // Without a category the row shows content: no badge, marker, checkbox or trash,
                // but always the arrow, and no separator. If content is null as well, the item row
                // keeps whatever the recycled view last showed.
                if (category == null) {
                    holder.badge.setVisibility(View.GONE);
                    holder.marker.setVisibility(View.GONE);
                    ContentItem contentItem = item.content;
                    if (contentItem != null) {
                        ContentsLoader imageLoader = this.imageLoader;
                        ImageView imageView = holder.thumbnail;
                        String imageUrl = contentItem.imageUrl;
                        // The image request is built from the thumbnail view and the content's
                        // image URL and passed to imageLoader.load; category rows below build it
                        // the same way.
                        F1_2 job = new F1_2(13, false);
                        job.k = imageView;
                        job.l = imageUrl;
                        imageLoader.load(job);
                        ((RelativeLayout.LayoutParams) holder.thumbnail.getLayoutParams()).leftMargin = res.getDimensionPixelSize(R.dimen.padding);
                        holder.titleView.setText(!TextUtils.isEmpty(contentItem.contentsTitle) ? contentItem.contentsTitle : "");

                        if (TextUtils.isEmpty(contentItem.subtitle)) {
                            holder.subtitleView.setVisibility(View.GONE);
                        } else {
                            holder.subtitleView.setVisibility(View.VISIBLE);
                            holder.subtitleView.setText(contentItem.subtitle);
                        }
                        
                        // The background, checkbox and trash are reset so that state left by a
                        // category row does not carry into this content row.
                        holder.itemLayout.setBackground(null);
                        holder.checkBox.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.GONE);
                        holder.arrow.setVisibility(View.VISIBLE);
                        holder.separator.setVisibility(View.GONE);
                    }
                } else {
                    
                    ContentsLoader imageLoader = this.imageLoader;
                    ImageView imageView = holder.thumbnail;
                    String imageUrl = item.imageUrl;
                    F1_2 job = new F1_2(13, false);
                    job.k = imageView;
                    job.l = imageUrl;
                    imageLoader.load(job);

                    LinkedHashMap checkedStates = this.checkedStates;
                    // An empty map hides every badge. Otherwise only ids mapped to true show it,
                    // and an id missing from the map counts as false.
                    if (checkedStates == null || checkedStates.size() == 0) {
                        holder.badge.setVisibility(View.GONE);
                    } else {
                        Boolean isChecked = (Boolean) this.checkedStates.get(category.categoryId);
                        if (isChecked != null && isChecked) {
                            holder.badge.setVisibility(View.VISIBLE);
                        } else {
                            holder.badge.setVisibility(View.GONE);
                        }
                    }
                    
                    holder.titleView.setText(!TextUtils.isEmpty(category.categoryName) ? category.categoryName : "");
                    if (TextUtils.isEmpty(category.categorySubtitle)){
                        holder.subtitleView.setVisibility(View.GONE);
                    }
                    else{
                        holder.subtitleView.setVisibility(View.VISIBLE);
                        holder.subtitleView.setText(category.categorySubtitle);
                    }
                    RelativeLayout.LayoutParams subLayout = (RelativeLayout.LayoutParams)holder.thumbnail.getLayoutParams();
                    // In selection mode a selectable entry shows its checked flag, and a
                    // non-selectable one keeps the checkbox space as INVISIBLE so the text stays
                    // aligned. The thumbnail margin drops to 0 because the checkbox now sits in
                    // that space.
                    if(selectionMode){
                        holder.itemLayout.setBackground(null);
                        if(item.selectable){
                            holder.checkBox.setVisibility(View.VISIBLE);
                            holder.checkBox.setChecked(item.checked);
                        }
                        else holder.checkBox.setVisibility(View.INVISIBLE);
                        subLayout.leftMargin = 0;
                        holder.arrow.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.VISIBLE);
                    } else  {
                        // Outside selection mode the row whose id equals selectedId is shaded; an
                        // empty selectedId shades none.
                        if(!TextUtils.isEmpty(selectedId) && category.categoryId.equals(selectedId))
                            holder.itemLayout.setBackgroundColor(res.getColor(R.color.screen_background_shaded_solid_light));
                        else holder.itemLayout.setBackground(null);
                        holder.checkBox.setVisibility(View.GONE);
                        holder.actionButton.setVisibility(View.GONE);
                        subLayout.leftMargin = res.getDimensionPixelSize(R.dimen.padding);
                        holder.arrow.setVisibility(View.VISIBLE);
                    }
                    
                    holder.separator.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams sepLayout = (LinearLayout.LayoutParams)holder.separator.getLayoutParams();                   
                    // Header rows set side margins on the same separator, so item rows reset them
                    // to zero on reuse.
                    sepLayout.setMargins(0, 0, 0, 0);
                    
                    // Le marqueur n'apparaît que hors mode de sélection, pour une catégorie présente dans contentList.
                    boolean showMarker = false;
                    // A match needs exact string equality between a content entry's title and the
                    // category id; entries with an empty title never match, and the loop stops at
                    // the first match.
                    if (contentList != null && !TextUtils.isEmpty(category.categoryId)) {
                      for(Iterator itt = contentList.items.iterator(); itt.hasNext();){
                        ContentEntry contentEntry = (ContentEntry)itt.next();
                        if (!TextUtils.isEmpty(contentEntry.title) && contentEntry.title.equals(category.categoryId)){
                            showMarker = !selectionMode;
                            break;
                        }
                      }
                    }
                    holder.marker.setVisibility(showMarker ? View.VISIBLE : View.GONE);
                }   
            } else if(item.isInfo) {
                // Info rows show only the remove banner with its description and button.
                holder.headerLayout.setVisibility(View.GONE);
                holder.removeHeader.setVisibility(View.VISIBLE);
                holder.itemLayout.setVisibility(View.GONE);
            } else {
                // Header rows hide the item row and its overlays. The separator and beam appear
                // only for title headers, and the order buttons only when isHeader is set.
                holder.headerLayout.setVisibility(View.VISIBLE);
                holder.removeHeader.setVisibility(View.GONE);
                holder.itemLayout.setVisibility(View.GONE);
                holder.badge.setVisibility(View.GONE);
                holder.marker.setVisibility(View.GONE);
                holder.separator.setVisibility(item.isTitle ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams souLayout = (LinearLayout.LayoutParams)holder.separator.getLayoutParams();
                souLayout.setMargins(res.getDimensionPixelSize(R.dimen.padding), 0, res.getDimensionPixelSize(R.dimen.padding), 0);
                holder.headerTitle.setText(item.title);
                holder.headerTitle.setTextColor(res.getColor(item.isTitle ? R.color.header_text_color : R.color.text_primary));
                holder.orderButtons.setVisibility(item.isHeader ? View.VISIBLE : View.GONE);
                holder.headerBeam.setVisibility(item.isTitle ? View.VISIBLE : View.GONE);
                LinearLayout.LayoutParams lpp = (LinearLayout.LayoutParams)holder.headerLayout.getLayoutParams();
                RelativeLayout.LayoutParams hLayout = (RelativeLayout.LayoutParams)holder.headerTitle.getLayoutParams();
                // Headers whose text equals the header_list or header_settings string are centred,
                // get an extra top margin on the title, and get padding above and below.
                if(item.title.equals(context.getString(R.string.header_list)) || item.title.equals(context.getString(R.string.header_settings))){
                    holder.headerTitle.setGravity(Gravity.CENTER);
                    hLayout.topMargin = res.getDimensionPixelSize(R.dimen.padding_small_plus);
                    lpp.setMargins(0, res.getDimensionPixelSize(R.dimen.padding), 0, res.getDimensionPixelSize(R.dimen.padding));
                }   else {
                    holder.headerTitle.setGravity(Gravity.CENTER_VERTICAL);
                    hLayout.topMargin = 0;
                    // Otherwise the margin depends on the button group. With only the beam there
                    // is no margin. With order buttons the top margin is padding at position 1 and
                    // spacing elsewhere. With neither, there is padding above and below.
                    if(holder.orderButtons.getVisibility() != View.GONE || holder.headerBeam.getVisibility() != View.GONE){
                        if(holder.orderButtons.getVisibility() == View.GONE)lpp.setMargins(0, 0, 0, 0);
                        else {
                            if(position == 1) lpp.setMargins(0, res.getDimensionPixelSize(R.dimen.padding), 0, 0);
                            else lpp.setMargins(0, res.getDimensionPixelSize(R.dimen.spacing), 0, 0);
                            // In selection mode the first order button is forced selected and the
                            // second disabled. Outside it, selectedIndex picks the selected button
                            // and the second is enabled again, undoing an earlier disable on this
                            // recycled view.
                            if(selectionMode){
                                holder.firstOrderButton.setSelected(true);
                                holder.secondOrderButton.setSelected(false);
                                holder.secondOrderButton.setEnabled(false);
                            }   else  {
                                holder.firstOrderButton.setSelected(selectedIndex == 0);
                                holder.secondOrderButton.setSelected(selectedIndex == 1);
                                holder.secondOrderButton.setEnabled(true);
                            }
                        }                        
                    }   else lpp.setMargins(0, res.getDimensionPixelSize(R.dimen.padding), 0, res.getDimensionPixelSize(R.dimen.padding));                   
                }
            }
            // Compared by reference, so only the exact entry passed to startDrag is hidden. 4 is
            // INVISIBLE, which keeps its slot, and 0 is VISIBLE.
            hidden = true;
            if(selectedItem == null || item != selectedItem) 
            hidden = false;
            contentView.setVisibility(hidden ? 4 : 0);
        }
        return contentView;
    }

    /**
     * Writes only within 0 to size-1; positions outside that range and a null list are ignored.
     */
    public void setItemAt(int position, CategoryEntry categoryEntry) {
        if(items != null && position >= 0 && position <= items.size()-1){
            items.set(position, categoryEntry);
        }
    }
    
    /**
     * Callers run this after changing items. It recomputes count, reloads selectedId from u0_2.v
     * and rebuilds checkedStates, and only then does the superclass notification make getView run.
     * Example: two categories and one header give count 3 and two map entries.
     */
    public void notifyDataSetChanged() {
        List list = items;
        count = list == null ? 0 : list.size();
        Context context = this.context;  
        selectedId = u0_2.v(context);
        // With a null or empty list, checkedStates is not cleared and keeps its earlier entries;
        // getView reads it only for category rows, and there are none then.
        if(list != null && list.size() != 0){
            LinkedHashMap checkedStates = this.checkedStates;
            checkedStates.clear();
        for(Iterator iterator = list.iterator(); iterator.hasNext();) {
            CategoryEntry categoryEntry = (CategoryEntry)iterator.next();
            Category category = categoryEntry.category;
            if(category == null)
                continue;
            // An id maps to true when the list that u0_2.F returns for it has at least one
            // element; a duplicate id overwrites the earlier value.
            List savedStates = u0_2.F(context, category.categoryId);
            checkedStates.put(category.categoryId, savedStates.size() != 0);
        }
        }
        super.notifyDataSetChanged();
    }
}
