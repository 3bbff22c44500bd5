/*
 * Collects email, username and password for a new account, checks them on the UI thread and hands
 * valid input to a RegisterTask. The first failing check shows a toast and stops the submit. At
 * most one task is held in registerTask: a new submit or onDestroy cancels the previous one. The
 * task reports back through submitButton, accountManager and notifyRegistered.
 */
package com.bratevel.phone.fragment.user;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bratevel.mobileforcamera.reader.R;
import com.bratevel.phone.base.BaseFragment;
import com.bratevel.phone.crypto.DesCipher;
import com.bratevel.phone.api.ApiClient;
import com.bratevel.phone.util.ToastUtil;

import java.lang.Character.UnicodeBlock;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class RegisterFragment extends BaseFragment implements
        OnClickListener {

    private ImageView titleLeftIcon;

    private TextView titleTextView;

    private TextView rightTitleView;

    private TextView emailLabel;

    private TextView passwordLabel;

    private EditText emailEdit;

    private EditText usernameEdit;

    private EditText passwordEdit;

    private EditText repeatPasswordEdit;

    /**
     * Package-visible so RegisterTask can disable it while a request runs and re-enable it
     * afterwards.
     */
    TextView submitButton;

    /**
     * Set in onCreate and used by RegisterTask on its background thread to send the registration.
     */
    ApiClient accountManager;

    /**
     * The registration currently running, if any; cancelRegisterTask cancels it and clears the
     * field.
     */
    private AsyncTask registerTask;

    public RegisterFragment() {
        super();
    }

    @Override
    public View createView() {
        return inflater.inflate(R.layout.fragment_register, null);
    }

    @Override
    protected void initViews() {
        super.initViews();
        titleLeftIcon = (ImageView) findViewById(R.id.title_left_iv);
        titleTextView = (TextView) findViewById(R.id.title_middle_tv);
        titleTextView.setText(R.string.register);
        rightTitleView = (TextView) findViewById(R.id.title_right_tv);
        // The right title slot is hidden but still takes up its space in the layout.
        rightTitleView.setVisibility(View.INVISIBLE);

        emailLabel = (TextView) findViewById(R.id.fr_email_tv);
        passwordLabel = (TextView) findViewById(R.id.fr_psw_tv);
        emailEdit = (EditText) findViewById(R.id.fr_register_email_et);
        usernameEdit = (EditText) findViewById(R.id.fr_register_username_et);
        passwordEdit = (EditText) findViewById(R.id.fr_register_password_et);
        repeatPasswordEdit = (EditText) findViewById(R.id.fr_register_r_password_et);
        submitButton = (TextView) findViewById(R.id.fr_register_submit_tv);
        titleLeftIcon.setOnClickListener(this);
        submitButton.setOnClickListener(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again and a user is already logged in, notifyRegistered is
        // called instead of leaving the form on screen.
        if (!hidden && isLoggedIn()) {
            notifyRegistered();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        accountManager = ApiClient.getInstance(hostActivity);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        cancelRegisterTask();
    }

    /**
     * Cancels with interruption and drops the reference, so calling it with no task running does
     * nothing and repeated calls are fine.
     */
    private void cancelRegisterTask() {
        if (registerTask != null) {
            registerTask.cancel(true);
        }
        registerTask = null;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fr_register_submit_tv:
                // The email goes to RegisterTask as typed; only the username and password are
                // checked.
                String email = emailEdit.getText().toString();
                String username = usernameEdit.getText().toString();
                boolean flag = false;
                if (null != username) {
                    char[] c = username.toCharArray();
                    int len = 0;
                    // len starts at the char count, one per UTF-16 unit, and the loop adds one
                    // more for each char in the listed blocks. Example: "ab中文" is 4 chars plus 2,
                    // giving 6.
                    len = c.length;
                    // CJK and full-width characters count twice toward the length limit
                    for (int i = 0; i < c.length; i++) {
                        UnicodeBlock unicodeBlock = UnicodeBlock.of(username.charAt(i));
                        if (unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS
                                || unicodeBlock == UnicodeBlock.CJK_COMPATIBILITY_IDEOGRAPHS
                                || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_A
                                || unicodeBlock == UnicodeBlock.CJK_UNIFIED_IDEOGRAPHS_EXTENSION_B
                                || unicodeBlock == UnicodeBlock.CJK_SYMBOLS_AND_PUNCTUATION
                                || unicodeBlock == UnicodeBlock.HALFWIDTH_AND_FULLWIDTH_FORMS
                                || unicodeBlock == UnicodeBlock.GENERAL_PUNCTUATION) {
                            len++;
                        }
                    }
                    // The range is inclusive. "ab" (2) fails, "abc" (3) passes, and fourteen ASCII
                    // letters or seven CJK characters (14) fail.
                    if (len >= 3 && len <= 13) {
                        flag = true;
                    }

                }
                if (!flag) {
                    ToastUtil.showToast(hostActivity, R.string.enter_curret_username);
                    return;
                }
                String password = passwordEdit.getText().toString();
                // Only letters, digits and underscore are allowed, with at least six characters
                // and no upper bound. "abc_12" passes, while "abc12" and "abc 12" fail.
                Pattern passwordPattern = Pattern.compile("^[a-zA-Z_0-9]{6,}$");
                Matcher matcher = passwordPattern.matcher(password);
                if (!matcher.matches()) {
                    ToastUtil.showToast(hostActivity, R.string.enter_curret_psw);
                    return;
                }
                String repeatPassword = repeatPasswordEdit.getText().toString();
                // An empty repeat field gets its own message before the equality check.
                if (TextUtils.isEmpty(repeatPassword)) {
                    ToastUtil.showToast(hostActivity, R.string.psw_ensure);
                    return;
                }
                if (!repeatPassword.equals(password)) {
                    ToastUtil.showToast(hostActivity, R.string.psw_not_equal);
                    return;
                }
                // Only the password is passed through DesCipher.encrypt before sending; the
                // username and email go as entered.
                password = DesCipher.encrypt(password);
                // An earlier request that is still running is cancelled first, so registerTask
                // only ever tracks the latest submit.
                cancelRegisterTask();
                registerTask = new RegisterTask(this, username, password, email);
                registerTask.execute();
                break;
            case R.id.title_left_iv:
                onBack();
                break;
        }
    }

}
