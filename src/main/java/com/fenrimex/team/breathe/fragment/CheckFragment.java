/*
 * Fetches the latest PEF record from the API and shows it on the home check screen as a disc
 * gauge, coloured percentages and a coloured explanation sentence, above a two-tab pager of
 * CheckListFragment pages. onCreateView binds the views, fetches data only when the "is_login"
 * preference is true, builds the pager, registers on EventBus and wires the click handlers. A
 * later HomeData event fetches again. Each successful fetch posts the response entity back onto
 * EventBus, whether or not morning records exist. Most click handlers check "is_login" first and
 * either open the login dialog or start an activity or popup.
 */
package com.fenrimex.team.breathe.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.activity.AddRecordActivity;
import com.fenrimex.team.breathe.activity.MyInfoActivity;
import com.fenrimex.team.breathe.activity.ReportActivity;
import com.fenrimex.team.breathe.activity.WeekReportActivity;
import com.fenrimex.team.breathe.activity.ZhiNengActivity;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.bean.AddRecordDao;
import com.fenrimex.team.breathe.candialog.CanDialog;
import com.fenrimex.team.breathe.event.HomeData;
import com.fenrimex.team.breathe.utils.ColorPhrase;
import com.fenrimex.team.breathe.utils.DialogLogin;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;
import com.fenrimex.team.breathe.utils.ToastUtils;
import com.fenrimex.team.breathe.view.CircleView;
import com.fenrimex.team.breathe.view.DiscView;
import com.ogaclejapan.smarttablayout.SmartTabLayout;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItemAdapter;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItems;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Response;

public class CheckFragment extends Fragment {

    @BindView(R.id.iv_nodata)
    ImageView ivNodata;
    @BindView(R.id.discview)
    DiscView discview;
    @BindView(R.id.addinfo)
    ImageView addinfo;
    @BindView(R.id.confuse)
    ImageView confuse;
    @BindView(R.id.confuse2)
    ImageView confuse2;
    @BindView(R.id.tv_jieshi)
    TextView tvJieshi;
    @BindView(R.id.tv_look)
    TextView tvLook;
    @BindView(R.id.tianjia)
    ImageView tianjia;
    @BindView(R.id.zhineng)
    ImageView zhineng;
    @BindView(R.id.bottom_title)
    TextView tvPEFR;
    @BindView(R.id.bottom_title1)
    TextView tvPEFP;
    @BindView(R.id.value_content)
    TextView tvPEF;
    @BindView(R.id.tv_jieshitis)
    TextView tvJieshitis;
    @BindView(R.id.tv_jieshitis2)
    TextView tvJieshitis2;
    @BindView(R.id.viewpagertab)
    SmartTabLayout viewpagertab;
    @BindView(R.id.viewpager)
    ViewPager viewpager;

    /**
     * Ring inside discview whose colour follows pef_color; looked up in onCreateView, so it is
     * only usable after the bind there.
     */
    private CircleView mCircleView;
    /**
     * Whole-number percentage parsed from pef_percent; it sets both the gauge angle and the
     * displayed percent.
     */
    int pef_p;
    private Dialog dialog;
    /**
     * Parsed from pef_actual as a double, but only shown truncated to int.
     */
    private double pef;
    /**
     * Starts true, so before any data arrives the confuse icon state assumes a warning; each
     * non-empty response replaces it with show_warn.
     */
    private boolean iswarn = true;
    /**
     * Message shown by the confuse dialog; it keeps this default until a response replaces it in
     * either branch of onSuccess.
     */
    private String show_warn_msg = "暂无记录";
    /**
     * Default shared preferences; every click handler reads "is_login" at click time, so a login
     * made after the view was created takes effect on the next click.
     */
    private android.content.SharedPreferences sp;

    /**
     * Holds only the most recently created popup from any of the three show methods; dismiss
     * buttons use this field, not a local, so they act on whatever it holds when clicked.
     */
    private PopupWindow pw;
    private TextView tvReport;
    private TextView tvInfo;
    private TextView tvAdd;
    private TextView tvJiance;
    private TextView cancel;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_check, null);
        // Must run before discview is used on the next line, because the binding fills the
        // annotated fields.
        ButterKnife.bind(this, view);
        mCircleView = (CircleView) discview.findViewById(R.id.circle_view);
        // Created once per view and reused by every fetch, which shows it before the request and
        // dismisses it in each callback.
        dialog = ProgressDialogHandle.getProgressDialog(getActivity(), null);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        // Without a login the screen keeps the inflated layout's initial state; no request is
        // sent.
        if (sp.getBoolean("is_login", false))
            initData();

        // The pager is built whether or not the user is logged in.
        initViewPage();

        // Needed for onEventMainThread to receive HomeData; paired with the unregister in
        // onDestroyView.
        EventBus.getDefault().register(this);
        // Runs after the bind because all listeners attach to bound views.
        registerListener();
        return view;
    }

    private void initViewPage() {
        // Two tabs, both CheckListFragment, titled from the home_am and home_pm strings; the child
        // fragment manager ties the page fragments to this fragment's lifecycle.
        FragmentPagerItemAdapter adapter = new FragmentPagerItemAdapter(
                getChildFragmentManager(), FragmentPagerItems.with(getActivity())
                .add(SampleApplicationContext.context.getResources().getString(R.string.home_am), CheckListFragment.class)
                .add(SampleApplicationContext.context.getResources().getString(R.string.home_pm), CheckListFragment.class)
                .create());
        viewpager.setAdapter(adapter);
        viewpagertab.setViewPager(viewpager);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this no HomeData event starts a fetch for a view that no longer exists.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }


    @Subscribe
    public void onEventMainThread(HomeData event) {
        initData();
    }

    private void initData() {
        // Shown before the request; each of the three callbacks dismisses it.
        if (dialog != null)
            dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().Main().enqueue(new WrapperCallback<AddRecordDao>() {
            @Override
            public void onHttpFailed(String message) {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils.showFailedToast(message);
            }

            @Override
            public void onSuccess(AddRecordDao addRecordDao, Response response) {
                // Dismissed before the isAdded check so the spinner closes even when the result is
                // dropped.
                if (dialog != null)
                    dialog.dismiss();
                // The screen may have been left while the request was out.
                if (!isAdded())
                    return;
                // Chooses the layout from the size of the am list, though every value shown below
                // comes from current.
                if (addRecordDao.getEntity().am.size() != 0) {
                    ivNodata.setVisibility(View.GONE);
                    discview.setVisibility(View.VISIBLE);
                    tvJieshitis2.setVisibility(View.VISIBLE);
                    tvJieshitis.setVisibility(View.VISIBLE);
                    // Both values are server strings; non-numeric text makes parseDouble or
                    // parseInt throw NumberFormatException, and pef_percent must be whole-number
                    // text.
                    pef = Double.parseDouble(addRecordDao.getEntity().current.pef_actual);
                    pef_p = Integer.parseInt(addRecordDao.getEntity().current.pef_percent);
                    // 设置标题色环内容
                    if (addRecordDao.getEntity().current.pefr != null && !addRecordDao.getEntity().current.pefr.equals("")) {
                        tvPEFR.setText(addRecordDao.getEntity().current.pefr + "%");
                        tvPEFR.setTextColor(Color.parseColor(addRecordDao.getEntity().current.pefr_color));
                    } else {
                        // Only the text changes here; the colour set by an earlier response stays.
                        tvPEFR.setText("---");
                    }
                    // Color.parseColor needs a form such as #RRGGBB or #AARRGGBB and throws
                    // IllegalArgumentException otherwise.
                    mCircleView.setRadiusColor(Color.parseColor(addRecordDao.getEntity().current.pef_color));
                    tvPEFP.setText(addRecordDao.getEntity().current.pef_percent + "%");
                    tvPEFP.setTextColor(Color.parseColor(addRecordDao.getEntity().current.pef_color));
                    // Integer arithmetic, multiplied before dividing: 85% gives 85*360/100 = 306
                    // degrees; 33% gives 11880/100 = 118, truncated from 118.8.
                    discview.setValue(pef_p * 360 / 100);
                    // The cast truncates, so 412.7 shows as "412".
                    tvPEF.setText((int) pef + "");
                    tvPEF.setTextColor(Color.parseColor(addRecordDao.getEntity().current.pef_color));
                    iswarn = addRecordDao.getEntity().show_warn;
                    show_warn_msg = addRecordDao.getEntity().show_warn_msg;
                    if (iswarn)
                        confuse.setImageDrawable(getResources().getDrawable(R.mipmap.redgantan));
                    else
                        confuse.setImageDrawable(getResources().getDrawable(R.mipmap.gantanhao));


                    // Braces mark the spans that ColorPhrase colours with pef_color; the rest
                    // takes 0xff666666. For percent 85 and grade G the input is percentLead +
                    // "{85%}," + gradeLead + "{G}" + gradeTail.
                    String percentLead = getString(R.string.home_jieshi);
                    String percent = "{" + addRecordDao.getEntity().current.pef_percent + "%}";
                    String gradeLead = getString(R.string.home_jieshi4);
                    String grade = "{" + addRecordDao.getEntity().current.pef_grade + "}";
                    String gradeTail = getString(R.string.home_jieshi3);
                    String sbP100 = percentLead + percent + "," + gradeLead + grade + gradeTail;
                    final CharSequence sP100 = ColorPhrase.from(sbP100).withSeparator("{}")
                            .innerColor(Color.parseColor(addRecordDao.getEntity().current.pef_color))
                            .outerColor(0xff666666)
                            .format();
                    // Starts empty so the append below adds nothing when there is no pefr.
                    CharSequence sDiff = "";
                    StringBuilder sb2 = new StringBuilder();
                    // Unlike the title check above, this one also needs a non-empty pefr_color,
                    // since that string is passed to parseColor.
                    if (addRecordDao.getEntity().current.pefr != null && !addRecordDao.getEntity().current.pefr.equals("") && !addRecordDao.getEntity().current.pefr_color.equals("")) {
                        sb2.append(",");
                        sb2.append(getString(R.string.home_jieshi2));
                        sb2.append("{" + addRecordDao.getEntity().current.pefr + "%}");
                        sb2.append(",");
                        sb2.append(getString(R.string.home_jieshi4));
                        sb2.append("{" + addRecordDao.getEntity().current.pefr_grade + "}");
                        sb2.append(getString(R.string.home_jieshi3));
                        String s2Diff = sb2.toString();
                        sDiff = ColorPhrase.from(s2Diff)
                                .withSeparator("{}")
                                .innerColor(Color.parseColor(addRecordDao.getEntity().current.pefr_color))
                                .outerColor(0xff666666)
                                .format();

                    }

                    // setText and then append keep the spans of both parts in one label.
                    tvJieshi.setText(sP100);
                    tvJieshi.append(sDiff);
                    /**
                     * 发送最近一次测试数据
                     */
                    EventBus.getDefault().post(addRecordDao.getEntity());

                } else {
                    /**
                     * 发送最近一次测试数据
                     */
                    EventBus.getDefault().post(addRecordDao.getEntity());
                    show_warn_msg = addRecordDao.getEntity().show_warn_msg;
                    ivNodata.setVisibility(View.VISIBLE);
                    discview.setVisibility(View.GONE);
                    // Plain text, so the grey is set as the view's text colour instead of through
                    // spans.
                    tvJieshi.setText(getString(R.string.home_jieshi5));
                    tvJieshi.setTextColor(getResources().getColor(R.color.colorTextGrey));
                    tvJieshitis.setVisibility(View.GONE);
                    tvJieshitis2.setVisibility(View.GONE);
                }

            }

            @Override
            public void onFailed(String message) {
                if (dialog != null)
                    dialog.dismiss();
                ToastUtils.showFailedToast(message);
            }
        });
    }

    /**
     * Login-gated handlers open DialogLogin when "is_login" is false; confuse2 is the only handler
     * with no login check.
     */
    private void registerListener() {
        ivNodata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) { //添加记录
                if (!sp.getBoolean("is_login", false))
                    DialogLogin.loginAction(getActivity());
                else {
                    Intent intent = new Intent(getActivity(), AddRecordActivity.class);
                    startActivity(intent);
                }

            }
        });
        addinfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login", false))
                    DialogLogin.loginAction(getActivity());
                else
                    showInfoPop();
            }
        });
        tvLook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login", false))
                    DialogLogin.loginAction(getActivity());
                else {
                    Intent intent = new Intent(getActivity(), ReportActivity.class);
                    startActivity(intent);
                }
            }
        });

        confuse.setOnClickListener(new View.OnClickListener() { //疑惑问号
            @Override
            public void onClick(View v) {
                if (!sp.getBoolean("is_login", false))
                    DialogLogin.loginAction(getActivity());
                else {
                    // Both branches build the same dialog from show_warn_msg, so the warn flag
                    // only changes the icon set in onSuccess.
                    if (iswarn) {
                        new CanDialog.Builder(getActivity())
                                .setMessage(show_warn_msg)
                                .setNegativeButton(getActivity().getResources().getString(R.string.home_know), true, null)
                                .setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT)
                                .setCancelable(true)
                                .show();
                    } else {
                        new CanDialog.Builder(getActivity())
                                .setMessage(show_warn_msg)
                                .setNegativeButton(getActivity().getResources().getString(R.string.home_know), true, null)
                                .setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT)
                                .setCancelable(true)
                                .show();
                    }
                }
            }
        });
        confuse2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Title and item list come from fixed resources, so it works before any data is
                // loaded or a user logs in.
                new CanDialog.Builder(getActivity())
                        .setTitle(R.string.home_mingci)
                        .setItems(R.array.home_jieshi, null)
                        .setNegativeButton(getActivity().getResources().getString(R.string.home_know), true, null)
                        .setCircularRevealAnimator(CanDialog.CircularRevealStatus.BOTTOM_LEFT)
                        .setCancelable(true)
                        .show();
            }
        });
        tvJieshitis.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("is_login", false)) {
                    showjieShiPop();
                } else
                    DialogLogin.loginAction(getActivity());
            }
        });
        tvJieshitis2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("is_login", false)) {
                    showjieShiPop2();
                } else
                    DialogLogin.loginAction(getActivity());
            }
        });
        tianjia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("is_login", false)) {
                    Intent intent = new Intent(getActivity(), AddRecordActivity.class);
                    startActivity(intent);
                } else {
                    DialogLogin.loginAction(getActivity());
                }
            }
        });
        zhineng.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (sp.getBoolean("is_login", false)) {
                    Intent intent = new Intent(getActivity(), ZhiNengActivity.class);
                    startActivity(intent);
                } else {
                    DialogLogin.loginAction(getActivity());
                }
            }
        });

    }


    /**
     * Builds a new dropdown menu on every call; its four items dismiss the popup first and then
     * start their activity.
     */
    public void showInfoPop() {
        final View view = android.view.View.inflate(getActivity(), R.layout.layout_popup_view2, null);
        tvReport = (TextView) view.findViewById(R.id.pop_report);
        tvInfo = (TextView) view.findViewById(R.id.pop_mine);
        tvAdd = (TextView) view.findViewById(R.id.pop_add);
        tvJiance = (TextView) view.findViewById(R.id.pop_xbg);
        // Runs before dp2px below, which uses the metrics it sets.
        ScreenUtils.initScreen(getActivity()); // 初始化屏幕工具类
        pw = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // These window attributes are written back unchanged, so this menu does not dim the
        // screen, unlike the two explanation popups.
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();

        pw.setFocusable(true);
        // On older platform versions a PopupWindow dismisses on outside touch only when it has a
        // background, so an empty BitmapDrawable is set alongside focusability.
        pw.setBackgroundDrawable(new BitmapDrawable());
        getActivity().getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        // Drops below addinfo, moved 90dp left and 5dp down.
        pw.showAsDropDown(addinfo, -ScreenUtils.dp2px(90), ScreenUtils.dp2px(5));
        // Puts the window alpha back to 1 whenever the menu closes.
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        /**点击弹窗添加按钮**/
        tvAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(getActivity(), AddRecordActivity.class);
                startActivity(intent);
            }
        });
        /**点击弹窗我的评估**/
        tvReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(getActivity(), WeekReportActivity.class);
                startActivity(intent);
            }
        });
        /**点击弹窗我的信息**/
        tvInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(getActivity(), MyInfoActivity.class);
                startActivity(intent);
            }
        });
        /**点击弹窗智能监测**/
        tvJiance.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                Intent intent = new Intent(getActivity(), ZhiNengActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Shows the pop_jieshi explanation centred over a dimmed screen until its cancel view or an
     * outside touch dismisses it.
     */
    public void showjieShiPop() {
        final View view = android.view.View.inflate(getActivity(), R.layout.pop_jieshi, null);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ScreenUtils.initScreen(getActivity()); // 初始化屏幕工具类
        // Width is 90% of the screen with the multiplication first: a 1080 px screen gives
        // 9*1080/10 = 972 px.
        pw = new PopupWindow(view, 9 * ScreenUtils.getScreenW() / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景透明度
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dims the activity window while the popup is open; the dismiss listener restores alpha 1.
        params.alpha = 0.7f;
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        getActivity().getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        // Centred, then raised 30dp from the centre.
        pw.showAtLocation(view, Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        // Stored in the shared cancel field, which the next explanation popup overwrites.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }

    /**
     * Same steps as showjieShiPop, with the pop_jieshi2 layout.
     */
    public void showjieShiPop2() {
        final View view = android.view.View.inflate(getActivity(), R.layout.pop_jieshi2, null);
        cancel = (TextView) view.findViewById(R.id.cancel);
        ScreenUtils.initScreen(getActivity()); // 初始化屏幕工具类
        // 90% of screen width, computed as in showjieShiPop.
        pw = new PopupWindow(view, 9 * ScreenUtils.getScreenW() / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        //设置背景透明度
        final WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
        // Dimmed to 0.7 until dismissal resets it to 1.
        params.alpha = 0.7f;
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        getActivity().getWindow().setAttributes(params);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        pw.showAtLocation(view, Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getActivity().getWindow().getAttributes();
                params.alpha = 1f;
                getActivity().getWindow().setAttributes(params);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
    }


}
