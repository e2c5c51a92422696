/*
 * Robolectric tests of team activities: creating one from the team page's menu, listing, joining,
 * leaving and cancelling, choosing a year ahead, refusing a past activity, and showing joined
 * players' ages. Each test signs in as user 101 and drives screens through the base-class helpers.
 * The outcome is checked in toasts and in the stored "bactivity" rows.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import java.time.LocalDate;
import java.time.Period;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Team activities created, listed, joined, left, cancelled, and who joined them. */
@RunWith(RobolectricTestRunner.class)
public class TeamActivitiesTest extends TeamTestBase {

	@Test
	public void createdListedJoinedLeftAndCancelled() throws Exception {
		signInAs("101", "13900000001");
		TeamDetailsActivity d = open(TeamDetailsActivity.class, "ball_team_id", "1001");
		until(() -> text(d, R.id.my_team_name_tv).equals("雷霆FC"));
		click(d, R.id.title_right_im);
		clickPopup(R.id.more_create_activity_iv);
		CreateActivityActivity c = (CreateActivityActivity) next(3000);
		// Fields are typed only after the create screen's myDialog stops showing, so the form is
		// ready.
		until(() -> !c.myDialog.isShowing());
		type(c, R.id.activity_name_et, "队内对抗赛");
		type(c, R.id.activity_fee_et, "20");
		type(c, R.id.activity_person_num_et, "10");
		type(c, R.id.activity_describe_et, "分两队");
		type(c, R.id.details_address_et, "体育公园");
		// Each picker row is opened and confirmed with the value its picker already shows.
		for (int row : new int[] {R.id.activity_type_rel, R.id.activity_time_rel, R.id.activity_address_rel}) {
			click(c, row);
			confirmPicker();
		}
		click(c, R.id.confirm_create_iv);
		until(() -> ShadowToast.showedToast("创建活动成功") && c.isFinishing());
		Map<String, String> made = server.find("bactivity", "name", "队内对抗赛");
		// The new activity is stored for user 101 with type 1, a fee of 20, 10 people and the
		// typed intro.
		assertEquals("101|1|20|10|分两队", made.get("user_id") + "|" + made.get("type") + "|" + made.get("ensure_money") + "|"
				+ made.get("plan_person_num") + "|" + made.get("intro"));
		// The stored address starts with the picked province and ends with the typed detail; the
		// middle depends on the picker defaults.
		assertTrue(made.get("addr").startsWith("四川省-") && made.get("addr").endsWith("-体育公园"));

		click(d, R.id.know_more_for_activity_iv);
		Activity list = next(3000);
		// The list holds three activities, and the one just made is at position 2.
		assertEquals(3, rows(list, R.id.team_activitys_lv));
		((ListView) list.findViewById(R.id.team_activitys_lv)).performItemClick(null, 0, 0);
		Activity one = next(3000);
		until(() -> text(one, R.id.activity_name_tv).equals("活动名称：周末友谊赛"));
		click(one, R.id.activity_sign_up_iv);
		// Joining fills player slot 1 on the details screen; pressing the same button again leaves
		// and hides it.
		until(() -> ShadowToast.showedToast("已报名") && one.findViewById(R.id.activity_player_1_ll).isShown());
		click(one, R.id.know_more_for_player_has_joined_iv);
		assertEquals(2, rows(next(3000), R.id.activity_players_lv));
		click(one, R.id.activity_sign_up_iv);
		until(() -> ShadowToast.showedToast("已退出") && !one.findViewById(R.id.activity_player_1_ll).isShown());

		((ListView) list.findViewById(R.id.team_activitys_lv)).performItemClick(null, 2, 0);
		Activity mine = next(3000);
		until(() -> text(mine, R.id.activity_name_tv).equals("活动名称：队内对抗赛"));
		click(mine, R.id.activity_sign_up_iv);
		// On an activity the user created, the sign-up button cancels it: the screen closes and
		// the stored row gets status "3".
		until(() -> ShadowToast.showedToast("已取消") && mine.isFinishing());
		assertEquals("3", made.get("status"));
	}

	@Test
	public void anActivityCanBeSetInTheNextYear() throws Exception {
		signInAs("101", "13900000001");
		CreateActivityActivity c = open(CreateActivityActivity.class, "ball_team_id", "1001");
		click(c, R.id.activity_time_rel);
		int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
		((NumberPicker) ((ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.views_picker_body)).getChildAt(0)).setValue(next);
		confirmPicker();
		assertTrue(text(c, R.id.activity_time_tv_2).startsWith(next + "-"));
	}

	@Test
	public void joiningAPastActivityIsRefused() throws Exception {
		signInAs("101", "13900000001");
		Activity past = open(TeamActivityDetailsActivity.class, "ball_team_id", "1001", "activity_id", "2");
		until(() -> text(past, R.id.activity_name_tv).equals("活动名称：春季拉练"));
		click(past, R.id.activity_sign_up_iv);
		// Activity 2 is in the past, so the server refuses the sign-up with its own message.
		until(() -> ShadowToast.showedToast("球队——报名活动时间已截止"));
	}

	@Test
	public void joinedPlayersShowTheirAge() throws Exception {
		signInAs("101", "13900000001");
		Activity one = open(TeamActivityDetailsActivity.class, "ball_team_id", "1001", "activity_id", "1");
		until(() -> text(one, R.id.player_name_0_tv).equals("李四"));
		click(one, R.id.know_more_for_player_has_joined_iv);
		Activity joined = next(3000);
		assertEquals(1, rows(joined, R.id.activity_players_lv));
		ListView list = joined.findViewById(R.id.activity_players_lv);
		// The age is counted from a 1 January 1990 birthday up to today, so the expected text
		// follows the current date.
		int age = Period.between(LocalDate.of(1990, 1, 1), LocalDate.now()).getYears();
		assertEquals(age + "岁", text(list.getAdapter().getView(0, null, list), R.id.player_age_tv));
	}
}
