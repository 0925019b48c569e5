/*
 * Shows chat records in two kinds of rows, chosen by each record's fromOrTo value, each row with a
 * head image from the shared head list. getViewTypeCount and getItemViewType make the ListView
 * recycle a row only into a record of the same kind. getView then fills in the text, the time and
 * the head image for that record.
 */
package cn.com.melrifen.adpater;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melrifen.R;
import cn.com.melrifen.data.ChatInfo;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.LinkedList;
import java.util.List;

/**
 * 聊天记录适配器。fromOrTo 为 1 是教练自己发的（右侧，头像取 list_head 第 0 个），
 * 为 0 是学员发来的（左侧，头像取第 1 个）。
 */
public class ChatLVAdapter extends BaseAdapter {
	private Context mContext;
	private LinkedList<ChatInfo> list;
	private List<String> mHead;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public ChatLVAdapter(Context context, LinkedList<ChatInfo> list,
			List<String> head) {
		mContext = context;
		this.list = list;
		mHead = head;
		// Each construction initialises the shared ImageLoader singleton with a default
		// configuration, before getView calls displayImage.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
	}

	public void setList(LinkedList<ChatInfo> list) {
		this.list = list;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@Override
	public int getItemViewType(int position) {
		// fromOrTo is used directly as the view type, so it must be 0 or 1 to stay below the count
		// of 2 returned above.
		return list.get(position).fromOrTo;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		ChatInfo info = list.get(position);
		if (convertView == null) {
			// 两种行各用自己的布局，getItemViewType 保证复用的行类型一致
			if (info.fromOrTo == 1) {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chat_to, null);
			} else {
				convertView = LayoutInflater.from(mContext).inflate(
						R.layout.item_chat_from, null);
			}
			holder = new ViewHolder();
			holder.img_head = (ImageView) convertView
					.findViewById(R.id.chat_head);
			holder.tx_content = (TextView) convertView
					.findViewById(R.id.chat_content);
			holder.tx_time = (TextView) convertView
					.findViewById(R.id.chat_time);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.tx_content.setText(info.content);
		holder.tx_time.setText(info.time);
		String head;
		// mHead must hold at least two entries: index 0 for the coach's own rows and index 1 for
		// the trainee's rows.
		if (info.fromOrTo == 1) {
			head = mHead.get(0);
		} else {
			head = mHead.get(1);
		}
		// Both branches set the image, so a recycled row never keeps the previous record's head;
		// an empty or null URL shows the bundled placeholder.
		if (TextUtils.isEmpty(head)) {
			holder.img_head.setImageResource(R.drawable.pic_head);
		} else {
			imageLoader.displayImage(head, holder.img_head);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_head;
		TextView tx_content, tx_time;
	}
}
