/*
 * Drives the address screens against the test server and checks three things. It checks the list's
 * default marking, its confirm-before-delete and its empty view, the picker mode opened from the
 * order confirmation screen, and the field checks of the add and edit forms. Results are read from
 * the screen, from the stored preferences and from the server's own records. For the picker, the
 * test subscribes itself to the event bus to catch the AddressEvent that the picker posts.
 */
package com.fenrimex.team.breathe;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import com.fenrimex.team.breathe.activity.AddAddressActivity;
import com.fenrimex.team.breathe.activity.AddressActivity;
import com.fenrimex.team.breathe.activity.EditAddressActivity;
import com.fenrimex.team.breathe.activity.EnsureOrderActivity;
import com.fenrimex.team.breathe.bean.AddressList;
import com.fenrimex.team.breathe.bean.Good;
import com.fenrimex.team.breathe.event.AddressEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** AddressActivity (list and picker), AddAddressActivity and EditAddressActivity. */
public class AddressTest extends OrderFlowBase {

    /**
     * Filled by onEvent. Only the picker test registers on the bus, so it stays null in the other
     * tests.
     */
    private AddressEvent picked;

    @Subscribe
    public void onEvent(AddressEvent e) {
        picked = e;
    }

    /**
     * Fetches the whole address list from the server and flattens the record with this id into
     * "consignee,mobile,region+street,is_default". For example, "李四,13912345678,安徽省合肥市蜀山区黄山路2号,0"
     * covers every field in one assertion. It returns null when no record has the id.
     */
    private static String saved(String id) throws Exception {
        for (AddressList a : api().addressList().execute().body().getEntity()) {
            if (a.id.equals(id)) {
                return a.getConsignee() + "," + a.getMobile() + "," + a.getProvince() + a.getCity() + a.getDistrict()
                        + a.getAddress() + "," + a.getIs_default();
            }
        }
        return null;
    }

    @Test
    public void listSetsTheDefaultDeletesAfterConfirmingAndShowsTheEmptyView() throws Exception {
        signIn();
        // A stored default id that matches no address; once the list loads empty, the screen must
        // blank it to "".
        prefs().edit().putString("addressid", "gone").commit();
        ActivityController<AddressActivity> c = open(AddressActivity.class, new Intent());
        AddressActivity a = c.get();
        await(() -> shown(root(a), R.id.noAddress));
        assertEquals("", prefs().getString("addressid", null));
        String home = addAddress("李四", "黄山路2号");
        String office = addAddress("王五", "望江路3号");
        // The two addresses were added behind the screen, and the following await relies on this
        // pause/resume cycle to see both rows.
        c.pause().resume();
        // The first address added is the one expected as the stored default.
        await(() -> rows(root(a)) == 2 && home.equals(prefs().getString("addressid", "")));
        assertEquals("安徽省合肥市蜀山区黄山路2号", text(row(root(a), 0), R.id.address));
        assertEquals("王五", text(row(root(a), 1), R.id.name));

        // Marking the second row moves the default to the office address. The preferences then
        // copy its consignee and district, and the server's record for home drops to is_default 0.
        row(root(a), 1).findViewById(R.id.set_mrdz).performClick();
        await(() -> office.equals(prefs().getString("addressid", "")));
        assertEquals("王五", prefs().getString("addressconsignee", ""));
        assertEquals("蜀山区", prefs().getString("addressdistrict", ""));
        assertEquals("李四,13912345678,安徽省合肥市蜀山区黄山路2号,0", saved(home));

        row(root(a), 1).findViewById(R.id.delete).performClick();
        tapDialog("否");
        // Nothing should change after 否, so a fixed settle is used instead of awaiting a
        // condition.
        settle();
        assertEquals(2, rows(root(a)));
        row(root(a), 1).findViewById(R.id.delete).performClick();
        tapDialog("是");
        // Deleting the current default leaves home as the only row, and home becomes the default
        // both in the preferences and on the server (",1").
        await(() -> rows(root(a)) == 1 && home.equals(prefs().getString("addressid", "")));
        assertTrue(saved(home).endsWith(",1"));
        row(root(a), 0).findViewById(R.id.delete).performClick();
        tapDialog("是");
        // Deleting the last address must bring back the empty view and blank the stored id and
        // district.
        await(() -> shown(root(a), R.id.noAddress));
        assertEquals(0, rows(root(a)));
        assertEquals("", prefs().getString("addressid", null));
        assertEquals("", prefs().getString("addressdistrict", null));
    }

    @Test
    public void pickerOpenedFromTheOrderScreenHandsThePickedAddressBack() throws Exception {
        signIn();
        addAddress("李四", "黄山路2号");
        String office = addAddress("王五", "望江路3号");
        ArrayList<Good> goods = new ArrayList<>();
        goods.add(new Good("102", "S", "黑色", "防雾霾口罩", "39.00", "1", "0.00", "", "¥"));
        ActivityController<EnsureOrderActivity> c = open(EnsureOrderActivity.class, new Intent().putExtra("list", goods));
        EnsureOrderActivity e = c.get();
        View order = root(e);
        // No address has been chosen on this screen yet, so it offers the add-address control.
        assertTrue(shown(order, R.id.add_address));
        e.findViewById(R.id.add_address).performClick();
        Intent picker = next(e, AddressActivity.class);
        // The flag extra set to true is what puts AddressActivity in picker mode.
        assertTrue(picker.getBooleanExtra("flag", false));
        c.pause();
        // Registering only now means picked can hold nothing but this picker's event.
        EventBus.getDefault().register(this);
        AddressActivity a = open(AddressActivity.class, picker).get();
        await(() -> rows(root(a)) == 2);
        // In picker mode, tapping a row posts the AddressEvent and finishes the picker instead of
        // editing the row.
        row(root(a), 1).findViewById(R.id.layout).performClick();
        assertEquals(office, picked.id);
        assertTrue(a.isFinishing());
        c.resume();
        // The name line is the consignee, three spaces, then the mobile number.
        assertEquals("王五   13912345678", text(order, R.id.address_name));
        assertEquals("安徽省合肥市蜀山区望江路3号", text(order, R.id.address_details));
        e.findViewById(R.id.tv_submit).performClick();
        // Payment fails in this setup, but the order has already been created on the server.
        await(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
        String sent = shop().orders.get(shop().orders.size() - 1).id;
        // The newest server order carries the picked consignee, which shows the picked address
        // went into the request.
        assertEquals("王五", api().orderDetail(sent, "").execute().body().getEntity().consignee);

        e.findViewById(R.id.have_address).performClick();
        c.pause();
        // With an address shown, the have_address row reopens the picker; this time it is left
        // with back and nothing is chosen.
        AddressActivity back = open(AddressActivity.class, next(e, AddressActivity.class)).get();
        await(() -> rows(root(back)) == 2);
        back.onBackPressed();
        c.resume();
        // the address picked on this page stays over the stored default (李四)
        assertEquals("王五   13912345678", text(order, R.id.address_name));
        assertEquals("安徽省合肥市蜀山区望江路3号", text(order, R.id.address_details));
    }

    private static void save(android.app.Activity a, String warning) {
        // Taps the title bar's right-hand button and expects the given validation message as the
        // latest toast.
        a.findViewById(R.id.common_right).performClick();
        assertEquals(warning, ShadowToast.getTextOfLatestToast());
    }

    private static void type(android.app.Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    @Test
    public void addAndEditAddressCheckTheirFieldsAndTakeTheRegionFromThePicker() throws Exception {
        signIn();
        AddressActivity list = open(AddressActivity.class, new Intent()).get();
        list.findViewById(R.id.addAddress).performClick();
        AddAddressActivity a = open(AddAddressActivity.class, next(list, AddAddressActivity.class)).get();
        // Each attempt reports the first empty field, in this order: name, phone, region, detail.
        save(a, "请输入内容");
        type(a, R.id.name, "赵六");
        save(a, "请输入手机号码");
        type(a, R.id.phone, "13700001111");
        save(a, "请选择所在地区");
        a.findViewById(R.id.layout_area).performClick();
        // The region dialog is confirmed without turning its wheels, so its initial selection is
        // what gets filled in.
        tapDialog("确定");
        assertEquals("安徽省合肥市包河区", text(root(a), R.id.area));
        save(a, "请填写详细收货地址");
        type(a, R.id.detail, "徽州大道9号");
        a.findViewById(R.id.common_right).performClick();
        // A finishing activity is the sign that the save went through.
        await(a::isFinishing);
        // get(0) works because this fresh account has only the one address.
        String id = api().addressList().execute().body().getEntity().get(0).id;
        // The trailing 1 shows that a user's only address is saved as the default.
        assertEquals("赵六,13700001111,安徽省合肥市包河区徽州大道9号,1", saved(id));

        ActivityController<AddressActivity> c = open(AddressActivity.class, new Intent());
        await(() -> rows(root(c.get())) == 1);
        row(root(c.get()), 0).findViewById(R.id.edit).performClick();
        Intent edit = next(c.get(), EditAddressActivity.class);
        // The edit button passes the server id of its row as the "id" extra.
        assertEquals(id, edit.getStringExtra("id"));
        EditAddressActivity e = open(EditAddressActivity.class, edit).get();
        // The edit form fills itself asynchronously, so the test waits for the name before reading
        // the other fields.
        await(() -> "赵六".equals(text(root(e), R.id.name)));
        assertEquals("编辑地址 安徽省合肥市包河区 徽州大道9号", text(root(e), R.id.common_title) + " "
                + text(root(e), R.id.area) + " " + text(root(e), R.id.detail));
        // Clearing the phone must trigger the same check as on the add form.
        type(e, R.id.phone, "");
        save(e, "请输入手机号码");
        type(e, R.id.phone, "13600002222");
        type(e, R.id.detail, "黄山路22号");
        e.findViewById(R.id.common_right).performClick();
        await(e::isFinishing);
        // The region is untouched and the default flag survives the edit.
        assertEquals("赵六,13600002222,安徽省合肥市包河区黄山路22号,1", saved(id));
    }
}
