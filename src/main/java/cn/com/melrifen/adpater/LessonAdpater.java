/*
 * Adapts four parallel lists (time, subject, people and leave flag) into lesson rows, with row i
 * reading element i of each list. The time list sets the row count, so the other three lists must
 * be at least as long.
 */
package cn.com.melrifen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import cn.com.melrifen.R;

import java.util.ArrayList;

/**
 * 教练课程表：每行显示时间段、科目、上车学员，请假标记为 1 时显示“已请假”。
 * 四个集合按行号对应。
 */
public class LessonAdpater extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mTime, mLesson, mPeople;
	private ArrayList<Integer> mLeave;

	public LessonAdpater(Context context, ArrayList<String> time,
			ArrayList<String> lesson, ArrayList<String> people,
			ArrayList<Integer> leave) {
		mContext = context;
		mTime = time;
		mLesson = lesson;
		mPeople = people;
		mLeave = leave;
	}

	@Override
	public int getCount() {
		return mTime.size();
	}

	@Override
	public Object getItem(int position) {
		// getItem returns only the row's time text.
		return mTime.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_lesson, null);
			holder = new ViewHolder();
			holder.tx_time = (TextView) convertView
					.findViewById(R.id.lesson_time);
			holder.tx_lesson = (TextView) convertView
					.findViewById(R.id.lesson_name);
			holder.tx_people = (TextView) convertView
					.findViewById(R.id.lesson_people);
			holder.tx_leave = (TextView) convertView
					.findViewById(R.id.lesson_leave);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_time.setText(mTime.get(position));
		holder.tx_lesson.setText(mLesson.get(position));
		holder.tx_people.setText(mPeople.get(position));
		// 标记可能为 null，null 视为未请假
		if (Integer.valueOf(1).equals(mLeave.get(position))) {
			holder.tx_leave.setVisibility(View.VISIBLE);
		} else {
			// The label is reset on every bind, so a recycled row does not keep an earlier row's
			// label; GONE also frees the space it took.
			holder.tx_leave.setVisibility(View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		TextView tx_time, tx_lesson, tx_people, tx_leave;
	}
}
