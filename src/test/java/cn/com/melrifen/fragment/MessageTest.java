/*
 * Tests the coach's message features: the conversation tab, one-to-one and group chat, the
 * receiver picker and system notices, and that timed refreshes stop when their screens are
 * destroyed. Trainee-side traffic is simulated by posting JSON straight to the server's HTTP
 * endpoint. Results are checked in the server's message and notice lists, or by counting request
 * lines logged under the "=NETWORK=" tag. Many steps advance the main looper's clock by whole
 * seconds so the screens' timed refreshes fire. Conversation data is read from static fields in
 * Info, and one test sets Info's session fields directly so screens can be built without logging
 * in.
 */
package cn.com.melrifen.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.activity.AddMessageRecieverPeosonActivity;
import cn.com.melrifen.activity.ChattingActivity;
import cn.com.melrifen.activity.MainActivity;
import cn.com.melrifen.activity.SysMessageDetailAtivity;
import cn.com.melrifen.activity.SystemActivity;
import cn.com.melrifen.data.ChatInfo;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.stubs.StubServer;

public class MessageTest extends AppTest {

	/** Logs in as the seed coach and opens the message tab once the conversations are in. */
	private static MainActivity messageTab() {
		MainActivity main = login("13800000001", "123456");
		// Waiting for the sender names first gives the tab data to draw once it opens.
		waitFor(() -> !Info.message_arr_send_name.isEmpty());
		main.findViewById(R.id.message_layout).performClick();
		// The list view may not exist until the tab is inflated, so the null check comes before
		// the cast.
		waitFor(() -> main.findViewById(R.id.lv_message) != null
				&& ((ListView) main.findViewById(R.id.lv_message)).getChildCount() > 0);
		return main;
	}

	/** Taps (scrolling to it if needed) the list row whose adapter item is the given one. */
	private static void tap(ListView list, Object item) {
		// Adapter items are matched with equals, so item must be the same kind of object the
		// adapter holds, such as a name String.
		waitFor(() -> list.getChildCount() > 0);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (list.getAdapter().getItem(i).equals(item)) {
				int row = i;
				// setSelection scrolls the row toward view; layout runs on the looper, so the wait
				// below loops until the row falls within the visible range.
				if (row > list.getLastVisiblePosition()) {
					list.setSelection(row);
				}
				waitFor(() -> row >= list.getFirstVisiblePosition() && row <= list.getLastVisiblePosition());
				// Child views are indexed from the first visible row, so the child index is row
				// minus the first visible position, e.g. row 12 with row 9 first gives child 3;
				// the position is also passed as the id.
				list.performItemClick(list.getChildAt(row - list.getFirstVisiblePosition()), row, row);
				return;
			}
		}
		throw new AssertionError("no row " + item);
	}

	private static boolean received(String receiver, String content) {
		for (StubServer.Message m : server.messages) {
			// Send type 1 from sender "1" is a message from coach 1, matching the types
			// traineeWrites uses for the other direction; the receiver and the exact content must
			// also match.
			if (m.sendType == 1 && m.sendId.equals("1") && m.receiveId.equals(receiver) && m.content.equals(content)) {
				return true;
			}
		}
		return false;
	}

	private static String traineeId(String name) {
		for (StubServer.Trainee t : server.trainees) {
			if (t.traineeName.equals(name)) {
				return t.traineeId;
			}
		}
		throw new AssertionError("no trainee " + name);
	}

	/** What a trainee's app sends to write to the coach. */
	private static void traineeWrites(String traineeId, String coachId, String content) throws Exception {
		// The content is joined into the JSON text without escaping, so it must contain no quote
		// or backslash characters.
		HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + server.port + "/dta/servicefun")
				.openConnection();
		c.setRequestMethod("POST");
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(("{\"apicode\":\"SEND_CHAT_MESSAGE\",\"args\":{\"MessageSendId\":\"" + traineeId
					+ "\",\"MessageSendType\":2,\"MessageReceiveId\":\"" + coachId + "\",\"MessageReceiveType\":1,"
					+ "\"MessageType\":1,\"MessageContent\":\"" + content + "\"}}").getBytes(StandardCharsets.UTF_8));
		}
		// Reading the response code waits for the server's reply; closing the input stream then
		// releases the connection.
		assertEquals(200, c.getResponseCode());
		c.getInputStream().close();
	}

	private static void send(Activity chat, String text) {
		((EditText) chat.findViewById(R.id.input_sms)).setText(text);
		chat.findViewById(R.id.send_sms).performClick();
	}

	@Test
	public void noMessagesLabelShowsOnlyWhileTheTabIsEmpty() throws Exception {
		// A new coach with no messages, so the empty label is expected at first.
		coach("9201", "13800009201", 1);
		MainActivity first = login("13800009201", "123456");
		first.findViewById(R.id.message_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		View none = first.findViewById(R.id.message_no_have);
		assertEquals(View.VISIBLE, none.getVisibility());
		traineeWrites("105", "9201", "教练您好");
		// Two seconds of looper time let the tab's timed refresh fetch the new message.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> shows(first, "教练您好"));
		assertEquals(View.GONE, none.getVisibility());
		// Deleting the messages on the server must bring the label back on a later refresh.
		server.messages.removeIf(m -> m.receiveId.equals("9201"));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> none.getVisibility() == View.VISIBLE);
	}

	@Test
	public void chatWithTraineeAndTraineeReplyArrives() throws Exception {
		MainActivity main = messageTab();
		tap((ListView) main.findViewById(R.id.lv_message), "杨帆");
		ChattingActivity chat = next(main, ChattingActivity.class);
		assertTrue(shows(chat, "杨帆"));
		waitFor(() -> shows(chat, "明天上午八点，训练场门口集合。"));

		int before = server.messages.size();
		// Empty text must not reach the server: the count check below allows exactly one new
		// message.
		send(chat, "");
		send(chat, "周六下午练倒车入库");
		waitFor(() -> received("105", "周六下午练倒车入库"));
		assertEquals(before + 1, server.messages.size());

		// Trainee 105 writes back to coach 1, the other side of the same conversation.
		traineeWrites("105", "1", "好的，周六见");
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		waitFor(() -> shows(chat, "好的，周六见"));
		waitFor(() -> shows(main, "好的，周六见"));
		// Refreshes whose answers come after the next one is sent still show each line once.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
		settle();
		ListView lines = chat.findViewById(R.id.message_chat_listview);
		// Counts matching adapter items rather than child views, so rows scrolled off are counted
		// too; a line added twice by overlapping refreshes would give 2.
		int shown = 0;
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			shown += ((ChatInfo) lines.getAdapter().getItem(i)).content.equals("好的，周六见") ? 1 : 0;
		}
		assertEquals(1, shown);
	}

	@Test
	public void messageToSeveralTrainees() throws Exception {
		MainActivity main = messageTab();
		// Opening 黄丽's chat marks her message read; the picker's chat later must not do so again.
		String hers = Info.message_arr_bianhao.get(Info.message_arr_send_name.indexOf("黄丽"));
		tap((ListView) main.findViewById(R.id.lv_message), "黄丽");
		next(main, ChattingActivity.class);
		main.findViewById(R.id.relative_add).performClick();
		AddMessageRecieverPeosonActivity picker = next(main, AddMessageRecieverPeosonActivity.class);
		picker.findViewById(R.id.finish).performClick();
		// Finishing with nobody chosen toasts and keeps the picker open.
		assertEquals("请选择学员！", ShadowToast.getTextOfLatestToast());
		assertFalse(picker.isFinishing());

		// text3 switches the picker to its third page; a second of looper time lets that page's
		// list load.
		picker.findViewById(R.id.text3).performClick();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ListView list = (ListView) picker.findViewById(R.id.list_message_03);
		waitFor(() -> list.getAdapter() != null);
		assertTrue(list.getAdapter().getCount() >= 2);
		String one = (String) list.getAdapter().getItem(0);
		String two = (String) list.getAdapter().getItem(1);
		tap(list, one);
		tap(list, two);
		picker.findViewById(R.id.finish).performClick();
		ChattingActivity chat = next(picker, ChattingActivity.class);
		// The chat title joins the chosen names with the enumeration comma, in tap order.
		assertTrue(shows(chat, one + "、" + two));
		send(chat, "明天科目二集体练车");
		// A group message is stored as one server message for each receiver.
		waitFor(() -> received(traineeId(one), "明天科目二集体练车") && received(traineeId(two), "明天科目二集体练车"));
		// After the chat's refresh, the group chat shows the message once.
		settle();
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		ListView lines = chat.findViewById(R.id.message_chat_listview);
		waitFor(() -> lines.getAdapter().getCount() > 0);
		settle();
		int shown = 0;
		for (int i = 0; i < lines.getAdapter().getCount(); i++) {
			shown += ((ChatInfo) lines.getAdapter().getItem(i)).content.equals("明天科目二集体练车") ? 1 : 0;
		}
		assertEquals(1, shown);
		int marks = 0;
		// Counts read-state updates in the network log that carry her message id; exactly one
		// means only the first chat marked it.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("=NETWORK=")) {
			marks += item.msg.contains("UPDATE_MESSAGESTATE") && item.msg.contains("\"msgID\":\"" + hers + "\"") ? 1 : 0;
		}
		assertEquals(1, marks);
	}

	@Test
	public void refreshesStopWithTheirScreens() throws Exception {
		// Sets the session in Info directly so Robolectric can build the screens without the login
		// flow.
		Info.userID = "1";
		Info.userState = 1;
		Info.choose_message_arr_send_id = "105";
		Info.choose_message_arr_send_name = "杨帆";
		for (Class<? extends Activity> type : List.of(MainActivity.class, ChattingActivity.class)) {
			// setup takes the activity through create, start and resume and makes it visible.
			ActivityController<? extends Activity> screen = Robolectric.buildActivity(type).setup();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
			settle();
			// After teardown, the request count taken here must not grow over six more seconds of
			// looper time; a timer left running would add GET_ requests. The class name labels the
			// case that fails.
			screen.pause().stop().destroy();
			int asked = requests();
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
			settle();
			assertEquals(type.getSimpleName(), asked, requests());
		}
	}

	private static int requests() {
		int n = 0;
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("=NETWORK=")) {
			// Counts logged requests whose apicode starts with GET_, which are the fetches a
			// refresh makes.
			n += item.msg.contains("\"apicode\":\"GET_") ? 1 : 0;
		}
		return n;
	}

	@Test
	public void selectAllOnAPageWithNoRowsYetSelectsNobody() throws InterruptedException {
		MainActivity main = messageTab();
		main.findViewById(R.id.relative_add).performClick();
		AddMessageRecieverPeosonActivity picker = next(main, AddMessageRecieverPeosonActivity.class);
		ListView first = picker.findViewById(R.id.list_message_people);
		waitFor(() -> first.getAdapter() != null);
		settle();
		// Page two has no rows until its answer comes (or when its load failed).
		picker.findViewById(R.id.text2).performClick();
		// Select-all on page two, before its list has an adapter, must leave the chosen names
		// null.
		picker.findViewById(R.id.img_chooseall_02).performClick();
		assertEquals(null, Info.choose_message_arr_send_name);
		ListView list = picker.findViewById(R.id.list_message_02);
		waitFor(() -> list.getAdapter() != null);
		picker.findViewById(R.id.img_chooseall_02).performClick();
		// Once the page has loaded, select-all joins its items in adapter order; the expected
		// value holds only if the page has exactly two rows.
		assertEquals(list.getAdapter().getItem(0) + "、" + list.getAdapter().getItem(1), Info.choose_message_arr_send_name);
	}

	@Test
	public void noticeOpensItsTypeAndDetailIsMarkedRead() {
		MainActivity main = messageTab();
		tap((ListView) main.findViewById(R.id.lv_message), "系统公告");
		SystemActivity system = next(main, SystemActivity.class);
		String notice = "平台将于本周六凌晨进行系统维护。";
		waitFor(() -> shows(system, notice));
		// The screen lists only notices of the type tapped, so a notice of another type must be
		// absent.
		assertFalse(shows(system, "本月报名学员可享团购优惠"));

		StubServer.Notice read = server.notices.stream().filter(n -> n.content.equals(notice)).findFirst().get();
		// The notice starts unread on the server, so the later change to 1 comes from opening its
		// detail.
		assertEquals(0, read.isRead);

		tap((ListView) system.findViewById(R.id.lv_system), notice);
		SysMessageDetailAtivity detail = next(system, SysMessageDetailAtivity.class);
		assertTrue(shows(detail, notice));
		waitFor(() -> read.isRead == 1);
	}
}
