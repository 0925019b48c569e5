/*
 * Binds system message rows from four parallel string lists indexed alike: head URL, content, time
 * and a read flag. SystemActivity passes the Info lists it fills from the GET_NOTICE reply, with
 * the isread list as tishi. The row count is the content list's size. Each bind sets the text,
 * hides the tishi image only when the flag is exactly "1", and loads the head image through the
 * shared ImageLoader, or the placeholder for a null URL.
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

public class SystemMessageAdapter extends BaseAdapter {

	private Context mContext;
	private ArrayList<String> mUrl, mContent, mTime, mTishi;

	ImageLoader imageLoader = ImageLoader.getInstance();

	public SystemMessageAdapter(Context context, ArrayList<String> url,
			ArrayList<String> content, ArrayList<String> time,
			ArrayList<String> tishi) {
		mContext = context;
		mUrl = url;
		mContent = content;
		mTime = time;
		mTishi = tishi;
		imageLoader.init(ImageLoaderConfiguration.createDefault(mContext));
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
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.sys_message, null);

			viewHolder = new ViewHolder();
			viewHolder.img_head = (ImageView) convertView
					.findViewById(R.id.sys_head);
			viewHolder.img_tishi = (ImageView) convertView
					.findViewById(R.id.tishi);
			viewHolder.tx_content = (TextView) convertView
					.findViewById(R.id.sys_content);
			viewHolder.tx_time = (TextView) convertView
					.findViewById(R.id.sys_time);

			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		viewHolder.tx_content.setText(mContent.get(position));
		viewHolder.tx_time.setText(mTime.get(position));

		// Any flag other than "1", for example "0", keeps the marker visible; a null flag throws
		// NullPointerException from equals.
		if (mTishi.get(position).equals("1")) {
			// Visibility is set in both branches, so a recycled row never keeps the previous row's
			// marker state.
			viewHolder.img_tishi.setVisibility(View.GONE);
		} else {
			viewHolder.img_tishi.setVisibility(View.VISIBLE);
		}

		// A null URL shows the bundled pic_head drawable; any other value is handed to the loader
		// for this row's head view.
		if (mUrl.get(position) == null) {
			viewHolder.img_head.setImageResource(R.drawable.pic_head);
		} else {
			imageLoader.displayImage(mUrl.get(position), viewHolder.img_head);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView img_head, img_tishi;
		TextView tx_content, tx_time;
	}
}
