/*
 * Loads one article by content id in the background and turns it into an ArticleHtmlBean for
 * ReaderFragmentCallbacks. Local magazines are read from an encrypted JSON file on disk, and other
 * articles are fetched through the API client. Either way, the article goes to the fragment's HTML
 * builder. The result is passed to onDataLoaded on the main thread unless the task was cancelled.
 */
package com.bratevel.phone.fragment.reader;

import android.os.AsyncTask;
import android.util.Log;

import com.bratevel.common.file.ResponseParser;
import com.bratevel.common.file.ZipUtil;
import com.bratevel.phone.bean.ArticleContent;
import com.bratevel.phone.bean.ArticleHtmlBean;
import com.bratevel.phone.util.FileUtil;

/*package*/final class ExtraLoadTask extends AsyncTask {

    final ReaderFragmentCallbacks owner;
    final String cid;

    /*package*/ExtraLoadTask(ReaderFragmentCallbacks fragment, String contentId) {
        owner = fragment;
        cid = contentId;
    }

    protected final Object doInBackground(Object[] obj) {
        ArticleHtmlBean extra = null;
        Log.e("any", "cid" + cid);
        if (owner.isLocal()) {
            owner.getApiClient();
            String mid = owner.getMagazineId();
            // The file is named after the content id inside the directory for "tw" plus the
            // magazine id, and ZipUtil.decryptFile gets the magazine id along with that path.
            ArticleContent articleContent = ResponseParser
                    .parseArticleContent(ZipUtil.decryptFile(mid, FileUtil.getDirPath(("tw" + mid))
                            + cid + ".json"));
            // Returns null when cancelled or when parsing gives nothing; onDataLoaded then only
            // hides the loading view.
            if (isCancelled() || articleContent == null) {
                return extra;
            }
            articleContent.magazineId = owner.getMagazineId();
            extra = owner.getHtmlBuilder().buildHtml(articleContent);
            if (extra != null) {
                extra.status = 1;
                extra.info = articleContent;
            }
        } else {
            ArticleContent articleContent = owner.getApiClient().getArticle(cid);
            if (isCancelled() || articleContent == null) {
                return extra;
            }
            // Both remote branches treat status 1 as success. Any other status gives a bean
            // carrying only that status and the server message, which onDataLoaded shows as a
            // toast. VIP mode builds HTML with image ids, and the other mode builds it with
            // images.
            if (owner.isVipMode()) {
                if (articleContent.status != 1) {
                    extra = new ArticleHtmlBean();
                    extra.status = articleContent.status;
                    extra.message = articleContent.message;
                } else {
                    extra = owner.getHtmlBuilder().buildHtmlWithImageIds(articleContent);
                    if (extra != null) {
                        extra.status = 1;
                        extra.info = articleContent;
                    }
                }
            } else {
                if (articleContent.status != 1) {
                    extra = new ArticleHtmlBean();
                    extra.status = articleContent.status;
                    extra.message = articleContent.message;
                } else {
                    extra = owner.getHtmlBuilder().buildHtmlWithImages(articleContent);
                    if (extra != null) {
                        extra.status = 1;
                        extra.info = articleContent;
                    }
                }
            }
        }
        Log.e("any", "cid" + extra);
        return extra;
    }

    protected final void onPostExecute(Object result) {
        ArticleHtmlBean extra = (ArticleHtmlBean) result;
        super.onPostExecute(extra);
        Log.e("any", "onPostExecute" + extra);
        if (!isCancelled()) {
            Log.e("any", "-->" + owner.readLayout + "==>" + extra);
            // htmlBean is stored only while the layout view exists, but onDataLoaded is called
            // either way.
            if (owner.readLayout != null) {
                owner.htmlBean = extra;
            }
            owner.onDataLoaded(extra);
        }
    }
}
