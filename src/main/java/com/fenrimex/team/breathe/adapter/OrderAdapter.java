/*
 * Turns OrderList orders into item_back_order cards, each nesting a MyListView whose inner
 * GoodsAdapter draws that order's goods. addData keeps the caller's list by reference, and
 * loadData appends into that same list, so a later page also grows the caller's list. Neither
 * method notifies; that is left to the caller. All tags and click wiring are redone on every bind,
 * so a recycled card reports the order it currently shows.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.OrderList;
import com.fenrimex.team.breathe.view.MyListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Orders of one tab of the order list. The row, its goods list and its buttons report to one
 * listener, each carrying its OrderList under cb_item_tag; buttons are shown by order_status.
 */
public class OrderAdapter extends RecyclerView.Adapter<OrderAdapter.ViewHolder> {
    private List<OrderList> datas = new ArrayList<>();
    private Context context;
    private View.OnClickListener listener;

    public OrderAdapter(Context context) {
        this.context = context;
    }

    public void addListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<OrderList> s) {
        datas = s;
    }

    public void loadData(List<OrderList> s) {
        // Appends to the stored list: either the initial empty ArrayList or, after addData, the
        // caller's list, which must then accept addAll. For example, a first page of 10 and then a
        // page of 10 give 20 rows once the caller notifies.
        datas.addAll(s);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_back_order, parent, false));
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        OrderList item = datas.get(position);
        holder.name.setText(context.getString(R.string.order_num) + item.order_sn);
        // Amounts are shown as received with a ¥ prefix, so an order_amount of "58.00" shows
        // "¥58.00".
        holder.price.setText("¥" + item.order_amount);
        holder.shipFee.setText(context.getString(R.string.order_hanyunfei) + "¥" + item.shipping_fee);
        // A new GoodsAdapter on each bind wraps this order's goods_list directly, without copying
        // it.
        holder.listView.setAdapter(new GoodsAdapter(item.goods_list));
        String status = item.order_status;
        // "0" maps to order_dengpay, "1" to order_yipay, "2" to order_yipost and "3" to
        // order_success; every other value, "9" included, maps to order_close.
        int text = status.equals("0") ? R.string.order_dengpay : status.equals("1") ? R.string.order_yipay
                : status.equals("2") ? R.string.order_yipost : status.equals("3") ? R.string.order_success : R.string.order_close;
        holder.status.setText(text);
        // Only "0" shows agree and cancel, only "2" shows sure and only "9" shows delete.
        // Visibility is set on every bind so a recycled card never keeps the previous order's
        // buttons, and GONE removes hidden buttons from the layout.
        holder.agree.setVisibility(status.equals("0") ? View.VISIBLE : View.GONE);
        holder.cancel.setVisibility(status.equals("0") ? View.VISIBLE : View.GONE);
        holder.sure.setVisibility(status.equals("2") ? View.VISIBLE : View.GONE);
        holder.delete.setVisibility(status.equals("9") ? View.VISIBLE : View.GONE);
        holder.contract.setVisibility(View.VISIBLE);
        // Every view, the goods list included, gets the order tag on each bind; the list is
        // skipped only for setOnClickListener.
        for (View v : new View[]{holder.layout, holder.listView, holder.sure, holder.delete, holder.contract, holder.cancel, holder.agree}) {
            v.setTag(R.id.cb_item_tag, item);
            if (v != holder.listView) {
                v.setOnClickListener(listener);
            }
        }
        // An AdapterView takes no click listener; a tap on a goods row reports the list itself.
        holder.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int i, long id) {
                if (listener != null) {
                    // The list view is passed rather than the tapped row so the listener reads the
                    // order tag; which goods row was tapped is not reported.
                    listener.onClick(holder.listView);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name, status, price, shipFee;
        MyListView listView;
        View sure, delete, contract, cancel, agree, layout;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            status = (TextView) itemView.findViewById(R.id.status);
            price = (TextView) itemView.findViewById(R.id.price);
            shipFee = (TextView) itemView.findViewById(R.id.ship_fee);
            listView = (MyListView) itemView.findViewById(R.id.listView);
            sure = itemView.findViewById(R.id.sure);
            delete = itemView.findViewById(R.id.delete);
            contract = itemView.findViewById(R.id.contract);
            cancel = itemView.findViewById(R.id.cancel);
            agree = itemView.findViewById(R.id.agree);
            layout = itemView.findViewById(R.id.layout);
        }
    }

    /**
     * Adapts one order's goods for the nested list. Rows are inflated once and reused as
     * convertView, but since no holder is kept, the fields are looked up with findViewById on
     * every call.
     */
    private class GoodsAdapter extends BaseAdapter {
        private List<OrderList.Good_list> goods;

        GoodsAdapter(List<OrderList.Good_list> goods) {
            this.goods = goods;
        }

        @Override
        public int getCount() {
            return goods.size();
        }

        @Override
        public Object getItem(int position) {
            return goods.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            if (view == null) {
                view = View.inflate(context, R.layout.item_li_get_order_item, null);
            }
            OrderList.Good_list g = goods.get(position);
            ((TextView) view.findViewById(R.id.name)).setText(g.goods_name);
            ((TextView) view.findViewById(R.id.category)).setText(g.goods_attribute);
            ((TextView) view.findViewById(R.id.money)).setText("¥" + g.goods_price);
            ((TextView) view.findViewById(R.id.count)).setText("×" + g.goods_number);
            // empty_photo2 is shown when the goods image fails to load; quantities appear as, for
            // example, "×2" for a goods_number of 2.
            Glide.with(context).load(g.goods_img).error(R.drawable.empty_photo2).into((ImageView) view.findViewById(R.id.img));
            return view;
        }
    }
}
