/*
 * A plain ListView, built only from XML, that declares a refresh callback interface it never calls
 * itself.
 */
package cn.com.melrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * 聊天记录列表，下拉刷新的回调接口为 OnRefreshListenerHeader
 */
public class DropdownListView extends ListView {

	public DropdownListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public interface OnRefreshListenerHeader {
		void onRefresh();
	}

}
