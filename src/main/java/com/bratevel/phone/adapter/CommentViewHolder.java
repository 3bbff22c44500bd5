/*
 * Holds the four views of one comment row and is stored as that row's view tag.
 */
package com.bratevel.phone.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 评论列表条目的视图缓存
 */
final class CommentViewHolder {
    ImageView picView;
    TextView userNameView;
    TextView dateView;
    TextView contentView;
}
