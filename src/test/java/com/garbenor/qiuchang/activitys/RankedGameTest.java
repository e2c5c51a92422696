/*
 * Robolectric tests of the ranked-game ladder: the dashboard and hub tab, the ranking list and
 * banners, and creating a game from a court slot with a referee. Also covered are the game page's
 * follow, share and accept (by paying or with coins), and what a user without a team is refused.
 * Screens are reached by clicks, and the next activity is fetched with next(), or with started()
 * when only the Intent matters. Results are checked against the stored "bteam", "bqualifying",
 * "border", "bfollow" and "buser" rows. PayTask's paid flag is set only around the one paid step
 * and cleared in `finally`.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.alipay.sdk.app.PayTask;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.garbenor.qiuchang.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class RankedGameTest extends MatchTestBase {

	/** The ladder tab of the hub, shown. */
	private static View ladder(MainActivity main) {
		// Clicking the ranked tab makes fragment index 1 the ladder, so the helper relies on the
		// order the fragments were added in.
		main.findViewById(R.id.main_tab_ranked_rb).performClick();
		return main.getSupportFragmentManager().getFragments().get(1).getView();
	}

	@Test
	public void ladderShowsGamesRankingMyTeamAndBanners() throws Exception {
		MainActivity main = signIn();
		// The "rl_qualifying" entry in fragment index 3 opens the standalone ladder screen. Its
		// first game must match the one the hub tab lists.
		main.getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.rl_qualifying).performClick();
		RankedGameActivity dashboard = next(RankedGameActivity.class);
		assertEquals("蓝鲸队", text(row((ListView) dashboard.findViewById(R.id.rankinggame_lv), 0), R.id.left_team_name_tv));
		View v = ladder(main);
		assertEquals("蓝鲸队", text(row((ListView) v.findViewById(R.id.rankinggame_lv), 0), R.id.left_team_name_tv));
		ViewPager pager = v.findViewById(R.id.rankinggame_team_info_viewpager);
		until(() -> pager.getAdapter() != null);
		// instantiateItem builds page 0 of the my-team pager so its name text can be read without
		// a layout pass.
		assertEquals("雷霆FC", text((View) pager.getAdapter().instantiateItem(pager, 0), R.id.my_team_name_tv));

		v.findViewById(R.id.ranking_iv).performClick();
		RecyclerView ranking = v.findViewById(R.id.ranking_list_rv);
		until(() -> ranking.getAdapter().getItemCount() > 0);
		// Creates and binds the holder for position 0 by hand, so the first ranking row's texts
		// can be read.
		RecyclerView.ViewHolder first = ranking.getAdapter().createViewHolder(ranking, ranking.getAdapter().getItemViewType(0));
		ranking.getAdapter().bindViewHolder(first, 0);
		Map<String, String> top = server.rows("bteam").get(0);
		// The expected leader is the team with the highest san_score. The comparison is strict, so
		// of equally scored teams the earliest stored row is chosen.
		for (Map<String, String> t : server.rows("bteam")) if (Integer.parseInt(t.get("san_score")) > Integer.parseInt(top.get("san_score"))) top = t;
		assertEquals(server.rows("bteam").size(), ranking.getAdapter().getItemCount());
		assertEquals(top.get("name") + " 胜率" + top.get("win_rate") + "%", text(first.itemView, R.id.team_name_tv) + " " + text(first.itemView, R.id.team_win_rate_tv));

		// The ConvenientBanner's first child is the ViewPager that holds its pages.
		ViewPager banner = (ViewPager) ((ConvenientBanner<?>) v.findViewById(R.id.convenientBanner)).getChildAt(0);
		assertEquals(2, banner.getAdapter().getCount());
		String shown = "";
		for (int i = 0; i < 2; i++) {
			((View) banner.getAdapter().instantiateItem(banner, i)).performClick();
			Intent intent = started();
			// The html extra and the data string of each started Intent are appended, and a
			// missing one adds "null". One contains-check then covers the html banner and the link
			// banner in either order.
			shown += intent.getStringExtra("html") + intent.getDataString();
		}
		assertTrue(shown, shown.contains("<p>天梯赛第一季开战</p>") && shown.contains("http://share-site.example/qualifying"));
		v.findViewById(R.id.search_ll).performClick();
		// Each started() call takes the next queued Intent, so the search click and the filter
		// click are checked one at a time.
		assertEquals(TeamSearchActivity.class.getName(), started().getComponent().getClassName());
		v.findViewById(R.id.filter_tv).performClick();
		assertEquals(TeamFilterActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void createAGameOnACourtSlotWithARefereeAndItShowsInTheLadder() throws Exception {
		signIn();
		CreateRankingGameActivity create = Robolectric.buildActivity(CreateRankingGameActivity.class).setup().get();
		create.findViewById(R.id.select_date_rel).performClick();
		((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		until(() -> text(create, R.id.select_date_tv).length() > 0);
		create.findViewById(R.id.select_court_rel).performClick();
		CourtListActivity venues = next(CourtListActivity.class);
		clickRow(venues.findViewById(R.id.court_list_by_time_lv), 0);
		FieldInnerListForRankingGameActivity courts = next(FieldInnerListForRankingGameActivity.class);
		clickRow(courts.findViewById(R.id.field_inner_list_lv), 0);
		// Picking the first venue and then its first court closes both list screens and returns
		// the court name to the create form.
		assertTrue(venues.isFinishing() && courts.isFinishing());
		assertEquals(server.find("bcourt", "court_id", "1").get("name"), text(create, R.id.select_court_tv));
		create.findViewById(R.id.ok_iv).performClick();
		BookingfieldForRankingGameActivity slots = next(BookingfieldForRankingGameActivity.class);
		clickRow(slots.findViewById(R.id.booking_field_list_lv), 0);
		// Row 0 picks the first slot; the title's right-hand text confirms it and opens the
		// details form.
		slots.findViewById(R.id.title_right_text).performClick();
		BookingfieldDetailsActivity details = next(BookingfieldDetailsActivity.class);
		until(() -> text(details, R.id.nead_price_tv).startsWith("还需支付"));
		details.findViewById(R.id.select_team_color_rel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clothes_blule_iv).performClick();
		details.findViewById(R.id.select_judge_rel).performClick();
		clickRow(next(BookingJudgeActivity.class).findViewById(R.id.booking_judge_list_lv), 0);
		Map<String, String> slot = server.find("bslot", "court_id", "1");
		// The amount due is half of the slot price (discount_price when stored) plus the referee's
		// price. For example, 200 and 50 give 125.0, printed with Float's "125.0" form.
		float half = (Float.parseFloat(slot.getOrDefault("discount_price", slot.get("price"))) + Float.parseFloat(server.find("breferee", "id", "1").get("price"))) / 2;
		assertEquals("还需支付：" + half + "元", text(details, R.id.nead_price_tv));
		details.findViewById(R.id.submit_order_iv).performClick();
		PayForChallengeActivity pay = next(PayForChallengeActivity.class);
		// The stored game count before paying, so the new game is expected at index `games`.
		int games = server.rows("bqualifying").size();
		PayTask.setPaid(true);
		try {
			pay.findViewById(R.id.sure_pay_iv).performClick();
			// The wait needs both a new "bqualifying" row and a paid (status "1") home order. The
			// order is updated after the game row exists.
			until(() -> server.rows("bqualifying").size() > games
					&& "1".equals(server.find("border", "order_id", server.rows("bqualifying").get(games).get("home_order_id")).get("status")));
		} finally {
			PayTask.setPaid(false);
		}
		Map<String, String> q = server.rows("bqualifying").get(games);
		// The new game belongs to team 1001 on court 1 with referee 1, wears blue, and has status
		// 0.
		assertEquals("1001 1 1 blue 0", q.get("home_team_id") + " " + q.get("court_id") + " " + q.get("referee_id") + " " + q.get("home_color") + " " + q.get("status"));
		RankedGameActivity ladder = Robolectric.buildActivity(RankedGameActivity.class).setup().get();
		// The ladder lists the new game first, titled with the home team's name.
		assertEquals("雷霆FC约战", text(row(ladder.findViewById(R.id.rankinggame_lv), 0), R.id.match_title_tv));
	}

	/** The game page's join: the accept screen, its price shown, a red shirt chosen. */
	private static BookingfieldDetailsActivity2 accept(RankingGameDetailsActivity d) throws Exception {
		d.findViewById(R.id.team_join_iv).performClick();
		BookingfieldDetailsActivity2 accept = next(BookingfieldDetailsActivity2.class);
		// The accept form is ready once it shows the 75.0 due and the coin line. The red shirt is
		// chosen after that, so each call starts from the same state.
		until(() -> text(accept, R.id.nead_price_tv).equals("还需支付：75.0元") && text(accept, R.id.team_joined_details_tv).startsWith("可使用"));
		accept.findViewById(R.id.select_team_color_rel).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.clothes_red_iv).performClick();
		return accept;
	}

	@Test
	public void gamePageFollowsSharesAndAcceptsByPayingOrWithCoins() throws Exception {
		View v = ladder(signIn());
		clickRow(v.findViewById(R.id.rankinggame_lv), 0);
		RankingGameDetailsActivity d = next(RankingGameDetailsActivity.class);
		until(() -> text(d, R.id.ranking_game_details_title_tv).equals("蓝鲸队约战"));
		assertEquals("待响应", text(d, R.id.ranking_game_details_state_tv));
		d.findViewById(R.id.team_follow_iv).performClick();
		until(() -> "已关注".equals(ShadowToast.getTextOfLatestToast()));
		// Following stores a "bfollow" row for game 1 under user 101; the nested key is read as
		// stored.
		assertEquals("101", server.find("bfollow", "qualifying.qualifying_info.qualifying_id", "1").get("uid"));
		d.findViewById(R.id.title_right_im).performClick();
		// The share popup has no id and is read from the activity's shareSportsPopupWindow field.
		// Choosing the friend share must dismiss it.
		PopupWindow share = ReflectionHelpers.getField(d, "shareSportsPopupWindow");
		assertTrue(share.isShowing());
		share.getContentView().findViewById(R.id.share_weixin_haoyou_iv).performClick();
		assertFalse(share.isShowing());

		BookingfieldDetailsActivity2 accept = accept(d);
		accept.findViewById(R.id.submit_order_iv).performClick();
		PayForChallengeActivity pay = next(PayForChallengeActivity.class);
		assertEquals("75.00", text(pay, R.id.recharge_money_tv));
		// PayTask's paid flag is off here, so payment fails. The unpaid order stays as type 3,
		// status 0, for game 1 with a red shirt, and the game keeps status 0.
		pay.findViewById(R.id.sure_pay_iv).performClick();
		until(() -> "支付失败".equals(ShadowToast.getTextOfLatestToast()));
		Map<String, String> unpaid = server.rows("border").get(server.rows("border").size() - 1);
		assertEquals("3 0 1 red", unpaid.get("type") + " " + unpaid.get("status") + " " + unpaid.get("qualifying_id") + " " + unpaid.get("clothes_color"));
		assertEquals("0", server.find("bqualifying", "qualifying_id", "1").get("status"));

		accept = accept(d);
		accept.findViewById(R.id.pay_for_alipay_select_sanlian_money_iv).performClick();
		// Coins cover the whole 75, so the amount due drops to 0.0. Submitting then skips the pay
		// screen and closes the form.
		assertEquals("还需支付：0.0元", text(accept, R.id.nead_price_tv));
		accept.findViewById(R.id.submit_order_iv).performClick();
		until(accept::isFinishing);
		assertEquals("应战成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> q = server.find("bqualifying", "qualifying_id", "1");
		// Accepting sets the guest team 1001 and the red shirt, and moves the game to status 1;
		// user 101's wallet ends at 25.00.
		assertEquals("1001 red 1", q.get("guest_team_id") + " " + q.get("guest_color") + " " + q.get("status"));
		assertEquals("25.00", server.find("buser", "user_id", "101").get("san_money"));
		until(() -> text(d, R.id.ranking_game_details_state_tv).equals("已应战"));
	}

	@Test
	public void withoutTeamTheLadderAsksForProfileAndGamesForATeam() throws Exception {
		// User 121 has no team, so the ladder shows the create-team panel instead of a team page.
		View v = ladder(signIn("121", "13900000021"));
		until(() -> v.findViewById(R.id.create_team_rel).getVisibility() == View.VISIBLE);
		v.findViewById(R.id.create_team_iv).performClick();
		assertEquals("请先完善个人资料", ShadowToast.getTextOfLatestToast());
		// Tapping create-team first asks for the profile, shown in a toast, and opens the person
		// center.
		assertEquals(PersonCenterActivity.class.getName(), started().getComponent().getClassName());
		clickRow(v.findViewById(R.id.rankinggame_lv), 0);
		RankingGameDetailsActivity d = next(RankingGameDetailsActivity.class);
		until(() -> text(d, R.id.ranking_game_details_title_tv).length() > 0);
		d.findViewById(R.id.team_join_iv).performClick();
		until(() -> "请先创建自己的球队".equals(ShadowToast.getTextOfLatestToast()));
		// Joining a game without a team shows only the toast and starts no screen; the same holds
		// for the create form's ok button below.
		assertNull(started());
		Robolectric.buildActivity(CreateRankingGameActivity.class).setup().get().findViewById(R.id.ok_iv).performClick();
		until(() -> "请先创建自己的球队".equals(ShadowToast.getTextOfLatestToast()) && started() == null);
	}
}
