/*
 * Shows a list of shipping addresses in a RecyclerView, each row inflated from item_address and
 * filled from one AddressList entry. Callers set one shared click listener with addlistener and
 * replace the whole list with adData, which refreshes every row. Binding the row marked as default
 * also writes that address to SharePreferenceUtils, so the stored default follows the default row
 * bound last. The shared listener tells rows apart by the position stored as a tag on each
 * clickable view.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.AddressList;
import com.fenrimex.team.breathe.utils.SharePreferenceUtils;

import java.util.ArrayList;
import java.util.List;

public class AddressListAdapter extends RecyclerView.Adapter<AddressListAdapter.VH> {
    // 两种item类型
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BOTTOM = 2;

    /**
     * Starts empty so getItemCount works before adData is called; adData then keeps the caller's
     * list object itself.
     */
    private List<AddressList> data = new ArrayList<>();
    /**
     * Shared by the row, edit, default and delete views of every row; if it is still null when
     * rows bind, those clicks do nothing.
     */
    private View.OnClickListener listener;
    private Context context;

    public AddressListAdapter(Context context) {
        this.context = context;
    }

    public void addlistener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void adData(List<AddressList> entity) {
        data = entity;
        this.notifyDataSetChanged();
    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row uses the same layout, since getItemViewType returns one type for all
        // positions.
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_address, parent, false);
        return new VH(v);
    }

    @Override
    public void onBindViewHolder(VH holder, final int position) {

        // 判断是否是底部获取数据
        if (position < data.size()) {

            holder.name.setText(data.get(position).getConsignee());
            holder.mobile.setText(data.get(position).getMobile());
            // An is_default value of "0" means not default and gets the wx icon; any other value
            // gets yx and also saves this address as the current default. equals is called on the
            // value, so it must not be null.
            if (data.get(position).getIs_default().equals("0")) {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.wx);
//                    设置四周图片的大小
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //将图片放在左边
                holder.mrdz.setCompoundDrawables(drawable, null, null, null);
            } else {
                Drawable drawable = context.getResources().getDrawable(R.mipmap.yx);
//                    设置四周图片的大小
                drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
                //将图片放在左边
                holder.mrdz.setCompoundDrawables(drawable, null, null, null);
                // Each value becomes a string through + "", so a null field is stored as the text
                // "null". These writes run on every bind of the default row, including when it
                // scrolls back into view.
                SharePreferenceUtils.commitString("addressid", data.get(position).getId() + "");
                SharePreferenceUtils.commitString("addressconsignee", data.get(position).getConsignee() + "");
                SharePreferenceUtils.commitString("addressaddress", data.get(position).getAddress() + "");
                SharePreferenceUtils.commitString("addresscity", data.get(position).getCity() + "");
                SharePreferenceUtils.commitString("addressdistrict", data.get(position).getDistrict() + "");
                SharePreferenceUtils.commitString("addressmobile", data.get(position).getMobile() + "");
                SharePreferenceUtils.commitString("addressprovince", data.get(position).getProvince() + "");
            }
            // The parts are joined with no separator, e.g. province P, city C, district D and
            // street S show as PCDS.
            holder.address.setText(data.get(position).getProvince() + data.get(position).getCity() + data.get(position).getDistrict() + data.get(position).getAddress());
        } else if (position == data.size()) {

        }
        // The position stored under cb_item_tag is the adapter position at bind time, which the
        // shared listener reads to find the row.
        holder.layout.setTag(R.id.cb_item_tag, position);
        holder.layout.setOnClickListener(listener);
        holder.edit.setTag(R.id.cb_item_tag, position);
        holder.edit.setOnClickListener(listener);
        holder.mrdz.setTag(R.id.cb_item_tag, position);
        holder.mrdz.setOnClickListener(listener);
        holder.delete.setTag(R.id.cb_item_tag, position);
        holder.delete.setOnClickListener(listener);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    public class VH extends RecyclerView.ViewHolder {
        @Nullable

        @BindView(R.id.name)
        TextView name;
        @Nullable

        @BindView(R.id.layout)
        LinearLayout layout;
        @Nullable

        @BindView(R.id.mobile)
        TextView mobile;
        @Nullable
        @BindView(R.id.address)
        TextView address;
        @Nullable

        @BindView(R.id.edit)
        TextView edit;
        @Nullable
        @BindView(R.id.set_mrdz)
        TextView mrdz;
        @Nullable
        @BindView(R.id.delete)
        TextView delete;
        @Nullable
        @BindView(R.id.add)
        Button add;

        public VH(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }


    @Override
    public int getItemViewType(int position) {
        return TYPE_ITEM;
    }

}
