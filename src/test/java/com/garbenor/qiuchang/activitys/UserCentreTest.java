/*
 * Drives the user-centre screens under Robolectric against the in-memory server the base class
 * exposes as server, signing in first where a screen needs a stored user. A test reaches a screen
 * by clicking a view on the one before and taking the next started activity from next. Before it
 * reads text, WebView data or list counts, it waits on the main looper with until or answered. The
 * log-out and expired-session tests share logOut, which differs only in whether the bsession rows
 * are cleared before the exit is confirmed.
 */
package com.garbenor.qiuchang.activitys;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListView;

import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitysTwo.ExplainListActivity;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.NewsPointUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard and person centre, log-out and the expired session, and the plain pages (about, record, texts). */
@RunWith(RobolectricTestRunner.class)
public class UserCentreTest extends UserTestBase {

	/**
	 * Returns the HTML the screen last passed to loadDataWithBaseURL on its contentweb WebView.
	 * Screens that load it after a request are first waited for with answered, so the data is
	 * there when this reads it.
	 */
	private static String page(Activity a) {
		return shadowOf((WebView) a.findViewById(R.id.contentweb)).getLastLoadDataWithBaseURL().data;
	}

	/** AboutSanlianActivity from the person centre, its log-out confirmed. */
	private static AboutSanlianActivity logOut(PersonCenterActivity centre, boolean expired) throws Exception {
		click(centre, R.id.about_sanlian_rel);
		AboutSanlianActivity about = (AboutSanlianActivity) next(3000);
		// Clearing every session row before the exit makes the log-out request arrive as one from
		// a lost session, which is the path expiredSessionLeadsBackToLogIn checks.
		if (expired) server.rows("bsession").clear();
		click(about, R.id.exit_login_rel);
		// The exit asks for confirmation in a dialog, and no_tv on it is the button that goes on
		// with the log-out, as the callers then see the entry screen.
		ShadowDialog.getLatestDialog().findViewById(R.id.no_tv).performClick();
		return about;
	}

	@Test
	public void dashboardAndPersonCentreShowTheUser() throws Exception {
		MainActivity main = signIn();
		View home = home(main);
		// The dashboard fills in after an answer, so the first field is polled; the other summary
		// fields are then read at once, so they must be filled together with it.
		assertTrue(until(() -> "12场比赛".equals(text(home, R.id.tv_match)), 5000));
		assertEquals("7胜2平3负", text(home, R.id.tv_record));
		assertEquals("9次进球", text(home, R.id.tv_goal));
		assertEquals("4", text(home, R.id.tv_order));
		assertEquals("张三", text(home, R.id.tv_name));
		// Waits until the stored unread total reaches 2 before opening the person centre, whose
		// notice dot is checked below.
		assertTrue(until(() -> NewsPointUtil.getNewsPointBean(main).getAll_point() == 2, 5000));
		PersonCenterActivity centre = centre(main);
		assertEquals("张三", text(centre, R.id.info_name_riv));
		assertEquals("年龄 25岁", text(centre, R.id.info_age_tv));
		assertEquals("队员", text(centre, R.id.info_identity_tv));
		assertEquals(View.VISIBLE, centre.findViewById(R.id.my_notice_dot_iv).getVisibility());
	}

	@Test
	public void logOutClearsTheStoredUser() throws Exception {
		MainActivity main = signIn();
		PersonCenterActivity centre = centre(main);
		AboutSanlianActivity about = logOut(centre, false);
		// A normal log-out ends on the entry screen with four results: the stored user id is
		// cleared, the hub, centre and about screens are finishing, and the user's session row is
		// gone on the server.
		assertTrue(next(5000) instanceof LoginRegisterActivity);
		assertNull(LoginUserInfoUtil.getLoginUserInfoBean(main).getUser_id());
		assertTrue(main.isFinishing() && centre.isFinishing() && about.isFinishing());
		assertNull(server.find("bsession", "user_id", "101"));
	}

	@Test
	public void expiredSessionLeadsBackToLogIn() throws Exception {
		MainActivity main = signIn();
		AboutSanlianActivity about = logOut(centre(main), true);
		assertTrue(next(5000) instanceof LoginRegisterActivity);
		// With the session gone, the expiry toast shows and the hub finishes, but the about screen
		// stays open, unlike in a normal log-out.
		assertTrue(ShadowToast.showedToast("登录已过期，请重新登陆"));
		assertTrue(main.isFinishing());
		assertFalse(about.isFinishing());
	}

	@Test
	public void aboutPagesShowTheirContent() throws Exception {
		// Built directly without signing in; these pages load their content without a stored user.
		AboutSanlianActivity about = Robolectric.buildActivity(AboutSanlianActivity.class).setup().get();
		click(about, R.id.version_info_rel);
		VersionInfoActivity version = (VersionInfoActivity) next(3000);
		answered(version);
		assertTrue(page(version).contains("1.0：订场"));
		click(about, R.id.about_sanlian_rel);
		// The contact screen opened from about starts a dial intent when its number is tapped, and
		// only the tel: data of that started intent is checked.
		click(next(3000), R.id.contact_number_tv);
		assertEquals("tel:13800000000", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getDataString());
	}

	@Test
	public void explanationsAndPlainPagesShow() throws Exception {
		click(Robolectric.buildActivity(ExplainListActivity.class).setup().get(), R.id.explain_for_rankinggame_rel);
		BookingJudgeExplainActivity explain = (BookingJudgeExplainActivity) next(3000);
		answered(explain);
		assertEquals("排位赛说明", text(explain, R.id.title_center_text));
		assertTrue(page(explain).contains("24小时"));
		// The agreement loads a bundled asset by URL rather than HTML data, so the loaded URL is
		// checked and the asset is opened to show it is present.
		Activity agreement = Robolectric.buildActivity(UserAgreementActivity.class).setup().get();
		assertEquals("file:///android_asset/xieyi.html", shadowOf((WebView) agreement.findViewById(R.id.contentweb)).getLastLoadedUrl());
		agreement.getAssets().open("xieyi.html").close();
		// The extra holds escaped HTML, and the loaded page must hold the unescaped tags.
		Intent banner = new Intent(agreement, BannerWebViewDetailsActivity.class).putExtra("html", "&lt;p&gt;夏季订场八折&lt;/p&gt;");
		assertTrue(page(Robolectric.buildActivity(BannerWebViewDetailsActivity.class, banner).setup().get()).contains("<p>夏季订场八折</p>"));
		assertEquals("邀请球员", text(Robolectric.buildActivity(NewsDetailsInvitePlayerActivity.class).setup().get(), R.id.title_center_text));
		assertEquals("我的勋章", text(Robolectric.buildActivity(MyMedalActivity.class).setup().get(), R.id.tv_title_name));
	}

	@Test
	public void unknownExplanationShowsTheServersMessage() throws Exception {
		// The server has no explanation for this type_id, and its error answer is shown as a
		// toast.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), BookingJudgeExplainActivity.class).putExtra("type_id", "9");
		Robolectric.buildActivity(BookingJudgeExplainActivity.class, intent).setup();
		assertTrue(until(() -> ShadowToast.showedToast("查询失败"), 5000));
	}

	@Test
	public void myRecordListsFinishedAndOpenGames() throws Exception {
		// Stores a user directly with the log-in tests' helper, so the record screen opens without
		// the full sign-in.
		LoginRegisterActivityTest.storeUser("123456");
		MyRecordActivity record = Robolectric.buildActivity(MyRecordActivity.class).setup().get();
		ListView done = (ListView) record.findViewById(R.id.record_complete_lv);
		ListView open = (ListView) record.findViewById(R.id.record_no_complete_lv);
		// One finished and one open game are expected; both lists fill from answers, so both
		// counts are polled together.
		assertTrue(until(() -> done.getCount() == 1 && open.getCount() == 1, 5000));
		// Rows are built through the adapter with no convertView, which reads their titles without
		// laying out the list.
		assertEquals("春季排位赛", text(done.getAdapter().getView(0, null, done), R.id.match_title_tv));
		assertEquals("周末约战", text(open.getAdapter().getView(0, null, open), R.id.match_title_tv));
		// Tapping the finished game starts the next screen with its Qualifying_id extra.
		done.performItemClick(null, 0, 0);
		assertEquals("3", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getStringExtra("Qualifying_id"));
	}
}
