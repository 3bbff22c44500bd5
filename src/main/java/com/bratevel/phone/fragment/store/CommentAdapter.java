/*
 * Supplies the comment rows for the list in CommentFragment, using the fragment's inflater and
 * reading from a list that LoadCommentsTask assigns. Each row shows a header line of user name and
 * time above the comment body.
 */
package com.bratevel.phone.fragment.store;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.Comment;

import java.util.List;

final class CommentAdapter extends BaseAdapter {
	CommentAdapter(CommentFragment commentFragment) {
		super();
		fragment = commentFragment;
	}

	private Comment getComment(int position) {
		return (Comment) comments.get(position);
	}

	@Override
	public final int getCount() {
		// The list stays null until a load succeeds with at least one comment, so until then the
		// list shows no rows and getView is never called.
		return comments != null ? comments.size() : 0;
	}

	@Override
	public final Object getItem(int position) {
		return getComment(position);
	}

	@Override
	public final long getItemId(int position) {
		return 0L;
	}

	@Override
	public final View getView(int position, View view, ViewGroup viewgroup) {
		CommentItemHolder commentItemHolder;
		// A null view means a new row, so it is inflated and its two text views are cached in a
		// holder stored in the tag; a recycled row brings its holder back through the tag.
		if (view == null) {
			commentItemHolder = new CommentItemHolder();
			view = fragment.inflater.inflate(R.layout.item_comment, null);
			commentItemHolder.readerView = (TextView) view.findViewById(R.id.fr_comment_reader_tv);
			commentItemHolder.contentView = (TextView) view.findViewById(R.id.fr_comment_content_tv);

			view.setTag(commentItemHolder);
		} else {
			commentItemHolder = (CommentItemHolder) view.getTag();
		}
		Comment comment = getComment(position);
		// The name and time are joined by two spaces, so "name" and "12:30" give "name  12:30".
		commentItemHolder.readerView
				.setText(comment.userName + "  " + comment.time);
		commentItemHolder.contentView.setText(comment.content);
		return view;
	}

	final CommentFragment fragment;
	List comments;
}
