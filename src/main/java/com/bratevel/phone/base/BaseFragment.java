/*
 * Base fragment that builds its view once and keeps it across view re-creation. It routes
 * navigation requests to an optional BaseListener and owns a loading dialog that it makes on first
 * use. Subclasses supply createView and may override initViews. Each open and notify method
 * forwards to the listener set through setCallback and does nothing when none is set. hostActivity
 * is captured in onCreate, so startLoading needs onCreate to have run first.
 */
package com.bratevel.phone.base;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.listener.BaseListener;
import com.bratevel.phone.util.LoadingDialog;
import com.bratevel.phone.util.UserInfoPrefs;

public abstract class BaseFragment extends Fragment {
	/**
	 * Created by the first startLoading call and reused after that; hidden whenever the fragment
	 * is hidden.
	 */
	protected LoadingDialog loadingHelper;
	protected BaseListener callback;
	protected View rootView;
	public LayoutInflater inflater;
	public Activity hostActivity;

	public final void notifyLoggedIn() {
		BaseListener callbacks = this.callback;

		if (callbacks != null) {
			callbacks.onLoggedIn();
		}

		return;
	}

	public final void notifyRegistered() {
		BaseListener callbacks = this.callback;

		if (callbacks != null) {
			callbacks.onRegistered();
		}

		return;
	}

	public final void openSettings() {
		BaseListener callbacks = this.callback;

		if (callbacks != null) {
			callbacks.onOpenSettings();
		}

		return;
	}

	protected final void openRating() {
		BaseListener callbacks = this.callback;

		if (callbacks != null) {
			callbacks.onOpenRating();
		}

		return;
	}

	protected final void openAbout() {
		BaseListener callbacks = this.callback;

		if (callbacks != null) {
			callbacks.onOpenAbout();
		}

		return;

	}

	@Override
	public final View onCreateView(LayoutInflater layoutInflater, ViewGroup container, Bundle savedInstanceState) {
		this.inflater = layoutInflater;

		// Only the first call builds the view, so initViews runs once per instance and later calls
		// return the same rootView with its state.
		if (this.rootView == null) {
			this.rootView = this.createView();
			this.initViews();
			this.rootView.setBackgroundColor(this.getResources()
					.getColor(R.color.background));
			// A clickable root takes the touches, so they do not fall through to a fragment
			// beneath it in the same container.
			this.rootView.setClickable(true);
		}

		return this.rootView;
	}

	public final void setCallback(BaseListener listener) {
		this.callback = listener;
	}

	public final void openRegister(String message) {
		BaseListener baseListener = callback;
		if (baseListener != null)
			baseListener.onOpenRegister(message);
		return;
	}

	public final void openDetail(String type, String id) {
		BaseListener baseListener = callback;
		if (baseListener != null)
			baseListener.onOpenDetail(type, id);
		return;
	}

	public final void openMore(String name, String moreUrl,
			String issueType) {
		BaseListener baseListener = callback;
		if (baseListener != null)
			baseListener.onOpenMore(name, moreUrl, issueType);
		return;
	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);

		// Hiding the fragment closes a showing loading dialog; showing the fragment again does not
		// reopen it.
		if (hidden && this.loadingHelper != null) {
			this.loadingHelper.hide();
		}

		return;
	}

	/**
	 * Searches inside rootView, so it only finds views after onCreateView has built it.
	 */
	protected final View findViewById(int id) {
		return this.rootView.findViewById(id);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.hostActivity = getActivity();
		return;
	}

	public final void openComments(String id) {
		BaseListener baseListener = this.callback;
		if (baseListener != null) {
			baseListener.onOpenComments(id);
		}

		return;
	}

	public final void openLink(String title, String url) {
		BaseListener baseListener = this.callback;
		if (baseListener != null) {
			baseListener.onOpenLink(title, url);
		}

		return;
	}

	public final void openCategory(String categoryName, String type,
			String categoryId) {
		BaseListener baseListener = this.callback;
		if (baseListener != null) {
			baseListener.onOpenCategory(categoryName, type, categoryId);
		}

		return;
	}

	public final void openSearch(String key) {
		BaseListener baseListener = this.callback;
		if (baseListener != null) {
			baseListener.onOpenSearch(key);
		}

		return;
	}

	protected void initViews() {

	}

	public final void openArticles(String magazineId) {
		BaseListener baseListener = this.callback;
		if (baseListener != null) {
			baseListener.onOpenArticles(magazineId);
		}

		return;
	}

	@Override
	public void onDestroyView() {
		// The kept rootView is taken out of its parent so the next onCreateView can hand it to a
		// new container; it must have a parent at this point.
		super.onDestroyView();

		((ViewGroup) this.rootView.getParent()).removeView(this.rootView);

		return;
	}

	public abstract View createView();

	/***
	 * 开始读取数据
	 */
	public void startLoading() {
		if (null == loadingHelper) {
			loadingHelper = new LoadingDialog(hostActivity);
		}
		loadingHelper.show();
	}

	/***
	 * 停止读取数据
	 */
	public void stopLoading() {
		if (null != loadingHelper) {
			loadingHelper.hide();
		}
	}

	protected final boolean isLoggedIn() {
		String userId = UserInfoPrefs.getUserId(this.getActivity());

		// A null or empty stored user id both count as logged out.
		return !TextUtils.isEmpty(userId) ? true : false;
	}

	public final void onBack() {
		BaseListener baseListener = callback;
		if (baseListener != null)
			baseListener.onBack();
		return;
	}

	public final void requestLogin() {
		BaseListener baseListener = callback;
		if (baseListener != null)
			baseListener.onLoginRequest();
		return;
	}

	public BaseFragment() {

	}

}
