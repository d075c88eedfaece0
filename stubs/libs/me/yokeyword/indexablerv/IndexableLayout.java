// Stand-in for me.yokeyword.indexablerv.IndexableLayout (IndexableRecyclerView, not served here):
// a RecyclerView of the adapter's entities grouped under one title row per first letter (A-Z; names
// not starting with a Latin letter go under "#", last: no pinyin table offline). A tap on a content
// row calls the adapter's OnItemContentClickListener.
package me.yokeyword.indexablerv;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class IndexableLayout extends FrameLayout {
    public static final int MODE_FAST = 0;
    public static final int MODE_ALL_LETTERS = 1;

    private static final int TYPE_TITLE = 0, TYPE_CONTENT = 1;

    private final RecyclerView recyclerView;
    private IndexableAdapter<IndexableEntity> adapter;
    private int compareMode = MODE_FAST;
    /** One entry per row: a title String or the entity's index in adapter.datas. */
    private final List<Object> rows = new ArrayList<>();

    public IndexableLayout(Context context) {
        this(context, null);
    }

    public IndexableLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        addView(recyclerView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemCount() {
                return rows.size();
            }

            @Override
            public int getItemViewType(int position) {
                return rows.get(position) instanceof String ? TYPE_TITLE : TYPE_CONTENT;
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == TYPE_TITLE) return adapter.onCreateTitleViewHolder(parent);
                final RecyclerView.ViewHolder holder = adapter.onCreateContentViewHolder(parent);
                holder.itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int current = holder.getAdapterPosition();
                        if (current == RecyclerView.NO_POSITION || adapter.contentClickListener == null) return;
                        int original = (Integer) rows.get(current);
                        adapter.contentClickListener.onItemClick(v, original, current, adapter.datas.get(original));
                    }
                });
                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Object row = rows.get(position);
                if (row instanceof String) adapter.onBindTitleViewHolder(holder, (String) row);
                else adapter.onBindContentViewHolder(holder, adapter.datas.get((Integer) row));
            }
        });
    }

    @SuppressWarnings("unchecked")
    public <T extends IndexableEntity> void setAdapter(IndexableAdapter<T> adapter) {
        this.adapter = (IndexableAdapter<IndexableEntity>) adapter;
        adapter.observer = new Runnable() {
            @Override
            public void run() {
                rebuild();
            }
        };
        rebuild();
    }

    /** Colour of the letter overlay; this stand-in has no index bar, so nothing shows it. */
    public void setOverlayStyle_MaterialDesign(int color) {
    }

    /** MODE_ALL_LETTERS: within a letter, sort by the whole index text; other modes keep the given order there. */
    public void setCompareMode(int mode) {
        compareMode = mode;
        rebuild();
    }

    private static String letterOf(String field) {
        char c = field == null || field.isEmpty() ? '#' : Character.toUpperCase(field.charAt(0));
        return c >= 'A' && c <= 'Z' ? String.valueOf(c) : "#";
    }

    private void rebuild() {
        rows.clear();
        if (adapter != null) {
            final List<IndexableEntity> datas = adapter.datas;
            List<Integer> order = new ArrayList<>();
            for (int i = 0; i < datas.size(); i++) {
                String field = datas.get(i).getFieldIndexBy();
                // Hands each entity its index text lower-cased as the sort key, where the library
                // hands it the pinyin of the text, so Chinese names all fall under "#" here.
                datas.get(i).setFieldPinyinIndexBy(field == null ? "" : field.toLowerCase());
                order.add(i);
            }
            Collections.sort(order, new Comparator<Integer>() {
                @Override
                public int compare(Integer a, Integer b) {
                    String fa = datas.get(a).getFieldIndexBy(), fb = datas.get(b).getFieldIndexBy();
                    String la = letterOf(fa), lb = letterOf(fb);
                    if (!la.equals(lb)) return la.equals("#") ? 1 : lb.equals("#") ? -1 : la.compareTo(lb);
                    if (compareMode == MODE_ALL_LETTERS && fa != null && fb != null) return fa.compareToIgnoreCase(fb);
                    return 0;
                }
            });
            String last = null;
            for (Integer i : order) {
                String letter = letterOf(datas.get(i).getFieldIndexBy());
                if (!letter.equals(last)) rows.add(last = letter);
                rows.add(i);
            }
        }
        // Every change rebuilds all rows and redraws the whole list; the library's sticky title
        // and header or footer adapters are not imitated.
        recyclerView.getAdapter().notifyDataSetChanged();
    }
}
