/*
 * ImageButton that makes itself square and caps each side at one third of the screen width less
 * 100dp. It lets the superclass measure first, clamps both sides, then uses the larger clamped
 * side for width and height.
 */
package cn.com.melrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageButton;

public class SquareImageHeadButton extends ImageButton {

	public SquareImageHeadButton(Context context) {
		super(context);
	}

	public SquareImageHeadButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SquareImageHeadButton(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		int width = getMeasuredWidth();
		int height = getMeasuredHeight();
		// 0 计算屏幕宽和dpi比；
		DisplayMetrics dm;
		int maxWidth = 0;
		dm = getResources().getDisplayMetrics();
		float density = dm.density;
		int screenWidth = dm.widthPixels;
		// On a 1080 px wide screen with density 3, the cap is (1080 - 300) / 3 = 260 px.
		maxWidth = (int) ((screenWidth - density * 100.0) / 3.0);
		Log.e("squareimage", "" + maxWidth);
		if (width > maxWidth) {
			width = maxWidth;
		}
		if (height > maxWidth) {
			height = maxWidth;
		}

		// 1为 0 宽大于高； 2为0 高大于宽； 3为其它；
		int shape = 0;

		// When the sides are equal, either one gives the same square, so height is used.
		if (width > height) {
			shape = 1;
		} else if (height > width) {
			shape = 2;
		} else {
			shape = 3;
		}

		switch (shape) {
		case 1:
			setMeasuredDimension(width, width);
			break;
		case 2:

			setMeasuredDimension(height, height);
			break;
		case 3:

			setMeasuredDimension(height, height);
			break;

		}

	}

}
