/*
 * Tests the notice list opened from the tournament tab's title bar, a single notice's web page,
 * and the notice tab built directly by intent. Notices load from the test server, so each check
 * first waits for the adapter to fill.
 */
package com.garbenor.qiuchang.ui.notice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.garbenor.qiuchang.ui.account.AccountActivity;
import com.garbenor.qiuchang.ui.tournament.RaceTestBase;
import com.garbenor.qiuchang.ui.tournament.TabTournamentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The notice list from the title bars, a notice's page, and the notice tab that nothing opens. */
@RunWith(RobolectricTestRunner.class)
public class NoticeTest extends RaceTestBase {

	@Test
	public void titleBarOpensTheNoticeListAndANoticesPage() throws Exception {
		titleRight(Robolectric.buildActivity(TabTournamentActivity.class).setup().get());
		NoticeListActivity notices = (NoticeListActivity) next(1000);
		until(() -> notices.mNoticeAdapter.getCount() > 0);
		assertEquals("球场五一开放时间调整", notices.mNoticeAdapter.getAllItem().get(0).title);
		// The list must leave out notice "2", which the assert message ties to a tournament.
		for (Notice n : notices.mNoticeAdapter.getAllItem()) assertFalse("a tournament's notice", "2".equals(n.getId()));
		list(notices).performItemClick(null, 1, 0);
		NoticeDetailActivity page = (NoticeDetailActivity) next(1000);
		String url = server.url() + "/api/notices/detail?notice_id=1";
		// The page's WebView is given the server's detail URL. The HTML is then fetched directly
		// to check its heading and body text.
		until(() -> url.equals(shadowOf(page.mWebViewContent).getLastLoadedUrl()));
		String html = get(url);
		assertTrue(html.contains("<h3>球场五一开放时间调整</h3>") && html.contains("五一期间所有球场开放至22点，欢迎预订。"));
	}

	@Test
	public void noticeTabOpenedByIntentListsNoticesAndLinksToTheAccount() throws Exception {
		TabNoticeActivity tab = Robolectric.buildActivity(TabNoticeActivity.class).setup().get();
		until(() -> tab.mNoticeAdapter.getCount() > 0);
		list(tab).performItemClick(null, 1, 0);
		// Position 1 opens the notice with id "1", which is passed as a serializable extra.
		assertEquals("1", ((Notice) next(1000).getIntent().getSerializableExtra("notice")).getId());
		titleRight(tab);
		assertEquals(AccountActivity.class, next(1000).getClass());
	}
}
