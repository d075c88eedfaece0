/*
 * Shows a seven-day report screen with two PEF line charts, a user header, medicine counts, a grid
 * of health items and an optional test result. Two dates, hou_date (first day) and qian_date (last
 * day), bound an inclusive seven-day window. initTime sets that window to end today, and the left
 * and right arrows shift it by seven days. After each change, refreshChat sends the window and the
 * optional id to the report API, and its success callback fills every view. initChats01 and
 * initChats02 build the charts from the response, and the pef list it stores backs the toast shown
 * when a point in the first chart is tapped.
 */
package com.fenrimex.team.breathe.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.fenrimex.team.breathe.R;
import com.fenrimex.team.breathe.api.ApiServiceSupport;
import com.fenrimex.team.breathe.api.WrapperCallback;
import com.fenrimex.team.breathe.base.BaseActivity;
import com.fenrimex.team.breathe.bean.ReportContent;
import com.fenrimex.team.breathe.bean.ReportContentDao;
import com.fenrimex.team.breathe.view.MyGridView;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import lecho.lib.hellocharts.listener.LineChartOnValueSelectListener;
import lecho.lib.hellocharts.model.Axis;
import lecho.lib.hellocharts.model.AxisValue;
import lecho.lib.hellocharts.model.Line;
import lecho.lib.hellocharts.model.LineChartData;
import lecho.lib.hellocharts.model.PointValue;
import lecho.lib.hellocharts.view.LineChartView;

import lib.homhomlib.design.SlidingLayout;

import pl.droidsonroids.gif.GifImageView;

import retrofit2.Response;

/**
 * Relies on BaseActivity to call getIntentData, loadXml, initView, initData and registerListener.
 * The butterknife fields bound below can be used only after ButterKnife.bind has run.
 */
public class WeekReportActivity extends BaseActivity {
	@BindView(R.id.common_back)
	ImageView commonBack;
	@BindView(R.id.common_title)
	TextView commonTitle;
	@BindView(R.id.chart01)
	LineChartView chart01;
	@BindView(R.id.chart02)
	LineChartView chart02;
	@BindView(R.id.chart03)
	LineChartView chart03;
	@BindView(R.id.age)
	TextView age;
	@BindView(R.id.common_right)
	TextView commonRight;
	@BindView(R.id.name)
	TextView name;
	@BindView(R.id.time)
	TextView time;
	@BindView(R.id.left)
	ImageView left;
	@BindView(R.id.right)
	ImageView right;
	@BindView(R.id.avatar)
	CircleImageView avatar;
	@BindView(R.id.slide)
	SlidingLayout slide;
	@BindView(R.id.tv_kongzhi)
	TextView tvKongzhi;
	@BindView(R.id.tv_jinji)
	TextView tvJinji;
	@BindView(R.id.mgv)
	MyGridView mgv;
	@BindView(R.id.tv_actname)
	TextView tvActname;
	@BindView(R.id.tv_acttime)
	TextView tvActtime;
	@BindView(R.id.tv_actscore)
	TextView tvActscore;
	@BindView(R.id.tv_actcontrol)
	TextView tvActcontrol;
	@BindView(R.id.lin_act)
	LinearLayout linAct;
	@BindView(R.id.layout_user)
	LinearLayout layoutUser;
	@BindView(R.id.loadView)
	RelativeLayout loadView;
	@BindView(R.id.gifImageView)
	GifImageView gifImageView;
	/**
	 * Rebuilt on every successful refresh, so the grid always shows the latest response.
	 */
	GridAdapter gridAdapter;
	@BindView(R.id.edit_right)
	ImageView editRight;
	/**
	 * Read from the launching Intent and may be null. A non-null value shows the edit and WhatsApp
	 * controls and is passed through to the report request and to RelationActivity.
	 */
	private String id;
	/**
	 * qian_date is the last day of the window and hou_date the first, always six days earlier. For
	 * example, a window ending on the 15th starts on the 9th.
	 */
	private Date qian_date, hou_date;
	private LineChartData data01, data02;
	/**
	 * Raw PEF values from the last response, indexed like the points in chart01. It starts empty
	 * so the tap listener can check its size before anything has loaded.
	 */
	private ArrayList<Float> pef = new ArrayList<>();

	@Override
	protected void getIntentData(Bundle savedInstanceState) {
		id = getIntent().getStringExtra("id");
	}

	@Override
	protected void loadXml() {
		setContentView(R.layout.activity_weekreport);
	}

	@Override
	protected void initView() {
		ButterKnife.bind(this);
		commonTitle.setText(getString(R.string.report_title));
		// Both right-hand controls are shown or hidden together, depending on whether an id was
		// passed in.
		if (id != null) {
			editRight.setVisibility(View.VISIBLE);
			layoutUser.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					Intent intent = new Intent(WeekReportActivity.this, RelationActivity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}
			});
			commonRight.setVisibility(View.VISIBLE);
			commonRight.setText("WhatsApp");
		} else {
			editRight.setVisibility(View.GONE);
			commonRight.setVisibility(View.GONE);
		}

		gifImageView.setImageResource(R.mipmap.num15);
	}

	@Override
	protected void initData() {
		// Gives the left arrow focus before any data arrives.
		left.requestFocus();
		left.setFocusableInTouchMode(true);
		// initTime must run first, because refreshChat formats hou_date and qian_date and would
		// fail on null dates.
		initTime();
		refreshChat();
	}

	/**
	 * Returns false for a null or empty name and when the package manager throws
	 * NameNotFoundException. Otherwise it reports whether it got an ApplicationInfo.
	 */
	private static boolean checkApkExist(Context ctx, String packageName) {
		if (packageName == null || "".equals(packageName))
			return false;
		try {
			// The GET_UNINSTALLED_PACKAGES flag also matches packages that are known to the
			// package manager but not installed for the current user.
			ApplicationInfo info = ctx.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
			return info != null;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	/**
	 * Starts the window on today. Because the window already ends today, the right arrow gets the
	 * plain icon and is disabled so it cannot move past today.
	 */
	private void initTime() {
		qian_date = new Date();
		Calendar cal = Calendar.getInstance();
		cal.setTime(qian_date);
		// Subtracting six days, not seven, keeps the window at seven days including today.
		cal.add(Calendar.DAY_OF_MONTH, -6);
		hou_date = cal.getTime();
		time.setText(getTime(hou_date) + "-" + getTime(qian_date));

		right.setImageResource(R.mipmap.right);
		right.setEnabled(false);
	}

	@Override
	protected void registerListener() {
		commonBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
		commonRight.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens WhatsApp's launch intent only when checkApkExist finds the package.
				// Otherwise it shows a warning toast instead.
				if (checkApkExist(WeekReportActivity.this, "com.whatsapp")) {
					Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
					startActivity(launchIntent);
					return;
				} else {
					showWarningToast(getResources().getString(R.string.wahtsapp));
				}
			}
		});
		left.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				// Moves the window back one week: the new last day is the day before the old first
				// day, and the new first day is six days before that. Example: a window from the
				// 9th to the 15th becomes the 2nd to the 8th.
				Calendar calqian = Calendar.getInstance();
				calqian.setTime(hou_date);
				calqian.add(Calendar.DAY_OF_MONTH, -1);
				qian_date = calqian.getTime();

				Calendar cal = Calendar.getInstance();
				cal.setTime(qian_date);
				cal.add(Calendar.DAY_OF_MONTH, -6);
				hou_date = cal.getTime();

				time.setText(getTime(hou_date) + "-" + getTime(qian_date));
				// The dates are compared as formatted month and day text, not as full Date values.
				// Whenever the new last day is not today, the right arrow is highlighted and
				// enabled again.
				if (!getTime(qian_date).equals(getTime(new Date()))) {
					right.setImageResource(R.mipmap.rightlan);
					right.setEnabled(true);
				}
				refreshChat();
			}
		});
		right.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Mirrors the left arrow: the new first day is the day after the old last day, and
				// the new last day is six days later. A window from the 2nd to the 8th becomes the
				// 9th to the 15th.
				Calendar calqian = Calendar.getInstance();
				calqian.setTime(qian_date);
				calqian.add(Calendar.DAY_OF_MONTH, 1);
				hou_date = calqian.getTime();

				Calendar cal = Calendar.getInstance();
				cal.setTime(hou_date);
				cal.add(Calendar.DAY_OF_MONTH, +6);
				qian_date = cal.getTime();

				time.setText(getTime(hou_date) + "-" + getTime(qian_date));

				// The arrow is disabled again once the window's last day prints the same as today.
				// This stops forward paging at the current week.
				if (getTime(qian_date).equals(getTime(new Date()))) {
					right.setImageResource(R.mipmap.right);
					right.setEnabled(false);
				}
				refreshChat();
			}
		});
		chart01.setOnValueTouchListener(new LineChartOnValueSelectListener() {
			@Override
			public void onValueSelected(int lineIndex, int pointIndex, PointValue value) {
				// pointIndex is the tapped point's position in chart01 and is used directly as an
				// index into pef. The size check skips the toast until a response has filled the
				// list.
				if (pef.size() != 0) {
					showSuccessToast2("PEF:" + pef.get(pointIndex));
				}
			}

			@Override
			public void onValueDeselected() {
			}
		});
	}

	public void refreshChat() {
		// The window is sent as yyyy-MM-dd strings, first day then last day, together with id.
		// Every callback path hides loadView.
		ApiServiceSupport.getInstance().getTaylorAction().CheckReport(getTimeYear(hou_date), getTimeYear(qian_date), id).enqueue(new WrapperCallback<ReportContentDao>() {
			@Override
			public void onHttpFailed(String message) {
				loadView.setVisibility(View.GONE);
				showFailedToast(message);
			}

			@Override
			public void onSuccess(ReportContentDao reportContentDao, Response response) {
				// The screen may have been left while the request was out.
				if (isDestroyed())
					return;

				// Both charts are rebuilt before pef is replaced. The tap listener reads pef only
				// when a point is selected.
				initChats01(reportContentDao.getEntity().pefp);
				initChats02(reportContentDao.getEntity().pefr);
				pef = reportContentDao.getEntity().pef;
				ReportContent.User user = reportContentDao.getEntity().user;
				name.setText(user.bm_use_alias);
				age.setText(user.gender_name + "\t\t\t" + user.age + getString(R.string.report_sui) + "\t\t\t" + user.height);
				Glide.with(WeekReportActivity.this).load(user.avatar).error(R.mipmap.tttt).into(avatar);
				// Only the first two medicine entries are read: index 0 fills tvKongzhi and index
				// 1 fills tvJinji, so the list needs at least two entries.
				tvKongzhi.setText(reportContentDao.getEntity().medicine.get(0).count);
				tvJinji.setText(reportContentDao.getEntity().medicine.get(1).count);
				gridAdapter = new GridAdapter();
				gridAdapter.setDatas(reportContentDao.getEntity().health);
				mgv.setAdapter(gridAdapter);

				ReportContent.ActTest test = reportContentDao.getEntity().test;
				// A test with a null id counts as no test, and the whole section is hidden.
				// Otherwise each field is shown and a fixed suffix is appended to the total.
				if (test.id != null) {
					tvActname.setText(test.name);
					tvActcontrol.setText(test.control);
					tvActtime.setText(test.created_at);
					tvActscore.setText(test.total + "分");
					linAct.setVisibility(View.VISIBLE);
				} else {
					linAct.setVisibility(View.GONE);
				}
				loadView.setVisibility(View.GONE);
			}

			@Override
			public void onFailed(String message) {
				showFailedToast(message);
				loadView.setVisibility(View.GONE);
			}
		});
	}

	public String getTime(Date date) {
		// Builds the range label as month and day, each followed by a localized suffix from
		// resources. A new formatter is created on every call.
		SimpleDateFormat sdf = new SimpleDateFormat("MM" + getResources().getString(R.string.report_yue) + "dd" + getResources().getString(R.string.report_ri));
		return sdf.format(date);
	}

	public String getTimeYear(Date date) {
		// An ISO-style date with no time part, used only for the API request.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(date);
	}

	private void initChats01(ArrayList<Float> pefp) {
		ArrayList<String> days = new ArrayList<>();
		// Builds fourteen X labels, an AM and a PM label for each of the seven days starting at
		// hou_date. This layout suggests the data holds two readings per day.
		Date choosedate = hou_date;
		Calendar calqian = Calendar.getInstance();
		calqian.setTime(choosedate);
		days.add(getTimeDay(choosedate) + "AM");
		days.add(getTimeDay(choosedate) + "PM");
		// Six steps after the first day give seven days and fourteen labels.
		for (int i = 1; i < 7; i++) {
			calqian.add(Calendar.DAY_OF_MONTH, 1);
			choosedate = calqian.getTime();
			days.add(getTimeDay(choosedate) + "AM");
			days.add(getTimeDay(choosedate) + "PM");
		}

		// values above the chart's top line are clamped to it
		List<PointValue> values = new ArrayList<>();
		for (int i = 0; i < pefp.size(); i++) {
			if (pefp.get(i) > 130) {
				values.add(new PointValue(i, 130));
			} else {
				values.add(new PointValue(i, pefp.get(i)));
			}
		}
		List<PointValue> values2 = new ArrayList<>();
		// Three flat reference lines at 80, 60 and 130 get the same number of points as the data,
		// so they span exactly the plotted range. If pefp is empty, every line is empty.
		for (int i = 0; i < pefp.size(); i++) {
			values2.add(new PointValue(i, 80));
		}
		List<PointValue> values3 = new ArrayList<>();
		for (int i = 0; i < pefp.size(); i++) {
			values3.add(new PointValue(i, 60));
		}
		List<PointValue> values4 = new ArrayList<>();
		for (int i = 0; i < pefp.size(); i++) {
			values4.add(new PointValue(i, 130));
		}
		Line line = new Line(values).setColor(getResources().getColor(R.color.colorMain)).setCubic(false);
		line.setStrokeWidth(1);
		line.setPointRadius(3);
		line.setPointColor(getResources().getColor(R.color.colorMain));
		line.setHasLabelsOnlyForSelected(true);
		List<Line> lines = new ArrayList<>();
		lines.add(line);

		Line line2 = new Line(values2).setColor(getResources().getColor(R.color.jinggao22)).setCubic(false);
		line2.setFilled(false);
		line2.setStrokeWidth(1);
		line2.setHasPoints(false);
		lines.add(line2);

		Line line3 = new Line(values3).setColor(getResources().getColor(R.color.jinggao44)).setCubic(false);
		line3.setFilled(false);
		line3.setStrokeWidth(1);
		line3.setHasPoints(false);
		lines.add(line3);

		Line line4 = new Line(values4).setColor(getResources().getColor(R.color.color_trash)).setCubic(false);
		line4.setFilled(false);
		line4.setStrokeWidth(1);
		line4.setHasPoints(false);
		lines.add(line4);
		ArrayList<AxisValue> axisValuesX = new ArrayList<>();
		for (int i = 0; i < days.size(); i++) {
			axisValuesX.add(new AxisValue(i).setValue(i).setLabel(days.get(i)));
		}

		data01 = new LineChartData();
		data01.setLines(lines);

		Axis axisX = new Axis();
		axisX.setTextSize(6);
		axisX.setValues(axisValuesX);

		// Turns off automatic Y values and places one value at 1 labeled 0. The axis then shows
		// only that single label while its grid lines stay on.
		Axis axisY = new Axis().setHasLines(true);
		List<AxisValue> v = new ArrayList<>();
		AxisValue value = new AxisValue(1f);
		value.setLabel(0 + "");
		v.add(value);
		axisY.setAutoGenerated(false);
		axisY.setValues(v);

		data01.setAxisXBottom(axisX);
		data01.setAxisYLeft(axisY);
		data01.setBaseValue(Float.NEGATIVE_INFINITY);
		chart01.setLineChartData(data01);
	}

	private void initChats02(ArrayList<Float> pefr) {
		ArrayList<String> days = new ArrayList<>();
		Date choosedate = hou_date;
		Calendar calqian = Calendar.getInstance();
		calqian.setTime(choosedate);
		// Builds seven X labels, one per day. The values list below has one point per pefr entry,
		// so a label is matched to a point only by index.
		days.add(getTimeDay(choosedate));
		for (int i = 1; i < 7; i++) {
			calqian.add(Calendar.DAY_OF_MONTH, 1);
			choosedate = calqian.getTime();
			days.add(getTimeDay(choosedate));
		}
		// values above the chart's top line are clamped to it
		List<PointValue> values = new ArrayList<>();
		for (int i = 0; i < pefr.size(); i++) {
			if (pefr.get(i) > 100) {
				values.add(new PointValue(i, 100));
			} else {
				values.add(new PointValue(i, pefr.get(i)));
			}
		}
		Line line = new Line(values).setColor(getResources().getColor(R.color.colorOrangeWord2)).setCubic(false);
		List<Line> lines = new ArrayList<>();
		lines.add(line);
		line.setStrokeWidth(1);
		line.setPointRadius(3);
		line.setPointColor(getResources().getColor(R.color.colorOrangeWord2));
		line.setHasLabelsOnlyForSelected(true);

		List<PointValue> values2 = new ArrayList<>();
		// Reference lines at 20, 50, 70 and 100 are drawn in separate colors without points. Their
		// point radius and label settings have no visible effect while setHasPoints is false.
		for (int i = 0; i < pefr.size(); i++) {
			values2.add(new PointValue(i, 20));
		}
		Line line2 = new Line(values2).setColor(getResources().getColor(R.color.jinggao22)).setCubic(false);
		lines.add(line2);
		line2.setHasPoints(false);
		line2.setStrokeWidth(1);
		line2.setPointRadius(5);
		line2.setHasLabelsOnlyForSelected(true);

		List<PointValue> values3 = new ArrayList<>();
		for (int i = 0; i < pefr.size(); i++) {
			values3.add(new PointValue(i, 50));
		}
		Line line3 = new Line(values3).setColor(getResources().getColor(R.color.jinggao33)).setCubic(false);
		lines.add(line3);
		line3.setHasPoints(false);
		line3.setStrokeWidth(1);
		line3.setPointRadius(5);
		line3.setHasLabelsOnlyForSelected(true);

		List<PointValue> values4 = new ArrayList<>();
		for (int i = 0; i < pefr.size(); i++) {
			values4.add(new PointValue(i, 70));
		}
		Line line4 = new Line(values4).setColor(getResources().getColor(R.color.jinggao44)).setCubic(false);
		lines.add(line4);
		line4.setHasPoints(false);
		line4.setStrokeWidth(1);
		line4.setPointRadius(5);
		line4.setHasLabelsOnlyForSelected(true);

		List<PointValue> values5 = new ArrayList<>();
		for (int i = 0; i < pefr.size(); i++) {
			values5.add(new PointValue(i, 100));
		}
		Line line5 = new Line(values5).setColor(getResources().getColor(R.color.color_trash)).setCubic(false);
		lines.add(line5);
		line5.setHasPoints(false);
		line5.setStrokeWidth(1);
		line5.setPointRadius(5);
		line5.setHasLabelsOnlyForSelected(true);

		ArrayList<AxisValue> axisValuesX = new ArrayList<>();
		for (int i = 0; i < days.size(); i++) {
			axisValuesX.add(new AxisValue(i).setValue(i).setLabel(days.get(i)));
		}

		data02 = new LineChartData();
		data02.setLines(lines);
		// This empty bottom axis is replaced by axisX further down, so only the labeled axis
		// appears on the chart.
		Axis axisX0 = new Axis();
		data02.setAxisXBottom(axisX0);
		Axis axisX = new Axis();
		axisX.setValues(axisValuesX);

		Axis axisY = new Axis().setHasLines(true);
		List<AxisValue> v = new ArrayList<>();
		AxisValue value = new AxisValue(1f);
		value.setLabel(0 + "");
		v.add(value);
		axisY.setAutoGenerated(false);
		axisY.setValues(v);

		data02.setAxisXBottom(axisX);
		data02.setAxisYLeft(axisY);
		data02.setBaseValue(Float.NEGATIVE_INFINITY);
		chart02.setLineChartData(data02);
	}

	public String getTimeDay(Date date) {
		// Day of the month with the same localized day suffix that getTime uses, for X-axis
		// labels.
		SimpleDateFormat sdf = new SimpleDateFormat("dd" + getResources().getString(R.string.report_ri));
		return sdf.format(date);
	}

	/**
	 * GridView adapter
	 */
	public class GridAdapter extends BaseAdapter {
		/**
		 * Holds the health items from the last response. getCount treats null as an empty grid,
		 * but getItem and getView expect a list that has been set.
		 */
		public ArrayList<ReportContent.Health> datas;

		public void setDatas(ArrayList<ReportContent.Health> datas) {
			this.datas = datas;
		}

		@Override
		public int getCount() {
			// Returning 0 for null lets the adapter be attached before setDatas has been given a
			// list.
			return datas == null ? 0 : datas.size();
		}

		@Override
		public Object getItem(int i) {
			return datas.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ViewHolder holder;
			// Inflates and caches the two TextViews only for a new row. Recycled rows reuse the
			// holder kept in the view's tag.
			if (view == null) {
				holder = new ViewHolder();
				view = View.inflate(WeekReportActivity.this, R.layout.item_week, null);
				holder.tvIssue = (TextView) view.findViewById(R.id.item_issue);
				holder.tvCount = (TextView) view.findViewById(R.id.item_count);
				view.setTag(holder);
			} else {
				holder = (ViewHolder) view.getTag();
			}
			// name and count are both passed straight to setText.
			holder.tvIssue.setText(datas.get(i).name);
			holder.tvCount.setText(datas.get(i).count);

			return view;
		}


		class ViewHolder {
			TextView tvIssue;
			TextView tvCount;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The view fields are bound again here right after the base onCreate.
		super.onCreate(savedInstanceState);
		ButterKnife.bind(this);

	}
}
