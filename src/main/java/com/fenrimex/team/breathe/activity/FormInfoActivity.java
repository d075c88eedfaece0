/*
 * Collects a person's profile (name, sex, birth date, height, weight and relation) and sends it to
 * the server. When the screen was opened with a "mobile" extra, it registers a new account with
 * that profile. Otherwise it updates the profile of the current user. The pickers, the name
 * dialog, the radio group and the relation grid each write one value into the fields. The confirm
 * button reads those fields and calls either registerAction or UpdateInfo. UpdateInfo caches the
 * returned profile in default SharedPreferences, and both paths announce completion through
 * EventBus.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.Use;
import com.fenrimex.team.breathe.bean.UseDao;
import com.fenrimex.team.breathe.candialog.CanDialog;
import com.fenrimex.team.breathe.candialog.CanDialogInterface;
import com.fenrimex.team.breathe.event.FinishEvent;
import com.fenrimex.team.breathe.event.LoginFinishEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class FormInfoActivity extends BaseActivity {
    OptionsPickerView pickHeight,pickWeight;
    WanShanAdapter adapter;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.rbtn_01)
    RadioButton rbtn01;
    @BindView(R.id.rbtn_02)
    RadioButton rbtn02;
    @BindView(R.id.rgroup)
    RadioGroup rgroup;
    @BindView(R.id.tvname)
    TextView tvname;
    @BindView(R.id.tvage)
    TextView tvage;
    @BindView(R.id.tvheight)
    TextView tvheight;
    @BindView(R.id.tvweight)
    TextView tvweight;
    @BindView(R.id.mygridview)
    MyGridView mygridview;
    @BindView(R.id.btnensure)
    Button btn;
    private Dialog dialog;

    private SharedPreferences sp;
    private TimePickerView pvTime;
    private ArrayList<String> guanxi = new ArrayList<>();
    private int choose_item = 0;
    /**
     * Registration inputs from the intent. A null mobile is what routes the confirm button to the
     * profile-update path instead of registration.
     */
    String mobile="",pwd="",code="",yaoqing="";
    /**
     * Values sent to the server. An empty string means the user has not chosen that value yet. Sex
     * starts as "1" and relation is set in initQinren, so neither can be empty when the form is
     * submitted.
     */
    private String sex="1",name="",age="",height="",weight="",relation="";
    OptionsPickerView pvOptions;
    private ArrayList<String> heights = new ArrayList<>();
    private ArrayList<String> weights = new ArrayList<>();
    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        // getStringExtra returns null when the extra is absent, which leaves mobile null and
        // selects UpdateInfo later.
        mobile=getIntent().getStringExtra("mobile");
        pwd=getIntent().getStringExtra("pwd");
        code=getIntent().getStringExtra("code");
        yaoqing=getIntent().getStringExtra("yaoqing");

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_forminfo);
    }


    @Override
    protected void initView() {
        ButterKnife.bind(this);
        commonNorightTitle.setText(getResources().getString(R.string.wanshang_title));
        dialog = ProgressDialogHandle.getProgressDialog(this,null);
        sp = PreferenceManager.getDefaultSharedPreferences(this);

        //时间选择器
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        //控制时间范围
        Calendar calendar = Calendar.getInstance();
        // Birth years from 90 years ago up to the current year can be picked.
        pvTime.setRange(calendar.get(Calendar.YEAR)-90,calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);
        // Pre-checks the first radio button so the screen matches the default sex value "1".
        rgroup.check(R.id.rbtn_01);

    }

    @Override
    protected void initData() {
        initQinren();
        initHeight();
        adapter = new WanShanAdapter();
        mygridview.setAdapter(adapter);
    }
    private void initHeight() {
        // a + 40 is added as integers before the "cm" is appended, so the list runs "40cm" to
        // "219cm" (180 entries).
        for (int a = 0;a<180;a++){
            heights.add(a +40+"cm");
        }
        // 197 entries, from "3kg" to "199kg".
        for (int b = 0;b<197;b++){
            weights.add(b +3+"kg");
        }
        pickHeight = new OptionsPickerView(FormInfoActivity.this);
        pickWeight = new OptionsPickerView(FormInfoActivity.this);
        pickHeight.setPicker(heights);
        pickWeight.setPicker(weights);
        // Only pre-positions the wheels, at index 90: "130cm" and "93kg". The height and weight
        // fields stay empty until the user confirms a choice.
        pickHeight.setSelectOptions(90);
        pickWeight.setSelectOptions(90);
    }
    /**
     * Fills the 12 relation labels shown in the grid. Positions in this list are the ones used by
     * choose_item and the grid click handler.
     */
    private void initQinren() {
        guanxi.add(getResources().getString(R.string.qinyou_baba));
        guanxi.add(getResources().getString(R.string.qinyou_mama));
        guanxi.add(getResources().getString(R.string.qinyou_yeye));
        guanxi.add(getResources().getString(R.string.qinyou_nainai));
        guanxi.add(getResources().getString(R.string.qinyou_waigong));
        guanxi.add(getResources().getString(R.string.qinyou_waipo));
        guanxi.add(getResources().getString(R.string.qinyou_nver));
        guanxi.add(getResources().getString(R.string.qinyou_erzi));
        guanxi.add(getResources().getString(R.string.qinyou_sunzi));
        guanxi.add(getResources().getString(R.string.qinyou_sunnv));
        guanxi.add(getResources().getString(R.string.qinyou_qinren));
        guanxi.add(getResources().getString(R.string.qinyou_ziji));
        // Defaults relation to the first label, which matches choose_item being 0, so the grid and
        // the submitted value agree before any click.
        relation=guanxi.get(0);
    }


    @Override
    protected void registerListener() {
        mygridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Single choice: the clicked position replaces the old one, and redrawing the grid
                // makes getView uncheck every other cell.
                choose_item = position;
                relation=guanxi.get(position);
                adapter.notifyDataSetChanged();
            }
        });
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        rgroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Sex is sent as a code: "1" for the first radio button and "2" for any other.
                if (checkedId == R.id.rbtn_01)
                    sex="1";
                else sex="2";
            }
        });
        tvname.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirm button of this dialog writes the entered text to both the label and
                // the name field. Cancelling the dialog leaves name unchanged.
                new CanDialog.Builder(FormInfoActivity.this )
                        .setTitle(getResources().getString(R.string.wanshang_name))
                        .setEditDialog("", false, 10, 0)
                        .setNegativeButton(getResources().getString(R.string.wanshang_queding), true, new CanDialogInterface.OnClickListener() {
                            @Override
                            public void onClick(CanDialog dialog, int checkItem, CharSequence text, boolean[] checkItems) {
                                tvname.setText(text.toString());
                                name=text.toString();

                            }
                        })
                        .setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT)
                        .setCancelable(true)
                        .show();
            }
        });
        tvage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();

            }
        });
        tvheight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickHeight.show();
            }
        });
        tvweight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWeight.show();
            }
        });
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only the four user-entered values are checked. Sex and relation always hold
                // defaults.
                if ("".equals(name) || "".equals(height) || "".equals(age)||"".equals(weight))
                    showWarningToast(getResources().getString(R.string.wanshang_tishi));
                else {
                    // A null mobile (no "mobile" extra in the intent) means an existing user is
                    // completing a profile. Otherwise the form finishes a registration.
                    if (mobile==null)
                        //调转首页
                        UpdateInfo();
                    else {
                        //注册
                        registerAction();
                    }
                }
            }
        });
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // The label shows whole years from getAge. The age field actually holds the birth
                // date as yyyy-MM-dd, and that string is what gets submitted.
                tvage.setText(getAge(date)+getResources().getString(R.string.wanshang_sui));
                age=getTime(date);
            }
        });
        pickHeight.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 indexes the heights list. The stored value keeps its unit, for example
                // "170cm".
                tvheight.setText(heights.get(options1));
                height=heights.get(options1);
            }
        });
        pickWeight.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Same as height: options1 indexes weights, and the unit suffix is kept, for
                // example "93kg".
                tvweight.setText(weights.get(options1));
                weight=weights.get(options1);
            }
        });


    }


    /**
     * Updates the current user's profile and, on success, mirrors the returned entity into default
     * SharedPreferences before opening HomeActivity.
     */
    private void UpdateInfo() {
        dialog.show();
        // The first three parameters are sent as "", "" and null. The remaining ones come from the
        // form fields.
        ApiServiceSupport.getInstance().getUserAction().updateUseInfo("","",null
                ,age,sex,weight,height,relation,name).enqueue(new WrapperCallback<UseDao>() {
            @Override
            public void onHttpFailed(String error) {
                // The progress dialog is dismissed on every outcome so it never stays on screen.
                if (dialog!=null)dialog.dismiss();
                showFailedToast(error);
            }

            @Override
            public void onSuccess(UseDao useDao, Response response) {
                if (dialog!=null)dialog.dismiss();
                // commit() writes synchronously, so the cached profile is in place before
                // HomeActivity starts. Keys such as "birthday" take their value from differently
                // named entity fields.
                SharedPreferences.Editor editor = sp.edit();
                editor.putString("login",useDao.getEntity().login);
                editor.putString("age",useDao.getEntity().age);
                editor.putString("id",useDao.getEntity().id);
                editor.putString("avatar",useDao.getEntity().avatar);
                editor.putString("bm_use_alias",useDao.getEntity().bm_use_alias);
                editor.putString("relation",useDao.getEntity().relation);
                editor.putString("gender",useDao.getEntity().gender);
                editor.putString("gender_name",useDao.getEntity().gender_name);
                editor.putString("age",useDao.getEntity().age);
                editor.putString("birthday",useDao.getEntity().birth);
                editor.putString("height",useDao.getEntity().height);
                editor.putString("weight",useDao.getEntity().weight);
                editor.commit();
                // Other screens listening for LoginFinishEvent react before HomeActivity is
                // launched. This activity itself is not finished here.
                EventBus.getDefault().post(new LoginFinishEvent());
                Intent intent = new Intent(FormInfoActivity.this, HomeActivity.class);
                startActivity(intent);
            }

            @Override
            public void onFailed(String error) {
                if (dialog!=null)dialog.dismiss();
                showFailedToast(error);
            }
        });
    }

    public static String getTime(Date date) {
        // Formats with the default locale, for example a birth date in 1990 becomes
        // "1990-05-20"-style text, the value stored in age.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    //注册
    private void registerAction() {
        // Sends the registration data together with the profile. Unlike UpdateInfo, no progress
        // dialog is shown while the request runs.
        ApiServiceSupport.getInstance().getTaylorAction().Register(mobile,code,pwd,yaoqing,sex,name,age,height,weight,relation).enqueue(
                new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String error) {
                        showFailedToast(error);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        showSuccessToast(none.msg);
                        // FinishEvent lets subscribed screens close. The mobile number is then
                        // stored as the login, any stored "pwd" is removed, and this screen
                        // closes.
                        EventBus.getDefault().post(new FinishEvent());
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("login",mobile);
                        editor.remove("pwd");
                        editor.commit();
                        finish();
                    }

                    @Override
                    public void onFailed(String error) {
                        showFailedToast(error);
                    }
                }
        );
    }

    /**
     * Returns completed years between birthDate and now. It throws on null, which cannot happen
     * from the picker callback.
     */
    public static int getAge(Date birthDate) {
        if (birthDate == null) {
            throw new RuntimeException("出生日期不能为null");
        }
        Date now = new Date();
        SimpleDateFormat format_y = new SimpleDateFormat("yyyy");
        SimpleDateFormat format_Md = new SimpleDateFormat("MMdd");
        String birth_year = format_y.format(birthDate);
        String this_year = format_y.format(now);
        String birth_month_day = format_Md.format(birthDate);
        String this_month_day = format_Md.format(now);
        // Raw year difference, corrected below when this year's birthday has not yet come.
        int age = Integer.parseInt(this_year) - Integer.parseInt(birth_year);
        // "MMdd" is zero-padded, so string order equals calendar order. Example: a year difference
        // of 24 with today "0615" and birthday "1231" gives 23.
        if (this_month_day.compareTo(birth_month_day) < 0)
            age -= 1;
        // A birth date picked later than today would give a negative result, so it is clamped to
        // 0.
        if (age < 0)
            age = 0;
        return age;
    }

    /**
     * Grid adapter showing each relation label as a checkbox. Only the cell at choose_item is
     * checked.
     */
    public class WanShanAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Position doubles as the item id, so ids match indexes into guanxi.
            return guanxi == null ? 0 : guanxi.size();
        }
        @Override
        public Object getItem(int i) {
            return guanxi.get(i);
        }
        @Override
        public long getItemId(int i) {
            return i;
        }
        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            final WanShanAdapter.Viewholder holder;
            // Inflates a new cell only when no recycled view is given, and caches the checkbox in
            // a holder stored as the view's tag.
            if (view == null) {
                holder = new WanShanAdapter.Viewholder();
                view = View.inflate(FormInfoActivity.this, R.layout.item_wangshanlist, null);
                holder.cbox = (CheckBox) view.findViewById(R.id.item_cbox);
                view.setTag(holder);
            } else {
                holder = (WanShanAdapter.Viewholder) view.getTag();
            }
            holder.cbox.setText(guanxi.get(i));
            // Both branches are needed because a recycled cell keeps its previous checked state.
            if (i == choose_item){
                holder.cbox.setChecked(true);
            }else {
                holder.cbox.setChecked(false);
            }

            return view;

        }
        class  Viewholder{
            CheckBox cbox;
        }

    }

}
