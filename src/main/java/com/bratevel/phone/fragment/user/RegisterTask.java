/*
 * Sends one registration request through the fragment's ApiClient off the UI thread and applies
 * the answer on the UI thread. onPreExecute disables the submit button and shows loading.
 * Completion or cancellation restores both. A UserInfo with status 1 is saved, marked stale and
 * reported through notifyRegistered. Any other status shows the server's message, and a null
 * result changes nothing further.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;

import com.bratevel.phone.bean.UserInfo;
import com.bratevel.phone.util.ToastUtil;
import com.bratevel.phone.util.UserInfoPrefs;

final class RegisterTask extends AsyncTask {
    final RegisterFragment owner;

    final String username;

    /**
     * Already passed through DesCipher.encrypt by RegisterFragment.
     */
    final String encryptedPassword;

    final String email;

    RegisterTask(RegisterFragment fragment, String username,
                 String encryptedPassword, String email) {
        owner = fragment;
        this.username = username;
        this.encryptedPassword = encryptedPassword;
        this.email = email;
    }

    @Override
    protected Object doInBackground(Object[] params) {
        return owner.accountManager.register(username, encryptedPassword, email);
    }

    @Override
    protected void onCancelled() {
        super.onCancelled();
        owner.stopLoading();
        owner.submitButton.setClickable(true);
    }

    @Override
    protected void onPostExecute(Object obj) {
        UserInfo user = (UserInfo) obj;
        super.onPostExecute(obj);
        owner.stopLoading();
        owner.submitButton.setClickable(true);
        // A null answer is ignored here apart from the button and loading reset above.
        if (!isCancelled() && user != null) {
            if (user.status == 1) {
                UserInfoPrefs.saveUserInfo(owner.hostActivity, user);
                UserInfoPrefs.markUserInfoStale(owner.hostActivity);
                owner.notifyRegistered();
            } else {
                ToastUtil.showToast(owner.hostActivity, user.message);
            }
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        owner.submitButton.setClickable(false);
        owner.startLoading();
    }
}
