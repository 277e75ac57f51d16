/*
 * Shows the launch screen, then navigates after a delay. Logged-in users wait 2000 ms; if a
 * cached, active advert list exists and none was shown in the last 24 hours, they go to
 * GuideActivity with the list, otherwise to MainActivity. Logged-out users wait 1500 ms and go to
 * the WeChat login screen. The advert cache in SharedPrefs is refreshed in the background at most
 * once per six hours of display gap, and the first image is preloaded. The pending jump lives in
 * handler and is cancelled on navigation or destroy.
 */
package com.norvador.jlbsales.briefing.ui.login;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.google.gson.reflect.TypeToken;
import com.lornelio.malt.api.json.GsonUtil;
import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.common.EventLogger;
import com.solnorio.android.common.SharedPrefs;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.retrofit.BackgroundTask;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.guider.GuideActivity;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;

import com.appbase.core.account.UserInfoStore;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * App Launch Activity
 */
public class SplashActivity extends BaseEnjoyActivity {

	/**
	 * Holds the delayed jump; it is null once the jump has been cancelled or has run.
	 */
	private Handler handler;

	@Override
	protected void onPostCreate(Bundle savedInstanceState) {
		super.onPostCreate(savedInstanceState);
	}

	/**
	 * A success with adverts caches them as JSON and preloads the first image, and a success with
	 * an empty or null list clears the cache. A failure keeps the old cache untouched.
	 */
	private void loadAdvert() {
		if (!UserInfoStore.isLoggedIn()){
			return;
		}
		Map<String, Object> params = new ArrayMap<>();
		params.put("type", "APP_SALE_OPEN");
		Flowable<CommonResult<List<AdvertInfo>>> observable = RetrofitHolder.getRetrofit()
				.create(UserService.class)
				.queryAdverts(RequestBuilder.build(params))
				.subscribeOn(Schedulers.io())
				.compose(RxUtils.ioMainTransformer());
		ApiObserver<CommonResult<List<AdvertInfo>>> observer = new ApiObserver<CommonResult<List<AdvertInfo>>>() {
			@Override
			public void onSuccess(CommonResult<List<AdvertInfo>> result) {
				if (result.isSuccess() && null != result.model && result.model.size() > 0) {
					SharedPrefs.put("app_ad_list_info_key", GsonUtil.toJson(result.model));
					preloadAdImage(result.model.get(0));
				}
				if (result.isSuccess() && (null == result.model || result.model.size() == 0)) {
					SharedPrefs.remove("app_ad_list_info_key");
				}
			}

			@Override
			public void onFailure(Throwable e) {
			}
		};
		// Not tied to this screen, which finishes right away: the cache is refreshed for the next
		// start.
		observable.subscribeWith(observer);
	}

	/**
	 * Example traces. With a display 30 hours ago and an active first entry, the cached list is
	 * returned and no refresh runs. With a display 10 hours ago, the 24-hour check fails, the
	 * 6-hour check passes, loadAdvert runs and null is returned. With a display 2 hours ago,
	 * nothing happens. With no display ever, the stored time is 0, so both gaps are huge.
	 */
	private ArrayList<AdvertInfo> getValidAdverts() {
		long adLastDisplayTime = SharedPrefs.getLong("app_ad_display_time_key", 0);
		if (System.currentTimeMillis() - adLastDisplayTime > 86400000L) {
			String adverts = SharedPrefs.getString("app_ad_list_info_key", "");
			if (!TextUtils.isEmpty(adverts)) {
				ArrayList<AdvertInfo> advertInfos = GsonUtil.fromJson(
						adverts, new TypeToken<ArrayList<AdvertInfo>>() {}.getType());
				// Only the first entry's isActive decides whether the whole list is shown.
				if (null != advertInfos && advertInfos.size() > 0 && advertInfos.get(0).isActive()) {
					return advertInfos;
				}
			}
		}
		if (System.currentTimeMillis() - adLastDisplayTime > 21600000L) {
			loadAdvert();
		}
		return null;
	}

	/**
	 * Nulling the handler makes repeated calls harmless.
	 */
	private void cancelPendingJump() {
		if (null != handler) {
			handler.removeCallbacksAndMessages(null);
			handler = null;
		}
	}

	/**
	 * A false argument returns without doing anything. The login state at call time picks the
	 * target.
	 */
	private void navigateNext(boolean jumpDirectly) {
		if (!jumpDirectly) {
			return;
		}
		// Cancels first, so no other queued jump can fire after this navigation.
		cancelPendingJump();

		Intent intent = new Intent();
		if (UserInfoStore.isLoggedIn()) {
			intent.setClass(this, MainActivity.class);
		} else {
			intent.setClass(this, LoginWithWeChatAct.class);
		}
		IntentLauncher.startActivitySafely(this, intent);
		finish();
		overridePendingTransition(2130772001, 2130772002);
	}

	@Override
	public void initContent(final Bundle savedInstanceState) {
		// Finishes early only when both conditions hold: this is not the task root and the intent
		// carries relaunch_app set to true.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			if (intent != null && intent.getBooleanExtra("relaunch_app", false)) {
				EventLogger.log("Splash Activity is not the root.  Finishing Activity instead of launching.");
				finish();
				return;
			}
		}

		StatusBarUtil.setColor(this, Color.parseColor("#FFDA43"));
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			getWindow().setNavigationBarColor(Color.parseColor("#FFDA43"));
		}

		setContentView(R.layout.act_splash);
		handler = new Handler();
		ImageView imageView = findViewById(R.id.splash_img_view);
		if (UserInfoStore.isLoggedIn()) {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					ArrayList<AdvertInfo> advertInfos = getValidAdverts();
					if (null != advertInfos && advertInfos.size() > 0) {
						// Recording the display time starts the 24-hour window checked in
						// getValidAdverts, so the advert screen appears at most once per day.
						SharedPrefs.put("sp_has_show_guide_key_20191018", true);
						SharedPrefs.put("app_ad_display_time_key", System.currentTimeMillis());
						Bundle bundle = new Bundle();
						bundle.putSerializable("mobile_key", advertInfos);
						IntentLauncher.launchActivityWithExtras(SplashActivity.this, GuideActivity.class, bundle);
						finish();
						overridePendingTransition(2130772001, 2130772002);
					} else {
						navigateNext(true);
					}
				}
			}, 2000);
		} else {
			handler.postDelayed(new Runnable() {
				@Override
				public void run() {
					navigateNext(true);
				}
			}, 1500);
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the queued runnable, so no navigation starts after this screen is gone.
		cancelPendingJump();
	}

	/**
	 * Does nothing for a null advert or an empty image URL. The blocking get runs on the
	 * background task, and Glide uses the application context, so the download outlives this
	 * screen. Errors are ignored.
	 */
	private void preloadAdImage(final AdvertInfo advert) {
		if (null != advert && !TextUtils.isEmpty(advert.imgUrl)) {
			RxUtils.runAsync(new BackgroundTask() {
				@Override
				public void doInBackground() throws Exception {
					com.bumptech.glide.RequestBuilder<Bitmap> requestBuilder = Glide.with(AppHelper.getApplication()).asBitmap();
					requestBuilder.load(advert.imgUrl);
					requestBuilder.submit().get();
				}

				@Override
				public void onComplete() {
				}

				@Override
				public void onError(Throwable throwable) {
				}
			});
		}
	}

	@Override
	public String getActivityTitle() {
		return null;
	}
}
