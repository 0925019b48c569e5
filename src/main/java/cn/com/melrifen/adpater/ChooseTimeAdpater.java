/*
 * Backs a grid of time options, each with a checkbox. The constructor replaces the static
 * isSelected map and position list, then initData marks index i selected when isChoose holds a
 * non-zero value there, also recording i in mIsChoose_position. getView paints each cell's
 * background and checkbox from that map. Because both are static, outside code reads and replaces
 * the selection through the static accessors, and they return the state of the newest adapter.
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

public class ChooseTimeAdpater extends BaseAdapter {
	private Context mContext;
	ArrayList<String> mTime;
	ArrayList<Integer> mIsChoose;
	private static HashMap<Integer, Boolean> isSelected;
	boolean isFlag = true;
	static ArrayList<Integer> mIsChoose_position;
	private int clickTemp = -1;

	public ChooseTimeAdpater(Context context, ArrayList<String> time,
			ArrayList<Integer> isChoose) {
		super();
		this.mTime = time;
		this.mContext = context;
		// A new map on each construction drops the selections of any earlier instance.
		isSelected = new HashMap<Integer, Boolean>();
		mIsChoose = isChoose;
		initData();

	}

	// 初始化数据源
	private void initData() {
		mIsChoose_position = new ArrayList<Integer>();
		for (int i = 0; i < mTime.size(); i++) {
			// isChoose must have at least as many entries as time, or get(i) throws
			// IndexOutOfBoundsException; comparing the Integer with 0 unboxes it, so a null entry
			// throws NullPointerException. Example: three times with isChoose [0,1,1] give the map
			// {0=false,1=true,2=true} and the position list [1,2].
			if (mIsChoose.get(i) == 0) {
				getIsSelected().put(i, false);
			} else {
				getIsSelected().put(i, true);
				mIsChoose_position.add(i);
			}
			Log.i("flag", "=" + ChooseTimeAdpater.getIsSelected());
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.grideview_item, null);
			holder = new ViewHolder();
			holder.ln = (LinearLayout) convertView
					.findViewById(R.id.linea_time);
			holder.text = (TextView) convertView.findViewById(R.id.gride_tx);
			holder.cb = (CheckBox) convertView.findViewById(R.id.item_cb);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		// Unboxing throws if position has no entry. Entries exist only for indexes filled in
		// initData or for a map passed in by a caller.
		if (getIsSelected().get(position)) {
			// Selected cells take main_background_color and the others take the select_text
			// drawable; both branches run on every bind, so a recycled cell is always repainted.
			holder.ln.setBackgroundResource(R.color.main_background_color);
		} else {
			holder.ln.setBackgroundResource(R.drawable.select_text);
		}

		holder.text.setText(mTime.get(position));

		// The checkbox is set on every bind, including for recycled views, so a reused cell never
		// keeps the previous row's tick.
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

	/**
	 * Returns the same list object as getNub and changes nothing itself.
	 */
	public static ArrayList<Integer> setNub() {
		return mIsChoose_position;
	}

	/**
	 * A replacement map must hold a key for every position getView will bind, because a missing
	 * key makes the unboxing there throw.
	 */
	public static void setIsSelected(HashMap<Integer, Boolean> isSelected) {
		ChooseTimeAdpater.isSelected = isSelected;
	}
}
