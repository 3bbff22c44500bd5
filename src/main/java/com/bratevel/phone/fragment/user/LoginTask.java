/*
 * Runs the login request off the main thread for LoginFragment. onPreExecute disables the submit
 * view and shows loading, doInBackground calls the fragment's ApiClient, and onPostExecute or
 * onCancelled restores the UI. A UserInfo with status 1 is saved, together with the enterprise app
 * id and secret when present, and then the fragment is told the user is logged in. Any other
 * status shows the server message.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;

/**
 * 登陆的任务
 */
final class LoginTask extends AsyncTask {

    final LoginFragment fragment;

    /**
     * 用户名
     */
    final String username;

    /**
     * 密码
     */
    final String password;

    LoginTask(LoginFragment fragment, String username, String password) {
        this.fragment = fragment;
        this.username = username;
        this.password = password;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        // Runs on a worker thread; onPostExecute casts the result to UserInfo, so this is expected
        // to be a UserInfo or null.
        return fragment.userApi.login(username, password);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();

        // Cancellation undoes onPreExecute so the submit view becomes clickable again.
        fragment.stopLoading();
        fragment.submitText.setClickable(true);
    }

    @Override
    protected void onPostExecute(Object result) {
        UserInfo userInfo = (UserInfo) result;
        super.onPostExecute(userInfo);

        fragment.stopLoading();
        fragment.submitText.setClickable(true);

        // A null result ends here with only the loading state cleared and no toast.
        if (!isCancelled() && userInfo != null) {
            if (userInfo.status == 1) {

                UserInfoPrefs.saveUserInfo(fragment.getActivity(), userInfo);

                if(userInfo.enterprise != null){
                    // app_id is written to the user_info preferences. The secret is stored and
                    // assigned to DesCipher.DEFAULT_KEY only when it is not empty, so an empty
                    // secret leaves the earlier key in place.
                    fragment.getActivity().getSharedPreferences("user_info",0).edit().putString("app_id", userInfo.enterprise.appId).commit();
                    if(!TextUtils.isEmpty(userInfo.enterprise.appSecret)){
                        fragment.getActivity().getSharedPreferences("user_info",0).edit().putString("appSecret", userInfo.enterprise.appSecret).commit();
                        DesCipher.DEFAULT_KEY = userInfo.enterprise.appSecret;
                    }
                }

                // The stored info is saved first, then marked stale, and only then is the fragment
                // notified.
                UserInfoPrefs.markUserInfoStale(fragment.hostActivity);
                fragment.notifyLoggedIn();
            } else {
                ToastUtil.show(fragment.hostActivity, userInfo.message);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        fragment.submitText.setClickable(false);
        fragment.startLoading();
    }

}
