/*
 * A share dialog built on the given context. It keeps a reference to the fragment and adds no
 * behaviour.
 */
package com.bratevel.phone.fragment.store;

import android.content.Context;

import com.bratevel.share_library.ShareDialog;

final class BookShareDialog extends ShareDialog {
    final BookDetailFragment fragment;

    BookShareDialog(BookDetailFragment fragment, Context context) {
    	super(context);
    	this.fragment = fragment;
    }
}
