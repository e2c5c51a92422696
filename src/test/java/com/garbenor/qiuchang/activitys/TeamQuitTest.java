/*
 * Tests leaving a team in two ways: from TeamDetailsActivity's button and menu, and from the hub's
 * + menu. hubLeave returns the label of that menu's last entry, 退出球队 for a member and 解散球队 for an
 * owner. Each test checks the toast, that the bmember or bteam rows are gone, and how the hub or
 * my-teams screen then looks. The last test also checks that a page left open after dissolving
 * cannot dissolve the same team again.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Quitting and dissolving a team, from the team page and from the hub. */
@RunWith(RobolectricTestRunner.class)
public class TeamQuitTest extends TeamTestBase {

	private static TeamDetailsActivity page(String id, String name) throws Exception {
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", id);
		until(() -> text(d, R.id.my_team_name_tv).equals(name));
		return d;
	}

	/** The hub's "+" menu, its last entry (labelled quit or dissolve) tapped. */
	private static String hubLeave(View hub) {
		hub.findViewById(R.id.iv_add).performClick();
		// The label is read before the tap, so the caller can assert which action the entry
		// performed.
		String label = text(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView(), R.id.tv_dissolution_team);
		clickPopup(R.id.tv_dissolution_team);
		return label;
	}

	@Test
	public void memberQuitsFromThePageAndTheHub() throws Exception {
		View hub = hub(signInAs("114", "13900000014")).getView();
		TeamDetailsActivity d = page("1003", "飓风俱乐部");
		// For member 114, the page's join button quits team 1003. The count drops from 2 to 1, and
		// bmember row 8 is gone.
		click(d, R.id.team_join_iv);
		until(() -> ShadowToast.showedToast("已退出") && text(d, R.id.team_player_num_tv).equals("人数 1人"));
		assertNull(server.find("bmember", "id", "8"));
		// The hub then shows 114's other team, 猛虎队. Quitting it too leaves the hub showing its
		// prompt to join a team.
		until(() -> text(hub, R.id.tv_team_name).equals("猛虎队"));
		assertEquals("退出球队", hubLeave(hub));
		until(() -> text(hub, R.id.tv_team_name).equals("点击右上角加入球队"));
		assertNull(server.find("bmember", "uid", "114"));
	}

	@Test
	public void ownerDissolvesFromTheTeamPage() throws Exception {
		signInAs("111", "13900000011");
		MyTeamActivity mine = open(MyTeamActivity.class);
		// Owner 111 has a single team, so after dissolving it the my-teams screen shows its create
		// row again.
		until(() -> ((ListView) mine.findViewById(R.id.my_team_lv)).getCount() == 1);
		TeamDetailsActivity d = page("1002", "蓝鲸队");
		click(d, R.id.title_right_im);
		clickPopup(R.id.more_dissolve_team_iv);
		// Dissolving takes a second tap, on the confirm dialog's ok_tv.
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		until(() -> ShadowToast.showedToast("已解散") && d.isFinishing());
		assertNull(team("蓝鲸队"));
		until(() -> mine.findViewById(R.id.create_team_rel).getVisibility() == View.VISIBLE);
	}

	/** The hub dissolves the team; a page of it still open then can't dissolve it again (the page's error path). */
	@Test
	public void ownerDissolvesFromTheHub() throws Exception {
		View hub = hub(signInAs("101", "13900000001")).getView();
		TeamDetailsActivity d = page("1001", "雷霆FC");
		until(() -> text(hub, R.id.tv_team_name).equals("雷霆FC"));
		assertEquals("解散球队", hubLeave(hub));
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		until(() -> ShadowToast.showedToast("已解散") && !text(hub, R.id.tv_team_name).equals("雷霆FC"));
		assertNull(team("雷霆FC"));
		// Page d still shows the dissolved team, so dissolving from its menu now gets the server's
		// refusal.
		click(d, R.id.title_right_im);
		clickPopup(R.id.more_dissolve_team_iv);
		ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv).performClick();
		until(() -> ShadowToast.showedToast("球队——只能队长才能解散自己的球队"));
	}
}
