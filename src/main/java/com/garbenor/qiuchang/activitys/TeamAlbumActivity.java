/*
 * Shows a team's photos in a grid loaded from the server. For team members, a trailing placeholder
 * cell opens a multi-select image picker. Tapping a photo opens the pager viewer with every real
 * photo URL joined by commas and the tapped position. Uploads from the picker and deletes posted
 * by the adapter share reloadHandler, which reloads the whole list on success. The progress dialog
 * shown before each request is dismissed when the reload or the failure completes.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.lzy.imagepicker.ImagePicker;
import com.lzy.imagepicker.bean.ImageItem;
import com.lzy.imagepicker.ui.ImageGridActivity;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.TeamAlbumAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamAlbumBean;
import com.garbenor.qiuchang.impls.GlideImageLoader;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

/**
 * 球队相册，extras "ball_team_id"、"isMyReam"、"hasJoined"。队员可添加和删除照片。
 */
public class TeamAlbumActivity extends BaseActivity {
    private GridView team_album_gv;
    /**
     * The server list plus, when hasJoined is set, one placeholder bean whose url is the marker
     * "addimg". Null until the first load succeeds.
     */
    private ArrayList<TeamAlbumBean> teamAlbumBeens;
    private String ball_team_id;
    /**
     * isMyReam is only passed on to the adapter; hasJoined decides whether the add cell is
     * appended.
     */
    private boolean isMyReam, hasJoined;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_album);
        findViewById(R.id.title_back_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        isMyReam = getIntent().getBooleanExtra("isMyReam", false);
        hasJoined = getIntent().getBooleanExtra("hasJoined", false);
        team_album_gv = (GridView) findViewById(R.id.team_album_gv);
        team_album_gv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Grid positions match list positions, so the placeholder is recognised by its
                // marker url.
                if ("addimg".equals(teamAlbumBeens.get(position).getUrl())) {
                    ImagePicker imagePicker = ImagePicker.getInstance();
                    imagePicker.setImageLoader(new GlideImageLoader());
                    imagePicker.setMultiMode(true);
                    // Allows up to nine photos per upload; the result comes back to
                    // onActivityResult with request code 1.
                    imagePicker.setSelectLimit(9);
                    startActivityForResult(new Intent(context, ImageGridActivity.class), 1);
                } else {
                    // Skips the placeholder so the viewer gets only real photos. Because the
                    // placeholder is last, a tapped photo's position is also its index in the
                    // joined list: with photos A and B plus the add cell, tapping B sends "A,B,"
                    // and 1.
                    StringBuffer imgs = new StringBuffer();
                    for (TeamAlbumBean teamAlbumBean : teamAlbumBeens) {
                        if (!"addimg".equals(teamAlbumBean.getUrl())) {
                            imgs.append(teamAlbumBean.getUrl() + ",");
                        }
                    }
                    Intent intentToViewPager = new Intent(context, ViewPagerActivity.class);
                    intentToViewPager.putExtra("position", position);
                    intentToViewPager.putExtra("imgs", imgs.toString());
                    startActivity(intentToViewPager);
                }
            }
        });
        showProgressDialog("请稍后");
        getImgs();
    }

    private void getImgs() {
        BallTeamService.ballTeamImgList(context, ball_team_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // Replaces the list on each load, so after a reload the placeholder is
                        // appended afresh rather than duplicated.
                        teamAlbumBeens = new Gson().fromJson(jsonObject.optString("data"),
                                new TypeToken<List<TeamAlbumBean>>() {
                                }.getType());
                        // 最后一格是添加照片
                        if (hasJoined) {
                            TeamAlbumBean addImg = new TeamAlbumBean();
                            addImg.setUrl("addimg");
                            teamAlbumBeens.add(addImg);
                        }
                        // A new adapter on each load rebuilds the grid from the replaced list.
                        team_album_gv.setAdapter(new TeamAlbumAdapter(context, teamAlbumBeens, isMyReam, hasJoined));
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    // finally dismisses the dialog whether the response parsed, returned an error
                    // code, or threw.
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        });
    }

    /**
     * 添加或删除成功后重新加载相册
     */
    private TextHttpResponseHandler reloadHandler() {
        return new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    int code = new JSONObject(responseString).optInt("code");
                    // On success the dialog stays up, and getImgs dismisses it once the reloaded
                    // list arrives. The return skips the dismiss below.
                    if (code == 200) {
                        getImgs();
                        return;
                    }
                    ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                }
                // Reached for non-200 codes and parse errors, which leave the album unchanged.
                dismissProgressDialog();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only accepts the picker's result code with data for request 1; a cancelled picker leaves
        // nothing to upload.
        if (resultCode == ImagePicker.RESULT_CODE_ITEMS && data != null && requestCode == 1) {
            ArrayList<ImageItem> images = (ArrayList<ImageItem>) data.getSerializableExtra(ImagePicker.EXTRA_RESULT_ITEMS);
            ArrayList<File> files = new ArrayList<>();
            for (ImageItem image : images) {
                // The picker's local paths become the files sent in one upload request.
                files.add(new File(image.path));
            }
            showProgressDialog("请稍候");
            BallTeamService.addBallTeamImg(context, ball_team_id, files, reloadHandler());
        }
    }

    /**
     * TeamAlbumAdapter 的删除按钮
     */
    @Subscriber(tag = "teamAlbumDeleteImg")
    private void teamAlbumDeleteImg(TeamAlbumBean teamAlbumBean) {
        // Posted by the adapter's delete button with the bean to remove. The server deletes by its
        // id, and reloadHandler then refetches the album.
        showProgressDialog("请稍候");
        BallTeamService.delBallTeamImg(context, teamAlbumBean.getId(), reloadHandler());
    }
}
