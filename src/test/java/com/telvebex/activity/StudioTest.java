/*
 * Drives the studio screens in Robolectric, starting from MainActivity's home list for 北京 and
 * following each started intent into the next screen. openStudio and next chain together: a tap
 * queues an intent on the shadow activity, and next takes that intent, checks its target class and
 * builds the activity from it. assertDots reads which drawable each pager indicator was made from,
 * and waitForPicture polls until an image has loaded. UserManager.INSTANCE is shared state: the
 * city and the login flag are set on it before the screens that read them act.
 */
package com.telvebex.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.telvebex.AppTestBase;
import com.telvebex.app.UserManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

/** Studio page and what its buttons open: works grid, brand intro, custom module. */
public class StudioTest extends AppTestBase {

	/** Taps row `row` of the 北京 home list (0: studio 101, 1: 102) and opens the studio page it starts. */
	static GalleryDetaliActivity openStudio(int row) {
		// The city is set before MainActivity is built, so the list loaded during setup() is the
		// one the row numbers 0 and 1 refer to.
		UserManager.INSTANCE.setCity("北京");
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		ListView list = main.findViewById(R.id.listView);
		// The adapter arrives asynchronously. Clicking before it is set would find no item to tap.
		waitFor(() -> list.getAdapter() != null);
		shadowOf(list).performItemClick(row);
		return next(main, GalleryDetaliActivity.class);
	}

	/** The activity `from` started last, which must be a `cls`, set up from its intent. */
	static <T extends Activity> T next(Activity from, Class<T> cls) {
		// The intent is taken off the shadow's queue, so a second call returns a later intent or
		// null. If nothing was started, getComponent throws and the test fails there.
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(cls.getName(), intent.getComponent().getClassName());
		// setup() runs create, start and resume, so views are inflated and loading has begun
		// before any assertion.
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The dot at `selected` shows pot_sele, all others pot_none. */
	static void assertDots(LinearLayout dots, int count, int selected) {
		assertEquals(count, dots.getChildCount());
		for (int i = 0; i < count; i++) {
			// Every indicator child is cast to ImageView. getCreatedFromResId tells which drawable
			// resource it shows.
			int res = shadowOf(((ImageView) dots.getChildAt(i)).getDrawable()).getCreatedFromResId();
			// For example, with count 3 and selected 2, dots 0 and 1 must be pot_none and dot 2
			// pot_sele.
			assertEquals(i == selected ? R.drawable.pot_sele : R.drawable.pot_none, res);
		}
	}

	/** The booking form of studio 102 (hourly slots, 10:00 to 20:00), as its order buttons open it. */
	static void assertOpensFormOf102(Intent order) {
		assertEquals(ToOrderActivity.class.getName(), order.getComponent().getClassName());
		assertEquals("102", order.getStringExtra("id"));
		assertEquals("1", order.getStringExtra("timeBlock"));
		assertEquals("10:00", order.getStringExtra("start"));
		assertEquals("20:00", order.getStringExtra("end"));
	}

	static void waitForPicture(ImageView view) {
		// Only a decoded bitmap passes. An empty view or a drawable of any other type keeps the
		// wait going.
		waitFor(() -> view.getDrawable() instanceof BitmapDrawable);
	}

	@Test
	public void studioPageShowsTheTappedHomeRow() {
		GalleryDetaliActivity page = openStudio(0);
		assertEquals("办公地址:北京市朝阳区建国门外大街1号", text(page, R.id.tv_address));
		assertEquals("联系电话:010-65001234", text(page, R.id.tv_phone));
		assertEquals("工作时间:09:00--18:00", text(page, R.id.tv_time));
		assertEquals("儿童摄影节", text(page, R.id.tv_custom));
		waitForPicture(page.findViewById(R.id.image));
		ViewPager pager = page.findViewById(R.id.viewPager);
		LinearLayout dots = page.findViewById(R.id.linearfocus);
		// Studio 101 has three pictures, so there are three dots and the first is selected on
		// open.
		assertEquals(3, pager.getAdapter().getCount());
		assertDots(dots, 3, 0);
		// Page views are created by the pager, so this waits on the first page's own image.
		waitForPicture((ImageView) pager.getChildAt(0));
		// Turning to page 2 must move the selected dot from 0 to 2.
		pager.setCurrentItem(2);
		assertDots(dots, 3, 2);
		// With several pictures the row below the gallery is visible, unlike studio 102 in the
		// next test.
		assertEquals(View.VISIBLE, page.findViewById(R.id.gallery_below).getVisibility());
	}

	/** Studio 102: one picture hides the dot row, no custom module hides its entry; ordering needs a login. */
	@Test
	public void studioPageBranchesAndOrderButton() {
		GalleryDetaliActivity page = openStudio(1);
		assertEquals("办公地址:北京市海淀区中关村大街27号", text(page, R.id.tv_address));
		assertEquals(View.INVISIBLE, page.findViewById(R.id.gallery_below).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.ll_custom).getVisibility());

		page.findViewById(R.id.ll_order).performClick();
		// Without a login the tap only toasts, and no activity is queued.
		assertEquals("您还未登陆，请先登陆", ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(page).getNextStartedActivity());

		// The flag is set on the shared singleton. The same button then opens the booking form at
		// once.
		UserManager.INSTANCE.setLogin(true);
		page.findViewById(R.id.ll_order).performClick();
		assertOpensFormOf102(shadowOf(page).getNextStartedActivity());
	}

	@Test
	public void worksButtonOpensTheStudioGridAndTheViewerAtTheTappedPicture() {
		GalleryDetaliActivity page = openStudio(0);
		page.findViewById(R.id.rb_production).performClick();
		PhotoGridViewShowActivity grid = next(page, PhotoGridViewShowActivity.class);
		// The action tells the grid it lists studio works, shown by the photos_title background
		// checked next.
		assertEquals("intent_camera_pro", grid.getIntent().getAction());
		TextView title = grid.findViewById(R.id.title);
		assertEquals(R.drawable.photos_title, shadowOf(title.getBackground()).getCreatedFromResId());
		GridView gridView = grid.findViewById(R.id.gridview);
		waitFor(() -> gridView.getAdapter() != null);
		assertEquals(4, gridView.getAdapter().getCount());

		// Tapping position 2 hands the viewer all four paths and opens it at index 2, not at the
		// first picture.
		shadowOf(gridView).performItemClick(2);
		MyPhotosActivity viewer = next(grid, MyPhotosActivity.class);
		assertArrayEquals(new String[] {"/yxj-server-new/upload/w101_1.png", "/yxj-server-new/upload/w101_2.png",
				"/yxj-server-new/upload/w101_3.png", "/yxj-server-new/upload/w101_4.png"},
				viewer.getIntent().getStringArrayExtra("pics"));
		ViewPager pager = viewer.findViewById(R.id.viewPager);
		assertEquals(4, pager.getAdapter().getCount());
		assertEquals(2, pager.getCurrentItem());
		// The pager adds its page views only after layout, so its child count is awaited before
		// reading child 0.
		waitFor(() -> pager.getChildCount() > 0);
		waitForPicture((ImageView) pager.getChildAt(0));
	}

	@Test
	public void brandButtonShowsTheBrandIntroAndItsPictures() {
		GalleryDetaliActivity page = openStudio(0);
		page.findViewById(R.id.rb_introduce).performClick();
		IntroduceActivity intro = next(page, IntroduceActivity.class);
		assertEquals("时光印象创立于2008年，专注儿童、亲子与全家福摄影，在北京拥有三家门店。", text(intro, R.id.tv_content));
		ViewPager pager = intro.findViewById(R.id.viewPager);
		LinearLayout dots = intro.findViewById(R.id.linearfocus);
		assertEquals(2, pager.getAdapter().getCount());
		assertDots(dots, 2, 0);
		// With two intro pictures, turning to page 1 selects the second dot.
		pager.setCurrentItem(1);
		assertDots(dots, 2, 1);
		waitForPicture((ImageView) pager.getChildAt(0));
	}

	@Test
	public void customEntryOpensTheModulePage() {
		GalleryDetaliActivity page = openStudio(0);
		page.findViewById(R.id.ll_custom).performClick();
		// The module page takes its title and text from studio 101's custom module, the same title
		// tv_custom showed.
		CustomActivity custom = next(page, CustomActivity.class);
		assertEquals("儿童摄影节", text(custom, R.id.title));
		assertEquals("六一期间预约儿童写真，赠送精修照片十张。", text(custom, R.id.tv_content));
	}
}
