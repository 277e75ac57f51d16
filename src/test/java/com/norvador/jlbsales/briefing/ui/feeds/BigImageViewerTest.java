/*
 * Opens a shop from the home supplier list, finds the goods row whose nine-image grid has two
 * images and taps the second image. It then checks the AssBigImageActivity viewer: the window is
 * full screen, the intent carries the image list, the pager starts on the tapped index with text
 * such as 2 / 2, and the index text follows swipes. grid searches the decor view for a shown grid
 * by image count. swipe sends a synthetic touch sequence so the ViewPager pages as it would for a
 * finger.
 */
package com.norvador.jlbsales.briefing.ui.feeds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.assionhonty.lib.assninegridview.AssNineGridView;
import com.assionhonty.lib.assninegridview.ImageInfo;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.home.ShopListFragment;
import com.norvador.jlbsales.briefing.ui.home.ShopListTest;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A goods row's nine-image grid opens the big image viewer. */
@RunWith(RobolectricTestRunner.class)
public class BigImageViewerTest extends AppTest {

    /** The first shown grid with the given number of images under the view, or null. */
    private static AssNineGridView grid(View view, int images) {
        // A grid that is hidden or has a different count ends the search here, without looking at
        // its children, since a grid's children are its images.
        if (view instanceof AssNineGridView) {
            return view.isShown() && ((ViewGroup) view).getChildCount() == images ? (AssNineGridView) view : null;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                // The search is depth-first, so the first matching grid in child order wins.
                AssNineGridView found = grid(((ViewGroup) view).getChildAt(i), images);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** A finger drawn across the view at mid height, then lifted. */
    private static void swipe(View view, float fromX, float toX) {
        // Every event carries the same down time, as MotionEvent expects within one gesture.
        long down = SystemClock.uptimeMillis();
        float y = view.getHeight() / 2f;
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, fromX, y, 0));
        // Ten moves, 10 ms apart, each a tenth of the way. Going from 0.2 to 0.9 of a 1000-pixel
        // width, x runs 270, 340 and so on up to 900.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(down, down + i * 10, MotionEvent.ACTION_MOVE,
                    fromX + (toX - fromX) * i / 10, y, 0));
        }
        // Lifting at 110 ms, after the last move at 100 ms, ends the gesture. The idle that
        // follows gives the pager time to settle on a page.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + 110, MotionEvent.ACTION_UP, toX, y, 0));
        AppRun.idle(1000);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aGridImageOpensFullScreenAndSwipesWithThePageIndex() {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        ShopListFragment shops = ShopListTest.supplierList(AppRun.home());
        // The list holds one header at position 0, so the first data row sits at position 1, the
        // row clicked below.
        AppRun.waitFor(() -> shops.adapter.getDataCount() > 0 && shops.adapter.getHeaderCount() == 1);
        AppRun.idle(500);
        shops.recyclerView.getLayoutManager().findViewByPosition(1).performClick();
        Activity shop = AppRun.next();
        // G1001, the shop's goods with two images
        AppRun.waitFor(() -> grid(shop.getWindow().getDecorView(), 2) != null);
        AssNineGridView grid = grid(shop.getWindow().getDecorView(), 2);

        // Taps the second image, index 1.
        AppRun.tap(grid.getChildAt(1));
        Activity viewer = AppRun.next();
        assertTrue(viewer instanceof AssBigImageActivity);
        assertTrue((viewer.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0);
        List<ImageInfo> images = (List<ImageInfo>) viewer.getIntent().getSerializableExtra("imageInfo");
        assertTrue(images.get(1).bigImageUrl.endsWith("/img/g1001-2.png"));
        ViewPager pager = viewer.findViewById(R.id.imgPreview);
        TextView index = viewer.findViewById(R.id.pageIndexText);
        // The pager starts on the tapped image, and the index text is one-based, so item 1 reads 2
        // / 2.
        assertEquals(1, pager.getCurrentItem());
        assertEquals("2 / 2", index.getText().toString());
        // Checks that an image has been loaded into the image view of the pager's first laid-out
        // child.
        assertNotNull(((ImageView) pager.getChildAt(0).findViewById(R.id.big_image_view)).getDrawable());

        // Dragging left to right moves back one page, to item 0 and 1 / 2; the reverse drag then
        // moves forward again.
        swipe(pager, pager.getWidth() * 0.2f, pager.getWidth() * 0.9f);
        assertEquals(0, pager.getCurrentItem());
        assertEquals("1 / 2", index.getText().toString());
        swipe(pager, pager.getWidth() * 0.9f, pager.getWidth() * 0.2f);
        assertEquals("2 / 2", index.getText().toString());
    }
}
