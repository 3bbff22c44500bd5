/*
 * A ShareDialog subclass that only passes its Context to the superclass constructor.
 */
package com.bratevel.phone.util;

import android.content.Context;

import com.bratevel.share_library.ShareDialog;

final class ArticleShare extends ShareDialog {
    ArticleShare(Context context) {
        super(context);
    }
}
