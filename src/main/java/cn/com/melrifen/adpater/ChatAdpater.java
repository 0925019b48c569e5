/*
 * Adapts a list of sent message strings to a ListView, one text row per string, and reuses
 * recycled rows through a ViewHolder kept in each row's tag.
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
 * 群发消息界面：每条已发送的内容一行
 */
public class ChatAdpater extends BaseAdapter {
	private Context mContext;
	private ArrayList<String> mContent;

	/**
	 * The list is held by reference, so changes the caller makes to it show up after
	 * notifyDataSetChanged.
	 */
	public ChatAdpater(Context context, ArrayList<String> content) {
		mContext = context;
		mContent = content;
	}

	@Override
	public int getCount() {
		return mContent.size();
	}

	@Override
	public Object getItem(int position) {
		return mContent.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		// A new row is inflated only when no recycled view is offered; otherwise its holder comes
		// from the tag set here.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.item_send_message, null);
			holder = new ViewHolder();
			holder.tx_content = (TextView) convertView
					.findViewById(R.id.send_message_content);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_content.setText(mContent.get(position));
		return convertView;
	}

	class ViewHolder {
		TextView tx_content;
	}
}
