/*
 * Fills an AdapterView list of friends, one row per FriendList.Friend, inflated from item_friend.
 * adData replaces the list and refreshes the view. getView reuses recycled rows through a
 * ViewHolder kept as the row's tag, then sets the name, the avatar and an optional relation line.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.Tinker.SampleApplicationContext;
import com.fenrimex.team.breathe.bean.FriendList;
import com.fenrimex.team.breathe.view.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class FriendAdapter extends BaseAdapter {
    //两种item类型
    private static final int TYPE_ITEM = 1;
    private static final int TYPE_BOTTOM = 2;

    /**
     * adData stores the caller's list object itself, so later changes to that list show up
     * whenever rows are redrawn.
     */
    private List<FriendList.Friend> data = new ArrayList<>();
    private View.OnClickListener listener;
    private Context context;

    public FriendAdapter(Context context) {
        this.context = context;
    }

    public void addlistener(View.OnClickListener listener) {
        this.listener = listener;
    }

    public void adData(List<FriendList.Friend> entity) {
        data = entity;
        this.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns null here and 0 from getItemId for every position; getView reads data directly
        // by position instead.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a new row is inflated and has its child views looked up; a recycled row brings back
        // its holder from the tag set below.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_friend, null);
            holder.name = (TextView) convertView.findViewById(R.id.name);
            holder.relation = (TextView) convertView.findViewById(R.id.relation);
            holder.layout = (LinearLayout) convertView.findViewById(R.id.layout);
            holder.img = (CircleImageView) convertView.findViewById(R.id.img);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(data.get(position).bm_use_alias);
        // The avatar loads through the application-wide context and falls back to me_userhead when
        // loading fails.
        Glide.with(SampleApplicationContext.context).load(data.get(position).avatar).error(R.mipmap.me_userhead).into(holder.img);
        // A null relation hides the line; otherwise it reads 我是 + alias + 的 + relation, e.g. alias
        // A and relation R give 我是A的R.
        if (data.get(position).relation == null) {
            holder.relation.setVisibility(View.GONE);
        } else {
            // 复用的行可能之前被隐藏
            holder.relation.setVisibility(View.VISIBLE);
            holder.relation.setText("我是" + data.get(position).bm_use_alias + "的" + data.get(position).relation);
        }
        return convertView;
    }

    /**
     * Caches the row's child views so findViewById runs only once per inflated row.
     */
    class ViewHolder {
        TextView name;
        TextView relation;
        LinearLayout layout;
        CircleImageView img;
    }

}
