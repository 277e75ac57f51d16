package com.norvador.jlbsales.briefing.ui.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.badge.BadgeDrawable;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.lornelio.malt.api.services.MallService;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.home.ShopHomeFragment;
import com.norvador.jlbsales.briefing.ui.message.MessageHomeFragment;
import com.norvador.jlbsales.briefing.ui.message.SysMsgListFragment;
import com.norvador.jlbsales.briefing.ui.my.MyFragment;
import com.norvador.jlbsales.briefing.ui.shop.ShopCartFrg;
import com.solnorio.android.retrofit.RequestBuilder;
import com.solnorio.android.retrofit.RetrofitHolder;

import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The home screen, its four tabs, the drawer and the tab badges. */
@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest extends AppTest {

    /** The home screen of a member who signed in before, as the app's start opens it, with its badges. */
    private static MainActivity home() {
        AppRun.signedIn("10000001");
        MainActivity home = AppRun.home();
        // Both badges come from separate server answers, so each is waited for.
        AppRun.waitFor(() -> count(home, R.id.tab_cart) > 0 && count(home, R.id.tab_message) > 0);
        return home;
    }

    private static Fragment shownTab(MainActivity home) {
        // Hidden tabs stay added but not visible, so the visible one is the tab shown.
        for (Fragment tab : home.getSupportFragmentManager().getFragments()) {
            if (tab.isVisible()) {
                return tab;
            }
        }
        return null;
    }

    /** The count the app shows on the tab's badge; 0 while it shows none or has not made one. */
    public static int count(MainActivity home, int tab) {
        BadgeDrawable badge = ((BottomNavigationView) home.findViewById(R.id.main_tabs)).getBadge(tab);
        // A hidden badge keeps its number, so visibility is checked before the number is read.
        return badge != null && badge.isVisible() ? badge.getNumber() : 0;
    }

    private static void tapTab(MainActivity home, int tab) {
        AppRun.tap(home.findViewById(R.id.main_tabs).findViewById(tab));
        // Gives the tab switch's fragment transaction time to run.
        AppRun.idle(300);
    }

    /** Time passes while the screen is drawn, as on a device: the drawer slides with the frames. */
    private static void drawFrames(Activity screen) {
        View root = screen.getWindow().getDecorView();
        // DrawerLayout moves its slide forward in computeScroll, which runs as it draws. Idling
        // alone would leave the drawer where it started.
        Canvas canvas = new Canvas(Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888));
        // Thirty frames of 16 ms, about half a second of sliding.
        for (int i = 0; i < 30; i++) {
            AppRun.idle(16);
            root.draw(canvas);
        }
    }

    /** The drawer's entry with the given title. */
    private static View drawerEntry(View view, String title) {
        if (view instanceof TextView && title.equals(((TextView) view).getText().toString())) {
            // The title's parent, the whole entry row, is what gets tapped.
            return (View) view.getParent();
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = drawerEntry(((ViewGroup) view).getChildAt(i), title);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    @Test
    public void tabsTheDrawerAndTheCartBadge() {
        AppRun.newRun();
        MainActivity home = home();
        assertTrue(shownTab(home) instanceof ShopHomeFragment);
        // at start, the server's cart lines and unread messages
        assertEquals(3, count(home, R.id.tab_cart));
        assertEquals(3, count(home, R.id.tab_message));

        // the drawer opened from the home tab switches tabs
        AppRun.tap(home.findViewById(R.id.drawer_btn));
        drawFrames(home);
        DrawerLayout drawer = home.findViewById(R.id.drawer_layout);
        assertTrue(drawer.isDrawerVisible(GravityCompat.START));
        AppRun.tap(drawerEntry(home.findViewById(R.id.main_drawer), "购物车"));
        drawFrames(home);
        assertFalse(drawer.isDrawerVisible(GravityCompat.START));
        assertTrue(shownTab(home) instanceof ShopCartFrg);

        // a line added elsewhere, counted on the cart tab
        Map<String, Object> line = new HashMap<>();
        line.put("itemId", "G1001");
        line.put("supplierId", "S1001");
        line.put("qty", 1);
        // The line is added through the app's own client straight to the server, so the badge
        // knows nothing of it yet. blockingFirst waits for the answer.
        assertTrue(RetrofitHolder.getRetrofit().create(MallService.class)
                .addCartItem(RequestBuilder.build(line)).blockingFirst().isSuccess());
        // Leaving the cart tab and coming back makes it count again: 3 lines become 4.
        tapTab(home, R.id.tab_my);
        assertTrue(shownTab(home) instanceof MyFragment);
        tapTab(home, R.id.tab_cart);
        AppRun.waitFor(() -> count(home, R.id.tab_cart) == 4);
    }

    @Test
    public void startWithTabOpensTheMessagesWithTheUnreadCount() {
        AppRun.newRun();
        MainActivity home = home();
        // while the messages can't be loaded, the unread count stays on their tab
        AppRun.backend().stop();
        // 5 is the unread count handed to the new home screen, not the server's.
        MainActivity.startWithTab(home, 5);
        MainActivity messages = (MainActivity) AppRun.next();
        AppRun.idle(1000);
        assertTrue(shownTab(messages) instanceof MessageHomeFragment);
        assertEquals(5, count(messages, R.id.tab_message));
        // the system messages, once they load, clear it
        AppRun.newRun();
        AppRun.signedIn("10000001");
        // Only the system list is refreshed; it is the list that clears the count.
        for (Fragment list : shownTab(messages).getChildFragmentManager().getFragments()) {
            if (list instanceof SysMsgListFragment) {
                ((SysMsgListFragment) list).refreshLayout.autoRefresh();
            }
        }
        // The wait ends only when the badge is gone.
        AppRun.waitFor(() -> count(messages, R.id.tab_message) == 0);
    }
}
