/*
 * Chat-style message screen: on start it fetches a message history, shows it oldest first and
 * scrolls to the newest. sendMessage posts the typed text with the current user's id, nickname and
 * avatar. Both requests run on the io scheduler and deliver on the main thread, so their callbacks
 * can touch the adapter and views directly. Each subscription is handed to addDisposable. A
 * successful send appends the message to the same adapter locally instead of reloading the
 * history.
 */
package com.norvador.jlbsales.briefing.ui.my;

import android.graphics.Color;
import android.os.Bundle;
import android.text.Editable;
import android.widget.EditText;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.lorrivex.sunflower.view.common.DefaultLoadMoreFooterView;
import com.lornelio.malt.api.model.CommonResponse;
import com.lornelio.malt.api.model.CommonResult;
import com.lornelio.malt.api.model.SysMsgInfo;
import com.lornelio.malt.api.model.UserInfo;
import com.lornelio.malt.api.services.IBuyMessageService;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.ui.BaseEnjoyActivity;
import com.leaf.library.StatusBarUtil;
import com.norvador.jlbsales.R;
import com.appbase.core.account.UserInfoStore;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Collections;
import java.util.List;

public class WantBuyListActivity extends BaseEnjoyActivity {

    /**
     * Filled by both the history load and sendMessage; each row is a SysMsgItem built with the
     * current user's id.
     */
    private BaseRvAdapter<SysMsgItem> adapter;
    /**
     * Kept as a field so both callbacks can scroll to the last row.
     */
    private LinearLayoutManager layoutManager;

    @Override
    public String getActivityTitle() {
        return null;
    }

    public void sendMessage() {
        UserInfo userInfo = UserInfoStore.getUserInfo();
        EditText input = findViewById(R.id.inputText);
        Editable text = input.getText();
        // The check trims the text, so whitespace-only input is rejected, but the text actually
        // sent is untrimmed.
        if (text.toString().trim().isEmpty()) {
            Toast.makeText(this, "必须输入发送内容", Toast.LENGTH_SHORT).show();
            return;
        }

        IBuyMessageService buyMessageService = RetrofitHolder.getRetrofit().create(IBuyMessageService.class);
        buyMessageService.sendMessage(new IBuyMessageService.SendRequest(
                text.toString(), userInfo.userId, userInfo.nickName, userInfo.avatar))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResponse>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        addDisposable(disposable);
                    }

                    @Override
                    public void onNext(CommonResponse commonResponse) {
                        // On success the input is cleared, and a SysMsgInfo is built locally from
                        // the stored user's fields, added as a row and scrolled into view.
                        if (commonResponse.isSuccess()) {
                            input.setText("");
                            SysMsgInfo info = new SysMsgInfo();
                            info.content = text.toString();
                            info.senderId = userInfo.userId;
                            info.senderImg = userInfo.avatar;
                            info.senderNick = userInfo.nickName;
                            adapter.addItem(new SysMsgItem(info, userInfo.userId));
                            layoutManager.scrollToPosition(adapter.getItemCount() -1);
                        } else {
                            // A non-success response shows its msgInfo and leaves the typed text
                            // in place, so it can be sent again.
                            Toast.makeText(WantBuyListActivity.this, commonResponse.msgInfo, Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        Toast.makeText(WantBuyListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        StatusBarUtil.setColor(this, Color.parseColor("#FFCB00"));
        setContentView(R.layout.activity_want_buy_list2);
        findViewById(R.id.btnSend).setOnClickListener((v) -> sendMessage());
        findViewById(R.id.backView).setOnClickListener((v) -> finish());

        RecyclerView recyclerView = findViewById(R.id.rvSysMsg);
        layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
        adapter = new BaseRvAdapter<SysMsgItem>(){};
        adapter.setLoadMoreFooterView(new DefaultLoadMoreFooterView(this));
        recyclerView.setAdapter(adapter);

        final String currentUserId = UserInfoStore.getUserId();
        IBuyMessageService buyMessageService = RetrofitHolder.getRetrofit().create(IBuyMessageService.class);
        buyMessageService.searchHistory(new IBuyMessageService.HistoryRequest("88888888"))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<CommonResult<List<SysMsgInfo>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                addDisposable(disposable);
            }

            @Override
            public void onNext(CommonResult<List<SysMsgInfo>> result) {
                List<SysMsgInfo> model = result.model;
                // Sorting is ascending by createTime, so the newest message ends up last, where
                // the scroll below goes: times 300, 100, 200 become 100, 200, 300.
                Collections.sort(model, (a, b) -> Long.compare(a.createTime, b.createTime));

                for (SysMsgInfo sysMsgInfo:model) {
                    // Items are added with false, and the whole list is refreshed once after the
                    // loop rather than once per message.
                    adapter.addItem(new SysMsgItem(sysMsgInfo, currentUserId), false);
                }
                adapter.notifyDataSetChanged();
                layoutManager.scrollToPosition(adapter.getItemCount() -1);
            }

            @Override
            public void onError(Throwable e) {
                // A failure prints the stack trace and shows the error message; the list is left
                // as it is.
                e.printStackTrace();
                Toast.makeText(WantBuyListActivity.this, e.getMessage(), Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onComplete() {

            }
        });
    }

}
