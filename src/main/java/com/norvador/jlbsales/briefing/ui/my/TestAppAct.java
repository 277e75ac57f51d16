/*
 * Test screen with three actions, each reading one text input: open the entered URI through
 * IntentLauncher, open the entered address in a web view, or check that a token was entered.
 * Clicks from the bound views arrive in onClick and are routed by view id.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.databinding.DataBindingUtil;

import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.ActTestAppBinding;

public class TestAppAct extends BaseEnjoyActivity implements View.OnClickListener {
    private ActTestAppBinding binding;
    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.act_test_app);

        binding = DataBindingUtil.setContentView(this, R.layout.act_test_app);
        binding.openUriText.setOnClickListener(this);
        binding.openWebText.setOnClickListener(this);
        binding.checkTokenText.setOnClickListener(this);
        binding.titleText.setOnClickListener(this);
    }

    @Override
    public String getActivityTitle() {
        return "测试";
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The open-uri, open-web and check-token texts are the action texts, each carrying the id
            // of the input it acts on (ActTestAppBindingImpl), so their clicks reach these cases.
            case R.id.passwordInput:
                String url = binding.uriInput.getText().toString();
                // An empty URI only shows a toast, and nothing is launched.
                if (TextUtils.isEmpty(url)) {
                    ToastUtils.showLong(this, "url 为空了啊~");
                } else {
                    IntentLauncher.openUri(this, url);
                }
                break;
            case R.id.confirmInput:
                String httpUrl = binding.webUrlInput.getText().toString();
                if (!httpUrl.startsWith("http")) {
                    httpUrl = "http://" + httpUrl;
                }
                IntentLauncher.openWebView(this, httpUrl);
                break;
            case R.id.phoneInput:
                String token = binding.tokenInput.getText().toString();
                // This case only reports by toast whether a token was entered; the token itself is
                // not passed anywhere here.
                if (TextUtils.isEmpty(token)) {
                    ToastUtils.showLong(this, "token 为空了啊~");
                } else {
                    ToastUtils.showLong(this, "token 已经替换~");
                }
                break;
        }
    }
}
