/*
 * Tests the coach's lesson timetable. One test walks the four-step flow that picks time slots, a
 * course item and trainees, then saves the day's schedule and checks the timetable. Another checks
 * that a timetable row opens a message screen addressed to that lesson's trainees, and a third
 * covers the course screen when the server has no course items. Each step first checks the toast
 * for an empty choice, then moves with next to the screen it opens. Rows are found by the text
 * they show among the laid-out children, so a row must be on screen to be found.
 */
package cn.com.melrifen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.activity.ChooseLessonActivity;
import cn.com.melrifen.activity.ChoosePersonActivity;
import cn.com.melrifen.activity.MainActivity;
import cn.com.melrifen.activity.SendMessageActivity;
import cn.com.melrifen.activity.SetLessonActivity;
import cn.com.melrifen.activity.SettingDrivingTimeActivity;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.stubs.StubServer;

public class ScheduleTest extends AppTest {

	@Test
	public void settingLessonTimesListsTheLessonInTheTimetable() {
		MainActivity main = login("13800000001", "123456");
		main.findViewById(R.id.btn_set_time).performClick();
		SettingDrivingTimeActivity time = next(main, SettingDrivingTimeActivity.class);
		AdapterView<?> grid = time.findViewById(R.id.grid);
		waitFor(() -> grid.getAdapter() != null);
		// Next with no slot chosen toasts and stays; the same check repeats on each later step.
		time.findViewById(R.id.btn_next).performClick();
		assertEquals("请选择上车时间！", ShadowToast.getTextOfLatestToast());
		// Two slots are tapped, and the confirm screen lists them in tap order joined by the
		// enumeration comma.
		tap(grid, "10:00-11:00");
		tap(grid, "11:00-12:00");
		time.findViewById(R.id.btn_next).performClick();

		ChooseLessonActivity lesson = next(time, ChooseLessonActivity.class);
		AdapterView<?> lessons = lesson.findViewById(R.id.list_lesson);
		waitFor(() -> lessons.getAdapter() != null);
		lesson.findViewById(R.id.btn_next_01).performClick();
		assertEquals("请选择课程项目！", ShadowToast.getTextOfLatestToast());
		// The course is chosen through its row's checkbox, not an item click.
		row(lessons, "科目二").findViewById(R.id.cb).performClick();
		lesson.findViewById(R.id.btn_next_01).performClick();

		ChoosePersonActivity person = next(lesson, ChoosePersonActivity.class);
		AdapterView<?> people = person.findViewById(R.id.list_person);
		waitFor(() -> people.getAdapter() != null);
		person.findViewById(R.id.btn_next_02).performClick();
		assertEquals("请选择上车人员!", ShadowToast.getTextOfLatestToast());
		String name = (String) people.getAdapter().getItem(0);
		String other = (String) people.getAdapter().getItem(1);
		tap(people, name);
		tap(people, other);
		person.findViewById(R.id.btn_next_02).performClick();

		SetLessonActivity set = next(person, SetLessonActivity.class);
		assertTrue(shows(set, name + "、" + other));
		assertTrue(shows(set, "10:00-11:00、11:00-12:00"));
		set.findViewById(R.id.btn_queren).performClick();
		// Confirming saves to the server and finishes once it answers; next then gets the main
		// screen that follows.
		waitFor(() -> set.isFinishing());
		assertEquals("更新教练每日的上车时间安排成功！", ShadowToast.getTextOfLatestToast());

		MainActivity again = next(set, MainActivity.class);
		ListView timetable = again.findViewById(R.id.lv_lesson);
		waitFor(() -> timetable.getAdapter() != null);
		// This row view is checked again further down, before the day is changed.
		View row = row(timetable, "10:00-11:00");
		assertTrue(shows(row, "科目二"));
		assertTrue(shows(row, name));

		// The slot now set cannot be chosen again.
		again.findViewById(R.id.btn_set_time).performClick();
		SettingDrivingTimeActivity second = next(again, SettingDrivingTimeActivity.class);
		AdapterView<?> grid2 = second.findViewById(R.id.grid);
		waitFor(() -> grid2.getAdapter() != null);
		tap(grid2, "10:00-11:00");
		// A slot already saved for the day toasts and stays checked instead of toggling.
		assertEquals("当前时间段已设置！", ShadowToast.getTextOfLatestToast());
		assertTrue(((CheckBox) row(grid2, "10:00-11:00").findViewById(R.id.item_cb)).isChecked());

		// On a day of the stand-in's seed, a trainee of one lesson asked for leave.
		assertFalse(shows(row, "已请假"));
		again.findViewById(R.id.tx_choose_day).performClick();
		// The date dialog is the latest alert dialog shown; setting a date and pressing the
		// positive button reloads the timetable for that day.
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		date.updateDate(2025, 1, 12);
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		waitFor(() -> shows(timetable, "14:00-15:00"));
		assertTrue(shows(row(timetable, "14:00-15:00"), "已请假"));
		assertFalse(shows(row(timetable, "08:00-09:00"), "已请假"));
	}

	@Test
	public void lessonRowOpensSendMessageToItsTrainees() {
		// A lesson for today in slot id 8 with two trainees, added directly to the server so the
		// timetable lists it at login.
		StubServer.Lesson given = new StubServer.Lesson();
		given.coachId = "1";
		given.day = LocalDate.now().toString();
		given.slotId = "8";
		given.courseItemId = "2";
		given.traineeIds.add("107");
		given.traineeIds.add("108");
		server.lessons.add(given);

		MainActivity main = login("13800000001", "123456");
		ListView timetable = main.findViewById(R.id.lv_lesson);
		waitFor(() -> timetable.getAdapter() != null);
		tap(timetable, "17:00-18:00");
		SendMessageActivity send = next(main, SendMessageActivity.class);
		assertTrue(shows(send, "黄丽、周强"));

		int before = server.messages.size();
		send.findViewById(R.id.btn_send).performClick();
		assertEquals("消息不能为空！", ShadowToast.getTextOfLatestToast());
		((EditText) send.findViewById(R.id.dt_send_message)).setText("明天下午五点上车");
		send.findViewById(R.id.btn_send).performClick();
		waitFor(() -> shows(send, "明天下午五点上车"));
		// One server message per trainee, so at least two new ones appear.
		waitFor(() -> server.messages.size() >= before + 2);
		List<String> to = new ArrayList<>();
		for (StubServer.Message m : server.messages) {
			if (m.content.equals("明天下午五点上车") && m.sendId.equals("1")) {
				to.add(m.receiveId);
			}
		}
		// The check also requires the messages to have been sent in the lesson's trainee order,
		// since the server list keeps insertion order.
		assertEquals(List.of("107", "108"), to);
		server.lessons.remove(given);
	}

	@Test
	public void lessonChoiceWithNoLessonsFromTheServerAsksForOne() throws Exception {
		List<StubServer.CourseItem> items = new ArrayList<>(server.courseItems);
		// Empties the course items so the screen loads none; the copy taken above is put back in
		// finally.
		server.courseItems.clear();
		// Clears any course an earlier test left chosen in Info, so the empty-choice toast below
		// can fire.
		Info.choose_lesson = null;
		try {
			ChooseLessonActivity lesson = Robolectric.buildActivity(ChooseLessonActivity.class).setup().get();
			// The loading dialog closes when the request ends; with nothing returned, the list is
			// left without an adapter.
			waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
			settle();
			assertEquals(null, ((AdapterView<?>) lesson.findViewById(R.id.list_lesson)).getAdapter());
			lesson.findViewById(R.id.btn_next_01).performClick();
			assertEquals("请选择课程项目！", ShadowToast.getTextOfLatestToast());
		} finally {
			server.courseItems.addAll(items);
		}
	}

	/** The row of the list that shows the text, as the list lays it out. */
	private static View row(AdapterView<?> list, String text) {
		// Only laid-out children are searched, so a row scrolled off screen is not found and the
		// helper fails.
		for (int i = 0; i < list.getChildCount(); i++) {
			if (shows(list.getChildAt(i), text)) {
				return list.getChildAt(i);
			}
		}
		throw new AssertionError("no row shows " + text);
	}

	/** Taps the row that shows the text. */
	private static void tap(AdapterView<?> list, String text) {
		View row = row(list, text);
		// getPositionForView maps the child view back to its adapter position, which
		// performItemClick needs together with the item id.
		int position = list.getPositionForView(row);
		assertFalse(position == AdapterView.INVALID_POSITION);
		list.performItemClick(row, position, list.getItemIdAtPosition(position));
	}
}
