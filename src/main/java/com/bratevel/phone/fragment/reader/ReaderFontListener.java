/*
 * Applies choices from the reader's FontPopup to the owning fragment. Night mode recolors the
 * text, and font size and brightness go to the fragment and the screen. The original and share
 * entries close the popup before opening the magazine or sharing the article.
 */
package com.bratevel.phone.fragment.reader;

import android.text.TextUtils;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.common.popup.FontPopupListener;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.util.ActivityLauncher;
import com.bratevel.phone.util.ArticleShareHelper;
import com.bratevel.phone.util.ScreenUtil;
import com.bratevel.pdfreadlib.BratevelReader;

/*package*/final class ReaderFontListener implements FontPopupListener {

    final ReaderFragmentCallbacks owner;

    /*package*/ReaderFontListener(ReaderFragmentCallbacks fragment) {
        owner = fragment;
    }

    @Override
    public final void onNightModeChanged() {
        String fontColor = owner.getHtmlBuilder().resolveFontColor(owner.getContext());
        // The builder's cache is cleared so HTML built later uses the new font color, and the
        // current layout is recolored directly.
        owner.getHtmlBuilder().clearCache();
        owner.readLayout.setTextColor(fontColor);
    }

    @Override
    public final void onFontSizeChanged(int size) {
        owner.applyFontSize(size);
    }

    @Override
    public final void onBrightnessChanged(int checkedId, float brightness) {
        ScreenUtil.setBrightness(owner.hostActivity(), checkedId, brightness);
    }

    @Override
    public final void onOriginalClicked() {
        owner.fontPopup.hide();
        // Nothing opens unless an article has loaded with a non-empty magazine id in its info,
        // though the popup still closes.
        if (owner.htmlBean != null && owner.htmlBean.info != null
                && !TextUtils.isEmpty(owner.htmlBean.info.magazineId)) {
            String mid = owner.htmlBean.info.magazineId;
            owner.hostActivity();
            ArticleFile am = MagazineDao.getInstance()
                    .findMagazineById(mid);
            // A downloaded original (state 2) opens as a local file in the PDF reader. Any other
            // magazine opens as a pushed article.
            if (am != null && am.state == 2) {
                // The last argument is true only when the magazine's twRead is 1.
                BratevelReader.openMagazine(owner.hostActivity(), mid, am.title, am.path, "",
                        am.twRead == 1);
            } else {
                ActivityLauncher.openPushArticle(owner.hostActivity(), mid, 0);
            }
        }
    }

    @Override
    public final void onShareClicked(int checkdId) {
        owner.fontPopup.hide();
        ArticleShareHelper.shareArticle(owner.hostActivity(), owner.article, checkdId);
    }
}
