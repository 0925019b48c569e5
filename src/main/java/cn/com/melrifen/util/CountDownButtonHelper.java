/*
 * Disables a TextView and shows a seconds countdown on it, then restores the default text and
 * size, re-enables it and notifies an optional listener. The timer is built once in the
 * constructor and only runs when start() is called.
 */
package cn.com.melrifen.util;

import android.content.Context;
import android.os.CountDownTimer;
import android.widget.TextView;

import cn.com.melrifen.R;

public class CountDownButtonHelper {
	private CountDownTimer countDownTimer;
	private OnFinishListener listener;
	private Context context;
	private TextView	 button;

	/**
	 * @param button
	 *            倒计时过程中显示的button
	 * @param defaultString
	 *            计时结束后button显示的默认字串
	 * @param max
	 *            计时的时间，单位秒
	 * @param interval
	 *            倒计时的间隔时间，单位秒
	 */
	public CountDownButtonHelper(final TextView button, final String defaultString, Context context, int max,
			int interval) {
		this.context = context;
		this.button = button;
		// Milliseconds are used; the interval is 10 ms short, so max 60 and interval 1 give a
		// 60000 ms run ticking every 990 ms.
		countDownTimer = new CountDownTimer(max * 1000, interval * 1000 - 10) {
			@Override
			public void onTick(long millisUntilFinished) {
				// The 15 ms added lifts values just under a whole second, so 59990 shows
				// (59990+15)/1000 = 60, not 59.
				button.setText((millisUntilFinished+15) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				button.setEnabled(true);
				button.setBackgroundColor(CountDownButtonHelper.this.context.getResources().getColor(R.color.white));
				button.setText(defaultString);
				button.setTextSize(16);
				// The listener is optional and may be set after construction.
				if (listener != null) {
					listener.finish();
				}
			}
		};

	}

	public void start() {
		button.setEnabled(false);
		button.setBackgroundColor(context.getResources().getColor(R.color.white));
		// Text shrinks to 12 during the countdown; onFinish sets it back to 16.
		button.setTextSize(12);
		countDownTimer.start();
	}

	public void setOnFinishListener(OnFinishListener listener) {
		this.listener = listener;
	}

	public interface OnFinishListener {
		void finish();
	}
}
