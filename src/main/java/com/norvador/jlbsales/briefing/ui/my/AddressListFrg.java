/*
 * Shows the user's saved addresses and lets them delete one, mark one as the default, add a new
 * one, or pick one to return to the caller. onViewCreated sets up the refresh layout, list and
 * skeleton placeholder, and requestData or a pull-to-refresh fetches the full list through
 * loadAddresses into showAddresses. Delete and set-default send a request keyed by the address
 * uuid and update the adapter when it succeeds. Adding goes through AddressUpdateAct with request
 * code 600, and a success result there triggers a reload.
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

import androidx.appcompat.app.AlertDialog;

import com.lorrivex.sunflower.uniqueadapter.library.Presenter;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lorrivex.sunflower.view.common.DividerItemDecoration;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.AddressInfo;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.MallService;
import com.ethanhua.skeleton.RecyclerViewSkeletonScreen;
import com.ethanhua.skeleton.Skeleton;
import com.ethanhua.skeleton.SkeletonScreen;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.library.webase.launcher.IntentLauncher;
import com.solnorio.android.library.webase.util.ClickGuard;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.scwang.smart.refresh.layout.api.RefreshLayout;
import com.scwang.smart.refresh.layout.listener.OnRefreshListener;
import com.solnorio.android.ui.BaseEnjoyListFragment;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.AddressItem;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.List;
import java.util.Map;

public class AddressListFrg extends BaseEnjoyListFragment<AddressItem> implements Presenter<AddressItem> {

    /**
     * Loading placeholder shown over the list from onViewCreated until the first load succeeds or
     * fails.
     */
    private SkeletonScreen skeletonScreen;
    /**
     * Set from the "forResult" argument; when true, tapping an address hands it back to the
     * activity's caller instead of doing nothing.
     */
    private boolean returnForResult;
    /**
     * Built on the first delete and reused afterwards.
     */
    private AlertDialog.Builder deleteDialog;

    /**
     * Fetches every address in one request on the io scheduler with results delivered through
     * RxUtils, and the observer is registered with addDisposable.
     */
    private void loadAddresses() {
        Flowable observable = RetrofitHolder.getRetrofit().create(MallService.class).getFullAddresses()
                .subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<AddressInfo>>> observer = new ApiObserver<CommonResult<List<AddressInfo>>>() {
                    @Override
                    public void onSuccess(CommonResult<List<AddressInfo>> response) {
                        dismissLoading();
                        if (response != null) {
                            // A null model shows the empty view, as an empty list does.
                            showAddresses(response.model);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        // A failed load ends any refresh in progress and hides the skeleton, so
                        // the list is not stuck in a loading state.
                        ToastUtils.showLong(getActivity(), e.getLocalizedMessage());
                        finishRefreshing();
                        dismissLoading();
                        skeletonScreen.hide();
                    }
                };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void loadPage(int page) {

    }

    @Override
    public void requestData() {
        loadAddresses();
    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.logoView.setImageResource(R.drawable.gift_img_kx);
        emptyViewInfo.tipsView.setText(R.string.addresses_empty_text);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    public void initRecyclerView(View view) {
        recyclerView = view.findViewById(R.id.recycler_view);
        // A divider is drawn between rows using the divider_line248 drawable.
        recyclerView.addItemDecoration(new DividerItemDecoration(getActivity(), R.drawable.divider_line248, true, false));
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
        adapter = new BaseRvAdapter<AddressItem>() {};
        adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(getContext()));
        recyclerView.setAdapter(adapter);
        // The fragment acts as the row presenter, so clicks on row views reach onItemClick.
        adapter.setPresenter(this);
        setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
    }

    /**
     * The request carries only the uuid; on success the local rows are updated directly instead of
     * reloading.
     */
    private void setDefaultAddress(AddressItem item) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("uuid", item.address.uuid);
        Flowable observable = RetrofitHolder.getRetrofit().create(MallService.class)
                .updateDefaultAddress(RequestBuilder.build(map)).subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if(response != null && response.isSuccess()){
                            ToastUtils.showLong(getContext(), "设置成功…");
                            for (AddressItem addressItem : adapter.getDataList()) {
                                // Rows are compared by identity, so only the tapped row becomes
                                // "YES" and every other row becomes "NO". For example, with three
                                // rows and the second tapped, the flags end up NO, YES, NO.
                                if(addressItem == item){
                                    addressItem.address.defaultAddress = "YES";
                                }else {
                                    addressItem.address.defaultAddress = "NO";
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }else {
                            ToastUtils.showLong(getContext(), response.msgInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                    }
                };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Read before inflating; without arguments the fragment stays in browse mode.
        if(getArguments() != null){
            returnForResult = getArguments().getBoolean("forResult");
        }
        return inflater.inflate(R.layout.frg_addresses, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);

        view.findViewById(R.id.right_text).setOnClickListener(v->{
            // A fast repeated tap is ignored, so the add screen is not opened twice.
            if(ClickGuard.isFastClick())return;
            // Request code 600 is the same code that onActivityResult checks to reload the list.
            IntentLauncher.startFragmentForResult(this, AddressUpdateAct.class, new Bundle(), 600);
        });

        refreshLayout = view.findViewById(R.id.refreshLayout);
        initRecyclerView(view);

        // Only pull-to-refresh is active, which matches the empty loadPage.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout layout) {
                AddressListFrg.this.onRefresh();
            }
        });

        RecyclerViewSkeletonScreen.Builder builder = Skeleton.bind(recyclerView);
        // The skeleton is given the real adapter, so hiding it puts the real list back.
        builder.adapter(adapter);
        builder.load(R.layout.skeleton_add_more_item);
        skeletonScreen = builder.show();
    }

    private void confirmDelete(AddressItem item) {
        // Title, message and cancel button are set only when the builder is first made.
        if (deleteDialog == null) {
            deleteDialog = new AlertDialog.Builder(getContext());
            deleteDialog.setTitle("提示");
            deleteDialog.setMessage("确定删除该地址?");
            deleteDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }
        // The delete button is set again on every call so that its listener deletes the item
        // passed to this call and not the first one.
        deleteDialog.setPositiveButton("删除", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                deleteAddress(item);
            }
        });
        deleteDialog.show();
    }

    /**
     * Rebuilds the list from the server result: it clears the rows, adds one AddressItem for each
     * entry, and refreshes once at the end. Null or empty input shows the empty view set up in
     * onEmptyViewInfoChanged.
     */
    protected void showAddresses(List<AddressInfo> sources) {
        refreshLayout.setEnableLoadMore(false);
        adapter.clear(false);
        finishRefreshing();

        if (sources != null && sources.size() > 0) {
            for (AddressInfo source : sources) {
                adapter.addItem(new AddressItem(source), false);
            }
            // The end-of-list footer is shown, because there are no more pages to load.
            adapter.showLoadMoreEnd();
            adapter.notifyDataSetChanged();
        } else {
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
        resumeAdapterObserver();
        // The skeleton placeholder stays until the first list or empty state is shown, or the
        // request fails.
        skeletonScreen.hide();
    }


    @Override
    public void onItemClick(View view, AddressItem item) {
        // The row's view id picks the action: delete asks first, the default marker sets the
        // default, and the container returns the address only in result mode.
        switch (view.getId()){
            case R.id.delete_text:
                confirmDelete(item);
                break;
            case R.id.default_view:
                // An address already marked "YES" is skipped, so no request is sent.
                if("YES".equals(item.address.defaultAddress)){
                    return;
                }
                setDefaultAddress(item);
                break;
            case R.id.container:
                if(returnForResult){
                    Intent intent = new Intent();
                    intent.putExtra("address", item.address);
                    // The chosen AddressInfo goes back under the "address" extra with RESULT_OK,
                    // and the host activity closes.
                    getActivity().setResult(Activity.RESULT_OK, intent);
                    getActivity().finish();
                }
                break;
        }
    }

    private void deleteAddress(AddressItem item) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("uuid", item.address.uuid);
        Flowable observable = RetrofitHolder.getRetrofit().create(MallService.class)
                .deleteAddress(RequestBuilder.build(map)).subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResponse> observer = new ApiObserver<CommonResponse>() {
                    @Override
                    public void onSuccess(CommonResponse response) {
                        if (response != null && response.isSuccess()) {
                            ToastUtils.showLong(getContext(), "删除成功…");
                            // The row is removed at once after the server confirms the delete.
                            AddressListFrg.this.adapter.removeItem(item, true);
                            // When the deleted row was the default, the whole list is fetched
                            // again, so the default flags shown come from the server and not from
                            // local guesses.
                            if ("YES".equals(item.address.defaultAddress)) {
                                requestData();
                            }
                        } else {
                            ToastUtils.showLong(getContext(), response.msgCode + " -> " + response.msgInfo);
                        }
                    }

                    @Override
                    public void onFailure(Throwable e) {
                        ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                    }
                };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful return from the add screen launched with code 600 reloads the list; a
        // cancel leaves it as it is.
        if(requestCode == 600 && resultCode == Activity.RESULT_OK){
            requestData();
        }
    }

}
