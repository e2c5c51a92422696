/*
 * Runs the entry-card flow end to end under Robolectric against the test server. In the first test
 * the captain opens the teams tab, picks a competition and sends a card to 李四. It then signs in as
 * user 103, opens that card and answers the image picker with one temp file, checking the avatar
 * stored in the bentry table. The second test shows that sending with an empty player list only
 * raises a toast and adds no bentry row.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.garbenor.qiuchang.R;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class EntryCardTest extends MatchTestBase {

	@Test
	public void captainSendsACardAndThePlayerPutsHisAvatarOnIt() throws Exception {
		MainActivity main = signIn();
		main.findViewById(R.id.main_tab_teams_rb).performClick();
		// The fragment at index 2 is the one the teams tab shows; its private teamDetailBean is
		// read by reflection so the entry-card icon is tapped only after the team details are
		// loaded.
		Object teams = main.getSupportFragmentManager().getFragments().get(2);
		java.lang.reflect.Field team = teams.getClass().getDeclaredField("teamDetailBean");
		team.setAccessible(true);
		until(() -> {
			try {
				return team.get(teams) != null;
			} catch (IllegalAccessException e) {
				throw new AssertionError(e);
			}
		});
		main.getSupportFragmentManager().getFragments().get(2).getView().findViewById(R.id.iv_entry_card).performClick();
		MyEntryCardActivity cards = next(MyEntryCardActivity.class);
		ListView competitions = cards.findViewById(R.id.listview_common);
		assertEquals("城市五人制联赛", text(row(competitions, 0), R.id.tv_match_name));
		clickRow(competitions, 0);
		MySendEntryCardActivity sent = next(MySendEntryCardActivity.class);
		// Waits until the screen's dialog exists and has closed, meaning the sent-card list has
		// loaded, before tapping send.
		until(() -> sent.myDialog != null && !sent.myDialog.isShowing());
		sent.findViewById(R.id.iv_send).performClick();
		SendEntryCardActivity send = next(SendEntryCardActivity.class);
		ListView players = send.findViewById(R.id.listview_common);
		// The test does not rely on the order of the player list: 李四 is taken as row 0 if the
		// first row names him, otherwise as row 1.
		int li = text(row(players, 0), R.id.player_name_tv).equals("李四") ? 0 : 1;
		clickRow(players, li);
		send.findViewById(R.id.title_right_text).performClick();
		until(send::isFinishing);
		assertEquals("发送成功", ShadowToast.getTextOfLatestToast());
		// The send screen's result is handed back by hand, and the sent list must then show 李四 in
		// its first row.
		shadowOf(sent).receiveResult(send.getIntent(), Activity.RESULT_OK, null);
		assertEquals("李四", text(row(sent.findViewById(R.id.listview_common), 0), R.id.player_name_tv));

		// Second half, from the player's side: user 103 signs in and his own card list is built
		// straight from intent extras instead of through the tabs.
		signIn("103", "13900000003");
		MyEntryCardActivity mine = Robolectric.buildActivity(MyEntryCardActivity.class, new Intent().putExtra("isMyReam", false)
				.putExtra("user_id", "103").putExtra("ball_team_id", "1001").putExtra("ball_team_name", "雷霆FC")).setup().get();
		clickRow(mine.findViewById(R.id.listview_common), 0);
		EntryCardActivity card = next(EntryCardActivity.class);
		// A card number of 8 means the card's data has arrived.
		until(() -> text(card, R.id.tv_number).equals("8"));
		assertEquals("李四", text(card, R.id.tv_name));
		card.findViewById(R.id.iv_avtor).performClick();
		Intent picker = started();
		assertEquals(ImageGridActivity.class.getName(), picker.getComponent().getClassName());
		File photo = File.createTempFile("avatar", ".png");
		ImageItem item = new ImageItem();
		item.path = photo.getPath();
		ArrayList<ImageItem> items = new ArrayList<>();
		items.add(item);
		// Mimics the picker's answer: its result code and one ImageItem whose path is the temp
		// file.
		shadowOf(card).receiveResult(picker, ImagePicker.RESULT_CODE_ITEMS, new Intent().putExtra(ImagePicker.EXTRA_RESULT_ITEMS, items));
		until(() -> "添加头像成功".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(card.findViewById(R.id.iv_avtor).isEnabled());
		Map<String, String> entry = server.find("bentry", "uid", "103");
		// The stored avatar must end with the temp file's name; on failure the message shows the
		// stored value.
		assertTrue(entry.get("avatar"), entry.get("avatar").endsWith(photo.getName()));
	}

	@Test
	public void sendingWithoutAPlayerIsRefused() throws Exception {
		signIn();
		// The "data" extra "[]" leaves the screen with no players to choose.
		SendEntryCardActivity send = Robolectric.buildActivity(SendEntryCardActivity.class, new Intent().putExtra("data", "[]")
				.putExtra("user_id", "101").putExtra("ball_team_id", "1001").putExtra("competition_id", "1")).setup().get();
		// The bentry row count is taken first, so the test can prove the refusal adds none.
		int cards = server.rows("bentry").size();
		send.findViewById(R.id.title_right_text).performClick();
		assertEquals("请选择队员", ShadowToast.getTextOfLatestToast());
		assertEquals(cards, server.rows("bentry").size());
	}
}
