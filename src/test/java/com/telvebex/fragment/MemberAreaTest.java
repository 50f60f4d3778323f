/*
 * Drives the member menu screens hosted in MainActivity against the shared test server. open
 * stores a login whose pending booking is 3002, opens the side menu with ib_left and taps an item,
 * which swaps the fragment in R.id.content. The tests cover the bookings list (its states, cancel
 * and delete), the reviews list, the password-guarded photos, and the profile form with its
 * checks. The portrait tests use answer to play the picker, camera or crop app: it writes a PNG to
 * the file the fragment named and returns a result. MyApp.isCheck is a static flag shared by all
 * tests, so the photo tests reset it first. Effects on the server are checked by reading them back
 * over HTTP.
 */
package com.telvebex.fragment;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.telvebex.AppTestBase;
import com.telvebex.activity.MainActivity;
import com.telvebex.activity.MyPhotosActivity;
import com.telvebex.activity.R;
import com.telvebex.activity.ToCommentActivity;
import com.telvebex.app.MyApp;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Book;
import com.telvebex.http.HttpMethod;
import com.telvebex.http.HttpUtility;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.Collections;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class MemberAreaTest extends AppTestBase {

	/** Logs in as FirstActivity's handler does, opens the home, then the menu item. */
	private static MainActivity open(int item) {
		// The login is stored before MainActivity is built, so the member pages find a member id
		// when they load.
		logIn("3002");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.findViewById(R.id.ib_left).performClick();
		tap(main, item);
		return main;
	}

	/** The bookings list once the count reads as given; row i is bound fresh from its adapter. */
	private static ListView bookings(MainActivity main, int count) {
		// The total line is written once the bookings arrive, so waiting for the count also means
		// the adapter holds that many rows.
		waitFor(() -> ("您一共有" + count + "条预约").equals(text(main, R.id.tv_total)));
		return (ListView) main.findViewById(R.id.listView);
	}

	private static boolean shown(View row, int id) {
		// Only VISIBLE counts as shown. Both INVISIBLE and GONE count as hidden.
		return row.findViewById(id).getVisibility() == View.VISIBLE;
	}

	@Test
	public void myBookingsShowEachStateAndTheReviewButtonOpensTheReview() {
		MainActivity main = open(R.id.ll_login);
		ListView list = bookings(main, 4);
		// Rows 0 to 2 are a reviewed booking, one awaiting review and one still open.
		View reviewed = row(list, 0), toReview = row(list, 1), open = row(list, 2);
		// Passing row 0's view as the recycled view checks that binding sets every button again. A
		// lapsed row must show delete and hide cancel and review even when it reuses a reviewed
		// row's view.
		View lapsed = list.getAdapter().getView(3, row(list, 0), list); // bound into a recycled 已评价 row
		assertEquals("YY202405013001", text(reviewed, R.id.tv_num));
		assertEquals("时光印象摄影(国贸店)", text(reviewed, R.id.book));
		assertEquals("已评价", text(reviewed, R.id.yuyue_pl));
		// The review button of a reviewed booking stays visible but cannot be clicked.
		assertFalse(reviewed.findViewById(R.id.yuyue_pl).isEnabled());
		assertFalse(shown(reviewed, R.id.bt_cancel));
		assertEquals("评价", text(toReview, R.id.yuyue_pl));
		assertTrue(shown(open, R.id.bt_cancel) && !shown(open, R.id.bt_delete) && !shown(open, R.id.yuyue_pl));
		assertTrue(shown(lapsed, R.id.bt_delete) && !shown(lapsed, R.id.bt_cancel) && !shown(lapsed, R.id.yuyue_pl));

		// The review button starts the review screen with the "YUYUE" action and the booking id.
		// ToCommentActivityTest uses the same pair.
		toReview.findViewById(R.id.yuyue_pl).performClick();
		Intent review = shadowOf(main).getNextStartedActivity();
		assertEquals(ToCommentActivity.class.getName(), review.getComponent().getClassName());
		assertEquals("YUYUE", review.getAction());
		assertEquals("3002", review.getStringExtra("ID"));
	}

	@Test
	public void cancellingAnOpenBookingLapsesItAndDeletingRemovesIt() {
		MainActivity main = open(R.id.ll_login);
		// Row 2 is the open booking, the only one showing cancel.
		row(bookings(main, 4), 2).findViewById(R.id.bt_cancel).performClick();
		waitFor(() -> "取消预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// Rows are fetched again on each poll because the list rebinds after the server reply. The
		// cancelled booking then shows delete instead of cancel.
		waitFor(() -> shown(row(bookings(main, 4), 2), R.id.bt_delete));
		// Deleting row 3, the lapsed booking, leaves three rows. The cancelled booking stays in
		// the list, and row 2 still has id 3003.
		row(bookings(main, 4), 3).findViewById(R.id.bt_delete).performClick();
		waitFor(() -> "删除预约成功".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("3003", ((Book) bookings(main, 3).getAdapter().getItem(2)).id);
	}

	@Test
	public void myReviewsListTheWrittenReviewWithItsReply() {
		MainActivity main = open(R.id.tv_evaluate);
		ListView list = (ListView) main.findViewById(R.id.lv_evaluate);
		waitFor(() -> list.getAdapter() != null);
		assertEquals(1, list.getAdapter().getCount());
		View review = row(list, 0);
		// The title joins the review time and the photographer's name into one line.
		assertEquals("我在2024-05-03 20:15评价了摄影师李明:", text(review, R.id.tv_eval_title));
		// A delta of 0 requires the rating to be exactly 5 stars.
		assertEquals(5f, ((RatingBar) review.findViewById(R.id.ratingBar)).getRating(), 0);
		assertEquals("拍得非常好，孩子很喜欢。", text(review, R.id.tv_eval_content));
		assertEquals("摄影师李明回复", text(review, R.id.tv_eval_reply_title));
		assertEquals("谢谢您的认可，欢迎再来！", text(review, R.id.tv_eval_reply_content));
	}

	private static AlertDialog askPassword(MainActivity main, String password) {
		// With MyApp.isCheck false, the photo menu item opens a dialog whose own view is the
		// password field.
		tap(main, R.id.tv_myphoto);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(ask).getView()).setText(password);
		press(ask, AlertDialog.BUTTON_POSITIVE);
		return ask;
	}

	/** A dialog button's listener runs from the main looper. */
	private static void press(AlertDialog dialog, int button) {
		// The click alone does not run the listener. Idling the main looper does.
		dialog.getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void myPhotosOpenAfterThePasswordAndAPhotoOpensFullScreen() {
		// The flag is static and carries over between tests, so it is cleared to make the password
		// prompt appear.
		MyApp.isCheck = false;
		// Opening the reviews page first gives a known fragment that must stay in place until a
		// password is accepted.
		MainActivity main = open(R.id.tv_evaluate);
		askPassword(main, "123456");
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof PhotoFragment);
		assertEquals("密码验证成功", ShadowToast.getTextOfLatestToast());
		GridView grid = (GridView) main.findViewById(R.id.gridview);
		waitFor(() -> grid.getAdapter() != null);
		assertEquals(3, grid.getAdapter().getCount());

		// Position 1 is clicked with a null view. The viewer gets all three paths and must open at
		// index 1.
		grid.performItemClick(null, 1, 1);
		Intent big = shadowOf(main).getNextStartedActivity();
		assertArrayEquals(new String[] {"/yxj-server-new/upload/m10001_1.png", "/yxj-server-new/upload/m10001_2.png",
				"/yxj-server-new/upload/m10001_3.png"}, big.getStringArrayExtra("pics"));
		MyPhotosActivity photos = Robolectric.buildActivity(MyPhotosActivity.class, big).setup().get();
		ViewPager pager = (ViewPager) photos.findViewById(R.id.viewPager);
		assertEquals(3, pager.getAdapter().getCount());
		assertEquals(1, pager.getCurrentItem());

		// with no member id stored the page asks for a log-in and closes its loading dialog
		UserManager.INSTANCE.clear();
		main.getFragmentManager().beginTransaction().replace(R.id.content, new PhotoFragment()).commit();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("请先登录", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void thePasswordIsAskedUntilOneIsRight() {
		MyApp.isCheck = false;
		MainActivity main = open(R.id.tv_evaluate);
		// An empty password is refused at once, without a server call, so the toast is checked
		// directly.
		askPassword(main, "");
		assertEquals("请输入传家宝密码", ShadowToast.getTextOfLatestToast());
		askPassword(main, "654321");
		// A wrong password is checked by the server, so the toast is awaited. The reviews page
		// stays in place.
		waitFor(() -> "密码输入有误".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof EvaluateFragment);
		askPassword(main, "123456");
		waitFor(() -> main.getFragmentManager().findFragmentById(R.id.content) instanceof PhotoFragment);

		// once checked, the menu item opens the photos without asking
		tap(main, R.id.tv_evaluate);
		main.findViewById(R.id.ib_left).performClick();
		tap(main, R.id.tv_myphoto);
		assertTrue(main.getFragmentManager().findFragmentById(R.id.content) instanceof PhotoFragment);
	}

	private static void fill(MainActivity main, int id, String value) {
		((EditText) main.findViewById(id)).setText(value);
	}

	@Test
	public void profileLoadsAndAnEditIsKept() {
		MainActivity main = open(R.id.tv_myinfo);
		// The profile arrives from the server, so the name is awaited before the other fields are
		// read.
		waitFor(() -> "王小明".equals(text(main, R.id.et_name)));
		assertEquals("32", text(main, R.id.et_age));
		assertEquals("13800138000", text(main, R.id.et_phone));
		assertEquals("旅行", text(main, R.id.et_hobby));
		assertTrue(((RadioButton) main.findViewById(R.id.rb_male)).isChecked());

		fill(main, R.id.et_hobby, "摄影");
		fill(main, R.id.et_email, "wang@example.com");
		((RadioButton) main.findViewById(R.id.rb_female)).setChecked(true);
		main.findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));

		// Reopening the profile reloads it from the server, so the new hobby, email and gender
		// show the edit was stored.
		main.findViewById(R.id.ib_left).performClick();
		tap(main, R.id.tv_myinfo);
		waitFor(() -> "摄影".equals(text(main, R.id.et_hobby)));
		assertEquals("wang@example.com", text(main, R.id.et_email));
		assertTrue(((RadioButton) main.findViewById(R.id.rb_female)).isChecked());
	}

	@Test
	public void profileRefusesABadPhoneOrEmailButNotEmptyOnes() {
		MainActivity main = open(R.id.tv_myinfo);
		waitFor(() -> "王小明".equals(text(main, R.id.et_name)));
		Button save = (Button) main.findViewById(R.id.bt_confirm);
		// Ten digits are refused as a phone number, and an address without a dot after the @ part
		// is refused as an email.
		fill(main, R.id.et_phone, "1380013800");
		save.performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		fill(main, R.id.et_phone, "13900139000");
		fill(main, R.id.et_email, "wang@example");
		save.performClick();
		assertEquals("邮箱格式不正确", ShadowToast.getTextOfLatestToast());
		// Both fields emptied pass the checks and the save goes through.
		fill(main, R.id.et_phone, "");
		fill(main, R.id.et_email, "");
		save.performClick();
		waitFor(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	/** Answers the picker or camera the fragment started, writing a PNG where it asked, as that app would. */
	private static Intent answer(MainActivity main, String action, int resultCode) throws Exception {
		// The started intent is taken off the queue and must have the expected action.
		Intent asked = shadowOf(main).getNextStartedActivity();
		assertEquals(action, asked.getAction());
		// The file path comes from the Uri in EXTRA_OUTPUT. The gallery pick in this fragment also
		// carries one.
		File out = new File(((Uri) asked.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
		try (FileOutputStream png = new FileOutputStream(out)) {
			// The 8 by 8 size is what later tests use to recognise this picture.
			Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		// receiveResult delivers the result to the activity, which passes it on as
		// onActivityResult.
		shadowOf(main).receiveResult(asked, resultCode, new Intent());
		return asked;
	}

	private static int width(ImageView view) {
		// This assumes the view holds a BitmapDrawable. Callers wait for that first.
		return ((BitmapDrawable) view.getDrawable()).getBitmap().getWidth();
	}

	@Test
	public void aPortraitFromTheGalleryIsUploadedThenTheProfileSaved() throws Exception {
		MainActivity main = open(R.id.tv_myinfo);
		waitFor(() -> "王小明".equals(text(main, R.id.et_name)));
		main.findViewById(R.id.iv_change).performClick();
		// The positive button chooses the gallery.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_POSITIVE);
		Intent pick = answer(main, Intent.ACTION_PICK, Activity.RESULT_OK);
		assertEquals(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, pick.getData());
		// After the pick returns, the chosen picture is shown in iv_change.
		assertNotNull(((ImageView) main.findViewById(R.id.iv_change)).getDrawable());

		// a failed or refused upload is shown and closes the loading dialog; a later try goes through
		server.setDown(true);
		main.findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		server.setDown(false);
		// An unknown member id makes the server refuse the upload with the same toast. The toast
		// is reset first so the wait sees a new toast, not the earlier one.
		UserManager.INSTANCE.setCjbId("99999");
		ShadowToast.reset();
		main.findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> "头像上传失败".equals(ShadowToast.getTextOfLatestToast()));
		UserManager.INSTANCE.setCjbId("10001");
		main.findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// The bytes written for the pick must match the file the server stored for member 10001.
		byte[] sent = Files.readAllBytes(new File(((Uri) pick.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath()).toPath());
		try (InputStream stored = new URL(server.url() + "/yxj-server-new/upload/head_10001_1.jpg").openStream()) {
			assertArrayEquals(sent, stored.readAllBytes());
		}
		// The saved profile must now name the uploaded file as its photo.
		String info = HttpUtility.getInstance().executeNormalTask(HttpMethod.Post,
				server.url() + "/yxj-server-new/getuserinfo.api", Collections.singletonMap("cjbid", "10001"));
		assertTrue(info, info.contains("\"photo\":\"head_10001_1.jpg\""));

		// opened again, a save without a new portrait keeps the uploaded one shown
		main.findViewById(R.id.ib_left).performClick();
		tap(main, R.id.tv_myinfo);
		ImageView portrait = (ImageView) main.findViewById(R.id.iv_portrait);
		// A width of 8 tells the uploaded picture apart from any placeholder bitmap.
		waitFor(() -> portrait.getDrawable() instanceof BitmapDrawable && width(portrait) == 8);
		ShadowToast.reset();
		main.findViewById(R.id.bt_confirm).performClick();
		waitFor(() -> "资料保存成功".equals(ShadowToast.getTextOfLatestToast()));
		// Saving without a new portrait leaves the uploaded one shown.
		assertEquals(8, width(portrait));
	}

	@Test
	public void aCameraPhotoIsCroppedBeforeItIsShown() throws Exception {
		MainActivity main = open(R.id.tv_myinfo);
		ImageView change = (ImageView) main.findViewById(R.id.iv_change);
		change.performClick();
		// The negative button chooses the camera.
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		// A cancelled capture starts nothing, so no crop is asked for.
		answer(main, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_CANCELED);
		assertNull(shadowOf(main).getNextStartedActivity());

		change.performClick();
		press(ShadowAlertDialog.getLatestAlertDialog(), AlertDialog.BUTTON_NEGATIVE);
		Intent shot = answer(main, MediaStore.ACTION_IMAGE_CAPTURE, Activity.RESULT_OK);
		// An accepted capture starts a crop of the same file Uri the camera wrote.
		Intent crop = shadowOf(main).getNextStartedActivity();
		assertEquals("com.android.camera.action.CROP", crop.getAction());
		assertEquals(shot.getParcelableExtra(MediaStore.EXTRA_OUTPUT), crop.getData());
		// Nothing is shown until the crop comes back.
		assertNull(change.getDrawable());
		// the crop comes back in the answer; it is shown and stored for the upload
		Bitmap cropped = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
		// The crop is returned as a bitmap in the "data" extra.
		shadowOf(main).receiveResult(crop, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
		assertSame(cropped, ((BitmapDrawable) change.getDrawable()).getBitmap());
		assertEquals(64, BitmapFactory.decodeFile(crop.getData().getPath()).getWidth());
	}
}
