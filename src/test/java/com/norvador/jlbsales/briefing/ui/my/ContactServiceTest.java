/*
 * Opens customer service from the me tab as member 10000001, copies the WeChat id and shares the
 * QR code to a WeChat friend. The copy is checked through the clipboard and the toast, and the
 * share through the request that AppRun.weChatShares returns.
 */
package com.norvador.jlbsales.briefing.ui.my;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.solnorio.android.tabbar.TitleToolbar;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;

import java.io.InputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Customer service, its WeChat id copied and its QR code shared to a WeChat friend. */
@RunWith(RobolectricTestRunner.class)
public class ContactServiceTest extends AppTest {

    @Test
    public void theWeChatIdIsCopiedAndTheQrCodeSharedToWeChat() throws Exception {
        AppRun.newRun();
        // WeChat is installed in the test device before the share tap is made.
        AppRun.installWeChat();
        Activity screen = InvitationCodeListTest.openFromMe("10000001", R.id.messageIcon);
        assertTrue(screen instanceof ContactService);
        assertEquals("联系客服", ((TitleToolbar) screen.findViewById(R.id.toolbar_main)).getTvCenter().getText().toString());

        AppRun.tap(screen.findViewById(R.id.iv_copy_id));
        ClipboardManager clipboard = (ClipboardManager) screen.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("example_support", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("复制成功", ShadowToast.getTextOfLatestToast());

        AppRun.tap(screen.findViewById(R.id.iv_share));
        // The share is waited on through the activity it starts; peeking leaves that start in the
        // queue rather than consuming it.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        SendMessageToWX.Req share = AppRun.weChatShares();
        // WXSceneSession is the chat scene, as opposed to the timeline.
        assertEquals(SendMessageToWX.Req.WXSceneSession, share.scene);
        byte[] image = ((WXImageObject) share.message.mediaObject).imageData;
        Bitmap sent = BitmapFactory.decodeByteArray(image, 0, image.length);
        // The sent image is compared with the bundled wxCode.jpg asset by width and height only,
        // not pixel by pixel.
        try (InputStream in = screen.getAssets().open("wxCode.jpg")) {
            Bitmap qr = BitmapFactory.decodeStream(in);
            assertEquals(qr.getWidth(), sent.getWidth());
            assertEquals(qr.getHeight(), sent.getHeight());
        }
    }
}
