/*
 * Feeds a RecyclerView with order rows; each row shows the order number, a status label, amounts
 * and a nested list of the order's goods. onBindViewHolder uses the order's status code to pick
 * the status text, the visible action buttons and the amount labels. It also wires both the row
 * and each goods item to open BackResultActivity for that order. The rows live in datas and are
 * changed through addData, loadData and clearData, none of which notifies the RecyclerView, so
 * callers must refresh it themselves.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.activity.BackResultActivity;
import com.fenrimex.team.breathe.bean.OrderList;
import com.fenrimex.team.breathe.view.MyListView;

import java.util.ArrayList;
import java.util.List;

public class OrderBackAdapter extends RecyclerView.Adapter<OrderBackAdapter.ViewHolder> {
    /**
     * After addData this is the caller's own list object, so clearData and loadData then change
     * that list in place.
     */
    private List<OrderList> datas = new ArrayList<OrderList>();
    private Context context;
    private View.OnClickListener listener;

    /**
     * The context builds the intents and starts BackResultActivity; on Android, if it is not an
     * Activity, startActivity without FLAG_ACTIVITY_NEW_TASK fails.
     */
    public OrderBackAdapter(Context context) {
        this.context = context;
    }

    public void addListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView adds the item view itself; the parent is
        // still passed so the layout params of item_back_order apply.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_order, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, final int position) {
        holder.name.setText(SampleApplicationContext.context.getResources().getString(R.string.order_num) + datas.get(position).order_sn);
        // A fresh MyAdapter is set on every bind, so a recycled row never shows the goods of the
        // order it held before.
        holder.listView.setAdapter(new MyAdapter(datas.get(position).goods_list));
        // These price and shipping texts are the defaults; statuses 6, 7 and 8 below overwrite
        // both.
        holder.price.setText("¥" + datas.get(position).order_amount);
        holder.shipFee.setText(context.getResources().getString(R.string.order_hanyunfei) + "¥" + datas.get(position).shipping_fee);
        // Status codes are compared as strings, so a null order_status throws here. For example,
        // status "2" shows contract and sure and hides agree, cancel and delete, while "9" shows
        // contract and delete only. Statuses 6, 7, 8 and any unlisted code set no button
        // visibility, so the buttons keep whatever the inflated or recycled view had.
        if (datas.get(position).order_status.equals("0")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.order_dengpay));
            holder.agree.setVisibility(View.VISIBLE);
            holder.cancel.setVisibility(View.VISIBLE);
            holder.contract.setVisibility(View.VISIBLE);
            holder.sure.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        } else if (datas.get(position).order_status.equals("1")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.order_yipay));
            holder.agree.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.contract.setVisibility(View.VISIBLE);
            holder.sure.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        } else if (datas.get(position).order_status.equals("2")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.order_yipost));
            holder.agree.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.contract.setVisibility(View.VISIBLE);
            holder.sure.setVisibility(View.VISIBLE);
            holder.delete.setVisibility(View.GONE);
        } else if (datas.get(position).order_status.equals("3")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.order_success));
            holder.agree.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.contract.setVisibility(View.VISIBLE);
            holder.sure.setVisibility(View.GONE);
            holder.delete.setVisibility(View.GONE);
        } else if (datas.get(position).order_status.equals("9")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.order_close));
            holder.agree.setVisibility(View.GONE);
            holder.cancel.setVisibility(View.GONE);
            holder.contract.setVisibility(View.VISIBLE);
            holder.sure.setVisibility(View.GONE);
            holder.delete.setVisibility(View.VISIBLE);
        } else if (datas.get(position).order_status.equals("6")) {
            // The price line shows the order amount and the shipping line shows back_money. For
            // example, order_amount 120 and back_money 80 give the two labels followed by ¥120 and
            // ¥80.
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.shouhou_shensuon));
            holder.price.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_jiaoyi) + "¥" + datas.get(position).order_amount);
            holder.shipFee.setText(context.getResources().getString(R.string.tuikuan_money) + "¥" + datas.get(position).back_money);
        } else if (datas.get(position).order_status.equals("7")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_success));
            holder.price.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_jiaoyi) + "¥" + datas.get(position).order_amount);
            holder.shipFee.setText(context.getResources().getString(R.string.tuikuan_money) + "¥" + datas.get(position).back_money);
        } else if (datas.get(position).order_status.equals("8")) {
            holder.status.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_failure));
            holder.price.setText(SampleApplicationContext.context.getResources().getString(R.string.tuikuan_jiaoyi) + "¥" + datas.get(position).order_amount);
            holder.shipFee.setText(context.getResources().getString(R.string.tuikuan_money) + "¥" + datas.get(position).back_money);
        }

        // position is captured as final when the row is bound; if the list changes without a
        // rebind, the click reads whichever order now sits at that index.
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, BackResultActivity.class);
                intent.putExtra("id",datas.get(position).order_id);
                context.startActivity(intent);
            }
        });


        // The goods index is ignored: tapping any goods item opens the same screen as tapping the
        // row, keyed by the parent order's id.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int goodsPosition, long id) {
                Intent intent = new Intent(context, BackResultActivity.class);
                intent.putExtra("id",datas.get(position).order_id);
                context.startActivity(intent);
            }
        });


    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Replaces the row list by reference without copying; the RecyclerView shows the new rows only
     * after it is refreshed.
     */
    public void addData(List<OrderList> goods) {
        datas = goods;
    }

    /**
     * Empties the current list in place; if that list came from addData, the caller's list is
     * emptied too.
     */
    public void clearData() {
        datas.clear();
    }

    /**
     * Appends to the current list, for example 10 rows plus a page of 10 gives 20; a null entity
     * throws.
     */
    public void loadData(List<OrderList> entity) {
        datas.addAll(entity);
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        @Nullable
        @BindView(R.id.name)
        TextView name;
        @Nullable
        @BindView(R.id.status)
        TextView status;
        @Nullable
        @BindView(R.id.delete_layout)
        LinearLayout deleteLayout;
        @Nullable
        @BindView(R.id.listView)
        MyListView listView;
        @Nullable
        @BindView(R.id.number)
        TextView number;
        @Nullable
        @BindView(R.id.price)
        TextView price;
        @Nullable
        @BindView(R.id.ship_fee)
        TextView shipFee;
        @Nullable
        @BindView(R.id.sure)
        Button sure;
        @Nullable
        @BindView(R.id.delete)
        Button delete;
        @Nullable
        @BindView(R.id.contract)
        Button contract;
        @Nullable
        @BindView(R.id.cancel)
        Button cancel;
        @Nullable
        @BindView(R.id.agree)
        Button agree;
        @Nullable
        @BindView(R.id.status_layout)
        LinearLayout statusLayout;
        @Nullable
        @BindView(R.id.layout)
        LinearLayout layout;

        public ViewHolder(View itemView) {
            super(itemView);
            // Fills the fields above through the matching ViewBinding class; the returned Unbinder
            // is discarded, so the views stay bound for the holder's lifetime.
            ButterKnife.bind(this, itemView);
        }
    }


    /**
     * Renders one order's goods inside the row's MyListView; it keeps the list it is given, and a
     * null list makes getCount throw.
     */
    private class MyAdapter extends BaseAdapter {
        private List<OrderList.Good_list> datas = new ArrayList<OrderList.Good_list>();

        MyAdapter(List<OrderList.Good_list> good_lists) {
            this.datas = good_lists;
        }

        @Override
        public int getCount() {
            return datas.size();
        }

        @Override
        public Object getItem(int position) {
            // getItem always returns null and getItemId always returns 0, so list callbacks get no
            // per-item data; the item click handler above uses only the outer position.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder vr;
            // Views are inflated only when the list has none to recycle. The child views are
            // looked up once and cached in the tag, so later calls skip findViewById.
            if (convertView == null) {
                convertView = View.inflate(context, R.layout.item_li_get_order_item, null);
                vr = new ViewHolder();
                vr.name = (TextView) convertView.findViewById(R.id.name);
                vr.category = (TextView) convertView.findViewById(R.id.category);
                vr.price = (TextView) convertView.findViewById(R.id.money);
                vr.number = (TextView) convertView.findViewById(R.id.count);
                vr.imageView = (ImageView) convertView.findViewById(R.id.img);
                convertView.setTag(vr);
            } else {
                vr = (ViewHolder) convertView.getTag();
            }
            // Shows empty_photo2 if loading fails; using the application context ties the request
            // to the app's lifetime, not to the hosting screen's.
            Glide.with(SampleApplicationContext.context)
                    .load(datas.get(position).goods_img)
                    .error(R.drawable.empty_photo2)
                    .into(vr.imageView);

            vr.price.setText("¥"+datas.get(position).goods_price);
            vr.category.setText(datas.get(position).goods_attribute);
            vr.name.setText(datas.get(position).goods_name);
            // Quantity is shown with a multiplication sign, for example goods_number 3 becomes ×3.
            vr.number.setText("×"+datas.get(position).goods_number);
            return convertView;
        }

        class ViewHolder {
            TextView name;
            TextView category;
            TextView price;
            TextView number;
            ImageView imageView;
        }
    }
}
