/*
 * Searches the local magazine store by title and shows matches in a grid, with a history list that
 * can overlay it. The keyword arrives in the "key" argument; once the view exists it is put into
 * the text field and searched. Each new search cancels the previous SearchTask, so only the latest
 * one is kept. submitSearch and showHistory are static helpers for the listeners wired in
 * initViews. When the fragment becomes visible again, it rereads results directly from the DAO.
 */
package com.bratevel.phone.fragment.bookself;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.adapter.BookshelfAdapter;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.ArticleFile;
import com.bratevel.phone.bean.SearchHistoryItem;
import com.bratevel.phone.util.InputUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.view.BookselfGridView;

import java.util.List;

/**
 * 搜索界面
 */
public final class SearchFragment extends BaseFragment
{
	/**
	 * Last searched text. onHiddenChanged reruns it, and an empty value skips that rerun.
	 */
	private String keyword = "";
	MagazineDao dataManager;
	private ImageView backIv;
	EditText searchEt;
	ImageView deleteIv;
	private BookselfGridView searchGrid;
	BookshelfAdapter searchAdapter;
	TextView emptyResultTv;
	ListView historyList;
	HistoryAdapter historyAdapter;
	private AsyncTask searchTask;
	private View.OnClickListener clickListener = new SearchClickListener(this);

	/**
	 * An empty key only shows a toast; otherwise the search starts and the keyboard is hidden.
	 */
	static void submitSearch(SearchFragment fragment, String key)
	{
		if (TextUtils.isEmpty(key))
		{
			ToastUtil.showToast(fragment.hostActivity, R.string.please_enter_seart_key);
		}
		else
		{
			fragment.search(key);
			InputUtil.hideInput(fragment.hostActivity, fragment.searchEt);
		}
	}

	static void showHistory(SearchFragment fragment, boolean show)
	{
		if (show)
		{
			fragment.historyList.setVisibility(View.VISIBLE);
			// When history exists, an extra clear-history entry with only its text set is
			// appended, so 3 records show as 4 rows. An empty history gets no such row.
			List<SearchHistoryItem> result = fragment.dataManager.listSearchHistory(0);
			if (result.size() > 0)
			{
				// 列表末尾的清空历史项
				SearchHistoryItem clearItem = new SearchHistoryItem();
				clearItem.text = "清空历史记录";
				result.add(clearItem);
			}
			fragment.historyAdapter.setItems(result);
		}
		else
		{
			fragment.historyList.setVisibility(View.GONE);
			// Hiding also empties the adapter by passing null.
			fragment.historyAdapter.setItems(null);
		}
	}

	final void search(String key)
	{
		// keyword is updated before the task starts, so onHiddenChanged later reruns the same
		// text.
		this.keyword = key;
		// Cancelling first keeps only the newest task alive.
		this.cancelSearch();
		this.searchTask = new SearchTask(this, key);
		this.searchTask.execute();
	}

	private void cancelSearch()
	{
		if (this.searchTask != null)
		{
			this.searchTask.cancel(true);
			this.searchTask = null;
		}
	}

	@Override
	public final void onViewCreated(View view, Bundle savedInstanceState)
	{
		super.onViewCreated(view, savedInstanceState);
		this.searchEt.setText(this.keyword);
		// Searches even when the keyword is empty.
		this.search(this.keyword);
	}

	@Override
	public final void onHiddenChanged(boolean hidden)
	{
		super.onHiddenChanged(hidden);
		if (!hidden)
		{
			if (!TextUtils.isEmpty(this.keyword))
			{
				// This rerun queries the DAO directly on the calling thread rather than through
				// SearchTask. It sets every match to viewType 0 and shows the empty label when
				// nothing matches.
				List<ArticleFile> result = this.dataManager.searchMagazinesByTitle(this.keyword);
				for (ArticleFile item : result)
				{
					item.viewType = 0;
				}
				this.searchAdapter.setItems(result);
				if (result.isEmpty())
				{
					this.emptyResultTv.setVisibility(View.VISIBLE);
				}
				else
				{
					this.emptyResultTv.setVisibility(View.GONE);
				}
			}
		}
	}

	@Override
	public final void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Needs an arguments bundle; a missing "key" leaves keyword null.
		this.keyword = this.getArguments().getString("key");
		this.dataManager = MagazineDao.getInstance();
	}

	@Override
	public final void onDestroyView()
	{
		super.onDestroyView();
		// Stops a running search once its views are gone.
		this.cancelSearch();
	}

	@Override
	public final void onDestroy()
	{
		super.onDestroy();
		this.searchAdapter.release();
	}

	@Override
	public final View createView()
	{
		return this.inflater.inflate(R.layout.fragment_local_search, null);
	}

	@Override
	protected final void initViews()
	{
		super.initViews();
		this.backIv = (ImageView) this.findViewById(R.id.fr_search_back_iv);
		this.searchEt = (EditText) this.findViewById(R.id.fr_search_et);
		this.deleteIv = (ImageView) this.findViewById(R.id.fr_searh_etdelete_iv);
		// The clear icon starts hidden.
		this.deleteIv.setVisibility(View.GONE);
		this.searchGrid = (BookselfGridView) this.findViewById(R.id.fr_local_search_gv);
		// Search results use a plain BookshelfAdapter with all three base flags off.
		this.searchAdapter = new BookshelfAdapter(this.hostActivity, this.searchGrid, false, false, false);
		this.searchGrid.setAdapter(this.searchAdapter);
		this.emptyResultTv = (TextView) this.findViewById(R.id.fr_search_find_null_result_tv);
		this.historyList = (ListView) this.findViewById(R.id.fr_search_history_lv);
		this.historyAdapter = new HistoryAdapter(this, this.hostActivity);
		this.historyList.setAdapter(this.historyAdapter);
		this.searchEt.setOnEditorActionListener(new SearchEditorActionListener(this));
		this.searchEt.addTextChangedListener(new SearchTextWatcher(this));
		this.searchEt.setOnClickListener(this.clickListener);
		this.deleteIv.setOnClickListener(this.clickListener);
		this.backIv.setOnClickListener(this.clickListener);
	}
}
