/*
 * Lists players who can be invited to a ball team and sends an invitation for one of them. The
 * team id and name arrive as intent extras. The list is fetched page by page through
 * BallTeamService.userList, ten rows per request, and the shared fields offSet and search decide
 * which page and filter are requested. The first load, a pull-down and a new search all replace
 * the list and its adapter, while a pull-up appends to it. An invitation arrives as an EventBus
 * event tagged "InvitePlayer" that carries a list position, so that position is read against
 * whatever invitePlayerBeens holds at that moment.
 */
package com.garbenor.qiuchang.activitys;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayout;
import com.orangegangsters.github.swipyrefreshlayout.library.SwipyRefreshLayoutDirection;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.InvitePlayerAdapter;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.InvitePlayerBean;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

public class InvitePlayerActivity extends BaseActivity implements View.OnClickListener{

     private ImageView title_back_img;//标题栏返回图提
     private TextView title_center_text;//标题栏title
     private RelativeLayout search_rel;
    private TextView search_tv;
     private ListView invite_players_lv;//邀请球员列表
     private SwipyRefreshLayout invite_players_srl;
     private InvitePlayerAdapter invitePlayerAdapter;
     /**
      * Rows currently shown; null until the first successful load, and replaced as a whole on
      * every top reload.
      */
     private ArrayList<InvitePlayerBean> invitePlayerBeens;
     private int total;
     /**
      * Start index sent to the server; callers set it before each getInvitablePlayers call,
      * because the request reads this field.
      */
     private int offSet = 0;
     /**
      * Page size sent with every request.
      */
     private int currentMaxItems = 10;
     /**
      * Current search text; it stays in force for later pull-down and pull-up loads until a new
      * search replaces it.
      */
     private String search = "";
     private String ball_team_name;
     private String ball_team_id;
     AlertDialog sendHelpDialog;


    /**
     * 这个onCreate（）方法是一个Activity开始运行时 所要执行的方法<br>
     * @param savedInstanceState
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_player);
        // Registration lets the InvitePlayer method below receive events tagged "InvitePlayer".
        EventBus.getDefault().register(this);
        initView();
        initData();
        initListener();
    }

    private void initView(){
        title_back_img = (ImageView)findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);//返回图提 显示
        title_center_text = (TextView)findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);//标题文字
        title_center_text.setText("邀请球员");
        search_rel = (RelativeLayout)findViewById(R.id.search_rel);
        search_tv = (TextView)findViewById(R.id.search_tv);
        invite_players_srl= (SwipyRefreshLayout)findViewById(R.id.invite_players_srl);
        invite_players_lv = (ListView)findViewById(R.id.invite_players_lv);
        invite_players_srl.setColorSchemeResources(
                android.R.color.holo_blue_bright,
                android.R.color.holo_green_light,
                android.R.color.holo_orange_light,
                android.R.color.holo_red_light);



    }

    private void initData(){
        ball_team_name = getIntent().getStringExtra("ball_team_name");
        ball_team_id = getIntent().getStringExtra("ball_team_id");
        // Both response callbacks close this dialog, whatever the outcome.
        showProgressDialog("请稍后");
        getInvitablePlayers(offSet, true);
    }

    private void initListener(){
        title_back_img.setOnClickListener(this);
        search_rel.setOnClickListener(this);
        //mListView监听刷新加载
        invite_players_srl.setOnRefreshListener(new SwipyRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh(SwipyRefreshLayoutDirection direction) {
                if(direction== SwipyRefreshLayoutDirection.TOP){//顶部下拉刷新
                    // Pull-down restarts from offset 0 and replaces the list.
                    offSet = 0;
                    getInvitablePlayers(offSet, true);
                }else {
                    //当前最大条数
                    offSet = invitePlayerBeens == null ? 0 : invitePlayerBeens.size();
                    getInvitablePlayers(offSet, invitePlayerBeens == null);
                }
            }
        });

        //item列表
        invite_players_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position indexes the same list the adapter was built on, so it matches the
                // tapped row.
                InvitePlayerBean invitePlayerBean = invitePlayerBeens.get(position);
                Bundle bundleToTeamPlayerDetails = new Bundle();
                bundleToTeamPlayerDetails.putString("user_id",invitePlayerBean.getUser_id());
                openActivity(TeamPlayerDetailsActivity.class, bundleToTeamPlayerDetails);
            }
        });

    }

    /**
     * Fetches one page and either replaces or extends the list, depending on isTop. The request is
     * built from the fields search, offSet and currentMaxItems, so callers assign offSet before
     * calling.
     */
    private void getInvitablePlayers(int currentPageNumber, final boolean isTop){

        BallTeamService.userList(context,search,""+offSet,""+currentMaxItems,new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Only code 200 counts as success. For any other code, the message that
                    // ConfigsForNetStatus maps to it is shown as a toast, and the list is left
                    // unchanged.
                    if (code==200){
                        if(isTop) {
                            // The "data" field is parsed as a JSON array of InvitePlayerBean. A
                            // fresh adapter is set, so the list view shows the new rows from the
                            // top.
                            invitePlayerBeens = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<InvitePlayerBean>>() {
                            }.getType());
                            invitePlayerAdapter = new InvitePlayerAdapter(context, invitePlayerBeens,"InvitePlayerActivity");
                            invite_players_lv.setAdapter(invitePlayerAdapter);
                        }else{
                            ArrayList<InvitePlayerBean> invitePlayerBeensTemp = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<List<InvitePlayerBean>>() {
                            }.getType());
                            // Appending relies on invitePlayerBeens and invitePlayerAdapter from
                            // an earlier top load; the pull-up path passes false only when the
                            // list exists.
                            invitePlayerBeens.addAll(invitePlayerBeensTemp);
                            invitePlayerAdapter.notifyDataSetChanged();
                        }
                    }else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    return;
                } finally {
                    dismissProgressDialog();
                    invite_players_srl.setRefreshing(false);
                }
            }
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                ToastUtil.showShortToast(context, throwable.toString());
                dismissProgressDialog();
                invite_players_srl.setRefreshing(false);
            }
        });

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img://标题栏 返回
                finish();
                break;
            case R.id.search_rel:
                showSearchInviteDialog(context);
                break;
        }
    }

    /**
     * Asks for a search term in an AlertDialog whose input is capped at 200 characters. Confirming
     * starts a fresh filtered load, and both buttons hide the keyboard before dismissing.
     */
    private void showSearchInviteDialog(final Context context) {
        final EditText sendHelp_dialog_et = new EditText(context);
        sendHelp_dialog_et.requestFocus();
        //设置输入限制200个字符
        sendHelp_dialog_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});

        // 得到InputMethodManager的实例
        final InputMethodManager inputManager = (InputMethodManager) sendHelp_dialog_et.getContext()
                .getSystemService(Context.INPUT_METHOD_SERVICE);

        inputManager.showSoftInput(sendHelp_dialog_et, 2);
        sendHelpDialog = new AlertDialog.Builder(context).setTitle("请输入搜索条件：").setView(sendHelp_dialog_et).setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                inputManager.hideSoftInputFromWindow(sendHelp_dialog_et.getWindowToken(), 0);
                sendHelpDialog.dismiss();
            }
        }).setPositiveButton("搜索", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // A search resets the offset to 0 and replaces the list, so the new filter starts
                // on its first page. The text is also shown in search_tv.
                showProgressDialog("请稍后");
                offSet = 0;
                search = sendHelp_dialog_et.getText().toString();
                search_tv.setText(search);
                getInvitablePlayers(offSet, true);
                inputManager.hideSoftInputFromWindow(sendHelp_dialog_et.getWindowToken(), 0);
                sendHelpDialog.dismiss();
            }
        }).create();
        // Touching outside does not close the dialog; the buttons close it.
        sendHelpDialog.setCanceledOnTouchOutside(false);
        sendHelpDialog.show();
        // The keyboard is requested again 125 ms after the dialog is shown, once it is on screen;
        // the timer cancels itself after this single run.
        final Timer timer = new Timer();
        timer.schedule(new TimerTask() {
            public void run() {
                inputManager.showSoftInput(sendHelp_dialog_et,
                        InputMethodManager.SHOW_FORCED);
                timer.cancel();
            }
        }, 125);
    }

    /**
     * Handles events tagged "InvitePlayer" whose payload is a row position. It looks up that row's
     * user_id and asks the server to invite that user into the team given by the intent extras.
     */
    @Subscriber(
            tag = "InvitePlayer")
    private void InvitePlayer(int position){
        InvitePlayerBean invitePlayerBean = invitePlayerBeens.get(position);
        String user_id = invitePlayerBean.getUser_id();
        showProgressDialog("请稍后");
        BallTeamService.inviteJoinBallTeam(context,ball_team_id, user_id, ball_team_name, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    // Code 200 shows "已邀请"; any other code shows its status message. The progress
                    // dialog is closed in every case.
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "已邀请");
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                    return;
                } finally {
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

}
