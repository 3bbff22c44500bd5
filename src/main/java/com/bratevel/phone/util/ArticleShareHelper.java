/*
 * Builds a share link for one article and passes it to ShareDialog.dispatchShare, along with the
 * title and an optional cached cover image. A null article, or one with shareStatus 1, gets a
 * toast instead.
 */
package com.bratevel.phone.util;

import android.content.Context;

import com.bratevel.image.ImageHelper;
import com.bratevel.phone.bean.Article;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.share_library.ShareDialog;

public final class ArticleShareHelper {
    public static void shareArticle(Context context, Article article, int scope) {
        if (article == null || article.shareStatus == 1) {
            ToastUtil.show(context, "该篇文章不允许分享");
            return;
        }
        String title = article.title;
        String text = article.title;
        String imagePath = null;
        // Only the first media entry is looked at; imagePath stays null when there is no media or
        // that entry's url is null.
        if (article.mediaList != null && article.mediaList.size() > 0) {
            String url = article.mediaList.get(0).url;
            if (url != null) {
                imagePath = ImageHelper.findCachedFile(context, url);
            }
        }
        String articleId = article.articleId;
        String platform = AppUtil.getPlatform();
        String appId = AppUtil.getAppId(context);
        String url = "http://public.vendor.example/v1/Version/articleShare?appid={$appid}&ostype={$ostype}&platform={$platform}&aid={$aid}";
        // Each {$...} placeholder is replaced literally, with no URL encoding; e.g. appId "A1",
        // platform "P" and articleId "42" give ...appid=A1&ostype=Android&platform=P&aid=42. A
        // null value makes replace throw NullPointerException.
        url = url.replace("{$appid}", appId).replace("{$ostype}", "Android").replace("{$platform}", platform).replace("{$aid}", articleId);
        new ArticleShare(context);
        ShareDialog.dispatchShare(context, url, imagePath, title, text, scope);
    }
}
