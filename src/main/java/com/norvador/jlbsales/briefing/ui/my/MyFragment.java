/*
 * Shows the signed-in user's details, order counts and performance figures, and sends taps on to
 * order lists, other screens and logout. onCreateView binds cached user info from UserInfoStore,
 * and onViewCreated then asks the server for login info to refresh the invite-code entry. Order
 * counts reload when the tab becomes visible, when a sticky RefreshEvent arrives, and when an
 * order list started with request code 600 returns; performance loads through onLazyLoad. Each
 * request runs on the io scheduler and hands its subscriber to addDisposable. Logout always ends
 * in navigateToLogin, which finishes the host activity whether or not the sign-out request
 * succeeds.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;

import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.LoginInfoRsp;
import com.lornelio.malt.api.model.OrderNumInfoRsp;
import com.lornelio.malt.api.model.PerformanceInfoRsp;
import com.lornelio.malt.api.model.UserInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.support.library.WeLazyFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.FrgMyBinding;
import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;
import com.norvador.jlbsales.briefing.ui.order.MyOrderAct;
import com.norvador.jlbsales.briefing.ui.order.RefreshEvent;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.app.AppHelper;
import com.appbase.core.account.UserInfoStore;
import com.norvador.jlbsales.common.goods.pricing.PriceFormatter;

import io.reactivex.Flowable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyFragment extends WeLazyFragment implements View.OnClickListener {

    /**
     * Null until onCreateView inflates the layout, which is why setUserVisibleHint checks it
     * before binding.
     */
    private FrgMyBinding binding;
    /**
     * Created on the first logout tap and kept; each later show() builds and shows a fresh dialog
     * from the same builder.
     */
    private AlertDialog.Builder logoutDialog;

    /**
     * Copied from the cached user info in onCreateView and again each time the tab becomes
     * visible; the copy_user_id action copies this value.
     */
    private String userId;

    /**
     * Asks for confirmation before logging out; only the positive button reaches logout(), and the
     * negative button just closes the dialog.
     */
    private void showLogoutDialog() {
        if (logoutDialog == null) {
            logoutDialog = new AlertDialog.Builder(getActivity());
            logoutDialog.setTitle("提示");
            logoutDialog.setMessage("确定退出登录?");
            logoutDialog.setPositiveButton("退出登录", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                    logout();
                }
            });
            logoutDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        logoutDialog.show();
    }

    /**
     * Fetches the order summary and binds it only when the response is non-null and reports
     * success. A failed request or an unsuccessful response leaves the counts that were bound
     * before. Callers are setUserVisibleHint, onEvent and onActivityResult for request code 600.
     */
    private void loadOrderCount() {
        Flowable<OrderNumInfoRsp> observable = RetrofitHolder.getRetrofit()
            .create(MallService.class)
            .getOrderSummary()
            .subscribeOn(Schedulers.io())
            .compose(RxUtils.ioMainTransformer());
        ApiObserver<OrderNumInfoRsp> observer = new ApiObserver<OrderNumInfoRsp>() {
            @Override
            public void onFailure(Throwable t) {
            }

            @Override
            public void onSuccess(OrderNumInfoRsp orderNumInfoRsp) {
                if (orderNumInfoRsp == null || !orderNumInfoRsp.isSuccess()) {
                    return;
                }
                binding.bindOrderNumInfo(orderNumInfoRsp);
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Requests performance figures with an empty query map. Both callbacks call dismissLoading,
     * which closes the indicator that onLazyLoad shows before calling this.
     */
    private void loadPerformance() {
        Map<String, Object> queryMap = new ArrayMap<>();
        Flowable<PerformanceInfoRsp> observable = RetrofitHolder.getRetrofit()
            .create(MallService.class)
            .querySalerHome(RequestBuilder.build(queryMap))
            .subscribeOn(Schedulers.io())
            .compose(RxUtils.ioMainTransformer());
        ApiObserver<PerformanceInfoRsp> observer = new ApiObserver<PerformanceInfoRsp>() {
            @Override
            public void onFailure(Throwable t) {
                dismissLoading();
            }

            @Override
            public void onSuccess(PerformanceInfoRsp performanceInfoRsp) {
                dismissLoading();
                if (performanceInfoRsp == null || !performanceInfoRsp.isSuccess()) {
                    return;
                }
                binding.bindPerformanceInfo(performanceInfoRsp);
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Sends the stored token to the sign-out service, with the loading indicator shown until
     * either callback runs.
     */
    private void logout() {
        Map<String, Object> queryMap = new ArrayMap<>();
        queryMap.put("token", UserInfoStore.getToken());
        showLoading();

        Flowable<CommonResponse> observable = RetrofitHolder.getRetrofit()
            .create(UserService.class)
            .signOut(RequestBuilder.build(queryMap))
            .subscribeOn(Schedulers.io())
            .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onFailure(Throwable t) {
                dismissLoading();
                navigateToLogin();
            }

            @Override
            public void onSuccess(CommonResponse commonResponse) {
                dismissLoading();
                navigateToLogin();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Unbinds the alias through AppHelper, opens the WeChat login screen, then finishes the host
     * activity so Back doesn't return to this screen.
     */
    private void navigateToLogin() {
        AppHelper.unbindAlias();
        IntentLauncher.launchFromContext(getContext(),
            LoginWithWeChatAct.class);
        getActivity().finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Each time the tab becomes visible, counts and user info are reloaded. This call can arrive
     * before onCreateView, when binding is still null; then nothing is reloaded, and onCreateView
     * binds the user info.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && binding != null) {
            loadOrderCount();
            UserInfo userInfo = UserInfoStore.getUserInfo();
            // Keeps userId in step with the store, so a later copy picks up changed user info.
            userId = userInfo.userId;
            binding.bindUserInfo(userInfo);
        }
    }

    @Override
    public void onClick(View view) {
        // Several view ids share each case. The four order-list cases differ only in order_type
        // (3, 2, 1 or 0), and all use request code 600 so that returning reloads the counts.
        switch (view.getId()) {
            case R.id.guideWeek:
                IntentLauncher.launchActivity(getActivity(), MyPerformanceAct.class);
                break;
            case R.id.vipIcon:
            case R.id.pointLabel: {
                Bundle bundle = new Bundle();
                // order_type picks the tab in MyOrderAct.
                bundle.putInt("order_type", 3);
                IntentLauncher.startFragmentForResult(this, MyOrderAct.class, bundle, 600);
            }
            break;
            case R.id.line1:
            case R.id.titleText:
            case R.id.wait_sign_count: {
                Bundle bundle = new Bundle();
                bundle.putInt("order_type", 2);
                IntentLauncher.startFragmentForResult(this, MyOrderAct.class, bundle, 600);
            }
            break;
            case R.id.hintFavorite:
            case R.id.waitShippedLabel:
            case R.id.wait_ship_count: {
                Bundle bundle = new Bundle();
                bundle.putInt("order_type", 1);
                IntentLauncher.startFragmentForResult(this, MyOrderAct.class, bundle, 600);
            }
            break;
            case R.id.hintCoupon:
            case R.id.waitPayLabel:
            case R.id.wait_pay_count: {
                Bundle bundle = new Bundle();
                bundle.putInt("order_type", 0);
                // Started from the fragment, so the 600 result comes back to this fragment's
                // onActivityResult.
                IntentLauncher.startFragmentForResult(this, MyOrderAct.class, bundle, 600);
            }
            break;
            case R.id.hintText:
                IntentLauncher.launchActivity(getActivity(), AboutUsAct.class);
                break;
            case R.id.levelLabel:
                IntentLauncher.launchActivity(getActivity(), AddressListAct.class);
                break;
            case R.id.copy_user_id:
                // The toast shows only when copyToClipboard reports that the copy worked.
                if (PriceFormatter.copyToClipboard(userId, getActivity())) {
                    ToastUtils.showLong(getActivity(), "已复制");
                }
                break;
            case R.id.waitShippedText:
                showLogoutDialog();
                break;
            case R.id.balanceLabel:
                IntentLauncher.launchActivity(getActivity(), MyCouponAct.class);
                break;
            case R.id.waitSignedLabel:
                // A user whose info is invalidated goes to the bind screen with request code 1001,
                // and onActivityResult updates the label when it returns; anyone else sees the
                // invitation code list.
                UserInfo userInfo = UserInfoStore.getUserInfo();
                if (userInfo.isInvalidated()) {
                    Intent intent = new Intent(requireContext(), BindInviteCodeActivity.class);
                    startActivityForResult(intent, 1001);
                } else {
                    IntentLauncher.launchActivity(getActivity(), InvitationCodeListAct.class);
                }
                break;
            case R.id.messageIcon:
                Intent intent = new Intent(getActivity(), ContactService.class);
                startActivity(intent);
                break;
            case R.id.followings:
                IntentLauncher.launchActivity(getActivity(), WantBuyListActivity.class);
                break;
        }
    }

    /**
     * Because the subscription is sticky, a RefreshEvent posted before registration is delivered
     * as soon as onCreateView registers. It is removed only when refresh is true, so it isn't
     * delivered again on a later registration; an event with refresh false stays sticky.
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(RefreshEvent event) {
        if (event.refresh) {
            EventBus.getDefault().removeStickyEvent(event);
            loadOrderCount();
        }
    }


    @Override
    public void onLazyLoad() {
        // Shows the indicator that loadPerformance dismisses in both its success and failure
        // callbacks.
        showLoading();
        loadPerformance();
    }

    @Override
    public void onLazyUnload() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The guard matters because onCreateView can run again on the same instance when the view
        // is rebuilt, while the earlier registration still holds until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        binding = DataBindingUtil
            .inflate(inflater,
                R.layout.frg_my, container, false);

        UserInfo userInfo = UserInfoStore.getUserInfo();
        userId = userInfo.userId;
        binding.bindUserInfo(userInfo);
        binding.userIdText.setOnClickListener(this);
        binding.shippedLabel.setOnClickListener(this);
        binding.cardView.setOnClickListener(this);
        binding.waitPayIcon.setOnClickListener(this);
        binding.waitPayCountText.setOnClickListener(this);
        binding.couponText.setOnClickListener(this);
        binding.waitShippedIcon.setOnClickListener(this);
        binding.waitShippedCountText.setOnClickListener(this);
        binding.waitShippedLabel.setOnClickListener(this);
        binding.shippedIcon.setOnClickListener(this);
        binding.waitSignedCountText.setOnClickListener(this);
        binding.addressText.setOnClickListener(this);
        binding.doneIcon.setOnClickListener(this);
        binding.waitPayLabel.setOnClickListener(this);
        binding.doneLabel.setOnClickListener(this);
        binding.wantBuyText.setOnClickListener(this);
        binding.inviteCodeText.setOnClickListener(this);
        binding.serviceText.setOnClickListener(this);
        binding.logoutText.setOnClickListener(this);
        binding.aboutUsText.setOnClickListener(this);

        // Sets the invite entry from cached state first; onViewCreated may change it once the
        // server's login info arrives.
        if (UserInfoStore.getUserInfo().isInvalidated()) {
            binding.inviteCodeText.setText("绑定邀请码");
            binding.inviteIcon.setImageResource(R.drawable.ic_bind_invite_code);
        }

        return binding.getRoot();
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Fetches login info with a plain RxJava Observer that observes on the main thread, so
        // onNext can touch the binding directly.
        RetrofitHolder.getRetrofit()
            .create(UserService.class)
            .getLoginInfo()
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Observer<LoginInfoRsp>() {

                @Override
                public void onSubscribe(Disposable d) {
                    addDisposable(d);
                }

                @Override
                public void onNext(LoginInfoRsp loginInfoRsp) {
                    UserInfo userInfo = UserInfoStore.getUserInfo();
                    // Copies only the two invitation fields from the server into the cached object
                    // and saves it, leaving every other cached field as it was. When the server
                    // sends no userInfo, the cached values decide the label.
                    if (loginInfoRsp.userInfo != null) {
                        userInfo.setInvalidationCode(loginInfoRsp.userInfo.getInvalidationCode());
                        userInfo.setInvalidationMember(loginInfoRsp.userInfo.getInvalidationMember());
                        UserInfoStore.save(userInfo);
                    }
                    if (userInfo.isInvalidated()) {
                        binding.inviteCodeText.setText("绑定邀请码");
                        binding.inviteIcon.setImageResource(R.drawable.ic_bind_invite_code);
                    } else {
                        binding.inviteCodeText.setText("我的邀请码");
                        binding.inviteIcon.setImageResource(R.drawable.ic_my_invite_code);
                    }
                }

                @Override
                public void onError(Throwable e) {
                    // Errors are only logged, so the invite entry keeps whatever onCreateView set.
                    e.printStackTrace();
                }

                @Override
                public void onComplete() {

                }
            });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // 600 comes from the order lists started in onClick, and 1001 comes from the invite-code
        // bind screen.
        if (requestCode == 600) {
            loadOrderCount();
        } else if (requestCode == 1001) {
            UserInfo userInfo = UserInfoStore.getUserInfo();
            // Either a RESULT_OK or a store that no longer reports invalidation switches the entry
            // to "my invite code". For example, backing out with RESULT_CANCELED while still
            // invalidated keeps the bind label.
            if (resultCode == Activity.RESULT_OK || !userInfo.isInvalidated()) {
                binding.inviteCodeText.setText("我的邀请码");
                binding.inviteIcon.setImageResource(R.drawable.ic_my_invite_code);
            } else {
                binding.inviteCodeText.setText("绑定邀请码");
                binding.inviteIcon.setImageResource(R.drawable.ic_bind_invite_code);
            }
        }
    }

}
