/*
 * Tests the photographer screens reached from a studio page: the list with its star rows and
 * prices, the detail page, the reviews, the works grid and lists, and the photo pager. Studio
 * navigation and picture waits come from StudioTest through static imports. Each test can reshape
 * a server answer with server.edit to reach branches such as missing prices or empty reviews, and
 * server.setDown to show the failure toast. The lists here carry a pull-to-refresh header at
 * position 0, so a data row's list position is its index plus one.
 */
package com.telvebex.activity;

import static com.telvebex.activity.StudioTest.next;
import static com.telvebex.activity.StudioTest.openStudio;
import static com.telvebex.activity.StudioTest.waitForPicture;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RatingBar;

import com.telvebex.AppTestBase;
import com.telvebex.bean.Pic;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

/** Photographers of a studio, detail, reviews, works lists and their pager. */
public class PhotographerTest extends AppTestBase {
	/**
	 * Star-row styles, used to build the layout ids "ll_star_" plus style, and style plus 1 to 5
	 * for each icon.
	 */
	private static final String[] STYLES = {"red", "demen", "mao", "gold"};

	/** The studio page's 签约摄影师 list for home row `studioRow` (0: 101 with 201, 202; 1: 102 with 203, 204). */
	private static CameramanActivity openPhotographers(int studioRow) {
		// Opens the home row's studio page, then clicks rb_sign to reach its photographers.
		GalleryDetaliActivity page = openStudio(studioRow);
		page.findViewById(R.id.rb_sign).performClick();
		CameramanActivity list = next(page, CameramanActivity.class);
		ListView lv = list.findViewById(R.id.listView);
		// More than one item means the answer has arrived, since the header alone counts as one.
		waitFor(() -> lv.getCount() > 1);
		return list;
	}

	/** Row `index` of the list, as the list builds it (its position 0 is the pull-to-refresh header). */
	private static View row(Activity a, int listId, int index) {
		ListView lv = a.findViewById(listId);
		// Builds row `index` fresh at list position index + 1, with no recycled view.
		return lv.getAdapter().getView(index + 1, null, lv);
	}

	/** Only the star row of `style` shows, with its first `stars` icons. */
	private static void assertStars(View row, String style, int stars) {
		for (String s : STYLES) {
			// Every style row except `style` must be GONE; the style name is the failure message.
			assertEquals(s, s.equals(style) ? View.VISIBLE : View.GONE, row.findViewById(id(row, "ll_star_" + s)).getVisibility());
		}
		for (int i = 1; i <= 5; i++) {
			// For example, "demen" with 3 stars expects demen1 to demen3 visible and demen4 and
			// demen5 gone.
			assertEquals(style + i, i <= stars ? View.VISIBLE : View.GONE, row.findViewById(id(row, style + i)).getVisibility());
		}
	}

	/** Pulls the list's header down and lets go, as a finger does to refresh it. */
	private static void pull(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// Down near the top, a 390 px drag to y 400, then release there, all within 100 ms.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 400, 0));
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 400, 0));
	}

	/** With the server out of service a pull shows the error and its spinner stops. */
	private static void failedPullStops(ListView lv) {
		server.setDown(true);
		pull(lv);
		View spinner = lv.findViewById(R.id.xlistview_header_progressbar);
		// Checked straight after release: the request is running but its failure has not come back
		// yet.
		assertEquals(View.VISIBLE, spinner.getVisibility());
		waitFor(() -> "网络异常，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		// The failure toast must also stop the spinner, or the list would look busy forever.
		assertEquals(View.INVISIBLE, spinner.getVisibility());
	}

	private static int id(View v, String name) {
		// Resolves an id by its resource name, since the star ids are built from strings.
		return v.getResources().getIdentifier(name, "id", v.getContext().getPackageName());
	}

	/** Taps list position `position` and checks that the pager opens on the picture of that row. */
	private static void tapOpensPagerOn(Activity a, int position, int count) {
		ListView lv = a.findViewById(R.id.lv_photo);
		// The tapped item is read by list position, which counts the header, while the pager's
		// "position" extra indexes the "pics" list; the two are therefore compared by picture, not
		// by index.
		Pic tapped = (Pic) lv.getItemAtPosition(position);
		shadowOf(lv).performItemClick(position);
		PhotosActivity photos = next(a, PhotosActivity.class);
		@SuppressWarnings("unchecked")
		List<Pic> pics = (List<Pic>) photos.getIntent().getSerializableExtra("pics");
		// -1 as default makes a missing extra fail the lookup below.
		int at = photos.getIntent().getIntExtra("position", -1);
		assertEquals(count, pics.size());
		assertEquals(tapped.pic, pics.get(at).pic);
		ViewPager pager = photos.findViewById(R.id.viewPager);
		assertEquals(count, pager.getAdapter().getCount());
		assertEquals(at, pager.getCurrentItem());
		// The pager adds its page views later, so the test waits for one before checking its
		// image.
		waitFor(() -> pager.getChildCount() > 0);
		waitForPicture((ImageView) pager.getChildAt(0));
	}

	@Test
	public void photographersOfStudioShowStarsAndPrices() {
		CameramanActivity list = openPhotographers(0);
		// The count includes the header, so the studio has two photographers.
		assertEquals(3, ((ListView) list.findViewById(R.id.listView)).getCount());
		View li = row(list, R.id.listView, 0), wang = row(list, R.id.listView, 1);
		assertEquals("摄影师：李明", text(li, R.id.tv_name));
		assertEquals("首席摄影师", text(li, R.id.tv_level));
		assertStars(li, "gold", 5); // pjstars 4; reviews 5 and 4 round to 5
		assertEquals("￥300元/小时", text(li, R.id.tv_money_shop));
		assertEquals("￥500元/小时", text(li, R.id.tv_money_home));
		assertEquals("2次", text(li, R.id.tv_money_number));
		assertEquals("摄影师：王芳", text(wang, R.id.tv_name));
		assertStars(wang, "demen", 3);
		assertEquals("￥200元/小时", text(wang, R.id.tv_money_shop));
		assertEquals("无", text(wang, R.id.tv_money_home));
		assertEquals("1次", text(wang, R.id.tv_money_number));
		ListView lv = list.findViewById(R.id.listView);
		assertStars(lv.getAdapter().getView(1, wang, lv), "gold", 5); // 李明 again, in 王芳's recycled row
		// The failure path runs last because setDown stays in effect for the rest of the test.
		failedPullStops(lv);
	}

	/** Studio 102: the 毛 and red star styles, no stars, and 204 with no reviews and no works. */
	@Test
	public void photographerBranchesAndEmptyReviewsAndWorks() {
		server.edit("yinglou/getphotographer.api", r -> {
			// Blanking the first photographer's price and count lets the recycled-row check see
			// that old text is cleared.
			r.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("price", "");
			r.getAsJsonArray("data").get(0).getAsJsonObject().addProperty("psnum", "");
		});
		// Drops background from the intro answer so the screens opened below meet an intro without
		// it.
		server.edit("yinglou/getphotographerintro.api", r -> r.getAsJsonObject("data").remove("background"));
		CameramanActivity list = openPhotographers(1);
		View zhang = row(list, R.id.listView, 0), liu = row(list, R.id.listView, 1);
		assertStars(zhang, "mao", 4);
		assertEquals("￥400元/小时", text(zhang, R.id.tv_money_home));
		assertStars(liu, "red", 0);
		assertEquals("0次", text(liu, R.id.tv_money_number));
		// 张, with no price or count, in 刘洋's recycled row shows neither of 刘洋's
		ListView lv = list.findViewById(R.id.listView);
		// List position 1 is the first photographer, drawn into the view built for the second.
		View recycled = lv.getAdapter().getView(1, row(list, R.id.listView, 1), lv);
		assertEquals("", text(recycled, R.id.tv_money_shop));
		assertEquals("", text(recycled, R.id.tv_money_number));

		liu.findViewById(R.id.bt_comment).performClick();
		CommentActivity comments = next(list, CommentActivity.class);
		// With no reviews the screen toasts and never sets an adapter.
		waitFor(() -> "暂无评价".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("刘洋", text(comments, R.id.tv_name));
		assertNull(((ListView) comments.findViewById(R.id.camer_listView)).getAdapter());

		liu.findViewById(R.id.bt_works).performClick();
		PhotoGridViewShowActivity works = next(list, PhotoGridViewShowActivity.class);
		// The works button passes the photographer's id under "id".
		assertEquals("204", works.getIntent().getStringExtra("id"));
		assertEquals("摄影师作品", text(works, R.id.title));
		// An empty works answer toasts and leaves the grid without an adapter.
		waitFor(() -> "暂无数据".equals(ShadowToast.getTextOfLatestToast()));
		assertNull(((GridView) works.findViewById(R.id.gridview)).getAdapter());
	}

	@Test
	public void detailButtonOpensThePhotographersPage() {
		CameramanActivity list = openPhotographers(0);
		row(list, R.id.listView, 0).findViewById(R.id.bt_detail).performClick();
		CameramanDetailActivity detail = next(list, CameramanDetailActivity.class);
		// Polls on the name because the detail is filled only after its request returns.
		waitFor(() -> text(detail, R.id.tv_name).equals("李明"));
		assertEquals("北京", text(detail, R.id.tv_area));
		assertEquals("首席摄影师 · 从业12年", text(detail, R.id.tv_content));
		LinearLayout exp = detail.findViewById(R.id.ll_experience), good = detail.findViewById(R.id.ll_good_at);
		// ll_experience and ll_good_at hold one child view per entry, two each here.
		assertEquals(2, exp.getChildCount());
		assertEquals("曾任《时尚家庭》特约摄影师", text(exp.getChildAt(1), R.id.tv_member));
		assertEquals(2, good.getChildCount());
		assertEquals("儿童写真", text(good.getChildAt(0), R.id.tv_member));
		// Both the head picture and the background picture must finish loading.
		waitForPicture(detail.findViewById(R.id.iv_head));
		waitForPicture(detail.findViewById(R.id.imageView));
	}

	@Test
	public void reviewsButtonListsReviewsWithReplies() {
		CameramanActivity list = openPhotographers(0);
		row(list, R.id.listView, 0).findViewById(R.id.bt_comment).performClick();
		CommentActivity comments = next(list, CommentActivity.class);
		assertEquals("李明", text(comments, R.id.tv_name));
		ListView lv = comments.findViewById(R.id.camer_listView);
		waitFor(() -> lv.getAdapter() != null);
		assertEquals(2, lv.getAdapter().getCount());
		View first = lv.getAdapter().getView(0, null, lv), second = lv.getAdapter().getView(1, null, lv);
		assertEquals("王小明", text(first, R.id.tv_name));
		assertEquals("2024-05-03 20:15", text(first, R.id.tv_time));
		assertEquals(5f, ((RatingBar) first.findViewById(R.id.ratingBar)).getRating(), 0);
		assertEquals("拍得非常好，孩子很喜欢。", text(first, R.id.tv_content));
		assertEquals(View.VISIBLE, first.findViewById(R.id.camera_reply_ll).getVisibility());
		assertEquals("谢谢您的认可，欢迎再来！", text(first, R.id.tv_reply));
		assertEquals("李女士", text(second, R.id.tv_name));
		assertEquals(View.GONE, second.findViewById(R.id.camera_reply_ll).getVisibility());
		waitForPicture(comments.findViewById(R.id.iv_head));
		waitForPicture(comments.findViewById(R.id.imageView));
	}

	@Test
	public void studioWorksListOpensThePagerOnTheTappedPicture() {
		// Opens the studio's works list directly, without navigating there.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductionActivity.class).putExtra("id", "101");
		ProductionActivity works = Robolectric.buildActivity(ProductionActivity.class, intent).setup().get();
		ListView lv = works.findViewById(R.id.lv_photo);
		waitFor(() -> lv.getCount() == 5); // header and 4 works
		// List position 3 is the third work, and the pager must hold all four.
		tapOpensPagerOn(works, 3, 4);
	}

	/** Photographer photos: the pager opens on the tapped one, and pulling the list down reloads it in place. */
	@Test
	public void photographerPhotosListOpensPagerAndReloadsOnPull() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CamerPhotosActivity.class).putExtra("id", "201");
		CamerPhotosActivity photos = Robolectric.buildActivity(CamerPhotosActivity.class, intent).setup().get();
		ListView lv = photos.findViewById(R.id.lv_photo);
		// The header plus two photos.
		waitFor(() -> lv.getCount() == 3);
		tapOpensPagerOn(photos, 1, 2);

		// The first load showed a progress dialog; a pull must show a new one.
		Dialog first = ShadowDialog.getLatestDialog();
		pull(lv);
		Dialog reload = ShadowDialog.getLatestDialog();
		assertNotSame(first, reload);
		waitFor(() -> !reload.isShowing());
		// After the reload the count is still three, so the reload replaces the rows rather than
		// appending to them.
		assertEquals(3, lv.getCount());
		failedPullStops(lv);
	}
}
