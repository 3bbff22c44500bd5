/*
 * Lets the user search the store for magazines and books. The results appear in one list that
 * switches between the two types, and a search history list shows while typing. A search runs as a
 * SearchTask, which records the keyword in the history store, fetches through ApiClient and fills
 * resultAdapter for currentType. Switching type later refills the adapter from the same cached
 * searchResult without a new request. The history list follows the edit text through
 * SearchTextWatcher and taps on the field, and only one search task is kept at a time.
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

import com.bratevel.common.database.MagazineDao;
import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.SearchResultBean;
import com.bratevel.phone.bean.SearchHistoryItem;
import com.bratevel.phone.util.InputUtil;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;

import java.util.List;

public final class SearchFragment extends BaseFragment implements View.OnClickListener {
    ImageView deleteButton;
    EditText searchEdit;
    /**
     * Last search response, kept so switchType can show the other type's list without searching
     * again; null while a search runs.
     */
    SearchResultBean searchResult;
    TextView emptyView;
    ApiClient dataSource;
    /**
     * "mag" or "book"; SearchTask and switchType read it to pick which list is shown.
     */
    String currentType;
    SearchResultAdapter resultAdapter;
    /**
     * Assigned again from MagazineDao.getInstance before each use elsewhere in this package.
     */
    MagazineDao historyStore;
    private ImageView backButton;
    private View magBookLayout;
    private Button magButton;
    private Button bookButton;
    private ListView resultList;
    private ListView historyList;
    private SearchHistoryAdapter historyAdapter;
    private AsyncTask searchTask;
    /**
     * Keyword from the "key" argument, searched as soon as the view exists.
     */
    private String initialKeyword;
    private final String magType;
    private final String bookType;

    public SearchFragment() {
        this.magType = "mag";
        this.bookType = "book";
        // Results start on the magazine list.
        this.currentType = "mag";
    }

    /**
     * Empty input only shows a toast; otherwise the search starts and the keyboard is hidden.
     */
    void submitSearch(String key) {
        if (TextUtils.isEmpty(key)) {
            ToastUtil.show(this.hostActivity, R.string.please_enter_seart_key);
        } else {
            search(key);
            InputUtil.hideInput(this.hostActivity, this.searchEdit);
        }
    }

    void showHistory(boolean show) {
        if (show) {
            this.historyList.setVisibility(View.VISIBLE);
            this.historyStore = MagazineDao.getInstance();
            // The 1 matches the type value that SearchTask stores on each history entry.
            List<SearchHistoryItem> records = this.historyStore.listSearchHistory(1);
            if (records.size() > 0) {
                // trailing row that clears the history when tapped
                SearchHistoryItem clearItem = new SearchHistoryItem();
                clearItem.text = "清空历史记录";
                records.add(clearItem);
            }
            this.historyAdapter.setItems(records);
            return;
        }
        // Hiding also empties the adapter, so the list holds no stale rows.
        this.historyList.setVisibility(View.GONE);
        this.historyAdapter.setItems(null);
    }

    private void switchType(String type) {
        // Choosing the current type again does nothing, so colors and list stay as they are.
        if (!type.equals(this.currentType)) {
            if (type.equals("mag")) {
                this.magButton.setTextColor(getResources().getColor(R.color.red));
                this.bookButton.setTextColor(getResources().getColor(R.color.gray));
                // Without a response yet, only the button colors change; the list is filled when
                // SearchTask finishes.
                if (this.searchResult != null) {
                    this.resultAdapter.setItems(this.searchResult.magazines);
                    if (this.searchResult.magazines == null || this.searchResult.magazines.size() <= 0) {
                        this.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        this.emptyView.setVisibility(View.GONE);
                    }
                }
            } else {
                this.magButton.setTextColor(getResources().getColor(R.color.gray));
                this.bookButton.setTextColor(getResources().getColor(R.color.red));
                if (this.searchResult != null) {
                    this.resultAdapter.setItems(this.searchResult.books);
                    if (this.searchResult.books == null || this.searchResult.books.size() <= 0) {
                        this.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        this.emptyView.setVisibility(View.GONE);
                    }
                }
            }
            // Recorded only after a real switch.
            this.currentType = type;
        }
    }

    final void search(String key) {
        // An earlier search is cancelled so its late result cannot replace this one's.
        cancelSearchTask();
        this.searchTask = new SearchTask(this, key);
        this.searchTask.execute(new Void[0]);
    }

    private void cancelSearchTask() {
        if (this.searchTask != null) {
            this.searchTask.cancel(true);
            this.searchTask = null;
        }
    }

    @Override
    public final void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // setText fires SearchTextWatcher, and the search that follows hides the history again in
        // SearchTask.onPreExecute. Unlike submitSearch, no emptiness check runs here.
        this.searchEdit.setText(this.initialKeyword);
        search(this.initialKeyword);
    }

    @Override
    public final void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (isAdded()) {
            // When isEnterpriseHasBook is false, the type toggle is hidden and the results go back
            // to magazines.
            if (UserInfoPrefs.isEnterpriseHasBook(this.hostActivity)) {
                this.magBookLayout.setVisibility(View.VISIBLE);
                return;
            }
            this.magBookLayout.setVisibility(View.GONE);
            switchType("mag");
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments must be non-null when this fragment is created.
        this.initialKeyword = getArguments().getString("key");
        this.dataSource = ApiClient.getInstance(this.hostActivity);
        this.historyStore = MagazineDao.getInstance();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // A search still running at pause is cancelled; SearchTask.onCancelled then stops the
        // loading indicator.
        cancelSearchTask();
    }

    @Override
    public final void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_search_back_iv:
                onBack();
                return;
            case R.id.fr_search_mag_btn:
                switchType("mag");
                return;
            case R.id.fr_search_book_btn:
                switchType("book");
                return;
            case R.id.fr_search_et:
                // Tapping the field hides the history only when it is showing and the field is
                // empty; any other tap shows it, so a tap with text "abc" shows the history.
                if (this.historyList.getVisibility() == View.VISIBLE && TextUtils.isEmpty(this.searchEdit.getText())) {
                    showHistory(false);
                    return;
                } else {
                    showHistory(true);
                    return;
                }
            case R.id.fr_searh_etdelete_iv:
                // Clearing the text already hides the history through SearchTextWatcher; the
                // explicit call repeats that.
                this.searchEdit.setText("");
                showHistory(false);
                return;
            default:
                return;
        }
    }

    @Override
    public final View createView() {
        return this.inflater.inflate(R.layout.fragment_search, null);
    }

    @Override
    protected final void initViews() {
        super.initViews();
        this.backButton = (ImageView) findViewById(R.id.fr_search_back_iv);
        this.searchEdit = (EditText) findViewById(R.id.fr_search_et);
        this.deleteButton = (ImageView) findViewById(R.id.fr_searh_etdelete_iv);
        // Starts hidden; SearchTextWatcher shows it once the field has text.
        this.deleteButton.setVisibility(View.GONE);
        this.magBookLayout = findViewById(R.id.fr_search_magbook_select_layout);
        this.magButton = (Button) findViewById(R.id.fr_search_mag_btn);
        this.bookButton = (Button) findViewById(R.id.fr_search_book_btn);
        this.resultList = (ListView) findViewById(R.id.fr_search_lv);
        this.resultAdapter = new SearchResultAdapter(this, this.hostActivity);
        this.resultList.setAdapter(this.resultAdapter);
        this.emptyView = (TextView) findViewById(R.id.fr_search_find_null_result_tv);
        this.historyList = (ListView) findViewById(R.id.fr_search_history_lv);
        this.historyAdapter = new SearchHistoryAdapter(this, this.hostActivity);
        this.historyList.setAdapter(this.historyAdapter);
        this.searchEdit.setOnEditorActionListener(new SearchEditorActionListener(this));
        this.searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        this.searchEdit.setOnClickListener(this);
        this.deleteButton.setOnClickListener(this);
        this.backButton.setOnClickListener(this);
        this.magButton.setOnClickListener(this);
        this.bookButton.setOnClickListener(this);
    }
}
