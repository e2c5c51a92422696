/*
 * Exercises the message centre and the follow lists after signing in, opening each from the person
 * centre and switching pages by tapping their tab views. page waits for a tab's list to reach an
 * expected row count. swipeMenu taps the menu button of the first row, which deletes a message or
 * drops a follow. Expected follow counts are read from the server's bfollow rows for user 101
 * through follows. Tests that remove a server row to force a failure add it back at the end.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The message centre (MyNewsActivity) with its unread marks, and the follow lists (MyFollowActivity). */
@RunWith(RobolectricTestRunner.class)
public class UserNewsFollowTest extends UserTestBase {

	/** The list of the page that the tab opens, once it holds its rows (a list counts its header and footer too). */
	private static ListView page(Activity a, int tab, int list, int rows) throws InterruptedException {
		click(a, tab);
		ListView lv = (ListView) a.findViewById(list);
		// The result of until is ignored: a list that never reaches the count is returned as it
		// is, and the caller's own checks fail instead. For 1 row the count waited for is 3.
		until(() -> lv.getCount() == rows + 2, 5000);
		return lv;
	}

	/** Taps the button behind the first row (its swipe menu). */
	private static void swipeMenu(ListView lv) {
		// Position 1 is the first data row because position 0 is the header. The row's first child
		// is taken as the container whose second child is the menu button.
		ViewGroup row = (ViewGroup) lv.getAdapter().getView(1, null, lv);
		((ViewGroup) row.getChildAt(0)).getChildAt(1).performClick();
	}

	/** A screen of the person centre, opened there by the tap on its row. */
	private static Activity open(int row) throws Exception {
		// Signs in on every call, so it serves tests that need no other handle on the hub.
		click(centre(signIn()), row);
		return next(3000);
	}

	@Test
	public void messagesShowAndClearTheirMarks() throws Exception {
		MainActivity main = signIn();
		PersonCenterActivity centre = centre(main);
		// The dot depends on the unread count arriving, so it is polled.
		assertTrue(until(() -> centre.findViewById(R.id.my_notice_dot_iv).getVisibility() == View.VISIBLE, 5000));
		click(centre, R.id.my_notice_rel);
		Activity news = next(3000);
		ListView system = page(news, R.id.news_system_iv, R.id.news_system_listView, 1);
		assertEquals(View.VISIBLE, news.findViewById(R.id.news_system_dot_iv).getVisibility());
		// Position 1 again skips the header.
		system.performItemClick(null, 1, 0);
		SystemNewsForRichTextActivity message = (SystemNewsForRichTextActivity) next(3000);
		answered(message);
		assertTrue(shadowOf((WebView) message.findViewById(R.id.contentweb)).getLastLoadDataWithBaseURL().data.contains("欢迎加入三联球战"));
		// Once the message is opened, the system tab's dot must hide.
		assertTrue(until(() -> news.findViewById(R.id.news_system_dot_iv).getVisibility() == View.GONE, 5000));
		page(news, R.id.news_teammanager_iv, R.id.news_teammanager_listView, 1).performItemClick(null, 1, 0);
		Activity invite = next(3000);
		assertTrue(invite instanceof InvitePlayerTipActivity);
		assertEquals("猛虎队", invite.getIntent().getStringExtra("ball_team_name"));
		// After the team-manager message is opened too, the person centre's dot hides and the
		// server marks row m2 read.
		assertTrue(until(() -> centre.findViewById(R.id.my_notice_dot_iv).getVisibility() == View.GONE, 5000));
		assertEquals("1", server.find("bmessage", "_id", "m2").get("is_read"));
	}

	@Test
	public void deletingAMessageGoneMeanwhileShowsTheServersMessage() throws Exception {
		Activity news = open(R.id.my_notice_rel);
		ListView booking = page(news, R.id.news_bookingfield_iv, R.id.news_bookingfield_listView, 1);
		Map<String, String> gone = server.find("bmessage", "_id", "m1");
		// The row is removed on the server after the list has loaded, so the delete request finds
		// nothing and the server's failure message shows.
		server.rows("bmessage").remove(gone);
		swipeMenu(booking);
		assertTrue(until(() -> ShadowToast.showedToast("查询失败"), 5000));
		// The list keeps its row: 1 row plus header and footer is 3.
		assertEquals(3, booking.getCount());
		server.rows("bmessage").add(gone);
	}

	/** The follows of user 101 of the type, as stored. */
	private static List<Map<String, String>> follows(String type) {
		List<Map<String, String>> rows = new ArrayList<>();
		for (Map<String, String> r : server.rows("bfollow")) {
			// The type codes used below are 0 for the field tab, 1 for teams, 2 for ball friends,
			// 3 for ranking games and 4 for matches.
			if ("101".equals(r.get("uid")) && type.equals(r.get("type"))) rows.add(r);
		}
		return rows;
	}

	@Test
	public void followsOfEveryKindAreListedAndUnfollowed() throws Exception {
		MainActivity main = signIn();
		// A player with no team is followed first, so the friend count below includes a follow
		// made in this run.
		Activity teamless = Robolectric.buildActivity(TeamPlayerDetailsActivity.class, new Intent().putExtra("user_id", "121")).setup().get();
		assertTrue(until(() -> text(teamless, R.id.info_name_riv).equals("吴九"), 5000));
		click(teamless, R.id.team_follow_iv);
		assertTrue(until(() -> ShadowToast.showedToast("已关注"), 5000));
		click(centre(main), R.id.my_follow_rel);
		Activity follow = next(3000);
		// Each tab's expected count is read from bfollow at that moment, including the follow just
		// added.
		page(follow, R.id.my_follow_field_iv, R.id.follow_field_listView, follows("0").size());
		page(follow, R.id.my_follow_team_iv, R.id.follow_team_listView, follows("1").size());
		ListView friends = page(follow, R.id.my_follow_ballfriend_iv, R.id.follow_ballfriend_listView, follows("2").size());
		// Builds each friend row through the adapter so every row's binding runs; the content is
		// not checked.
		for (int i = 1; i <= follows("2").size(); i++) friends.getAdapter().getView(i, null, friends);
		page(follow, R.id.my_follow_match_iv, R.id.follow_match_listView, follows("4").size()).performItemClick(null, 1, 0);
		// Relies on the match list showing follows in the order of the stored rows, so row 1 is
		// the first type 4 row.
		assertEquals(follows("4").get(0).get("race_id"), shadowOf(follow).getNextStartedActivity().getStringExtra("race_id"));
		// Taken before the unfollow, so followed.get(0) still names the removed row afterwards.
		List<Map<String, String>> followed = follows("3");
		ListView games = page(follow, R.id.my_follow_rankinggame_iv, R.id.follow_rankinggame_listView, followed.size());
		assertEquals("周末约战", text(games.getAdapter().getView(1, null, games), R.id.match_title_tv));
		swipeMenu(games);
		// One row fewer than before: followed.size() plus header and footer, minus one.
		assertTrue(until(() -> games.getCount() == followed.size() + 1, 5000));
		assertFalse(follows("3").contains(followed.get(0)));
	}

	@Test
	public void followOfAPlayerWhoCantBeShownIsIgnored() throws Exception {
		signIn();
		Activity gone = Robolectric.buildActivity(TeamPlayerDetailsActivity.class, new Intent().putExtra("user_id", "999")).setup().get();
		// The unknown user id makes the details request fail with the server's message. A follow
		// tap afterwards must not close the screen.
		assertTrue(until(() -> ShadowToast.showedToast("登录——该用户不存在"), 5000));
		click(gone, R.id.team_follow_iv);
		assertFalse(gone.isFinishing());
	}

	@Test
	public void unfollowOfAFollowGoneMeanwhileShowsTheServersMessage() throws Exception {
		Activity follow = open(R.id.my_follow_rel);
		ListView teams = page(follow, R.id.my_follow_team_iv, R.id.follow_team_listView, follows("1").size());
		Map<String, String> gone = follows("1").get(0);
		// Removed after the list loaded, so the unfollow request finds no row and the server's
		// failure text shows.
		server.rows("bfollow").remove(gone);
		swipeMenu(teams);
		assertTrue(until(() -> ShadowToast.showedToast("用户——取消关注失败"), 5000));
		server.rows("bfollow").add(gone);
	}
}
