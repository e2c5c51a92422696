/*
 * Checks the venue list on the hub and the venue details screen against the server, with helpers
 * from BookingTestBase such as count, pull, clickRow, last, row and a one-argument until. The
 * details tests read private fields of FieldInnerDetailsActivity by name through ReflectionHelpers
 * to see follow state, the rating and the pop-up windows, so renaming those fields breaks them.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.PopupWindow;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.VenueInfoBean;
import com.garbenor.qiuchang.adpters.RankingRVAdapter;
import com.garbenor.qiuchang.entitys.FieldListBean;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class VenueTest extends BookingTestBase {

	/**
	 * Signs in, opens the details of the given venue and waits until its info has arrived, marked
	 * by a non-null follow flag.
	 */
	private static FieldInnerDetailsActivity venue(String id) throws Exception {
		signIn();
		FieldInnerDetailsActivity a = Robolectric.buildActivity(FieldInnerDetailsActivity.class,
				new Intent().putExtra("venue_id", id)).setup().get();
		until(() -> attention(a) != null);
		return a;
	}

	private static String attention(FieldInnerDetailsActivity a) {
		VenueInfoBean bean = ReflectionHelpers.getField(a, "venueInfoBean");
		// Null until the details request has answered; after that, the venue's follow flag, "1"
		// for followed and "0" for not, as the tests below use it.
		return bean == null ? null : bean.getIs_attention();
	}

	@Test
	public void venuesNearestFirstWithBannersAndPaging() throws Exception {
		// Stores a position in the app's preferences before sign-in, so the list is ordered by
		// distance from it.
		RuntimeEnvironment.getApplication().getSharedPreferences("qiuchang", 0).edit().putString("lng", "121.4370").putString("lat", "31.1950").commit();
		MainActivity main = signIn();
		// Six rows and the first small banner shown mean that both the list and the banners have
		// loaded; the second small banner must stay hidden.
		until(() -> count(main, R.id.field_list_lv) == 6 && main.findViewById(R.id.banner_small_1_iv).isShown());
		ListView list = main.findViewById(R.id.field_list_lv);
		assertEquals("徐家汇足球场", ((FieldListBean) list.getItemAtPosition(0)).getName());
		assertEquals(View.GONE, main.findViewById(R.id.banner_small_2_iv).getVisibility());
		main.findViewById(R.id.banner_small_1_iv).performClick();
		assertEquals("<p>新场地开放</p>", shadowOf(main).getNextStartedActivity().getStringExtra("html"));
		// Pulling from the bottom loads the next page, which adds a seventh venue at the end.
		pull(main.findViewById(R.id.booking_field_srl), SwipyRefreshLayoutDirection.BOTTOM);
		until(() -> count(main, R.id.field_list_lv) == 7);
		assertEquals("松江大学城球场", ((FieldListBean) list.getItemAtPosition(6)).getName());
		clickRow(main, R.id.field_list_lv, 0);
		// Row 0 is the nearest venue, whose id is 2.
		assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("venue_id"));
	}

	@Test
	public void venuePageFollowsRatesSharesAndShowsItsPlace() throws Exception {
		// Drops any follow of venue 1 first, so the first tap follows rather than unfollows.
		server.rows("bfollow").removeIf(r -> r.get("type").equals("0") && r.get("type_id").equals("1"));
		FieldInnerDetailsActivity a = venue("1");
		assertEquals("江湾体育公园", text(a, R.id.field_name_iv));
		assertEquals("6空场·0排位赛·0友谊赛", text(a, R.id.field_match_paixu_tv));
		assertTrue(text(a, R.id.field_inner_details_service_tv).contains("VIP1：8.0折"));
		until(() -> count(a, R.id.field_inner_reservation_list_lv) == 2);
		RecyclerView teams = a.findViewById(R.id.ranking_list_rv);
		until(() -> teams.getAdapter().getItemCount() == 2);
		assertEquals("杨浦闪电", ((RankingRVAdapter) teams.getAdapter()).getItem(0).getName());

		a.findViewById(R.id.team_follow_iv).performClick();
		// Each tap toggles the flag, and the follow row stored by the first tap carries the
		// venue's name.
		until(() -> "1".equals(attention(a)));
		assertEquals("江湾体育公园", last("bfollow").get("venue.name"));
		a.findViewById(R.id.team_follow_iv).performClick();
		until(() -> "0".equals(attention(a)));

		a.findViewById(R.id.team_score_iv).performClick();
		PopupWindow score = ReflectionHelpers.getField(a, "teamScorePopupWindow");
		((ViewGroup) score.getContentView()).getChildAt(3).performClick();
		until(() -> (int) ReflectionHelpers.getField(a, "star") == 4);
		assertEquals("4", last("bappraise").get("grade"));
		assertFalse(score.isShowing());

		a.findViewById(R.id.title_right_im).performClick();
		PopupWindow share = ReflectionHelpers.getField(a, "shareSportsPopupWindow");
		share.getContentView().findViewById(R.id.share_qq_haoyou_iv).performClick();
		assertFalse(share.isShowing());

		a.findViewById(R.id.field_position_iv).performClick();
		FieldPositionActivity place = (FieldPositionActivity) next(1000);
		assertEquals("上海市杨浦区国和路346号", text(place, R.id.field_position_address_tv));
		assertEquals("公交59路江湾站", text(place, R.id.field_position_way_tv));
	}

	@Test
	public void unfollowingAVenueNoLongerFollowedShowsTheServersCode() throws Exception {
		// The follow exists when the page loads, so it shows as followed; it is removed before the
		// tap, so the unfollow fails with the server's message.
		Map<String, String> follow = row("uid", "101", "type", "0", "type_id", "2");
		server.rows("bfollow").add(follow);
		FieldInnerDetailsActivity a = venue("2");
		assertEquals("1", attention(a));
		server.rows("bfollow").remove(follow);
		a.findViewById(R.id.team_follow_iv).performClick();
		until(() -> ShadowToast.showedToast("用户——取消关注失败"));
	}
}
