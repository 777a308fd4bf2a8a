/*
 * Tests the three feed parsers, each of which reads a file: URL into its own static list:
 * XmlDataParser_3 into Utils.lastAppList, _lwp1 into Load_apps.appsList1, _lwp2 into appsList2.
 * Tag names match whatever their case, and an app with only some fields still counts. Each parse
 * replaces the list's contents, and unreadable input leaves the list empty without throwing.
 */
package com.midevex.lovephotolivewallpaper.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.midevex.lovephotolivewallpaper.TestSupport;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class XmlDataParserTest {

	@Before
	public void setUp() {
		TestSupport.reset();
	}

	@Test
	public void eachAppTakesItsImageNameAndUrlWhateverTheTagCase() throws Exception {
		File file = File.createTempFile("case", ".xml");
		// The second app has only a name, yet both entries are expected in the list.
		Files.writeString(file.toPath(), "<Apps><APP><Image>i.png</Image><NAME>Hearts</NAME><url>market://x</url></APP>"
				+ "<app><name>Second</name></app></Apps>");
		new XmlDataParser_3().parseXmlData("file:" + file.getAbsolutePath());

		assertEquals(2, Utils.lastAppList.size());
		App app = Utils.lastAppList.get(0);
		assertEquals("i.png", app.getImgUrl());
		assertEquals("Hearts", app.getAppName());
		assertEquals("market://x", app.getAppUrl());
		assertEquals("Second", Utils.lastAppList.get(1).getAppName());
	}

	@Test
	public void eachParserReplacesItsOwnListAtApps() throws Exception {
		// The same old entry is put in all three lists; the size checks show that each parse drops
		// it instead of appending.
		App old = new App();
		Load_apps.appsList1.add(old);
		Load_apps.appsList2.add(old);
		Utils.lastAppList.add(old);

		new XmlDataParser_lwp1().parseXmlData(TestSupport.feed("a", 2));
		new XmlDataParser_lwp2().parseXmlData(TestSupport.feed("b", 3));
		new XmlDataParser_3().parseXmlData(TestSupport.feed("c", 4));

		assertEquals(2, Load_apps.appsList1.size());
		assertEquals("a1", Load_apps.appsList1.get(1).getAppName());
		assertEquals(3, Load_apps.appsList2.size());
		assertEquals("b0", Load_apps.appsList2.get(0).getAppName());
		assertEquals(4, Utils.lastAppList.size());
		assertEquals("c3", Utils.lastAppList.get(3).getAppName());
	}

	@Test
	public void aFeedThatCannotBeReadLeavesTheListEmpty() throws Exception {
		// A fresh list makes the emptiness afterwards come only from the failed parse of a missing
		// file.
		Utils.lastAppList = new ArrayList<App>();
		new XmlDataParser_3().parseXmlData("file:/nonexistent/apps.xml");
		assertTrue(Utils.lastAppList.isEmpty());

		Load_apps.appsList1.clear();
		new XmlDataParser_lwp1().parseXmlData("not a url");
		assertTrue(Load_apps.appsList1.isEmpty());
	}
}
