/*
 * Backs a grid of checkbox items with the same selection scheme as ChooseTimeAdpater, but with its
 * own static map and position list. The constructor replaces both, initData marks index i selected
 * for a non-zero isChoose entry and records i, and getView only sets the text and the checkbox
 * from the map. Static accessors let other code read or replace the selection of the newest
 * instance.
 */
package cn.com.melrifen.adpater;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melrifen.R;

import java.util.ArrayList;
import java.util.HashMap;

public class TeSeAdaper extends BaseAdapter {
	private Context mContext;
	ArrayList<String> mTime;
	ArrayList<Integer> mIsChoose;
	private static HashMap<Integer, Boolean> isSelected;
	boolean isFlag = true;
	static ArrayList<Integer> mIsChoose_position;
	private int clickTemp = -1;

	public TeSeAdaper(Context context, ArrayList<String> time,
			ArrayList<Integer> isChoose) {
		super();
		this.mTime = time;
		this.mContext = context;
		isSelected = new HashMap<Integer, Boolean>();
		mIsChoose = isChoose;
		initData();

	}

	// 初始化数据源
	private void initData() {
		mIsChoose_position = new ArrayList<Integer>();
		for (int i = 0; i < mTime.size(); i++) {
			// Example: two times with isChoose [1,0] yield {0=true,1=false} and the position list
			// [0]; an isChoose list shorter than time throws IndexOutOfBoundsException.
			if (mIsChoose.get(i) == 0) {
				getIsSelected().put(i, false);
			} else {
				getIsSelected().put(i, true);
				mIsChoose_position.add(i);
			}
			Log.i("flag", "=" + TeSeAdaper.getIsSelected());
			Log.i("flag1", "=" + String.valueOf(mIsChoose.get(i)));
		}
	}

	@Override
	public int getCount() {
		return mTime.size();
	}

	// 同过position 获得item
	@Override
	public Object getItem(int position) {
		return mTime.get(position);
	}

	// 获得item的id
	@Override
	public long getItemId(int position) {
		return position;
	}

	// 从新绘制
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.tese_item, null);
			// The tese_item layout supplies only the text and the checkbox here, so holder.ln
			// stays null for this adapter.
			holder = new ViewHolder();

			holder.text = (TextView) convertView
					.findViewById(R.id.gride_tx_person);
			holder.cb = (CheckBox) convertView
					.findViewById(R.id.item_cb_person);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.text.setText(mTime.get(position));

		// Unboxing the map value throws NullPointerException when position has no entry, as
		// happens if a map passed to setIsSelected lacks that key.
		holder.cb.setChecked(getIsSelected().get(position));

		return convertView;
	}

	public static class ViewHolder {
		public TextView text;
		public CheckBox cb;
		public LinearLayout ln;
	}

	public static HashMap<Integer, Boolean> getIsSelected() {
		return isSelected;
	}

	// 获得之前被选中的选项
	public static ArrayList<Integer> getNub() {
		return mIsChoose_position;
	}

	public static ArrayList<Integer> setNub() {
		return ChooseTimeAdpater.mIsChoose_position;
	}

	/**
	 * The field is static, so this replaces the map seen by every instance and by getIsSelected.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		TeSeAdaper.isSelected = isSelected;
	}
}
