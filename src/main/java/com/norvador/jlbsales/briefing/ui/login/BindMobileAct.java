/*
 * Screen that attaches a phone number to an account known by its channel user: it reads a UserInfo
 * extra, shows the nickname and avatar, and lets the user request an SMS code and continue. Text
 * watchers enable the send-code button once the number has 11 characters, and the Next button once
 * the code also has 6. The countingDown flag keeps the send button disabled during its 60-second
 * countdown. Next validates both inputs and opens LoginWithInviteCodeAct for result with request
 * code 598, passing the number, code and channel user id. An OK result from there closes this
 * screen with OK too.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lornelio.malt.api.model.UserInfo;
import com.solnorio.android.common.SharedPrefs;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.views.CountDownTextView;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.binding.ImageBinders;

import lib.base.core.util.EmailValidator;

public class BindMobileAct extends BaseLoginAct implements View.OnClickListener {

    private ImageView avatarView;
    private TextView nicknameView;
    private EditText mobileInput;
    private EditText verifyCodeInput;
    private CountDownTextView sendCodeButton;
    private TextView nextButton;
    /**
     * Taken from the "user_info" extra; its channelUserId, nickName and avatar feed the screen and
     * the next step.
     */
    private UserInfo userInfo;
    /**
     * True from a send-code click until the countdown's onFinish; while set, updateSendCodeButton
     * ignores requests to enable.
     */
    private boolean countingDown;
    /**
     * Filled by checkInputs or the send-code click and forwarded to the invite-code screen.
     */
    private String mobile;
    private String verifyCode;

    /**
     * Copies both inputs into the mobile and verifyCode fields. The number is saved to prefs
     * before the code is checked, so a valid number is stored even when the code is empty.
     */
    private boolean checkInputs() {
        mobile = mobileInput.getText().toString();
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLong(BindMobileAct.this, R.string.mobile_should_not_be_empty);
            return false;
        } else if (!EmailValidator.isValid(mobile)) {
            ToastUtils.showLong(BindMobileAct.this, R.string.mobile_should_be_vlid);
            return false;
        }
        SharedPrefs.put("sp_user_email", mobile);

        verifyCode = verifyCodeInput.getText().toString();
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showLong(BindMobileAct.this, R.string.verify_code_should_not_be_empty);
            return false;
        }
        return true;
    }

    private void updateSendCodeButton(boolean enable) {
        // The enable argument only applies outside a countdown; otherwise the disabled look is
        // forced.
        if (enable && !countingDown) {
            sendCodeButton.setEnabled(true);
            sendCodeButton.setTextColor(getResources().getColor(R.color.colorViolet));
            sendCodeButton.setBackgroundResource(R.drawable.btn_send_code_enabled);
        } else {
            sendCodeButton.setEnabled(false);
            sendCodeButton.setTextColor(getResources().getColor(R.color.color_C2A9FB));
            sendCodeButton.setBackgroundResource(R.drawable.btn_send_code_disabled);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 598 is the request code used when opening LoginWithInviteCodeAct; its OK result is
        // passed up to this screen's caller.
        if (598 == requestCode) {
            if (RESULT_OK == resultCode) {
                setResult(RESULT_OK);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_next:
                if (checkInputs()) {
                    Bundle extras = new Bundle();
                    extras.putString("bind_type_key", "BIND_MOBILE");
                    extras.putString("mobile_key", mobile);
                    extras.putString("sms_verify_code_key", verifyCode);
                    // userInfo is non-null here because initContent finishes the screen when the
                    // extra is missing.
                    extras.putString("channel_user_id_key", userInfo.channelUserId);
                    IntentLauncher.startActivityForResultWithExtras(BindMobileAct.this, LoginWithInviteCodeAct.class, extras, 598);
                }
                break;
            case R.id.btn_send_verify_code:
                mobile = mobileInput.getText().toString();
                if (validateAndSaveMobile(mobile)) {
                    // The flag is set before start so that text changes during the countdown
                    // cannot re-enable the button through updateSendCodeButton.
                    countingDown = true;
                    sendCodeButton.setEnabled(false);
                    sendCodeButton.setBackgroundResource(R.drawable.btn_send_code_disabled);
                    sendCodeButton.setTextColor(getResources().getColor(R.color.color_C2A9FB));
                    // Counts down 60 seconds; onTick shows the remaining seconds and onFinish
                    // restores the button.
                    sendCodeButton.start(60L);
                    // Uses sendVerifyCode, so the onVerifyCodeSent hook does not run for this
                    // screen.
                    sendVerifyCode(mobile);
                }
                break;
            default:
                break;
        }
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Loads the channel avatar into the image view, with ImageBinders supplying a placeholder.
        ImageBinders.loadImageWithPlaceholder(avatarView, userInfo.avatar);
    }

    private void updateNextButton(boolean enabled) {
        if (enabled) {
            nextButton.setBackgroundResource(R.drawable.btn_background_enabled);
        } else {
            nextButton.setBackgroundResource(R.drawable.btn_background_disabled);
        }
        // Background and enabled state are always set together, so the button's look matches
        // whether it takes clicks.
        nextButton.setEnabled(enabled);
    }

    @Override
    public boolean validateAndSaveMobile(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtils.showLong(BindMobileAct.this, R.string.mobile_should_not_be_empty);
            return false;
        } else if (!EmailValidator.isValid(mobile)) {
            ToastUtils.showLong(BindMobileAct.this, R.string.mobile_should_be_vlid);
            return false;
        }
        SharedPrefs.put("sp_user_email", mobile);
        return true;
    }

    @Override
    public void onLoginSuccess(UserInfo user, String token) {
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        userInfo = getIntentExtra(UserInfo.class, "user_info");
        // Without a user the screen toasts and finishes before setContentView, so no views are
        // bound.
        if (userInfo == null) {
            ToastUtils.showLong(this, R.string.invalid_args);
            finish();
            return;
        }

        setContentView(R.layout.activity_bind_mobile);

        avatarView = findViewById(R.id.image_view);
        nicknameView = findViewById(R.id.txt_nickname);
        mobileInput = findViewById(R.id.input_mobile);
        verifyCodeInput = findViewById(R.id.input_verify_code);
        nicknameView.setText(userInfo.nickName);
        nextButton = findViewById(R.id.btn_next);
        nextButton.setOnClickListener(this);
        sendCodeButton = findViewById(R.id.btn_send_verify_code);
        sendCodeButton.setOnClickListener(this);

        sendCodeButton.setCallback(new CountDownTextView.Callback() {
            @Override
            public void onTick(CountDownTextView view, long secondsLeft) {
                // The resend hint is formatted with secondsLeft, e.g. 42 while 42 seconds remain.
                sendCodeButton.setText(getString(R.string.hint_resend_verify_code, secondsLeft));
            }

            @Override
            public void onFinish(CountDownTextView view) {
                sendCodeButton.setText(R.string.hint_send_verify_code);
                // The flag is cleared before updateSendCodeButton, since otherwise the enable
                // request would be ignored. For example, with 11 characters typed the button
                // re-enables, and with 10 it stays disabled.
                countingDown = false;
                String inputMobile = mobileInput.getText().toString();
                boolean enabled = true;
                if (TextUtils.isEmpty(inputMobile) || inputMobile.length() != 11) {
                    enabled = false;
                }
                updateSendCodeButton(enabled);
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
                boolean mobileOk = true;
                boolean codeOk = false;

                // The code length is only checked when the number has 11 characters. A
                // 10-character number therefore disables both buttons even if a 6-character code
                // is already typed.
                if (TextUtils.isEmpty(text) || s.length() != 11) {
                    mobileOk = false;
                } else {
                    text = verifyCodeInput.getText().toString();
                    if (!TextUtils.isEmpty(text) && text.length() == 6) {
                        codeOk = true;
                    }
                }
                updateSendCodeButton(mobileOk);
                updateNextButton(codeOk);
            }
        });

        verifyCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String mobile;
                String verifyCode = s.toString();
                boolean enabled = false;
                // mobile is assigned inside the condition and read only after that assignment,
                // relying on left-to-right short-circuiting of &&.
                if (!TextUtils.isEmpty(verifyCode) && verifyCode.length() == 6 &&
                        !TextUtils.isEmpty(mobile = mobileInput.getText().toString()) &&
                        mobile.length() == 11) {
                    enabled = true;
                }
                updateNextButton(enabled);
            }
        });
    }

    @Override
    public String getActivityTitle() {
        return "";
    }
}
