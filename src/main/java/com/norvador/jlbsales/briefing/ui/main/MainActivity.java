/*
 * Hosts four tabs in a bottom navigation bar, plus a drawer whose item ids are passed on to select
 * the same tabs. Selecting a tab runs showTab, which creates each page fragment on first use and
 * afterwards only shows or hides it. Tab badges are driven by sticky OptionItem events on
 * EventBus: onResume queries the cart count and the unread message count and posts them, and
 * onEvent turns them into badges. An intent from startWithTab can set the start tab and an unread
 * count. It is read both in initContent and in onNewIntent.
 */
package com.norvador.jlbsales.briefing.ui.main;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.appbase.core.account.UserInfoStore;
import com.lornelio.malt.api.model.ShopCartCountRsp;
import com.lornelio.malt.api.model.UnReadMsgRsp;
import com.lornelio.malt.api.model.UserInfo;
import com.lornelio.malt.api.net.ApiObserver;
import com.lornelio.malt.api.services.UserService;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.home.ShopHomeFragment;
import com.norvador.jlbsales.briefing.ui.message.MessageHomeFragment;
import com.norvador.jlbsales.briefing.ui.my.MyFragment;
import com.norvador.jlbsales.briefing.ui.shop.ShopCartFrg;
import com.norvador.jlbsales.model.OptionItem;
import com.solnorio.android.retrofit.RetrofitHolder;
import com.solnorio.android.retrofit.RxUtils;
import com.solnorio.android.support.library.BaseWeFragment;
import com.solnorio.android.ui.EnjoyTabActivity;

import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页：首页、消息、购物车、我的四个 tab，左侧抽屉同样可切换 tab；tab 角标来自 OptionItem 事件
 */
@Route(path = "/app/home")
public class MainActivity extends EnjoyTabActivity {

    private static final String KEY_TAB = "tab_key";
    private static final String KEY_UNREAD_COUNT = "unReadCount";
    /**
     * The order matters: a tab's index here is also its index in TAB_PAGES and fragments, and it
     * is the value carried under KEY_TAB.
     */
    private static final int[] TAB_IDS = {R.id.tab_home, R.id.tab_message, R.id.tab_cart, R.id.tab_my};

    /**
     * Each slot stays null until its tab is first shown, then showTab fills it and reuses it.
     */
    private final Fragment[] fragments = new Fragment[TAB_IDS.length];
    private DrawerLayout drawerLayout;
    private BottomNavigationView tabView;

    /**
     * 打开首页的消息 tab，并显示未读消息数
     */
    public static void startWithTab(Context context, int unReadCount) {
        Intent intent = new Intent(context, MainActivity.class);
        // 1 is the message tab's index in TAB_IDS.
        intent.putExtra(KEY_TAB, 1);
        intent.putExtra(KEY_UNREAD_COUNT, unReadCount);
        // CLEAR_TOP with SINGLE_TOP reuses a running instance, which receives the new extras in
        // onNewIntent instead of being recreated. NEW_TASK lets a context that is not an activity
        // start the screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        context.startActivity(intent);
    }

    @Override
    public String getActivityTitle() {
        return null;
    }

    @Override
    protected boolean isDoubleBackToExit() {
        return true;
    }

    @Override
    public void initContent(Bundle savedInstanceState) {
        setContentView(R.layout.activity_main);
        drawerLayout = findViewById(R.id.drawer_layout);
        tabView = findViewById(R.id.main_tabs);
        // Returning true accepts the selection, so the bar marks the item as selected.
        tabView.setOnNavigationItemSelectedListener(item -> {
            showTab(indexOf(item.getItemId()));
            return true;
        });
        NavigationView drawer = findViewById(R.id.main_drawer);
        drawer.setNavigationItemSelectedListener(item -> {
            // The drawer item's id is handed to the bottom bar as a tab id, so the bar's own
            // listener performs the switch through showTab.
            tabView.setSelectedItemId(item.getItemId());
            drawerLayout.closeDrawers();
            return true;
        });
        // 先收下已有的角标事件，再由 intent 中的未读数覆盖
        EventBus.getDefault().register(this);
        handleIntent(getIntent());
    }

    /**
     * 回到前台时查询购物车数量与未读消息数，经 OptionItem 事件更新角标
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Both requests are sent on every resume, so the badges are refreshed each time the screen
        // returns.
        UserService service = RetrofitHolder.getRetrofit().create(UserService.class);
        ApiObserver<ShopCartCountRsp> cartObserver = new ApiObserver<ShopCartCountRsp>() {
            @Override
            public void onSuccess(ShopCartCountRsp rsp) {
                if (rsp.isSuccess()) {
                    // Posted sticky so that a subscriber registering later, such as a recreated
                    // activity, still receives the latest count.
                    EventBus.getDefault().postSticky(new OptionItem("SHOP_CART", rsp.count > 0, rsp.count));
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
        addDisposable(service.getCartCount().compose(RxUtils.ioMainTransformer()).subscribeWith(cartObserver));
        // The user may be null when nobody is logged in, and the nickname argument is then null.
        UserInfo user = UserInfoStore.getUserInfo();
        ApiObserver<UnReadMsgRsp> unreadObserver = new ApiObserver<UnReadMsgRsp>() {
            @Override
            public void onSuccess(UnReadMsgRsp rsp) {
                if (rsp.isSuccess()) {
                    EventBus.getDefault().postSticky(new OptionItem("MESSAGE", rsp.total > 0, rsp.total));
                }
            }

            @Override
            public void onFailure(Throwable e) {
            }
        };
        addDisposable(service.queryUnreadCount(user == null ? null : user.nickName)
                .compose(RxUtils.ioMainTransformer()).subscribeWith(unreadObserver));
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in initContent, so EventBus keeps no reference to a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    private void handleIntent(Intent intent) {
        // An intent without KEY_TAB opens tab 0. Any value passed must be an index from 0 to 3
        // into TAB_IDS.
        tabView.setSelectedItemId(TAB_IDS[intent.getIntExtra(KEY_TAB, 0)]);
        // A missing count reads as 0, which hides the message badge.
        showBadge(R.id.tab_message, intent.getIntExtra(KEY_UNREAD_COUNT, 0));
    }

    public void openDrawer() {
        drawerLayout.openDrawer(GravityCompat.START);
    }

    /**
     * 消息与购物车的数量角标，数量为 0 时隐藏
     */
    @Subscribe(sticky = true, threadMode = ThreadMode.MAIN)
    public void onEvent(OptionItem item) {
        // Events with any other title are ignored.
        if ("MESSAGE".equals(item.title)) {
            showBadge(R.id.tab_message, item.count);
        } else if ("SHOP_CART".equals(item.title)) {
            showBadge(R.id.tab_cart, item.count);
        }
    }

    private void showBadge(int tabId, int count) {
        // The badge is created on first use, and later calls update the same badge.
        BadgeDrawable badge = tabView.getOrCreateBadge(tabId);
        badge.setNumber(count);
        // A count of 0 or less hides the badge without discarding it.
        badge.setVisible(count > 0);
    }

    private static int indexOf(int tabId) {
        for (int i = 0; i < TAB_IDS.length; i++) {
            if (TAB_IDS[i] == tabId) {
                return i;
            }
        }
        // An id that is not a tab falls back to the first tab.
        return 0;
    }

    /**
     * Same order as TAB_IDS: home, message, cart, my.
     */
    private static final List<Class<? extends BaseWeFragment>> TAB_PAGES = Arrays.asList(
            ShopHomeFragment.class, MessageHomeFragment.class, ShopCartFrg.class, MyFragment.class);

    private Fragment createTab(int index) {
        // Each page starts with an empty argument bundle.
        return BaseWeFragment.newFragment(TAB_PAGES.get(index), new Bundle());
    }

    private void showTab(int index) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Example: the first switch from tab 0 to tab 2 adds fragment 2 and hides fragment 0,
            // while tabs never shown are skipped.
            if (i == index && fragments[i] == null) {
                fragments[i] = createTab(i);
                transaction.add(R.id.main_container, fragments[i]);
            } else if (i == index) {
                transaction.show(fragments[i]);
            } else if (fragments[i] != null) {
                transaction.hide(fragments[i]);
            }
        }
        // Commits synchronously, so the new fragment's view exists before the visibility hints
        // below are set. Allowing state loss lets a switch that happens after onSaveInstanceState
        // go through without an exception.
        transaction.commitNowAllowingStateLoss();
        // the pages load their data each time they are shown (lazy fragments, as in a ViewPager)
        for (int i = 0; i < fragments.length; i++) {
            // Only fragments whose view exists get a hint. The shown tab gets true and every other
            // tab gets false.
            if (fragments[i] != null && fragments[i].getView() != null) {
                fragments[i].setUserVisibleHint(i == index);
            }
        }
    }
}
