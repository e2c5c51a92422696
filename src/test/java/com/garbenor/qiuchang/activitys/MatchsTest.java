/*
 * Robolectric tests of the matches tab, the competition web page and race details, run against the
 * stored rows that `server` holds. A test signs in, reads list rows through their adapters and
 * drives the web page's sign-up by handing hook URLs straight to its WebViewClient. It then checks
 * the outcome in toasts and in the "bteam_race", "border" and "bfollow" rows. The paid sign-up
 * turns PayTask's paid flag on and resets it in `finally`, so a failed wait cannot leave later
 * tests paying.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.alipay.sdk.app.PayTask;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.TeamScoreBean;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MatchsTest extends MatchTestBase {

	/**
	 * True when any stored "bteam_race" row pairs this team id with this competition id. It scans
	 * every row, so a team entered twice still gives true.
	 */
	private static boolean entered(String team, String competition) {
		for (Map<String, String> e : server.rows("bteam_race")) if (e.get("ball_team_id").equals(team) && e.get("competition_id").equals(competition)) return true;
		return false;
	}

	/**
	 * Builds, creates and resumes the competition page straight from an Intent with a title and a
	 * web_url, without going through the matches list.
	 */
	private static MatchsWebViewContentActivity page(String url) {
		return Robolectric.buildActivity(MatchsWebViewContentActivity.class, new Intent().putExtra("title", "赛事").putExtra("web_url", url)).setup().get();
	}

	/**
	 * Runs the page's own hook handling by calling shouldOverrideUrlLoading on the client recorded
	 * by the WebView shadow. In these tests the hook's first number is the competition id and the
	 * second is the amount: "3&0" signs up for free, while "2&200" opens the pay screen for 200.
	 */
	private static void signUp(MatchsWebViewContentActivity page, String hook) {
		WebView web = page.findViewById(R.id.contentweb);
		shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, hook);
	}

	@Test
	public void matchesTabListsAndItsPageSignsUpFreeOrByPaying() throws Exception {
		MainActivity main = signIn();
		main.findViewById(R.id.main_tab_matchs_rb).performClick();
		// After the tab click, fragment index 4 is taken as the matches tab, so these tests depend
		// on the order in which the fragments were added.
		View v = main.getSupportFragmentManager().getFragments().get(4).getView();
		ListView matchs = v.findViewById(R.id.matchs_for_matchs_lv);
		// row waits until the adapter holds more than 2 rows before it builds row 2.
		assertEquals("周末友谊邀请赛", text(row(matchs, 2), R.id.match_name_tv));
		assertEquals("球迷开放日", text(row(v.findViewById(R.id.matchs_for_activitys_lv), 0), android.R.id.text1));
		assertEquals("城市五人制联赛揭幕", text(row(v.findViewById(R.id.matchs_for_news_lv), 0), R.id.news_title_tv));
		clickRow(matchs, 2);
		MatchsWebViewContentActivity page = next(MatchsWebViewContentActivity.class);
		// Clicking row 2 must load the detail URL of competition 3, the same id the free hook
		// below uses.
		assertEquals("http://matches.example/competition/detail?competition_id=3", shadowOf((WebView) page.findViewById(R.id.contentweb)).getLastLoadedUrl());
		signUp(page, "baoming://3&0");
		// A free sign-up needs no pay screen; the server's success toast and a "bteam_race" row
		// for team 1001 are enough.
		until(() -> "报名成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(entered("1001", "3"));

		signUp(page, "baoming://2&200");
		// A non-zero amount opens the pay screen instead, which shows the amount with two decimals
		// ("200.00").
		PayForChallengeActivity pay = next(PayForChallengeActivity.class);
		assertEquals("200.00", text(pay, R.id.recharge_money_tv));
		// The paid flag is set before the click so the Alipay stub reports success. `finally`
		// clears it even if the wait times out.
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.sure_pay_iv).performClick();
			until(() -> entered("1001", "2"));
		} finally {
			PayTask.setPaid(false);
		}
		// The newest order is the last "border" row. Type, status and price are joined with
		// spaces, so one failed assertion shows all three values.
		Map<String, String> order = server.rows("border").get(server.rows("border").size() - 1);
		assertEquals("4 1 200.00", order.get("type") + " " + order.get("status") + " " + order.get("price"));
	}

	@Test
	public void signingUpAgainShowsTheServersMessage() throws Exception {
		signIn();
		// The stored rows already enter this team in competition 1, so the server refuses and its
		// message appears as the toast.
		signUp(page("http://matches.example/competition/detail?competition_id=1"), "baoming://1&0");
		until(() -> "你的球队已报名该赛事".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void myGamesAndARacesDetailsWithFollow() throws Exception {
		MainActivity main = signIn();
		// Fragment index 3 holds the competition-registration entry that opens "my games".
		main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.iv_competition_registration).performClick();
		MyGamesActivity games = next(MyGamesActivity.class);
		assertEquals("飓风俱乐部", text(row(games.findViewById(R.id.listview_common), 0), R.id.tv_guest_name));
		ListView played = games.findViewById(R.id.has_brought_use_lv);
		assertEquals("3 : 1", text(row(played, 0), R.id.tv_content));
		clickRow(played, 0);
		// started() reads the Intent the click queued without building its screen. The played
		// game's URL must end with both its competition id and its race id.
		assertTrue(started().getStringExtra("web_url").endsWith("competition_id=1&race_id=1"));

		BallRaceDetailsActivity race = Robolectric.buildActivity(BallRaceDetailsActivity.class, new Intent().putExtra("race_id", "1")).setup().get();
		until(() -> text(race, R.id.has_response_team_score_tv).equals("3 : 1"));
		assertEquals("雷霆FC", text(race, R.id.has_response_left_team_name_tv));
		assertEquals(2, ((ListView) race.findViewById(R.id.home_team_lineup_lv)).getAdapter().getCount());
		ListView points = race.findViewById(R.id.team_signs_lv);
		// Race 1 has six scoring items; item 4 carries that title and a guest score of -10.
		assertEquals(6, points.getAdapter().getCount());
		assertEquals("否  殴打裁判  是", ((TeamScoreBean) points.getAdapter().getItem(4)).getTitle());
		assertEquals(-10, ((TeamScoreBean) points.getAdapter().getItem(4)).getGuest_score());
		race.findViewById(R.id.team_follow_iv).performClick();
		until(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
		// Following stores a "bfollow" row for race 1 whose type is "4".
		assertEquals("4", server.find("bfollow", "race_id", "1").get("type"));
	}
}
