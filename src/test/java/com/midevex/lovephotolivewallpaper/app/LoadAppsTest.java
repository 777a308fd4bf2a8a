/*
 * Tests the Load_apps category page: its title, its two grids, item clicks, and the static caches
 * that spare a second visit a fetch. setUp clears static state and holds background tasks in a
 * list. Each page's fetch then waits until fetch sets the page's two feed URLs, runs the first
 * held task and idles the main looper to deliver the result. open sets AppUtils.select before the
 * activity is built. An empty task list after a visit shows that no fetch was queued.
 */
package com.midevex.lovephotolivewallpaper.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.midevex.lovephotolivewallpaper.R;
import com.midevex.lovephotolivewallpaper.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoadAppsTest {

	private List<Runnable> tasks;

	@Before
	public void setUp() {
		TestSupport.reset();
		tasks = TestSupport.holdTasks();
	}

	private Load_apps open(int category) {
		// Category 1 is expected to show "Tools" with the tools icon, 4 the more-apps layout, 5
		// the games cache, 3 the photo-frames icon.
		AppUtils.select = category;
		return Robolectric.buildActivity(Load_apps.class).setup().get();
	}

	/** Runs the page's held fetch against the given feeds. */
	private void fetch(Load_apps page, String feed1, String feed2) {
		page.selectUri1 = feed1;
		page.selectUri2 = feed2;
		// remove(0) throws if the page queued no fetch; the URLs are set first so the held task
		// reads these file: feeds.
		tasks.remove(0).run();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static String name(GridView grid, int position) {
		// A null convertView makes the adapter inflate a fresh cell.
		return ((TextView) grid.getAdapter().getView(position, null, grid).findViewById(R.id.appname)).getText()
				.toString();
	}

	@Test
	public void categoryFetchFillsBothGridsAndTheCacheThatASecondVisitUses() throws Exception {
		Load_apps page = open(1);
		assertEquals("Tools", ((TextView) page.findViewById(R.id.categiryName)).getText().toString());
		assertEquals(R.drawable.apptools,
				shadowOf(((ImageView) page.findViewById(R.id.title_image)).getDrawable()).getCreatedFromResId());
		assertEquals(View.VISIBLE, page.findViewById(R.id.dialodRel).getVisibility());

		fetch(page, TestSupport.feed("top", 5), TestSupport.feed("bottom", 6));

		GridView first = (GridView) page.findViewById(R.id.gridview1);
		GridView second = (GridView) page.findViewById(R.id.gridView2);
		assertEquals(View.GONE, page.findViewById(R.id.dialodRel).getVisibility());
		assertEquals(5, first.getAdapter().getCount());
		assertEquals(6, second.getAdapter().getCount());
		assertEquals("top0", name(first, 0));
		assertEquals("bottom5", name(second, 5));
		// A cell scrolled out of view is reused for another app and shows that app.
		View recycled = second.getAdapter().getView(0, null, second);
		assertEquals("bottom3", ((TextView) second.getAdapter().getView(3, recycled, second)
				.findViewById(R.id.appname)).getText().toString());
		assertEquals(5, AppUtils.toolsList1.size());
		assertEquals(6, AppUtils.toolsList2.size());

		// The second visit queues no task and fills both grids from toolsList1 and toolsList2.
		Load_apps again = open(1);
		assertTrue(tasks.isEmpty());
		assertEquals(5, ((GridView) again.findViewById(R.id.gridview1)).getAdapter().getCount());
		assertEquals("bottom0", name((GridView) again.findViewById(R.id.gridView2), 0));
	}

	@Test
	public void everyCellOfEachGridOpensItsPage() throws Exception {
		Load_apps page = open(0);
		fetch(page, TestSupport.feed("one", 5), TestSupport.feed("two", 5));
		GridView first = (GridView) page.findViewById(R.id.gridview1);
		GridView second = (GridView) page.findViewById(R.id.gridView2);

		// Each click starts an activity whose data is the clicked app's market URL;
		// getNextStartedActivity returns the started intents in order.
		first.performItemClick(null, 3, 3);
		assertEquals("market://details?id=one3", shadowOf(page).getNextStartedActivity().getDataString());
		second.performItemClick(null, 0, 0);
		assertEquals("market://details?id=two0", shadowOf(page).getNextStartedActivity().getDataString());
		first.performItemClick(null, 4, 4);
		assertEquals("market://details?id=one4", shadowOf(page).getNextStartedActivity().getDataString());
		second.performItemClick(null, 4, 4);
		assertEquals("market://details?id=two4", shadowOf(page).getNextStartedActivity().getDataString());
	}

	@Test
	public void moreAppsSplitsItsOneFeedFourAndRestFetchedAndCached() throws Exception {
		Load_apps page = open(4);
		// One feed of 6 with no second URL: the first 4 apps go to grid 1 and more4 and more5 to
		// grid 2, while moreList keeps all 6.
		fetch(page, TestSupport.feed("more", 6), null);

		assertEquals(4, ((GridView) page.findViewById(R.id.gridview1)).getAdapter().getCount());
		assertEquals("more4", name((GridView) page.findViewById(R.id.gridView2), 0));
		assertEquals(2, ((GridView) page.findViewById(R.id.gridView2)).getAdapter().getCount());
		assertEquals(6, AppUtils.moreList.size());

		Load_apps again = open(4);
		assertTrue(tasks.isEmpty());
		assertEquals("more3", name((GridView) again.findViewById(R.id.gridview1), 3));
		assertEquals("more5", name((GridView) again.findViewById(R.id.gridView2), 1));
	}

	@Test
	public void backCancelsARunningFetchSoNothingIsCached() throws Exception {
		Load_apps page = open(5);
		// The page is finishing before its fetch runs, so running the held task afterwards must
		// cache nothing in gamesList1 and leave grid 1 without an adapter.
		page.onBackPressed();
		assertTrue(page.isFinishing());

		fetch(page, TestSupport.feed("late", 4), TestSupport.feed("later", 4));
		assertTrue(AppUtils.gamesList1.isEmpty());
		assertNull(((GridView) page.findViewById(R.id.gridview1)).getAdapter());
	}

	@Test
	public void offlineWithNoCacheFetchesNothing() {
		TestSupport.goOffline();
		Load_apps page = open(3);

		// Offline with an empty cache, no task is queued and no adapter is set, yet the category's
		// title icon is still shown.
		assertTrue(tasks.isEmpty());
		assertNull(((GridView) page.findViewById(R.id.gridview1)).getAdapter());
		assertEquals(R.drawable.appphotoframes,
				shadowOf(((ImageView) page.findViewById(R.id.title_image)).getDrawable()).getCreatedFromResId());
	}
}
