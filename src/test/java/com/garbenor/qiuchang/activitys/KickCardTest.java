/*
 * Tests ball cards as user 101. Cards are claimed from the list, with a name and phone, and a
 * card's details are checked. A card is issued with typed fields and first picker choices, then
 * checked in the bcard table and in the received and launched lists. The last test refuses a claim
 * without a phone and leaves bcard_get unchanged.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.garbenor.qiuchang.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class KickCardTest extends MatchTestBase {

	/**
	 * Signs in, taps iv_playboll in the fragment at index 3 and returns the card list it opens.
	 */
	private static KickCollarCardActivity cards() throws Exception {
		signIn().getSupportFragmentManager().getFragments().get(3).getView().findViewById(R.id.iv_playboll).performClick();
		return next(KickCollarCardActivity.class);
	}

	private static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Picks the first choice of the picker sheet that the view opens. */
	private static void pick(Activity a, int id) {
		a.findViewById(id).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.views_picker_ok).performClick();
	}

	@Test
	public void claimAndIssueCardsThenMyCardsListThem() throws Exception {
		KickCollarCardActivity kick = cards();
		ListView person = kick.findViewById(R.id.listview_common);
		assertEquals("周六五人制散客局", text(row(person, 0), R.id.tv_title));
		row(person, 0).findViewById(R.id.tv_get_card).performClick();
		GetCardActivity get = next(GetCardActivity.class);
		type(get, R.id.et_name, "张三");
		type(get, R.id.et_phone, "13900000001");
		get.findViewById(R.id.tv_sure).performClick();
		PillingCardSuccessActivity got = next(PillingCardSuccessActivity.class);
		assertEquals("恭喜成为周六五人制散客局球赛球员,还差9位球员组队成功", text(got, R.id.tv_get_card_title));
		// The claim screen's result is handed back to the list by hand, which must then reload row
		// 0's button text.
		shadowOf(kick).receiveResult(get.getIntent(), Activity.RESULT_OK, null);
		// A fresh view is asked from the adapter on each check, so it reflects the reloaded data.
		until(() -> text(person.getAdapter().getView(0, null, person), R.id.tv_get_card).equals("已领取"));

		clickRow(person, 0);
		KickCollarDetailsActivity details = next(KickCollarDetailsActivity.class);
		// One member in the host grid is the claim just made.
		until(() -> ((GridView) details.findViewById(R.id.gridview_host)).getCount() == 1);
		assertEquals("已有球员:  1名", text(details, R.id.tv_team_number));
		// The second card row opens a details screen of its own, checked by its per-team fee.
		clickRow(person, 1);
		KickCollarDetailsActivity inside = next(KickCollarDetailsActivity.class);
		until(() -> text(inside, R.id.tv_team_fee).equals("每队消费:  140"));

		kick.findViewById(R.id.iv_pilling_card).performClick();
		PillingCardActivity issue = next(PillingCardActivity.class);
		type(issue, R.id.et_myinfo_card_name, "周日夜场");
		type(issue, R.id.et_myinfo_address, "江湾体育公园");
		// Time and type take the first choice of each picker; the race_type of 0 checked below is
		// what this choice stores.
		pick(issue, R.id.tv_myinfo_time);
		pick(issue, R.id.tv_myinfo_type);
		type(issue, R.id.et_myinfo_number, "8");
		type(issue, R.id.et_myinfo_money, "25");
		((CheckBox) issue.findViewById(R.id.cb_agree)).setChecked(true);
		issue.findViewById(R.id.sure_go_iv).performClick();
		assertEquals("您发起的球卡周日夜场申请成功！", text(next(PillingCardSuccessActivity.class), R.id.tv_title));
		// The newest bcard row is the card just issued.
		Map<String, String> card = server.rows("bcard").get(server.rows("bcard").size() - 1);
		// uid is the signed-in user; limit 8 and person_fee 25 are the values typed above.
		assertEquals("101 0 8 25", card.get("uid") + " " + card.get("race_type") + " " + card.get("limit") + " " + card.get("person_fee"));

		kick.findViewById(R.id.iv_myinfo).performClick();
		MyBallCardActivity mine = next(MyBallCardActivity.class);
		// tv_receive lists claimed cards and tv_launch issued ones, each in a new MyCardActivity.
		mine.findViewById(R.id.tv_receive).performClick();
		assertEquals("周六五人制散客局", text(row(next(MyCardActivity.class).findViewById(R.id.listview_common), 0), R.id.tv_title));
		mine.findViewById(R.id.tv_launch).performClick();
		assertEquals("周日夜场", text(row(next(MyCardActivity.class).findViewById(R.id.listview_common), 0), R.id.tv_title));
	}

	@Test
	public void claimWithoutPhoneIsRefused() throws Exception {
		signIn();
		// Built directly with type 0 and card_id "1", skipping the list.
		GetCardActivity get = Robolectric.buildActivity(GetCardActivity.class, new Intent().putExtra("type", 0).putExtra("card_id", "1")).setup().get();
		type(get, R.id.et_name, "张三");
		// The claim count is taken first, so the refusal can be shown to add no row.
		int claims = server.rows("bcard_get").size();
		get.findViewById(R.id.tv_sure).performClick();
		assertEquals("请输入领卡人联系方式", ShadowToast.getTextOfLatestToast());
		assertEquals(claims, server.rows("bcard_get").size());
	}
}
