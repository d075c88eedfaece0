/*
 * Shows MessageList.Message items as item_message rows with title, time and content, and is built
 * for paged loading. adData starts over with a first page and loadData appends further pages; both
 * notify. It copies the incoming items into its own ArrayList, so the caller's list can change
 * without affecting the rows.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.MessageList;

import java.util.ArrayList;
import java.util.List;

/**
 * Message rows: title, time and text.
 */
public class MessageAdapter extends RecyclerView.Adapter<MessageAdapter.ViewHolder> {
    private List<MessageList.Message> datas = new ArrayList<>();
    private Context context;

    public MessageAdapter(Context context) {
        this.context = context;
    }

    /**
     * Replaces the rows with a first page.
     */
    public void adData(List<MessageList.Message> list) {
        // A new ArrayList on each call drops all earlier pages, and a null page leaves zero rows.
        datas = new ArrayList<>();
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    /**
     * Appends a further page.
     */
    public void loadData(List<MessageList.Message> list) {
        // A null page appends nothing but still notifies. For example, 20 rows plus a page of 10
        // give 30 rows.
        if (list != null) {
            datas.addAll(list);
        }
        notifyDataSetChanged();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_message, parent, false));
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        MessageList.Message item = datas.get(position);
        holder.title.setText(item.title);
        holder.time.setText(item.created_at);
        holder.content.setText(item.content);
    }

    @Override
    public int getItemCount() {
        return datas.size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView title, time, content;

        ViewHolder(View view) {
            super(view);
            title = (TextView) view.findViewById(R.id.message_title);
            time = (TextView) view.findViewById(R.id.message_time);
            content = (TextView) view.findViewById(R.id.message_content);
        }
    }
}
