/*
 * Lists Bnous coupons in a RecyclerView by reusing BonusAdapter's VH and its bind for the coupon
 * layout, then turning the holder's action view into a claim button. The one listener from
 * addListener handles every claim tap and reads the coupon id back from the cb_item_tag tag.
 * addData only swaps the list reference, so the caller must notify.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.Bnous;

import java.util.ArrayList;
import java.util.List;

/**
 * Coupon centre: the coupons on offer, each with a claim button tagged with the coupon id.
 */
public class CutAdapter extends RecyclerView.Adapter<BonusAdapter.VH> {
    private List<Bnous> datas = new ArrayList<>();
    private Context context;
    private View.OnClickListener listener;

    public CutAdapter(Context context) {
        this.context = context;
    }

    public void addListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<Bnous> s) {
        datas = s;
    }

    @Override
    public BonusAdapter.VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return new BonusAdapter.VH(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_coupon, parent, false));
    }

    @Override
    public void onBindViewHolder(BonusAdapter.VH holder, int position) {
        // bind fills the shared coupon fields first, so the label, visibility, tag and listener
        // set after it override whatever bind gave the action view.
        holder.bind(context, datas.get(position));
        holder.action.setText(R.string.coupon_get);
        holder.action.setVisibility(View.VISIBLE);
        holder.action.setTag(R.id.cb_item_tag, datas.get(position).id);
        holder.action.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }
}
