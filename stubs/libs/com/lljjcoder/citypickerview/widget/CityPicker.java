// Stand-in for com.lljjcoder.citypickerview.widget.CityPicker (citypickerview 1.x, not served
// here): province, city and district wheels (NumberPicker) over a small built-in region table, in
// an android.app.Dialog with 取消/确定. 确定 reports (province, city, district).
package com.lljjcoder.citypickerview.widget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.NumberPicker;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class CityPicker {
    public interface OnCityItemClickListener {
        void onSelected(String... citySelected);
    }

    /** province:city=district,district;city=...|province:... */
    private static final String REGIONS =
            "北京市:北京市=东城区,西城区,朝阳区,海淀区,丰台区"
            + "|上海市:上海市=黄浦区,徐汇区,长宁区,浦东新区"
            + "|安徽省:合肥市=瑶海区,庐阳区,蜀山区,包河区,肥东县,肥西县;芜湖市=镜湖区,弋江区,鸠江区;蚌埠市=龙子湖区,蚌山区,禹会区,淮上区;安庆市=迎江区,大观区,宜秀区"
            + "|江苏省:南京市=玄武区,秦淮区,鼓楼区,建邺区;苏州市=姑苏区,虎丘区,吴中区,相城区"
            + "|浙江省:杭州市=上城区,拱墅区,西湖区,滨江区;宁波市=海曙区,江北区,鄞州区"
            + "|广东省:广州市=越秀区,海珠区,天河区,白云区;深圳市=罗湖区,福田区,南山区,宝安区";

    private final Dialog dialog;
    private final NumberPicker provinceWheel, cityWheel, districtWheel;
    private final List<String> provinces = new ArrayList<>();
    private final List<List<String>> cities = new ArrayList<>();
    private final List<List<String[]>> districts = new ArrayList<>();
    private OnCityItemClickListener listener;

    private CityPicker(Builder b) {
        // The lists are built from a table of only six provinces and a few of their cities and
        // districts, unlike the library, which loads every region of China from its bundled data.
        for (String p : REGIONS.split("\\|")) {
            String[] pc = p.split(":");
            provinces.add(pc[0]);
            List<String> cs = new ArrayList<>();
            List<String[]> ds = new ArrayList<>();
            for (String c : pc[1].split(";")) {
                String[] cd = c.split("=");
                cs.add(cd[0]);
                ds.add(cd[1].split(","));
            }
            cities.add(cs);
            districts.add(ds);
        }
        Context context = b.context;
        dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        FrameLayout root = new FrameLayout(context);
        LinearLayout panel = new LinearLayout(context);
        panel.setOrientation(LinearLayout.VERTICAL);
        panel.setBackgroundColor(Color.WHITE);
        LinearLayout bar = new LinearLayout(context);
        TextView cancel = button(context, "取消");
        TextView submit = button(context, "确定");
        bar.addView(cancel);
        bar.addView(new View(context), new LinearLayout.LayoutParams(0, 1, 1));
        bar.addView(submit);
        panel.addView(bar);
        LinearLayout wheels = new LinearLayout(context);
        provinceWheel = wheel(wheels, b.provinceCyclic);
        cityWheel = wheel(wheels, b.cityCyclic);
        districtWheel = wheel(wheels, b.districtCyclic);
        panel.addView(wheels);
        root.addView(panel, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
        dialog.setContentView(root);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(b.backgroundPop));
        dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        int p = Math.max(0, provinces.indexOf(b.province));
        fill(provinceWheel, provinces.toArray(new String[0]), p);
        int c = Math.max(0, cities.get(p).indexOf(b.city));
        fill(cityWheel, cities.get(p).toArray(new String[0]), c);
        String[] ds = districts.get(p).get(c);
        int d = 0;
        for (int i = 0; i < ds.length; i++) if (ds[i].equals(b.district)) d = i;
        fill(districtWheel, ds, d);

        provinceWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(cityWheel, cities.get(newVal).toArray(new String[0]), 0);
                fill(districtWheel, districts.get(newVal).get(0), 0);
            }
        });
        cityWheel.setOnValueChangedListener(new NumberPicker.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
                fill(districtWheel, districts.get(provinceWheel.getValue()).get(newVal), 0);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                int p = provinceWheel.getValue(), c = cityWheel.getValue();
                // Three names are passed here, whereas the library passes the district's postal
                // code as a fourth value.
                if (listener != null) listener.onSelected(provinces.get(p), cities.get(p).get(c),
                        districts.get(p).get(c)[districtWheel.getValue()]);
            }
        });
    }

    private static TextView button(Context context, String text) {
        TextView b = new TextView(context);
        b.setText(text);
        b.setTextColor(0xff057dff);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        b.setPadding(pad, pad, pad, pad);
        return b;
    }

    private static NumberPicker wheel(LinearLayout wheels, boolean cyclic) {
        NumberPicker p = new NumberPicker(wheels.getContext());
        p.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
        p.setWrapSelectorWheel(cyclic);
        wheels.addView(p, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        return p;
    }

    private static void fill(NumberPicker p, String[] labels, int value) {
        p.setDisplayedValues(null);
        p.setMinValue(0);
        p.setMaxValue(labels.length - 1);
        p.setDisplayedValues(labels);
        p.setValue(value);
    }

    public void setOnCityItemClickListener(OnCityItemClickListener listener) {
        this.listener = listener;
    }

    public void show() {
        dialog.show();
    }

    public static class Builder {
        private final Context context;
        private int backgroundPop = 0xa0000000;
        private String province, city, district;
        private boolean provinceCyclic = true, cityCyclic = true, districtCyclic = true;

        public Builder(Context context) {
            this.context = context;
        }

        // The wheels are NumberPickers, which draw their own text: size, colour, visible item
        // count and padding are accepted and not applied.
        public Builder textSize(int size) {
            return this;
        }

        public Builder textColor(int color) {
            return this;
        }

        public Builder visibleItemsCount(int count) {
            return this;
        }

        public Builder itemPadding(int padding) {
            return this;
        }

        /** Colour behind the panel. */
        public Builder backgroundPop(int color) {
            backgroundPop = color;
            return this;
        }

        /** Initially selected province, city and district, by name. */
        public Builder province(String province) {
            this.province = province;
            return this;
        }

        public Builder city(String city) {
            this.city = city;
            return this;
        }

        public Builder district(String district) {
            this.district = district;
            return this;
        }

        public Builder provinceCyclic(boolean cyclic) {
            provinceCyclic = cyclic;
            return this;
        }

        public Builder cityCyclic(boolean cyclic) {
            cityCyclic = cyclic;
            return this;
        }

        public Builder districtCyclic(boolean cyclic) {
            districtCyclic = cyclic;
            return this;
        }

        public CityPicker build() {
            return new CityPicker(this);
        }
    }
}
