/*
 * Adds no behaviour to EditText; only the two-argument XML inflation constructor exists.
 */
package cn.com.melrifen.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * 聊天界面的输入框
 */
public class MyEditText extends EditText {

	public MyEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

}
