/*
 * Shows the players on a team's entry cards as rows and lets each row cancel that player's card
 * through a network request. convert binds each fastjson JSONObject's fields to a row and wires
 * the withdraw icon to setCancelCard with that row's uid, ball_team_id and competition_id.
 * setCancelCard tells the caller through the resultCancelCard callback to show a dialog, sends the
 * request, and on every completion path reports a result and then asks for the dialog to be
 * hidden.
 */
package com.garbenor.qiuchang.adpters;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.baseadapter.BaseAdapterHelper;
import com.garbenor.qiuchang.baseadapter.QuickAdapter;
import com.garbenor.qiuchang.business.EntryCardService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

public class MySendEntryCardAdapter extends QuickAdapter<JSONObject> {
    private Context mContext;
    private resultCancelCard mResultCancelCard;
    private String year;

    /**
     * The host implements this to refresh after a cancellation (result) and to show or hide a
     * progress dialog (isshowdialog) around the request.
     */
    public interface resultCancelCard {//数据返回接口
        void result(boolean isSuccess);

        void isshowdialog(boolean isshow);
    }

    public MySendEntryCardAdapter(Context context, int mListResourse, resultCancelCard resultCancelCard, String year) {
        super(context, mListResourse);
        mContext = context;
        mResultCancelCard = resultCancelCard;
        this.year = year;
    }

    @Override
    protected void convert(BaseAdapterHelper helper, final JSONObject item) {
        //取消选手入场卡
        ImageView iv = helper.getView(R.id.iv_withdraw);
        // Made visible on every bind so a reused row always shows the withdraw icon.
        iv.setVisibility(View.VISIBLE);
        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The item is captured as final, so a click cancels the card of the player bound
                // at the time, read fresh from the JSON at click time.
                setCancelCard(item.getString("uid"), item.getString("ball_team_id"), item.getString("competition_id"));
            }
        });
        helper.setText(R.id.player_name_tv, item.getString("nickname"));
        helper.setText(R.id.player_age_tv, item.getString("age") + "岁");
        helper.setText(R.id.player_height_tv, item.getString("height") + "cm");
        helper.setText(R.id.player_weight_tv, item.getString("weight") +
                "kg");

        helper.setText(R.id.player_number_tv, item.getString("clubnumber") + "号");
        helper.setText(R.id.player_position_tv, item.getString("position"));

        RoundImageView player_avatar_riv = helper.getView(R.id.player_avatar_riv);
        PicUtil.displayImage(item.getString("avatar"), player_avatar_riv);

    }

    //取消选手入场卡
    public void setCancelCard(String user_id, String ball_team_id, String competition_id) {
        // The dialog is requested before the request starts; each response path below asks for it
        // to be hidden again.
        mResultCancelCard.isshowdialog(true);
        EntryCardService.setCancelCard(mContext, user_id, ball_team_id, competition_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    // The response is parsed with org.json rather than fastjson, so the fully
                    // qualified name avoids the imported JSONObject.
                    org.json.JSONObject jsonObject = new org.json.JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        //取消选手入场卡
                        mResultCancelCard.result(true);
                        // result(true) is reported before data.msg is read, so if that read
                        // throws, the catch also reports false for the same request.
                        ToastUtil.showShortToast(mContext, jsonObject.getJSONObject("data").getString("msg"));
                    } else {
                        mResultCancelCard.result(false);
                        // Non-200 codes are turned into display text through ConfigsForNetStatus.
                        ToastUtil.showShortToast(mContext, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    mResultCancelCard.result(false);
                    ToastUtil.showShortToast(mContext, e.toString());
                } finally {
                    // finally hides the dialog whether parsing succeeded or threw.
                    mResultCancelCard.isshowdialog(false);
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                // Transport failures report false and show the throwable's text, then hide the
                // dialog in the same order as the success path.
                mResultCancelCard.result(false);
                ToastUtil.showShortToast(mContext, throwable.toString());
                mResultCancelCard.isshowdialog(false);
            }
        });
    }

}
