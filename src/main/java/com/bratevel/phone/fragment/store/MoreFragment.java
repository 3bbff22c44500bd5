/*
 * Shows a titled grid of magazines for a "more" link passed in the fragment arguments. onCreate
 * reads the name, URL and issue type and gets the API client. initViews wires the back button, the
 * pull-to-refresh view with its listener and the grid adapter. onViewCreated then starts a refresh
 * after a short delay. Loads go through startLoading, which keeps at most one LoadStoreItemTask in
 * loadTask, and that task is cancelled when the view is destroyed.
 */
package com.bratevel.phone.fragment.store;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.pull.view.MyLoadMoreGridView;
import com.bratevel.pull.view.PullToRefreshView;

public final class MoreFragment
  extends BaseFragment
  implements View.OnClickListener
{
  MagazineListAdapter adapter;
  AsyncTask loadTask;
  private MyLoadMoreGridView gridView;
  private ImageView leftIcon;
  String moreUrl;
  PullToRefreshView pullRefresh;
  private String title;
  private TextView titleView;
  ApiClient dataManager;
  String issueType;
  
  /**
   * Any running load is cancelled first, so only one load task is tracked at a time; append is
   * passed on to the new task.
   */
  static void startLoading(MoreFragment fragment, String url, boolean append)
  {
    fragment.cancelLoadTask();
    fragment.loadTask = new LoadStoreItemTask(fragment, url, append);
    fragment.loadTask.execute(new Void[0]);
  }
  
  final void cancelLoadTask()
  {
    if (this.loadTask != null)
    {
      // cancel(true) allows interrupting the background thread, and clearing the field makes a
      // second call do nothing.
      this.loadTask.cancel(true);
      this.loadTask = null;
    }
  }
  
  @Override
  public final void onViewCreated(View view, Bundle savedInstanceState)
  {
    super.onViewCreated(view, savedInstanceState);
    // The delay gives the layout time to finish before the refresh is started.
    this.pullRefresh.postDelayed(new StartRefreshRunnable(this), 100L);
  }
  
  @Override
  public final void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    Bundle arguments = getArguments();
    // getArguments() must be non-null; a missing "name", "moreUrl" or "issueType" key reads as
    // null.
    this.title = arguments.getString("name");
    this.moreUrl = arguments.getString("moreUrl");
    this.issueType = arguments.getString("issueType");
    this.dataManager = ApiClient.getInstance(this.hostActivity);
  }
  
  @Override
  public final void onDestroyView()
  {
    super.onDestroyView();
    // Stops any load still running when the fragment's view goes.
    cancelLoadTask();
  }
  
  @Override
  public final void onClick(View view)
  {
    switch (view.getId())
    {
    case R.id.title_left_iv:
      onBack();
      break;
    default:
      break;
    }
  }
  
  @Override
  public final View createView()
  {
    return this.inflater.inflate(R.layout.fragment_more, null);
  }
  
  @Override
  protected final void initViews()
  {
    super.initViews();
    this.leftIcon = ((ImageView)this.rootView.findViewById(R.id.title_left_iv));
    this.titleView = ((TextView)this.rootView.findViewById(R.id.title_middle_tv));
    this.titleView.setText(this.title);
    this.leftIcon.setOnClickListener(this);
    this.pullRefresh = ((PullToRefreshView)findViewById(R.id.pulltorefresh));
    this.pullRefresh.setRefreshListener(new MoreRefreshListener(this));
    this.pullRefresh.finishLoadMore("");
    this.gridView = ((MyLoadMoreGridView)this.rootView.findViewById(R.id.fr_more_gv));
    // The adapter is created here, so a load that finishes before initViews has no adapter to
    // fill.
    this.adapter = new MagazineListAdapter(this, this.hostActivity);
    this.adapter.setFooterEnabled(false);
    this.gridView.setAdapter(this.adapter);
  }
}
