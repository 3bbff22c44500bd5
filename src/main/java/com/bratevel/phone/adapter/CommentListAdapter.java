/*
 * Shows comments as rows of picture, user name, date and content text, reusing row views through
 * CommentViewHolder tags. Comments arrive only through addItems, which creates the backing list on
 * first use. getView reads Comment objects straight from that list, while getItem and getItemId
 * return fixed values. The content text color is chosen once per inflated row from the night-mode
 * flag read in the constructor.
 */
package com.bratevel.phone.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Comment;
import com.bratevel.phone.util.UserInfoPrefs;

import java.util.ArrayList;
import java.util.List;

public final class CommentListAdapter extends BaseAdapter {
    LayoutInflater inflater;
    private Context context;
    private List items;
    private boolean nightMode;
    /**
     * When false, getCount shows at most four comments; the constructor leaves it true.
     */
    private boolean showAll = true;

    public CommentListAdapter(Context context) {
        this.context = context;
        // Read only here, so a mode change reaches the rows only through a new adapter.
        nightMode = UserInfoPrefs.isReadModel(context);
        inflater = LayoutInflater.from(this.context);
        showAll = true;
    }

    /**
     * Each new batch goes ahead of the existing comments: adding [a, b] to [c] gives [a, b, c]. A
     * null batch still triggers a refresh.
     */
    public final void addItems(List items) {
        if (this.items == null) {
            this.items = new ArrayList();
        }
        if (items != null) {
            this.items.addAll(0, items);
        }
        notifyDataSetChanged();
    }

    public final int getCount() {
        // With showAll false, 7 comments give a count of 4 and 3 comments give 3; a null list
        // gives 0 in either mode.
        int r = 0;
        if (!showAll) {
            if (items != null) {
                r = (items.size() > 4) ? 4 : items.size();
            }
        } else {
            if (items != null) {
                r = items.size();
            }
        }
        return r;
    }

    public final Object getItem(int position) {
        return null;
    }

    public final long getItemId(int position) {
        return 0;
    }

    public final View getView(int position, View convertView, ViewGroup parent) {
        CommentViewHolder viewHolder;
        // Only freshly inflated rows get their content color, which is enough because every row of
        // one adapter shares the same nightMode.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.item_magzine_comment_list, null);
            viewHolder = new CommentViewHolder();
            viewHolder.picView = (ImageView) convertView.findViewById(R.id.item_magzine_comment_iv_pic);
            viewHolder.userNameView = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_username);
            viewHolder.dateView = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_date);
            viewHolder.contentView = (TextView) convertView.findViewById(R.id.item_magzine_comment_tv_content);
            if (nightMode) {
                viewHolder.contentView.setTextColor(context.getResources().getColor(R.color
                        .grey_line_color));
            } else {
                viewHolder.contentView.setTextColor(context.getResources().getColor(R.color.grey_dark_color));
            }
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (CommentViewHolder) convertView.getTag();
        }
        Comment comment = (Comment) items.get(position);
        viewHolder.userNameView.setText(comment.userName);
        viewHolder.dateView.setText(comment.time);
        viewHolder.contentView.setText(comment.content);
        // A null URL or one of 20 characters or fewer shows the default picture; a 30-character
        // URL goes to ImageHelper.displayImageIfEnabled.
        if (comment.picUrl == null || comment.picUrl.length() <= 20) {
            viewHolder.picView.setImageResource(R.drawable.ic_comment_default_pic);
        } else {
            ImageHelper.displayImageIfEnabled(viewHolder.picView, comment.picUrl);
        }
        return convertView;
    }
}
