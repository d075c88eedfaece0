/*
 * Shows the user's cart in a RecyclerView and lets them tick rows, change quantities, edit a row's
 * color and size in a bottom popup, delete ticked rows, or send ticked rows to
 * EnsureOrderActivity. initView builds the adapter with this activity as its click listener, and
 * initData loads the cart from the server into both the data list and the adapter. The list data
 * holds each row's is_checked flag and goods_number. After each change to them, initPrice
 * recomputes the total and the select-all box from that list. status_flag switches the footer
 * button between ordering (1) and deleting (2), and is_click mutes the select-all listener while
 * code sets the box itself. A FinishEvent posted on the default EventBus closes the screen.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.adapter.ShoppingCarAdapter;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.EditResultDao;
import com.fenrimex.team.breathe.bean.Good;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.ShopCar;
import com.fenrimex.team.breathe.bean.ShopCarDao;
import com.fenrimex.team.breathe.event.FinishEvent;
import com.fenrimex.team.breathe.utils.ArrayToString;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;

import java.io.Serializable;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

/**
 * 购物车
 */

public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener {
    @BindView(R.id.back)
    Button back;
    @BindView(R.id.common_back)
    ImageView commonBack;
    @BindView(R.id.common_title)
    TextView commonTitle;
    @BindView(R.id.common_right)
    TextView commonRight;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.shop_car_cbox_del)
    CheckBox shopCarCboxDel;
    @BindView(R.id.shop_car_tv_del)
    TextView shopCarTvDel;
    @BindView(R.id.shopcar_tv_count)
    TextView shopcarTvCount;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.empty_layout)
    RelativeLayout emptyLayout;
    @BindView(R.id.shop_car_all)
    LinearLayout shopCarAll;
    /**
     * Rows shown by the adapter, indexed by the same positions the adapter reports in clicks;
     * replaced by every successful load and read by the pricing, delete, order and popup code.
     */
    private List<ShopCar> data = new ArrayList<>();//商品数据
    private ShoppingCarAdapter adapter;
    /**
     * Passed to the adapter through setFlag so rows can draw per mode; only the commonRight click
     * changes it.
     */
    private int status_flag = 1;//界面状态1：结算，2删除
    /**
     * While false, the select-all listener ignores check changes, so code can set the box without
     * touching every row; each use sets it false, calls setChecked, then sets it true again.
     */
    private boolean is_click = true;
    /**
     * Rebuilt on each delAction call from the id of every checked row.
     */
    private List<String> cart_id;//删除列表
    private colorAdapter coloradapter;
    private sizeAdapter sizeadapter;
    /**
     * Color and size labels sent by the popup's sure button, joined with a comma: "red" and "XL"
     * are sent as "red,XL".
     */
    private String stringColor = "";
    private String stringSize = "";
    /**
     * Index into the row's inventory list; the color grid, the size adapter and the sure handler
     * all read it.
     */
    private int current_click_color = 0;//当前选中的颜色
    /**
     * Index into the chosen color's size list; sizeAdapter reads this activity field directly to
     * pick the highlighted cell.
     */
    private int current_click_size = 0;//当前选中的尺码
    /**
     * Total of the checked rows, reset to zero at the start of each initPrice call.
     */
    private double price = 0;
    /**
     * Progress dialog shown while a delete or spec edit request is running and dismissed in each
     * of its callbacks.
     */
    Dialog dialog;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_shopping_car);
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        // The loading animation stays visible in loadView until initData gets any response; every
        // callback hides loadView.
        gifImageView.setImageResource(R.mipmap.num15);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerview.setLayoutManager(manager);
        // The adapter starts in mode 1 and reports row clicks to onClick below, which reads the
        // row position from the cb_item_tag tag.
        adapter = new ShoppingCarAdapter(this, status_flag);
        adapter.addListener(this);
        recyclerview.setAdapter(adapter);
        // Paired with the unregister in onDestroy; without it no FinishEvent reaches this
        // activity.
        EventBus.getDefault().register(this);
    }

    @Subscribe
    public void onEventMainThread(FinishEvent finishEvent) {
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void initData() {
        ApiServiceSupport.getInstance().getUserAction().shoppingCar()
                .enqueue(new WrapperCallback<ShopCarDao>() {
                    @Override
                    public void onHttpFailed(String errorMsg) {
                        loadView.setVisibility(View.GONE);
                        showFailedToast(errorMsg);
                    }

                    @Override
                    public void onSuccess(ShopCarDao result, Response response) {
                        loadView.setVisibility(View.GONE);
                        // Replacing data drops any local check marks; the adapter is also given
                        // result.getEntity() so its rows and data stay index-aligned.
                        data = result.getEntity();
                        adapter.addData(result.getEntity());
                        adapter.notifyDataSetChanged();
                        // Shows 0 until the next check change makes initPrice compute a real
                        // total.
                        shopcarTvCount.setText("0");
                    }

                    @Override
                    public void onFailed(String msg) {
                        loadView.setVisibility(View.GONE);
                        showFailedToast(msg);
                    }

                    @Override
                    public void onNoMoreDatas(String msg) {
                        loadView.setVisibility(View.GONE);
                        emptyLayout.setVisibility(View.VISIBLE);
                        // An empty list makes the loops over data in initPrice, delAction and
                        // payAction do nothing.
                        data = new ArrayList<>();
                        adapter.addData(data);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void registerListener() {
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        commonRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Mode 1 to 2: the title shows the gouwuche_wancheng text, the footer total area
                // is hidden and the footer button shows the delete text.
                if (status_flag == 1) {
                    commonRight.setText(SampleApplicationContext.context.getResources().getText(R.string.gouwuche_wancheng));
                    status_flag = 2;
                    adapter.setFlag(status_flag);
                    adapter.notifyDataSetChanged();
                    shopCarAll.setVisibility(View.GONE);
                    shopCarTvDel.setText(SampleApplicationContext.context.getResources().getText(R.string.gouwuche_shanchu));
                } else {
                    commonRight.setText(SampleApplicationContext.context.getResources().getText(R.string.gouwuche_bianji));
                    status_flag = 1;
                    adapter.setFlag(status_flag);
                    adapter.notifyDataSetChanged();
                    shopCarAll.setVisibility(View.VISIBLE);
                    // The count is written as "(0)" because the reload below clears all local
                    // check marks.
                    shopCarTvDel.setText(SampleApplicationContext.context.getResources().getText(R.string.gouwuche_xiadan) + "(0)");
                    // is_click is off here so clearing the box does not walk and uncheck every row
                    // and recompute the price before the reload replaces them anyway.
                    is_click = false;
                    shopCarCboxDel.setChecked(false);
                    is_click = true;
                    initData();
                }
            }
        });
        shopCarCboxDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Sets every row to the box's state. initPrice may then call setChecked(true)
                // again, but CompoundButton only notifies on a real change, so this does not loop.
                if (is_click) {//手动点击全选
                    for (int i = 0; i < data.size(); i++) {
                        data.get(i).is_checked = b;
                    }
                    adapter.notifyDataSetChanged();
                    initPrice();
                }
            }
        });
        shopCarTvDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The same footer button orders in mode 1 and deletes in mode 2.
                if (status_flag == 1) {//跳到下单页，传递商品列表
                    payAction();
                } else {//删除商品
                    delAction();
                }
            }
        });
    }

    //删除商品
    private void delAction() {
        // check always ends equal to cart_id.size(); a zero count only shows a warning and sends
        // nothing.
        cart_id = new ArrayList<>();
        int check = 0;
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).is_checked) {//已选中
                check++;
                cart_id.add(data.get(i).id);
            }
        }
        if (check == 0) {
            showWarningToast("您还未选择要删除的商品!");
        } else {
            if (dialog != null) {
                dialog.show();
            }
            //加入删除
            ApiServiceSupport.getInstance().getUserAction().CartDel(ArrayToString.listToString2(cart_id))
                    .enqueue(new WrapperCallback<None>() {
                        @Override
                        public void onHttpFailed(String errorMsg) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            showFailedToast(errorMsg);
                        }

                        @Override
                        public void onSuccess(None result, Response response) {
                            showSuccessToast("删除成功");
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            initData();
                        }

                        @Override
                        public void onFailed(String msg) {
                            if (dialog != null) {
                                dialog.dismiss();
                            }
                            showFailedToast(msg);
                        }
                    });
        }
    }

    //提交订单
    private void payAction() {
        //向下单界面传递商品信息
        List<Good> goodList = new ArrayList<>();
        // Each checked row becomes a Good, with goods_number turned into a String; unchecked rows
        // are left out.
        for (ShopCar good : data) {
            if (good.is_checked) {//已选中
                goodList.add(new Good(good.goods_id, good.goods_size, good.goods_color, good.goods_name, good.goods_price,
                        String.valueOf(good.goods_number), good.shipping_fee, good.goods_img, good.goods_unit_name));
            }
        }
        if (goodList.size() == 0) {
            showConfusingToast(SampleApplicationContext.context.getString(R.string.check_toast));
        } else {
            Intent to = new Intent(ShoppingCarActivity.this, EnsureOrderActivity.class);
            Bundle bundle = new Bundle();
            // The cast holds because goodList is an ArrayList, which implements Serializable;
            // EnsureOrderActivity reads it under the key "list".
            bundle.putSerializable("list", (Serializable) goodList);
            to.putExtras(bundle);
            startActivity(to);
        }
    }

    @Override
    public void onClick(View v) {
        // Every row view that reports here must carry its position as the cb_item_tag tag; a
        // missing tag would fail when unboxing to int.
        int position = (int) v.getTag(R.id.cb_item_tag);
        switch (v.getId()) {
            // Flips the row's check mark, redraws only that row and recomputes the total and the
            // select-all box.
            case R.id.layout://选中
                if (data.get(position).is_checked) {//已选中
                    data.get(position).is_checked = false;
                    adapter.notifyItemChanged(position);
                    initPrice();
                } else {//未选中
                    data.get(position).is_checked = true;
                    adapter.notifyItemChanged(position);
                    initPrice();
                }
                break;
            case R.id.edit_category_layout://修改规格属性
                showShopPop(position);
                break;
            case R.id.jia://数量+1
                // The count and total change before the request returns. A failing request only
                // shows a toast, and the local count stays raised.
                data.get(position).goods_number++;
                adapter.notifyItemChanged(position);
                initPrice();
                //增加一个
                ApiServiceSupport.getInstance().getUserAction().editNumber(data.get(position).id, "1", "1")
                        .enqueue(new WrapperCallback<None>() {
                            @Override
                            public void onHttpFailed(String errorMsg) {
                                showFailedToast(errorMsg);
                            }

                            @Override
                            public void onSuccess(None result, Response response) {

                            }

                            @Override
                            public void onFailed(String msg) {
                                showFailedToast(msg);
                            }
                        });
                break;
            case R.id.jian://数量-1
                // The count never goes below 1: 3 becomes 2 with a request, while 1 stays 1 and no
                // request is sent.
                if (data.get(position).goods_number > 1) {
                    data.get(position).goods_number--;
                    adapter.notifyItemChanged(position);
                    initPrice();
                    //减少一个
                    ApiServiceSupport.getInstance().getUserAction().editNumber(data.get(position).id, "2", "1")
                            .enqueue(new WrapperCallback<None>() {
                                @Override
                                public void onHttpFailed(String errorMsg) {
                                    showFailedToast(errorMsg);
                                }

                                @Override
                                public void onSuccess(None result, Response response) {

                                }

                                @Override
                                public void onFailed(String msg) {
                                    showFailedToast(msg);
                                }
                            });
                } else {//数量不大于1时保持为1
                    data.get(position).goods_number = 1;
                    adapter.notifyItemChanged(position);
                }
                break;
            default:
                break;
        }
    }

    //计算总价格
    private void initPrice() {
        // Sums goods_price times goods_number over checked rows: "12.5" x 2 and "3" x 1 give 28.0.
        // Each goods_price must parse as a double.
        price = 0;
        shopcarTvCount.setText("0");
        int checkedCount = 0;
        int itemCount = data.size();
        for (int i = 0; i < data.size(); i++) {
            if (data.get(i).is_checked) {
                price += Double.parseDouble(data.get(i).goods_price) * (data.get(i).goods_number);
                checkedCount++;
            }
        }
        // Uses the default locale with at most two decimals rounded up, so 10.001 shows as
        // "10.01". Grouping separators may appear, such as "1,234.5" in a US locale.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setMaximumFractionDigits(2);
        nf.setRoundingMode(RoundingMode.UP);
        shopcarTvCount.setText(nf.format(price) + "");
        // Only mode 1 shows the checked count on the button; in mode 2 it keeps the delete text.
        if (status_flag == 1) {//改变结算按钮上的数量
            shopCarTvDel.setText(SampleApplicationContext.context.getResources().getText(R.string.gouwuche_xiadan) + "(" + checkedCount + ")");
        }
        // The box mirrors whether every row is checked. With an empty cart both counts are 0, so
        // the box is set on. This setChecked is not muted, so a change here runs the listener,
        // which checks all rows (already checked) and recomputes once more without further change.
        if (itemCount == checkedCount) {//如果两个值相等
            shopCarCboxDel.setChecked(true);
        } else {
            // Muting is needed here: without it, unchecking one row would make the listener
            // uncheck every row.
            is_click = false;
            shopCarCboxDel.setChecked(false);
            is_click = true;
        }
    }

    //弹出修改底部弹出页
    private void showShopPop(int position) {
        // Each popup starts on the first color and the first size. The labels sent by "sure"
        // default to their names. If an item has no colors or sizes, stringColor or stringSize
        // keeps the item's own label.
        current_click_color = 0;
        current_click_size = 0;
        stringColor = data.get(position).goods_color;
        stringSize = data.get(position).goods_size;
        if (data.get(position).color.size() > 0) {
            stringColor = data.get(position).color.get(0).attr_name;
        }
        if (data.get(position).size.size() > 0) {
            stringSize = data.get(position).size.get(0).attr_name;
        }
        View view = View.inflate(ShoppingCarActivity.this, R.layout.pop_shop_car, null);
        final GridView pop_color_gv = (GridView) view.findViewById(R.id.pop_color_gv);
        final GridView pop_size_gv = (GridView) view.findViewById(R.id.pop_size_gv);
        final ImageView dismiss = (ImageView) view.findViewById(R.id.dismiss);
        final ImageView jia = (ImageView) view.findViewById(R.id.jia);
        final ImageView jian = (ImageView) view.findViewById(R.id.jian);
        final ImageView good_img = (ImageView) view.findViewById(R.id.good_img);
        final TextView good_price = (TextView) view.findViewById(R.id.good_price);
        final TextView good_in = (TextView) view.findViewById(R.id.good_in);
        final TextView number = (TextView) view.findViewById(R.id.number);
        final TextView sure = (TextView) view.findViewById(R.id.sure);
        LinearLayout layout = (LinearLayout) view.findViewById(R.id.pop_linear);
        ScreenUtils.initScreen(ShoppingCarActivity.this);
        layout.setVisibility(View.GONE);
        final PopupWindow pw = new PopupWindow(view, ScreenUtils.getScreenW(),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        // Dims the activity window to 0.7 alpha while the popup is open; the dismiss listener
        // restores full opacity however the popup closes (close icon, sure, outside touch or
        // back).
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // The background drawable is set together with setOutsideTouchable(true) so a touch
        // outside the popup closes it.
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.pw_anim_style);
        // Anchored to the view with id main, at the bottom, centered horizontally.
        pw.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        //加载图片
        Glide.with(SampleApplicationContext.context).load(data.get(position).goods_img)
                .error(R.mipmap.tttt)
                .into(good_img);
        // The header starts on inventory[0].size[0], matching the indexes reset to 0 above; both
        // lists must be non-empty for it to be filled.
        if (data.get(position).inventory.size() > 0) {
            if (data.get(position).inventory.get(0).size.size() > 0) {
                good_price.setText(data.get(position).goods_unit_name + data.get(position).inventory.get(0).size.get(0).price);//价格默认第一种颜色，第一种尺寸，库存亦同
                good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun) + data.get(position).inventory.get(0).size.get(0).inventory);
            }
        }
        // The grids only get adapters when the item has colors or sizes. The color clicks below
        // refresh the size adapter, so this item gets one even when it has no sizes to show.
        if (data.get(position).color.size() != 0) {//颜色适配器
            // The color grid shows one cell per inventory entry by color_name. A click at index i
            // takes the label from color.get(i) but price and stock from inventory.get(i), so the
            // two lists are read in the same order.
            coloradapter = new colorAdapter(data.get(position).inventory);
            pop_color_gv.setAdapter(coloradapter);
        }
        // Built for color 0, the color selected when the popup opens.
        sizeadapter = new sizeAdapter(data.get(position).inventory, current_click_color);
        if(data.get(position).size.size()!=0) {//尺寸适配器
            pop_size_gv.setAdapter(sizeadapter);
        }
        //点击颜色切换
        pop_color_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // Picking color 2, for example, makes the size grid list inventory[2]'s sizes with
                // the first one selected.
                current_click_color = i;
                current_click_size = 0;//每次点击color表格时重置
                coloradapter.notifyDataSetChanged();
                //同时改变size表格
                sizeadapter.setCurrent_click_colors(current_click_color);
                sizeadapter.notifyDataSetChanged();
                //改变价格值库存
                stringColor = data.get(position).color.get(i).attr_name;
                if (data.get(position).inventory.size() > 0) {
                    if (data.get(position).inventory.get(current_click_color).size.size() > 0) {
                        // Price and stock come from inventory[color][size], when the chosen color
                        // has sizes.
                        stringSize = data.get(position).inventory.get(current_click_color).size.get(current_click_size).size_name;
                        good_price.setText(data.get(position).goods_unit_name + data.get(position).inventory.get(current_click_color).size.get(current_click_size).price);
                        good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun) + data.get(position).inventory.get(current_click_color).size.get(current_click_size).inventory);
                    }
                }
            }
        });
        //点击尺寸切换
        pop_size_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                // The color stays; only the size highlight, the size label and the price and stock
                // from inventory[color][i] change.
                current_click_size = i;
                sizeadapter.setCurrent_click_colors(current_click_color);
                sizeadapter.notifyDataSetChanged();
                //改变价格值库存
                stringSize = data.get(position).size.get(i).attr_name;
                if (data.get(position).inventory.size() > 0) {
                    if (data.get(position).inventory.get(0).size.size() > 0) {
                        good_price.setText(data.get(position).goods_unit_name + data.get(position).inventory.get(current_click_color).size.get(current_click_size).price);
                        good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun) + data.get(position).inventory.get(current_click_color).size.get(current_click_size).inventory);
                    }
                }
            }
        });
        //关闭页面
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pw.dismiss();
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Closes the popup first, so the dismiss listener restores the window alpha before
                // the request starts.
                pw.dismiss();
                //提交信息
                dialog.show();
                ApiServiceSupport.getInstance().getUserAction().editSpec(data.get(position).id, stringColor + "," + stringSize)
                        .enqueue(new WrapperCallback<EditResultDao>() {
                            @Override
                            public void onHttpFailed(String errorMsg) {
                                showFailedToast(errorMsg);
                                dialog.dismiss();
                            }

                            @Override
                            public void onSuccess(EditResultDao result, Response response) {
                                dialog.dismiss();
                                // A non-empty delete_id means the server merged this row into
                                // another: the row whose id equals modify_id gets modify_number as
                                // its count (parsed with Integer.parseInt), and this row is
                                // removed.
                                if (!result.getEntity().delete_id.equals("")) {//删除商品
                                    //修改增加数量
                                    for (ShopCar shopCar : data) {
                                        if (shopCar.id.equals(result.getEntity().modify_id)) {
                                            shopCar.goods_number = Integer.parseInt(result.getEntity().modify_number);
                                            break;
                                        }
                                    }
                                    //删除当前商品
                                    data.remove(position);
                                    adapter.notifyDataSetChanged();
                                } else {//修改成功
                                    // Without a merge, only this row's labels change. The local
                                    // row gets the chosen color, size and price.
                                    data.get(position).goods_color = stringColor;
                                    data.get(position).goods_size = stringSize;
                                    // Price is taken from inventory[color][size] only when that
                                    // color has sizes; otherwise goods_price keeps its old value.
                                    if (data.get(position).inventory.size() > 0 && data.get(position).inventory.get(current_click_color).size.size() > 0)
                                        data.get(position).goods_price = data.get(position).inventory.get(current_click_color).size.get(current_click_size).price;
                                    adapter.notifyItemChanged(position);
                                }
                            }

                            @Override
                            public void onFailed(String msg) {
                                showFailedToast(msg);
                                dialog.dismiss();
                            }
                        });
            }
        });
    }

    /**
     * Cell grid for the popup's colors: one cell per inventory entry, highlighted when its index
     * equals the activity's current_click_color. getItem and getItemId return placeholders because
     * clicks are handled by index only.
     */
    private class colorAdapter extends BaseAdapter {
        private List<ShopCar.Inventory> color = new ArrayList<>();

        public colorAdapter(List<ShopCar.Inventory> color) {
            this.color = color;
        }

        @Override
        public int getCount() {
            return color.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View convertView = View.inflate(ShoppingCarActivity.this, R.layout.item_pop_color, null);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            name.setText(color.get(position).color_name);
            if (current_click_color == position) {
                name.setTextColor(getResources().getColor(R.color.color_white));
                name.setBackground(getResources().getDrawable(R.drawable.btn_select));
            } else {
                name.setTextColor(getResources().getColor(R.color.colorTextBlack));
                name.setBackground(getResources().getDrawable(R.drawable.shape_divide));
            }
            return convertView;
        }
    }

    /**
     * Cell grid for the sizes of one color: it lists inventory[current_click_colors].size, with
     * the cell at the activity's current_click_size highlighted.
     */
    private class sizeAdapter extends BaseAdapter {
        private List<ShopCar.Inventory> inventories = new ArrayList<>();
        private int current_click_colors;

        /**
         * Must be followed by notifyDataSetChanged for the grid to show the new color's sizes.
         */
        public void setCurrent_click_colors(int current_click_colors) {
            this.current_click_colors = current_click_colors;
        }

        public sizeAdapter(List<ShopCar.Inventory> inventory, int current_click_color) {
            this.inventories = inventory;
            this.current_click_colors = current_click_color;
        }

        @Override
        public int getCount() {
            // Needs an inventory entry at current_click_colors; the count is the number of sizes
            // under that color.
            return inventories.get(current_click_colors).size.size();
        }

        @Override
        public Object getItem(int i) {
            return null;
        }

        @Override
        public long getItemId(int i) {
            return 0;
        }

        @Override
        public View getView(int position, View view, ViewGroup viewGroup) {
            View convertView = View.inflate(ShoppingCarActivity.this, R.layout.item_pop_color, null);
            TextView name = (TextView) convertView.findViewById(R.id.name);
            // Shows size_name from the inventory, the same source the color click uses for
            // stringSize.
            name.setText(inventories.get(current_click_colors).size.get(position).size_name);
            if (current_click_size == position) {
                name.setTextColor(getResources().getColor(R.color.color_white));
                name.setBackground(getResources().getDrawable(R.drawable.btn_select));
            } else {
                name.setTextColor(getResources().getColor(R.color.colorTextBlack));
                name.setBackground(getResources().getDrawable(R.drawable.shape_divide));
            }

            return convertView;
        }
    }
}
