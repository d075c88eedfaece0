/*
 * Binds CureList items to item_cure rows for a list, keeping each row's ViewHolder in the row's
 * tag so the four TextViews are looked up once per inflated row. Data arrives through adddatas,
 * which swaps the list reference without notifying, so the caller calls notifyDataSetChanged
 * itself.
 */
package com.fenrimex.team.breathe.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.CureList;

import java.util.ArrayList;
import java.util.List;

/**
 * Medication plan rows for the swipe list: name, spec, frequency and reminder time.
 */
public class CurePlanAdapter extends BaseAdapter {
    private List<CureList> datas = new ArrayList<>();
    private Context context;

    public CurePlanAdapter(Context context) {
        this.context = context;
    }

    /**
     * Keeps the caller's list by reference, so clearing that list empties the rows too; the
     * caller refreshes.
     */
    public void adddatas(List<CureList> list) {
        datas = list;
    }

    @Override
    public int getCount() {
        // A null list counts as zero rows, since adddatas stores whatever it is given, null
        // included.
        return datas == null ? 0 : datas.size();
    }

    @Override
    public Object getItem(int position) {
        return datas.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // Only a newly inflated row needs the findViewById lookups; a recycled row already carries
        // its holder in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = View.inflate(context, R.layout.item_cure, null);
            holder.name = (TextView) convertView.findViewById(R.id.cure_name);
            holder.spec = (TextView) convertView.findViewById(R.id.cure_spec);
            holder.feq = (TextView) convertView.findViewById(R.id.cure_feq);
            holder.time = (TextView) convertView.findViewById(R.id.cure_time);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        CureList item = datas.get(position);
        holder.name.setText(item.goods_name);
        holder.spec.setText(item.spec);
        holder.feq.setText(item.frequence);
        // The reminder is not shown bare: item.remind is passed as the format argument of the
        // plan_remind string resource.
        holder.time.setText(context.getString(R.string.plan_remind, item.remind));
        return convertView;
    }

    class ViewHolder {
        TextView name, spec, feq, time;
    }
}
