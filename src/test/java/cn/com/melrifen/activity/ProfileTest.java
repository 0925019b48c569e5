/*
 * Drives the certification form and the coach details screen through real taps, then checks what
 * reached the server's coach record and image store. Each photo, list choice and sub-screen result
 * goes through the helpers below, which hand activity results back explicitly. Replies come on
 * other threads, so the tests wait on the looper for dialogs, grids, toasts and finishing screens.
 * The details test saves several times and checks that unchanged images keep their paths and
 * survive a failed save.
 */
package cn.com.melrifen.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowInstrumentation.getInstrumentation;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import cn.com.melrifen.AppTest;
import cn.com.melrifen.R;
import cn.com.melrifen.data.Info;
import cn.com.melrifen.stubs.StubServer;
import cn.com.melrifen.util.Utils;

public class ProfileTest extends AppTest {

	@Test
	public void certificationSendsTheFormWithThreeCameraPhotos() {
		// approveState 3 is the state registering leaves, so login raises the completion prompt.
		StubServer.Coach coach = coach("9101", "13800009101", 3);
		MainActivity main = login("13800009101", "123456");
		String token = Info.token;
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("信息未认证，是否完善信息 ?", shadowOf(prompt).getMessage().toString());
		// Declining the prompt, so the form is reached from the centre tab instead.
		prompt.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
		openCenter(main).findViewById(R.id.lin_center_identy).performClick();
		IdentificationActivity form = next(main, IdentificationActivity.class);

		// The file row needs a school first, and an empty save stops at the name.
		form.findViewById(R.id.linea_driving_files).performClick();
		assertEquals("请先选择驾校！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.info_save).performClick();
		assertEquals("请输入真实姓名！", ShadowToast.getTextOfLatestToast());

		((EditText) form.findViewById(R.id.info_name)).setText("孙立新");
		((EditText) form.findViewById(R.id.info_idcard)).setText("110101198502020022");
		((EditText) form.findViewById(R.id.info_coach_num)).setText("JL9101");
		form.findViewById(R.id.info_save).performClick();
		assertEquals("请选择性别！", ShadowToast.getTextOfLatestToast());
		form.findViewById(R.id.info_sex_woman).performClick();
		// Item 1 of the school list; the file, driving-type and car-type lists each take item 0.
		pick(form, R.id.linea_driving_school, 1);
		// The list requests go with the session's own token, which stays in place.
		assertEquals(token, Info.token);
		pick(form, R.id.linea_driving_files, 0);
		pick(form, R.id.linea_driving_type, 0);
		pick(form, R.id.linea_car_type, 0);
		// The last dialog is remembered so the date picker is proven to be a new dialog.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(R.id.linea_calledar).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(date != before);
		// A day before 2001-09-09 has fewer digits in seconds.
		date.updateDate(1999, 5, 15);
		// updateDate's month is zero-based, so 5 is June: the form shows 1999年6月15日 and the view
		// later shows 1999-06-15.
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling lets the date callback update the form before the text is checked.
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(form, "1999年6月15日"));
		int[] photos = { R.id.imgbtn_upload_idcard_img_front, R.id.imgbtn_upload_idcard_img_back,
				R.id.imgbtn_upload_coach_license_img };
		List<String> shown = new ArrayList<>();
		for (int i = 0; i < 3; i++) {
			// Widths 800, 1000 and 1200 make the three pictures differ, so a swapped upload fails
			// the comparisons below.
			takePhoto(form, photos[i], 800 + 200 * i, 600);
			// Each shown picture is encoded with the app's own helper, for comparison with the
			// text the server stored.
			shown.add(Utils.bitmapToBase64(((BitmapDrawable) ((ImageView) form.findViewById(photos[i]))
					.getDrawable()).getBitmap()));
		}
		form.findViewById(R.id.info_save).performClick();
		waitFor(() -> form.isFinishing());
		assertEquals("提交认证信息成功！", ShadowToast.getTextOfLatestToast());
		assertEquals(1, coach.approveState);
		// server.images maps each stored image name to its Base64 text.
		assertEquals(shown.get(0), server.images.get(coach.idCardFrontImage));
		assertEquals(shown.get(1), server.images.get(coach.idCardBackImage));
		assertEquals(shown.get(2), server.images.get(coach.coachCertImage));
		// Back on the main screen, the centre shows the certified name.
		getInstrumentation().callActivityOnPause(main);
		getInstrumentation().callActivityOnResume(main);
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(shows(main, "孙立新"));

		// Once certified, the same centre row opens LookIdentificationActivity instead of the
		// form.
		main.findViewById(R.id.lin_center_identy).performClick();
		LookIdentificationActivity look = next(main, LookIdentificationActivity.class);
		// The view fills after its request, so the name is waited for and the other fields are
		// then checked at once.
		waitFor(() -> shows(look, "孙立新"));
		for (String text : new String[] { "JL9101", "顺达驾校", "顺达驾校北区训练场", "计时培训", "C1", "1999-06-15" }) {
			assertTrue(text, shows(look, text));
		}
	}

	@Test
	public void coachDetailsAreSavedReloadedAndKeepUnchangedImages() throws InterruptedException {
		// approveState 1 is the certified value, the first test's end state.
		StubServer.Coach coach = coach("9102", "13800009102", 1);
		MainActivity main = login("13800009102", "123456");
		openCenter(main);
		PersonDetailActivity detail = openDetail(main);
		GridView grid = detail.findViewById(R.id.grid_person);
		save(detail);
		assertEquals("请选择特色服务!", ShadowToast.getTextOfLatestToast());
		// Four ticks break the limit of three; tapping the fourth again unticks it, leaving
		// positions 0 to 2.
		for (int i = 0; i < 4; i++) {
			grid.performItemClick(grid.getChildAt(i), i, i);
		}
		save(detail);
		assertEquals(" 特色服务最多选三个!", ShadowToast.getTextOfLatestToast());
		grid.performItemClick(grid.getChildAt(3), 3, 3);
		save(detail);
		assertEquals("请选择图片!", ShadowToast.getTextOfLatestToast());

		detail.findViewById(R.id.linear_coach_declaration).performClick();
		CoachingDeclarationActivity declaration = next(detail, CoachingDeclarationActivity.class);
		((EditText) declaration.findViewById(R.id.ed_coach_dec)).setText("耐心教学，安全第一");
		declaration.findViewById(R.id.tx_coach_add).performClick();
		assertTrue(declaration.isFinishing());
		shadowOf(detail).receiveResult(declaration.getIntent(), shadowOf(declaration).getResultCode(),
				shadowOf(declaration).getResultIntent());
		assertTrue(shows(detail, "耐心教学，安全第一"));
		for (int slot : new int[] { R.id.img_person_head, R.id.iv_one, R.id.iv_two, R.id.iv_three }) {
			takePhoto(detail, slot, 400, 400);
		}
		// A second picture for the head replaces the first.
		takePhoto(detail, R.id.img_person_head, 500, 500);
		save(detail);
		waitFor(() -> detail.isFinishing());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
		assertEquals("耐心教学，安全第一", coach.detail.coachDeclaration);
		// Grid position i matches server.features i, so only features 0 to 2 carry flag 1, and
		// every other saved feature carries 0.
		for (StubServer.Feature f : coach.detail.features) {
			boolean chosen = false;
			for (int i = 0; i < 3; i++) {
				chosen |= server.features.get(i).DicKey.equals(f.FeatureId);
			}
			assertEquals(f.FeatureName, chosen ? 1 : 0, f.hasFlag);
		}
		// Key "3" holds one image, the second head picture having replaced the first; key "10"
		// holds the three slot pictures.
		assertEquals(1, coach.detail.images.get("3").size());
		assertEquals(3, coach.detail.images.get("10").size());
		// The head result is the server's /img/ address for the stored portrait name.
		assertEquals("http://127.0.0.1:" + server.port + "/img/" + coach.portrait,
				shadowOf(detail).getResultIntent().getStringExtra("head"));
		// Hands the details result to the main screen, as the system would.
		shadowOf(main).receiveResult(detail.getIntent(), shadowOf(detail).getResultCode(),
				shadowOf(detail).getResultIntent());

		// Reopened: what was saved comes back, and the extra images can be added.
		PersonDetailActivity second = openDetail(main);
		assertTrue(shows(second, "耐心教学，安全第一"));
		GridView grid2 = second.findViewById(R.id.grid_person);
		for (int i = 0; i < grid2.getChildCount(); i++) {
			CheckBox box = grid2.getChildAt(i).findViewById(R.id.item_cb_person);
			assertEquals(i < 3, box.isChecked());
		}
		// Slots four and five are the extra images, kept under key "11".
		takePhoto(second, R.id.iv_four, 400, 400);
		takePhoto(second, R.id.iv_five, 400, 400);
		saveAndWait(second);
		List<String> head = coach.detail.images.get("3");
		List<String> three = coach.detail.images.get("10");
		List<String> extra = coach.detail.images.get("11");
		assertEquals(2, extra.size());

		// Two unchanged extra images and a new third one, then all three unchanged: none is lost.
		// The first save fails on the server; then the fourth feature takes the first's place.
		PersonDetailActivity third = openDetail(main);
		takePhoto(third, R.id.iv_six, 400, 400);
		// Without the coach on the server the save is refused; settle() waits out the request
		// before the coach returns, so the failed reply can't mix with the retry.
		server.coaches.remove(coach);
		save(third);
		settle();
		server.coaches.add(coach);
		assertEquals("此教练账号不存在", ShadowToast.getTextOfLatestToast());
		GridView grid3 = third.findViewById(R.id.grid_person);
		// Untick position 0 and tick position 3, giving features 1 to 3.
		grid3.performItemClick(grid3.getChildAt(0), 0, 0);
		grid3.performItemClick(grid3.getChildAt(3), 3, 3);
		saveAndWait(third);
		assertEquals(3, coach.detail.images.get("11").size());
		// The two earlier extra images survive alongside the new sixth one.
		assertTrue(coach.detail.images.get("11").containsAll(extra));
		extra = coach.detail.images.get("11");
		assertEquals(server.features.size(), coach.detail.features.size());
		for (StubServer.Feature f : coach.detail.features) {
			boolean chosen = false;
			for (int i = 1; i <= 3; i++) {
				chosen |= server.features.get(i).DicKey.equals(f.FeatureId);
			}
			assertEquals(f.FeatureName, chosen ? 1 : 0, f.hasFlag);
		}

		// A save with nothing changed keeps every image list as it was.
		saveAndWait(openDetail(main));
		assertEquals(head, coach.detail.images.get("3"));
		assertEquals(three, coach.detail.images.get("10"));
		assertEquals(extra, coach.detail.images.get("11"));
		// Unchanged images go back by their paths, the head's like the others.
		assertEquals(Arrays.asList("XCL_DONOT_SAVE_IMAGE_/" + head.get(0)), Info.urlList2);
	}

	/**
	 * Idling runs the work queued by the tab tap before its rows are used.
	 */
	private static MainActivity openCenter(MainActivity main) {
		main.findViewById(R.id.center_layout).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return main;
	}

	/** Opens the coach details from the centre and waits until its feature grid is laid out. */
	private static PersonDetailActivity openDetail(MainActivity main) {
		main.findViewById(R.id.lin_center_detail).performClick();
		PersonDetailActivity detail = next(main, PersonDetailActivity.class);
		GridView grid = detail.findViewById(R.id.grid_person);
		waitFor(() -> grid.getChildCount() == server.features.size());
		return detail;
	}

	private static void save(PersonDetailActivity detail) {
		detail.findViewById(R.id.tx_person_save).performClick();
	}

	private static void saveAndWait(PersonDetailActivity detail) {
		save(detail);
		waitFor(() -> detail.isFinishing());
		assertEquals("保存成功！", ShadowToast.getTextOfLatestToast());
	}

	/** Taps a row of the form and picks an item of the list dialog it opens (after its request, if any). */
	private static void pick(Activity form, int row, int item) {
		// The last dialog is remembered so the wait needs a new dialog with a list, not one
		// already showing.
		AlertDialog before = ShadowAlertDialog.getLatestAlertDialog();
		form.findViewById(row).performClick();
		waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != before
				&& ShadowAlertDialog.getLatestAlertDialog().getListView() != null);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
	}

	/**
	 * Taps a photo slot, takes 拍照 in TakePictureModeActivity, hands it the camera's picture and
	 * hands its result back to the screen, as the device would.
	 */
	private static void takePhoto(Activity screen, int slot, int width, int height) {
		View view = screen.findViewById(slot);
		// A user can't tap a slot the screen hides, so a hidden slot fails here instead of being
		// clicked.
		assertEquals(View.VISIBLE, view.getVisibility());
		view.performClick();
		TakePictureModeActivity take = next(screen, TakePictureModeActivity.class);
		take.findViewById(R.id.btn_take_photo).performClick();
		Intent camera = shadowOf(take).getNextStartedActivity();
		// The reply carries a bitmap of the given size under "data", the extra a camera capture
		// without an output file returns.
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
		shadowOf(take).receiveResult(camera, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888)));
		// Receiving the photo must close the picture screen, whose result then goes back to the
		// tapped screen.
		assertTrue(take.isFinishing());
		shadowOf(screen).receiveResult(take.getIntent(), shadowOf(take).getResultCode(),
				shadowOf(take).getResultIntent());
	}
}
