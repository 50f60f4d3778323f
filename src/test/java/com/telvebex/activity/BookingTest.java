/*
 * Drives the booking screens in Robolectric against the stub server. Robolectric neither starts
 * activities nor passes results by itself. So each test reads the Intent a screen started, builds
 * the next activity from it, and hands results back with receiveResult. Choices go through the
 * form's AlertDialog lists and dates through the wheel dialog, and the stored booking is read back
 * through DataRequest's booking list.
 */
package com.telvebex.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.Adapter;
import android.widget.EditText;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.RadioButton;

import com.google.gson.JsonArray;
import com.telvebex.AppTestBase;
import com.telvebex.app.UserManager;
import com.telvebex.bean.Book;
import com.telvebex.bean.BookResult;
import com.telvebex.bean.RoomStyle;
import com.telvebex.bean.TheData;
import com.telvebex.http.DataRequest;
import com.telvebex.util.MyDialog;
import com.telvebex.wheel.AbWheelView;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Booking: the form, themes, photographer, confirm, and the one-page booking. */
public class BookingTest extends AppTestBase {

	/** The booking form opened from `opener`'s order button, once its options have loaded. */
	private static ToOrderActivity form(Activity opener, View orderButton) {
		// The click only records the Intent, and the form is built from it here; a price text
		// means the options reply has arrived.
		orderButton.performClick();
		ToOrderActivity form = Robolectric.buildActivity(ToOrderActivity.class, started(opener, ToOrderActivity.class))
				.setup().get();
		waitFor(() -> text(form, R.id.tv_money_pj).length() > 0);
		return form;
	}

	/** The form of studio 101, ordered from its studio page. */
	private static ToOrderActivity form() {
		logIn("");
		GalleryDetaliActivity page = StudioTest.openStudio(0);
		return form(page, page.findViewById(R.id.ll_order));
	}

	/** The intent `from` started last, which must open `cls`. */
	private static Intent started(Activity from, Class<?> cls) {
		// A start may follow a background reply, hence the wait; getNextStartedActivity consumes
		// the Intent, so the next call sees the next start.
		waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		return intent;
	}

	private static String day(Calendar c) {
		return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
	}

	/** Calendar.getInstance() moved by `months` and `days`. */
	private static Calendar fromToday(int months, int days) {
		Calendar c = Calendar.getInstance();
		// Months are added before days: one month and one day means the date a month on, then one
		// more day.
		c.add(Calendar.MONTH, months);
		c.add(Calendar.DAY_OF_MONTH, days);
		return c;
	}

	/** Opens the form's picker row `row` and taps entry `item`; returns the labels it offered. */
	private static String pick(ToOrderActivity form, int row, int item) {
		form.findViewById(row).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		ListView list = dialog.getListView();
		StringBuilder offered = new StringBuilder();
		// Each entry is bound afresh to read its tv_name label, kept in list order and joined by
		// spaces.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View v = list.getAdapter().getView(i, null, list);
			offered.append(i == 0 ? "" : " ").append(text(v, R.id.tv_name));
		}
		shadowOf(dialog).clickOnItem(item);
		// Choosing an entry must also close the list.
		assertFalse(dialog.isShowing());
		return offered.toString();
	}

	/**
	 * Whether the form still holds its date wheel dialog (managed dialog 2). Robolectric's removeDialog
	 * forgets the dialog without dismissing it, so this, not isShowing(), tells that the form closed it.
	 */
	private static boolean wheelOpen(ToOrderActivity form) {
		return shadowOf(form).getDialogById(2) != null;
	}

	/** Opens the date wheel dialog, turns its wheels to `date` and presses 确定; returns the dialog. */
	private static Dialog chooseDate(ToOrderActivity form, Calendar date) {
		form.findViewById(R.id.rl_time).performClick();
		// The year index is the year minus 2000, since the wheel's first year is taken to be 2000.
		// The month index is Calendar's 0-based month and the day index is the day minus 1. Year
		// and month are turned before the day, because turning them can refill the day list.
		Dialog wheel = ShadowDialog.getLatestDialog();
		assertTrue(wheel.isShowing());
		((AbWheelView) wheel.findViewById(R.id.wheelView1)).setCurrentItem(date.get(Calendar.YEAR) - 2000);
		((AbWheelView) wheel.findViewById(R.id.wheelView2)).setCurrentItem(date.get(Calendar.MONTH));
		((AbWheelView) wheel.findViewById(R.id.wheelView3)).setCurrentItem(date.get(Calendar.DAY_OF_MONTH) - 1);
		wheel.findViewById(R.id.okBtn).performClick();
		return wheel;
	}

	/** Member 10001's bookings as the server lists them (book/getbooklist.api, as DestineFragment asks). */
	private static List<Book> bookings() {
		// A one-element array, so the handler can store the reply where the lambda reads it.
		BookResult[] result = new BookResult[1];
		// The handler runs on the main looper, so waitFor's idling delivers the reply.
		DataRequest.getInstance().getBookList("10001", 1, new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				result[0] = (BookResult) msg.obj;
			}
		});
		waitFor(() -> result[0] != null);
		return result[0].data;
	}

	private static void finishWithSuccess(Activity screen) {
		// Finishing comes after the server answers, so it is waited for before the toast and
		// result code are checked.
		waitFor(screen::isFinishing);
		assertEquals("预约成功", ShadowToast.getTextOfLatestToast());
		assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
	}

	@Test
	public void bookingThroughTheFourScreensIsStoredAndTheChainUnwinds() {
		// The form opens on the first entry of each list and on the studio's price.
		ToOrderActivity form = form();
		assertEquals("10001", text(form, R.id.tv_cjbId));
		assertEquals("749", text(form, R.id.tv_money_pj));
		assertEquals("经典全家福套餐", text(form, R.id.tv_choose));
		assertEquals("9:00", text(form, R.id.tv_time2));
		assertEquals("1人", text(form, R.id.tv_num));
		assertEquals("相册", text(form, R.id.tv_type));

		// Each pick returns the labels offered and chooses the given index; the rows then show the
		// chosen entries, as 11:00 and 是 confirm below.
		assertEquals("经典全家福套餐 亲子写真套餐", pick(form, R.id.rl_choose, 1));
		assertEquals("9:00 11:00 13:00 15:00 17:00", pick(form, R.id.rl_time2, 1));
		assertEquals("1人 2-3人 4-6人", pick(form, R.id.rl_num, 1));
		assertEquals("全家福 宝宝成长 纪念日", pick(form, R.id.rl_reason, 2));
		assertEquals("相册 放大", pick(form, R.id.rl_type, 1));
		assertEquals("室内影棚 户外实景", pick(form, R.id.rl_style, 1));
		assertEquals("正面 侧面", pick(form, R.id.rl_position, 1));
		assertEquals("白色背景 灰色背景", pick(form, R.id.rl_color, 1));
		assertEquals("担心拍得不自然 担心孩子不配合", pick(form, R.id.rl_worry, 1));
		assertEquals("是 否", pick(form, R.id.rl_out, 0));
		assertEquals("11:00", text(form, R.id.tv_time2));
		assertEquals("是", text(form, R.id.tv_ifout));
		// Tomorrow lies within a month, so the wheel closes and the date shows.
		chooseDate(form, fromToday(0, 1));
		String date = day(fromToday(0, 1));
		assertFalse(wheelOpen(form));
		assertEquals(date, text(form, R.id.tv_calendar));

		// Confirm passes the form's data on to the themes screen.
		form.findViewById(R.id.bt_confirm).performClick();
		Intent toThemes = started(form, ChooseThemeActivity.class);
		// a reply with no photographer list: next opens the photographer screen with none
		server.edit("getbookinfo2.api", r -> r.getAsJsonObject("data").remove("photographerlist"));
		// A themes screen built from the same Intent, used only for the empty case: next still
		// opens the photographer screen, which then shows the empty-list toast.
		ChooseThemeActivity noPhotographers = Robolectric.buildActivity(ChooseThemeActivity.class, toThemes).setup().get();
		waitFor(() -> ((Gallery) noPhotographers.findViewById(R.id.gallery)).getAdapter() != null);
		noPhotographers.findViewById(R.id.bt_next).performClick();
		Robolectric.buildActivity(ChooseCameramansActivity.class, started(noPhotographers, ChooseCameramansActivity.class)).setup();
		assertEquals("摄影师为空", ShadowToast.getTextOfLatestToast());
		// An edit that changes nothing, so the screens built after this get the photographer list
		// again.
		server.edit("getbookinfo2.api", r -> { });

		ChooseThemeActivity themes = Robolectric.buildActivity(ChooseThemeActivity.class, toThemes).setup().get();
		Gallery themeGallery = themes.findViewById(R.id.gallery);
		waitFor(() -> themeGallery.getAdapter() != null);
		// Three themes, of which the first comes selected, and clicks toggle; clicking entry 2
		// therefore gives the two themes the info screen lists.
		assertEquals(3, themeGallery.getAdapter().getCount());
		themeGallery.performItemClick(null, 2, 2);
		themes.findViewById(R.id.bt_next).performClick();

		Intent toCameramen = started(themes, ChooseCameramansActivity.class);
		ChooseCameramansActivity cameramen = Robolectric.buildActivity(ChooseCameramansActivity.class, toCameramen)
				.setup().get();
		Gallery photographers = cameramen.findViewById(R.id.gallery);
		// Entry 1 is 王芳, and rb_yes makes the home row read 是.
		assertEquals(2, photographers.getAdapter().getCount());
		photographers.performItemClick(null, 1, 1);
		((RadioButton) cameramen.findViewById(R.id.rb_yes)).setChecked(true);
		cameramen.findViewById(R.id.bt_next).performClick();

		Intent toInfo = started(cameramen, OrderInfoActivity.class);
		OrderInfoActivity info = Robolectric.buildActivity(OrderInfoActivity.class, toInfo).setup().get();
		// Expected text for each id below, in the same order: the form's choices, the price
		// unchanged by the package choice, the themes joined by a comma, the photographer and the
		// home choice.
		String[] shown = {"亲子写真套餐", date, "11:00", "2-3人", "749", "纪念日", "户外实景", "侧面", "灰色背景", "放大",
				"复古胶片,中式古风", "王芳", "是"};
		int[] ids = {R.id.tv_taocan, R.id.tv_date, R.id.tv_time, R.id.tv_num, R.id.tv_money, R.id.tv_reason,
				R.id.tv_style1, R.id.tv_style2, R.id.tv_style3, R.id.tv_style4, R.id.tv_theme, R.id.tv_photoers, R.id.tv_home};
		for (int i = 0; i < ids.length; i++) {
			assertEquals(shown[i], text(info, ids[i]));
		}
		EditText phone = info.findViewById(R.id.et_phone);
		// Tries an empty, a ten-digit and an eleven-digit number; only the last gets through.
		info.findViewById(R.id.bt_ok).performClick();
		assertEquals("手机号不能为空", ShadowToast.getTextOfLatestToast());
		phone.setText("1391234567");
		info.findViewById(R.id.bt_ok).performClick();
		assertEquals("手机号格式不正确", ShadowToast.getTextOfLatestToast());
		phone.setText("13912345678");
		info.findViewById(R.id.bt_ok).performClick();
		finishWithSuccess(info);

		// "预约成功" unwinds the chain back past the form
		shadowOf(cameramen).receiveResult(toInfo, shadowOf(info).getResultCode(), null);
		assertTrue(cameramen.isFinishing());
		shadowOf(themes).receiveResult(toCameramen, shadowOf(cameramen).getResultCode(), null);
		assertTrue(themes.isFinishing());
		shadowOf(form).receiveResult(toThemes, shadowOf(themes).getResultCode(), null);
		assertTrue(form.isFinishing());

		List<Book> books = bookings();
		// The seed holds four bookings for 10001, so the new one comes last, with status 0.
		assertEquals(5, books.size());
		Book stored = books.get(4);
		assertEquals(date + " 11:00", stored.datetime);
		assertEquals("时光印象摄影(国贸店)", stored.shopName);
		assertEquals("0", stored.status);
	}

	/** The form as the home list's order button opens it (studio 102: 10:00-20:00 by the hour). */
	@Test
	public void formRefusesADateMoreThanAMonthAheadAndAPastTime() {
		logIn("");
		UserManager.INSTANCE.setCity("北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView home = main.findViewById(R.id.listView);
		waitFor(() -> home.getAdapter() != null);
		// Row 1 of the home list is bound fresh to reach its order button.
		View row = home.getAdapter().getView(1, null, home);
		ToOrderActivity form = form(main, row.findViewById(R.id.bt_order));
		assertEquals("10:00 11:00 12:00 13:00 14:00 15:00 16:00 17:00 18:00 19:00 20:00", pick(form, R.id.rl_time2, 0));

		// no date yet: the time can't be read, so it counts as past
		form.findViewById(R.id.bt_confirm).performClick();
		assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());

		// A month and a day ahead is refused: the toast shows, the wheel stays open and no date is
		// written.
		Dialog wheel = chooseDate(form, fromToday(1, 1));
		assertEquals("客官,预约时间不能提前一个月", ShadowToast.getTextOfLatestToast());
		assertTrue(wheelOpen(form));
		assertEquals("", text(form, R.id.tv_calendar));
		// back_today turns the wheels to today, which is accepted.
		wheel.findViewById(R.id.back_today).performClick();
		wheel.findViewById(R.id.okBtn).performClick();
		assertFalse(wheelOpen(form));
		assertEquals(day(fromToday(0, 0)), text(form, R.id.tv_calendar));

		// The wheel takes a past day; only confirm refuses it, and no next screen starts even
		// after the looper runs.
		chooseDate(form, fromToday(0, -1));
		assertEquals(day(fromToday(0, -1)), text(form, R.id.tv_calendar));
		form.findViewById(R.id.bt_confirm).performClick();
		assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(shadowOf(form).getNextStartedActivity());

		// 相册 hides the layout rows, 放大 shows them again
		pick(form, R.id.rl_type, 0);
		assertEquals(View.GONE, form.findViewById(R.id.rl_style).getVisibility());
		assertEquals(View.GONE, form.findViewById(R.id.rl_color).getVisibility());
		pick(form, R.id.rl_type, 1);
		assertEquals(View.VISIBLE, form.findViewById(R.id.rl_position).getVisibility());
	}

	@Test
	public void onePageBookingShowsTheSummaryAndSubmits() {
		ToOrderActivity form = form();
		chooseDate(form, fromToday(0, 2));
		form.findViewById(R.id.bt_confirm).performClick();
		// The form's data is taken from the Intent meant for the themes screen and given to the
		// one-page booking instead.
		TheData data = (TheData) started(form, ChooseThemeActivity.class).getSerializableExtra("data");
		Intent intent = new Intent(form, ToOrderNextActivity.class).putExtra("data", data);
		ToOrderNextActivity next = Robolectric.buildActivity(ToOrderNextActivity.class, intent).setup().get();
		Gallery themes = next.findViewById(R.id.gallery), photographers = next.findViewById(R.id.ga_camer);
		waitFor(() -> themes.getAdapter() != null);
		assertEquals(3, themes.getAdapter().getCount());
		// With the first theme preselected, entry 1 makes two themes; photographer 1 is 王芳.
		themes.performItemClick(null, 1, 1);
		photographers.performItemClick(null, 1, 1);

		EditText phone = next.findViewById(R.id.et_contacts);
		// Twelve digits fail the format check, and no summary dialog opens.
		phone.setText("139123456789");
		next.findViewById(R.id.bt_confirm).performClick();
		assertEquals("客官,您的手机号格式有误...", ShadowToast.getTextOfLatestToast());
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialog);

		phone.setText("13912345678");
		((EditText) next.findViewById(R.id.et_worry)).setText("怕孩子哭");
		next.findViewById(R.id.bt_confirm).performClick();
		MyDialog summary = (MyDialog) ShadowDialog.getLatestDialog();
		assertTrue(summary.isShowing());
		View v = summary.findView();
		assertEquals(day(fromToday(0, 2)), text(v, R.id.tv_date));
		// The time reads 09:00 here, against 9:00 on the form.
		assertEquals("09:00", text(v, R.id.tv_time));
		assertEquals("1人", text(v, R.id.tv_num));
		assertEquals("怕孩子哭", text(v, R.id.tv_worry));
		assertEquals("否", text(v, R.id.tv_home));
		assertEquals("13912345678", text(v, R.id.tv_phone));
		assertEquals("复古胶片 森系清新", names(((Gallery) v.findViewById(R.id.gallery_theme)).getAdapter()));
		assertEquals("王芳", names(((Gallery) v.findViewById(R.id.gallery_photoers)).getAdapter()));
		// Cancel only closes the summary, and the screen stays.
		v.findViewById(R.id.bt_cancle).performClick();
		assertFalse(summary.isShowing());
		assertFalse(next.isFinishing());

		// with no theme left selected the order still goes
		themes.performItemClick(null, 0, 0);
		themes.performItemClick(null, 1, 1);
		next.findViewById(R.id.bt_confirm).performClick();
		((MyDialog) ShadowDialog.getLatestDialog()).findView().findViewById(R.id.bt_confirm).performClick();
		finishWithSuccess(next);
		List<Book> books = bookings();
		assertEquals(5, books.size());
		assertEquals(day(fromToday(0, 2)) + " 09:00", books.get(4).datetime);
	}

	/** An option without its list name is passed over; a reply without options leaves the time unread, counted as past. */
	@Test
	public void formCopesWithOptionsTheServerLeavesOut() {
		// Only the first option list loses its name; the form still fills its rows from the rest.
		server.edit("getbookinfo.api", r -> r.getAsJsonObject("data").getAsJsonArray("zdList").get(0).getAsJsonObject().remove("listName"));
		ToOrderActivity form = form();
		assertEquals("9:00", text(form, R.id.tv_time2));
		assertEquals("1人", text(form, R.id.tv_num));
		assertEquals("侧面", text(form, R.id.tv_position));
		assertEquals("担心拍得不自然 担心孩子不配合", pick(form, R.id.rl_worry, 1));

		// With data removed the form has nothing to fill, so the wait is for the loading dialog to
		// close rather than for a price.
		server.edit("getbookinfo.api", r -> r.remove("data"));
		GalleryDetaliActivity page = StudioTest.openStudio(0);
		page.findViewById(R.id.ll_order).performClick();
		ToOrderActivity empty = Robolectric.buildActivity(ToOrderActivity.class, started(page, ToOrderActivity.class)).setup().get();
		Dialog loading = ShadowDialog.getLatestDialog();
		waitFor(() -> !loading.isShowing());
		chooseDate(empty, fromToday(0, 1));
		// Even a valid date gives the past-time toast, because no time option was read.
		empty.findViewById(R.id.bt_confirm).performClick();
		assertEquals("预约时间不能小于当前时间", ShadowToast.getTextOfLatestToast());
	}

	/** Empty lists leave nothing chosen; with no lists at all (server out of service) confirm does nothing. */
	@Test
	public void onePageBookingCopesWithEmptyOrMissingLists() {
		ToOrderActivity form = form();
		chooseDate(form, fromToday(0, 2));
		form.findViewById(R.id.bt_confirm).performClick();
		Intent intent = new Intent(form, ToOrderNextActivity.class).putExtra("data",
				started(form, ChooseThemeActivity.class).getSerializableExtra("data"));
		// Empty lists rather than missing ones: the summary then shows no theme and no
		// photographer.
		server.edit("getbookinfo2.api", r -> {
			r.getAsJsonObject("data").add("themelist", new JsonArray());
			r.getAsJsonObject("data").add("photographerlist", new JsonArray());
		});
		ToOrderNextActivity empty = Robolectric.buildActivity(ToOrderNextActivity.class, intent).setup().get();
		Gallery themes = empty.findViewById(R.id.gallery);
		waitFor(() -> themes.getAdapter() != null);
		((EditText) empty.findViewById(R.id.et_contacts)).setText("13912345678");
		empty.findViewById(R.id.bt_confirm).performClick();
		View v = ((MyDialog) ShadowDialog.getLatestDialog()).findView();
		assertEquals("", names(((Gallery) v.findViewById(R.id.gallery_theme)).getAdapter()));
		assertEquals("", names(((Gallery) v.findViewById(R.id.gallery_photoers)).getAdapter()));

		// With the server down, the screen toasts the network error and confirm opens no summary.
		server.setDown(true);
		ToOrderNextActivity failed = Robolectric.buildActivity(ToOrderNextActivity.class, intent).setup().get();
		waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		((EditText) failed.findViewById(R.id.et_contacts)).setText("13912345678");
		failed.findViewById(R.id.bt_confirm).performClick();
		assertFalse(ShadowDialog.getLatestDialog() instanceof MyDialog && ShadowDialog.getLatestDialog().isShowing());
	}

	private static String names(Adapter adapter) {
		StringBuilder s = new StringBuilder();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Joins the RoomStyle names with spaces, so an empty adapter gives an empty string.
			s.append(i == 0 ? "" : " ").append(((RoomStyle) adapter.getItem(i)).name);
		}
		return s.toString();
	}
}
