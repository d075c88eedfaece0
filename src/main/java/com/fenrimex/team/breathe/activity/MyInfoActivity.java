/*
 * Shows and edits the signed-in user's profile and a second person's details (name, height,
 * weight, birth date, gender, relation), reading every displayed value from default
 * SharedPreferences. Each edit goes through a picker or popup, then into update, which sends one
 * changed field to the server and writes the returned profile back into the preferences before
 * refreshing the views. A new avatar is picked, cropped to a square, uploaded to OSS storage under
 * a generated key, and then saved as the profile's avatar through the same update call. The shared
 * progress dialog is shown before each request and dismissed in its callbacks.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSCredentialProvider;
import com.alibaba.sdk.android.oss.common.auth.OSSPlainTextAKSKCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.oss.model.PutObjectResult;
import com.bigkoo.pickerview.OptionsPickerView;
import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.UseDao;
import com.fenrimex.team.breathe.event.LogoutEvent;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.view.CircleImageView;
import com.yalantis.ucrop.UCrop;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import me.iwf.photopicker.PhotoPicker;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

/**
 * 我的信息
 */

public class MyInfoActivity extends BaseActivity {
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.change_iv_icon)
    CircleImageView Ivavatar;
    @BindView(R.id.telephone)
    TextView telephone;
    @BindView(R.id.change_ll_icon)
    LinearLayout changeLlIcon;
    @BindView(R.id.change_ll_name)
    LinearLayout changeLlName;
    @BindView(R.id.logout)
    Button logout;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.change_ll_tel)
    LinearLayout changeLlTel;
    @BindView(R.id.change_ll_relation)
    LinearLayout changeLlRelation;
    @BindView(R.id.relation)
    TextView relation;
    @BindView(R.id.change_ll_jcr_name)
    LinearLayout changeLlJcrName;
    @BindView(R.id.change_jcr_name)
    TextView changeJcrName;
    @BindView(R.id.change_ll_jcr_height)
    LinearLayout changeLlJcrHeight;
    @BindView(R.id.change_jcr_height)
    TextView changeJcrHeight;
    @BindView(R.id.change_ll_jcr_age)
    LinearLayout changeLlJcrAge;
    @BindView(R.id.change_jcr_age)
    TextView changeJcrAge;
    @BindView(R.id.change_ll_jcr_sex)
    LinearLayout changeLlJcrSex;
    @BindView(R.id.change_jcr_sex)
    TextView changeJcrSex;
    @BindView(R.id.change_ll_jcr_weight)
    LinearLayout changeLlJcrWeight;
    @BindView(R.id.change_jcr_weight)
    TextView changeJcrWeight;
    @BindView(R.id.relation_text)
    TextView relationText;
    /**
     * Request code for the photo picker, so onActivityResult can tell its result apart from
     * UCrop.REQUEST_CROP.
     */
    private final static int REQUEST = 8;//请求更换头像
    /**
     * Fixed output path for the cropped avatar at the external storage root, so each crop
     * overwrites the previous file.
     */
    private String mDestination = Environment.getExternalStorageDirectory() + File.separator + "photo" + ".jpeg";

    private InputMethodManager inputMethodManager;
    private Dialog dialog;
    /**
     * Assigned in initData rather than at construction, so update and upLoadImg depend on initData
     * having run first; onResume ensures that before any click can happen.
     */
    private SharedPreferences sp;


    OptionsPickerView pickHeight;

    OptionsPickerView pickWeight;

    /**
     * Object key of the latest avatar upload, set in upLoadImg and read back by its success
     * callback to send to the server.
     */
    private String pic_name;

    private TimePickerView pvTime;

    /**
     * Picker labels; the index a picker reports is used directly with get on these lists, so the
     * lists and the pickers must stay in step.
     */
    private ArrayList<String> heights = new ArrayList<>();

    private ArrayList<String> weights = new ArrayList<>();


    /**
     * Filled in initView in a fixed order: index 0 holds the xinxi_nan string and index 1 the
     * xinxi_nv string.
     */
    private List<String> sexlist = new ArrayList<>();


    @Override
    protected void getIntentData(Bundle savedInstanceState) {
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_my_info);
        ButterKnife.bind(this);

    }

    /**
     * Builds the pickers and their label lists; registerListener attaches listeners to these same
     * objects, so it must run after this method.
     */
    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        dialog = ProgressDialogHandle.getProgressDialog(MyInfoActivity.this, null);
        // 180 entries from 40cm to 219cm; for example i = 0 gives "40cm" and i = 179 gives
        // "219cm".
        for (int i = 0; i < 180; i++) {
            heights.add(40 + i + "cm");
        }

        // 197 entries from 3kg to 199kg.
        for (int i = 0; i < 197; i++) {
            weights.add(3 + i + "kg");
        }


        pickHeight = new OptionsPickerView(MyInfoActivity.this);

        pickWeight = new OptionsPickerView(MyInfoActivity.this);

        pickHeight.setPicker(heights);

        pickWeight.setPicker(weights);

        // Index 90 preselects "130cm" in the height picker (40 + 90), and the same index
        // preselects "93kg" in the weight picker (3 + 90).
        pickHeight.setSelectOptions(90);

        pickWeight.setSelectOptions(90);

        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);

        //当前年份
        Calendar calendar = Calendar.getInstance();
        // Allows birth dates from ninety years before the current year up to the current year.
        pvTime.setRange(calendar.get(Calendar.YEAR) - 90, calendar.get(Calendar.YEAR));
        pvTime.setTime(new Date());
        pvTime.setCyclic(false);
        pvTime.setCancelable(true);

        sexlist.add(SampleApplicationContext.context.getResources().getString(R.string.xinxi_nan));
        sexlist.add(SampleApplicationContext.context.getResources().getString(R.string.xinxi_nv));
    }

    /**
     * Reloads the displayed values on every resume, so changes saved to the preferences by another
     * screen, such as RelationActivity, appear on return.
     */
    @Override
    protected void onResume() {
        super.onResume();
        initData();
    }

    @Override
    protected void initData() {

        sp = PreferenceManager.getDefaultSharedPreferences(this);
        Glide.with(SampleApplicationContext.context).load(sp.getString("avatar", "")).error(R.mipmap.me_userhead).into(Ivavatar);
        telephone.setText(sp.getString("login", ""));
        name.setText(sp.getString("alias", ""));
        // The label is the bm_use_alias value wrapped in fixed text before and after it, so it
        // updates whenever that alias changes.
        relationText.setText("是" + sp.getString("bm_use_alias", "") + "的");
        relation.setText(sp.getString("relation", ""));
        changeJcrName.setText(sp.getString("bm_use_alias", ""));
        changeJcrHeight.setText(sp.getString("height", ""));
        changeJcrAge.setText(sp.getString("age", ""));
        changeJcrSex.setText(sp.getString("gender_name", ""));
        changeJcrWeight.setText(sp.getString("weight", ""));

    }

    @Override
    protected void registerListener() {
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        changeLlIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PhotoPicker.builder()
                        .setPhotoCount(1)
                        .setShowCamera(true)
                        .setShowGif(false)
                        .setPreviewEnabled(true)
                        .start(MyInfoActivity.this, REQUEST);
            }
        });
        changeLlName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Type "0" edits the user's own alias; "1" edits bm_use_alias. showNamePop reads
                // the same codes.
                showNamePop("0");

            }
        });
        changeLlRelation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                Intent intent = new Intent(MyInfoActivity.this, RelationActivity.class);
                startActivity(intent);
            }
        });
        changeLlJcrName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showNamePop("1");

            }
        });

        changeLlJcrAge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });

        changeLlJcrHeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickHeight.show();
            }
        });

        changeLlJcrWeight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pickWeight.show();
            }
        });
        changeLlJcrSex.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A new single-column picker is built on each click, always starting at index 0.
                OptionsPickerView singlePicker = new OptionsPickerView(MyInfoActivity.this);
                singlePicker.setPicker((ArrayList<String>) sexlist);
                singlePicker.setTitle("");
                singlePicker.setSelectOptions(0);
                singlePicker.setCyclic(false);
                singlePicker.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
                    @Override
                    public void onOptionsSelect(int options1, int option2, int options3) {


                        if (dialog != null)
                            dialog.show();

                        // The chosen label is compared with the xinxi_nan string: a match sends
                        // gender "1", any other choice sends "2".
                        if (sexlist.get(options1).equals(SampleApplicationContext.context.getResources().getString(R.string.xinxi_nan))) {
                            update(null, null, null, "1", null, null, null, null);
                        } else {
                            update(null, null, null, "2", null, null, null, null);
                        }
                    }
                });
                singlePicker.show();//弹出单选选择器
            }
        });


        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                dialog.show();

                // Sends the date formatted by getTime as the birth field; the age shown comes from
                // the server's reply, not from this value.
                update(null, null, MyInfoActivity.getTime(date), null, null, null, null, null);

            }
        });


        pickHeight.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                dialog.show();
                // Sends the label itself, such as "130cm", unit included; the weight picker below
                // does the same with values such as "93kg".
                update(null, null, null, null, null, heights.get(options1), null, null);
            }
        });


        pickWeight.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                dialog.show();
                update(null, null, null, null, weights.get(options1), null, null, null);
            }
        });

        logout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.show();

                // On success the LogoutEvent is posted before finish(), so subscribers elsewhere
                // can react while this screen closes; both failure callbacks only dismiss the
                // dialog and show the message.
                ApiServiceSupport.getInstance().getUserAction().logout().enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();

                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        EventBus.getDefault().post(new LogoutEvent());
                        finish();
                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();

                        showFailedToast(message);

                    }
                });
            }
        });

    }

    /**
     * Formats as year-month-day with zero-padded month and day, so day 5 of month 3 yields a
     * string ending in "-03-05".
     */
    public static String getTime(Date date) {//可根据需要自行截取数据显示

        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);

    }

    /**
     * Opens a centered popup with one text field; type "0" labels it for the user's alias and any
     * other value for bm_use_alias.
     */
    private void showNamePop(final String type) {

        View view = LayoutInflater.from(MyInfoActivity.this).inflate(R.layout.name_pop, null);

        // Focusable so the EditText can receive keyboard input; the ADJUST_RESIZE mode lets the
        // popup resize when the keyboard opens.
        final PopupWindow popupWindowName = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowName.update();
        popupWindowName.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        popupWindowName.setFocusable(true);
        popupWindowName.setAnimationStyle(R.style.ActionSheetDialogAnimation);
        // Dims the activity window to 0.6 alpha while the popup is open; the dismiss listener
        // below sets it back to 1.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);
        TextView cancel = (TextView) view.findViewById(R.id.cancel_tv);
        TextView submit = (TextView) view.findViewById(R.id.right_tv);
        TextView tv_title = (TextView) view.findViewById(R.id.title);
        final EditText code = (EditText) view.findViewById(R.id.code);
        if (type.equals("0")) {
            code.setHint(SampleApplicationContext.context.getResources().getString(R.string.xinxi_shurunicheng));
            tv_title.setText(SampleApplicationContext.context.getResources().getString(R.string.xinxi_nicheng));
        } else {
            code.setHint(SampleApplicationContext.context.getResources().getString(R.string.xinxi_shuruname));
            tv_title.setText(SampleApplicationContext.context.getResources().getString(R.string.xinxi_name));
        }

        // Waits 500 ms so the popup is on screen and the field can take focus before the keyboard
        // is requested. The task runs on the Timer's thread, which ends after it.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                InputMethodManager inputManager =
                        (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(code, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 500);
        // The popup is created fresh on every call, so this check is always true on this path.
        if (!popupWindowName.isShowing()) {
            popupWindowName.showAtLocation(view, Gravity.CENTER, 0, 0);
        }

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideSoftKeyboard(code);
                popupWindowName.dismiss();

            }
        });

        // Only an exactly empty string is rejected; the popup stays open with a toast, while any
        // other text, including spaces, closes it and is sent as typed.
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (code.getText().toString().equals("")) {
                    showConfusingToast(SampleApplicationContext.context.getResources().getString(R.string.name_toast));
                } else {
                    hideSoftKeyboard(code);
                    popupWindowName.dismiss();
                    if (type.equals("0")) {
                        if (dialog != null)
                            dialog.show();
                        update(null, code.getText().toString(), null, null, null, null, null, null);
                    } else {
                        if (dialog != null)
                            dialog.show();
                        update(null, null, null, null, null, null, null, code.getText().toString());

                    }

                }

            }
        });
        // Runs on every dismissal, including Cancel, a successful submit, and a tap outside, so
        // the window's dimming is always undone.
        popupWindowName.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("dismiss", "dismiss");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Closes the keyboard attached to the window that holds the given field.
     */
    protected void hideSoftKeyboard(@Nullable EditText code) {
        inputMethodManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == REQUEST) {
            // With a photo count of 1, only the first selected path is used.
            ArrayList<String> img_url = data.getStringArrayListExtra(PhotoPicker.KEY_SELECTED_PHOTOS);
            File file = new File(img_url.get(0));
            Uri imageUri = Uri.fromFile(file);
            Uri destinationUri = Uri.parse(mDestination);
            // Crops to a 1:1 ratio no larger than 512 by 512 pixels and writes the result to
            // mDestination.
            UCrop.of(imageUri, destinationUri)
                    .withAspectRatio(1, 1)
                    .withMaxResultSize(512, 512)
                    .start(this);

        }

        if (resultCode == RESULT_OK && requestCode == UCrop.REQUEST_CROP) {
            final Uri resultUri = UCrop.getOutput(data);

            upLoadImg(resultUri.getPath());


        } else if (resultCode == UCrop.RESULT_ERROR) {
            final Throwable cropError = UCrop.getError(data);
            showFailedToast(cropError.getMessage());
        }
    }

    /**
     * Uploads the cropped file; the progress dialog stays open through the upload and the
     * following update call, which dismisses it.
     */
    private void upLoadImg(String path) {
        if (dialog != null)
            dialog.show();
        String endpoint = System.getProperty("breathe.oss.endpoint", "https://oss-cn-shanghai.aliyuncs.com");
        OSSCredentialProvider credentialProvider = new OSSPlainTextAKSKCredentialProvider("YOUR_ACCESS_KEY_ID", "YOUR_ACCESS_KEY_SECRET");
        OSS oss = new OSSClient(getApplicationContext(), endpoint, credentialProvider);
        // Takes the text after the last dot as the extension; for example, path "/x/photo.jpeg"
        // with login "abc" at time 12345 gives key "abc12345.jpeg".
        String[] parts = path.split("[.]");
        pic_name = sp.getString("login", "") + System.currentTimeMillis() + "." + parts[parts.length - 1];
        PutObjectRequest put = new PutObjectRequest("huxiji", pic_name, path);
        put.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
            @Override
            public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {

            }
        });
        // On success only the object key is sent to the server as the avatar; the displayed image
        // is refreshed by initData once update returns the stored value.
        oss.asyncPutObject(put, new OSSCompletedCallback<PutObjectRequest, PutObjectResult>() {
            @Override
            public void onSuccess(PutObjectRequest request, PutObjectResult result) {

                update(pic_name, null, null, null, null, null, null, null);
            }

            @Override
            public void onFailure(PutObjectRequest request,
                                  ClientException clientExcepion,
                                  ServiceException serviceException) {
                // Dismisses the dialog here because update is never reached on this path.
                if (dialog != null)
                    dialog.dismiss();
                showFailedToast("上传oss服务器失败");
                if (clientExcepion != null) {
                    // 本地异常如网络异常等
                    clientExcepion.printStackTrace();
                }
                if (serviceException != null) {
                    // 服务异常
                    Log.e("ErrorCode", serviceException.getErrorCode());
                    Log.e("RequestId", serviceException.getRequestId());
                    Log.e("HostId", serviceException.getHostId());
                    Log.e("RawMessage", serviceException.getRawMessage());
                }
            }
        });


    }

    /**
     * Arguments map in order to the request's fields, and null marks a field as unchanged; the
     * first argument of updateUseInfo is always an empty string.
     */
    private void update(String pic_name, String alias, String birth, String gender, String weight, String height, String relation, String bm_use_alias) {
        ApiServiceSupport.getInstance().getUserAction().
                updateUseInfo("", pic_name, alias, birth, gender, weight, height, relation, bm_use_alias).
                enqueue(new WrapperCallback<UseDao>() {

                    @Override
                    public void onHttpFailed(String message) {
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(UseDao useDao, Response response) {
                        if (dialog != null)
                            dialog.dismiss();

                        // Rewrites every cached profile key from the server's returned entity, not
                        // only the field that was edited, so the preferences follow the server's
                        // state.
                        SharedPreferences.Editor editor = sp.edit();
                        editor.putString("login", useDao.getEntity().login);
                        editor.putString("alias", useDao.getEntity().alias);
                        editor.putString("age", useDao.getEntity().age);
                        editor.putString("id", useDao.getEntity().id);
                        editor.putString("avatar", useDao.getEntity().avatar);
                        editor.putString("bm_use_alias", useDao.getEntity().bm_use_alias);
                        editor.putString("relation", useDao.getEntity().relation);
                        editor.putString("gender", useDao.getEntity().gender);
                        editor.putString("gender_name", useDao.getEntity().gender_name);
                        editor.putString("age", useDao.getEntity().age);
                        editor.putString("birthday", useDao.getEntity().birth);
                        editor.putString("height", useDao.getEntity().height);
                        editor.putString("weight", useDao.getEntity().weight);
                        // commit writes synchronously, so initData reads the new values
                        // immediately afterward.
                        editor.commit();
                        initData();

                    }

                    @Override
                    public void onFailed(String message) {
                        if (dialog != null)
                            dialog.dismiss();

                        showFailedToast(message);

                    }
                });

    }

    /**
     * Gives whole years by comparing year and month only; the day of the month is ignored.
     */
    private static int getAge(Date date) {
        if (date == null) {
            throw new RuntimeException("出生日期不能为null");
        }
        Date nowDate = new Date();

        SimpleDateFormat format_y = new SimpleDateFormat("yyyy");
        SimpleDateFormat format_M = new SimpleDateFormat("MM");

        String birth_year = format_y.format(date);
        String this_year = format_y.format(nowDate);

        String birth_month = format_M.format(date);
        String this_month = format_M.format(nowDate);

        int age = 0;

        // For example, birth year 1990 and current year 2020 give 30 here.
        age = (Integer.parseInt(this_year) - Integer.parseInt(birth_year));

        // The comparison works as text because "MM" always gives two zero-padded digits; a current
        // month of 04 against a birth month of 11 lowers 30 to 29, while the same month keeps 30.
        if (this_month.compareTo(birth_month) < 0)
            age -= 1;

        // Clamps to zero when the birth date falls later than the current year and month.
        if (age < 0) {
            age = 0;
        }
        return age;
    }
}
