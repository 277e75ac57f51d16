/*
 * Launches the app as a device would and follows the screens it opens. The tests check that a
 * signed-out start ends on WeChat login, a signed-in start ends on home, and an advert fetched on
 * one start shows as guide pages on the next. freshServer gives each test a fresh backend run.
 * AppRun.idle advances time so the splash screen can start its successor before AppRun.next reads
 * it.
 */
package com.norvador.jlbsales;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.viewpager.widget.ViewPager;

import com.norvador.jlbsales.briefing.guider.GuideActivity;
import com.norvador.jlbsales.briefing.ui.login.LoginWithWeChatAct;
import com.norvador.jlbsales.briefing.ui.login.SplashActivity;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.solnorio.android.common.SharedPrefs;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The start, from the launcher activity to the login screen, the advert pages or home. */
@RunWith(RobolectricTestRunner.class)
public class StartAppTest extends AppTest {

    @Before
    public void freshServer() {
        AppRun.newRun();
    }

    @Test
    public void signedOutStartEndsOnTheWeChatLoginScreen() {
        Activity splash = AppRun.launch();
        assertTrue(splash instanceof SplashActivity);
        // Advances time by 1.5 seconds so the splash screen's timer can fire and start the next
        // screen.
        AppRun.idle(1500);
        assertTrue(AppRun.next() instanceof LoginWithWeChatAct);
        // The splash finishes itself, so going back from login does not return to it.
        assertTrue(splash.isFinishing());
    }

    @Test
    public void signedInStartEndsOnHome() {
        AppRun.signedIn("10000001");
        AppRun.launch();
        AppRun.idle(2000);
        assertTrue(AppRun.next() instanceof MainActivity);
    }

    @Test
    public void cachedAdvertIsShownOnTheNextStartThenHome() {
        AppRun.signedIn("10000001");
        // no advert cached yet: home, while the advert cache is refreshed from the server
        AppRun.launch();
        AppRun.idle(2000);
        assertTrue(AppRun.next() instanceof MainActivity);
        // The advert list is fetched in the background after home opens. The test waits until
        // shared preferences hold it under this key; otherwise the second launch would go straight
        // home again.
        AppRun.waitFor(() -> !SharedPrefs.getString("app_ad_list_info_key", "").isEmpty());

        AppRun.launch();
        AppRun.idle(2000);
        // With an advert cached, the same signed-in launch now opens the guide pages instead of
        // home.
        GuideActivity guide = (GuideActivity) AppRun.next();
        ViewPager pages = guide.findViewById(R.id.guideVp);
        int count = pages.getAdapter().getCount();
        assertTrue(count > 0);
        // Jumps to the last page without animation so the pager lays it out at once.
        pages.setCurrentItem(count - 1, false);
        AppRun.idle(100);
        // only the last page shows its button
        Button tryNow = null;
        // ViewPager also keeps neighbouring pages as children, so each child's button is checked
        // and only the visible one is kept.
        for (int i = 0; i < pages.getChildCount(); i++) {
            Button button = findButton(pages.getChildAt(i));
            if (button != null && button.getVisibility() == View.VISIBLE) {
                tryNow = button;
            }
        }
        assertEquals("马上体验", tryNow.getText().toString());
        tryNow.performClick();
        assertTrue(AppRun.next() instanceof MainActivity);
    }

    /**
     * Searches the view tree depth-first and returns the first Button found, or null when there is
     * none.
     */
    private static Button findButton(View view) {
        if (view instanceof Button) {
            return (Button) view;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                Button button = findButton(group.getChildAt(i));
                if (button != null) {
                    return button;
                }
            }
        }
        return null;
    }
}
