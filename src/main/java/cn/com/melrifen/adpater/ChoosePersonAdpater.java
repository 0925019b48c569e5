/*
 * Lists names with one check box each. The checked state of row i lives in the static isSelected
 * map, not in the recycled view, so scrolling does not mix states up.
 */
package cn.com.melrifen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import cn.com.melrifen.R;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 可多选的人员列表。isSelected 以行号记录每行是否选中，由调用者在点击时写入，
 * 是静态的，每次新建适配器时全部置为未选中。
 */
public class ChoosePersonAdpater extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mName;
	public static HashMap<Integer, Boolean> isSelected;

	public ChoosePersonAdpater(Context context, ArrayList<String> name) {
		mContext = context;
		mName = name;
		// Rebuilding the static map here drops any earlier adapter's selections, and every index
		// from 0 to size-1 starts false. getView unboxes the entry for its position, so each row
		// index must have one.
		isSelected = new HashMap<Integer, Boolean>();
		for (int i = 0; i < mName.size(); i++) {
			isSelected.put(i, false);
		}
	}

	@Override
	public int getCount() {
		return mName.size();
	}

	@Override
	public Object getItem(int position) {
		return mName.get(position);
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
					R.layout.item_choose_person, null);
			holder = new ViewHolder();
			holder.tx_name = (TextView) convertView
					.findViewById(R.id.choose_person_name);
			holder.cBox = (CheckBox) convertView
					.findViewById(R.id.choose_person_cb);
			// 调用者在 onItemClick 里通过 tag 取得 cBox
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_name.setText(mName.get(position));
		// The check state is set on every call, which overwrites whatever the recycled row showed
		// for its previous position.
		holder.cBox.setChecked(isSelected.get(position));
		return convertView;
	}

	public static class ViewHolder {
		public TextView tx_name;
		public CheckBox cBox;
	}
}
