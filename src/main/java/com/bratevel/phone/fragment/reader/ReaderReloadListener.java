package com.bratevel.phone.fragment.reader;

import com.bratevel.newtoreader.view.ReloadListener;

/*package*/final class ReaderReloadListener implements ReloadListener {

    final ReaderFragmentCallbacks owner;

    /*package*/ReaderReloadListener(ReaderFragmentCallbacks defaultArticleFragment) {
        owner = defaultArticleFragment;
    }

    @Override
    public final void onReload() {
        // Clears the loading guard so a retry is accepted even while an earlier load is marked in
        // progress.
        if (owner.contentId != null) {
            owner.loading = false;
            owner.loadArticle(owner.contentId);
        }
    }
}
