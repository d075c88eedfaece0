/*
 * Draws ShopCar cart lines from the list given to addData, which is kept by reference and not
 * notified here. Each line shows its checked state, name, colour-and-size spec, price and quantity
 * exactly as stored in the item, so the shared listener must update the items and ask for a
 * redraw. setFlag only stores the mode; rows change on their next bind.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.ShopCar;

import java.util.ArrayList;
import java.util.List;

/**
 * Cart lines. The row (select), its spec area and its +/- buttons report to one listener with the
 * row position under cb_item_tag. Flag 1 is settle mode; flag 2 (delete mode) hides +/-.
 */
public class ShoppingCarAdapter extends RecyclerView.Adapter<ShoppingCarAdapter.ViewHolder> {
    private List<ShopCar> datas = new ArrayList<>();
    private Context context;
    private int flag;
    private View.OnClickListener listener;

    public ShoppingCarAdapter(Context context, int flag) {
        this.context = context;
        this.flag = flag;
    }

    public void addListener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void addData(List<ShopCar> s) {
        datas = s;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_shop_car, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShopCar item = datas.get(position);
        // setChecked runs on every bind so a recycled row never keeps another item's tick; the
        // checkbox itself gets no listener here.
        holder.check.setChecked(item.is_checked);
        holder.name.setText(item.goods_name);
        // car_spec is a format string that takes the colour first, then the size.
        holder.spec.setText(context.getString(R.string.car_spec, item.goods_color, item.goods_size));
        // The unit name is prefixed to the price, so "¥" and "25.00" give "¥25.00".
        holder.price.setText(item.goods_unit_name + item.goods_price);
        holder.number.setText(String.valueOf(item.goods_number));
        Glide.with(context).load(item.goods_img).error(R.mipmap.tttt).into(holder.img);
        // Any flag other than 1 hides the +/- buttons with INVISIBLE, which keeps their space so
        // the row layout does not shift between modes.
        holder.jia.setVisibility(flag == 1 ? View.VISIBLE : View.INVISIBLE);
        holder.jian.setVisibility(flag == 1 ? View.VISIBLE : View.INVISIBLE);
        for (View v : new View[]{holder.itemView, holder.edit, holder.jia, holder.jian}) {
            // The tag is the adapter position at bind time, and the listener reads it back to find
            // the ShopCar. After rows are added or removed, the caller must notify so the tags are
            // bound again.
            v.setTag(R.id.cb_item_tag, position);
            v.setOnClickListener(listener);
        }
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        CheckBox check;
        ImageView img;
        TextView name, spec, price, number;
        View edit, jia, jian;

        public ViewHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.car_check);
            img = (ImageView) itemView.findViewById(R.id.car_img);
            name = (TextView) itemView.findViewById(R.id.car_name);
            spec = (TextView) itemView.findViewById(R.id.car_spec);
            price = (TextView) itemView.findViewById(R.id.car_price);
            number = (TextView) itemView.findViewById(R.id.car_number);
            edit = itemView.findViewById(R.id.edit_category_layout);
            jia = itemView.findViewById(R.id.jia);
            jian = itemView.findViewById(R.id.jian);
        }
    }
}
