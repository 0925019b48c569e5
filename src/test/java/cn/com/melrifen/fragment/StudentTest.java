/*
 * Tests the trainee tabs, one fragment per progress stage, against the server's trainee list. The
 * tests check that each tab lists the trainees of its stage and that confirming a stage change
 * moves a trainee to the next tab. They also check that a tab whose view is detached and
 * reattached, or pulled to refresh, shows each trainee once. Fragments are found by exact class in
 * the activity's fragment manager, and a tab's list is read only after its view exists. The first
 * test saves every trainee's progress status and restores it in finally, because stage changes
 * write to the shared server.
 */
package cn.com.melrifen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.widget.ListView;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.activity.MainActivity;
import cn.com.melrifen.stubs.StubServer;

public class StudentTest extends AppTest {

	@Test
	public void tabsListTraineesByProgressAndMovingOneOnMovesItToTheNextTab() {
		// Each trainee's stage by id, restored after the test.
		Map<String, Integer> seed = new HashMap<>();
		for (StubServer.Trainee t : server.trainees) {
			seed.put(t.traineeId, t.progressStatus);
		}
		try {
			MainActivity main = login("13800000001", "123456");
			main.findViewById(R.id.student_layout).performClick();
			ListView one = list(main, FragmentOne.class, R.id.lv_one);
			waitFor(() -> shows(one, "李明"));
			assertTrue(shows(one, "张伟"));
			assertFalse(shows(one, "刘洋"));

			main.findViewById(R.id.text_student1).performClick();
			ListView two = list(main, FragmentTwo.class, R.id.lv_two_1);
			waitFor(() -> shows(two, "刘洋"));
			int rows = two.getAdapter().getCount();
			// Confirming moves the trainee out of this tab, so the row count changes.
			confirm(row(two, "刘洋").findViewById(R.id.state), "更改状态为科目二?");
			waitFor(() -> two.getAdapter().getCount() != rows);
			tapShownRows(two, R.id.send);
			waitFor(() -> !shows(two, "刘洋") && shows(two, "陈静"));
			// Moving the last one on leaves the tab with nobody.
			confirm(row(two, "陈静").findViewById(R.id.state), "更改状态为科目二?");
			waitFor(() -> "暂无人员！".equals(ShadowToast.getTextOfLatestToast()));
			// With nobody left, the toast shows and no rows are laid out.
			assertEquals(0, two.getChildCount());

			main.findViewById(R.id.text_student2).performClick();
			ListView three = list(main, FragmentThree.class, R.id.lv_three);
			waitFor(() -> shows(three, "刘洋"));
			assertTrue(shows(three, "杨帆"));
			confirm(row(three, "刘洋").findViewById(R.id.state2), "更改状态为科目三?");
			waitFor(() -> !shows(three, "刘洋"));

			main.findViewById(R.id.text_student3).performClick();
			// FragmentFour reuses the lv_one id; the lookup searches only that fragment's view, so
			// it does not hit the first tab's list.
			ListView four = list(main, FragmentFour.class, R.id.lv_one);
			waitFor(() -> shows(four, "刘洋"));
			assertTrue(shows(four, "黄丽"));
			assertFalse(shows(four, "陈静"));
		} finally {
			for (StubServer.Trainee t : server.trainees) {
				t.progressStatus = seed.get(t.traineeId);
			}
		}
	}

	@Test
	public void tabsShowEachTraineeOnceWhenMadeAgainOrPulled() throws Exception {
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.student_layout).performClick();
		int[] tabs = {R.id.text_student, R.id.text_student1, R.id.text_student2};
		Class<?>[] types = {FragmentOne.class, FragmentTwo.class, FragmentThree.class};
		int[] lists = {R.id.lv_one, R.id.lv_two_1, R.id.lv_three};
		// status[i] is the progress stage that tabs[i] lists; all four arrays are parallel.
		int[] status = {0, 1, 2};
		// Waits for the first tab to be built before switching tabs.
		list(main, FragmentOne.class, R.id.lv_one);
		for (int i = 0; i < 3; i++) {
			main.findViewById(tabs[i]).performClick();
			@SuppressWarnings("unchecked")
			Class<? extends Fragment> type = (Class<? extends Fragment>) types[i];
			ListView before = list(main, type, lists[i]);
			waitFor(() -> before.getAdapter() != null);
			// The tab's view is made again, as a fragment manager may do: it asks again.
			Fragment tab = tab(main, type);
			remake(main, tab);
			ListView after = tab.getView().findViewById(lists[i]);
			waitFor(() -> after.getAdapter() != null);
			settle();
			// After reattaching, the count must equal the coach's trainees at that stage, so a
			// second load did not append duplicates.
			assertEquals(trainees(status[i]), after.getAdapter().getCount());
		}

		// Pulling tab three reloads it; the rows shown meanwhile are the list's own.
		ListView three = tab(main, FragmentThree.class).getView().findViewById(R.id.lv_three);
		waitFor(() -> shows(three, "杨帆"));
		// SwipeRefreshLayout keeps its listener in the private field mListener; reflection reads
		// it so onRefresh can be called as a pull would, without a drag gesture.
		Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
		listener.setAccessible(true);
		((SwipeRefreshLayout.OnRefreshListener) listener.get(tab(main, FragmentThree.class).getView()
				.findViewById(R.id.refe_three))).onRefresh();
		// 1.5 s of looper time lets the reload's timed work run, and idle then runs whatever that
		// work posted.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
		shadowOf(Looper.getMainLooper()).idle();
		tapShownRows(three, R.id.send2);
		waitFor(() -> shows(three, "杨帆"));
		settle();
		// After the reload the count equals the stage-2 trainees exactly, so no row was added
		// twice.
		assertEquals(trainees(2), three.getAdapter().getCount());

		// The trainee tabs' own view made again starts from its first tab, and switching works.
		Fragment student = tab(main, FragmentStudent.class);
		remake(main, student);
		waitFor(() -> shows(student.getView(), "李明"));
		student.getView().findViewById(R.id.text_student1).performClick();
		waitFor(() -> shows(student.getView(), "陈静"));
		assertFalse(shows(student.getView(), "李明"));
	}

	private static int trainees(int status) {
		int n = 0;
		for (StubServer.Trainee t : server.trainees) {
			// Counts coach 1's trainees at the given stage on the server, which is the number a
			// tab should list.
			n += t.coachId.equals("1") && t.progressStatus == status ? 1 : 0;
		}
		return n;
	}

	/** Makes the fragment's view again, as a fragment manager may do. */
	private static void remake(MainActivity main, Fragment fragment) {
		// Detach destroys the fragment's view and attach makes it again;
		// executePendingTransactions runs each commit at once, so the new view exists when this
		// returns.
		main.getSupportFragmentManager().beginTransaction().detach(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
		main.getSupportFragmentManager().beginTransaction().attach(fragment).commit();
		main.getSupportFragmentManager().executePendingTransactions();
	}

	/** Taps the chat button of each row still shown while the list reloads, as a user may. */
	private static void tapShownRows(ListView list, int button) {
		for (int i = 0; i < list.getChildCount(); i++) {
			list.getChildAt(i).findViewById(button).performClick();
		}
	}

	/** The list of the tab of this type, once the tab is shown. */
	private static ListView list(MainActivity main, Class<? extends Fragment> type, int id) {
		// A tab's fragment may be added later and its view made later still, so both are waited
		// for.
		waitFor(() -> tab(main, type) != null && tab(main, type).getView() != null);
		return tab(main, type).getView().findViewById(id);
	}

	private static Fragment tab(MainActivity main, Class<? extends Fragment> type) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// Exact class match, so a subclass of the type is not returned; null when no fragment
			// of the type has been added.
			if (f.getClass() == type) {
				return f;
			}
		}
		return null;
	}

	private static View row(ListView list, String text) {
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Clicks the button and confirms the dialog it opens, which asks this. */
	private static void confirm(View button, String question) {
		button.performClick();
		// The confirm dialog is the latest alert dialog; its message must match before the
		// positive button is pressed.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(question, shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
	}
}
