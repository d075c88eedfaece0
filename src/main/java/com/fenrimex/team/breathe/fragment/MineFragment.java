/*
 * Builds the user's profile screen: it inflates the layout, binds its views, hooks the menu
 * entries to the activities they open, and in the background saves a set of configuration values
 * to shared preferences. Each time the screen resumes it checks the "is_login" flag. When the flag
 * is set, it fills in the avatar, nickname and phone number from stored preferences and asks the
 * server for order counts to show as badges. When it is clear, it posts a LogoutEvent instead.
 * View fields are usable only after the bind call in onCreateView, so listener setup must follow
 * that call.
 */
package com.fenrimex.team.breathe.fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.activity.AddressActivity;
import com.fenrimex.team.breathe.activity.BonusActivity;
import com.fenrimex.team.breathe.activity.MyAboutActivity;
import com.fenrimex.team.breathe.activity.MyFriendActivity;
import com.fenrimex.team.breathe.activity.MyHealthyInfoActivity;
import com.fenrimex.team.breathe.activity.MyInfoActivity;
import com.fenrimex.team.breathe.activity.MyMessageActivity;
import com.fenrimex.team.breathe.activity.MySettingActivity;
import com.fenrimex.team.breathe.activity.OrderBackActivity;
import com.fenrimex.team.breathe.activity.OrderListActivity;
import com.fenrimex.team.breathe.activity.ZhiNengActivity;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.bean.OrderCountDao;
import com.fenrimex.team.breathe.bean.UrlDao;
import com.fenrimex.team.breathe.event.LogoutEvent;

import de.hdodenhof.circleimageview.CircleImageView;

import lib.homhomlib.design.SlidingLayout;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Response;

public class MineFragment extends Fragment {

    @BindView(R.id.mine_img)
    CircleImageView mineImg;
    @BindView(R.id.mine_name)
    TextView mineName;
    @BindView(R.id.mine_telephone)
    TextView mineTelephone;
    @BindView(R.id.layout_info)
    LinearLayout layoutInfo;
    @BindView(R.id.mine_order)
    LinearLayout mineOrder;
    @BindView(R.id.mine_wait_order)
    TextView mineWaitOrder;
    @BindView(R.id.mine_fahuo_order)
    TextView mineFahuoOrder;
    @BindView(R.id.mine_shouhuo_order)
    TextView mineShouhuoOrder;
    @BindView(R.id.mine_tuikuan_order)
    TextView mineTuikuanOrder;
    @BindView(R.id.mine_measure)
    TextView mineMeasure;
    @BindView(R.id.mine_friend)
    TextView mineFriend;
    @BindView(R.id.mine_healthy)
    TextView mineHealthy;
    @BindView(R.id.mine_bonus)
    TextView mineBonus;
    @BindView(R.id.mine_address)
    TextView mineAddress;
    @BindView(R.id.mine_message)
    TextView mineMessage;
    @BindView(R.id.mine_setting)
    TextView mineSetting;
    @BindView(R.id.mine_about)
    TextView mineAbout;
    /**
     * count1 to count4 are the badge labels that onResume fills from the order-count response's
     * pay, send, receive and back fields, in that order.
     */
    @BindView(R.id.count1)
    TextView count1;
    @BindView(R.id.count2)
    TextView count2;
    @BindView(R.id.count3)
    TextView count3;
    @BindView(R.id.count4)
    TextView count4;
    @BindView(R.id.slide)
    SlidingLayout slide;
    /**
     * These are the default preferences, read in onResume for the login flag. The field is
     * assigned in onCreateView, so onResume relies on the fragment lifecycle running onCreateView
     * first.
     */
    private SharedPreferences sp;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing a null parent inflates without attaching. The fragment manager attaches the
        // returned view itself.
        View view = inflater.inflate(R.layout.frag_mine, null);
        // The bind call fills every @BindView field. It has to come before registerListener,
        // because before it those fields are null and setting listeners would throw.
        ButterKnife.bind(this, view);
        sp = PreferenceManager.getDefaultSharedPreferences(getActivity());
        registerListener();

        // The request with argument "1" runs asynchronously and the view is returned before it
        // completes. The stored values therefore arrive later, and this fragment does not read
        // them itself.
        ApiServiceSupport.getInstance().getUserAction().UrlMessage("1").enqueue(new WrapperCallback<UrlDao>() {
            // Left empty, so network failures keep whatever values were stored earlier.
            @Override
            public void onHttpFailed(String errorString) {

            }

            @Override
            public void onSuccess(UrlDao urlDao, Response response) {
                // The response list is read by fixed position: 0 kefu, 1 about, 2 help, 4
                // agreement, 8 dev, 9 teach. Positions 3, 5, 6 and 7 are skipped, so the list must
                // hold at least ten entries in this order. Each value gets its own editor and a
                // synchronous commit.
                PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("kefu", urlDao.getEntity().get(0).value).commit();
                PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("about", urlDao.getEntity().get(1).value).commit();
                PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("help", urlDao.getEntity().get(2).value).commit();
                PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("agreement", urlDao.getEntity().get(4).value).commit();
                PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("dev", urlDao.getEntity().get(8).value).commit();
                PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).edit().putString("teach", urlDao.getEntity().get(9).value).commit();
            }

            // As with network failures, a failed response leaves the stored values untouched.
            @Override
            public void onFailed(String errorString) {

            }
        });
        return view;
    }

    @Override
    public void onResume() {
        // This runs every time the fragment comes back to the foreground, so the header and badges
        // are refreshed after the user returns from any activity opened below.
        super.onResume();
        if (sp.getBoolean("is_login", false)) {
            // The avatar URL comes from the "avatar" key. If loading fails, the me_userhead image
            // is shown. dontAnimate skips Glide's transition so the image is set directly.
            Glide.with(SampleApplicationContext.context).load(PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("avatar", "")).dontAnimate().error(R.mipmap.me_userhead).into(mineImg);
            // An empty or missing alias shows the xinxi_nicheng_none string instead of leaving the
            // name label blank.
            if (PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("alias", "").equals("")) {
                mineName.setText(getResources().getString(R.string.xinxi_nicheng_none));
            } else {
                mineName.setText(PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("alias", ""));
            }
            // The "login" preference is what appears in the telephone field. It is empty when
            // absent.
            mineTelephone.setText(PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("login", ""));
            // Order counts are requested again on every resume while logged in, and the badges
            // update only when the response arrives. Failures leave the badges as they were.
            ApiServiceSupport.getInstance().getUserAction().orderCount().enqueue(new WrapperCallback<OrderCountDao>() {
                @Override
                public void onHttpFailed(String errorString) {

                }

                @Override
                public void onSuccess(OrderCountDao orderCountDao, Response response) {
                    // All four counters follow the same rule. A non-zero value is shown as text
                    // and the badge made visible; zero hides it with GONE so it takes no space.
                    // For example, pay = 3 sets count1 to "3" and shows it, and a later pay = 0
                    // hides count1 even though it still holds "3".
                    if (orderCountDao.getEntity().pay != 0) {
                        count1.setText(orderCountDao.getEntity().pay + "");
                        count1.setVisibility(View.VISIBLE);
                    } else {
                        count1.setVisibility(View.GONE);
                    }
                    if (orderCountDao.getEntity().send != 0) {
                        count2.setText(orderCountDao.getEntity().send + "");
                        count2.setVisibility(View.VISIBLE);
                    } else {
                        count2.setVisibility(View.GONE);
                    }
                    if (orderCountDao.getEntity().receive != 0) {
                        count3.setText(orderCountDao.getEntity().receive + "");
                        count3.setVisibility(View.VISIBLE);
                    } else {
                        count3.setVisibility(View.GONE);
                    }
                    if (orderCountDao.getEntity().back != 0) {
                        count4.setText(orderCountDao.getEntity().back + "");
                        count4.setVisibility(View.VISIBLE);
                    } else {
                        count4.setVisibility(View.GONE);
                    }
                }

                @Override
                public void onFailed(String errorString) {

                }
            });
        } else {
            // When not logged in, subscribers are notified instead. The header and badges are not
            // changed here, so they keep what they last showed.
            EventBus.getDefault().post(new LogoutEvent()); //登出
        }
    }

    /**
     * 注册事件
     */
    private void registerListener() {
        //收货地址
        mineAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This entry and the ones above it start activities through the fragment, and the
                // order entries below go through the host activity. No result is requested, so
                // both forms launch the target the same way.
                Intent intent = new Intent(getContext(), AddressActivity.class);
                startActivity(intent);
            }
        });
        //优惠券
        mineBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), BonusActivity.class);
                startActivity(intent);
            }
        });
        //所有订单
        mineOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderListActivity.class);
                // The "index" extra tells OrderListActivity which list to open. The four order
                // entries pass 0, 1, 2 and 3, while the refund entry opens a different activity.
                intent.putExtra("index", 0);
                getActivity().startActivity(intent);
            }
        });
        //待付款
        mineWaitOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderListActivity.class);
                intent.putExtra("index", 1);
                getActivity().startActivity(intent);
            }
        });
        //待发货
        mineFahuoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderListActivity.class);
                intent.putExtra("index", 2);
                getActivity().startActivity(intent);
            }
        });
        //待收货
        mineShouhuoOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), OrderListActivity.class);
                intent.putExtra("index", 3);
                getActivity().startActivity(intent);
            }
        });
        //退款
        mineTuikuanOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund entry opens OrderBackActivity and passes no index extra.
                Intent intent = new Intent(getContext(), OrderBackActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //个人信息
        layoutInfo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The listener sits on the layout_info container rather than on the avatar or name
                // views, so a tap anywhere inside that container opens MyInfoActivity.
                Intent intent = new Intent(getContext(), MyInfoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //健康档案
        mineHealthy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyHealthyInfoActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //好友关系
        mineFriend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyFriendActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //设置
        mineSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MySettingActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //关于治愈呼吸
        mineAbout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyAboutActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //我的消息
        mineMessage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), MyMessageActivity.class);
                getActivity().startActivity(intent);
            }
        });
        //智能检测
        mineMeasure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getContext(), ZhiNengActivity.class);
                getActivity().startActivity(intent);
            }
        });
    }
}
