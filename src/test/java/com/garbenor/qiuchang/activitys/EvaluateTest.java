/*
 * Tests teammate ratings as user 101. The first test rates 李四 with the fourth star and checks the
 * new bcomment row and the row's is_comment flag turning to 1. The second seeds ratings in both
 * directions and checks that a repeat rating only raises a toast and that the rating received
 * shows under my evaluations.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.ListView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.entitys.CommentsListBean;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EvaluateTest extends MatchTestBase {

	/**
	 * Signs in, taps the evaluate-teammate row of the fragment at index 3 and returns the screen
	 * it opens.
	 */
	private static EvaluateTeammateActivity ratings() throws Exception {
		signIn().getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.rl_evaluate_teammate).performClick();
		return next(EvaluateTeammateActivity.class);
	}

	/**
	 * The is_comment value of the first row's bean: 1 once that teammate has been rated.
	 */
	private static int rated(ListView mates) {
		return ((CommentsListBean.DataBean) mates.getAdapter().getItem(0)).getIs_comment();
	}

	@Test
	public void rateATeammateWithStarsThenTheListRefreshes() throws Exception {
		ListView mates = ratings().findViewById(R.id.listview_common);
		assertEquals("李四", text(row(mates, 0), R.id.player_name_tv));
		row(mates, 0).findViewById(R.id.iv_evaluate).performClick();
		EvaluateActivity stars = next(EvaluateActivity.class);
		((ViewGroup) stars.findViewById(R.id.start_view)).getChildAt(3).performClick();
		stars.findViewById(R.id.evaluate_sure).performClick();
		until(stars::isFinishing);
		assertEquals("评价成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> rating = server.find("bcomment", "uid", "103");
		// Both fields are joined into one string, so a failure shows them together.
		assertEquals("101 4", rating.get("user_id") + " " + rating.get("score"));
		until(() -> rated(mates) == 1);
	}

	@Test
	public void aTeammateRatedBeforeIsNotRatedAgainAndRatingsReceivedShow() throws Exception {
		// The rating of 103 is added only when none exists yet, so it is never duplicated; 103's
		// rating of 101 is what the my-evaluations list shows.
		if (server.find("bcomment", "uid", "103") == null) server.rows("bcomment").add(record("user_id", "101", "uid", "103", "score", "5", "create_time", "1733014800"));
		server.rows("bcomment").add(record("user_id", "103", "uid", "101", "score", "3", "create_time", "1733014800"));
		EvaluateTeammateActivity page = ratings();
		ListView mates = page.findViewById(R.id.listview_common);
		until(() -> mates.getAdapter().getCount() > 0 && rated(mates) == 1);
		row(mates, 0).findViewById(R.id.iv_evaluate).performClick();
		assertEquals("以评论过该用户", ShadowToast.getTextOfLatestToast());
		page.findViewById(R.id.tv_my_evaluate).performClick();
		assertTrue(text(row(page.findViewById(R.id.my_evaluate_lv), 0), R.id.tv_name).contains("李四"));
	}
}
