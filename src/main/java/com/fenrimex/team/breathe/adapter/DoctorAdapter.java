/*
 * Shows Doctor entries as item_doctor rows: a Glide-loaded avatar, the name, department with
 * level, hospital and a joined list of specialties. adData replaces the list and notifies in one
 * call. A tap on a row starts MingYiDetailsActivity with the doctor's id under "doctor_id".
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.activity.MingYiDetailsActivity;
import com.fenrimex.team.breathe.bean.Doctor;

import java.util.ArrayList;
import java.util.List;

/**
 * Doctor rows; a tap opens the doctor's page.
 */
public class DoctorAdapter extends RecyclerView.Adapter<DoctorAdapter.ViewHolder> {
    private List<Doctor> datas = new ArrayList<>();
    private Context context;

    public DoctorAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with the caller's list (kept by reference); null clears them.
     */
    public void adData(List<Doctor> list) {
        // Turning null into an empty list means getItemCount and onBindViewHolder never see null.
        datas = list == null ? new ArrayList<Doctor>() : list;
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_doctor, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        final Doctor item = datas.get(position);
        // Glide shows the tttt mipmap when the avatar load fails.
        Glide.with(context).load(item.avatar).error(R.mipmap.tttt).into(holder.avatar);
        holder.name.setText(item.user_name);
        // Department and level are joined with " | ". For example, "Respiratory" and "Chief" give
        // "Respiratory | Chief". A null field prints as "null" through string concatenation.
        holder.level.setText(item.depart + " | " + item.level);
        holder.hospital.setText(item.hospital);
        holder.good.setText(context.getString(R.string.doctor_good_at,
                item.good_at == null ? "" : TextUtils.join("、", item.good_at)));
        // A new listener on each bind captures this row's item, so a recycled holder opens the
        // doctor it now shows.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(context, MingYiDetailsActivity.class);
                intent.putExtra("doctor_id", item.id);
                context.startActivity(intent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView avatar;
        TextView name, level, hospital, good;

        ViewHolder(View view) {
            super(view);
            avatar = (ImageView) view.findViewById(R.id.doctor_avatar);
            name = (TextView) view.findViewById(R.id.doctor_name);
            level = (TextView) view.findViewById(R.id.doctor_level);
            hospital = (TextView) view.findViewById(R.id.doctor_hospital);
            good = (TextView) view.findViewById(R.id.doctor_good);
        }
    }
}
