/*
 * Edits the signed-in user's profile from the person centre, then checks what the server stores
 * and what the person centre and dashboard show afterwards. edit reaches the state every save test
 * starts from. A save that succeeds finishes PersonInfoActivity, while one the server refuses
 * keeps it open with the server's toast. Pictures go through pickPicture, which hands the image
 * picker's result back to the screen that started it.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The profile editor (PersonInfoActivity) and the avatar, with the image picker stand-in and the upload path. */
@RunWith(RobolectricTestRunner.class)
public class UserProfileTest extends UserTestBase {

	/** PersonInfoActivity from the person centre, its regions loaded, with a region picked and the nickname typed. */
	private static PersonInfoActivity edit(PersonCenterActivity centre, String nickname) throws Exception {
		click(centre, R.id.person_info_rel);
		PersonInfoActivity info = (PersonInfoActivity) next(3000);
		answered(info);
		type(info, R.id.nickname_et, nickname);
		click(info, R.id.address_rel);
		confirmPicker();
		return info;
	}

	@Test
	public void editedProfileWithPhotoIsSavedAndShown() throws Exception {
		MainActivity main = signIn();
		PersonCenterActivity centre = centre(main);
		PersonInfoActivity info = edit(centre, "张三丰");
		// The height picker's preset choice is saved as 170, as checked on the server below.
		click(info, R.id.height_rel);
		confirmPicker();
		// The horizontal list's first child holds the image cells, and its last cell is the one
		// that opens the picker.
		ViewGroup photos = (ViewGroup) ((ViewGroup) info.findViewById(R.id.add_img_HorizontalListView)).getChildAt(0);
		photos.getChildAt(photos.getChildCount() - 1).performClick();
		pickPicture(info);
		// Waits for the upload answer before saving, so the saved profile carries the uploaded
		// image URL.
		answered(info);
		click(info, R.id.title_right_text);
		assertTrue(until(info::isFinishing, 5000));
		assertEquals("已修改", ShadowToast.getTextOfLatestToast());
		Map<String, String> user = server.find("buser", "user_id", "101");
		assertEquals("170", user.get("height"));
		// The message argument shows the stored value when the URL does not match the upload
		// pattern.
		assertTrue(user.get("img"), user.get("img").matches("http://images\\.example/uploads/user/\\d+_zip.*\\.jpg"));
		assertEquals("张三丰", text(centre, R.id.info_name_riv));
		assertEquals("身高 170cm", text(centre, R.id.info_height_tv));
		// The dashboard shows the new name too, so the edit reaches the hub's fragment.
		assertEquals("张三丰", ((TextView) home(main).findViewById(R.id.tv_name)).getText().toString());
	}

	@Test
	public void avatarPickedInPersonCentreIsStored() throws Exception {
		PersonCenterActivity centre = centre(signIn());
		click(centre, R.id.info_avatar_riv);
		pickPicture(centre);
		assertTrue(until(() -> server.find("buser", "user_id", "101").get("avatar") != null, 5000));
		assertTrue(server.find("buser", "user_id", "101").get("avatar").startsWith("http://images.example/uploads/user/"));
	}

	@Test
	public void nicknameOfAnotherUserIsRefused() throws Exception {
		PersonInfoActivity info = edit(centre(signIn()), "李四");
		click(info, R.id.title_right_text);
		// The nickname belongs to another user, so the server refuses the save and the editor
		// stays open.
		assertTrue(until(() -> ShadowToast.showedToast("用户——修改昵称，昵称已存在"), 5000));
		assertFalse(info.isFinishing());
	}

	@Test
	public void savedProfileKeepsTheOrderOfItsImages() throws Exception {
		// Seeds two images in a set order; a save without new pictures must send them back in the
		// same order.
		Map<String, String> user = server.find("buser", "user_id", "101");
		String imgs = "http://images.example/uploads/user/1.jpg,http://images.example/uploads/user/2.jpg";
		user.put("img", imgs);
		try {
			PersonInfoActivity info = edit(centre(signIn()), user.get("nickname"));
			click(info, R.id.title_right_text);
			assertTrue(until(info::isFinishing, 5000));
			assertEquals(imgs, user.get("img"));
		} finally {
			user.remove("img");
		}
	}
}
