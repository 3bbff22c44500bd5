/*
 * Personal center screen that shows the cached user name and enterprise name and hosts a tab pager
 * whose only page is a StoreFragment. loadUserInfo rebuilds a UserInfo from the user_info shared
 * preferences whenever the fragment resumes or is shown again. When the getuserinfo flag is true
 * it starts a UserInfoTask, which refreshes the stored profile, sets the flag false and calls
 * loadUserInfo again; that second pass takes the other branch and fills the balance view. Tapping
 * the left title text clears the stored info and requests login.
 */
package com.bratevel.phone.fragment.user;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.bean.Media;
import com.bratevel.phone.bean.EnterpriseBean;
import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.util.UserInfoPrefs;
import com.bratevel.phone.view.PagerSlidingTabStrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 个人中心
 */
public final class PersonCenterFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 左上的标题文字
	 */
	private TextView titleLeftText;

	/**
	 * 设置icon
	 */
	private ImageView settingIcon;

	/**
	 * 名字
	 */
	private TextView nameText;

	/**
	 * 余额
	 */
	private TextView balanceText;

	/**
	 * 会员有效期
	 */
	private TextView validityText;

	/**
	 * 标签
	 */
	private PagerSlidingTabStrip tabStrip;

	/**
	 * viewPager
	 */
	private ViewPager viewPager;

	/**
	 * pager的适配器
	 */
	private PersonPagerAdapter pagerAdapter;

	/**
	 * 用户api
	 */
	ApiClient userApi;

	/**
	 * 当前的tab位置
	 */
	int currentTab = 0;

	/**
	 * 标题
	 */
	private List titles = new ArrayList();

	/**
	 * 缓存的fragment
	 */
	private ArrayList fragments = new ArrayList();

	/**
	 * 用户信息的APITask
	 */
	private AsyncTask userInfoTask;

	/**
	 * 用户对象
	 */
	private UserInfo user;

	/**
	 * 取消个人中信息的获取操作
	 */
	private void cancelUserInfoTask() {
		// Only cancels when a task exists, and clears the reference afterwards.
		if (userInfoTask != null) {
			userInfoTask.cancel(true);
			userInfoTask = null;
		}
	}

	/**
	 * 加载用户的信息,优先读取缓存的信息
	 */
	void loadUserInfo() {
		SharedPreferences sharedPrefs = hostActivity
				.getSharedPreferences("user_info", Context.MODE_PRIVATE);

		String username = sharedPrefs.getString("username", null);
		String userId = sharedPrefs.getString("user_id", null);
		String vipDescription = sharedPrefs.getString("vipDes", null);
		// Defaults when absent: approved -1, vipStatus 0 and balance "0", which Double.valueOf
		// turns into 0.0; a stored balance that is not a number would throw NumberFormatException
		// here.
		int isApproved = sharedPrefs.getInt("approved", -1);
		String accountBalanceStr = sharedPrefs.getString("accountBalance", "0");
		int status = sharedPrefs.getInt("vipStatus", 0);
		double accountBalance = Double.valueOf(accountBalanceStr);

		UserInfo userInfo = null;
		// A UserInfo is built when either a name or an id is stored; with neither, user becomes
		// null and no view is changed.
		if (username != null || userId != null) {
			userInfo = new UserInfo();
			userInfo.userId = userId;
			userInfo.username = username;
			userInfo.accountBalance = accountBalance;
			userInfo.vipDes = vipDescription;
			userInfo.approved = isApproved;
			userInfo.vipStatus = status;

			String enterprise_id = sharedPrefs.getString("Enterprise_id", "");
			// The enterprise is attached only when Enterprise_id is not empty, and its media only
			// when media_url is not empty; missing numeric media fields default to 0.
			if (!TextUtils.isEmpty(enterprise_id)) {
				EnterpriseBean bean = new EnterpriseBean();
				bean.id = enterprise_id;
				bean.logo = sharedPrefs.getString("Enterprise_logo", "");
				bean.hasBook = sharedPrefs.getString("Enterprise_hasbook", "");
				bean.type = sharedPrefs.getString("Enterprise_type", "");
				bean.name = sharedPrefs.getString("Enterprise_name", "");

				String media_url = sharedPrefs.getString("media_url", "");
				if (!TextUtils.isEmpty(media_url)) {
					Media media = new Media();
					media.url = media_url;
					media.width = sharedPrefs.getInt("media_w", 0);
					media.height = sharedPrefs.getInt("media_h", 0);
					media.description = sharedPrefs.getString("media_des", "");
					media.mUrl = sharedPrefs.getString("media_mUrl", "");
					media.target = sharedPrefs.getString("media_target", "");
					media.action = sharedPrefs.getInt("media_action", 0);
					media.type = sharedPrefs.getInt("media_type", 0);
					bean.media = media;
				}
				userInfo.enterprise = bean;
			}
		}

		user = userInfo;
		// Views change only for a non-empty user id, so a stored name without an id is kept in
		// user but not shown.
		if (user != null && !TextUtils.isEmpty(user.userId)) {
			nameText.setText(user.username);
			// The flag defaults to true, so a first load with nothing stored asks the server.
			// Trace: flag true, UserInfoTask runs, sets the flag false and calls loadUserInfo, and
			// this check then reaches the else branch.
			boolean toReload = sharedPrefs.getBoolean("getuserinfo", true);
			if (toReload) {
				cancelUserInfoTask();
				userInfoTask = new UserInfoTask(this, user.userId, user.username);
				userInfoTask.execute();
			} else {
				// The view named for balance gets the enterprise name, or an empty string when no
				// enterprise is stored.
				balanceText.setText(user.enterprise == null ? "" : user.enterprise.name);
			}
		}
	}

	/**
	 * 为false时重新加载用户信息并通知第一个子页面
	 */
	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Becoming visible reloads the user and passes a shown event to the first page in
		// fragments, the StoreFragment added in initViews.
		if (!hidden) {
			loadUserInfo();

			if (fragments != null) {
				((Fragment) fragments.get(0)).onHiddenChanged(false);
			}
		}
	}

	/**
	 * 创建用户api
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Must be set before loadUserInfo starts a UserInfoTask, which calls getUserProfile on it.
		userApi = ApiClient.getInstance(hostActivity);
	}

	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * 重新加载用户信息
	 */
	@Override
	public void onResume() {
		super.onResume();

		// Reloads on every resume, so changes saved by other screens, such as a login, show up
		// here.
		loadUserInfo();
	}

	/**
	 * 取消用户信息的任务
	 */
	@Override
	public void onDestroyView() {
		super.onDestroyView();

		cancelUserInfoTask();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.fr_personcenter_title_left_tv:
			// Stored info is cleared before login is requested, so a later loadUserInfo finds no
			// user.
			UserInfoPrefs.clearUserInfo(hostActivity);
			requestLogin();
			break;
		case R.id.fr_personcenter_setting_iv:
			openSettings();
			break;
		default:
			break;
		}
	}

	@Override
	public View createView() {
		return inflater.inflate(R.layout.fragment_person, null);
	}

	@Override
	protected void initViews() {
		super.initViews();

		titleLeftText = (TextView) findViewById(R.id.fr_personcenter_title_left_tv);

		titleLeftText.setOnClickListener(this);

		settingIcon = (ImageView) findViewById(R.id.fr_personcenter_setting_iv);

		settingIcon.setOnClickListener(this);

		nameText = (TextView) findViewById(R.id.fr_person_name_tv);
		balanceText = (TextView) findViewById(R.id.fr_person_balance_tv);
		validityText = (TextView) findViewById(R.id.fr_person_validity_tv);

		tabStrip = (PagerSlidingTabStrip) findViewById(R.id.fr_personcenter_tabs);

		viewPager = (ViewPager) findViewById(R.id.fr_personcenter_vp);

		String[] arrays = getResources().getStringArray(
				R.array.personcenter_item_title);

		// The pager's page count follows fragments, which holds one page, so only the first title
		// is displayed.
		titles = Arrays.asList(arrays);

		StoreFragment storeFragment = new StoreFragment();

		// Detail requests from the store list come back through PersonCallback to openDetail.
		storeFragment.setCallback(new PersonCallback(this));

		fragments.add(storeFragment);

		// The adapter keeps these same list objects rather than separate ones.
		pagerAdapter = new PersonPagerAdapter(this, titles, fragments);

		viewPager.setAdapter(pagerAdapter);

		tabStrip.setViewPager(viewPager);

		tabStrip.setOnPageChangeListener(new PageChangeListener(this));

	}

}
