/*
 * Lists Kepu.KepuList articles with title, description and creation time. A tap on a row opens
 * KepuWebDetailsActivity with the article's id under "id". adData swaps in the caller's ArrayList
 * and notifies at once, so the RecyclerView redraws without a further call.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.activity.KepuWebDetailsActivity;
import com.fenrimex.team.breathe.bean.Kepu;

import java.util.ArrayList;

/**
 * Article rows; a tap opens the article page.
 */
public class KepuAdapter extends RecyclerView.Adapter<KepuAdapter.ViewHolder> {
    private ArrayList<Kepu.KepuList> datas = new ArrayList<>();
    private Context context;

    public KepuAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with the caller's list (kept by reference).
     */
    public void adData(ArrayList<Kepu.KepuList> list) {
        // Null becomes an empty list, keeping datas non-null for getItemCount. A non-null list is
        // shared, so any later change the caller makes to it shows only after another notify.
        datas = list == null ? new ArrayList<Kepu.KepuList>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_kepu, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Kepu.KepuList item = datas.get(position);
        holder.title.setText(item.title);
        holder.desc.setText(item.description);
        // created_at is shown as the raw text received; no date formatting happens here.
        holder.time.setText(item.created_at);
        // A fresh listener on each bind captures the item shown now, so recycled rows open the
        // right article.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, KepuWebDetailsActivity.class);
                intent.putExtra("id", item.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, desc, time;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.kepu_title);
            desc = (TextView) view.findViewById(R.id.kepu_desc);
            time = (TextView) view.findViewById(R.id.kepu_time);
        }
    }
}
