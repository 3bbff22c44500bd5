/*
 * Caches one news row's views. Each layout fills only its own fields: the title-only row sets just
 * titleView and bottomLine and leaves the rest null.
 */
package com.bratevel.phone.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 资讯列表item
 *
 */
final class InfoItemViewHolder {
    final InfoListAdapter adapter;
    TextView titleView; // 标题
    TextView tagView; // 标签
    TextView sourceView; // 来源
    TextView sourceTagView; // 源标签
    ImageView picView; // 图片（三图时为左侧图片）
    ImageView centerPicView; //中间图片
    ImageView rightPicView; // 右侧图片
    View bottomLine; // 底部line

    InfoItemViewHolder(InfoListAdapter adapter) {
        super();
        this.adapter = adapter;
    }
}
