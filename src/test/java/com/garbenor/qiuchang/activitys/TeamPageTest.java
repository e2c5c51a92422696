/*
 * Exercises the team hub fragment and TeamDetailsActivity against the seeded teams. page opens a
 * team by id and waits until its name and address are both shown before returning it. The tests
 * cover the hub's shortcut screens, what a visitor and a member see, the owner's album and
 * notices, and an unknown id. They also edit a team through TeamsInformationActivity and
 * ManagerTeamActivity, then check the bteam row and that every open screen shows the new name.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The team hub, the team page and the screens they open; editing a team. */
@RunWith(RobolectricTestRunner.class)
public class TeamPageTest extends TeamTestBase {

	private static TeamDetailsActivity page(String id, String name) throws Exception {
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", id);
		// The address must also be non-empty, so later reads of the address and notice fields see
		// loaded text and not the layout's defaults.
		until(() -> text(d, R.id.my_team_name_tv).equals(name) && !text(d, R.id.team_address_tv).isEmpty());
		return d;
	}

	@Test
	public void hubOpensTheTeamScreens() throws Exception {
		View hub = hub(signInAs("101", "13900000001")).getView();
		// Waits until the first team picture is visible before reading the header or tapping it.
		until(() -> hub.findViewById(R.id.team_img_1_iv).getVisibility() == View.VISIBLE);
		// Owner 101's team 1001 has 2 members and a score of 130.
		assertEquals("雷霆FC|球队人数2人|战点 130", text(hub, R.id.tv_team_name) + "|" + text(hub, R.id.tv_team_players) + "|" + text(hub, R.id.tv_san_score));
		hub.findViewById(R.id.team_img_1_iv).performClick();
		// Tapping the first picture opens the pager at item 1 of the team's 2 pictures.
		ViewPager pager = next(3000).findViewById(R.id.view_pager_vp);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(2, pager.getAdapter().getCount());
		hub.findViewById(R.id.iv_team_info).performClick();
		Activity info = next(3000);
		until(() -> text(info, R.id.tv_team_address).equals("上海市-上海市-浦东新区"));
		// textView holds the short name 雷霆, and the win rate is shown as a percent.
		assertEquals("雷霆|130|55%", text(info, R.id.textView) + "|" + text(info, R.id.tv_san_score) + "|" + text(info, R.id.tv_win_rate));
		hub.findViewById(R.id.iv_team_game).performClick();
		Activity games = next(3000);
		until(() -> ((ListView) games.findViewById(R.id.listview_common)).getCount() == 1);
		((ListView) games.findViewById(R.id.listview_common)).performItemClick(null, 0, 0);
		// The game row opens a web page whose url ends with competition_id=1. The intent is only
		// recorded, never launched.
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("web_url").endsWith("competition_id=1"));
		hub.findViewById(R.id.iv_team_highlights).performClick();
		Activity highlights = next(3000);
		assertEquals(2, rows(highlights, R.id.matchs_for_news_lv));
		hub.findViewById(R.id.iv_team_ranking_list).performClick();
		Activity ranking = next(3000);
		until(() -> ranking.findViewById(R.id.rankinggame_team_info_viewpager).isShown());
	}

	@Test
	public void visitorSeesMembersAndFollowsAPlayer() throws Exception {
		signInAs("113", "13900000013");
		TeamDetailsActivity d = page("1001", "雷霆FC");
		// Visitor 113 sees the head count, the address joined with dashes, and the latest notice.
		assertEquals("人数 2人|上海市-上海市-浦东新区|本周六下午三点浦东足球公园训练", text(d, R.id.team_player_num_tv) + "|"
				+ text(d, R.id.team_address_tv) + "|" + text(d, R.id.team_notice_content_tv));
		// The activity row shows its date, the activity name with its kind in brackets, and the
		// address with the venue appended.
		assertEquals("24年01月01日|春季拉练(非赛事类)|上海市-上海市-浦东新区-世纪公园", text(d, R.id.team_activity_date_tv) + "|"
				+ text(d, R.id.team_activity_content_tv) + "|" + text(d, R.id.team_activity_address_tv));
		click(d, R.id.know_more_for_player_iv);
		Activity players = next(3000);
		assertEquals(2, rows(players, R.id.team_players_lv));
		((ListView) players.findViewById(R.id.team_players_lv)).performItemClick(null, 0, 0);
		Activity player = next(3000);
		until(() -> text(player, R.id.info_name_riv).equals("张三"));
		click(player, R.id.team_follow_iv);
		until(() -> ShadowToast.showedToast("已关注"));
		Map<String, String> follow = server.find("bfollow", "uid", "113");
		// The follow row stores type 2, type_id 101 (the followed user) and that user's nickname.
		assertEquals("2|101|张三", follow.get("type") + "|" + follow.get("type_id") + "|" + follow.get("nickname"));
	}

	@Test
	public void memberSeesTheCaptainsNoticesMarkedCaptain() throws Exception {
		signInAs("103", "13900000003");
		TeamDetailsActivity d = page("1001", "雷霆FC");
		// Notices written by the captain are labelled 队长, both on the page and in the notice list.
		assertEquals("队长", text(d, R.id.team_notice_identity_tv));
		click(d, R.id.know_more_for_notice_iv);
		Activity notices = next(3000);
		assertEquals(1, rows(notices, R.id.team_notice_lv));
		ListView list = notices.findViewById(R.id.team_notice_lv);
		assertEquals("队长", text(list.getAdapter().getView(0, null, list), R.id.team_notice_identity_tv));
	}

	@Test
	public void ownerEditsTheAlbumAndPostsANotice() throws Exception {
		signInAs("101", "13900000001");
		TeamDetailsActivity d = page("1001", "雷霆FC");
		click(d, R.id.know_more_for_album_iv);
		Activity album = next(3000);
		assertEquals(3, rows(album, R.id.team_album_gv));
		GridView grid = album.findViewById(R.id.team_album_gv);
		// Cell 2 starts the picker for a result. After the upload the grid has one more cell.
		grid.performItemClick(null, 2, 0);
		pickPicture(album, "match.jpg");
		until(() -> grid.getAdapter().getCount() == 4);
		// Deleting cell 0 removes bteam_img row 1 and brings the grid back to 3 cells, while the
		// new picture is stored as row 3.
		grid.getAdapter().getView(0, null, grid).findViewById(R.id.delete_img_iv).performClick();
		until(() -> server.find("bteam_img", "id", "1") == null && grid.getAdapter().getCount() == 3);
		assertTrue(server.find("bteam_img", "id", "3").get("url").endsWith("/match.jpg"));

		click(d, R.id.title_right_im);
		clickPopup(R.id.more_release_announcement_iv);
		Activity release = next(3000);
		type(release, R.id.input_notice_et, "周日比赛改到下午四点");
		click(release, R.id.title_right_text);
		// After posting, the page's notice text becomes the new notice, and the notice list then
		// has 2 entries.
		until(() -> text(d, R.id.team_notice_content_tv).equals("周日比赛改到下午四点"));
		click(d, R.id.know_more_for_notice_iv);
		Activity notices = next(3000);
		assertEquals(2, rows(notices, R.id.team_notice_lv));
	}

	@Test
	public void dissolvedTeamPageCloses() throws Exception {
		signInAs("101", "13900000001");
		// Id 9999 is not in the seeded teams, so the page shows the error toast and finishes.
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", "9999");
		until(() -> ShadowToast.showedToast("该球队信息异常或者球队已解散"));
		assertTrue(d.isFinishing());
	}

	@Test
	public void editedFromTheInformationSheet() throws Exception {
		signInAs("111", "13900000011");
		TeamDetailsActivity d = page("1002", "蓝鲸队");
		// The page d stays open so the test can check it picks up the edit. isMyReam goes in as a
		// boolean extra.
		TeamsInformationActivity info = open(TeamsInformationActivity.class, "ball_team_id", "1002", "isMyReam", true);
		until(() -> text(info, R.id.tv_team_name).equals("蓝鲸队"));
		click(info, R.id.tv_title_right);
		// The edit screen is started for a result. It is built from the recorded intent, and its
		// result code is fed back to info.
		Intent intent = shadowOf(info).getNextStartedActivityForResult().intent;
		EditTeamsInformationActivity edit = Robolectric.buildActivity(EditTeamsInformationActivity.class, intent).setup().get();
		until(() -> !edit.myDialog.isShowing());
		type(edit, R.id.team_name_et, "蓝鲸联队");
		type(edit, R.id.team_short_name_et, "鲸");
		click(edit, R.id.iv_sure);
		until(edit::isFinishing);
		shadowOf(info).receiveResult(intent, shadowOf(edit).getResultCode(), null);
		until(() -> text(info, R.id.textView).equals("鲸") && text(info, R.id.tv_team_name).equals("蓝鲸联队"));
		until(() -> text(d, R.id.my_team_name_tv).equals("蓝鲸联队"));
		// Fields that were not edited keep their seeded values: intro 滨江老队 and county 310104.
		assertEquals("滨江老队|310104", team("蓝鲸联队").get("intro") + "|" + team("蓝鲸联队").get("county_id"));
	}

	/** ManagerTeamActivity refuses a taken name (its error path), then saves. */
	@Test
	public void managedFromTheTeamPageMenu() throws Exception {
		MainActivity main = signInAs("112", "13900000012");
		TeamDetailsActivity d = page("1003", "飓风俱乐部");
		click(d, R.id.title_right_im);
		clickPopup(R.id.more_manager_team_iv);
		ManagerTeamActivity m = (ManagerTeamActivity) next(3000);
		until(() -> !m.myDialog.isShowing());
		// 雷霆FC is team 1001's name, so the first save is refused with the server's message. The
		// same form is then corrected and sent again.
		type(m, R.id.team_name_et, "雷霆FC");
		click(m, R.id.submit_iv);
		until(() -> ShadowToast.showedToast("球队——修改球队信息昵称已存在"));
		type(m, R.id.team_name_et, "飓风FC");
		type(m, R.id.team_short_name_et, "飓");
		type(m, R.id.brief_et, "只招守门员");
		click(m, R.id.submit_iv);
		// Both the page and user 112's hub must show the new name.
		until(() -> text(d, R.id.my_team_name_tv).equals("飓风FC") && text(hub(main).getView(), R.id.tv_team_name).equals("飓风FC"));
		assertEquals("飓|只招守门员", team("飓风FC").get("short_name") + "|" + team("飓风FC").get("intro"));
	}

	@Test
	public void teamWithoutAFoundingDateIsManaged() throws Exception {
		signInAs("103", "13900000003");
		// The manage form still loads for team 202, and its name fills team_name_et once myDialog
		// has closed.
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", "202");
		until(() -> text(d, R.id.my_team_name_tv).equals("杨浦闪电"));
		click(d, R.id.title_right_im);
		clickPopup(R.id.more_manager_team_iv);
		ManagerTeamActivity m = (ManagerTeamActivity) next(3000);
		until(() -> !m.myDialog.isShowing());
		assertEquals("杨浦闪电", text(m, R.id.team_name_et));
	}
}
