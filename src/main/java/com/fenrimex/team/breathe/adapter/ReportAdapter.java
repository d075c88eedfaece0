/*
 * Binds ReportList records to item_report rows. adData replaces the list by reference and
 * notifies, turning null into an empty list. Every field is shown as the text received, and each
 * row takes its colour from its own record rather than from any rule held here.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.ReportList;

import java.util.ArrayList;
import java.util.List;

/**
 * PEF record rows: date, time with AM/PM, value and percent of the predicted value in its zone
 * colour.
 */
public class ReportAdapter extends RecyclerView.Adapter<ReportAdapter.ViewHolder> {
    private List<ReportList> datas = new ArrayList<>();
    private Context context;

    public ReportAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows.
     */
    public void adData(List<ReportList> entity) {
        datas = entity == null ? new ArrayList<ReportList>() : entity;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_report, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ReportList item = datas.get(position);
        holder.date.setText(item.date);
        // Period and time are joined by a space, so "AM" and "08:30" give "AM 08:30".
        holder.time.setText(item.period + " " + item.time);
        // The unit is appended directly, so a pef of 350 shows "350L/min".
        holder.pef.setText(item.pef + "L/min");
        // pef_percent "85" and pef_grade "Green" give "85% Green".
        holder.percent.setText(item.pef_percent + "% " + item.pef_grade);
        // pef_color must be text that Color.parseColor accepts, such as "#RRGGBB"; anything else
        // makes it throw IllegalArgumentException and the bind fails.
        holder.percent.setTextColor(Color.parseColor(item.pef_color));
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView date, time, pef, percent;

        ViewHolder(View view) {
            super(view);
            date = (TextView) view.findViewById(R.id.report_date);
            time = (TextView) view.findViewById(R.id.report_time);
            pef = (TextView) view.findViewById(R.id.report_pef);
            percent = (TextView) view.findViewById(R.id.report_percent);
        }
    }
}
