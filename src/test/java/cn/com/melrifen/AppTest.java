package cn.com.melrifen;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import cn.com.melrifen.activity.GuideActivity;
import cn.com.melrifen.activity.LoginActivity;
import cn.com.melrifen.activity.MainActivity;
import cn.com.melrifen.stubs.StubServer;
import cn.com.melrifen.util.Utils;

/**
 * Base of the app's tests: one server stand-in on a free port for the whole run, with the app's
 * endpoint setting pointed at it before the app's network client is first loaded, and the waits
 * that a screen's asynchronous request needs.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
	protected static StubServer server;

	static {
		try {
			int port;
			do {
				try (ServerSocket s = new ServerSocket(0)) {
					port = s.getLocalPort();
				}
			} while (port < 10000);
			server = StubServer.start(port);
			System.setProperty("melrifen.api", "http://127.0.0.1:" + port + "/");
		} catch (IOException e) {
			throw new RuntimeException(e);
		}
	}

	/** A coach of the test's own in the stand-in, password 123456; approveState 3 is what registering leaves. */
	protected static StubServer.Coach coach(String id, String mobile, int approveState) {
		StubServer.Coach coach = new StubServer.Coach();
		coach.coachId = id;
		coach.mobileNo = mobile;
		coach.md5Password = Utils.MD5("123456");
		coach.approveState = approveState;
		coach.userType = 1;
		server.coaches.add(coach);
		return coach;
	}

	/** Runs the main looper until the condition holds (requests come back on other threads). */
	protected static void waitFor(BooleanSupplier condition) {
		long end = System.currentTimeMillis() + 10000;
		while (!condition.getAsBoolean()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			try {
				Thread.sleep(20);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Lets the requests that a test sent come back within it (Retrofit names its thread after the
	 * request while it runs), so that no answer reaches the next test's screens.
	 */
	@After
	public void settle() throws InterruptedException {
		for (int quiet = 0, n = 0; quiet < 3 && n < 200; quiet++, n++) {
			for (Thread t : Thread.getAllStackTraces().keySet()) {
				if (t.getName().startsWith("Retrofit-") && !t.getName().equals("Retrofit-Idle")) {
					quiet = -1;
				}
			}
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(50);
		}
	}

	/** Starts the activity that the given one asked for, as the system would. */
	@SuppressWarnings("unchecked")
	protected static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", intent != null);
		assertTrue("started " + intent.getComponent(), intent.getComponent().getClassName().equals(type.getName()));
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** The first run of the launcher activity, on to the login screen. */
	protected static LoginActivity launch() {
		GuideActivity guide = Robolectric.buildActivity(GuideActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		return next(guide, LoginActivity.class);
	}

	/** Logs in through the login screen and opens the main screen it starts. */
	protected static MainActivity login(String account, String password) {
		LoginActivity login = launch();
		((EditText) login.findViewById(R.id.login_user)).setText(account);
		((EditText) login.findViewById(R.id.login_password)).setText(password);
		login.findViewById(R.id.btn_login).performClick();
		waitFor(() -> login.isFinishing());
		return next(login, MainActivity.class);
	}

	/** True when a visible view of the tree shows this text. */
	protected static boolean shows(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return false;
		}
		if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
			return true;
		}
		if (view instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) view;
			for (int i = 0; i < group.getChildCount(); i++) {
				if (shows(group.getChildAt(i), text)) {
					return true;
				}
			}
		}
		return false;
	}

	protected static boolean shows(Activity activity, String text) {
		return shows(activity.getWindow().getDecorView(), text);
	}
}
