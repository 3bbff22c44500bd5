/*
 * Refreshes the stored profile in the background. The profile from getUserProfile is saved only
 * when its status is 1, and the getuserinfo flag is then set false whatever the outcome.
 * onPostExecute reruns PersonCenterFragment.loadUserInfo to show what is now stored.
 */
package com.bratevel.phone.fragment.user;

import android.content.Context;
import android.os.AsyncTask;

import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.util.UserInfoPrefs;

/**
 * 异步加在用户信息
 */
final class UserInfoTask extends AsyncTask {

    final PersonCenterFragment fragment;

    /**
     * 用户id
     */
    final String userId;

    /**
     * 用户名
     */
    final String username;

    UserInfoTask(PersonCenterFragment fragment, String userId, String username) {
        this.fragment = fragment;
        this.userId = userId;
        this.username = username;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        UserInfo userInfo = fragment.userApi.getUserProfile(userId, username);
        if (userInfo != null && userInfo.status == 1) {
            UserInfoPrefs.saveUserInfo(fragment.hostActivity, userInfo);
        }
        // Written even when the request fails or returns another status. Since onPostExecute calls
        // loadUserInfo, which starts this task whenever the flag is true, clearing it here keeps
        // the two from calling each other again and again.
        fragment.hostActivity.getSharedPreferences("user_info", Context.MODE_PRIVATE).edit().putBoolean("getuserinfo", false).commit();
        // Nothing is passed on, because loadUserInfo reads the preferences instead.
        return null;
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected void onPostExecute(Object user) {
        super.onPostExecute(user);
        fragment.loadUserInfo();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
