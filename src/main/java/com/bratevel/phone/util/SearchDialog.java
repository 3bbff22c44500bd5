/*
 * Full-screen search dialog with a text box, a clear button and a list of past searches;
 * subclasses supply onSearch. showDialog builds a new Dialog on each call and stores it in the
 * dialog field. The helper listeners read that field to cancel the dialog before calling onSearch
 * with a trimmed keyword or a history entry.
 */
package com.bratevel.phone.util;

import android.app.Activity;
import android.app.Dialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.bean.SearchHistoryItem;

import java.util.List;

public abstract class SearchDialog {
	Activity activity;
	/**
	 * Selects which history set is listed and cleared in MagazineDao.
	 */
	int historyType;
	Dialog dialog;
	MagazineDao historyStore;

	public SearchDialog(Activity activity, int searchType) {
		this.activity = activity;
		historyType = searchType;
		historyStore = MagazineDao.getInstance();
	}

	public final void showDialog() {
		dialog = new Dialog(activity, R.style.commondialog);
		LayoutInflater inflater = dialog.getLayoutInflater();
		View contentView = inflater.inflate(
				R.layout.view_magzine_search_dialog, null);
		TextView cancelButton = (TextView) contentView
				.findViewById(R.id.fragment_home_tv_search_cancel);
		ListView historyListView = (ListView) contentView
				.findViewById(R.id.view_history_search_lv);
		cancelButton.setOnClickListener(new SearchCancelListener(this));
		final EditText inputEditText = (EditText) contentView
				.findViewById(R.id.fragment_home_et_search);
		final ImageView cleanButton = (ImageView) contentView
				.findViewById(R.id.fragment_home_iv_search_clean);
		inputEditText.addTextChangedListener(new SearchTextWatcher(this, cleanButton));
		ImageView goButton = (ImageView) contentView
				.findViewById(R.id.fragment_home_iv_search_go);
		goButton.setOnClickListener(new SearchGoListener(this, inputEditText));
		cleanButton.setOnClickListener(new SearchCleanListener(this, inputEditText, cleanButton));
		inputEditText.setOnEditorActionListener(new SearchEditorActionListener(this, inputEditText));
		List<SearchHistoryItem> historyList = historyStore
				.listSearchHistory(historyType);
		// The clear entry is appended only when history exists, so the last row of a non-empty
		// list is always that entry; HistoryAdapter and HistoryItemClickListener rely on this. The
		// list returned by the DAO must accept add.
		if (historyList.size() > 0) {
			SearchHistoryItem clearItem = new SearchHistoryItem();
			clearItem.text = "清空历史记录";
			historyList.add(clearItem);
		}
		HistoryAdapter historyAdapter = new HistoryAdapter(this, activity);
		historyAdapter.setItems(historyList);
		historyListView.setAdapter(historyAdapter);
		// This must come before setContentView, since Android rejects window features requested
		// after content has been added.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(contentView);
		// The window layout is set after setContentView so that the dialog fills the screen.
		dialog.getWindow().setLayout(LayoutParams.MATCH_PARENT,
				LayoutParams.MATCH_PARENT);
		dialog.setCancelable(true);
		dialog.show();
		contentView.postDelayed(new EmptyRunnable(this), 300L);
	}

	protected abstract void onSearch(String keyword);
}
