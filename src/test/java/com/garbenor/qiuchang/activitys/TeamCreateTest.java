/*
 * Drives team creation end to end through the UI. Each test signs in, reaches CreateTeamActivity
 * from a different entry point and sets a logo, then hands the form to fill, which completes and
 * submits it. The first test checks the tip screen, the stored bteam row, and that both the
 * my-teams list and the hub show the new name. The second checks that a name already held by team
 * 1001 is refused, even though the chosen picture had already been uploaded.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Creating a team (stock emblem or a picture uploaded), then seen in my teams and in the teams tab. */
@RunWith(RobolectricTestRunner.class)
public class TeamCreateTest extends TeamTestBase {

	/** Fills the form (type, date and region at the pickers' first choice), agrees, submits. */
	private static void fill(CreateTeamActivity c, String name) throws Exception {
		until(() -> !c.myDialog.isShowing());
		type(c, R.id.team_name_et, name);
		type(c, R.id.team_short_name_et, "闪电");
		type(c, R.id.brief_et, "新组建的球队");
		// Each row opens a picker dialog, and confirmPicker accepts its preset choice. That is how
		// the stored type and province come out as 0 and 510000 in the first test.
		for (int row : new int[] {R.id.club_rel, R.id.create_time_rel, R.id.area_rel}) {
			click(c, row);
			confirmPicker();
		}
		// The agreement box is ticked before the submit tap, and submitting is the last step, so
		// every field must already be set by then.
		click(c, R.id.check_iv);
		click(c, R.id.submit_iv);
	}

	@Test
	public void createdFromMyTeamsWithAStockEmblem() throws Exception {
		MainActivity main = signInAs("113", "13900000013");
		MyTeamActivity mine = open(MyTeamActivity.class);
		until(() -> mine.findViewById(R.id.create_team_rel).isShown());
		click(mine, R.id.create_team_rel);
		CreateTeamActivity c = (CreateTeamActivity) next(3000);
		click(c, R.id.team_logo_riv);
		clickPopup(R.id.default_tv);
		AddDefaultTeamLogoActivity logos = (AddDefaultTeamLogoActivity) next(3000);
		ListView groups = logos.findViewById(R.id.add_default_team_logo_lv);
		until(() -> groups.getAdapter() != null);
		// Row 1 of the group list holds an inner list, and its first emblem is the one expected to
		// be stored as animal2.png in the logo column.
		ListView animals = groups.getAdapter().getView(1, null, groups).findViewById(R.id.logo_InnerListView);
		animals.getAdapter().getView(0, null, animals).findViewById(R.id.logo_center_iv).performClick();
		// Tapping an emblem closes the logo screen at once, returning to the create form c, which
		// is still open.
		assertTrue(logos.isFinishing());
		fill(c, "闪电FC");

		CreateTeamTipActivity tip = (CreateTeamTipActivity) next(5000);
		assertEquals("您创建的闪电FC球队，需经过后台审核", text(tip, R.id.create_team_tip_tv));
		Map<String, String> t = team("闪电FC");
		// Six columns are packed into one string so a single assertion covers them. uid 113 is the
		// creator, and is_verify 0 matches the tip saying the team awaits review.
		assertEquals("113|闪电|新组建的球队|0|510000|0", t.get("uid") + "|" + t.get("short_name") + "|" + t.get("intro") + "|"
				+ t.get("type") + "|" + t.get("province_id") + "|" + t.get("is_verify"));
		assertEquals("http://images.example/public/uploads/emblem/animal2.png", t.get("logo"));
		ListView list = mine.findViewById(R.id.my_team_lv);
		// My-teams hides its create row once the user has a team, and the new team is then row 0
		// of the list.
		until(() -> mine.findViewById(R.id.create_team_rel).getVisibility() == View.GONE);
		assertEquals("闪电FC", text(list.getAdapter().getView(0, null, list), R.id.team_name_tv));
		until(() -> text(hub(main).getView(), R.id.tv_team_name).equals("闪电FC"));
	}

	@Test
	public void takenNameIsRefusedAfterThePictureIsUploaded() throws Exception {
		MainActivity main = signInAs("114", "13900000014");
		View hub = hub(main).getView();
		until(() -> text(hub, R.id.tv_team_name).equals("飓风俱乐部"));
		hub.findViewById(R.id.iv_add).performClick();
		clickPopup(R.id.tv_create_team);
		CreateTeamActivity c = (CreateTeamActivity) next(3000);
		click(c, R.id.team_logo_riv);
		clickPopup(R.id.album_tv);
		pickPicture(c, "logo.png");
		fill(c, "雷霆FC");

		// The refusal arrives as a toast carrying the server's message.
		until(() -> ShadowToast.showedToast("球队——新建球队队名已存在"));
		// The picture was uploaded before the name was checked: its bupload row has a url under
		// ball_team with a numeric prefix.
		assertTrue(server.find("bupload", "name", "logo.png").get("url").matches(".*/ball_team/\\d+_logo.png"));
		// 雷霆FC still belongs to user 101, so the duplicate did not take it over.
		assertEquals("101", team("雷霆FC").get("uid"));
	}
}
