/*
 * Hosts the five bottom-tab fragments in one container and switches between them by hiding and
 * showing, so each fragment keeps its view state. The checked radio button's position picks the
 * fragment and is stored in index. The same value is passed as the share type to the share popup.
 * EventBus posts refresh the team fragment, the home header and the news red dots, and other posts
 * finish the screen when the login expires or the user signs out. On creation the screen requests
 * the red-dot counts once.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.NewsPointBean;
import com.garbenor.qiuchang.fragments.BookingFieldFragment;
import com.garbenor.qiuchang.fragments.HomeFragment;
import com.garbenor.qiuchang.fragments.MatchsFragment;
import com.garbenor.qiuchang.fragments.NewTeamsFragment;
import com.garbenor.qiuchang.fragments.RankedGameFragment;
import com.garbenor.qiuchang.tools.CommonUtils;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.NewsPointUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 主界面：底部五个标签。标签序号即 CommonUtils.openSharePopupWindow 的分享类型
 * (0 订场, 1 排位赛, 2 球队, 3 首页, 4 资讯)。
 */
public class MainActivity extends BaseFragmentActivity {
    /**
     * homeFragment and newTeamsFragment point at entries 3 and 2 of fragments. onCreate reassigns
     * them after a restore so the event handlers reach the fragments that are actually attached.
     */
    private HomeFragment homeFragment = new HomeFragment();
    private NewTeamsFragment newTeamsFragment = new NewTeamsFragment();
    private Fragment[] fragments = {new BookingFieldFragment(), new RankedGameFragment(), newTeamsFragment, homeFragment, new MatchsFragment()};
    /**
     * Position of the visible fragment. It must match the fragment left shown, because the tab
     * listener hides fragments[index] before changing it.
     */
    private int index;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_b);
        // The fragment base does not register, so this is the only EventBus registration for this
        // screen; onDestroy undoes it.
        EventBus.getDefault().register(this);

        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (int i = 0; i < fragments.length; i++) {
            // Fragments are tagged with their array position. After a configuration change or
            // process restore the manager already holds them, and adding new instances would stack
            // duplicates in the container, so the restored ones replace the array entries.
            Fragment restored = getSupportFragmentManager().findFragmentByTag(String.valueOf(i));
            if (restored != null) {
                fragments[i] = restored;
                transaction.hide(restored);
            } else {
                transaction.add(R.id.main_content_fl, fragments[i], String.valueOf(i)).hide(fragments[i]);
            }
        }
        // Refreshed from the array so the fields hold the restored instances rather than the
        // unused ones built when the fields were initialised.
        newTeamsFragment = (NewTeamsFragment) fragments[2];
        homeFragment = (HomeFragment) fragments[3];
        index = 0;
        // index resets to 0 even after a restore, so the first tab's fragment is shown whatever
        // was visible before.
        transaction.show(fragments[0]).commit();
        ((RadioGroup) findViewById(R.id.main_tabs_rg)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction().hide(fragments[index]);
                // The checked button's position among the group's children is the fragment index.
                // For example, checking the fourth button gives 3 and shows homeFragment. The
                // buttons must be direct children, in the same order as fragments.
                index = group.indexOfChild(group.findViewById(checkedId));
                transaction.show(fragments[index]).commit();
            }
        });
        updateAllNewsPoints(null);
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    public void openSharePopupWindow() {
        // Passes the current tab position as the share type.
        new CommonUtils().openSharePopupWindow(this, index);
    }

    /**
     * 登录过期（ConfigsForNetStatus 411）
     */
    @Subscriber(tag = "openLoginRegisterActivity")
    private void openLoginRegisterActivity(String msg) {
        // Skips the work when the activity is already finishing, so repeated expiry posts do not
        // start the login screen more than once.
        if (!isFinishing()) {
            startActivity(new Intent(this, LoginRegisterActivity.class));
            finish();
        }
    }

    /**
     * 退出登录（AboutSanlianActivity）
     */
    @Subscriber(tag = "finishMainActivity")
    private void finishMainActivity(String msg) {
        finish();
    }

    @Subscriber(tag = "upDateTeamsFragment")
    private void upDateTeamsFragment(String msg) {
        // This tag and updateMyTeam both lead to the same refresh of the team list.
        newTeamsFragment.upDateTeamsFragment();
    }

    /**
     * 球队信息已修改（ManagerTeamActivity 只发 updateTeamDetails 和 updateMyTeam）
     */
    @Subscriber(tag = "updateMyTeam")
    private void updateMyTeam(String msg) {
        newTeamsFragment.upDateTeamsFragment();
    }

    /**
     * 用户信息已更新：刷新首页的头像和昵称
     */
    @Subscriber(tag = "upDateMainUserInfo")
    private void upDateMainUserInfo(String msg) {
        // Reads the avatar and nickname from the stored login info and writes them straight into
        // the home fragment's header views.
        LoginUserInfoBean bean = LoginUserInfoUtil.getLoginUserInfoBean(context);
        View view = homeFragment.getView();
        PicUtil.displayImage(bean.getAvatar(), (ImageView) view.findViewById(R.id.iv_avtor));
        ((TextView) view.findViewById(R.id.tv_name)).setText(bean.getNickname());
    }

    /**
     * 重新获取消息提示点，再通知消息界面和个人中心更新小红点
     */
    @Subscriber(tag = "updateAllNewsPoints")
    private void updateAllNewsPoints(String msg) {
        // Called once from onCreate with a null message, and again on each updateAllNewsPoints
        // post.
        UserService.getPoint(context, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Only code 200 saves the dot data; any other code shows the text that
                    // ConfigsForNetStatus maps it to.
                    if (code == 200) {
                        NewsPointUtil.setNewsPointBean(context, new Gson().fromJson(jsonObject.optString("data"), NewsPointBean.class));
                        // The counts are stored before posting, so the two listening screens read
                        // the new values when they handle these posts.
                        EventBus.getDefault().post("update", "updateMyNewsActivityPointState");
                        EventBus.getDefault().post("update", "updatePersonCenterActivityPointState");
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    // Malformed JSON or a Gson failure ends up here and is shown as a toast of the
                    // exception text.
                    ToastUtil.showShortToast(context, e.toString());
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
            }
        });
    }
}
