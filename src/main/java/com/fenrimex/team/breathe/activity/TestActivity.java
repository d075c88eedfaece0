/*
 * Runs a questionnaire one question at a time: it loads a Test for question_id from the service,
 * shows the current question's title with its options in a ListView, and moves forward when an
 * option is tapped. Each tapped index is stored on its question as current_click, which the
 * adapter reads to check the matching CheckBox and submitAction reads to add up option scores.
 * current_page is shared by the item listener, the Previous button, changeStatus and the adapter.
 * After submitting, the server's result appears in a centred popup that dims the window and closes
 * the activity when cancelled.
 */
package com.fenrimex.team.breathe.activity;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.Test;
import com.fenrimex.team.breathe.bean.TestDao;
import com.fenrimex.team.breathe.bean.TestResult;
import com.fenrimex.team.breathe.bean.TestResultDao;
import com.fenrimex.team.breathe.utils.ProgressDialogHandle;
import com.fenrimex.team.breathe.utils.ScreenUtils;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;

import retrofit2.Response;

public class TestActivity extends BaseActivity {

    @BindView(R.id.common_noright_back)
    ImageView commonNorightBack;
    @BindView(R.id.common_noright_title)
    TextView commonNorightTitle;
    @BindView(R.id.tv_submit)
    TextView tvSubmit;
    @BindView(R.id.lv)
    ListView lv;
    @BindView(R.id.tv_pre)
    TextView tvPre;
    private TextView tvscore;
    private TextView tvresult;
    private TextView tvper;
    private TextView cancel;
    private CircleImageView civ;
    /**
     * title and question_id are filled from intent extras in getIntentData; title goes to the
     * header and question_id is sent with both the load and the submit requests.
     */
    private String title = "";
    private String question_id = "";
    private Dialog dialog;
    /**
     * Set only when the load succeeds; the list listener, buttons and adapter all read it, so they
     * rely on the load having completed.
     */
    private Test test;
    private GridAdapter adapter;
    private PopupWindow pw;
    /**
     * Index into test.questions of the question on screen; starts at 0, goes up on an option tap
     * and down through tvPre.
     */
    private int current_page = 0;
    @BindView(R.id.tv_title)
    TextView tvTitle;


    @Override
    protected void getIntentData(Bundle savedInstanceState) {
        title = getIntent().getStringExtra("title");
        question_id = getIntent().getStringExtra("question_id");
    }

    @Override
    protected void loadXml() {
        setContentView(R.layout.activity_test);
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this);
        dialog = ProgressDialogHandle.getProgressDialog(this, null);
        commonNorightTitle.setText(title);
        // Submit and Previous start hidden; changeStatus shows them once the page moves.
        tvSubmit.setVisibility(View.GONE);
        tvPre.setVisibility(View.GONE);
    }

    @Override
    protected void initData() {
        loadDatas();
    }

    /**
     * On success the entity is kept and the question at current_page, 0 on first load, is bound to
     * a new adapter; with an empty question list nothing is bound and adapter stays null.
     */
    private void loadDatas() {
        ApiServiceSupport.getInstance().getTaylorAction().ServiceTest(question_id).enqueue(new WrapperCallback<TestDao>() {
            @Override
            public void onHttpFailed(String status) {
                showFailedToast(status);
            }

            @Override
            public void onSuccess(TestDao result, Response response) {
                test = result.getEntity();
                if (result.getEntity().questions.size() != 0) {
                    tvTitle.setText(result.getEntity().questions.get(current_page).title);
                    adapter = new GridAdapter();
                    adapter.setDatas(result.getEntity().questions.get(current_page).options);
                    lv.setAdapter(adapter);
                }
            }

            @Override
            public void onFailed(String error) {
                showFailedToast(error);
            }
        });
    }

    @Override
    protected void registerListener() {
        commonNorightBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TestActivity.this.onBackPressed();
            }
        });
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The tap is saved as the answer for the question being shown before the page
                // changes.
                test.questions.get(current_page).current_click = position;
                // On the last question the page does not advance, so a tap only changes that
                // answer; with 5 questions a tap on page 4 stays on page 4 and changeStatus shows
                // Submit.
                if (current_page != test.questions.size() - 1) {
                    current_page = current_page + 1;
                    //刷新数据到当前页  改变题目
                    adapter.setDatas(test.questions.get(current_page).options);
                    tvTitle.setText(test.questions.get(current_page).title);

                }
                // Needed in both cases: after the options were swapped, and when only
                // current_click changed and the check marks must be redrawn.
                adapter.notifyDataSetChanged();
                changeStatus();

            }
        });

        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitAction();

            }
        });

        tvPre.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // tvPre is visible only when current_page is above 0, per changeStatus, so this
                // step keeps the index at 0 or more; the earlier answer reappears checked because
                // the adapter reads that question's current_click.
                current_page--;
                //刷新数据到当前页
                adapter.setDatas(test.questions.get(current_page).options);
                tvTitle.setText(test.questions.get(current_page).title);
                adapter.notifyDataSetChanged();
                changeStatus();


            }
        });

    }

    /**
     * Adds the score string of the chosen option in every question, e.g. chosen scores "1", "2"
     * and "3" give 6.0, which is sent as "6.0" through score + "".
     */
    private void submitAction() {
        double score = 0;
        for (Test.Question question : test.questions) {
            score += Double.parseDouble(question.options.get(question.current_click).score);
        }
        // The progress dialog opens before the request and is dismissed in each of the three
        // callbacks.
        dialog.show();
        ApiServiceSupport.getInstance().getTaylorAction().ServiceResult(question_id, score + "").enqueue(new WrapperCallback<TestResultDao>() {
            @Override
            public void onHttpFailed(String status) {
                dialog.dismiss();
                showFailedToast(status);
            }

            @Override
            public void onSuccess(TestResultDao result, Response response) {
                dialog.dismiss();
                // The result's total, color and content fill the popup's score, ring colour and
                // explanation text.
                showjieShiPop(result.getEntity().total, result.getEntity().color, result.getEntity().content);
            }

            @Override
            public void onFailed(String error) {
                dialog.dismiss();
                showFailedToast(error);
            }
        });
    }

    /**
     * Submit is visible only on the last page and Previous only off the first; with a single
     * question, Submit shows and Previous stays hidden.
     */
    public void changeStatus() {
        if (current_page == test.questions.size() - 1) {
            tvSubmit.setVisibility(View.VISIBLE);
        } else {
            tvSubmit.setVisibility(View.GONE);
        }
        if (current_page == 0) {
            tvPre.setVisibility(View.GONE);
        } else {
            tvPre.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 显示解释页面
     */
    public void showjieShiPop(String score, String scoreColor, String result) {
        View v = View.inflate(this, R.layout.pop_recordtis, null);
        cancel = (TextView) v.findViewById(R.id.cancel);
        tvscore = (TextView) v.findViewById(R.id.pop_pef);
        tvresult = (TextView) v.findViewById(R.id.pop_result);
        tvper = (TextView) v.findViewById(R.id.pop_per);
        tvper.setVisibility(View.GONE);
        civ = (CircleImageView) v.findViewById(R.id.pop_civ);
        tvresult.setText(result);
        tvscore.setText(score + "分");
        // The fill colour uses the server string as given; Color.parseColor throws
        // IllegalArgumentException for a string it cannot parse.
        civ.setColorFilter(Color.parseColor(scoreColor));
        // Border colour assumes scoreColor has the form "#RRGGBB": its "#" is dropped and "#66" is
        // put in front, giving a partly transparent ring, e.g. "#FF8800" becomes "#66FF8800".
        char[] str = scoreColor.toCharArray();
        StringBuilder sb = new StringBuilder();
        sb.append("#");
        sb.append("66");
        for (int i = 1; i < str.length; i++) {
            sb.append(str[i]);
        }

        civ.setBorderColor(Color.parseColor(sb.toString()));
        ScreenUtils.initScreen(this);
        // The popup is 90% of the screen width, e.g. 972 px on a 1080 px screen, and as tall as
        // its content.
        pw = new PopupWindow(v, ScreenUtils.getScreenW() * 9 / 10, ViewGroup.LayoutParams.WRAP_CONTENT);
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The activity window is dimmed to 0.7 alpha while the popup is open; the dismiss listener
        // sets it back to 1.
        lp.alpha = 0.7f;
        pw.setFocusable(true);
        pw.setBackgroundDrawable(new BitmapDrawable());
        getWindow().setAttributes(lp);
        pw.setAnimationStyle(R.style.pw_anim_style2);
        // Centred on screen and raised by 30 dp.
        pw.showAtLocation(v, Gravity.CENTER, 0, -ScreenUtils.dp2px(30));
        pw.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = getWindow().getAttributes();
                lp.alpha = 1f;
                getWindow().setAttributes(lp);
            }
        });
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dismissing first runs the dismiss listener that restores the window alpha, then
                // the activity finishes.
                pw.dismiss();
                finish();
            }
        });
    }

    /**
     * Lists the options of the question at current_page; setDatas swaps in a question's own list,
     * so callers must call notifyDataSetChanged afterwards.
     */
    public class GridAdapter extends BaseAdapter {
        public ArrayList<Test.Question.Options> datas;

        public void setDatas(ArrayList<Test.Question.Options> datas) {
            this.datas = datas;
        }

        @Override
        public int getCount() {
            // With no list set yet the list shows zero rows.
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
            ViewHolder vh;
            if (convertView == null) {
                vh = new ViewHolder();
                convertView = View.inflate(TestActivity.this, R.layout.item_test, null);
                vh.cbox = (CheckBox) convertView.findViewById(R.id.test_cbox);
                convertView.setTag(vh);
            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Both branches are needed because a reused row keeps its old checked state; a row is
            // checked only when its position equals the current question's current_click.
            if (test.questions.get(current_page).current_click == position) {
                vh.cbox.setChecked(true);
            } else {
                vh.cbox.setChecked(false);
            }
            vh.cbox.setText(datas.get(position).content);
            return convertView;
        }

        /**
         * Kept on each row through setTag so a reused row skips findViewById.
         */
        class ViewHolder {
            CheckBox cbox;
        }
    }

}
