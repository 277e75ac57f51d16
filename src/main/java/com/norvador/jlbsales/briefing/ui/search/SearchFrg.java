/*
 * Runs a goods keyword search with tags for past searches, limited to one supplier when its id is
 * passed in the arguments. onCreateView restores the history from SharedPreferences as a JSON
 * string list and shows it as tags, onViewCreated wires the input field and the result list, and
 * onDestroyView writes the history back. Sending from the keyboard or tapping a tag calls
 * searchGoods, which resets paging, records the keyword and replaces the list with page 1.
 * loadPage fetches later pages for that same keyword and appends them, sharing the page, keyword
 * and supplierId fields with searchGoods.
 */
package com.norvador.jlbsales.briefing.ui.search;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.ArrayMap;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ObservableBoolean;

import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.LayoutManagerFactory;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.GoodsInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.ShopService;
import com.solnorio.android.common.ToastUtils;
import com.solnorio.android.library.webase.app.AppHelper;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.databinding.FrgSearchGoodsBinding;
import com.norvador.jlbsales.briefing.ui.shop.BaseShopGoodsFragment;
import com.norvador.jlbsales.ui.item.GoodsSelectItem;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class SearchFrg extends BaseShopGoodsFragment implements View.OnClickListener {

    /**
     * Assigned in onViewCreated. The tag click handler and searchGoods both read it, so they rely
     * on the view being created first.
     */
    private EditText searchInput;

    private FrgSearchGoodsBinding binding;

    /**
     * Preferences file "history", whose "history" key holds the list as a JSON array, or an empty
     * string when there is none.
     */
    private SharedPreferences historyPrefs;
    private SharedPreferences.Editor historyEditor;

    private TagAdapter<String> historyAdapter;

    /**
     * Bound to the layout with bindEmpty. It starts true, becomes false when a search is sent, and
     * becomes true again only when the input is emptied.
     */
    private ObservableBoolean inputEmpty = new ObservableBoolean(true);
    /**
     * Bound with bindLoading. It is true while there is saved or new history, and the clear button
     * sets it false.
     */
    private ObservableBoolean historyVisible = new ObservableBoolean(false);

    /**
     * Newest entry first, with no duplicates. onCreateView replaces it with the parsed list when
     * saved history exists.
     */
    private List<String> historyList = new ArrayList<>();

    /**
     * The last text sent by searchGoods; loadPage sends it again for later pages.
     */
    private String keyword;

    /**
     * Read from the "supplier_id_key" argument. When it is empty, requests carry no supplierId
     * filter.
     */
    private String supplierId;

    /**
     * Saves the history each time the view is torn down; commit writes synchronously. An empty
     * list is stored as an empty string, which onCreateView reads as no history.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (historyList == null || historyList.size() == 0) {
            historyEditor.putString("history", "");
        } else {
            historyEditor.putString("history", new Gson().toJson(historyList));
        }
        historyEditor.commit();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.menu_back:
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.activity_show_in, R.anim.activity_hide_out);
                break;
        }
    }

    @Override
    public void onEmptyViewInfoChanged() {
        emptyViewInfo.logoView.setImageResource(R.mipmap.icon_gwc_default);
        emptyViewInfo.tipsView.setText(R.string.search_empty_text);
        emptyViewInfo.actionView.setVisibility(View.GONE);
    }

    /**
     * Called from onViewCreated. Setting this fragment as presenter routes row clicks to
     * onItemClick.
     */
    public void initRecycler(View contentView) {
        recyclerView = contentView.findViewById(R.id.recycler);
        recyclerView.setLayoutManager(LayoutManagerFactory.linearLayout().create(getActivity()));
        adapter = new BaseRvAdapter<GoodsSelectItem>() {
        };
        adapter.setLoadMoreFooterView(AppHelper.createLoadMoreFooter());
        recyclerView.setAdapter(adapter);
        adapter.setPresenter(this);
        // The results page on by load-more only; pulling down does not refresh them.
        refreshLayout = contentView.findViewById(R.id.refresh_layout);
        refreshLayout.setEnableRefresh(false);
        // Asks for the page after the last one that loaded, for example page 3 once page 2 has
        // been appended.
        refreshLayout.setOnLoadMoreListener(layout -> onLoadMore(page + 1, pageSize));
    }

    /**
     * Reads the supplier filter, inflates the binding and restores the history before building the
     * tag adapter. The adapter has to come after the restore because the Gson step swaps in a new
     * list object.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        supplierId = getArgument(String.class, "supplier_id_key");
        binding = DataBindingUtil.inflate(inflater, R.layout.frg_search_goods, container, false);
        binding.bindLoading(historyVisible);
        binding.bindEmpty(inputEmpty);
        historyPrefs = getContext().getSharedPreferences("history", Context.MODE_PRIVATE);
        historyEditor = historyPrefs.edit();
        String savedHistory = historyPrefs.getString("history", "");
        if (!TextUtils.isEmpty(savedHistory)) {
            historyList = new Gson().fromJson(savedHistory, new TypeToken<List<String>>() {
            }.getType());
            historyVisible.set(true);
        } else {
            historyVisible.set(false);
        }
        historyAdapter = new TagAdapter<String>(historyList) {
            @Override
            public View getView(FlowLayout parent, int position, String entry) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.view_history_item,
                        binding.tagLayout, false);
                tv.setText(entry);
                return tv;
            }
        };

        // Fills the input with the tapped entry, puts the cursor at its end and searches.
        // addHistory finds the entry already present, so its place in the list stays the same.
        binding.tagLayout.setOnTagClickListener(new TagFlowLayout.OnTagClickListener() {
            @Override
            public boolean onTagClick(View view, int position, FlowLayout parent) {
                String entry = historyList.get(position);
                searchInput.setText(entry);
                searchInput.setSelection(entry.length());
                searchGoods();
                return false;
            }
        });

        binding.tagLayout.setAdapter(historyAdapter);

        binding.clearButton.setOnClickListener(v -> {
            // Only clears memory; the empty list reaches preferences when the save in onDestroyView runs.
            historyList.clear();
            historyVisible.set(false);
        });
        return binding.getRoot();
    }

    private void searchGoods() {
        // Empty input sends nothing and leaves the previous results and their paging as they were.
        if (TextUtils.isEmpty(searchInput.getText())) {
            return;
        }
        // Resetting page before the request also makes loadPage drop late answers for the old
        // keyword: a page-3 answer arriving now fails the check 1 + 1 == 3.
        page = 1;
        keyword = searchInput.getText().toString();
        inputEmpty.set(false);
        addHistory(keyword);
        // The empty view is created once, on the first search, over the recycler.
        if (emptyViewInfo == null) {
            setEmptyViewInfo(AppHelper.createEmptyView(getContext(), recyclerView));
        }
        hideSoftInput();
        // A new keyword pages again, even after the last one ran out of results.
        refreshLayout.setEnableLoadMore(true);
        refreshLayout.setNoMoreData(false);
        // Asks only for online, audit-passed goods. The keyword goes under "brand", and the page
        // size is fixed at 10.
        Map<String, Object> map = new ArrayMap<>();
        map.put("hasOnline", "Y");
        map.put("audit", "PASS");
        if (!TextUtils.isEmpty(supplierId)) {
            map.put("supplierId", supplierId);
        }
        map.put("brand", keyword);
        map.put("platform", "APP");
        map.put("current", page);
        map.put("pageSize", 10);
        Flowable<CommonResult<List<GoodsInfo>>> observable =
                RetrofitHolder.getRetrofit().create(ShopService.class).searchSupplierGoods(RequestBuilder.build(map))
                        .subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<GoodsInfo>>> observer = new ApiObserver<CommonResult<List<GoodsInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<GoodsInfo>> result) {
                // A successful response with data replaces the list; any other answer goes to
                // showResultError. postLoadedData still receives the model, which may be null.
                if (result.isSuccess() && result.model != null) {
                    showResults(result.model);
                } else {
                    showResultError(result);
                }
                postLoadedData(recyclerView, result.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        // Registering the observer lets the base class dispose it together with the fragment's
        // other requests.
        addDisposable(observer);
    }

    @Override
    public void loadPage(final int page) {
        Map<String, Object> map = new ArrayMap<>();
        map.put("hasOnline", "Y");
        map.put("audit", "PASS");
        if (!TextUtils.isEmpty(supplierId)) {
            map.put("supplierId", supplierId);
        }
        // Reuses the keyword from the last searchGoods; if none ran yet this is null.
        map.put("brand", keyword);
        map.put("platform", "APP");
        map.put("current", page);
        map.put("pageSize", 10);

        Flowable<CommonResult<List<GoodsInfo>>> observable =
                RetrofitHolder.getRetrofit().create(ShopService.class).searchSupplierGoods(RequestBuilder.build(map))
                        .subscribeOn(Schedulers.io()).compose(RxUtils.ioMainTransformer());
        ApiObserver<CommonResult<List<GoodsInfo>>> observer = new ApiObserver<CommonResult<List<GoodsInfo>>>() {
            @Override
            public void onSuccess(CommonResult<List<GoodsInfo>> result) {
                // Ignore responses that are not for the page right after the current one
                if (SearchFrg.this.page + 1 != page) {
                    return;
                }
                if (result.isSuccess() && result.model != null) {
                    // The counter moves only on success, so after a failure the next load asks for
                    // the same page again. With page 2 current, a successful answer for 3 sets
                    // page to 3, and the next request is for 4.
                    SearchFrg.this.page = page;
                    appendResults(result.model);
                } else {
                    showResultError(result);
                }
                postLoadedData(recyclerView, result.model);
                finishRefreshing();
                dismissLoading();
            }

            @Override
            public void onFailure(Throwable e) {
                ToastUtils.showLong(getContext(), e.getLocalizedMessage());
                dismissLoading();
                finishRefreshing();
            }
        };
        observable.subscribeWith(observer);
        addDisposable(observer);
    }

    /**
     * Does nothing: pull-to-refresh is off, and load-more calls the two-argument onLoadMore set up
     * in initRecycler.
     */
    public void onPullRefresh() {

    }

    public void onLoadMore() {

    }

    /**
     * A new keyword goes to the front and shows the history section, while a repeated one keeps
     * its place. With [b, a], searching c gives [c, b, a], and searching a leaves the list as it
     * is. The tags are redrawn either way.
     */
    private void addHistory(String entry) {
        if (!historyList.contains(entry)) {
            historyList.add(0, entry);
            historyVisible.set(true);
        }
        historyAdapter.notifyDataChanged();
    }

    @Override
    public boolean isLoadMoreEnabled() {
        return true;
    }

    /**
     * Nothing loads when the screen opens; the list stays empty until the first search.
     */
    @Override
    public void requestData() {
    }

    /**
     * Replaces all rows and does one full notify. An empty or null list shows the empty view
     * instead.
     */
    protected void showResults(List<GoodsInfo> goodsList) {
        adapter.clear(false);
        if (goodsList != null && goodsList.size() > 0) {
            for (GoodsInfo goods : goodsList) {
                adapter.addItem(new GoodsSelectItem(goods, true), false);
            }
            adapter.notifyDataSetChanged();
        } else {
            updateEmptyView();
            adapter.notifyDataSetChanged();
        }
        // The last keyword's end row goes with its results, in the same full refresh, so the row
        // is not still animating out when the new results add it again.
        adapter.hideLoadMoreFooter();
        resumeAdapterObserver();
    }

    /**
     * Adds rows after the headers and existing items and notifies only the new range. With 1
     * header, 10 items and 10 new goods, rows 11 to 20 are inserted. If the range notify throws, a
     * full refresh is used instead.
     */
    protected void appendResults(List<GoodsInfo> goodsList) {
        if (goodsList == null || goodsList.size() == 0) {
            return;
        }
        int position = adapter.getDataCount() + adapter.getHeaderCount();
        for (GoodsInfo goods : goodsList) {
            adapter.addItem(new GoodsSelectItem(goods, true), false);
        }
        try {
            adapter.notifyItemRangeInserted(position, goodsList.size());
        } catch (Exception e) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onItemClick(final View view, final GoodsSelectItem model) {
        super.onItemClick(view, model);
    }

    @Override
    public void onViewCreated(View contentView, Bundle savedInstanceState) {
        super.onViewCreated(contentView, savedInstanceState);
        contentView.findViewById(R.id.menu_back).setOnClickListener(this);
        searchInput = contentView.findViewById(R.id.search_input);
        searchInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only an emptied field sets inputEmpty. Typing does not clear it; only a sent
                // search does.
                if (TextUtils.isEmpty(s.toString())) {
                    inputEmpty.set(true);
                }
            }
        });
        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Only the keyboard's search action submits. Returning false lets the default
                // handling run as well.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    searchGoods();
                }

                return false;
            }
        });
        searchInput.requestFocus();
        initRecycler(contentView);
    }

}
