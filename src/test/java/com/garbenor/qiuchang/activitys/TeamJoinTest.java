/*
 * Covers joining a team and editing a membership through TeamJoinActivity, whose number, position
 * and role pickers join confirms at their presets. The first test walks the hub's join entry, the
 * recommended list, the search screen and the filter screen. It then joins team 1003 from its
 * detail page and checks the new bmember row, the page's head count and the hub. The other tests
 * open TeamJoinActivity directly, for a repeat join and for member 103 editing their own data from
 * the member list's swipe menu. The last test opens JoinTeamActivity by intent.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Finding a team (list, search, filter) and joining it from its page; editing my member data; the join screen. */
@RunWith(RobolectricTestRunner.class)
public class TeamJoinTest extends TeamTestBase {

	/**
	 * Renders the row at position through the list's adapter and reads its team_name_tv. Nothing
	 * scrolls, so any position below the adapter's count can be read.
	 */
	private static String row(Activity a, int list, int position) {
		ListView v = a.findViewById(list);
		return text(v.getAdapter().getView(position, null, v), R.id.team_name_tv);
	}

	/** Number, position and role at the pickers' preset choices (22, 左前卫, 新闻官), then confirm. */
	private static void join(Activity join) {
		// The three rows are confirmed in this order before sure_confirm_iv is tapped, so all
		// three values are set when the form is sent.
		for (int row : new int[] {R.id.go_to_for_player_num_rel, R.id.go_to_for_position_rel, R.id.go_to_for_role_rel}) {
			click(join, row);
			confirmPicker();
		}
		click(join, R.id.sure_confirm_iv);
	}

	@Test
	public void foundBySearchAndFilterThenJoined() throws Exception {
		MainActivity main = signInAs("113", "13900000013");
		View hub = hub(main).getView();
		hub.findViewById(R.id.iv_add).performClick();
		clickPopup(R.id.tv_join_team);
		Activity teams = next(3000);
		// Waits for more than two rows before reading rows 0 and 1, because the adapter is filled
		// only after loading.
		until(() -> ((ListView) teams.findViewById(R.id.team_recommended_lv)).getCount() > 2);
		assertEquals("飓风俱乐部|雷霆FC", row(teams, R.id.team_recommended_lv, 0) + "|" + row(teams, R.id.team_recommended_lv, 1));
		click(teams, R.id.search_ll);
		Activity search = next(3000);
		type(search, R.id.search_et, "蓝鲸");
		click(search, R.id.ok_tv);
		// Searching 蓝鲸 matches only one team, 蓝鲸队 (team 1002).
		assertEquals(1, rows(search, R.id.search_teams_lv));
		assertEquals("蓝鲸队", row(search, R.id.search_teams_lv, 0));

		// The filter is opened from the team list, not from the search screen. Its two chosen
		// ranges leave a single row, whose page turns out to be 飓风俱乐部.
		click(teams, R.id.filter_tv);
		Activity filter = next(3000);
		click(filter, R.id.win_rate_0_20_tv);
		click(filter, R.id.avg_age_19_25_tv);
		click(filter, R.id.ok_blue_iv);
		Activity result = next(3000);
		assertEquals(1, rows(result, R.id.search_teams_lv));
		((ListView) result.findViewById(R.id.search_teams_lv)).performItemClick(null, 0, 0);
		TeamDetailsActivity d = (TeamDetailsActivity) next(3000);
		until(() -> text(d, R.id.my_team_name_tv).equals("飓风俱乐部"));
		click(d, R.id.team_join_iv);
		join(next(3000));
		until(() -> ShadowToast.showedToast("已加入该球队"));
		// The newest bmember row is taken to be the join just made: team 1003, user 113, and the
		// three preset picker values.
		Map<String, String> m = server.rows("bmember").get(server.rows("bmember").size() - 1);
		assertEquals("1003|113|22|左前卫|新闻官", m.get("ball_team_id") + "|" + m.get("uid") + "|" + m.get("clubnumber") + "|" + m.get("position") + "|" + m.get("type"));
		// The count goes from 2 to 3: the seeded owner 112 and member 114, plus 113.
		until(() -> text(d, R.id.team_player_num_tv).equals("人数 3人"));
		until(() -> text(hub, R.id.tv_team_name).equals("飓风俱乐部"));
	}

	@Test
	public void joiningATeamTwiceIsRefused() throws Exception {
		signInAs("103", "13900000003");
		// User 103 is already a member of 1001, so the server refuses the join.
		Activity join = open(TeamJoinActivity.class, "ball_team_id", "1001");
		join(join);
		until(() -> ShadowToast.showedToast("球队——已加入过该球队"));
		// The join screen stays open after the refusal.
		assertTrue(!join.isFinishing());
	}

	@Test
	public void memberEditsOwnDataFromTheMemberList() throws Exception {
		signInAs("103", "13900000003");
		Activity players = open(TeamPlayersActivity.class, "ball_team_id", "1001", "captain_id", "101");
		RecyclerView me = players.findViewById(R.id.manager_player_top_recycler_view);
		// The top list holds only the signed-in member, so exactly one child is expected.
		until(() -> me.getChildCount() == 1);
		// A long click opens the row's swipe menu, and child 1 of the row is its first button,
		// which starts TeamJoinActivity.
		me.getChildAt(0).performLongClick();
		((ViewGroup) me.getChildAt(0)).getChildAt(1).performClick();
		Intent intent = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		// The recorded intent is built into a real activity by hand, so the edit screen receives
		// the member's extras.
		Activity edit = Robolectric.buildActivity(TeamJoinActivity.class, intent).setup().get();
		// The edit screen shows member 103's stored values: number 8, position 中前卫 and role 队员.
		assertEquals("8|中前卫|队员", text(edit, R.id.go_to_for_player_num_tv) + "|" + text(edit, R.id.go_to_for_position_tv) + "|" + text(edit, R.id.go_to_for_role_tv));
		click(edit, R.id.go_to_for_player_num_rel);
		confirmPicker();
		click(edit, R.id.sure_confirm_iv);
		// Only the number picker is confirmed, which changes 8 to the preset 22; bmember row 4
		// belongs to member 103.
		until(() -> "22".equals(server.find("bmember", "id", "4").get("clubnumber")));
		until(() -> text(me.getChildAt(0), R.id.player_number_tv).equals("22号"));
	}

	/** Nothing opens JoinTeamActivity; opened by intent it shows its title over the card layout, and back closes it. */
	@Test
	public void joinTeamScreenOpensByIntent() {
		// JoinTeamActivity is opened with no extras.
		Activity j = open(JoinTeamActivity.class);
		assertEquals("加入球队", text(j, R.id.tv_title_name));
		assertTrue(j.findViewById(R.id.iv_pilling_card) != null);
		click(j, R.id.iv_back);
		assertTrue(j.isFinishing());
	}
}
