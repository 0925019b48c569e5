/*
 * Drives the coach's personal-centre tab through Robolectric. The tests log in, tap each centre
 * row and check the screen it opens, edit and save lesson prices against the server, and page the
 * ratings list with a simulated pull-up drag. All tests share the server object, and the price
 * test changes its first coach's fees, so it restores them in a finally block; this keeps other
 * tests from depending on run order. The private helpers idle the main looper after their taps so
 * queued UI work has run before the tests read views.
 */
package cn.com.melrifen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.activity.AboutActivity;
import cn.com.melrifen.activity.AboutUsActivity;
import cn.com.melrifen.activity.AppraiseActivity;
import cn.com.melrifen.activity.LookIdentificationActivity;
import cn.com.melrifen.activity.MainActivity;
import cn.com.melrifen.activity.MyWalletActivity;
import cn.com.melrifen.activity.PersonDetailActivity;
import cn.com.melrifen.activity.PersonInfoActivity;
import cn.com.melrifen.activity.SettingPriceActivity;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.stubs.StubServer;
import cn.com.melrifen.view.RefreshLayout;

public class CenterTest extends AppTest {

	@Test
	public void eachRowOpensItsScreen() {
		MainActivity main = login("13800000001", "123456");
		// Waits until the session holds the server's service phone, so the centre has a number to
		// show when the assertion below checks for it.
		waitFor(() -> server.servicePhone.equals(Info.zixun_phone));
		openCenter(main);
		assertTrue(shows(main, server.servicePhone));
		assertTrue(shows(main, "13800000001"));
		// rows and screens are parallel arrays: the i-th row id must open the i-th activity class,
		// so reordering one without the other breaks the pairing in the loop.
		int[] rows = { R.id.lin_center_account, R.id.lin_center_detail, R.id.lin_center_identy,
				R.id.lin_center_price, R.id.lin_center_appraise, R.id.lin_center_wallet };
		Class<?>[] screens = { PersonInfoActivity.class, PersonDetailActivity.class,
				LookIdentificationActivity.class, SettingPriceActivity.class, AppraiseActivity.class,
				MyWalletActivity.class };
		for (int i = 0; i < rows.length; i++) {
			main.findViewById(rows[i]).performClick();
			// asSubclass narrows the wildcard Class to Class<? extends Activity> for next; each
			// row is clicked on main, and main is the screen passed as the one being left.
			next(main, screens[i].asSubclass(Activity.class));
		}
		main.findViewById(R.id.lin_center_about).performClick();
		AboutUsActivity aboutUs = next(main, AboutUsActivity.class);
		aboutUs.findViewById(R.id.relative_update).performClick();
		// The update check answers with a toast saying the version is current rather than opening
		// another screen.
		assertEquals("当前版本已是最新", ShadowToast.getTextOfLatestToast());
		aboutUs.findViewById(R.id.lin_about).performClick();
		AboutActivity about = next(aboutUs, AboutActivity.class);
		assertTrue(shows(about, "版本号："));
		// Passes only if the name shown equals the label the package manager loads from the
		// application info.
		assertEquals(about.getApplicationInfo().loadLabel(about.getPackageManager()).toString(),
				((TextView) about.findViewById(R.id.tx_app_name)).getText().toString());
	}

	@Test
	public void pricesLoadAreSavedAndReload() {
		// The save below writes to this first coach record, so its fee fields and group-buy flag
		// are copied here and put back in the finally block.
		StubServer.Coach seed = server.coaches.get(0);
		float registration = seed.RegistrationFee, training = seed.TrainingFee, total = seed.TotalFee;
		int coupon = seed.JoinGroupCouponFlag;
		try {
			MainActivity main = login("13800000001", "123456");
			SettingPriceActivity prices = openPrices(main);
			// Fees are floats but the screen shows whole numbers, so the expected text truncates
			// with an int cast, e.g. 2500.0 becomes "2500".
			assertEquals(String.valueOf((int) training), text(prices, R.id.ed_train));
			assertEquals(String.valueOf((int) total), text(prices, R.id.tx_total));

			((EditText) prices.findViewById(R.id.ed_train)).setText("");
			prices.findViewById(R.id.tx_price_add).performClick();
			assertEquals("请填写培训费!", ShadowToast.getTextOfLatestToast());
			// A fee with a decimal part is asked for again.
			((EditText) prices.findViewById(R.id.ed_train)).setText("2500.5");
			// Tapping the total recomputes it; with a non-whole fee the screen toasts instead of
			// filling the total.
			prices.findViewById(R.id.tx_total).performClick();
			assertEquals("请填写相关价格！", ShadowToast.getTextOfLatestToast());
			// Clearing the toast history proves that the save button raised the same toast itself,
			// rather than the assertion seeing the one left by the total tap.
			ShadowToast.reset();
			prices.findViewById(R.id.tx_price_add).performClick();
			assertEquals("请填写相关价格！", ShadowToast.getTextOfLatestToast());

			((EditText) prices.findViewById(R.id.ed_enroll)).setText("300");
			((EditText) prices.findViewById(R.id.ed_train)).setText("2500");
			// The total is the sum of enrolment and training: 300 + 2500 = 2800.
			prices.findViewById(R.id.tx_total).performClick();
			assertEquals("2800", text(prices, R.id.tx_total));
			// The first tap ticks the unticked 参加团购.
			prices.findViewById(R.id.img_cirl).performClick();
			prices.findViewById(R.id.tx_price_add).performClick();
			// The save answers asynchronously and the screen finishes only after the reply, so
			// waiting on isFinishing orders the toast and record checks after it.
			waitFor(() -> prices.isFinishing());
			assertEquals("价格设置成功！", ShadowToast.getTextOfLatestToast());
			// The server's coach record itself changed, so the total and the group-buy flag were
			// stored, not just shown.
			assertEquals(2800f, seed.TotalFee, 0f);
			assertEquals(1, seed.JoinGroupCouponFlag);

			// Reopening loads from the server again, so these checks see the saved values rather
			// than what the old screen's fields held.
			SettingPriceActivity again = openPrices(main);
			assertEquals("300", text(again, R.id.ed_enroll));
			assertEquals("2500", text(again, R.id.ed_train));
			assertEquals("2800", text(again, R.id.tx_total));
		} finally {
			seed.RegistrationFee = registration;
			seed.TrainingFee = training;
			seed.TotalFee = total;
			seed.JoinGroupCouponFlag = coupon;
		}
	}

	@Test
	public void ratingsLoadTheNextPageWhenPulledUpAtTheEnd() {
		// mine is coach 1's ratings sorted newest first by descending time, which is the order the
		// first page is expected to show.
		List<StubServer.Rating> mine = new ArrayList<>();
		for (StubServer.Rating r : server.ratings) {
			if (r.coachId.equals("1")) {
				mine.add(r);
			}
		}
		mine.sort((x, y) -> Long.compare(y.time, x.time));
		// The seed must fill more than one 10-row page and at most two, so one pull-up loads the
		// rest and a second finds nothing; e.g. 14 ratings go 10, then 14, then the no-more toast.
		assertTrue(mine.size() > 10 && mine.size() <= 20);

		MainActivity main = login("13800000001", "123456");
		openCenter(main).findViewById(R.id.lin_center_appraise).performClick();
		AppraiseActivity appraise = next(main, AppraiseActivity.class);
		ListView list = appraise.findViewById(R.id.list_judge);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(10, list.getAdapter().getCount());
		assertTrue(shows(appraise, mine.get(0).content));

		pullUpAtTheEnd(appraise, list);
		// The second page is appended, so the count reaches the full size, e.g. 10 + 4 = 14.
		waitFor(() -> list.getAdapter().getCount() == mine.size());
		// The list stays where it was scrolled to.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(list.getFirstVisiblePosition() > 0);
		pullUpAtTheEnd(appraise, list);
		waitFor(() -> "暂无更多评价！".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(mine.size(), list.getAdapter().getCount());
	}

	/**
	 * Switches to the centre tab and runs queued looper tasks so its views exist before callers
	 * look them up; returns main for chaining.
	 */
	private static MainActivity openCenter(MainActivity main) {
		main.findViewById(R.id.center_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens the price screen from the centre and waits for its prices to load. */
	private static SettingPriceActivity openPrices(MainActivity main) {
		openCenter(main).findViewById(R.id.lin_center_price).performClick();
		SettingPriceActivity prices = next(main, SettingPriceActivity.class);
		// The enrolment field showing the server's fee as whole-number text is the sign the load
		// finished.
		String registration = String.valueOf((int) server.coaches.get(0).RegistrationFee);
		waitFor(() -> registration.equals(text(prices, R.id.ed_enroll)));
		return prices;
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** Scrolls the list to its last row and drags a finger up over it, then waits out the screen's delay. */
	private static void pullUpAtTheEnd(Activity activity, ListView list) {
		// Selecting the last row puts the list at its end, which the pull-up needs in order to
		// count as loading more.
		list.setSelection(list.getAdapter().getCount() - 1);
		shadowOf(Looper.getMainLooper()).idle();
		RefreshLayout layout = activity.findViewById(R.id.refe_apprise);
		long now = SystemClock.uptimeMillis();
		// Down at y=400, move to y=200, then up: a 200-pixel upward drag, with the move and up
		// events 50 ms and 100 ms after the down.
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 400, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 100, 200, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, 200, 0));
		// Advances the looper clock 1.5 s so delayed work posted by the layout runs before
		// returning.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
	}
}
