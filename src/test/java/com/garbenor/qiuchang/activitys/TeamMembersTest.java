/*
 * Tests the captain side of membership for team 1001, which user 101 owns. manage signs in as 101
 * and reaches ManagerPlayerActivity from the team page. add drives AddPlayerActivity, which the
 * member screen starts for a result, so the test builds it from the recorded intent and returns
 * its result code by hand. swipe opens a row's swipe menu to edit or remove that member. The
 * invitation tests go through InvitePlayerActivity and its search dialog, check the binvite row,
 * and end on InvitePlayerTipActivity's share and invite popups.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.PlayerBean;
import com.garbenor.qiuchang.entitys.TeamDetailBean;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The captain manages the members (edit, remove, add) and invites players. */
@RunWith(RobolectricTestRunner.class)
public class TeamMembersTest extends TeamTestBase {

	/** Opens the swipe menu of a member row and taps its button (0 edit, 1 remove). */
	private static void swipe(RecyclerView list, int row, int button) {
		// The long click opens the menu. Its buttons follow the row's content at child indexes 1
		// and 2, hence 1 + button.
		list.getChildAt(row).performLongClick();
		((ViewGroup) list.getChildAt(row)).getChildAt(1 + button).performClick();
	}

	/** The captain's member screen, opened from the team page. */
	private static ManagerPlayerActivity manage() throws Exception {
		signInAs("101", "13900000001");
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", "1001");
		until(() -> text(d, R.id.my_team_name_tv).equals("雷霆FC"));
		click(d, R.id.know_more_for_player_iv);
		ManagerPlayerActivity m = (ManagerPlayerActivity) next(3000);
		// The member screen receives the team as a serialized TeamDetailBean.BallTeam under
		// mBallTeam, and its name must match the page.
		assertEquals("雷霆FC", ((TeamDetailBean.BallTeam) m.getIntent().getSerializableExtra("mBallTeam")).getName());
		return m;
	}

	/** AddPlayerActivity, started by the member screen for a result, filled and sent. */
	private static Activity add(Activity m, String name, String phone) {
		click(m, R.id.iv_add_player);
		// AddPlayerActivity is built from the intent the member screen recorded for a result, so
		// it runs with the extras the screen passed.
		Intent intent = shadowOf(m).getNextStartedActivityForResult().intent;
		Activity add = Robolectric.buildActivity(AddPlayerActivity.class, intent).setup().get();
		type(add, R.id.et_name, name);
		type(add, R.id.et_phone, phone);
		// Only the number picker is confirmed, so the new member's clubnumber is the preset 22.
		click(add, R.id.go_to_for_player_num_rel);
		confirmPicker();
		click(add, R.id.iv_add_player);
		return add;
	}

	@Test
	public void captainAddsEditsAndRemovesMembers() throws Exception {
		ManagerPlayerActivity m = manage();
		RecyclerView others = m.findViewById(R.id.manager_player_down_recycler_view);
		// The lower list holds members other than the captain, and seeded team 1001 has only 103,
		// hence one child.
		until(() -> others.getChildCount() == 1);
		Activity add = add(m, "钱十", "13900000020");
		until(add::isFinishing);
		// The add screen's result code is delivered to m by hand, after which the lower list grows
		// to two rows.
		shadowOf(m).receiveResult(add.getIntent(), shadowOf(add).getResultCode(), null);
		until(() -> others.getChildCount() == 2);
		Map<String, String> added = server.find("buser", "phone", "13900000020");
		// The new user is found by phone and its bmember row by user_id. The test expects nickname
		// 钱十, number 22 and role 队员.
		assertEquals("钱十|22|队员", added.get("nickname") + "|" + server.find("bmember", "uid", added.get("user_id")).get("clubnumber")
				+ "|" + server.find("bmember", "uid", added.get("user_id")).get("type"));

		// The edit button of row 0 (member 103) starts a screen carrying that player's PlayerBean
		// and fromType 1.
		swipe(others, 0, 0);
		Intent edit = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("103|1", ((PlayerBean) edit.getSerializableExtra("playerBean")).getUid() + "|" + edit.getIntExtra("fromType", 0));
		// Row 1 is the member just added. Removing it deletes its bmember row and brings the list
		// back to one item.
		swipe(others, 1, 1);
		until(() -> ShadowToast.showedToast("已删除") && others.getAdapter().getItemCount() == 1);
		assertNull(server.find("bmember", "uid", added.get("user_id")));
	}

	@Test
	public void addingAMemberTwiceIsRefused() throws Exception {
		ManagerPlayerActivity m = manage();
		// This phone belongs to user 103, already a member of 1001, so the add is refused and the
		// add screen stays open.
		Activity add = add(m, "李四", "13900000003");
		until(() -> ShadowToast.showedToast("不能重复添加"));
		assertTrue(!add.isFinishing());
	}

	/** From the team page's invite menu to the player list, searching and inviting; the tip screen shares or opens it. */
	@Test
	public void captainInvitesAPlayer() throws Exception {
		signInAs("101", "13900000001");
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", "1001");
		until(() -> text(d, R.id.my_team_name_tv).equals("雷霆FC"));
		// title_right_im opens a menu, whose invite entry opens a second popup; that popup's
		// invite_players_iv starts the player list.
		click(d, R.id.title_right_im);
		clickPopup(R.id.more_invite_players_iv);
		clickPopup(R.id.invite_players_iv);
		Activity invite = next(3000);
		assertTrue(rows(invite, R.id.invite_players_lv) > 1);
		click(invite, R.id.search_rel);
		// The search entry is an AlertDialog whose view is the EditText. The typed name is
		// submitted with its positive button.
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("周八");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ListView list = invite.findViewById(R.id.invite_players_lv);
		// Searching 周八 leaves a single row, and its invite button invites user 113.
		until(() -> list.getAdapter().getCount() == 1);
		list.getAdapter().getView(0, null, list).findViewById(R.id.player_invite_iv).performClick();
		until(() -> ShadowToast.showedToast("已邀请"));
		// The binvite row records the team id, the team name and inviter 101.
		assertEquals("1001|雷霆FC|101", server.find("binvite", "invited_user_id", "113").get("ball_team_id") + "|"
				+ server.find("binvite", "invited_user_id", "113").get("ball_team_name") + "|" + server.find("binvite", "invited_user_id", "113").get("user_id"));

		Activity tip = open(InvitePlayerTipActivity.class, "ball_team_id", "1001", "ball_team_name", "雷霆FC");
		click(tip, R.id.ok_iv);
		// Choosing the share target closes the popup, as the next line checks.
		clickPopup(R.id.share_weixin_haoyou_iv);
		assertTrue(!shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
		click(tip, R.id.ok_iv);
		// The second popup's invite entry starts the player list with ball_team_id 1001 and
		// finishes the tip screen.
		clickPopup(R.id.invite_players_iv);
		assertEquals("1001", next(3000).getIntent().getStringExtra("ball_team_id"));
		assertTrue(tip.isFinishing());
	}

	@Test
	public void invitingAMemberIsRefused() throws Exception {
		signInAs("101", "13900000001");
		Activity invite = open(InvitePlayerActivity.class, "ball_team_id", "1001", "ball_team_name", "雷霆FC");
		ListView list = invite.findViewById(R.id.invite_players_lv);
		until(() -> list.getAdapter() != null);
		int lisi = 0;
		while (!"李四".equals(text(list.getAdapter().getView(lisi, null, list), R.id.player_name_tv))) lisi++;
		list.getAdapter().getView(lisi, null, list).findViewById(R.id.player_invite_iv).performClick();
		// The server refuses to invite someone who is already a member, and says so in a toast.
		until(() -> ShadowToast.showedToast("球队——被邀请的用户已加入了该球队"));
	}
}
