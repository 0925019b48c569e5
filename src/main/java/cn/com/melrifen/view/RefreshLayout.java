/*
 * Adds load-more to SwipeRefreshLayout's pull-down refresh by watching every touch at dispatch
 * time. Down and move record the finger's raw Y. On release the load listener runs once the list
 * shows its last item, no load is pending and the finger rose at least the touch slop. The list is
 * taken from the first child during layout.
 */
package cn.com.melrifen.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListView;

/**
 * 下拉刷新（SwipeRefreshLayout），并在列表已到底部时上拉加载更多：
 * 手指抬起时若上拉距离超过 touchSlop，则调用 OnLoadListener.onLoad
 */
public class RefreshLayout extends SwipeRefreshLayout {
	private int mTouchSlop;
	private ListView mListView;
	private OnLoadListener mOnLoadListener;
	private int mYDown;
	private int mLastY;
	// 正在加载时不再触发 onLoad，直到 setLoading(false)
	private boolean isLoading = false;

	public RefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right,
			int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		// Looked up after the first layout that has a child; if that child isn't a ListView,
		// isBottom stays false and no load fires.
		if (mListView == null && getChildCount() > 0) {
			View child = getChildAt(0);
			if (child instanceof ListView) {
				mListView = (ListView) child;
			}
		}
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mYDown = (int) event.getRawY();
			mLastY = mYDown;
			break;
		case MotionEvent.ACTION_MOVE:
			mLastY = (int) event.getRawY();
			break;
		case MotionEvent.ACTION_UP:
			if (canLoad()) {
				loadData();
			}
			break;
		default:
			break;
		}
		// Always passed on, so the list still scrolls and the pull-down refresh still works.
		return super.dispatchTouchEvent(event);
	}

	private boolean canLoad() {
		return isBottom() && !isLoading && isPullUp();
	}

	// 最后一条已显示
	private boolean isBottom() {
		if (mListView != null && mListView.getAdapter() != null) {
			return mListView.getLastVisiblePosition() == mListView
					.getAdapter().getCount() - 1;
		}
		return false;
	}

	private boolean isPullUp() {
		// Raw Y falls as the finger rises: down 900, last move 860 and slop 16 give 40, a pull-up;
		// a tap with no move gives 0.
		return (mYDown - mLastY) >= mTouchSlop;
	}

	private void loadData() {
		if (mOnLoadListener != null) {
			setLoading(true);
			mOnLoadListener.onLoad();
		}
	}

	public void setLoading(boolean loading) {
		isLoading = loading;
	}

	public void setOnLoadListener(OnLoadListener loadListener) {
		mOnLoadListener = loadListener;
	}

	public interface OnLoadListener {
		void onLoad();
	}
}
