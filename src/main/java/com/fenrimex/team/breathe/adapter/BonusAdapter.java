/*
 * Shows coupons in a RecyclerView. Each item is bound into a VH row, and per row type and flag
 * decide whether the action label shows and whether a tap reaches the listener. addListener must
 * run before rows bind, since each bind reads the current listener.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.Bnous;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's coupons: type 0 unused, 1 used. With a flag (the order's goods total) the unused
 * rows can be picked: the row carries its Bnous under cb_item_tag.
 */
public class BonusAdapter extends RecyclerView.Adapter<BonusAdapter.VH> {
    private List<Bnous> datas = new ArrayList<>();
    private Context context;
    private int type;
    private String flag;
    private View.OnClickListener listener;

    public BonusAdapter(Context context, int type, String flag) {
        this.context = context;
        this.type = type;
        this.flag = flag;
    }

    public void addListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<Bnous> s) {
        // Keeps the caller's list object itself rather than a copy, and requests no redraw, so new
        // items appear only once the adapter is notified.
        datas = s;
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(VH holder, int position) {
        holder.bind(context, datas.get(position));
        // Take type 0 with flag "120": the row shows coupon_use and gets the listener. Type 0 with
        // a null flag hides the label, and type 1 shows coupon_used with no tap handling.
        boolean pick = type == 0 && flag != null;
        holder.action.setVisibility(type == 1 || pick ? View.VISIBLE : View.GONE);
        holder.action.setText(type == 1 ? R.string.coupon_used : R.string.coupon_use);
        holder.itemView.setTag(R.id.cb_item_tag, datas.get(position));
        // Listener and clickability are reset on every bind because a recycled holder may come
        // from a pickable row. setClickable runs last because a non-null listener switches
        // clickability on.
        holder.itemView.setOnClickListener(pick ? listener : null);
        holder.itemView.setClickable(pick);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /** One coupon row of item_coupon, shared with CutAdapter. */
    public static class VH extends RecyclerView.ViewHolder {
        TextView money;
        TextView name;
        TextView total;
        TextView time;
        TextView action;

        public VH(View itemView) {
            super(itemView);
            money = (TextView) itemView.findViewById(R.id.coupon_money);
            name = (TextView) itemView.findViewById(R.id.coupon_name);
            total = (TextView) itemView.findViewById(R.id.coupon_total);
            time = (TextView) itemView.findViewById(R.id.coupon_time);
            action = (TextView) itemView.findViewById(R.id.coupon_action);
        }

        void bind(Context context, Bnous item) {
            // The amount is the raw money value with a yen sign in front, and no decimal
            // formatting is applied.
            money.setText("¥" + item.money);
            name.setText(item.name);
            total.setText(context.getString(R.string.coupon_total, item.total));
            time.setText(context.getString(R.string.coupon_time, item.end_time));
        }
    }
}
