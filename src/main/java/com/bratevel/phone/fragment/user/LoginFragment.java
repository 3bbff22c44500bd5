/*
 * Login screen that checks the entered account and password and requires the agreement check box
 * to be ticked before it runs a LoginTask in the background. Only one task is kept in loginTask:
 * starting a new login cancels the previous one, and destroying the view cancels it too. A boolean
 * argument decides whether the settings icon or the back icon is shown. When the fragment is shown
 * again while already logged in, it reports that state through notifyLoggedIn.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.util.ToastUtil;

/**
 * 登陆
 */
public final class LoginFragment extends BaseFragment {

    /**
     * 用户api
     */
	ApiClient userApi;
    /**
     * 用户名
     */
    private EditText usernameEdit;
    /**
     * 密码
     */
    private EditText passwordEdit;

    /**
     * 提交按钮
     */
	TextView submitText;

    /**
     * Shown instead of backIcon when the isFromePerson argument is true; both icons report to
     * LoginClickListener.
     */
    private ImageView settingIcon;

    private TextView rightTitleText;

    private ImageView backIcon;

    /**
     * Must be checked before login() will start a LoginTask.
     */
    private CheckBox agreeCheckBox;

    private TextView passwordLabel;



	/**
	 * 登陆的任务
	 */
	private AsyncTask loginTask;

	/**
	 * 结束登陆的异步任务
	 */
	private void cancelLoginTask() {
		// The task is cancelled with interruption, and then the reference is cleared in every
		// case, so login() always starts from an empty slot.
		if (loginTask != null) {
			loginTask.cancel(true);
		}

		loginTask = null;
	}

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    /**
     * 为false且已登录时通知已登录
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);

        // Runs only when the fragment becomes visible; hiding it does nothing beyond the
        // superclass call.
        if (!hidden) {

            if (isLoggedIn()) {

                notifyLoggedIn();
            }
        }
    }

    /**
     * 创建用户api
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // LoginTask reads this field on its background thread, so it must be set before any login
        // runs.
        userApi = ApiClient.getInstance(hostActivity);
    }

    /**
     * 取消登陆任务
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();

        // Cancelling an in-flight task means AsyncTask calls onCancelled instead of onPostExecute,
        // so the login result is not applied after the view is gone.
        cancelLoginTask();
    }

    @Override
	public View createView() {
        return inflater.inflate(R.layout.fragment_login, null);
    }

    /**
     * 登陆
     */
    public void login() {
        // The checks run in order: empty account, then empty password, then the unticked agreement
        // box. Each failure shows one toast and stops; for example, a filled account with an empty
        // password gives the enter_psw toast and starts no task.
        String username = usernameEdit.getText().toString();

        if (TextUtils.isEmpty(username)) {
            ToastUtil.show(hostActivity, R.string.enter_acount);
        } else {
            String password = passwordEdit.getText().toString();

            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(hostActivity, R.string.enter_psw);
            } else {
                if (agreeCheckBox.isChecked()) {
                    // Any earlier task is cancelled first so only one login request is active.
                    cancelLoginTask();

                    loginTask = new LoginTask(this, username, password);

                    loginTask.execute();
                } else {
                    ToastUtil.show(hostActivity, "请同意服务协议");
                }

            }
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        // Reads the boolean stored under key isFromePerson; getArguments() must return a Bundle
        // here, so this fragment needs arguments when it is created.
        boolean isFromPerson = getArguments().getBoolean("isFromePerson");
        settingIcon = (ImageView) findViewById(R.id.fr_setting_iv);
        backIcon = (ImageView) findViewById(R.id.title_back_iv);
        if (isFromPerson) {
            settingIcon.setVisibility(View.VISIBLE);
            backIcon.setVisibility(View.GONE);
        } else {
            settingIcon.setVisibility(View.GONE);
            backIcon.setVisibility(View.VISIBLE);
        }
        rightTitleText = (TextView) findViewById(R.id.fr_title_right_tv);


        usernameEdit = (EditText) findViewById(R.id.fr_login_username_et);


        passwordLabel = (TextView) findViewById(R.id.fr_psw_tv);
        passwordLabel.setText(R.string.pass_word);

        passwordEdit = (EditText) findViewById(R.id.fr_login_password_et);

        submitText = (TextView) findViewById(R.id.fr_login_submit_tv);

        agreeCheckBox = (CheckBox) findViewById(R.id.checkbox);
        // The agreement link opens the privacy page in a browser through PrivacyClickListener.
        findViewById(R.id.fr_forget_psw_tv2).setOnClickListener(new PrivacyClickListener(this));
        submitText = (TextView) findViewById(R.id.fr_login_submit_tv);

        // One listener instance serves submit, settings, right title and back, and tells them
        // apart by view id.
        LoginClickListener listener = new LoginClickListener(this);

        submitText.setOnClickListener(listener);

        settingIcon.setOnClickListener(listener);
        rightTitleText.setOnClickListener(listener);
        backIcon.setOnClickListener(listener);

    }


}
