/*
 * Hosts four tab screens behind a radio group and switches between them by showing one fragment
 * and hiding the previous one inside a single frame layout. During setup it registers with the
 * default EventBus, asks for runtime permissions when camera or storage access is missing, runs an
 * update check, adds the first tab, and fetches a remote setting that decides whether the market
 * tab offers the cart icon. That setting is saved under the "shop" preference, and the tab
 * listener reads it again each time the market tab is picked. A LogoutEvent clears stored state
 * and sends the user to LoginActivity.
 */
package com.fenrimex.team.breathe.activity;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.UrlDao;
import com.fenrimex.team.breathe.bean.UrlList;
import com.fenrimex.team.breathe.event.LogoutEvent;
import com.fenrimex.team.breathe.fragment.CheckFragment;
import com.fenrimex.team.breathe.fragment.MarketFragment;
import com.fenrimex.team.breathe.fragment.MineFragment;
import com.fenrimex.team.breathe.fragment.ServiceFragment;
import com.fenrimex.team.breathe.update.AllDialogShowStrategy;
import com.fenrimex.team.breathe.update.CustomUpdateChecker;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.lzh.framework.updatepluginlib.UpdateBuilder;

import retrofit2.Response;

public class HomeActivity extends BaseActivity {
    /**
     * Fragments in tab order. A radio button's tag is parsed as an index into this list, and that
     * same index, as a string, is the fragment's tag in the manager.
     */
    private ArrayList<Fragment> list = new ArrayList<>();
    private RadioGroup rGroup;
    /**
     * The button whose fragment is visible now. The tab listener hides this one's fragment when
     * another tab is picked. It starts as the first tab, which matches the fragment added in
     * initData.
     */
    private RadioButton lastButton;
    private SharedPreferences sp;
    private FragmentManager mManager;
    /**
     * Shared by initData and the tab listener. Each tab switch begins a fresh transaction before
     * using it.
     */
    private FragmentTransaction mTrans;

    @BindView(R.id.common_right)
    ImageView commonRight;

    @BindView(R.id.count)
    TextView count;

    private RadioButton rBtn00;
    private RadioButton rBtn01;
    private RadioButton rBtn02;
    private RadioButton rBtn03;
    private RadioButton rBtn04;
    private TextView tvTitle;
    private RelativeLayout relativeLayout;
    public String curFragmentTag = "";
    private static final int REQUEST_CODE = 1;
    private Boolean canClick = false;
    private String value = "0";

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        //实现沉浸式状态栏
        setContentView(R.layout.activity_home);
        ButterKnife.bind(this);
        // Tints the status bar with the main color once the layout is set.
        SystemBarTintManager tintManager = new SystemBarTintManager(this);
        tintManager.setStatusBarTintEnabled(true);
        tintManager.setStatusBarTintResource(R.color.colorMain);
    }

    @Override
    protected void initView() {
        // Paired with the unregister in onDestroy. It lets the LogoutEvent handler receive posted
        // events.
        EventBus.getDefault().register(this);
        rGroup = (RadioGroup) findViewById(R.id.activity_main_rgroup);
        lastButton = (RadioButton) findViewById(R.id.activity_main_rbtn00);
        rBtn00 = (RadioButton) findViewById(R.id.activity_main_rbtn00);
        rBtn01 = (RadioButton) findViewById(R.id.activity_main_rbtn01);
        rBtn02 = (RadioButton) findViewById(R.id.activity_main_rbtn02);
        rBtn03 = (RadioButton) findViewById(R.id.activity_main_rbtn03);
        tvTitle = (TextView) findViewById(R.id.common_title_noback);
        relativeLayout = (RelativeLayout) findViewById(R.id.title);
        // The title bar starts hidden because the first tab has no title. The tab listener shows
        // it for the other tabs.
        relativeLayout.setVisibility(View.GONE);
        sp = PreferenceManager
                .getDefaultSharedPreferences(this);
        // Runtime permissions exist only from API 23, so nothing is asked below that. A request is
        // made when any of camera, read storage or write storage is missing, and it then asks for
        // the full set in requestMultiplePermissions.
        if (Build.VERSION.SDK_INT >= 23) {
            int hasCameraPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA);
            int hasReadExternalPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED ||
                    hasReadExternalPermission != PackageManager.PERMISSION_GRANTED ||
                    hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED) {
                requestMultiplePermissions();//自定义的方法，申请权限
            }
        }
        useCustomChecker();
    }

    void useCustomChecker() {
        // Any exception while building or running the update check is caught and ignored, so the
        // home screen still finishes setting up.
        try {
            UpdateBuilder.create().updateChecker(new CustomUpdateChecker())
                    .strategy(new AllDialogShowStrategy())
                    .check(this);
        } catch (Exception e) {

        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEventMainThread(LogoutEvent logoutEvent) {
        // Reads login and pwd before clearing so they survive the wipe. Every other stored key is
        // removed in the first commit. The second commit writes both flags as false and puts the
        // saved credentials back.
        SharedPreferences sp = PreferenceManager
                .getDefaultSharedPreferences(SampleApplicationContext.context);
        String login = sp.getString("login", "");
        String pwd = sp.getString("pwd", "");
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        editor.commit();
        editor.putBoolean("isFirstIn", false);
        editor.putBoolean("is_login", false);
        editor.putString("login", login);
        editor.putString("pwd", pwd);
        editor.commit();
        // Finishing after starting LoginActivity removes the home screen from the back stack.
        Intent intent = new Intent(this,
                LoginActivity.class);
        intent.putExtra("is_loginout", false);
        startActivity(intent);
        finish();
    }

    @Override
    protected void initData() {
        // The order here fixes the mapping from tab tags 0 to 3 onto these fragments.
        list.add(new CheckFragment());
        list.add(new ServiceFragment());
        list.add(new MarketFragment());
        list.add(new MineFragment());
        //设置默认fragment
        mManager = getSupportFragmentManager();
        mTrans = mManager.beginTransaction();
        // Only the first fragment is added now, with tag "0". The others are added the first time
        // their tab is chosen.
        mTrans.add(R.id.activity_main_framlayout, list.get(0), "" + 0);
        mTrans.show(list.get(0));
        mTrans.commit();
        rGroup.check(R.id.activity_main_rbtn00);
        //检测商城是否可以显示
        ApiServiceSupport.getInstance().getUserAction().UrlMessage("1").enqueue(new WrapperCallback<UrlDao>() {
            @Override
            public void onHttpFailed(String message) {

            }

            @Override
            public void onSuccess(UrlDao urlDao, Response response) {
                // Stored so the tab listener can read it later. A value of "0" hides the cart icon
                // and gives the market tab the tab_market2 label. Any other value shows the icon
                // and uses tab_market.
                PreferenceManager
                        .getDefaultSharedPreferences(getContext()).edit().putString("shop",urlDao.getEntity().get(10).value).apply();
                Log.e("value",urlDao.getEntity().get(10).value);
                value=urlDao.getEntity().get(10).value;
                if (urlDao.getEntity().get(10).value.equals("0")) {
                    canClick = false;
                    commonRight.setVisibility(View.GONE);
                    rBtn02.setText(getString(R.string.tab_market2));
                } else {
                    canClick = true;
                    commonRight.setVisibility(View.VISIBLE);
                    rBtn02.setText(getString(R.string.tab_market));
                }
            }

            @Override
            public void onFailed(String message) {

            }
        });
    }

    @Override
    protected void registerListener() {
        commonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The cart icon opens ShoppingCarActivity. The tab listener shows it only on tab
                // 2, and only when the shop setting is not "0".
                Intent intent = new Intent(HomeActivity.this,
                        ShoppingCarActivity.class);
                startActivity(intent);
            }
        });
        rGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Both indexes come from view tags, so each button's tag must be a number from 0
                // to 3 to match a position in list.
                RadioButton selectRbtn = (RadioButton) findViewById(checkedId);
                int index = Integer.parseInt(selectRbtn.getTag().toString());
                int lastIndex = Integer.parseInt(lastButton.getTag().toString());
                switch (index) {
                    case 0:
                        relativeLayout.setVisibility(View.GONE);
                        commonRight.setVisibility(View.GONE);
                        break;
                    case 1:
                        relativeLayout.setVisibility(View.VISIBLE);
                        tvTitle.setText(getResources().getString(R.string.service_title));
                        commonRight.setVisibility(View.GONE);
                        break;
                    case 2:
                        relativeLayout.setVisibility(View.VISIBLE);
                        // Defaults to "1" when the remote setting has not been saved yet, which
                        // shows the cart icon and the market_title title.
                        if (PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("shop","1").equals("0")) {
                            commonRight.setVisibility(View.GONE);
                            tvTitle.setText(getResources().getString(R.string.tab_market2));
                        } else {
                            commonRight.setVisibility(View.VISIBLE);
                            tvTitle.setText(getResources().getString(R.string.market_title));
                        }
                        break;
                    case 3:
                        relativeLayout.setVisibility(View.VISIBLE);
                        tvTitle.setText(getResources().getString(R.string.mine_title));
                        commonRight.setVisibility(View.GONE);
                        break;
                    default:
                        break;
                }
                // Example: moving from tab 0 to tab 2 for the first time finds no fragment tagged
                // "2". So list.get(2) is added with that tag and shown, and list.get(0) is hidden.
                // Later visits only show and hide.
                Fragment mFragment = mManager.findFragmentByTag("" + index);
                mTrans = mManager.beginTransaction();
                if (mFragment == null) {
                    mTrans.add(R.id.activity_main_framlayout, list.get(index), "" + index);
                }
                mTrans.show(list.get(index));
                mTrans.hide(list.get(lastIndex));
                mTrans.commit();
                // Updated after the commit so the next switch hides this tab's fragment.
                lastButton = selectRbtn;
            }
        });
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

    }

    @TargetApi(23)
    private void requestMultiplePermissions() {
//申请多个权限
        String[] permissions = new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA, Manifest.permission.BLUETOOTH
                , Manifest.permission.BLUETOOTH_ADMIN, Manifest.permission.CALL_PHONE, Manifest.permission.WRITE_EXTERNAL_STORAGE
                , Manifest.permission.READ_EXTERNAL_STORAGE};
        requestPermissions(permissions, REQUEST_CODE);
    }

    //回调方法，返回您请求的权限
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            PackageManager pm = getPackageManager();
            int hasCallPhonePermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);
            int hasLocationPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
            int hasReadExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE);
            int hasWriteExternalPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

            // Requests again while CALL_PHONE or either storage permission is missing and may still
            // be asked for, that is, not denied with "don't ask again". requestCode is not checked.
            if ((hasCallPhonePermission != PackageManager.PERMISSION_GRANTED
                    || hasReadExternalPermission != PackageManager.PERMISSION_GRANTED
                    || hasWriteExternalPermission != PackageManager.PERMISSION_GRANTED)
                    && (shouldShowRequestPermissionRationale(Manifest.permission.CALL_PHONE)
                    || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE)
                    || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE))) {
                //权限未全部授予时再次请求
                requestMultiplePermissions();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ButterKnife.bind(this);
    }
}
