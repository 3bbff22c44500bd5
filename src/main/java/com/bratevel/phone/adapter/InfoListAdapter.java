/*
 * Binds Article items to six row layouts chosen by each article's type and reuses rows through
 * InfoItemViewHolder tags. Title, read-title and divider colors are fixed at construction from the
 * night-mode preference. getView first inflates or resets a row for its view type, then fills the
 * title, the source, the images, at most one tag badge and the divider. It then attaches an
 * InfoItemClickListener that calls the subclass's onItemClick with the row position. Image paths
 * are resolved against the directory given to the constructor.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 资讯列表适配器
 *
 */
public abstract class InfoListAdapter extends BaseAdapter {

    /**
     * Supplied by subclasses; called from InfoItemClickListener with the position the row had when
     * it was last bound.
     */
    protected abstract void onItemClick(int position);

    private LayoutInflater inflater;
    /**
     * Article list held by reference from setItems; null counts as empty.
     */
    private List items; // 数据
    /**
     * Red background put back on both tag views whenever a row is reused, before any article color
     * is applied.
     */
    private int tagBgColor = 0;
    /**
     * Titles whose aId is a key here are drawn in readTextColor; only containsKey is consulted, so
     * the values play no part.
     */
    private Map readIds = new HashMap();
    private int textColor = 0;
    private int readTextColor = 0;
    private int lineColor = 0;
    /**
     * Directory passed with every image URL to FileUtil.getFilePath.
     */
    private String dirName;

    /**
     * Colors are resolved once here, so every row bound later uses the mode in effect at
     * construction.
     */
    public InfoListAdapter(Context context, String dir) {
        super();
        this.dirName = dir;
        this.inflater = LayoutInflater.from(context);
        // Night mode picks its own line and title colors; read titles use grey_light_color in
        // either mode.
        if (UserInfoPrefs.isReadModel(context)) {
            this.lineColor = context.getResources().getColor(R.color.read_nigh_line);// 夜间模式
            this.textColor = context.getResources().getColor(R.color.read_night);
            this.readTextColor = context.getResources().getColor(R.color.grey_light_color);
        } else {
            this.lineColor = context.getResources().getColor(R.color.read_day_line);// 日间模式
            this.textColor = context.getResources().getColor(R.color.grey_dark_color);
            this.readTextColor = context.getResources().getColor(R.color.grey_light_color);
        }
        // The badge reset color is the same in both modes.
        this.tagBgColor = context.getResources().getColor(R.color.red);
    }

    /**
     * Joins an image URL from the article's media list with dirName through FileUtil.
     */
    private String resolvePath(String path) {
        return FileUtil.getFilePath(dirName, path);
    }

    /**
     * Casts without a check, so every list entry must be an Article.
     */
    private Article getItemBean(int position) {
        return (Article) items.get(position);
    }

    /**
     * Keeps the given list itself, so later changes to it show after the next
     * notifyDataSetChanged.
     */
    public final void setItems(List bannerItems) {
        this.items = bannerItems;
        notifyDataSetChanged();
    }

    /**
     * A null list from setItems, or no call yet, counts as empty.
     */
    public int getCount() {
        return items == null ? 0 : items.size();
    }

    /**
     * Returns the Article at position; a position outside the list throws from List.get.
     */
    public Object getItem(int position) {
        return getItemBean(position);
    }

    /**
     * Every row reports id 0.
     */
    public long getItemId(int position) {
        return 0;
    }

    /**
     * The list keeps a separate reuse pool for each type, so getItemViewType must stay within 0 to
     * 9.
     */
    public int getViewTypeCount() {
        return 10;
    }

    /**
     * Article types start at 1: type 1 gives view type 0 (no picture) and type 5 gives 4 (three
     * pictures), so type must lie in 1 to 10 to stay within the range above.
     */
    public int getItemViewType(int position) {
        Article itemBean = getItemBean(position);
        return itemBean.type - 1;
    }

    /**
     * Because reuse happens per view type, a convertView here carries the holder made for this
     * same type, which lets the casts in the reuse branch hold.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = null;
        // Only the holder for the current view type is assigned; the other five stay null for the
        // whole call.
        InfoItemViewHolder threeViewHolder = null;
        InfoItemViewHolder zeroViewHolder = null;
        InfoItemViewHolder rightViewHolder = null;
        InfoItemViewHolder leftViewHolder = null;
        InfoItemViewHolder bottomViewHolder = null;
        InfoItemViewHolder onlyTitleViewHolder = null;
        // Computed once before branching because both the inflate or reset switch and the bind
        // switch depend on it.
        int itemViewType = getItemViewType(position);
        Article itemBean = getItemBean(position);
        // A new row is inflated from the layout for its view type, and its views are cached in a
        // fresh holder set as the view's tag.
        if (convertView == null) {
            switch (itemViewType) {
                // The view type 0 layout has text views only and no picture.
                case 0:
                    zeroViewHolder = new InfoItemViewHolder(this);
                    view = inflater.inflate(R.layout.list_info_item_img_zero, null);
                    view.setTag(zeroViewHolder);
                    zeroViewHolder.tagView = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    zeroViewHolder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    zeroViewHolder.sourceView = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    zeroViewHolder.sourceTagView = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    zeroViewHolder.bottomLine = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                // Types 1 and 2 differ only in layout and in which image id they bind, pic_left or
                // pic_right.
                case 1:
                    leftViewHolder = new InfoItemViewHolder(this);
                    view = inflater.inflate(R.layout.list_info_item_img_left, null);
                    view.setTag(leftViewHolder);
                    leftViewHolder.tagView = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    leftViewHolder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    leftViewHolder.sourceView = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    leftViewHolder.picView = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
                    leftViewHolder.sourceTagView = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    leftViewHolder.bottomLine = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                case 2:
                    rightViewHolder = new InfoItemViewHolder(this);
                    view = inflater.inflate(R.layout.list_info_item_img_right, null);
                    view.setTag(rightViewHolder);
                    rightViewHolder.tagView = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    rightViewHolder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    rightViewHolder.sourceView = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    rightViewHolder.picView = (ImageView) view.findViewById(R.id.list_info_item_pic_right);
                    rightViewHolder.sourceTagView = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    rightViewHolder.bottomLine = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                // Binds its single image from list_info_item_pic_bottom.
                case 3:
                    bottomViewHolder = new InfoItemViewHolder(this);
                    view = inflater.inflate(R.layout.list_info_item_img_bottom, null);
                    view.setTag(bottomViewHolder);
                    bottomViewHolder.tagView = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    bottomViewHolder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    bottomViewHolder.sourceView = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    bottomViewHolder.picView = (ImageView) view.findViewById(R.id.list_info_item_pic_bottom);
                    bottomViewHolder.sourceTagView = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    bottomViewHolder.bottomLine = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                // The three-image layout fills picView, centerPicView and rightPicView from the
                // left, center and right image ids.
                case 4:
                    threeViewHolder = new InfoItemViewHolder(this);
                    view = inflater.inflate(R.layout.list_info_item_img_three, null);
                    view.setTag(threeViewHolder);
                    threeViewHolder.tagView = (TextView) view.findViewById(R.id.list_info_item_tv_tag);
                    threeViewHolder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    threeViewHolder.sourceView = (TextView) view.findViewById(R.id.list_info_item_tv_source);
                    threeViewHolder.picView = (ImageView) view.findViewById(R.id.list_info_item_pic_left);
                    threeViewHolder.centerPicView = (ImageView) view.findViewById(R.id.list_info_item_pic_center);
                    threeViewHolder.rightPicView = (ImageView) view.findViewById(R.id.list_info_item_pic_right);
                    threeViewHolder.sourceTagView = (TextView) view.findViewById(R.id.list_info_item_tv_source_tag);
                    threeViewHolder.bottomLine = view.findViewById(R.id.list_info_item_line_bottom);
                    break;
                // Title-only layout: no tag, source or image views are looked up, so those holder
                // fields stay null.
                case 9:
                    onlyTitleViewHolder = new InfoItemViewHolder(this);
                    view = inflater.inflate(R.layout.list_info_item_img_only_title, null);
                    onlyTitleViewHolder.titleView = (TextView) view.findViewById(R.id.list_info_item_tv_title);
                    onlyTitleViewHolder.bottomLine = view.findViewById(R.id.list_info_item_line_bottom);
                    // The tag is set after the lookups here, which makes no difference because the
                    // holder is the same object.
                    view.setTag(onlyTitleViewHolder);
                    break;
            }
        } else {
            view = convertView;
            // A reused row may still show the previous article's badge, source tag or hidden
            // divider, so all three are reset before binding; without this a badge would carry
            // over onto an untagged article.
            switch (itemViewType) {
                case 0:
                    zeroViewHolder = (InfoItemViewHolder) view.getTag();
                    zeroViewHolder.tagView.setVisibility(View.GONE);
                    zeroViewHolder.tagView.setBackgroundColor(tagBgColor);
                    zeroViewHolder.sourceTagView.setVisibility(View.GONE);
                    zeroViewHolder.sourceTagView.setBackgroundColor(tagBgColor);
                    zeroViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    break;
                case 1:
                    leftViewHolder = (InfoItemViewHolder) view.getTag();
                    leftViewHolder.tagView.setVisibility(View.GONE);
                    leftViewHolder.tagView.setBackgroundColor(tagBgColor);
                    leftViewHolder.sourceTagView.setVisibility(View.GONE);
                    leftViewHolder.sourceTagView.setBackgroundColor(tagBgColor);
                    leftViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    break;
                case 2:
                    rightViewHolder = (InfoItemViewHolder) view.getTag();
                    rightViewHolder.tagView.setVisibility(View.GONE);
                    rightViewHolder.tagView.setBackgroundColor(tagBgColor);
                    rightViewHolder.sourceTagView.setVisibility(View.GONE);
                    rightViewHolder.sourceTagView.setBackgroundColor(tagBgColor);
                    rightViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    break;
                case 3:
                    bottomViewHolder = (InfoItemViewHolder) view.getTag();
                    bottomViewHolder.tagView.setVisibility(View.GONE);
                    bottomViewHolder.tagView.setBackgroundColor(tagBgColor);
                    bottomViewHolder.sourceTagView.setVisibility(View.GONE);
                    bottomViewHolder.sourceTagView.setBackgroundColor(tagBgColor);
                    bottomViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    break;
                case 4:
                    threeViewHolder = (InfoItemViewHolder) view.getTag();
                    threeViewHolder.tagView.setVisibility(View.GONE);
                    threeViewHolder.tagView.setBackgroundColor(tagBgColor);
                    threeViewHolder.sourceTagView.setVisibility(View.GONE);
                    threeViewHolder.sourceTagView.setBackgroundColor(tagBgColor);
                    threeViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    break;
                // Title-only rows have no tag views, so only the divider is restored.
                case 9:
                    onlyTitleViewHolder = (InfoItemViewHolder) view.getTag();
                    onlyTitleViewHolder.bottomLine.setVisibility(View.VISIBLE);
                    break;
            }
        }
        // Binding step; this switch mirrors the one above, so each case touches only the holder
        // that case filled.
        switch (itemViewType) {
            case 0:
                // The title color is set to the unread color first, so a reused row that showed a
                // read article does not keep readTextColor.
                zeroViewHolder.titleView.setTextColor(textColor);
                zeroViewHolder.titleView.setText(itemBean.title);
                // Source and detail are shown as one joined string.
                zeroViewHolder.sourceView.setText(itemBean.source + itemBean.sourceDetail);
                // At most one badge is shown: a non-empty tag wins over sourceTag, and when both
                // are empty neither is made visible.
                if (!TextUtils.isEmpty(itemBean.tag)) {
                    zeroViewHolder.tagView.setText(itemBean.tag);
                    zeroViewHolder.tagView.setVisibility(View.VISIBLE);
                    // The badge uses the article's own tagColor in place of the red from the
                    // reset.
                    zeroViewHolder.tagView.setBackgroundColor(itemBean.tagColor);
                } else if (!TextUtils.isEmpty(itemBean.sourceTag)) {
                    zeroViewHolder.sourceTagView.setVisibility(View.VISIBLE);
                    zeroViewHolder.sourceTagView.setText(itemBean.sourceTag);
                    // sourceTagColor likewise replaces the reset red.
                    zeroViewHolder.sourceTagView.setBackgroundColor(itemBean.sourceTagColor);
                }
                // A read article overrides the title color set just above.
                if (readIds.containsKey(itemBean.aId)) {
                    zeroViewHolder.titleView.setTextColor(readTextColor);
                }
                // The divider is hidden only on the last row of a list with two or more items:
                // with 5 items, position 4 hides it, while a single item at position 0 keeps it.
                if (position != getCount() - 1 || getCount() <= 1) {
                    // Shown dividers get lineColor; on reused rows the reset has already made them
                    // VISIBLE.
                    zeroViewHolder.bottomLine.setBackgroundColor(lineColor);
                    break;
                } else {
                    // The last row draws no divider; the reset above turns it back on if this view
                    // is later reused for another position.
                    zeroViewHolder.bottomLine.setVisibility(View.GONE);
                    break;
                }
            // The left-image row follows the same steps as type 0, plus one image.
            case 1:
                leftViewHolder.titleView.setTextColor(textColor);
                leftViewHolder.titleView.setText(itemBean.title);
                leftViewHolder.sourceView.setText(itemBean.source + itemBean.sourceDetail);
                // Image rows read mediaList entry 0, so articles of these types need at least one
                // media entry.
                ImageHelper.displayImageIfEnabled(leftViewHolder.picView, resolvePath(itemBean.mediaList.get(0).url));
                if (!TextUtils.isEmpty(itemBean.tag)) {
                    leftViewHolder.tagView.setVisibility(View.VISIBLE);
                    leftViewHolder.tagView.setBackgroundColor(itemBean.tagColor);
                    leftViewHolder.tagView.setText(itemBean.tag);
                } else if (!TextUtils.isEmpty(itemBean.sourceTag)) {
                    leftViewHolder.sourceTagView.setVisibility(View.VISIBLE);
                    leftViewHolder.sourceTagView.setText(itemBean.sourceTag);
                    leftViewHolder.sourceTagView.setBackgroundColor(itemBean.sourceTagColor);
                }
                if (readIds.containsKey(itemBean.aId)) {
                    leftViewHolder.titleView.setTextColor(readTextColor);
                }
                if (position != getCount() - 1 || getCount() <= 1) {
                    leftViewHolder.bottomLine.setBackgroundColor(lineColor);
                    break;
                } else {
                    leftViewHolder.bottomLine.setVisibility(View.GONE);
                    break;
                }
            case 2:
                rightViewHolder.titleView.setTextColor(textColor);
                rightViewHolder.titleView.setText(itemBean.title);
                rightViewHolder.sourceView.setText(itemBean.source + itemBean.sourceDetail);
                // Same binding as the left-image row, using the right image view.
                ImageHelper.displayImageIfEnabled(rightViewHolder.picView, resolvePath(itemBean.mediaList.get(0).url));
                if (!TextUtils.isEmpty(itemBean.tag)) {
                    rightViewHolder.tagView.setVisibility(View.VISIBLE);
                    rightViewHolder.tagView.setText(itemBean.tag);
                    rightViewHolder.tagView.setBackgroundColor(itemBean.tagColor);
                } else if (!TextUtils.isEmpty(itemBean.sourceTag)) {
                    rightViewHolder.sourceTagView.setVisibility(View.VISIBLE);
                    rightViewHolder.sourceTagView.setText(itemBean.sourceTag);
                    rightViewHolder.sourceTagView.setBackgroundColor(itemBean.sourceTagColor);
                }
                if (readIds.containsKey(itemBean.aId)) {
                    rightViewHolder.titleView.setTextColor(readTextColor);
                }
                if (position != getCount() - 1 || getCount() <= 1) {
                    rightViewHolder.bottomLine.setBackgroundColor(lineColor);
                    break;
                } else {
                    rightViewHolder.bottomLine.setVisibility(View.GONE);
                    break;
                }
            case 3:
                bottomViewHolder.titleView.setTextColor(textColor);
                bottomViewHolder.titleView.setText(itemBean.title);
                bottomViewHolder.sourceView.setText(itemBean.source + itemBean.sourceDetail);
                // The bottom layout binds its one image the same way.
                ImageHelper.displayImageIfEnabled(bottomViewHolder.picView, resolvePath(itemBean.mediaList.get(0).url));
                if (!TextUtils.isEmpty(itemBean.tag)) {
                    bottomViewHolder.tagView.setVisibility(View.VISIBLE);
                    bottomViewHolder.tagView.setText(itemBean.tag);
                    bottomViewHolder.tagView.setBackgroundColor(itemBean.tagColor);
                } else if (!TextUtils.isEmpty(itemBean.sourceTag)) {
                    bottomViewHolder.sourceTagView.setVisibility(View.VISIBLE);
                    bottomViewHolder.sourceTagView.setText(itemBean.sourceTag);
                    bottomViewHolder.sourceTagView.setBackgroundColor(itemBean.sourceTagColor);
                }
                if (readIds.containsKey(itemBean.aId)) {
                    bottomViewHolder.titleView.setTextColor(readTextColor);
                }
                if (position != getCount() - 1 || getCount() <= 1) {
                    bottomViewHolder.bottomLine.setBackgroundColor(lineColor);
                    break;
                } else {
                    bottomViewHolder.bottomLine.setVisibility(View.GONE);
                    break;
                }
            case 4:
                threeViewHolder.titleView.setTextColor(textColor);
                threeViewHolder.titleView.setText(itemBean.title);
                threeViewHolder.sourceView.setText(itemBean.source + itemBean.sourceDetail);
                // Three-picture rows read media entries 0, 1 and 2 in left, center, right order,
                // so the article needs at least three.
                ImageHelper.displayImageIfEnabled(threeViewHolder.picView, resolvePath(itemBean.mediaList.get(0).url));
                ImageHelper.displayImageIfEnabled(threeViewHolder.centerPicView, resolvePath(itemBean.mediaList.get(1).url));
                ImageHelper.displayImageIfEnabled(threeViewHolder.rightPicView, resolvePath(itemBean.mediaList.get(2).url));
                if (!TextUtils.isEmpty(itemBean.tag)) {
                    threeViewHolder.tagView.setVisibility(View.VISIBLE);
                    threeViewHolder.tagView.setText(itemBean.tag);
                    threeViewHolder.tagView.setBackgroundColor(itemBean.tagColor);
                } else if (!TextUtils.isEmpty(itemBean.sourceTag)) {
                    threeViewHolder.sourceTagView.setVisibility(View.VISIBLE);
                    threeViewHolder.sourceTagView.setText(itemBean.sourceTag);
                    threeViewHolder.sourceTagView.setBackgroundColor(itemBean.sourceTagColor);
                }
                if (readIds.containsKey(itemBean.aId)) {
                    threeViewHolder.titleView.setTextColor(readTextColor);
                }
                if (position != getCount() - 1 || getCount() <= 1) {
                    threeViewHolder.bottomLine.setBackgroundColor(lineColor);
                    break;
                } else {
                    threeViewHolder.bottomLine.setVisibility(View.GONE);
                    break;
                }
            // Title-only rows set just the title color, the title text and the divider.
            case 9:
                onlyTitleViewHolder.titleView.setTextColor(textColor);
                onlyTitleViewHolder.titleView.setText(itemBean.title);
                if (readIds.containsKey(itemBean.aId)) {
                    onlyTitleViewHolder.titleView.setTextColor(readTextColor);
                }
                if (position != getCount() - 1 || getCount() <= 1) {
                    // Title-only rows follow the same divider rule.
                    onlyTitleViewHolder.bottomLine.setBackgroundColor(lineColor);
                    break;
                } else {
                    onlyTitleViewHolder.bottomLine.setVisibility(View.GONE);
                    break;
                }
        }
        // A new listener on each bind keeps the clicked position current when a reused row moves
        // to another position.
        view.setOnClickListener(new InfoItemClickListener(this, itemBean, position));
        return view;
    }

}
