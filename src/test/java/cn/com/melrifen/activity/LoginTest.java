/*
 * Checks that the first run reaches a login screen with its fields, then logs in the server's
 * preset account 13800000001. A wrong password keeps the screen open, an empty USER_LOGIN reply
 * gives the error toast, and 123456 opens the main screen with the coach number set.
 */
package cn.com.melrifen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.util.Utils;

public class LoginTest extends AppTest {

	@Test
	public void firstRunEndsOnLoginWithItsFields() {
		LoginActivity login = launch();
		assertNotNull(login.findViewById(R.id.login_user));
		assertNotNull(login.findViewById(R.id.login_password));
		assertTrue(shows(login, "登录"));
	}

	@Test
	public void loginOpensMainScreenAndWrongPasswordIsRefused() {
		LoginActivity login = launch();
		((EditText) login.findViewById(R.id.login_user)).setText("13800000001");
		((EditText) login.findViewById(R.id.login_password)).setText("654321");
		login.findViewById(R.id.btn_login).performClick();
		// Any toast marks the refusal's arrival; the screen must still be open.
		waitFor(() -> ShadowToast.getLatestToast() != null);
		assertFalse(login.isFinishing());
		// The empty model is delivered by hand, with no request sent.
		login.onSuccess(new BaseModel<Object>(), "USER_LOGIN");
		assertEquals("接口错误 密码或账号错误！", ShadowToast.getTextOfLatestToast());

		MainActivity main = login("13800000001", "123456");
		// JL0001 is the preset account's coach number, kept in Info after login.
		assertEquals("JL0001", Info.coach_num);
		assertNotNull(main);
		// Neither the password's hash nor the session token reaches the log.
		for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
			String msg = String.valueOf(item.msg);
			assertFalse(msg, msg.contains(Utils.MD5("123456")) || msg.contains(Info.token));
		}
	}
}
