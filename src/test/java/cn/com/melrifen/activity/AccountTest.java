/*
 * Drives each account flow through the real screens, putting coaches straight into server.coaches
 * and reading them back to see what the app sent. Replies arrive on other threads, so steps wait
 * on a toast, a dialog or a finishing activity. Checks the screen makes by itself are asserted
 * right after the click. Some steps call a screen's onSuccess directly with an empty BaseModel and
 * a request tag, to cover a reply that carries no data.
 */
package cn.com.melrifen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import java.time.Duration;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.model.BaseModel;
import cn.com.melrifen.stubs.StubServer;
import cn.com.melrifen.util.CountDownButtonHelper;
import cn.com.melrifen.util.Utils;

/** The account's jobs: auto-login, register, forgotten password, change password. */
public class AccountTest extends AppTest {

	/** An account of the test's own, certified, put straight into the stand-in. */
	private static StubServer.Coach coach(String id, String mobile, String password) {
		StubServer.Coach c = new StubServer.Coach();
		c.coachId = id;
		c.mobileNo = mobile;
		// coachNo is JL plus the id, so coach 9103 becomes JL9103, which the reset screen later
		// shows; approveState 1 is the certified value, where registering leaves 3.
		c.coachNo = "JL" + id;
		c.coachName = "测试教练" + id;
		// The server keeps only the MD5 hex, so assertions compare Utils.MD5 of a password with
		// md5Password.
		c.md5Password = Utils.MD5(password);
		c.approveState = 1;
		c.userType = 1;
		server.coaches.add(c);
		return c;
	}

	private static StubServer.Coach registered(String mobile) {
		// Finds a coach by phone; null means that number has not been registered yet.
		for (StubServer.Coach c : server.coaches) {
			if (mobile.equals(c.mobileNo)) {
				return c;
			}
		}
		return null;
	}

	private static void type(Activity activity, int id, String text) {
		((EditText) activity.findViewById(id)).setText(text);
	}

	private static void toast(String text) {
		// Only the latest toast is compared, and the looper keeps running until it shows this
		// text.
		waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	private static GuideActivity relaunch() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// Advances the main looper two seconds, as launch() does, but returns the launcher so the
		// test asserts which screen follows.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return guide;
	}

	@Test
	public void nextLaunchLogsInWithTheStoredAccount() {
		StubServer.Coach c = coach("9101", "13910109101", "auto01");
		login(c.mobileNo, "auto01");
		// Auto-login must work from what the login stored, yet no stored value may be the plain
		// password.
		assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("userInfo", 0).getAll()
				.containsValue("auto01"));
		String firstToken = c.token;
		// Clearing the session makes the relaunch prove it logs in anew; the first token is kept
		// to show the server issued a new one.
		Info.token = null;
		Info.userID = null;

		GuideActivity guide = relaunch();
		waitFor(() -> guide.isFinishing());
		next(guide, MainActivity.class);
		assertNotEquals(firstToken, c.token);
		assertEquals(c.token, Info.token);
		assertEquals("9101", Info.userID);

		// The stored password no longer works: the server's refusal is shown and the login screen opens.
		c.md5Password = Utils.MD5("other1");
		GuideActivity stale = relaunch();
		toast("账号或密码错误");
		waitFor(() -> stale.isFinishing());
		next(stale, LoginActivity.class);

		// An answer with no login record also leads to the login screen.
		GuideActivity empty = Robolectric.buildActivity(GuideActivity.class).setup().get();
		// No request is sent: the empty reply is delivered by hand under the USER_LOGIN tag.
		empty.onSuccess(new BaseModel<Object>(), "USER_LOGIN");
		next(empty, LoginActivity.class);
	}

	@Test
	public void registerThenLogIn() {
		String phone = "13910109102";
		LoginActivity login = launch();
		login.findViewById(R.id.text_resign).performClick();
		ResignActivity resign = next(login, ResignActivity.class);
		// A number already registered: the server's refusal is shown, and no dialog.
		type(resign, R.id.et_phone, "13800000001");
		resign.findViewById(R.id.text_yanzhen).performClick();
		toast("获取验证码成功");
		// The code comes from server.captchas, where the server keeps the code it issued for each
		// phone.
		type(resign, R.id.et_yanzhen, server.captchas.get("13800000001"));
		type(resign, R.id.password, "reg123");
		resign.findViewById(R.id.btn_resign).performClick();
		toast("该手机号已注册");
		assertNull(registrationDialog());

		type(resign, R.id.et_phone, phone);
		resign.findViewById(R.id.text_yanzhen).performClick();
		toast("获取验证码成功");
		String captcha = server.captchas.get(phone);
		// An extra empty captcha reply is handed in, and the steps below still use the code the
		// server issued.
		resign.onSuccess(new BaseModel<Object>(), "GET_CAPTCHAPORT");

		type(resign, R.id.et_yanzhen, captcha + "1");
		type(resign, R.id.password, "reg123");
		resign.findViewById(R.id.btn_resign).performClick();
		// Asserted straight after the click without waiting, so this check happens on the screen
		// before any request.
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		type(resign, R.id.et_yanzhen, captcha);
		type(resign, R.id.password, "reg12");
		resign.findViewById(R.id.btn_resign).performClick();
		// Five characters, one short of the six the message asks for.
		assertEquals("请输入6-16位字符密码！", ShadowToast.getTextOfLatestToast());
		assertNull(registered(phone));

		type(resign, R.id.password, "reg123");
		resign.findViewById(R.id.btn_resign).performClick();
		// The success dialog follows the register reply, so it is waited for.
		waitFor(() -> registrationDialog() != null);
		AlertDialog dialog = registrationDialog();
		assertTrue(registered(phone) != null && registered(phone).coachId.equals(Info.userID));
		assertEquals(Utils.MD5("reg123"), registered(phone).md5Password);
		assertEquals(3, Info.userState);
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> resign.isFinishing());
		// Confirming the dialog closes registration and opens the identification form.
		next(resign, IdentificationActivity.class);

		// The new account logs in, and the main screen asks for its certification.
		login(phone, "reg123");
		assertEquals("信息未认证，是否完善信息 ?",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/**
	 * The latest dialog may be an older one, so only the success message makes it count;
	 * String.valueOf turns a null message into text instead of throwing.
	 */
	private static AlertDialog registrationDialog() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return dialog != null && "注册成功，请继续完善信息 ?".equals(String.valueOf(shadowOf(dialog).getMessage()))
				? dialog : null;
	}

	@Test
	public void captchaCountdownEndsAndTellsItsListener() {
		TextView button = new TextView(RuntimeEnvironment.getApplication());
		CountDownButtonHelper helper = new CountDownButtonHelper(button, "获取验证码",
				RuntimeEnvironment.getApplication(), 60, 1);
		// A one-element array lets the lambda set the flag, since captured locals must be
		// effectively final.
		boolean[] finished = { false };
		helper.setOnFinishListener(() -> finished[0] = true);
		helper.start();
		// Running the looper 61 seconds must let the countdown end: the button shows its original
		// text again and the finish listener has run.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(finished[0]);
	}

	@Test
	public void forgottenPasswordIsResetThenLogsIn() {
		StubServer.Coach c = coach("9103", "13910109103", "old103");
		LoginActivity login = launch();
		login.findViewById(R.id.tx_forget_password).performClick();
		ForgetPassWordActivity forget = next(login, ForgetPassWordActivity.class);
		forget.findViewById(R.id.foget_resign).performClick();
		// With no phone typed, the prompt comes at once, before any request.
		assertEquals("请输入手机号!", ShadowToast.getTextOfLatestToast());

		// A number nobody registered, with a wrong and then its right captcha.
		type(forget, R.id.coach_phone, "13910109199");
		forget.findViewById(R.id.tex_forget_yanzhen).performClick();
		toast("获取验证码成功");
		// As in registration, an empty captcha reply is delivered directly.
		forget.onSuccess(new BaseModel<Object>(), "GET_CAPTCHAPORT");
		type(forget, R.id.forget_yanzhen, "x");
		forget.findViewById(R.id.foget_resign).performClick();
		assertEquals("验证码错误！", ShadowToast.getTextOfLatestToast());
		type(forget, R.id.forget_yanzhen, server.captchas.get("13910109199"));
		forget.findViewById(R.id.foget_resign).performClick();
		// The code is right, but the server has no coach with that phone, so the screen stays
		// open.
		toast("此教练账号不存在！");
		assertFalse(forget.isFinishing());

		login.findViewById(R.id.tx_forget_password).performClick();
		// A fresh reset screen is opened from the login screen, which is still there, now for the
		// seeded coach.
		forget = next(login, ForgetPassWordActivity.class);
		type(forget, R.id.coach_phone, c.mobileNo);
		forget.findViewById(R.id.tex_forget_yanzhen).performClick();
		toast("获取验证码成功");
		type(forget, R.id.forget_yanzhen, server.captchas.get(c.mobileNo));
		forget.findViewById(R.id.foget_resign).performClick();
		// forget was reassigned, so the lambda needs this unchanging copy.
		ForgetPassWordActivity asked = forget;
		waitFor(() -> asked.isFinishing());
		FinishChangePasswordActivity finish = next(forget, FinishChangePasswordActivity.class);
		assertEquals("JL9103", ((TextView) finish.findViewById(R.id.forget_coach_num)).getText().toString());
		type(finish, R.id.new_password, "new103");
		finish.findViewById(R.id.password_change).performClick();
		waitFor(() -> finish.isFinishing());
		// The screen finishes once the server accepts the new password, so the toast is read
		// afterwards.
		assertEquals("密码已找回！", ShadowToast.getTextOfLatestToast());

		login(c.mobileNo, "new103");
		assertEquals("9103", Info.userID);
	}

	@Test
	public void changePasswordFromTheCenterTab() {
		StubServer.Coach c = coach("9104", "13910109104", "old104");
		MainActivity main = login(c.mobileNo, "old104");
		main.findViewById(R.id.center_layout).performClick();
		// Idling runs the work queued by the tab tap before the account row is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		main.findViewById(R.id.lin_center_account).performClick();
		PersonInfoActivity info = next(main, PersonInfoActivity.class);
		assertTrue(shows(info, c.mobileNo));
		info.findViewById(R.id.lean_change_password).performClick();
		ChangePasswordActivity change = next(info, ChangePasswordActivity.class);

		type(change, R.id.old_password, "wrong1");
		type(change, R.id.new_password, "new104");
		type(change, R.id.ensure_new_password, "new104");
		change.findViewById(R.id.text_tijiao).performClick();
		// A wrong old password is refused by the server, and the stored hash stays the same.
		toast("原密码错误");
		assertFalse(change.isFinishing());
		assertEquals(Utils.MD5("old104"), c.md5Password);

		type(change, R.id.old_password, "old104");
		type(change, R.id.ensure_new_password, "new105");
		change.findViewById(R.id.text_tijiao).performClick();
		toast("两次输入的密码不一致！");
		assertEquals(Utils.MD5("old104"), c.md5Password);
		type(change, R.id.ensure_new_password, "new104");
		change.findViewById(R.id.text_tijiao).performClick();
		waitFor(() -> change.isFinishing());
		// A successful change returns to the login screen, where the new password is then used.
		LoginActivity login = next(change, LoginActivity.class);
		type(login, R.id.login_user, c.mobileNo);
		type(login, R.id.login_password, "new104");
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		next(login, MainActivity.class);
		assertEquals(Utils.MD5("new104"), c.md5Password);
	}
}
