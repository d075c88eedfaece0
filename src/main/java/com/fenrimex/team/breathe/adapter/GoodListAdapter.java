/*
 * Fills a grid with the Children of a Market category. Each cell shows the child's name and a
 * Glide-loaded image, and a tap starts GoodListActivity with the child's cat_id under "id". The
 * list comes in through addData, which keeps the caller's reference without notifying, so the
 * caller triggers the redraw.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.activity.GoodListActivity;
import com.fenrimex.team.breathe.bean.Market;

import java.util.ArrayList;
import java.util.List;

/**
 * Market grid of one category's sub-categories. Tapping one opens its goods list.
 */
public class GoodListAdapter extends RecyclerView.Adapter<GoodListAdapter.ViewHolder> {
    private List<Market.Children> datas = new ArrayList<>();
    private Context context;

    public GoodListAdapter(Context context) {
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_good_gird, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Market.Children item = datas.get(position);
        holder.name.setText(item.name);
        // Market.Children has no unit to fill the layout's unit field, so that field is hidden
        // with GONE, which also frees its space.
        holder.unit.setVisibility(View.GONE);
        // The tttt mipmap is shown when the image fails to load.
        Glide.with(context).load(item.img).error(R.mipmap.tttt).into(holder.img);
        // The listener is made on each bind so it captures this cell's item; a recycled cell opens
        // the category it now displays.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, GoodListActivity.class);
                // The extra carries the child's cat_id, so GoodListActivity receives a category
                // id.
                intent.putExtra("id", item.cat_id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    /**
     * Keeps the caller's list; the caller notifies.
     */
    public void addData(List<Market.Children> s) {
        datas = s;
    }

    public class ViewHolder extends RecyclerView.ViewHolder {
        TextView name;
        TextView unit;
        ImageView img;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.name);
            unit = (TextView) itemView.findViewById(R.id.unit);
            img = (ImageView) itemView.findViewById(R.id.img);
        }
    }
}
