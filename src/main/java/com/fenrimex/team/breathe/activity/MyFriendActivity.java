/*
 * Shows the user's friends in a pull-to-refresh list where each row swipes to show a delete
 * button, alongside the user's own invite code from shared preferences. initData fetches the list
 * and stores the entity in datas. It runs on every resume, on pull-to-refresh, and after a delete
 * or add succeeds. Row taps and deletes look up entries in datas.list by list position, so they
 * rely on the adapter rows following that list's order. The right-hand button opens a dimmed popup
 * where an invite code is typed and sent to addFriend.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.annotation.Nullable;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.bingoogolapple.refreshlayout.BGANormalRefreshViewHolder;
import cn.bingoogolapple.refreshlayout.BGARefreshLayout;

import com.baoyz.swipemenulistview.SwipeMenu;
import com.baoyz.swipemenulistview.SwipeMenuCreator;
import com.baoyz.swipemenulistview.SwipeMenuItem;
import com.baoyz.swipemenulistview.SwipeMenuListView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.adapter.FriendAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.FriendList;
import com.fenrimex.team.breathe.bean.FriendListDao;
import com.fenrimex.team.breathe.bean.None;

import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Response;

public class MyFriendActivity extends BaseActivity implements BGARefreshLayout.BGARefreshLayoutDelegate, View.OnClickListener {
    @BindView(R.id.recycleView)
    SwipeMenuListView recyclerView;
    /**
     * Set in initView and used by hideSoftKeyboard, so the popup's keyboard handling assumes
     * initView has already run.
     */
    private InputMethodManager inputMethodManager;
    @BindView(R.id.code)
    TextView code;
    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.right)
    TextView right;
    @BindView(R.id.layout_invite)
    LinearLayout layoutInvite;
    @BindView(R.id.BGARefreshLayout)
    BGARefreshLayout bgaRefreshLayout;
    private FriendAdapter adapter;
    /**
     * Holds the latest friend list entity, replaced on each successful load; the row click and
     * delete handlers index into its list.
     */
    private FriendList datas;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_my_friend);
        ButterKnife.bind(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reloading on every resume keeps the list current after returning from the week report or
        // invite screens.
        initData();
    }

    @Override
    protected void initView() {
        inputMethodManager = (InputMethodManager) MyFriendActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The false argument turns off the load-more footer, which matches
        // onBGARefreshLayoutBeginLoadingMore returning false.
        bgaRefreshLayout.setRefreshViewHolder(new BGANormalRefreshViewHolder(this, false));
        bgaRefreshLayout.setDelegate(this);
        // Shows "" if no invite code has been stored yet.
        code.setText(PreferenceManager.getDefaultSharedPreferences(SampleApplicationContext.context).getString("invite_code", ""));

        adapter = new FriendAdapter(this);
        adapter.addlistener(this);
        recyclerView.setAdapter(adapter);

//创建 MenuCreator
        SwipeMenuCreator creator = new SwipeMenuCreator() {
            @Override
            public void create(SwipeMenu menu) {
                // Create an item
                SwipeMenuItem deleteItem = new SwipeMenuItem(getApplicationContext());
                // A single red delete item is built for every row; because it is the only item, it
                // is always index 0 in the menu click handler.
                deleteItem.setBackground(new ColorDrawable(Color.rgb(0xF9, 0x3F, 0x25)));
                // Width is given in dp and turned into pixels, e.g. 90 dp at density 2.0 is 180
                // px.
                deleteItem.setWidth(dp2px(90));
                deleteItem.setIcon(R.mipmap.colse);
// Add to menu
                menu.addMenuItem(deleteItem);
            }
        };
        recyclerView.setMenuCreator(creator);
    }

    @Override
    protected void initData() {
        // Every outcome, including an empty result reported via onNoMoreDatas, ends refreshing, so
        // the pull header never stays spinning after a reload.
        ApiServiceSupport.getInstance().getUserAction().friendList().enqueue(
                new WrapperCallback<FriendListDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        bgaRefreshLayout.endRefreshing();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(FriendListDao friendListDao, Response response) {
                        // datas is updated before the adapter, so later row positions resolve
                        // against the same list the adapter is given.
                        datas = friendListDao.getEntity();
                        bgaRefreshLayout.endRefreshing();
                        adapter.adData(friendListDao.getEntity().list);
                        adapter.notifyDataSetChanged();
                    }

                    @Override
                    public void onFailed(String message) {
                        showFailedToast(message);
                        bgaRefreshLayout.endRefreshing();
                    }

                    @Override
                    public void onNoMoreDatas(String message) {
                        showFailedToast(message);
                        bgaRefreshLayout.endRefreshing();
                    }
                }
        );
    }

    @Override
    protected void registerListener() {

        recyclerView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Intent mIntent = new Intent(MyFriendActivity.this, WeekReportActivity.class);
                // The row's user_id is passed under "id"; deleting, by contrast, uses the row's id
                // field.
                mIntent.putExtra("id", datas.list.get(position).user_id);
                startActivity(mIntent);
            }
        });

        recyclerView.setOnMenuItemClickListener(new SwipeMenuListView.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(int position, SwipeMenu menu, int index) {
                // Only index 0 exists, the delete item; returning false lets SwipeMenuListView
                // close the swiped menu after the click.
                switch (index) {
                    case 0:
                        deleteAction(position);
                        break;
                }
                return false;
            }
        });

        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        layoutInvite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(MyFriendActivity.this, SendMessageActivity.class);
                startActivity(intent);
            }
        });

        right.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPop();
            }
        });
    }

    private void deleteAction(int position) {
        // Sends the entry's id field, not user_id, to deleteAlly; on success the whole list is
        // fetched again instead of removing the row locally.
        ApiServiceSupport.getInstance().getUserAction().deleteAlly(datas.list.get(position).id).enqueue(
                new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        initData();
                    }

                    @Override
                    public void onFailed(String message) {
                        showFailedToast(message);
                    }
                }
        );
    }

    /**
     * applyDimension multiplies dp by the display density and the cast drops the fraction, e.g. 90
     * dp at density 2.75 gives 247 px.
     */
    private int dp2px(int dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                dp, getResources().getDisplayMetrics());
    }

    private void showPop() {
        // 一个自定义的布局，作为显示的内容
        View contentView = LayoutInflater.from(this).inflate(
                R.layout.name_pop, null);

        // Sized to its content; the popup is created fresh each time the right-hand button is
        // tapped.
        final PopupWindow popupWindowName = new PopupWindow(contentView,
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindowName.update();
        popupWindowName.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Focus is needed so the EditText inside the popup can take typing and the soft keyboard.
        popupWindowName.setFocusable(true); // 这个很重要

        popupWindowName.setAnimationStyle(R.style.ActionSheetDialogAnimation);

        // Dims the activity window to 60% while the popup is open; onDismiss sets it back to 1.0.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = 0.6f;
        getWindow().setAttributes(lp);

        TextView cancel = (TextView) contentView.findViewById(R.id.cancel_tv);
        TextView submit = (TextView) contentView.findViewById(R.id.right_tv);
        final TextView tv_title = (TextView) contentView.findViewById(R.id.title);
        final EditText code = (EditText) contentView.findViewById(R.id.code);

        code.setHint(SampleApplicationContext.context.getResources().getString(R.string.wodeqinyou_yaoqingmatext));
        tv_title.setText(SampleApplicationContext.context.getResources().getString(R.string.wodeqinyou_yaoqingma));

        // The 500 ms delay gives the popup time to appear before the keyboard is requested.
        // TimerTask runs on a timer thread, not the UI thread, which ends after its one task.
        Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                InputMethodManager inputManager = (InputMethodManager) MyFriendActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                inputManager.showSoftInput(code, InputMethodManager.SHOW_FORCED);
                inputManager.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);
                timer.cancel();
            }
        }, 500);
        /**
         * 显示对话框
         */

        if (!popupWindowName.isShowing()) {
            // The popup is centered in the window.
            popupWindowName.showAtLocation(contentView, Gravity.CENTER, 0, 0);
        }

        // The keyboard is hidden before dismissing, while the field is still attached to a window
        // whose token can be passed.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideSoftKeyboard(code);
                popupWindowName.dismiss();
            }
        });

        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only an exactly empty field is rejected; spaces pass through and are sent as the
                // code.
                if (code.getText().toString().equals("")) {
                    showConfusingToast(SampleApplicationContext.context.getResources().getString(R.string.name_toast));
                } else {
                    // The popup is closed before the request starts, so failures are reported by
                    // toast only, with the popup already gone.
                    hideSoftKeyboard(code);
                    popupWindowName.dismiss();
                    ApiServiceSupport.getInstance().getUserAction().addFriend(
                            code.getText().toString()
                    ).enqueue(
                            new WrapperCallback<None>() {
                                @Override
                                public void onHttpFailed(String message) {
                                    showFailedToast(message);
                                }

                                @Override
                                public void onSuccess(None none, Response response) {
                                    // Shows the server's msg from the response body, then reloads
                                    // so the new friend appears.
                                    showSuccessToast(none.msg);
                                    initData();
                                }

                                @Override
                                public void onFailed(String message) {
                                    showFailedToast(message);
                                }
                            }
                    );


                }
            }
        });

        // Runs on every dismissal, whether from cancel, submit or any other close, so the window
        // alpha is always restored.
        popupWindowName.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                Log.e("dismiss", "dismiss");
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1.0f;
                getWindow().setAttributes(lp);
            }
        });
    }

    /**
     * Hides the keyboard for the window that holds the given field, using the manager set up in
     * initView.
     */
    protected void hideSoftKeyboard(@Nullable EditText code) {

        inputMethodManager.hideSoftInputFromWindow(code.getWindowToken(), 0);
    }

    @Override
    public void onBGARefreshLayoutBeginRefreshing(BGARefreshLayout refreshLayout) {
        // A pull reloads the whole list; the request callbacks end the refresh animation.
        initData();
    }

    @Override
    public boolean onBGARefreshLayoutBeginLoadingMore(BGARefreshLayout refreshLayout) {
        // Returning false means no more pages are requested, because friendList returns the list
        // in a single response.
        return false;
    }

    @Override
    public void onClick(View v) {

    }
}
