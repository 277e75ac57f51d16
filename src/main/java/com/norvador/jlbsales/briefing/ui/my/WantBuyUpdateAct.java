/*
 * Form for posting a want-to-buy message with a brand, a name and a description. The activity is
 * the text watcher of all three inputs, so every edit recomputes canSubmit, which is bound to the
 * layout as its flag. While canSubmit is true, onClick shows loading and builds the request from
 * the three trimmed fields and the stored user's id, nickname and avatar. submitUpdate then posts
 * it through MallService.buyMessage. A successful reply sets RESULT_OK and finishes, and
 * WantBuyListFrg checks that result in onActivityResult before refreshing its list.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.app.Activity;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.View;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcWantBuyUpdateBinding;
import com.appbase.core.account.UserInfoStore;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import okhttp3.RequestBody;

public class WantBuyUpdateAct extends BaseEnjoyActivity implements TextWatcher, View.OnClickListener {

    private AcWantBuyUpdateBinding binding;
    /**
     * Starts false, so the form cannot be submitted before anything is typed; only
     * updateSubmitState changes it.
     */
    private ObservableBoolean canSubmit = new ObservableBoolean(false);

    private void updateSubmitState() {
        // Fields are trimmed, so whitespace alone counts as empty: brand " ", name "Red" and desc
        // "dry" leave canSubmit false.
        String brand = binding.brandInput.getText().toString().trim();
        String name = binding.nameInput.getText().toString().trim();
        String desc = binding.descInput.getText().toString().trim();
        if (TextUtils.isEmpty(brand) || TextUtils.isEmpty(name) || TextUtils.isEmpty(desc)) {
            canSubmit.set(false);
        } else {
            canSubmit.set(true);
        }
    }

    private void submitUpdate(RequestBody body) {
        Flowable observable = RetrofitHolder.getRetrofit()
                .create(MallService.class)
                .buyMessage(body)
                .subscribeOn(Schedulers.io())
                .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                // Loading is dismissed on every outcome, pairing with showLoading in onClick.
                dismissLoading();
                if (result != null && result.isSuccess()) {
                    setResult(Activity.RESULT_OK);
                    finish();
                } else {
                    // A failed reply shows msgCode and msgInfo joined by " -> " and keeps the form
                    // open for another try.
                    ToastUtils.showLong(WantBuyUpdateAct.this, result.msgCode + " -> " + result.msgInfo);
                }
            }

            @Override
            public void onFailure(Throwable e) {
                dismissLoading();
                // Errors show their message, and the activity stays open with the form filled in.
                ToastUtils.showLong(WantBuyUpdateAct.this, e.getLocalizedMessage());
            }
        };

        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    /**
     * Only afterTextChanged does any work; the other two TextWatcher methods are required by the
     * interface but left empty.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitState();
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.WHITE);
        binding = DataBindingUtil.setContentView(this, R.layout.ac_want_buy_update);
        // The layout receives canSubmit through setFlag, so changes to the ObservableBoolean reach
        // the views without manual updates.
        binding.setFlag(canSubmit);
        binding.brandInput.addTextChangedListener(this);
        binding.nameInput.addTextChangedListener(this);
        binding.descInput.addTextChangedListener(this);
        binding.submitText.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.hintText:
                if (canSubmit.get()) {
                    // The fast-click check comes after the canSubmit check and before showLoading,
                    // so a dropped tap neither shows loading nor sends anything.
                    if (ClickGuard.isFastClick()) {
                        return;
                    }
                    showLoading();

                    String brand = binding.brandInput.getText().toString().trim();
                    String name = binding.nameInput.getText().toString().trim();
                    String desc = binding.descInput.getText().toString().trim();
                    Map<String, Object> params = new ArrayMap<>();
                    params.put("brand", brand);
                    params.put("name", name);
                    // The description is sent under the key content.
                    params.put("content", desc);
                    params.put("senderId", UserInfoStore.getUserInfo().getUserId());
                    params.put("senderNick", UserInfoStore.getUserInfo().getNickName());
                    params.put("senderImg", UserInfoStore.getUserInfo().getAvatarUrl());

                    submitUpdate(RequestBuilder.build(params));
                }
                break;
        }
    }
}
