/*
 * Binds each Article to a recycled one-picture row, building the date text from the start and end
 * fields, graying titles that the fragment's read map marks as seen, and hiding the intro, date or
 * picture when it is empty. Each bound row gets a fresh click listener that holds its holder and
 * position.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.Article;

final class ArticleAdapter extends BaseDataAdapter {
    final ArticleFragment fragment;

    public ArticleAdapter(ArticleFragment articleFragment, Context context) {
        super(context);
        this.fragment = articleFragment;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        ArticleViewHolder holder;
        // Only a freshly inflated row looks up its child views; a recycled row reuses the holder
        // stored in its tag.
        if (convertView == null) {
            holder = new ArticleViewHolder(this);
            convertView = fragment.inflater.inflate(R.layout.item_article_one_pic, null);
            holder.title = (TextView) convertView.findViewById(R.id.item_title_tv);
            holder.intro = (TextView) convertView.findViewById(R.id.item_intro_tv);
            holder.date = (TextView) convertView.findViewById(R.id.item_date_tv);
            holder.pic = (ImageView) convertView.findViewById(R.id.item_pic_iv);
            convertView.setTag(holder);
        } else {
            holder = (ArticleViewHolder) convertView.getTag();
        }
        final Article article = (Article) getItem(position);
        // Date text cases: date "A" with endDate "B" gives "A-B"; only date gives "A"; only
        // endDate gives " B" with a leading space; neither leaves null, which later hides the date
        // view.
        String dateStr = null;
        if (!TextUtils.isEmpty(article.date)) {
            dateStr = article.date;
            if (!TextUtils.isEmpty(article.endDate)) {
                dateStr = dateStr + "-" + article.endDate;
            }
        } else if (!TextUtils.isEmpty(article.endDate)) {
            dateStr = " " + article.endDate;
        }
        // 看过的文章 标题颜色要变灰
        if (fragment.readMap != null && fragment.readMap.get(article.aId) != null) {
            // Both branches set the color because a recycled row may still carry the other color.
            holder.title.setTextColor(fragment.getResources().getColor(R.color.gray_1));
        } else {
            holder.title.setTextColor(fragment.getResources().getColor(R.color.black_1));
        }
        holder.title.setText(article.title);
        holder.intro.setVisibility(TextUtils.isEmpty(article.intro) ? View.GONE : View.VISIBLE);
        holder.intro.setText(article.intro);
        holder.date.setVisibility(TextUtils.isEmpty(dateStr) ? View.GONE : View.VISIBLE);
        holder.date.setText(dateStr);
        if (TextUtils.isEmpty(article.imageUrl)) {
            holder.pic.setVisibility(View.GONE);
        } else {
            holder.pic.setVisibility(View.VISIBLE);
            ImageHelper.displayImageIfEnabled(holder.pic, article.imageUrl);
        }
        // A new listener is made per bind, so a recycled row never opens the position it showed
        // before.
        convertView.setOnClickListener(new ArticleClickListener(this, holder, position));
        return convertView;
    }
}
