package cn.com.melrifen.stubs;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import java.io.FileOutputStream;
import java.net.Socket;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import cn.com.melrifen.R;
import cn.com.melrifen.activity.GuideActivity;

/**
 * The app's start on this machine, where Robolectric is its host (the host's part only): starts the
 * server stand-in on 127.0.0.1 unless one listens there already, points the app at it, launches the
 * launcher activity, lets the splash move on and shows the screen it reaches (printed, and saved as
 * target/screen-N.png). With -Daccount and -Dpassword it then logs in on that screen and shows the
 * next one. Run: mvn test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
	private int screen;

	@Test
	public void start() throws Exception {
		int port = Integer.parseInt(System.getProperty("stub.port", "18182"));
		try (Socket s = new Socket("127.0.0.1", port)) {
			System.out.println("server stand-in already on port " + port);
		} catch (java.io.IOException e) {
			StubServer.start(port);
		}
		System.setProperty("melrifen.api", "http://127.0.0.1:" + port + "/");
		Activity activity = Robolectric.buildActivity(GuideActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		activity = follow(activity);
		show(activity);
		String account = System.getProperty("account");
		if (account != null) {
			((EditText) activity.findViewById(R.id.login_user)).setText(account);
			((EditText) activity.findViewById(R.id.login_password)).setText(System.getProperty("password", ""));
			activity.findViewById(R.id.btn_login).performClick();
			long end = System.currentTimeMillis() + 10000;
			while (!activity.isFinishing() && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(50);
			}
			activity = follow(activity);
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
			show(activity);
		}
	}

	/** Starts the activity that this one started, as the system would. */
	private Activity follow(Activity activity) {
		Intent intent = shadowOf(activity).getNextStartedActivity();
		if (intent == null) {
			return activity;
		}
		try {
			Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	private void show(Activity activity) throws Exception {
		View root = activity.getWindow().getDecorView();
		System.out.println("== " + activity.getClass().getSimpleName());
		print(root);
		Bitmap bitmap = Bitmap.createBitmap(Math.max(root.getWidth(), 1), Math.max(root.getHeight(), 1), Bitmap.Config.ARGB_8888);
		root.draw(new Canvas(bitmap));
		String file = "target/screen-" + (++screen) + ".png";
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("saved " + file);
	}

	private void print(View view) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			TextView text = (TextView) view;
			CharSequence shown = text.length() > 0 ? text.getText() : text.getHint();
			if (shown != null && shown.length() > 0) {
				System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				print(((ViewGroup) view).getChildAt(i));
			}
		}
	}
}
