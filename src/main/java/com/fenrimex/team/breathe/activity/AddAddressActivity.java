/*
 * Collects a contact name, phone number, region and street detail, then submits them as a new
 * address and closes the screen on success. The region comes from a three-wheel CityPicker, whose
 * selection fills the province, city and district fields and the visible area text. The right-hand
 * title button checks the four inputs in order. Only when all are filled does it send them through
 * the user API while a progress dialog is shown. Every callback of that request dismisses the
 * dialog; success finishes the activity and both failure paths show the returned message. The
 * picker is built in initView and given its listener in registerListener, so initView has to run
 * first.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.AddressListDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.lljjcoder.citypickerview.widget.CityPicker;

import retrofit2.Response;

public class AddAddressActivity extends BaseActivity {


    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    TextView commonRight;
    @BindView(R.id.name)
    EditText name;
    @BindView(R.id.phone)
    EditText phone;
    @BindView(R.id.area)
    TextView area;
    @BindView(R.id.layout_area)
    LinearLayout layoutArea;
    @BindView(R.id.detail)
    EditText detail;
    private CityPicker cityPicker;
    private Dialog dialog;
    /**
     * These start empty and are set only by the picker's selection callback; they are sent as
     * separate arguments while area shows them joined.
     */
    private String province = "";
    private String city = "";
    private String district = "";

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_add_address);
        // Binding comes right after setContentView because ButterKnife looks the views up in the
        // inflated layout, and every later step reads these fields.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        // The picker opens on the given province, city and district, with only the province wheel
        // wrapping around and four rows visible.
        cityPicker = new CityPicker.Builder(this)
                .textSize(20)
                .backgroundPop(0xa0000000)
                .province("安徽省")
                .city("合肥市")
                .district("包河区")
                .textColor(Color.parseColor("#000000"))
                .provinceCyclic(true)
                .cityCyclic(false)
                .districtCyclic(false)
                .visibleItemsCount(4)
                .itemPadding(10)
                .build();
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before leaving or opening the picker, so it does not stay on
                // screen over the next view.
                hide(v);
                onBackPressed();
            }
        });
        layoutArea.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hide(v);
                cityPicker.show();
            }
        });
        commonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the first empty field is reported, in the order name, phone, area, detail.
                // Whitespace-only text counts as filled. Area is tested instead of province, so
                // submitting needs a region chosen in the picker.
                if (name.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.name_toast));
                } else if (phone.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.phone_toast));
                } else if (area.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.area_toast));
                } else if (detail.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.detail_toast));
                } else {
                    dialog.show();
                    // Argument order is name, phone, province, city, district, detail.
                    ApiServiceSupport.getInstance().getUserAction().addAddress(name.getText().toString(), phone.getText().toString(), province, city, district, detail.getText().toString())
                            .enqueue(new WrapperCallback<AddressListDao>() {
                                @Override
                                public void onHttpFailed(String message) {
                                    dialog.dismiss();
                                    showFailedToast(message);
                                }

                                // The returned body is not read; closing the screen is the only
                                // effect of success.
                                @Override
                                public void onSuccess(AddressListDao addressListDao, Response response) {
                                    dialog.dismiss();
                                    finish();
                                }

                                @Override
                                public void onFailed(String message) {
                                    dialog.dismiss();
                                    showFailedToast(message);
                                }
                            });
                }
            }
        });
        cityPicker.setOnCityItemClickListener(new CityPicker.OnCityItemClickListener() {
            @Override
            public void onSelected(String... citySelected) {
                //省份
                province = citySelected[0];
                //城市
                city = citySelected[1];
                //区县（如果设定了两级联动，那么该项返回空）
                district = citySelected[2];
                // The parts are joined with no separator, so the preselected region would show its
                // three names run together.
                area.setText(province + city + district);
            }
        });
    }

    /**
     * 收起软件盘
     *
     * @param v
     */
    private void hide(View v) {
        // Any view of the window works here, since only its window token is passed, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }

}
