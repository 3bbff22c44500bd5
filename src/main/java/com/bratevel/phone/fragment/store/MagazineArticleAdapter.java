/*
 * Binds a magazine's articles to two row layouts chosen by each Article's type: 0 gives a
 * text-only row and 1 a row with a picture. Views are inflated and looked up only for new rows and
 * are otherwise reused from the row tag. Binding sets the title, intro and raw date, plus the
 * picture for type 1, then attaches a MagazineClickListener for the position.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.image.ImageHelper;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BaseDataAdapter;
import com.bratevel.phone.bean.Article;

final class MagazineArticleAdapter extends BaseDataAdapter {
    final MagazineArticleFragment fragment;

    public MagazineArticleAdapter(MagazineArticleFragment magazineArticleFragment, Context context) {
        super(context);
        this.fragment = magazineArticleFragment;
    }

    @Override
    public final int getViewTypeCount() {
        // Matches the two layouts; ListView needs every getItemViewType result to lie in 0..1.
        return 2;
    }

    @Override
    public final int getItemViewType(int position) {
        Article article = (Article) getItem(position);
        return article.type;
    }

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        // Only the holder for the current type is assigned; the other stays null and is not
        // touched in that call.
        MagazineArticleViewHolder pic1Holder = null;
        MagazineArticleViewHolder noPicHolder;
        if (convertView == null) {
            switch (getItemViewType(position)) {
                case 0:
                    noPicHolder = new MagazineArticleViewHolder(this);
                    // Text-only layout, so this holder's pic stays null.
                    convertView = fragment.inflater.inflate(R.layout.item_article_nopic, null);
                    noPicHolder.title = (TextView) convertView.findViewById(R.id.item_title_tv);
                    noPicHolder.intro = (TextView) convertView.findViewById(R.id.item_intro_tv);
                    noPicHolder.date = (TextView) convertView.findViewById(R.id.item_date_tv);
                    convertView.setTag(noPicHolder);
                    break;
                case 1:
                    pic1Holder = new MagazineArticleViewHolder(this);
                    convertView = fragment.inflater.inflate(R.layout.item_article_one_pic, null);
                    pic1Holder.title = (TextView) convertView.findViewById(R.id.item_title_tv);
                    pic1Holder.intro = (TextView) convertView.findViewById(R.id.item_intro_tv);
                    pic1Holder.date = (TextView) convertView.findViewById(R.id.item_date_tv);
                    pic1Holder.pic = (ImageView) convertView.findViewById(R.id.item_pic_iv);
                    convertView.setTag(pic1Holder);
                    noPicHolder = null;
                    break;
                default:
                    pic1Holder = null;
                    noPicHolder = null;
                    break;
            }
        } else {
            switch (getItemViewType(position)) {
                case 0:
                    // ListView recycles only within a view type, so the tag holds the holder built
                    // for this same layout.
                    noPicHolder = (MagazineArticleViewHolder) convertView.getTag();
                    break;
                case 1:
                    pic1Holder = (MagazineArticleViewHolder) convertView.getTag();
                    noPicHolder = null;
                    break;
                default:
                    noPicHolder = null;
                    break;
            }
        }
        Article article = (Article) getItem(position);
        switch (getItemViewType(position)) {
            case 0:
                noPicHolder.title.setText(article.title);
                noPicHolder.intro.setText(article.intro);
                // The date is shown as given, with no end date and no hiding when empty, unlike
                // ArticleAdapter; titles are not grayed by read state.
                noPicHolder.date.setText(article.date);
                break;
            case 1:
                pic1Holder.title.setText(article.title);
                pic1Holder.intro.setText(article.intro);
                pic1Holder.date.setText(article.date);
                ImageHelper.displayImageIfEnabled(pic1Holder.pic, article.imageUrl);
                break;
            default:
                break;
        }
        // A new listener is made per bind, so a recycled row opens the article it now shows.
        convertView.setOnClickListener(new MagazineClickListener(this, position));
        return convertView;
    }
}
