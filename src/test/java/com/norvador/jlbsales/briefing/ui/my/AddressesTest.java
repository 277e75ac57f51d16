package com.norvador.jlbsales.briefing.ui.my;

import static com.norvador.jlbsales.AppRun.returnResult;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.lornelio.malt.api.model.AddressInfo;
import com.norvador.jlbsales.AppRun;
import com.norvador.jlbsales.AppTest;
import com.norvador.jlbsales.R;

import backend.Backend;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The address list, its default and delete, a new address, and the pick for the settlement page. */
@RunWith(RobolectricTestRunner.class)
public class AddressesTest extends AppTest {

    private static String token;

    /** The address list of the signed-in member, once its rows (or none) are shown. */
    private static AddressListFrg addresses(Intent intent) {
        AppRun.signedIn("10000001");
        token = com.appbase.core.account.UserInfoStore.getToken();
        FragmentActivity screen = (FragmentActivity) AppRun.start(intent);
        AddressListFrg list = (AddressListFrg) screen.getSupportFragmentManager().findFragmentById(R.id.fragment_container);
        AppRun.waitFor(() -> list.adapter.getDataCount() + list.adapter.getEmptyItemCount() > 0);
        return list;
    }

    private static View row(AddressListFrg list, int position) {
        AppRun.idle(600);
        return list.recyclerView.getLayoutManager().findViewByPosition(position);
    }

    private static String shown(View row) {
        List<TextView> texts = AppRun.views(row, TextView.class);
        StringBuilder shown = new StringBuilder();
        for (TextView text : texts) {
            if (text.isShown()) {
                shown.append(text.getText()).append('|');
            }
        }
        return shown.toString();
    }

    /** The member's addresses as the server holds them: uuid, default flag, receiver and the rest. */
    private static List<String> serverAddresses() throws Exception {
        Backend backend = AppRun.backend();
        HttpURLConnection http = (HttpURLConnection) new URL(backend.baseUrl()
                + "v2/ecommerce/plb/member/queryFullAddressByMemberNo").openConnection();
        http.setRequestProperty("Authorization", "Bearer " + token);
        JsonArray model;
        try (InputStream in = http.getInputStream()) {
            model = JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8))
                    .getAsJsonObject().getAsJsonArray("list");
        }
        List<String> held = new ArrayList<>();
        for (int i = 0; i < model.size(); i++) {
            JsonObject a = model.get(i).getAsJsonObject();
            held.add(a.get("uuid").getAsString() + " " + a.get("defaultAddress").getAsString() + " "
                    + a.get("receiver").getAsString() + " " + a.get("contactPhone").getAsString() + " "
                    + a.get("province").getAsString() + a.get("city").getAsString() + a.get("region").getAsString()
                    + " " + a.get("detailAddress").getAsString());
        }
        return held;
    }

    @Test
    public void setTheDefaultAndDeleteAfterConfirmation() throws Exception {
        AppRun.newRun();
        AddressListFrg list = addresses(new Intent(AppRun.app(), AddressListAct.class));
        assertEquals(2, list.adapter.getDataCount());
        assertEquals("王明|13800000001|默认|浙江省杭州市西湖区文三路 100 号|设为默认|删除|", shown(row(list, 0)));

        AppRun.tap(row(list, 1).findViewById(R.id.default_view));
        AppRun.waitFor(() -> "设置成功…".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(shown(row(list, 1)).contains("|默认|"));
        assertFalse(shown(row(list, 0)).contains("|默认|"));
        assertTrue(serverAddresses().get(0).startsWith("A2 YES"));

        // cancelled, then confirmed
        AppRun.tap(row(list, 0).findViewById(R.id.delete_text));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("确定删除该地址?", ((TextView) dialog.findViewById(android.R.id.message)).getText().toString());
        AppRun.tap(dialog.getButton(AlertDialog.BUTTON_NEGATIVE));
        assertEquals(2, serverAddresses().size());
        AppRun.tap(row(list, 0).findViewById(R.id.delete_text));
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        AppRun.tap(dialog.getButton(AlertDialog.BUTTON_POSITIVE));
        AppRun.waitFor(() -> list.adapter.getDataCount() == 1);
        assertEquals(1, serverAddresses().size());
        assertTrue(serverAddresses().get(0).startsWith("A2 YES"));
    }

    @Test
    public void addAnAddressWithTheRegionPickerAndTheDefaultSwitch() throws Exception {
        AppRun.newRun();
        AddressListFrg list = addresses(new Intent(AppRun.app(), AddressListAct.class));
        AppRun.tap(list.getView().findViewById(R.id.right_text));
        Activity form = AppRun.next();
        assertTrue(form instanceof AddressUpdateAct);
        List<String> bar = new ArrayList<>();
        for (TextView text : AppRun.views(form.findViewById(R.id.title_bar), TextView.class)) {
            bar.add(text.getText().toString());
        }
        assertTrue(bar.toString(), bar.contains("添加地址"));

        ((EditText) form.findViewById(R.id.et_receiver)).setText("李雷");
        ((EditText) form.findViewById(R.id.et_phone)).setText("13912345678");
        ((EditText) form.findViewById(R.id.et_detail)).setText("科技园 6 号楼");
        // not all filled in yet: nothing is sent
        AppRun.tap(form.findViewById(R.id.submit_text));
        assertFalse(form.isFinishing());

        // 江苏省, then its second city and that city's third district
        AppRun.tap(form.findViewById(R.id.label_text1));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<NumberPicker> wheels = AppRun.views(picker.getWindow().getDecorView(), NumberPicker.class);
        turn(wheels.get(0), 2);
        turn(wheels.get(1), 1);
        turn(wheels.get(2), 2);
        List<TextView> buttons = AppRun.views(picker.getWindow().getDecorView(), TextView.class);
        for (TextView button : buttons) {
            if ("确定".contentEquals(button.getText())) {
                AppRun.tap(button);
            }
        }
        assertEquals("江苏省苏州市相城区", ((TextView) form.findViewById(R.id.label_text1)).getText().toString());
        AppRun.tap(form.findViewById(R.id.switch_default));
        assertTrue(((Switch) form.findViewById(R.id.switch_default)).isChecked());

        // the user took a while to fill it in
        AppRun.idle(1000);
        AppRun.tap(form.findViewById(R.id.submit_text));
        AppRun.waitFor(form::isFinishing);
        returnResult(list.getActivity(), form);
        AppRun.waitFor(() -> list.adapter.getDataCount() == 3);
        assertTrue(shown(row(list, 0)).startsWith("李雷|13912345678|默认|江苏省苏州市相城区科技园 6 号楼|"));
        assertTrue(serverAddresses().get(0).matches("A\\S+ YES 李雷 13912345678 江苏省苏州市相城区 科技园 6 号楼"));
    }

    /** The user turns the wheel to the row. */
    private static void turn(NumberPicker wheel, int value) {
        int old = wheel.getValue();
        wheel.setValue(value);
        shadowOf(wheel).getOnValueChangeListener().onValueChange(wheel, old, value);
    }

    @Test
    public void theSettlementPagePicksAnAddress() {
        AppRun.newRun();
        // as SettlementPageAct asks for one
        Intent pick = new Intent(AppRun.app(), AddressListAct.class).putExtra("forResult", true);
        AddressListFrg list = addresses(pick);
        AppRun.tap(row(list, 1));
        Activity screen = list.getActivity();
        assertTrue(screen.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        AddressInfo picked = (AddressInfo) shadowOf(screen).getResultIntent().getSerializableExtra("address");
        assertEquals("A2", picked.uuid);
        assertEquals("上海市上海市浦东新区世纪大道 8 号", picked.fullAddress());
    }
}
