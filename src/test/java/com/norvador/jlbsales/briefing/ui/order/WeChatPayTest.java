/*
 * Submits a one-item buy-now order through the settlement page helpers, then answers the app's
 * WeChat pay request with a chosen result code. On success it checks the pay parameters and their
 * MD5 signature and that the order turns PAID. It also follows the navigation from the pay result
 * screen to the paid detail and to the main screen. On a cancel or failure it checks that the
 * order stays WAIT_PAY and that the app opens its order list instead.
 */
package com.norvador.jlbsales.briefing.ui.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.lornelio.malt.api.model.AdvertInfo;
import com.lornelio.malt.api.model.OrderInfo;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.briefing.ui.main.MainActivity;
import com.norvador.jlbsales.briefing.ui.my.PaySuccessAct;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayReq;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** WeChat pay of a placed order, its answer, and the pay result screen. */
@RunWith(RobolectricTestRunner.class)
public class WeChatPayTest extends AppTest {

    /** A buy-now order of one goods submitted on the settlement page, and the pay request sent to WeChat. */
    private static Activity submitted(String goodsId) {
        // Quantity 1 with the seed's default address, so submit is not stopped by the address
        // prompt.
        Activity page = SettlementPageTest.buyNow(goodsId, 1);
        SettlementPageTest.waitForTotals(page, true);
        AppRun.tap(page.findViewById(R.id.textSix));
        // Only peeks, leaving the pending start for weChatPays to answer.
        AppRun.waitFor(() -> shadowOf(AppRun.app()).peekNextStartedActivity() != null);
        return page;
    }

    private static String md5(String text) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8));
        // Signum 1 reads the digest as unsigned, and %032X pads it to 32 uppercase hex digits,
        // keeping leading zero bytes.
        return String.format("%032X", new BigInteger(1, digest));
    }

    @Test
    public void paidOrderOpensPaySuccessWithAdvertHomeAndTheOrder() throws Exception {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        AppRun.installWeChat();
        Activity page = submitted("G2002");
        // weChatPays answers with ERR_OK and returns the PayReq the app sent.
        PayReq req = AppRun.weChatPays(BaseResp.ErrCode.ERR_OK);
        // the server's pay parameters, signed with the merchant key, went to WeChat unchanged
        assertEquals("YOUR_WECHAT_APP_ID", req.appId);
        assertEquals("1900000109", req.partnerId);
        assertEquals("Sign=WXPay", req.packageValue);
        // Rebuilds the signature over the fields in alphabetical key order, followed by the key.
        // Any change the app made to a field breaks the match.
        assertEquals(md5("appid=" + req.appId + "&noncestr=" + req.nonceStr + "&package=" + req.packageValue
                + "&partnerid=" + req.partnerId + "&prepayid=" + req.prepayId + "&timestamp=" + req.timeStamp
                + "&key=6a9f3c0e8b7d4e21a5c2f0b9d8e7c6a1"), req.sign);

        OrderInfo order = SettlementPageTest.newestOrder();
        assertEquals("PAID", order.orderStatus);
        // The result screen is the next start, and the settlement page finishes behind it.
        Activity result = AppRun.next();
        assertTrue(result instanceof PaySuccessAct);
        assertEquals(order.orderNo, result.getIntent().getStringExtra("order_no"));
        assertTrue(page.isFinishing());
        // one of the result adverts, picked at random
        AppRun.waitFor(() -> result.findViewById(R.id.closeImgView).getTag(R.id.tag_advert_info) != null);
        AdvertInfo advert = (AdvertInfo) result.findViewById(R.id.closeImgView).getTag(R.id.tag_advert_info);
        assertTrue(advert.imgUrl, advert.imgUrl.matches(".*/img/ad-result-[12]\\.png"));

        // amountText opens the paid detail for the same order number and finishes the result
        // screen.
        AppRun.tap(result.findViewById(R.id.amountText));
        Activity detail = AppRun.next();
        assertTrue(detail instanceof HasPaidDetailAct);
        assertEquals(order.orderNo, detail.getIntent().getStringExtra("order_no"));
        assertTrue(result.isFinishing());

        // A fresh result screen from the same intent, since the first one has finished.
        Activity again = AppRun.start(result.getIntent());
        // flagText goes to the main screen and finishes the result screen.
        AppRun.tap(again.findViewById(R.id.flagText));
        assertTrue(AppRun.next() instanceof MainActivity);
        assertTrue(again.isFinishing());
    }

    @Test
    public void cancelledOrFailedPayLeavesTheOrderWaitingToBePaid() {
        AppRun.newRun();
        AppRun.signedIn("10000001");
        AppRun.installWeChat();
        // Both error codes go through the same flow in one run, each placing its own order of
        // G2001.
        for (int errCode : new int[]{BaseResp.ErrCode.ERR_USER_CANCEL, BaseResp.ErrCode.ERR_COMM}) {
            Activity page = submitted("G2001");
            // the page waits for WeChat behind its loading dialog
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            AppRun.weChatPays(errCode);
            assertEquals("WAIT_PAY", SettlementPageTest.newestOrder().orderStatus);
            // the unpaid orders, not the pay result
            Activity next = AppRun.next();
            assertTrue(next instanceof MyOrderAct);
            assertTrue(page.isFinishing());
            // After the order list, no further screen is started.
            assertNull(AppRun.next());
            AppRun.idle(1000);
        }
    }
}
