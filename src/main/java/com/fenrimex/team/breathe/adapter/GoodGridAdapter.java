/*
 * Shows goods in a RecyclerView grid of item_good_gird rows, each with a name, a unit-and-price
 * text and an image loaded by Glide. Tapping a row starts GoodDetailActivity with the good's id as
 * the "id" extra. The list is set or changed through addData, clearData and loadData, none of
 * which notifies the adapter, so the caller has to refresh the view afterwards.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.activity.GoodDetailActivity;
import com.fenrimex.team.breathe.bean.GoodList;

import java.util.ArrayList;
import java.util.List;

public class GoodGridAdapter extends RecyclerView.Adapter<GoodGridAdapter.ViewHolder> {
    private List<GoodList.Good> datas = new ArrayList<>();
    private Context context;

    public GoodGridAdapter(Context context) {
        this.context = context;
    }

    @Override
    public GoodGridAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_gird, parent, false);
        return new GoodGridAdapter.ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(GoodGridAdapter.ViewHolder holder, final int position) {
        if (datas.get(position) != null) {
            holder.name.setText(datas.get(position).goods_name);
        } else {
            holder.name.setText("null");
        }
        // The unit name and price are joined with no separator, e.g. unit name kg and price 5
        // display as kg5.
        holder.unit.setText(datas.get(position).goods_unit_name + datas.get(position).price);
        // The tttt image is shown when the goods image fails to load.
        Glide.with(SampleApplicationContext.context).load(datas.get(position).goods_img).error(R.mipmap.tttt).into(holder.img);
        holder.layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodDetailActivity.class);
                // datas is read when the row is clicked, not when it is bound, so this uses
                // whatever list the adapter holds at that moment.
                intent.putExtra("id", datas.get(position).id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        @Nullable
        @BindView(R.id.all_item)
        LinearLayout layout;
        @Nullable
        @BindView(R.id.name)
        TextView name;
        @Nullable
        @BindView(R.id.img)
        ImageView img;
        @Nullable
        @BindView(R.id.unit)
        TextView unit;


        public ViewHolder(View itemView) {
            super(itemView);
            ButterKnife.bind(this, itemView);
        }
    }

    /**
     * Keeps the given list object itself, so clearData and loadData then change that same list.
     */
    public void addData(List<GoodList.Good> s) {
        datas = s;

    }

    public void clearData() {
        datas.clear();
    }

    /**
     * Appends to the current list, so a new page of results adds to what is shown once the adapter
     * is notified.
     */
    public void loadData(List<GoodList.Good> s) {
        datas.addAll(s);
    }
}
