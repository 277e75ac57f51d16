/*
 * Shows the current user's messages for the SALE platform, filtered with hasBiz "Y", as a paged
 * list. The adapter, recycler view, refresh layout and page counter are inherited from
 * BaseEnjoyListFragment. requestData fetches the page held in page and rebuilds the list through
 * refreshMessages. loadPage fetches a given page, appends it through appendMessages and advances
 * page only on success. Tapping a row opens WantBuyListActivity, while its action button asks for
 * confirmation and then deletes the message on the server and from the adapter; each request's
 * observer is handed to addDisposable.
 */
package com.norvador.jlbsales.briefing.ui.message;

import android.os.Bundle;
import android.util.ArrayMap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;


import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.UserService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshLoadMoreListener;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.model.OptionItem;
import com.norvador.jlbsales.ui.item.SysMsgItem;
import com.norvador.jlbsales.briefing.ui.my.WantBuyListActivity;

import org.greenrobot.eventbus.EventBus;

import app.base.common.dialog.DialogFactory;
import com.appbase.core.account.UserInfoStore;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Registered as the adapter's presenter in initRecyclerView, so row taps arrive in onItemClick;
 * the View.OnClickListener method onClick is left empty.
 */
public class BizMsgListFragment extends BaseEnjoyListFragment<SysMsgItem> implements Presenter<SysMsgItem>, View.OnClickListener {

    @Override
    public void requestData() {
        // The same fields as loadPage, except that current comes from the inherited page here. The
        // page size of 10 matches the size passed to onLoadMore.
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", page);
        params.put("pageSize", 10);
        params.put("reciver", UserInfoStore.getUserId());
        params.put("platform", "SALE");
        params.put("hasBiz", "Y");

        Flowable<CommonResult<List<SysMsgInfo>>> observable =
                RetrofitHolder.getRetrofit().create(UserService.class)
                        .querySysMessagesLegacy(RequestBuilder.build(params))
                        .subscribeOn(Schedulers.io())
                        .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<SysMsgInfo>>> observer = new ApiObserver<CommonResult<List<SysMsgInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<SysMsgInfo>> result) {
                if (result.isSuccess()) {
                    // Posted only when the result reports success, and before the list is rebuilt.
                    // As a sticky event on the default EventBus, the OptionItem keyed MESSAGE also
                    // reaches subscribers that register later.
                    EventBus.getDefault().postSticky(new OptionItem("MESSAGE", false, 0));
                    refreshMessages(result.model);
                } else {
                    showResultError(result);
                }
                // Runs after both branches, so the refresh indicator and loading view end even
                // when the server reports an error.
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                // On a transport failure only a toast appears; the list and page stay as they
                // were.
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                finishRefreshing();
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public boolean isLoadMoreEnabled() {
        // Read once in onViewCreated to switch on the refresh layout's load-more.
        return true;
    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.logoView.setImageResource(R.drawable.im_no_message);
        emptyViewInfo.tipsView.setText(R.string.empty_no_message);
        // Hiding the action view leaves the empty state with only the logo and the tip.
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    public void initRecyclerView(View root) {
        recyclerView = root.findViewById(R.id.recycler_view);

        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getContext()));

        adapter = new BaseRvAdapter<SysMsgItem>() {
        };
        DefaultLoadMoreFooterView footerView = new DefaultLoadMoreFooterView(getContext());
        adapter.setLoadMoreFooterView(footerView);

        recyclerView.setAdapter(adapter);
        // Set after setAdapter; without it, taps on rows would not reach onItemClick.
        adapter.setPresenter(this);
    }

    /**
     * Clears and refills without per-item notifications, then sends one notifyDataSetChanged. For
     * a null or empty list, updateEmptyView runs first so the empty state can show.
     * resumeAdapterObserver runs in both cases.
     */
    protected void refreshMessages(List<SysMsgInfo> list) {
        adapter.clear(false);
        if (list != null && list.size() > 0) {
            for (SysMsgInfo msg : list) {
                adapter.addItem(new SysMsgItem(msg), false);
            }
            adapter.notifyDataSetChanged();
        } else {
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
        resumeAdapterObserver();
    }

    @Override
    public void loadPage(int pageNumber) {
        Map<String, Object> params = new ArrayMap<>();
        params.put("current", pageNumber);
        params.put("pageSize", 10);
        params.put("reciver", UserInfoStore.getUserId());
        params.put("platform", "SALE");
        params.put("hasBiz", "Y");

        Flowable<CommonResult<List<SysMsgInfo>>> observable = RetrofitHolder.getRetrofit().create(UserService.class)
                        .querySysMessagesLegacy(RequestBuilder.build(params))
                        .subscribeOn(Schedulers.io())
                        .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<SysMsgInfo>>> observer = new ApiObserver<CommonResult<List<SysMsgInfo>>>() {

            @Override
            public void onSuccess(CommonResult<List<SysMsgInfo>> result) {
                if (result.isSuccess()) {
                    // page changes only here, after success. With page 2, load-more requests 3;
                    // success sets page to 3, while a failure leaves it at 2, so the next
                    // load-more asks for 3 again.
                    BizMsgListFragment.this.page = pageNumber;
                    appendMessages(result.model);
                } else {
                    showResultError(result);
                }
                // Receives result.model whether or not the result reported success.
                postLoadedData(recyclerView, result.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                finishRefreshing();
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sys_message_list, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        refreshLayout = view.findViewById(R.id.refresh_layout);
        initRecyclerView(view);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableLoadMore(isLoadMoreEnabled());
        refreshLayout.setEnableAutoLoadMore(true);

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                BizMsgListFragment.this.onRefresh();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // Asks for the page after the last one loaded, with the same size 10 that loadPage
                // sends.
                BizMsgListFragment.this.onLoadMore(page + 1, 10);
            }
        });

        // Created after initRecyclerView, because it is built around the recycler view that method
        // assigns.
        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    @Override
    public void onItemClick(View view, SysMsgItem item) {
        // Any view other than btn_action, including the row itself, opens WantBuyListActivity.
        // Only btn_action leads to deletion, and only after the user confirms.
        if (view.getId() != R.id.btn_action) {
            IntentLauncher.launchActivity(requireActivity(), WantBuyListActivity.class);
        } else {
            MaterialDialog.Builder builder = DialogFactory.createBuilder(getContext());
            builder.title(R.string.earn_transform_remind);
            builder.positiveText("删除");
            builder.content("确定删除该消息?");
            builder.onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Only the positive button deletes; dismissing the dialog leaves the message
                    // untouched.
                    deleteMessage(item);
                }
            });
            builder.show();
        }
    }

    protected void appendMessages(List<SysMsgInfo> result) {
        // A null or empty page adds nothing and sends no notification.
        if (result == null || result.size() == 0) {
        } else {
            // Taken before adding, so the inserted range starts after the headers and the existing
            // rows. With 1 header and 10 rows, 10 new messages give notifyItemRangeInserted(11,
            // 10).
            int pos = adapter.getDataCount() + adapter.getHeaderCount();
            for (SysMsgInfo item : result) {
                adapter.addItem(new SysMsgItem(item), false);
            }
            try {
                adapter.notifyItemRangeInserted(pos, result.size());
            } catch (Exception e) {
                adapter.notifyDataSetChanged();
            }
        }
    }

    private void deleteMessage(SysMsgItem item) {
        // dismissLoading is called in both callbacks below, so the loading view closes on success,
        // server error or failure.
        showLoading();
        Map<String, Object> params = new ArrayMap<>();
        // The request carries a list of uuids, which here always holds just the tapped message's
        // uuid. The double-brace initializer creates an anonymous ArrayList subclass that also
        // keeps a reference to this fragment.
        params.put("uuids", new ArrayList<String>() {
            {
                add(item.sysMsg.uuid);
            }
        });

        Flowable<CommonResponse> observable =
                RetrofitHolder.getRetrofit().create(UserService.class)
                        .deleteMessage((RequestBuilder.build(params)))
                        .subscribeOn(Schedulers.io())
                        .compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
            @Override
            public void onSuccess(CommonResponse result) {
                if (result.isSuccess()) {
                    ToastUtils.showLong(getContext(), "删除成功~");
                    // The row is removed only after the server confirms; on a server error or
                    // failure it stays in the list.
                    adapter.removeItem(item, true);
                } else {
                    showResponseError(result);
                }
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }
}
