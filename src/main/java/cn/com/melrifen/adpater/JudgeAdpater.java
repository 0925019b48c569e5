/*
 * Binds review rows from parallel lists, one index per review: head image path, phone, time text,
 * integer rating and review text. getCount uses the review text list, so the other lists must be
 * at least that long. A head path equal to the empty string shows the bundled placeholder, and any
 * other path goes to the shared ImageLoader, which the constructor initialises with default
 * settings for this context. The rating fills both the RatingBar and a text label.
 */
package cn.com.melrifen.adpater;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import cn.com.melrifen.R;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;

import java.util.ArrayList;

public class JudgeAdpater extends BaseAdapter {

	private Context context;
	private ArrayList<String> arr_head_path, arr_phone, arr_time, arr_judge;
	private ArrayList<Integer> arr_rating, arr_secord;

	ImageLoader imageLoader;

	public JudgeAdpater(Context mContxt, ArrayList<String> mArr_head_path,
			ArrayList<String> mArr_phone, ArrayList<String> mArr_time,
			ArrayList<Integer> mArr_rating, ArrayList<String> mArr_judge) {
		context = mContxt;
		arr_head_path = mArr_head_path;
		arr_phone = mArr_phone;
		arr_time = mArr_time;
		arr_rating = mArr_rating;
		arr_judge = mArr_judge;
		imageLoader = ImageLoader.getInstance();
		// The same singleton is also initialised by the other adapters and activities shown here,
		// each with a default configuration built from its own context.
		imageLoader.init(ImageLoaderConfiguration.createDefault(context));
	}

	@Override
	public int getCount() {
		return arr_judge.size();
	}

	@Override
	public Object getItem(int position) {
		return arr_judge.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.list_judge, null);

			viewHolder = new ViewHolder();
			viewHolder.judge_head = (ImageView) convertView
					.findViewById(R.id.judge_head);
			viewHolder.judge_phone = (TextView) convertView
					.findViewById(R.id.judge_phone);
			viewHolder.judge_data = (TextView) convertView
					.findViewById(R.id.judge_data);
			viewHolder.judge_second = (TextView) convertView
					.findViewById(R.id.judge_second);
			viewHolder.judge_languge = (TextView) convertView
					.findViewById(R.id.judge_languge);
			viewHolder.judge_rating = (RatingBar) convertView
					.findViewById(R.id.judge_rating);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}

		// equals throws NullPointerException on a null path, so a row with no image must carry the
		// empty string rather than null.
		if (arr_head_path.get(position).equals("")) {
			viewHolder.judge_head.setImageResource(R.drawable.pic_head);
		} else {
			imageLoader.displayImage(arr_head_path.get(position),
					viewHolder.judge_head);
		}

		viewHolder.judge_phone.setText(arr_phone.get(position));
		viewHolder.judge_data.setText(arr_time.get(position));
		viewHolder.judge_languge.setText(arr_judge.get(position));
		// setRating takes a float, so the Integer is unboxed and widened; a null entry throws
		// NullPointerException.
		viewHolder.judge_rating.setRating(arr_rating.get(position));
		// The same rating is shown as text, for example 4 gives the label "4".
		viewHolder.judge_second.setText(Integer.toString(arr_rating
				.get(position)));

		return convertView;
	};

	/**
	 * Caches the views found once per inflated row; it travels with the row through the view tag
	 * and is reused on recycling.
	 */
	class ViewHolder {
		ImageView judge_head;
		TextView judge_phone, judge_data, judge_second, judge_languge;
		RatingBar judge_rating;
	}

}
