/*
 * Shows a result screen with a randomly chosen advert banner and two exits: one to the main
 * screen, one to the detail of the order whose number came in the order_no extra. Both exits set
 * RESULT_OK and finish. initContent reads the extra, inflates the layout, wires both buttons and
 * calls loadAdvertBanner. That method attaches the banner's click handler at once, but attaches
 * the advert only after the request succeeds.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.app.Activity;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;

import androidx.databinding.DataBindingUtil;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.Transformation;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.CenterCrop;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.AcPaySuccessBinding;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.norvador.jlbsales.briefing.ui.order.HasPaidDetailAct;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;
import java.util.Random;

public class PaySuccessAct extends BaseEnjoyActivity implements View.OnClickListener {

    /**
     * Taken from the "order_no" extra and passed on unchanged to HasPaidDetailAct.
     */
    private String orderNo;
    private AcPaySuccessBinding binding;

    /**
     * The click handler reads the advert from the view tag, so the banner can be tapped before,
     * after or without a successful load; only a tagged banner opens a link.
     */
    private void loadAdvertBanner() {
        ImageView bannerView = findViewById(R.id.closeImgView);
        bannerView.setOnClickListener(v -> {
            AdvertInfo info = (AdvertInfo) v.getTag(R.id.tag_advert_info);
            // No advert is attached until the banner has loaded
            if (info != null) {
                IntentLauncher.openUri(v.getContext(), info.jumpUrl);
            }
        });
        Map<String, Object> param = new ArrayMap<>();
        // Requests the adverts of type APP_SALE_RESULT; a failure leaves the banner untagged and
        // without an image.
        param.put("type", "APP_SALE_RESULT");
        Flowable<CommonResult<List<AdvertInfo>>> observable = RetrofitHolder.getRetrofit()
            .create(UserService.class)
            .queryAdverts(RequestBuilder.build(param))
            .subscribeOn(Schedulers.io())
            .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<AdvertInfo>>> observer = new ApiObserver<CommonResult<List<AdvertInfo>>>() {
            @Override
            public void onFailure(Throwable t) {

            }

            @Override
            public void onSuccess(CommonResult<List<AdvertInfo>> listCommonResult) {
                // Only a successful result with at least one advert changes the banner.
                if (listCommonResult.isSuccess() && listCommonResult.model != null && listCommonResult.model.size() > 0) {
                    // nextInt picks evenly from 0 to size - 1; with 3 adverts the index is 0, 1 or
                    // 2.
                    int index = new Random().nextInt(listCommonResult.model.size());
                    AdvertInfo info = listCommonResult.model.get(index);
                    bannerView.setTag(R.id.tag_advert_info, info);
                    RequestOptions options = new RequestOptions()
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .centerCrop().placeholder(R.drawable.pay_success_banner_placeholder);
                    // The transform list replaces the single centerCrop: the image is cropped
                    // first and then given corners with a radius of 8 pixels. The disk cache and
                    // the placeholder from the first options still apply.
                    options = options.apply(new RequestOptions().transform(new Transformation[]{
                        new CenterCrop(),
                        new RoundedCorners(8)
                    }));
                    Glide.with(bannerView)
                        .load(info.imgUrl)
                        .apply(options)
                        .into(bannerView);
                }
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);

    }


    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        // Read before the layout is set, so orderNo is ready for the detail button.
        orderNo = getIntentExtra(String.class, "order_no");
        binding = DataBindingUtil
            .setContentView(this, R.layout.ac_pay_success);
        binding.homeText.setOnClickListener(this);
        binding.orderText.setOnClickListener(this);
        loadAdvertBanner();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.flagText:
                // Both exits set RESULT_OK before finishing, so the caller sees the same result
                // whichever one is taken.
                IntentLauncher.startFreshActivity(PaySuccessAct.this, MainActivity.class);
                setResult(Activity.RESULT_OK);
                finish();
                break;
            case R.id.amountText:
                Bundle bundle = new Bundle();
                bundle.putString("order_no", orderNo);
                IntentLauncher.launchActivityWithExtras(PaySuccessAct.this,
                    HasPaidDetailAct.class, bundle);
                setResult(Activity.RESULT_OK);
                finish();
                break;
        }
    }

}
