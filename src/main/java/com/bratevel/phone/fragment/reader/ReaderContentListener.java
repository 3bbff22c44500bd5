/*
 * Opens the full-screen image viewer when the reader content is tapped. A tap on the WebView
 * carries a string, which is searched for the local or cached path of each article image to pick
 * the starting image. The image group, title and magazine id are put in GlobalCache before
 * NewImageReadActivity starts.
 */
package com.bratevel.phone.fragment.reader;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.bratevel.newtoreader.view.ContentListener;
import com.bratevel.phone.activity.NewImageReadActivity;
import com.bratevel.phone.bean.GroupBean;
import com.bratevel.phone.bean.ListItemSubMediaBean;
import com.bratevel.phone.util.FileUtil;
import com.bratevel.phone.util.GlobalCache;

import java.util.Iterator;

/*package*/final class ReaderContentListener implements ContentListener {

    final ReaderFragmentCallbacks owner;

    /*package*/ReaderContentListener(ReaderFragmentCallbacks fragment) {
        owner = fragment;
    }

    @Override
    public final void onClick(View v, String data) {
        int index = 0;
        // A click from any view other than the WebView skips the lookup and opens the viewer at
        // index 0.
        if (v instanceof WebView) {
            // Empty data, or data matching no image path, sets index to -1 and the tap is ignored.
            if (TextUtils.isEmpty(data)) {
                index = -1;
            } else {
                boolean found = false;
                int i = 0;
                Iterator<ListItemSubMediaBean> iterator = owner.article.mediaList.iterator();
                while (iterator.hasNext()) {
                    ListItemSubMediaBean bean = iterator.next();
                    String path;
                    if (owner.isLocal()) {
                        String name = FileUtil.getFileName(bean.url);
                        // Local images are matched by their file name under the "tw" + magazine id
                        // directory (as ArticleHtmlBuilder writes them), remote ones by their cache path.
                        path = FileUtil.getFilePath("tw" + owner.getMagazineId(), name);
                    } else {
                        path = FileUtil.getCachePath(bean.url);
                    }
                    // The first image whose path occurs anywhere in data wins, and i counts the
                    // entries skipped before it: if data contains the path of the third media
                    // item, i stops at 2.
                    if (data.contains(path)) { // 点击图片位置
                        found = true;
                        break;
                    }
                    i++;
                }
                index = found ? i : -1;
            }
            if (index == -1) {
                return;
            }
        }
        GroupBean img = new GroupBean();
        img.name = owner.article.title;
        img.mediaList = owner.article.mediaList;
        // The start index is the image the viewer opens at.
        img.startIndex = index;
        // The image group and magazine id go through static GlobalCache fields, and only the
        // isLoadAFinal flag is an intent extra.
        GlobalCache.cachedImageGroup = img;
        GlobalCache.cachedMagazineId = owner.getMagazineId();
        Context context = owner.hostActivity();
        Intent intent = new Intent(context, NewImageReadActivity.class);
        intent.putExtra("isLoadAFinal", true);
        context.startActivity(intent);
    }
}
