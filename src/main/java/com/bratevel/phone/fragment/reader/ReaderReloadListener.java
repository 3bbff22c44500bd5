/*
 * Reloads the current article when the layout asks for it, clearing the loading flag first so
 * loadArticle does not skip the request; nothing happens before a content id is set.
 */
package com.bratevel.phone.fragment.reader;

import com.bratevel.newtoreader.view.ReadListener;

/*package*/final class ReaderReloadListener implements ReadListener {

    final ReaderFragmentCallbacks owner;

    /*package*/ReaderReloadListener(ReaderFragmentCallbacks fragment) {
        owner = fragment;
    }

    @Override
    public final void onRead() {
        if (owner.contentId != null) {
            owner.loading = false;
            owner.loadArticle(owner.contentId);
        }
    }
}
