/*
 * Shows a three-by-three table of readings from an AddRecord event: each row is one record, and
 * the columns are pef, pef_percent and pefr. The fragment sits in a pager, and the page index it
 * reads from its arguments picks the list: page 0 shows the am records, any other page shows pm.
 * It registers with the default EventBus when its view is built and unregisters when the view is
 * destroyed, so events only reach it while the bound TextViews exist. An empty value, or an empty
 * list, is shown as "---".
 */
package com.fenrimex.team.breathe.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.bean.AddRecord;
import com.ogaclejapan.smarttablayout.utils.v4.FragmentPagerItem;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class CheckListFragment extends Fragment {

    /**
     * Page index in the pager; 0 selects the am list and anything else selects pm. It stays 0
     * until onCreateView reads it from the arguments.
     */
    private int position=0;

    /**
     * The views are named by row and column: first, two and three are records 0, 1 and 2; suffix 1
     * is pef, 2 is pef_percent and 3 is pefr.
     */
    @BindView(R.id.first1)
    TextView first1;

    @BindView(R.id.two1)
    TextView two1;
    @BindView(R.id.three1)
    TextView three1;

    @BindView(R.id.first2)
    TextView first2;

    @BindView(R.id.two2)
    TextView two2;

    @BindView(R.id.three2)
    TextView three2;
    @BindView(R.id.first3)
    TextView first3;

    @BindView(R.id.two3)
    TextView two3;

    @BindView(R.id.three3)
    TextView three3;


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.frag_checklist,null);
        // Binding must come before registering on the bus, because an event delivered after
        // register writes straight into these fields.
        ButterKnife.bind(this,view);
        //获取当前fragment在viewpager中的下标
        position = FragmentPagerItem.getPosition(getArguments());
        // Registration here is paired with the unregister in onDestroyView.
        EventBus.getDefault().register(this);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After this no event reaches the fragment while its views are gone; a rebuilt view
        // registers again in onCreateView.
        EventBus.getDefault().unregister(this);
    }

    /**
     * No threadMode is given, so EventBus calls this on the thread that posted the event, whatever
     * the method is named; the setText calls rely on AddRecord being posted from the main thread.
     * Both lists are read, but only one is shown.
     */
    @Subscribe
    public void onEventMainThread(AddRecord addRecord) {
        ArrayList<AddRecord.recordList> am = addRecord.am;
        ArrayList<AddRecord.recordList> pm = addRecord.pm;

        // Page 0 shows the am list. A non-empty list is read at indices 0, 1 and 2, so it must
        // hold at least three records. Example: pef "420" and pef_percent "85" in record 0 show as
        // "420" and "85%".
        if (position==0){
            if (am.size()!=0){
                if (am.get(0).pef.equals("")){
                    first1.setText("---");
                }else {
                    first1.setText(am.get(0).pef);
                }
                if (am.get(0).pef_percent.equals("")){
                    first2.setText("---");
                }else {
                    first2.setText(am.get(0).pef_percent+"%");
                }
                if (am.get(1).pef.equals("")){
                    two1.setText("---");
                }else {
                    two1.setText(am.get(1).pef);
                }
                if (am.get(1).pef_percent.equals("")){
                    two2.setText("---");
                }else {
                    two2.setText(am.get(1).pef_percent+"%");
                }
                if (am.get(2).pef.equals("")){
                    three1.setText("---");
                }else {
                    three1.setText(am.get(2).pef);
                }
                if (am.get(2).pef_percent.equals("")){
                    three2.setText("---");
                }else {
                    three2.setText(am.get(2).pef_percent+"%");
                }
                // The am page has no third column, so its pefr cells are set to "---" here, which
                // also clears values left by an earlier pm event.
                first3.setText("---");
                two3.setText("---");
                three3.setText("---");

            }else {
                // An empty am list resets all nine cells, so values from an earlier event don't
                // stay on screen.
                first1.setText("---");
                two1.setText("---");
                three1.setText("---");
                first2.setText("---");
                two2.setText("---");
                three2.setText("---");
                first3.setText("---");
                two3.setText("---");
                three3.setText("---");
            }
        }else if (pm.size()!=0){
            if (pm.get(0).pef.equals("")){
                first1.setText("---");
            }else {
                first1.setText(pm.get(0).pef);
            }
            if (pm.get(0).pef_percent.equals("")){
                first2.setText("---");
            }else {
                first2.setText(pm.get(0).pef_percent+"%");
            }
            if (pm.get(0).pefr.equals("")){
                first3.setText("---");
            }else {
                first3.setText(pm.get(0).pefr+"%");
            }
            if (pm.get(1).pef.equals("")){
                two1.setText("---");
            }else {
                two1.setText(pm.get(1).pef);
            }
            if (pm.get(1).pef_percent.equals("")){
                two2.setText("---");
            }else {
                two2.setText(pm.get(1).pef_percent+"%");
            }
            if (pm.get(1).pefr.equals("")){
                two3.setText("---");
            }else {
                two3.setText(pm.get(1).pefr+"%");
            }
            if (pm.get(2).pef.equals("")){
                three1.setText("---");
            }else {
                three1.setText(pm.get(2).pef);
            }
            if (pm.get(2).pef_percent.equals("")){
                three2.setText("---");
            }else {
                three2.setText(pm.get(2).pef_percent+"%");
            }
            if (pm.get(2).pefr.equals("")){
                three3.setText("---");
            }else {
                three3.setText(pm.get(2).pefr+"%");
            }
        }else {
            // An empty pm list resets all nine cells to "---".
            first1.setText("---");
            two1.setText("---");
            three1.setText("---");
            first2.setText("---");
            two2.setText("---");
            three2.setText("---");
            first3.setText("---");
            two3.setText("---");
            three3.setText("---");
        }
    }
}
