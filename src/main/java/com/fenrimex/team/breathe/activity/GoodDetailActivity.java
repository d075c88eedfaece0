/*
 * Shows one product's detail screen. It reads a product id from the launching Intent and requests
 * that product's detail from the server. On success it hides the loading view and fills a
 * two-fragment list that a radio group switches between, using each button's tag as the list
 * index. Two bottom buttons open the same popup layout for choosing color, size and quantity: one
 * sends the choice to the add-to-cart request, the other packs it into a Good and opens the order
 * confirmation screen. Selection indices, quantity and the two grid adapters are activity fields
 * that every popup resets and that both adapters read when drawing.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.Good;
import com.fenrimex.team.breathe.bean.GoodDetail;
import com.fenrimex.team.breathe.bean.GoodDetailDao;
import com.fenrimex.team.breathe.bean.LoginDao;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.fragment.GoodDetailFragment;
import com.fenrimex.team.breathe.fragment.GoodMessageFragment;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

/**
 * 商品详情页
 */

public class GoodDetailActivity extends BaseActivity {

    /**
     * Starts bound to the goods radio button and is reassigned on each switch; its tag gives the
     * index of the fragment to hide on the next switch.
     */
    @BindView(R.id.radioButton_good)
    RadioButton lastButton;
    @BindView(R.id.goodsdetails_framelayout)
    FrameLayout goodsdetailsFramelayout;
    @BindView(R.id.common_icon_back)
    ImageView commonIconBack;
    @BindView(R.id.home_layout)
    RelativeLayout homeLayout;
    @BindView(R.id.add_shop_car)
    RelativeLayout addShopCar;
    @BindView(R.id.buy)
    RelativeLayout buy;
    @BindView(R.id.buy_layout)
    LinearLayout buyLayout;
    @BindView(R.id.radioButton_detail)
    RadioButton radioButtonDetail;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.gifImageView)
    GifImageView gifImageView;
    @BindView(R.id.loadView)
    RelativeLayout loadView;
    @BindView(R.id.main)
    LinearLayout main;

    /**
     * Product id from the launching Intent's "id" extra; it is passed to the detail request as is,
     * including null when the extra is absent.
     */
    private String id = null;
    /**
     * Stays null until the detail request succeeds, which is why the cart and buy click handlers
     * check it before opening a popup.
     */
    private GoodDetail data;

    private FragmentManager mManager;//用于管理我们的fragment
    /**
     * Index 0 holds the detail fragment and index 1 the message fragment, matching the radio
     * buttons' tags; it is filled only in the success callback.
     */
    private ArrayList<Fragment> list=new ArrayList<Fragment>();//用来存放fragment类型的集合
    private FragmentTransaction mTrans;
    private colorAdapter coloradapter;
    private sizeAdapter sizeadapter;
    /**
     * Shared by the open popup's listeners and both adapters: the color index picks an entry of
     * data.inventory, and the size index picks from that entry's size list; each popup resets both
     * to 0.
     */
    private int current_click_color=0;
    private int current_click_size=0;
    /**
     * Only the buy popup sets these three, and only where its lists are non-empty; otherwise they
     * keep the value from an earlier popup, null at first.
     */
    private String stringColor;
    private String stringPrice;
    private String stringSize;
    /**
     * Quantity, reset to 1 whenever a popup opens; the minus button never leaves it below 1, but
     * the text watcher sets it to 0 when the count text is empty.
     */
    private int number=1;
    /**
     * Progress dialog shown while the add-to-cart request runs and dismissed in each of that
     * request's callbacks.
     */
    private Dialog dialog;
    private LoginDao loginDao;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        id = getIntent().getStringExtra("id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_good_detail);
        // Binding looks views up in the layout just set, so it must follow setContentView; every
        // @BindView field stays null until then and must not be touched earlier.
        ButterKnife.bind(this);
    }

    @Override
    protected void initView() {
        dialog = ProgressDialogHandle.getProgressDialog(this,null);
        // Checks the goods button to match fragment 0, which onSuccess adds first; the change
        // listener is attached only in onSuccess, so this check switches nothing.
        radioGroup.check(R.id.radioButton_good);
        gifImageView.setImageResource(R.mipmap.num15);
        // The bar is hidden only when the "shop" preference is exactly "0"; an absent preference
        // reads as "1" and keeps it visible.
        if(PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("shop","1").equals("0")){
            buyLayout.setVisibility(View.GONE);
        }else {
            buyLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initData() {
        // Both failure callbacks toast the message, hide the loading view and finish the activity,
        // so a failed load never leaves an empty detail screen open.
        ApiServiceSupport.getInstance()
                .getUserAction()
                .goodDetail(id)
                .enqueue(new WrapperCallback<GoodDetailDao>() {
                    @Override
                    public void onHttpFailed(String message) {
                        showFailedToast(message);
                        loadView.setVisibility(View.GONE);
                        finish();
                    }

                    @Override
                    public void onSuccess(GoodDetailDao goodDetailDao, Response response) {
                        loadView.setVisibility(View.GONE);
                        // Setting data here is what lets the cart and buy buttons open their
                        // popups from now on.
                        data=goodDetailDao.getEntity();
                        Fragment messageFragment = new GoodMessageFragment();
                        GoodDetailFragment detailFragment = new GoodDetailFragment();

                        //将fragment添加到集合中，并赋初值
                        list.add(detailFragment);
                        list.add(messageFragment);
                        // One Bundle is shared by both fragments, so each gets the same detail
                        // object under the key "good".
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("good",data);
                        messageFragment.setArguments(bundle);
                        detailFragment.setArguments(bundle);
                        mManager=getSupportFragmentManager();
                        mTrans=mManager.beginTransaction();
                        // Only fragment 0 is added now, under tag "0"; fragment 1 is added on the
                        // first switch. Each tag is its list index, so findFragmentByTag can find
                        // a fragment again later.
                        mTrans.add(R.id.goodsdetails_framelayout,list.get(0),"0");
                        //我们手动将布局给显示出来
                        mTrans.show(list.get(0));
                        mTrans.commit();
                        // Registered only after the list is filled, because the listener indexes
                        // the list by tag.
                        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                            @Override
                            public void onCheckedChanged(RadioGroup group, int checkedId) {
                                //由于使用了一对多的radiobutton，所以找到对应的RadioButton
                                RadioButton selectRbtn = (RadioButton) findViewById(checkedId);
                                //根据布局的Tag获得对应的下标
                                int index = Integer.parseInt(selectRbtn.getTag().toString());
                                // Both tags must parse as integers within the list. Example: going
                                // from goods (tag 0) to detail (tag 1) the first time, tag "1" is
                                // not found, so list.get(1) is added, shown, and list.get(0)
                                // hidden.
                                int lastIndex = Integer.parseInt(lastButton.getTag().toString());
                                //找到对应tag的fragment，避免重复加载
                                Fragment mFragment = mManager.findFragmentByTag(""+index);
                                // A committed transaction cannot be reused, so each switch begins
                                // a new one.
                                mTrans=mManager.beginTransaction();
                                if(mFragment==null)
                                    mTrans.add(R.id.goodsdetails_framelayout,list.get(index), ""+index);
                                //通过下标将选中的fragment显示出
                                mTrans.show(list.get(index));
                                //将上一个fragment隐藏
                                mTrans.hide(list.get(lastIndex));
                                mTrans.commit();
                                //最后再保存下标，以便做隐藏
                                lastButton=selectRbtn;
                            }
                        });
                    }

                    @Override
                    public void onFailed(String message) {
                        showFailedToast(message);
                        loadView.setVisibility(View.GONE);
                        finish();
                    }
                });
    }

    @Override
    protected void registerListener() {
        commonIconBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        addShopCar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Until the detail has loaded there is nothing to choose from.
                if (data != null)
                    showShopPop(data);
            }
        });
        buy.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (data != null)
                    showBuyPop(data);
            }
        });
    }

    /**
     * Opens the purchase popup. The first color, first size and quantity 1 are preselected, and
     * the first stock entry's price and stock are shown. The activity window is dimmed until the
     * popup closes. Confirming builds a one-item Good list from the chosen strings and starts
     * EnsureOrderActivity with it.
     */
    private void showBuyPop(GoodDetail data) {
        current_click_color=0;
        current_click_size=0;
        number=1;
        // The starting names come from data.color and data.size, which are separate lists from
        // data.inventory, the list that supplies prices.
        if(data.color.size()>0) {
            stringColor = data.color.get(0).attr_name;
        }
        if(data.size.size()>0){
            stringSize=data.size.get(0).attr_name;
        }
        // Only the first stock entry is checked for sizes; both indices are 0 here, so the price
        // read is inventory[0].size[0].
        if(data.inventory.size()>0 && data.inventory.get(0).size.size()>0)
            stringPrice=data.inventory.get(current_click_color).size.get(current_click_size).price;
        View view = View.inflate(this, R.layout.pop_shop_car, null);
        GridView pop_color_gv = (GridView) view.findViewById(R.id.pop_color_gv);
        GridView pop_size_gv = (GridView) view.findViewById(R.id.pop_size_gv);
        ImageView dismiss= (ImageView) view.findViewById(R.id.dismiss);
        ImageView jia= (ImageView) view.findViewById(R.id.jia);
        ImageView jian= (ImageView) view.findViewById(R.id.jian);
        ImageView good_img= (ImageView) view.findViewById(R.id.good_img);
        TextView good_price= (TextView) view.findViewById(R.id.good_price);
        TextView good_in= (TextView) view.findViewById(R.id.good_in);
        TextView tv_number= (TextView) view.findViewById(R.id.number);
        TextView sure= (TextView) view.findViewById(R.id.sure);
        // Runs just before getScreenW is read to size the popup.
        ScreenUtils.initScreen(this);
        tv_number.setText(""+number);
        // The first product image goes into the thumbnail, with tttt as the error image; goods_img
        // must hold at least one entry.
        Glide.with(SampleApplicationContext.context)
                .load(data.goods_img.get(0))
                .error(R.mipmap.tttt)
                .into(good_img);

        if(data.inventory.size()>0){
            if(data.inventory.get(0).size.size()>0){
                // The price is the unit text followed by the price text, e.g. unit "¥" and price
                // "12.00" give "¥12.00"; the stock line is the shangpin_kucun string plus the
                // stock value.
                good_price.setText(data.goods_unit+data.inventory.get(0).size.get(0).price);
                good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun)+data.inventory.get(0).size.get(0).inventory);
            }
        }
        // The popup spans the full screen width and is as tall as its content.
        final PopupWindow pw = new PopupWindow(view, ScreenUtils.getScreenW(), ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        //设置成透明背景颜色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        // Alpha 0.7 dims the whole activity window behind the popup; the dismiss listener sets it
        // back to 1.
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        // An empty background together with outside touches lets a tap outside close the popup,
        // which also runs the dismiss listener.
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.pw_anim_style);
        // Anchored to the root layout, at the bottom and centered horizontally.
        pw.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置消失监听
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                // This restores full opacity however the popup closes: close icon, confirm button
                // or a tap outside.
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });

        // The check is on data.color, but the grid lists one cell per data.inventory entry,
        // labelled with its color_name.
        if(data.color.size()!=0){
            coloradapter = new colorAdapter(data.inventory);
            pop_color_gv.setAdapter(coloradapter);
        }
        // The color clicks refresh the size adapter, so there is one even when the grid has no
        // sizes to show.
        sizeadapter = new sizeAdapter(data.inventory,current_click_color);
        // The size grid gets the adapter only when data.size is non-empty; otherwise it stays
        // empty, though color clicks still update the adapter.
        if(data.size.size()!=0){
            pop_size_gv.setAdapter(sizeadapter);
        }

        pop_color_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Size resets to 0, so the first size of the new color becomes selected; both
                // grids redraw, and the size grid now lists the new color's sizes.
                current_click_color=position;
                current_click_size=0;
                coloradapter.notifyDataSetChanged();
                sizeadapter.setCurrent_click_colors(current_click_color);
                sizeadapter.notifyDataSetChanged();
                // The same position indexes data.color here and data.inventory below, so the two
                // lists are read as parallel.
                stringColor=data.color.get(position).attr_name;
                if(data.inventory.size()>0){
                    if(data.inventory.get(current_click_color).size.size()>0){
                        stringPrice=data.inventory.get(current_click_color).size.get(current_click_size).price;
                        // Here the size name comes from the inventory's size_name, while a size
                        // click takes it from data.size's attr_name.
                        stringSize=data.inventory.get(current_click_color).size.get(current_click_size).size_name;
                        good_price.setText(data.goods_unit+data.inventory.get(current_click_color).size.get(current_click_size).price);
                        good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun)+data.inventory.get(current_click_color).size.get(current_click_size).inventory);
                    }
                }
            }
        });
        pop_size_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Example: with color 1 chosen, tapping size cell 2 shows inventory[1].size[2]'s
                // price and stock. Only the first stock entry's size list is checked before
                // reading.
                current_click_size=position;
                sizeadapter.setCurrent_click_colors(current_click_color);
                sizeadapter.notifyDataSetChanged();
                stringSize=data.size.get(position).attr_name;
                if(data.inventory.size()>0){
                    if(data.inventory.get(0).size.size()>0){
                        stringPrice=data.inventory.get(current_click_color).size.get(current_click_size).price;
                        good_price.setText(data.goods_unit+data.inventory.get(current_click_color).size.get(current_click_size).price);
                        good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun)+data.inventory.get(current_click_color).size.get(current_click_size).inventory);
                    }
                }
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Plus has no upper bound; the watcher below reparses the new text into number.
                number=number+1;
                tv_number.setText(""+number);
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Example: at 1, minus gives 0, which shows the warning and puts the count back to
                // 1.
                number=number-1;
                if(number<=0){
                    showWarningToast("数量不得小于0");
                    number=1;
                    tv_number.setText(""+number);
                }else{
                    tv_number.setText(""+number);
                }
            }
        });
        // This watcher runs on every text change, including the setText calls of the buttons, and
        // keeps number equal to the shown text.
        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text becomes "0", which fires the watcher once more with "0" and sets
                // number to 0; parseInt needs the text to be a plain integer.
                if(s.toString().equals("")){
                    number=0;
                    tv_number.setText("0");
                }else {
                    number = Integer.parseInt(s.toString());
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener, so the window's opacity is back
                // before the next screen starts.
                pw.dismiss();
                List<Good> list = new ArrayList<>();
                // The quantity is taken from the shown text, not from number; color, size and
                // price are the strings held by the latest clicks.
                Good good=new Good(
                        data.id,
                        stringSize,
                        stringColor,
                        data.goods_name,
                        stringPrice,
                        tv_number.getText().toString(),
                        data.shipping_fee,
                        data.goods_img.get(0),
                        data.goods_unit);
                list.add(good);
                Intent intent=new Intent(GoodDetailActivity.this,EnsureOrderActivity.class);
                Bundle bundle=new Bundle();
                // The list is an ArrayList, which is Serializable, so the cast holds;
                // EnsureOrderActivity reads it under the key "list".
                bundle.putSerializable("list", (Serializable) list);
                intent.putExtras(bundle);
                startActivity(intent);
            }
        });

    }

    /**
     * Opens the same popup for adding to the cart. Its clicks update only the indices and the
     * shown price and stock, never the three selection strings. Confirming closes the popup, shows
     * the progress dialog and sends the current indices and quantity through addCarAction.
     */
    private void showShopPop(GoodDetail data) {
        current_click_color=0;
        current_click_size=0;
        number=1;
        View view = View.inflate(this, R.layout.pop_shop_car, null);
        GridView pop_color_gv = (GridView) view.findViewById(R.id.pop_color_gv);
        GridView pop_size_gv = (GridView) view.findViewById(R.id.pop_size_gv);
        ImageView dismiss= (ImageView) view.findViewById(R.id.dismiss);
        ImageView jia= (ImageView) view.findViewById(R.id.jia);
        ImageView jian= (ImageView) view.findViewById(R.id.jian);
        ImageView good_img= (ImageView) view.findViewById(R.id.good_img);
        TextView good_price= (TextView) view.findViewById(R.id.good_price);
        TextView good_in= (TextView) view.findViewById(R.id.good_in);
        TextView tv_number= (TextView) view.findViewById(R.id.number);
        TextView sure= (TextView) view.findViewById(R.id.sure);
        ScreenUtils.initScreen(this);
        tv_number.setText(""+number);
        Glide.with(SampleApplicationContext.context)
                .load(data.goods_img.get(0))
                .error(R.mipmap.tttt)
                .into(good_img);
        if(data.inventory.size()>0){
            if(data.inventory.get(0).size.size()>0){
                good_price.setText(data.goods_unit+data.inventory.get(0).size.get(0).price);
                good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun)+data.inventory.get(0).size.get(0).inventory);
            }
        }
        final PopupWindow pw = new PopupWindow(view, ScreenUtils.getScreenW(), ViewGroup.LayoutParams.WRAP_CONTENT);
        pw.setFocusable(true);
        //设置成透明背景颜色
        WindowManager.LayoutParams params = getWindow().getAttributes();
        params.alpha = 0.7f;
        getWindow().setAttributes(params);
        pw.setBackgroundDrawable(new ColorDrawable());
        pw.setOutsideTouchable(true);
        pw.setAnimationStyle(R.style.pw_anim_style);
        pw.showAtLocation((View) findViewById(R.id.main), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
        //设置消失监听
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams params = getWindow().getAttributes();
                params.alpha = 1f;
                getWindow().setAttributes(params);
            }
        });
        if(data.color.size()!=0){
            coloradapter = new colorAdapter(data.inventory);
            pop_color_gv.setAdapter(coloradapter);
        }
        // The color clicks refresh the size adapter, so there is one even when the grid has no
        // sizes to show.
        sizeadapter = new sizeAdapter(data.inventory,current_click_color);
        if(data.size.size()!=0){
            pop_size_gv.setAdapter(sizeadapter);
        }

        pop_color_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Same as in the buy popup: pick the color, select its first size, redraw both
                // grids and show the matching price and stock.
                current_click_color=position;
                current_click_size=0;
                coloradapter.notifyDataSetChanged();
                sizeadapter.setCurrent_click_colors(current_click_color);
                sizeadapter.notifyDataSetChanged();
                if(data.inventory.size()>0){
                    if(data.inventory.get(current_click_color).size.size()>0){
                        good_price.setText(data.goods_unit+data.inventory.get(current_click_color).size.get(current_click_size).price);
                        good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun)+data.inventory.get(current_click_color).size.get(current_click_size).inventory);
                    }
                }
            }
        });
        pop_size_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Stores the size cell and redraws; the price shown is from the current color's
                // stock entry at that size.
                current_click_size=position;
                sizeadapter.setCurrent_click_colors(current_click_color);
                sizeadapter.notifyDataSetChanged();
                if(data.inventory.size()>0){
                    if(data.inventory.get(0).size.size()>0){
                        good_price.setText(data.goods_unit+data.inventory.get(current_click_color).size.get(current_click_size).price);
                        good_in.setText(SampleApplicationContext.context.getResources().getString(R.string.shangpin_kucun)+data.inventory.get(current_click_color).size.get(current_click_size).inventory);
                    }
                }
            }
        });
        dismiss.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
            }
        });
        jia.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number=number+1;
                tv_number.setText(""+number);
            }
        });
        jian.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                number=number-1;
                if(number<=0){
                    showWarningToast("数量不得小于0");
                    number=1;
                    tv_number.setText(""+number);
                }else{
                    tv_number.setText(""+number);
                }
            }
        });
        tv_number.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().equals("")){
                    number=0;
                    tv_number.setText("0");
                }else {
                    number = Integer.parseInt(s.toString());
                }
            }
        });
        sure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                pw.dismiss();
                // The dialog is shown before the request starts and dismissed in every callback of
                // addCarAction.
                dialog.show();
                addCarAction(data);
            }
        });
    }

    /**
     * Sends one cart addition whose attribute text is the chosen color_name and size_name joined
     * by a comma, e.g. "Red,XL", with number as the quantity. The stock entry at the current color
     * index must have an entry at the current size index.
     */
    private void addCarAction(GoodDetail goods) {
        String attr=goods.inventory.get(current_click_color).color_name+","+goods.inventory.get(current_click_color).size.get(current_click_size).size_name;
        ApiServiceSupport.getInstance()
                .getUserAction()
                .addCar(goods.id,attr,String.valueOf(number))
                .enqueue(new WrapperCallback<None>() {
                    @Override
                    public void onHttpFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }

                    @Override
                    public void onSuccess(None none, Response response) {
                        dialog.dismiss();
                        showSuccessToast("添加到购物车成功");
                    }

                    @Override
                    public void onFailed(String message) {
                        dialog.dismiss();
                        showFailedToast(message);
                    }
                });
    }

    /**
     * Color grid adapter: one cell per stock entry, showing its color_name. The cell at
     * current_click_color gets white text on btn_select and every other cell black text on
     * shape_divide. getItem and getItemId carry no data, so clicks are handled by position alone.
     * Each call inflates a new cell and never reuses convertView.
     */
    private class colorAdapter extends BaseAdapter {

        private List<GoodDetail.Inventory> color = new ArrayList<>();
        public colorAdapter(List<GoodDetail.Inventory> color) {
            this.color=color;
        }
        @Override
        public int getCount() {
            return color.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(GoodDetailActivity.this, R.layout.item_pop_color, null);
            TextView name= (TextView) view.findViewById(R.id.name);
            name.setText(color.get(position).color_name);
            if(current_click_color==position){
                name.setTextColor(getResources().getColor(R.color.color_white));
                name.setBackground(getResources().getDrawable(R.drawable.btn_select));
            }else{
                name.setTextColor(getResources().getColor(R.color.colorTextBlack));
                name.setBackground(getResources().getDrawable(R.drawable.shape_divide));
            }
            return view;
        }
    }

    /**
     * Size grid adapter: lists the sizes of the stock entry at its own color index copy, which
     * setCurrent_click_colors must update before each refresh. The highlight reads the activity's
     * current_click_size, using the same colors as the color grid.
     */
    private class sizeAdapter extends BaseAdapter {

        private List<GoodDetail.Inventory> inventories = new ArrayList<>();
        private int current_click_colors;
        public sizeAdapter(List<GoodDetail.Inventory> inventory, int current_click_color) {
            this.inventories=inventory;
            this.current_click_colors =current_click_color;
        }
        public void setCurrent_click_colors(int current_click_colors) {
            this.current_click_colors = current_click_colors;
        }
        @Override
        public int getCount() {
            // The count is the size-list length of the chosen color's stock entry, so inventory
            // must have an entry at that index whenever the grid asks.
            return inventories.get(current_click_colors).size.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            View view = View.inflate(GoodDetailActivity.this, R.layout.item_pop_color, null);
            TextView name= (TextView) view.findViewById(R.id.name);
            // Labels come from size_name of the chosen color's sizes, not from data.size, so the
            // cells follow whichever color is selected.
            name.setText(inventories.get(current_click_colors).size.get(position).size_name);
            if(current_click_size==position){
                name.setTextColor(getResources().getColor(R.color.color_white));
                name.setBackground(getResources().getDrawable(R.drawable.btn_select));
            }else{
                name.setTextColor(getResources().getColor(R.color.colorTextBlack));
                name.setBackground(getResources().getDrawable(R.drawable.shape_divide));
            }
            return view;
        }
    }



}
