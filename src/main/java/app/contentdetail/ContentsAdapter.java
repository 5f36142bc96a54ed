/*
 * Builds each list row in code and fills it from the Category at that position. The row has a
 * thumbnail, a column with title and subtitle, a chevron, and a sale badge. getView creates a row
 * only when there is no recycled view, keeps its child views in a ViewHolder stored as the row's
 * tag, and then binds the item. getCount returns the cached count field, which only
 * notifyDataSetChanged recomputes from items. The badge is shown when AppUtils.selectedIds holds
 * the item id plus a suffix chosen by onSale.
 */
package app.contentdetail;

import app.dialogs.AppUtils;
import app.model.Category;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.co.pelrono.gogakuplayer.R;

public final class ContentsAdapter extends BaseAdapter {

    /**
     * Raw list whose elements are cast to Category in itemAt. It may be null.
     */
    public ArrayList items;
    public Context context;
    /**
     * Stays stale after items changes until notifyDataSetChanged runs, so the list keeps its old
     * size until then.
     */
    public int count;
    public Resources resources;
    /**
     * Chooses which suffix ("now_on_sale" or "end_sale") the sale badge lookup appends to the item
     * id.
     */
    public boolean onSale;

    /**
     * Returns null when items is null or position is at or past the end of the list. getView
     * treats null as "leave the row as it is".
     */
    public final Category itemAt(int position) {
        if (items != null && position < items.size()) {
            return (Category) items.get(position);
        }
        return null;
    }

    @Override
    public final int getCount() {
        return count;
    }

    /**
     * Always returns null, so getView does its typed lookups through itemAt instead.
     */
    @Override
    public final Object getItem(int position) {
        return null;
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        final Resources res = resources;
        final Context ctx = context;
        // Keeps only the night-mode bits of the current configuration, which are used to choose
        // the badge drawable.
        int uiMode = ctx.getResources().getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK;

        // Only a fresh row runs this setup. Recycled rows get their holder back from the tag.
        if (convertView == null) {
            holder = new ViewHolder();
            RelativeLayout container = new RelativeLayout(ctx);
            ImageView thumb = new ImageView(ctx);
            holder.thumbnail = thumb;
            // Other children's RIGHT_OF rules refer to this id. The chevron's id, 2131231049,
            // anchors the LEFT_OF and BELOW rules, so both ids must match those rules.
            thumb.setId(2131231054);
            thumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
            int w = res.getDimensionPixelSize(R.dimen.contents_thumbnail_width);
            int h = res.getDimensionPixelSize(R.dimen.contents_thumbnail_height);
            int margin = res.getDimensionPixelSize(R.dimen.margin);
            RelativeLayout.LayoutParams rl = new RelativeLayout.LayoutParams(w, h);
            rl.addRule(RelativeLayout.CENTER_VERTICAL);
            rl.setMargins(margin, margin, margin, margin);
            container.addView(holder.thumbnail, rl);
            LinearLayout textLayout = new LinearLayout(ctx);
            textLayout.setOrientation(LinearLayout.VERTICAL);
            textLayout.setGravity(Gravity.CENTER_VERTICAL);
            // Width -1 is MATCH_PARENT, but the RIGHT_OF and LEFT_OF rules clamp the text column
            // between the thumbnail and the chevron.
            RelativeLayout.LayoutParams textParams = new RelativeLayout.LayoutParams(-1, res.getDimensionPixelSize(R.dimen.contents_sublist_I_left_text_layout_height));
            textParams.addRule(RelativeLayout.CENTER_VERTICAL);
            textParams.addRule(RelativeLayout.RIGHT_OF, 2131231054);
            textParams.addRule(RelativeLayout.LEFT_OF, 2131231049);
            container.addView(textLayout, textParams);
            int textColor = res.getColor(R.color.contents_sublist_title_text_color);
            int textSize = res.getDimensionPixelSize(R.dimen.list_component_title_text_size);
            holder.title = new TextView(ctx);
            holder.title.setTextColor(textColor);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the pixel size from getDimensionPixelSize
            // is not scaled a second time.
            holder.title.setTextSize(0, textSize);
            holder.title.setGravity(Gravity.CENTER_VERTICAL);
            holder.title.setSingleLine();
            holder.title.setEllipsize(TextUtils.TruncateAt.END);
            AppUtils.applyTextViewTypeface(holder.title);
            LinearLayout.LayoutParams tParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayout.addView(holder.title, tParams);
            int subColor = res.getColor(R.color.common_bottom_text_normal);
            int subSize = res.getDimensionPixelSize(R.dimen.contents_choice_sublist_text_size);
            holder.subtitle = new TextView(ctx);
            holder.subtitle.setTextColor(subColor);
            holder.subtitle.setTextSize(0, subSize);
            holder.subtitle.setGravity(Gravity.CENTER_VERTICAL);
            holder.subtitle.setSingleLine();
            holder.subtitle.setEllipsize(TextUtils.TruncateAt.END);
            AppUtils.applyTextViewTypeface(holder.subtitle);
            LinearLayout.LayoutParams subParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            textLayout.addView(holder.subtitle, subParams);
            int chevronW = res.getDimensionPixelSize(R.dimen.contents_list_divider_width);
            int chevronH = res.getDimensionPixelSize(R.dimen.contents_list_divider_height);
            View divider = new View(ctx);
            divider.setId(2131231049);
            divider.setBackgroundResource(R.drawable.list_chevron);
            RelativeLayout.LayoutParams divParams = new RelativeLayout.LayoutParams(chevronW, chevronH);
            divParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            divParams.addRule(RelativeLayout.CENTER_VERTICAL);
            container.addView(divider, divParams);
            View badge = new View(ctx);
            holder.saleBadge = badge;
            // 16 equals Configuration.UI_MODE_NIGHT_NO, so the 180x180 drawable is used outside
            // night mode and the 90x90 one otherwise.
            if (uiMode == 16) {
                badge.setBackgroundResource(R.drawable.list_sale_180x180);
            } else {
                badge.setBackgroundResource(R.drawable.list_sale_90x90);
            }
            // Starts hidden. The bind step below shows or hides it for each item.
            holder.saleBadge.setVisibility(View.GONE);
            int badgeW = res.getDimensionPixelSize(R.dimen.contents_list_sale_mark_width);
            int badgeH = res.getDimensionPixelSize(R.dimen.contents_list_sale_mark_height);
            int badgeOffset = res.getDimensionPixelSize(R.dimen.margin_half);
            RelativeLayout.LayoutParams badgeParams = new RelativeLayout.LayoutParams(badgeW, badgeH);
            badgeParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            // Sits under the chevron, offset down by margin_half and in from the right edge by
            // margin.
            badgeParams.addRule(RelativeLayout.BELOW, 2131231049);
            badgeParams.setMargins(0, badgeOffset, margin, 0);
            container.addView(holder.saleBadge, badgeParams);
            convertView = container;
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // If item is null, for example when count is larger than items, the recycled row keeps
        // whatever it showed last.
        Category item = itemAt(position);
        if (item != null) {
            // These params are changed in place. Each branch resets width, height and margins,
            // because a recycled row may still carry the other branch's values.
            RelativeLayout.LayoutParams imgParams = (RelativeLayout.LayoutParams) holder.thumbnail.getLayoutParams();
            if (item.thumbnail == null) {
                int noImgW = res.getDimensionPixelSize(R.dimen.content_history_no_thumbnail_width);
                int noImgH = res.getDimensionPixelSize(R.dimen.content_history_no_thumbnail_height);
                int noImgMarginH = res.getDimensionPixelSize(R.dimen.margin_one_and_quarter);
                int noImgMarginV = res.getDimensionPixelSize(R.dimen.margin_one_and_five_sixths);
                imgParams.width = noImgW;
                imgParams.height = noImgH;
                imgParams.setMargins(noImgMarginH, noImgMarginV, noImgMarginH, noImgMarginV);
                holder.thumbnail.setImageResource(R.drawable.no_img_lh);
            } else {
                imgParams.width = res.getDimensionPixelSize(R.dimen.contents_thumbnail_width);
                imgParams.height = res.getDimensionPixelSize(R.dimen.contents_thumbnail_height);
                int margin = res.getDimensionPixelSize(R.dimen.margin);
                imgParams.setMargins(margin, margin, margin, margin);
                holder.thumbnail.setImageBitmap(item.thumbnail);
            }
            String id = item.categoryId;
            String title = item.categoryName;
            String subtitle = item.categorySubtitle;

            String displayTitle = "";
            // A null or empty title becomes "", so a recycled row never keeps its old title.
            if (!TextUtils.isEmpty(title)) {
                displayTitle = title;
            }
            holder.title.setText(displayTitle);

            // Hiding the subtitle with GONE leaves the title alone, centred vertically in the
            // column.
            if (TextUtils.isEmpty(subtitle)) {
                holder.subtitle.setVisibility(View.GONE);
            } else {
                holder.subtitle.setVisibility(View.VISIBLE);
                holder.subtitle.setText(subtitle);
            }

            // For example, id "A1" with onSale true gives "A1_now_on_sale", and with onSale false
            // gives "A1_end_sale".
            String query = id + "_" + (onSale ? "now_on_sale" : "end_sale");
            if (AppUtils.selectedIds.contains(query)) {
                View sale = holder.saleBadge;
                sale.setVisibility(View.VISIBLE);
            } else {
                View sale = holder.saleBadge;
                sale.setVisibility(View.GONE);
            }
        }

        return convertView;
    }

    @Override
    public final void notifyDataSetChanged() {
        // A null list counts as zero rows.
        if (items == null) {
            count = 0;
        } else {
            count = items.size();
        }
        // count is updated before the super call, so observers that query getCount during the
        // refresh see the new size.
        super.notifyDataSetChanged();
    }
}
