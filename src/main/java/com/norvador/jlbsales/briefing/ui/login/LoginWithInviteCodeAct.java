/*
 * Final step of both bind flows: it reads bind_type_key and the matching extras, collects an
 * invitation code, and submits through BaseLoginAct. BIND_MOBILE uses bindMobile with the phone,
 * SMS code and channel user id. BIND_WE_CHAT uses loginWithCodeAndInvite with the phone and WeChat
 * code. Any other bind type shows invalid_args, and in initContent the screen also finishes before
 * the layout is set. Those base calls route to /app/home and finish this screen with RESULT_OK,
 * which both calling screens check for under request code 598.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lornelio.malt.api.model.UserInfo;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;

import com.appbase.core.account.UserInfoStore;
import lib.base.core.util.NetworkUtils;

public class LoginWithInviteCodeAct extends BaseLoginAct implements View.OnClickListener {

    private EditText inviteCodeInput;
    private TextView submitButton;
    /**
     * Either BIND_MOBILE or BIND_WE_CHAT after initContent; it selects which extras are read and
     * which base call is made.
     */
    private String bindType;
    private String mobile;
    private String channelUserId;
    private String inviteCode;
    private String verifyCode;
    private String weChatCode;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                // Only the submit button checks the network; the no-invite-code button sends
                // without this check.
                if (NetworkUtils.isNetworkUnavailable()) {
                    ToastUtils.showLong(LoginWithInviteCodeAct.this, R.string.no_network);
                    return;
                }
                // The watcher enables submit only at exactly 6 characters, so the code sent here
                // has that length.
                inviteCode = inviteCodeInput.getText().toString();
                if ("BIND_MOBILE".equals(bindType)) {
                    bindMobile(mobile, verifyCode, channelUserId, inviteCode);
                } else if ("BIND_WE_CHAT".equals(bindType)) {
                    loginWithCodeAndInvite(mobile, weChatCode, inviteCode);
                } else {
                    ToastUtils.showLong(LoginWithInviteCodeAct.this, R.string.invalid_args);
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onLoginSuccess(UserInfo user, String token) {
        user.token = token;
        UserInfoStore.save(user);
        ToastUtils.showLong(LoginWithInviteCodeAct.this, R.string.msg_login_success);
        AppHelper.bindAlias();
        IntentLauncher.launchActivity(LoginWithInviteCodeAct.this, MainActivity.class);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(LoginWithInviteCodeAct.this, Color.WHITE);
        bindType = getIntentExtra(String.class, "bind_type_key");
        mobile = getIntentExtra(String.class, "mobile_key");
        // Only the extras for the chosen bind type are read; the other type's fields stay null.
        if ("BIND_MOBILE".equals(bindType)) {
            channelUserId = getIntentExtra(String.class, "channel_user_id_key");
            verifyCode = getIntentExtra(String.class, "sms_verify_code_key");
        } else if ("BIND_WE_CHAT".equals(bindType)) {
            weChatCode = getIntentExtra(String.class, "we_chat_code_key");
        } else {
            ToastUtils.showLong(LoginWithInviteCodeAct.this, R.string.invalid_args);
            finish();
            return;
        }
        setContentView(R.layout.activity_input_invite_code);
        submitButton = findViewById(R.id.btn_submit);
        submitButton.setOnClickListener(this);
        inviteCodeInput = findViewById(R.id.input_inv_code);
        inviteCodeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                String text = s.toString();
                boolean enabled = false;

                // Exactly 6 characters enable submit; for example 5 or 7 characters leave it
                // disabled with the disabled background.
                if (!TextUtils.isEmpty(text) && text.length() == 6) {
                    enabled = true;

                }
                if (enabled) {
                    submitButton.setBackgroundResource(R.drawable.btn_background_enabled);
                } else {
                    submitButton.setBackgroundResource(R.drawable.btn_background_disabled);
                }
                submitButton.setEnabled(enabled);
            }
        });

        // Without an invite code, the default code "000000" is submitted
        findViewById(R.id.btn_no_invite_code).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mirrors the submit branch, including the invalid_args fallback, but skips the
                // network check and the typed code.
                if ("BIND_MOBILE".equals(bindType)) {
                    bindMobile(mobile, verifyCode, channelUserId, "000000");
                } else if ("BIND_WE_CHAT".equals(bindType)) {
                    loginWithCodeAndInvite(mobile, weChatCode, "000000");
                } else {
                    ToastUtils.showLong(v.getContext(), R.string.invalid_args);
                }
            }
        });
    }

    @Override
    public String getActivityTitle() {
        return "";
    }
}
