package com.bratevel.phone.fragment.store;

import android.widget.TextView;

/**
 * Holds a comment row's two text views so a reused row needs no lookups.
 */
final class CommentItemHolder {
	TextView readerView;
	TextView contentView;
}
