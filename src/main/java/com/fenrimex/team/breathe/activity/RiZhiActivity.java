/*
 * Shows a daily health log for one day: a symptom grid and a medicine grid of check boxes that can
 * be changed and sent only for today's date. initView builds the date picker that registerListener
 * later hooks up, so initView has to run first. Each date choice refetches that day's lists from
 * the server and rebuilds both adapters. The adapters write the user's ticks straight into the
 * shared sdatas and mdatas lists, and submit reads those lists back to send the checked ids for
 * today.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bigkoo.pickerview.TimePickerView;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.None;
import com.fenrimex.team.breathe.bean.Rizhi;
import com.fenrimex.team.breathe.bean.RizhiDao;
import com.fenrimex.team.breathe.utils.ArrayToString;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.view.MyGridView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

import retrofit2.Response;

public class RiZhiActivity extends BaseActivity {


    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.time)
    TextView time;
    @BindView(R.id.gv_jiankang)
    MyGridView gvJiankang;
    @BindView(R.id.gv_jinji)
    MyGridView gvJinji;
    @BindView(R.id.submit)
    TextView submit;
    /**
     * Two instances of the same inner adapter class, told apart by initType: 1 for symptoms (with
     * the exclusive first entry) and 2 for medicines.
     */
    private RiZhiAddapter symptomAdapter;
    private RiZhiAddapter medicineAdapter;
    private Dialog dialog;
    private TimePickerView pvTime;
    /**
     * Both lists are replaced by the server's lists on every successful load, and the adapters
     * edit the items in place, so submit always reads the grids' current state.
     */
    ArrayList<Rizhi.Symptom> sdatas = new ArrayList<>();
    ArrayList<Rizhi.Symptom> mdatas = new ArrayList<>();
    /**
     * True only while today's date is shown; getView reads it to make the boxes clickable, and
     * changeDay sets the submit button's visibility to match.
     */
    private boolean ischange = true;

    @Override
    protected void getIntentData(Bundle savedInstanceState) {

    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_rizhi);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        commonNorightTitle.setText(getString(R.string.rizhi_title));
        dialog = ProgressDialogHandle.getProgressDialog(this,null);
        time.setText(getTime(new Date()));
        pvTime = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
        pvTime.setCyclic(false);
        Calendar calendar = Calendar.getInstance();
        // Limits the picker to the current calendar year and the year before; later days within
        // this year are rejected in onTimeSelect.
        pvTime.setRange(calendar.get(Calendar.YEAR)-1,calendar.get(Calendar.YEAR));
        pvTime.setCancelable(true);
        pvTime.setTime(new Date());
    }

    @Override
    protected void initData() {
        loadData(new Date());

    }

    public void changeDay(Date date){
        // Compares dates as yyyy-MM-dd strings, so any time on today's date counts as today and
        // the clock time plays no part.
        if(getYearDay(date).equals(getYearDay(new Date()))){
            submit.setVisibility(View.VISIBLE);
            ischange = true;
        }else{
            submit.setVisibility(View.GONE);
            ischange = false;
        }
    }

    /**
     * Shows the progress dialog, asks the server for the given day's log, and on success rebuilds
     * both adapters so their rows are drawn with the current ischange value.
     */
    private void loadData(Date date) {
        if(dialog!=null){
            dialog.show();
        }
        ApiServiceSupport.getInstance().getTaylorAction().ServiceHealth(getYearDay(date)).enqueue(new WrapperCallback<RizhiDao>() {
            @Override
            public void onHttpFailed(String message) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                showFailedToast(message);
            }

            @Override
            public void onSuccess(RizhiDao rizhiDao, Response response) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                // The symptom list must hold at least one entry, since its first item is read
                // straight away to decide whether the exclusive entry is ticked.
                sdatas = rizhiDao.getEntity().symptom;
                mdatas = rizhiDao.getEntity().medicine;

                // Seeds ischoosewu from the server so the adapter's exclusive rule starts from the
                // stored state.
                if(sdatas.get(0).checked == 1){
                    ischoosewu = true;
                }else{
                    ischoosewu = false;
                }
                symptomAdapter = new RiZhiAddapter();
                symptomAdapter.initType(1);
                symptomAdapter.setDatas(sdatas);
                medicineAdapter = new RiZhiAddapter();

                medicineAdapter.setDatas(mdatas);
                medicineAdapter.initType(2);
                gvJiankang.setAdapter(symptomAdapter);
                gvJinji.setAdapter(medicineAdapter);
            }

            @Override
            public void onFailed(String message) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                showFailedToast(message);
            }
        });
    }

    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
        time.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                pvTime.show();
            }
        });
        pvTime.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date) {
                // Rejects any picked moment later than now; otherwise the label, the editable
                // state and the loaded data all switch to the chosen day, in that order, so new
                // adapters see the updated ischange.
                Date curDate=new Date(System.currentTimeMillis());
                if(date.after(curDate)){
                    showFailedToast("选择时间不得超过当天时间");
                }else{
                    time.setText(getTime(date));
                    changeDay(date);
                    loadData(date);
                }

            }
        });
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Collects the ids of items whose checked flag is 1 from each list; an empty
                // selection still results in a call to ensureAction.
                ArrayList<String> zheng = new ArrayList<String>();
                ArrayList<String> yao = new ArrayList<String>();
                for (Rizhi.Symptom symptom : sdatas) {
                    if(symptom.checked == 1){
                        zheng.add(symptom.id);
                    }
                }

                for (Rizhi.Symptom symptom : mdatas) {
                    if(symptom.checked == 1){
                        yao.add(symptom.id);
                    }
                }
                ensureAction(ArrayToString.listToString2(zheng),ArrayToString.listToString2(yao));
            }
        });
    }

    /**
     * Always saves against today's date, which matches the rule that the submit button is visible
     * only when today is shown; on success the screen closes.
     */
    private void ensureAction(String symptom, String medicine) {
        if(dialog!=null){
            dialog.show();
        }
        ApiServiceSupport.getInstance().getTaylorAction().ServiceHupdate(getYearDay(new Date()),symptom,medicine).enqueue(new WrapperCallback<None>() {
            @Override
            public void onHttpFailed(String message) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                showFailedToast(message);
            }

            @Override
            public void onSuccess(None none, Response response) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                showSuccessToast(getString(R.string.advise_sucess));
                finish();
            }

            @Override
            public void onFailed(String message) {
                if(dialog!=null){
                    dialog.dismiss();
                }
                showFailedToast(message);
            }
        });
    }

    public String getTime(Date date) {
        // Builds a month-and-day label such as 03 and 15 joined by the two localized resource
        // strings; a new formatter is made per call.
        SimpleDateFormat format = new SimpleDateFormat("MM"+getString(R.string.report_yue)+"dd"+getString(R.string.report_ri));
        return format.format(date);
    }

    public String getYearDay(Date date) {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
        return format.format(date);
    }

    public class RiZhiAddapter extends BaseAdapter {

        /**
         * Only type 1 gets the exclusive-first-entry handling in getView and in the listener.
         */
        int type = 1;
        public void initType(int type) {
            this.type = type;
        }

        private ArrayList<Rizhi.Symptom> datas;

        public void setDatas(ArrayList<Rizhi.Symptom> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // A null list yields zero rows, so the grid can be attached before data arrives.
            return datas == null ? 0 : datas.size();
        }

        @Override
        public Object getItem(int i) {
            return datas.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The position doubles as the id; rows have no stable key.
            return i;
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {
            Viewholder holder;
            if(view==null){
                holder = new Viewholder();
                view = View.inflate(RiZhiActivity.this,R.layout.item_rizhi,null);
                holder.cbox = ((CheckBox) view.findViewById(R.id.item_cbox));
                view.setTag(holder);
            }else{
                holder = (Viewholder) view.getTag();
            }
            holder.cbox.setText(datas.get(i).name);
            // A recycled box still carries the listener of the item it showed before; it must not
            // hear the setChecked calls below, so the exclusive-entry rule writes its item itself.
            holder.cbox.setOnCheckedChangeListener(null);
            // Read-only days still show the ticks but ignore taps, because the boxes are made
            // neither clickable nor focusable.
            if(ischange){
                holder.cbox.setFocusable(true);
                holder.cbox.setClickable(true);
            }else{
                holder.cbox.setFocusable(false);
                holder.cbox.setClickable(false);
            }
            // In the symptom grid the entry at position 0 excludes all others. Example: ticking
            // position 3 clears ischoosewu and redraws, and position 0 then has its flag set to 0
            // here. Ticking position 0 sets ischoosewu, and every other row's flag is then set to
            // 0 on redraw.
            if(type==1){
                if(ischoosewu){
                    if(i!=0){
                        holder.cbox.setChecked(false);
                        datas.get(i).checked = 0;
                    }else{
                        holder.cbox.setChecked(true);
                    }
                }else{
                    if(i==0){
                        holder.cbox.setChecked(false);
                        datas.get(i).checked = 0;
                    }
                }
            }
            // The item's checked flag, possibly just changed above, decides the box state last, so
            // the view always reflects the data.
            if(datas.get(i).checked == 1){
                holder.cbox.setChecked(true);
            }else{
                holder.cbox.setChecked(false);
            }
            holder.cbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        if(i==0&&type==1){
                            ischoosewu = true;
                        }
                        if(i!=0&&type==1){
                            ischoosewu = false;
                        }
                        datas.get(i).checked = 1;
                    }else{
                        if(i==0&&type==1){
                            ischoosewu = false;
                        }
                        datas.get(i).checked = 0;
                    }
                    // Redraws every row so the exclusive rule in getView can update the other rows
                    // after this change.
                    notifyDataSetChanged();
                }
            });
            return view;
        }
        class Viewholder{
            CheckBox cbox;
        }
    }
    /**
     * Shared between loadData and every symptom row's listener; true means the first symptom entry
     * is the current choice.
     */
    boolean ischoosewu = false;
}
