/*
 * Checks generated data bindings without starting an activity. A screen's binding is inflated
 * straight from its layout, fed model objects and flushed, then its views are read. An address row
 * is produced by measuring and laying out a bare RecyclerView whose BaseRvAdapter holds one
 * AddressItem. The row's tap is checked through the presenter given to the adapter.
 */
package com.norvador.jlbsales.databinding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.lornelio.malt.api.model.AddressInfo;
import com.lornelio.malt.api.model.OrderNumInfoRsp;
import com.lornelio.malt.api.model.UserInfo;
import com.lorrivex.sunflower.view.BaseRvAdapter;
import com.norvador.jlbsales.R;
import com.norvador.jlbsales.ui.item.AddressItem;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The data binding layer: a screen's binding from its layout, and a list row bound to its item. */
@RunWith(RobolectricTestRunner.class)
public class BindingTest {

    /**
     * A context themed with AppTheme, so that theme attributes in the inflated layouts resolve.
     */
    private final Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);

    private static List<String> texts(View view) {
        List<String> texts = new ArrayList<>();
        // A view that is not VISIBLE is skipped along with all of its children, so hidden text
        // never counts.
        if (view.getVisibility() != View.VISIBLE) {
            return texts;
        }
        if (view instanceof TextView) {
            // A TextView's text is taken and the view is not searched further.
            texts.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                texts.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return texts;
    }

    @Test
    public void meScreenBindingShowsTheUserAndTheOrderCounts() {
        // The layout is inflated with no parent and not attached, so the binding stands alone.
        FrgMyBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context), R.layout.frg_my, null, false);
        UserInfo user = new UserInfo("10000001");
        user.nickName = "小王卖酒";
        OrderNumInfoRsp counts = new OrderNumInfoRsp();
        counts.sumWaitPay = 3;
        binding.bindUserInfo(user);
        binding.bindOrderNumInfo(counts);
        // executePendingBindings applies the bound values at once; without it the views would
        // update later and the asserts would read stale text.
        binding.executePendingBindings();

        assertEquals("编号：10000001", binding.userIdText.getText().toString());
        assertEquals("3", binding.waitPayCountText.getText().toString());
        assertEquals(View.VISIBLE, binding.waitPayCountText.getVisibility());
        // no order waits to ship, so its count is hidden
        assertEquals(View.GONE, binding.waitShippedCountText.getVisibility());
    }

    @Test
    public void addressRowShowsItsAddressAndReportsTaps() {
        AddressInfo address = new AddressInfo();
        address.receiver = "王明";
        address.contactPhone = "13800000001";
        address.province = "浙江省";
        address.city = "杭州市";
        address.region = "西湖区";
        address.detailAddress = "文三路 100 号";
        address.defaultAddress = "YES";

        RecyclerView list = new RecyclerView(context);
        list.setLayoutManager(new LinearLayoutManager(context));
        BaseRvAdapter<AddressItem> adapter = new BaseRvAdapter<AddressItem>() {
        };
        // A two-slot array lets the lambda record the tapped view's id and item, since a lambda
        // captures only effectively final locals.
        Object[] tapped = new Object[2];
        adapter.setPresenter((view, item) -> {
            tapped[0] = view.getId();
            tapped[1] = item;
        });
        AddressItem item = new AddressItem(address);
        adapter.addItem(item);
        list.setAdapter(adapter);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        // Measuring and laying out by hand at 1080x1920 makes the RecyclerView create and bind its
        // row, because no window lays it out.
        list.layout(0, 0, 1080, 1920);

        View row = list.getChildAt(0);
        List<String> texts = texts(row);
        assertTrue(texts.toString(), texts.contains("王明"));
        assertTrue(texts.toString(), texts.contains("13800000001"));
        // The full address is province, city, region and detail joined with no separator.
        assertTrue(texts.toString(), texts.contains("浙江省杭州市西湖区文三路 100 号"));

        row.findViewById(R.id.delete_text).performClick();
        assertEquals(R.id.delete_text, tapped[0]);
        // The presenter receives the delete view and the very AddressItem instance that was added.
        assertSame(item, tapped[1]);
    }
}
