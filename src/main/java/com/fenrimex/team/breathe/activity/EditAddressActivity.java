/*
 * Loads one saved address from the server using the id in the intent, fills the form with it, lets
 * the user change the region through a city picker and the other fields by typing, then sends the
 * edited address back and closes on success. The province, city and district fields are shared by
 * three places: the detail load, the picker callback and the save request. The picker is created
 * in initView and gets its listener in registerListener, so initView has to run before
 * registerListener.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Context;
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
import com.fenrimex.team.breathe.bean.AddressDao;
import com.fenrimex.team.breathe.bean.AddressListDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.lljjcoder.citypickerview.widget.CityPicker;

import retrofit2.Response;

public class EditAddressActivity extends BaseActivity {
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
    @BindView(R.id.detail)
    EditText detail;
    @BindView(R.id.layout_area)
    LinearLayout layoutArea;

    private CityPicker cityPicker;
    /**
     * Region parts are kept apart because the save request sends them separately, while the area
     * view only shows them joined. They start empty and are filled either by the detail load or by
     * the picker.
     */
    private String province = "";
    private String city = "";
    private String district = "";
    private Dialog dialog;
    /**
     * Read from the "id" extra; getStringExtra returns null when the extra is absent, and that
     * null is what both the detail and the save requests receive.
     */
    private String id;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_add_address);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        commonTitle.setText(SampleApplicationContext.context.getResources().getString(R.string.bianjidizhi_title));
        // The one progress dialog is shown only while a save is in flight. The picker's preset
        // province, city and district are only its starting wheel positions and are not taken from
        // the loaded address.
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        //城市控件显示设置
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
        // Both failure callbacks close the screen, since there is nothing to edit without the
        // stored address. On success the region fields are overwritten, so saving without
        // reopening the picker resends the stored region.
        ApiServiceSupport.getInstance().getUserAction().addressDetail(id).enqueue(new WrapperCallback<AddressDao>() {
            @Override
            public void onHttpFailed(String message) {
                showFailedToast(message);
                finish();
            }

            @Override
            public void onSuccess(AddressDao addressDao, Response response) {
                name.setText(addressDao.getEntity().consignee);
                phone.setText(addressDao.getEntity().mobile);
                province = addressDao.getEntity().province;
                city = addressDao.getEntity().city;
                district = addressDao.getEntity().district;
                // The parts are joined with no separator, for example "安徽省" + "合肥市" + "包河区" shows
                // as "安徽省合肥市包河区".
                area.setText(addressDao.getEntity().province + addressDao.getEntity().city + addressDao.getEntity().district);
                detail.setText(addressDao.getEntity().address);
            }

            @Override
            public void onFailed(String message) {
                showFailedToast(message);
                finish();
            }
        });
    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The keyboard is hidden first so it does not stay open over the previous screen
                // or the picker popup.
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
                // Fields are checked in screen order and only the first empty one is reported.
                // Only an exact empty string fails, so text made of spaces passes.
                if (name.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.name_toast));
                } else if (phone.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.phone_toast));
                } else if (area.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.area_toast));
                } else if (detail.getText().toString().equals("")) {
                    showWarningToast(SampleApplicationContext.context.getString(R.string.detail_toast));
                } else {
                    // The dialog is dismissed in every callback. Only success closes the screen;
                    // on failure the form stays filled so the user can retry.
                    dialog.show();
                    ApiServiceSupport.getInstance().getUserAction().EditAddress(id, name.getText().toString(), phone.getText().toString(), province, city, district, detail.getText().toString()).enqueue(new WrapperCallback<AddressListDao>() {
                        @Override
                        public void onHttpFailed(String message) {
                            dialog.dismiss();
                            showFailedToast(message);
                        }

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
                // When the district comes back empty, the area text ends with the city.
                area.setText(province + city + district);
            }
        });
    }

    /**
     * Uses the clicked view's window token to close the soft keyboard; flag 0 sets no extra hide
     * conditions.
     */
    private void hide(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0); //隐藏键盘
    }
}
