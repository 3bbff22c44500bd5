/*
 * Shows the comments for one book or magazine and lets the user post a new one. The fragment
 * arguments give the type and id; onViewCreated starts LoadCommentsTask, which fills the adapter
 * and the count views. The submit button checks the text and the stored user id, then runs
 * SubmitCommentTask, which on success clears the box and loads the list again. The fragment holds
 * at most one load and one submit task at a time, and cancels both when its view is destroyed.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.pdfreadlib.dialog.ConfirmDialog;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;

public final class CommentFragment extends BaseFragment implements View.OnClickListener {
	private AsyncTask loadTask;
	private ConfirmDialog loginDialog;
	private AsyncTask submitTask;
	private TextView titleView;
	private ListView commentListView;
	private ImageView leftIcon;
	String targetId;
	String commentType;
	CommentAdapter commentAdapter;
	TextView noCommentView;
	TextView commentCountView;
	EditText commentEdit;
	Button submitButton;
	ApiClient api;

	private void cancelLoadTask() {
		if (loadTask != null) {
			loadTask.cancel(true);
			loadTask = null;
		}
	}

	/**
	 * Any running load is cancelled first, so an older result cannot arrive after a newer one and
	 * overwrite the list.
	 */
	final void loadComments(String id) {
		cancelLoadTask();
		loadTask = new LoadCommentsTask(this, id);
		loadTask.execute();
	}

	private void cancelSubmitTask() {
		if (submitTask != null) {
			submitTask.cancel(true);
			submitTask = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The first load uses the id read from the arguments in onCreate.
		loadComments(targetId);
	}

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The arguments must be set before the fragment is created; a missing bundle would fail on
		// the next line.
		savedInstanceState = getArguments();
		commentType = savedInstanceState.getString("type");
		targetId = savedInstanceState.getString("id");
		loginDialog = new ConfirmDialog(getActivity());
		api = ApiClient.getInstance(hostActivity);
	}

	@Override
	public final void onDestroyView() {
		super.onDestroyView();
		// Both tasks update this fragment's views when they finish, so they are stopped together
		// with the view.
		cancelSubmitTask();
		cancelLoadTask();
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.fr_comment_btn:
			String commentText = commentEdit.getText().toString();
			// The checks run in order: empty text shows a toast, then a missing user id opens the
			// login prompt, and only after both pass is a request sent.
			if (TextUtils.isEmpty(commentText)) {
				ToastUtil.show(hostActivity, R.string.please_enter_content);
				break;
			}
			String userId = UserInfoPrefs.getUserId(hostActivity);
			if (TextUtils.isEmpty(userId)) {
				loginDialog.show(getString(R.string.please_login), "登录", "取消", new LoginPromptListener(this));
				break;
			}
			// A pending submit is cancelled before a new one starts, so only the latest text is
			// sent.
			cancelSubmitTask();
			submitTask = new SubmitCommentTask(this, userId, commentText);
			submitTask.execute();
			break;
		case R.id.title_left_iv:
			onBack();
			break;
		default:
			break;
		}
	}

	@Override
	public final View createView() {
		return inflater.inflate(R.layout.fragment_comment, null);
	}

	@Override
	protected final void initViews() {
		super.initViews();
		leftIcon = (ImageView) findViewById(R.id.title_left_iv);
		titleView = (TextView) findViewById(R.id.title_middle_tv);
		titleView.setText(R.string.allcomment);
		commentEdit = (EditText) findViewById(R.id.fr_comment_et);
		submitButton = (Button) findViewById(R.id.fr_comment_btn);
		noCommentView = (TextView) findViewById(R.id.fr_comment_nocount_tv);
		commentCountView = (TextView) findViewById(R.id.fr_comment_count_tv);
		commentListView = (ListView) findViewById(R.id.fr_comment_lv);
		commentAdapter = new CommentAdapter(this);
		commentListView.setAdapter(commentAdapter);
		leftIcon.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}
}
