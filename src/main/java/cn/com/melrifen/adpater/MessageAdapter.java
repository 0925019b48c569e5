/*
 * Binds one message row per index from five parallel string lists: head URL, name, latest content,
 * time and total. getCount is the name list's size, so every other list needs at least that many
 * entries. A null URL shows the bundled placeholder, while any non-null one goes to the shared
 * ImageLoader that the constructor initialises.
 */
package cn.com.melrifen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.melrifen.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class MessageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mUrl, mName, mContent, mTime, mTotal;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public MessageAdapter(Context context, ArrayList<String> url,
			ArrayList<String> name, ArrayList<String> content,
			ArrayList<String> time, ArrayList<String> total) {
		mContext = context;
		mUrl = url;
		mName = name;
		mContent = content;
		mTime = time;
		mTotal = total;
		// Every adapter here calls init on the same singleton with a default configuration built
		// from its own context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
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
		ViewHolder viewHolder;
		// Rows are inflated only when no recycled view is offered; the holder stored in the tag
		// saves the five findViewById calls on reuse.
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.list_message_item, null);

			viewHolder = new ViewHolder();
			viewHolder.img_head = (ImageView) convertView
					.findViewById(R.id.message_head);
			viewHolder.tx_name = (TextView) convertView
					.findViewById(R.id.message_name);
			viewHolder.tx_content = (TextView) convertView
					.findViewById(R.id.message_content);
			viewHolder.tx_time = (TextView) convertView
					.findViewById(R.id.message_time);
			viewHolder.tx_total = (TextView) convertView
					.findViewById(R.id.message_total);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tx_name.setText(mName.get(position));
		viewHolder.tx_content.setText(mContent.get(position));
		viewHolder.tx_time.setText(mTime.get(position));
		// total is a String list, so it is shown exactly as given, with no number formatting here.
		viewHolder.tx_total.setText(mTotal.get(position));

		// The image is set on every bind, so a recycled row that showed another head is
		// overwritten, either with pic_head or by a new load.
		if (mUrl.get(position) == null) {
			viewHolder.img_head.setImageResource(R.drawable.pic_head);
		} else {
			imageLoader.displayImage(mUrl.get(position), viewHolder.img_head);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_head;
		TextView tx_name, tx_content, tx_time, tx_total;
	}
}
