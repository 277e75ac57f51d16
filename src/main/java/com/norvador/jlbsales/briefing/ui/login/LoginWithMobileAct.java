/*
 * Lets the user sign in with a mobile number and an SMS code. Two text watchers control the
 * send-code view and the login button. The send-code view needs exactly 11 characters and no
 * countdown running. The login button needs 11 and 6 characters. A click on the send view
 * validates the number, starts the countdown and requests a code. A click on login validates again
 * and submits both values. A result without a token opens WeChat binding with the mobile number; a
 * result with a token saves the user and routes to the home page. The static isActive flag lets
 * only one live copy run at a time.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.alibaba.android.arouter.launcher.ARouter;
import com.lornelio.malt.api.model.UserInfo;
import com.solnorio.android.common.SharedPrefs;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.views.CountDownTextView;
import com.norvador.jlbsales.R;

import com.appbase.core.account.UserInfoStore;
import lib.base.core.util.EmailValidator;
import lib.base.core.util.NetworkUtils;

/**
 * 使用手机号验证码登录
 */
public class LoginWithMobileAct extends BaseLoginAct implements View.OnClickListener {

    private EditText mobileInput;
    private EditText codeInput;
    private LinearLayout loginButton;
    private CountDownTextView sendCodeView;
    /**
     * True from a successful send-code click until the countdown's onFinish. While it is set,
     * updateSendCodeView keeps the send view disabled even for a valid number.
     */
    private boolean countingDown;

    /**
     * Set by validateInput, and by the send-code click for mobile. It is read later by
     * loginWithVerifyCode, sendCodeAndNotify and the binding bundle in onLoginSuccess.
     */
    private String mobile;
    private String smsCode;
    /**
     * Static across instances: a second copy opened while one is alive finishes at once, and
     * the live one's onDestroy clears it.
     */
    protected static boolean isActive;

    @Override
    public String getActivityTitle() {
        return "";
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // A duplicate returns before inflating views, so mobileInput stays null and its onDestroy
        // leaves the flag alone.
        if (isActive) {
            finish();
            return;
        }
        getWindow().getDecorView().setSystemUiVisibility(
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().setNavigationBarColor(Color.parseColor("#F8F8F8"));
        }
        isActive = true;
        setContentView(R.layout.act_login_mobile);

        mobileInput = findViewById(R.id.mobile_input);
        codeInput = findViewById(R.id.code_input);
        loginButton = findViewById(R.id.btn_login);
        loginButton.setOnClickListener(this);
        findViewById(R.id.switch_login_view).setOnClickListener(this);
        findViewById(R.id.policy_view).setOnClickListener(this);
        findViewById(R.id.terms_of_service_view).setOnClickListener(this);
        sendCodeView = findViewById(R.id.clock_view);
        sendCodeView.setOnClickListener(this);

        // onTick shows the seconds left. onFinish restores the label, clears countingDown and
        // re-checks the current number, so the view re-enables only if the field still holds 11
        // characters.
        sendCodeView.setCallback(new CountDownTextView.Callback() {
            @Override
            public void onTick(CountDownTextView textView, long secondsLeft) {
                sendCodeView.setText(getString(R.string.hint_resend_verify_code, secondsLeft));
            }

            @Override
            public void onFinish(CountDownTextView textView) {
                sendCodeView.setText(R.string.hint_send_verify_code);
                countingDown = false;
                String phoneNumber = mobileInput.getText().toString();
                updateSendCodeView(!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11);
            }
        });

        mobileInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                boolean phoneValid = false;
                boolean codeValid = false;
                // Only the length is checked here, not the digits. For example, "13800000000" with
                // code "123456" enables both controls, while the same number with "12345" enables
                // only the send view. Despite its name, codeValid means both fields are complete.
                if (!TextUtils.isEmpty(text) && text.length() == 11) {
                    String code = codeInput.getText().toString();
                    if (!TextUtils.isEmpty(code) && code.length() == 6) {
                        codeValid = true;
                    }
                    phoneValid = true;
                }
                updateSendCodeView(phoneValid);
                updateLoginButton(codeValid);
            }
        });

        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                boolean valid = false;
                String text = s.toString();
                // Mirrors the mobile watcher, so the login button reacts to whichever field
                // changes last.
                if (!TextUtils.isEmpty(text) && text.length() == 6) {
                    String phoneNumber = mobileInput.getText().toString();
                    if (!TextUtils.isEmpty(phoneNumber) && phoneNumber.length() == 11) {
                        valid = true;
                    }
                }
                updateLoginButton(valid);
            }
        });

        // Prefills the number that validateInput stored under this key. setText fires the mobile
        // watcher above, so both controls update for the prefilled value.
        String savedMobile = SharedPrefs.getString("sp_user_email", "");
        if (!TextUtils.isEmpty(savedMobile)) {
            mobileInput.setText(savedMobile);
        }
    }

    /**
     * Enables the view only for valid input with no countdown running; otherwise it shows the
     * disabled colour and background.
     */
    private void updateSendCodeView(boolean enabled) {
        if (enabled && !countingDown) {
            sendCodeView.setEnabled(true);
            sendCodeView.setTextColor(getResources().getColor(R.color.colorViolet));
            sendCodeView.setBackgroundResource(R.drawable.btn_send_code_enabled);
        } else {
            sendCodeView.setEnabled(false);
            sendCodeView.setTextColor(getResources().getColor(R.color.color_C2A9FB));
            sendCodeView.setBackgroundResource(R.drawable.btn_send_code_disabled);
        }
    }

    /**
     * Keeps the background and the enabled state in step, so a disabled button also looks
     * disabled.
     */
    private void updateLoginButton(boolean enabled) {
        if (enabled) {
            loginButton.setBackgroundResource(R.drawable.btn_background_enabled);
        } else {
            loginButton.setBackgroundResource(R.drawable.btn_background_disabled);
        }
        loginButton.setEnabled(enabled);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the live screen (the one past the guard, with its views) clears the flag; a
        // duplicate that finished at once leaves it set.
        if (mobileInput != null) {
            isActive = false;
        }
    }

    @Override
    public void onVerifyCodeSent() {
        // Do Nothing Here.
    }

    @Override
    public void onLoginSuccess(UserInfo user, String token) {
        // Empty token means login alone is not enough; the mobile captured in validateInput is
        // passed on for binding.
        if (TextUtils.isEmpty(token)) {
            // The number comes from the last validateInput, which ran before loginWithVerifyCode.
            Bundle bundle = new Bundle();
            bundle.putString("mobile_key", this.mobile);
            // Request code 598 is matched in onActivityResult below to close this screen once
            // binding succeeds.
            IntentLauncher.startActivityForResultWithExtras(this, BindWeChatAct.class,
                    bundle, 598);
        } else {
            // The token is attached to the user before it is saved. NEW_TASK|CLEAR_TOP starts home
            // cleanly, and finish drops this screen.
            user.token = token;
            UserInfoStore.save(user);
            ToastUtils.showLong(this, R.string.msg_login_success);
            AppHelper.bindAlias();
            ARouter.getInstance().build("/app/home")
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP).navigation(this);
            finish();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result from binding closes this screen; cancelling binding leaves the user
        // here to retry.
        if (598 == requestCode
                && Activity.RESULT_OK == resultCode) {
            finish();
        }
    }

    /**
     * Checks run in this order: empty mobile, EmailValidator, then empty code, with a toast for
     * the first failure. The number is saved before the code check, so a valid number is
     * remembered even when the code is missing. The code is only checked for emptiness here; its
     * 6-character length is enforced by the login button's enabled state.
     */
    private boolean validateInput() {
        mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLong(this, R.string.mobile_should_not_be_empty);
            return false;
        }
        // The input is checked with EmailValidator (an 11-digit mobile number); anything it
        // rejects stops here.
        if (!EmailValidator.isValid(mobile)) {
            ToastUtils.showLong(this, R.string.mobile_should_be_vlid);
            return false;
        }

        SharedPrefs.put("sp_user_email", mobile);
        smsCode = codeInput.getText().toString();
        if (TextUtils.isEmpty(smsCode)) {
            ToastUtils.showLong(this, R.string.verify_code_should_not_be_empty);
            return false;
        }
        return true;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.switch_login_view:
                // Swaps to the WeChat screen and finishes this one; the transition override is
                // applied after finish.
                IntentLauncher.launchActivity(this, LoginWithWeChatAct.class);
                finish();
                overridePendingTransition(2130772001, 2130772002);
                break;
            case R.id.btn_login:
                // With no network it only shows a toast, and nothing is validated or sent.
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showLong(this, R.string.no_network);
                    return;
                }
                if (validateInput()) {
                    loginWithVerifyCode(mobile, smsCode);
                }
                break;
            case R.id.terms_of_service_view:
                // Opens the terms of service page in a web view with a fixed title.
                IntentLauncher.openWebViewWithTitle(this, "http://content.vendor.example/agreement/agreement_sales.html", "服务条款");
                break;
            case R.id.policy_view:
                IntentLauncher.openWebViewWithTitle(this, "http://content.vendor.example/agreement/privacy.html", "隐私政策");
                break;
            case R.id.clock_view:
                // The number is re-read at click time, not taken from the last validateInput.
                mobile = mobileInput.getText().toString();
                // Countdown starts only after validateAndSaveMobile passes; the flag is set first
                // so watchers firing meanwhile keep the button disabled.
                if (validateAndSaveMobile(mobile)) {
                    countingDown = true;

                    sendCodeView.setEnabled(false);
                    sendCodeView.setBackgroundResource(R.drawable.btn_send_code_disabled);
                    sendCodeView.setTextColor(getResources().getColor(R.color.color_C2A9FB));
                    // Counts down from 60; onTick reports each remaining second and onFinish ends
                    // the lock.
                    sendCodeView.start(60L);
                    sendCodeAndNotify(mobile);
                }
                break;
        }
    }
}
