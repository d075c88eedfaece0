package com.fenrimex.team.breathe;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.*;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStreamReader;
import java.net.*;
import java.nio.charset.StandardCharsets;

import breathe.server.ApiServer;
import breathe.server.ShopRoutes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** What the account tests do on screens, and their setup through the server as another client. */
final class Steps {

    /** Calls the server as another client of u (setup only): path, then name/value pairs. */
    static JsonObject api(ApiServer.User u, String path, String... kv) throws Exception {
        StringBuilder q = new StringBuilder("token=" + u.token);
        for (int i = 0; i < kv.length; i += 2) {
            q.append('&').append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8"));
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppTest.server.baseUrl() + path + "?" + q).openConnection();
        c.setRequestMethod("POST");
        try (InputStreamReader r = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return new JsonParser().parse(r).getAsJsonObject();
        }
    }

    /** An unpaid order of masks (29.90 each), with a coupon or "0"; returns its number. */
    static String order(ApiServer.User u, int pieces, String bonusId) throws Exception {
        JsonObject a = api(u, "api/address/create", "consignee", "王", "mobile", u.mobile, "province", "上海",
                "city", "上海", "district", "徐汇", "address", "1号");
        JsonObject o = api(u, "api/order/buy", "goods_ids", "101", "goods_attributes", "白色,成人", "goods_numbers",
                "" + pieces, "address_id", a.getAsJsonArray("data").get(0).getAsJsonObject().get("id").getAsString(),
                "bonus_id", bonusId, "pay_id", "1");
        assertEquals(o.toString(), 1, o.get("code").getAsInt());
        java.util.List<ShopRoutes.Order> all = ShopRoutes.of(AppTest.server).orders;
        return all.get(all.size() - 1).sn;
    }

    static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    static String started(Activity a) {
        return shadowOf(a).getNextStartedActivity().getComponent().getClassName();
    }

    /** Lays a list out anew, so that its rows exist and know their positions. */
    static <T extends View> T layout(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 1080, 1920);
        return v;
    }

    static View row(ViewGroup list, int i) {
        return layout(list).getChildAt(i);
    }

    /** Types into the open name_pop popup and taps its confirm button. */
    static void typeInPopup(String text) {
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((EditText) pop.getContentView().findViewById(R.id.code)).setText(text);
        pop.getContentView().findViewById(R.id.right_tv).performClick();
    }

    /** Sets the wheels of the open picker panel and taps 确定. */
    static void pick(int... values) {
        Dialog d = ShadowDialog.getLatestDialog();
        ViewGroup root = (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        for (int i = 0; i < values.length; i++) {
            ((NumberPicker) ((ViewGroup) root.getChildAt(1)).getChildAt(i)).setValue(values[i]);
        }
        ((ViewGroup) root.getChildAt(0)).getChildAt(2).performClick();
    }
}
