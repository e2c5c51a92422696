/*
 * Checks the tournament tab and the hub it opens: each row's enrol label, where its enrol, rank
 * and notice areas lead, the detail tab's tip cards and enrol button, the schedule's group and
 * knockout pages, the ranking page and the notice list. The shadow WebView only records the last
 * URL. Each page test therefore first waits for that URL and then fetches the same page with get
 * to check its HTML.
 */
package com.garbenor.qiuchang.ui.tournament;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.ui.notice.Notice;
import com.garbenor.qiuchang.ui.notice.NoticeDetailActivity;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The tournament tab and the tournament hub with its tabs. */
@RunWith(RobolectricTestRunner.class)
public class TournamentTest extends RaceTestBase {

	@Test
	public void listShowsEachRowsStateAndRoutesItsEnrolArea() throws Exception {
		TabTournamentActivity tab = tournaments();
		List<String> labels = new ArrayList<String>();
		// Row views 0 to 3 are built from the adapter and read open, enrolled, closed and full.
		for (int i = 0; i < 4; i++) labels.add(((TextView) row(tab, i).findViewById(R.id.tv_tour_enroll)).getText().toString());
		assertEquals(Arrays.asList("我要报名", "已报名", "报名已截止", "名额已满"), labels);
		row(tab, 0).findViewById(R.id.ll_to_enroll).performClick();
		assertEquals(SubTabEnrollActivity.class.getName(), nextIntent().getComponent().getClassName());
		// The closed row's enrol area opens the hub on its detail tab instead of the form.
		row(tab, 2).findViewById(R.id.ll_to_enroll).performClick();
		Intent hub = nextIntent();
		assertEquals(TournamentCenterActivity.class.getName(), hub.getComponent().getClassName());
		assertEquals("detail", hub.getStringExtra("tab"));
	}

	@Test
	public void hubOpensOnDetailWithTipsAsCardsAndItsEnrolButton() throws Exception {
		TabTournamentActivity tab = tournaments();
		list(tab).performItemClick(null, 1, 0);
		TournamentCenterActivity hub = (TournamentCenterActivity) next(1000);
		assertEquals(0, hub.getTabHost().getCurrentTab());
		SubTabDetailActivity detail = child(hub, SubTabDetailActivity.class);
		// Waits for both tip cards before reading their titles.
		until(() -> detail.mTournamentDetailCardAdapter.getCount() == 2);
		assertEquals("城市五人制联赛", detail.mTournametDetailBriefAdapter.mTextViewTitle.getText().toString());
		assertEquals("赛制", detail.mTournamentDetailCardAdapter.getAllItem().get(0).title);
		assertEquals("参赛须知", detail.mTournamentDetailCardAdapter.getAllItem().get(1).title);
		hub.mImageButtonEnroll.performClick();
		assertEquals(SubTabEnrollActivity.class.getName(), nextIntent().getComponent().getClassName());
	}

	@Test
	public void scheduleTabShowsTheGroupThenTheKnockoutPage() throws Exception {
		TabTournamentActivity tab = tournaments();
		list(tab).performItemClick(null, 1, 0);
		TournamentCenterActivity hub = (TournamentCenterActivity) next(1000);
		hub.getTabHost().setCurrentTab(1);
		SubTabCalendarActivity schedule = child(hub, SubTabCalendarActivity.class);
		// The group page asks for type=0 and the knockout page for type=1.
		String group = server.url() + "/api/race/pagegame?race_id=1&type=0";
		String knockout = server.url() + "/api/race/pagegame?race_id=1&type=1";
		loads(child(schedule, SSTabGroupActivity.class).mWebViewContent, group);
		// Switching to tab 1 first makes the tab host start the knockout child.
		schedule.getTabHost().setCurrentTab(1);
		loads(child(schedule, SSTabKnockoutActivity.class).mWebViewContent, knockout);
		String page = get(group);
		// The group page must hold a group round and no semi-final, and the knockout page must
		// hold the semi-final.
		assertTrue(page.contains("<td>A组第1轮</td>") && !page.contains("半决赛"));
		assertTrue(get(knockout).contains("<td>半决赛</td>"));
	}

	@Test
	public void rankLinkOpensTheHubOnTheRankingPage() throws Exception {
		row(tournaments(), 0).findViewById(R.id.ll_to_rank).performClick();
		TournamentCenterActivity hub = (TournamentCenterActivity) next(1000);
		// The rank area opens the hub straight on tab 3.
		assertEquals(3, hub.getTabHost().getCurrentTab());
		String url = server.url() + "/api/bang/pagerank?race_id=1";
		loads(child(hub, SubTabRankActivity.class).mWebViewContent, url);
		assertTrue(get(url).contains("<td>1</td><td>雄鹰队</td><td>3</td>"));
	}

	@Test
	public void noticeLinkListsTheTournamentsNoticesAndOpensOne() throws Exception {
		row(tournaments(), 0).findViewById(R.id.ll_to_notice).performClick();
		TournamentCenterActivity hub = (TournamentCenterActivity) next(1000);
		// The notice area opens tab 4, which lists one notice for this race; position 1 of its
		// list opens that notice.
		assertEquals(4, hub.getTabHost().getCurrentTab());
		SubTabNoticeActivity notices = child(hub, SubTabNoticeActivity.class);
		until(() -> notices.mNoticeAdapter.getCount() > 0);
		assertEquals(1, notices.mNoticeAdapter.getCount());
		list(notices).performItemClick(null, 1, 0);
		NoticeDetailActivity page = (NoticeDetailActivity) next(1000);
		assertEquals("城市五人制联赛赛程公布", ((Notice) page.getIntent().getSerializableExtra("notice")).title);
	}

	private static void loads(WebView wv, String url) throws Exception {
		// Polls until the view's last loaded URL is exactly url.
		until(() -> url.equals(shadowOf(wv).getLastLoadedUrl()));
	}
}
