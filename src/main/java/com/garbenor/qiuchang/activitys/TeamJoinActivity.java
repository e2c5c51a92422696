/*
 * Screen that lets a user either join a team or edit an existing member's jersey number, position
 * and role. The mode comes from the integer intent extra fromType: 0 means join, 1 means edit, and
 * a missing extra counts as 0. onCreate binds the views, reads the extras, builds three pickers
 * and wires the clicks. Each picker writes the chosen description into a TextView, and those
 * TextViews are the only store of the user's choices. On confirm the texts are read back, rejected
 * if any still equals its prompt string, and sent through BallTeamService; a JSON reply with code
 * 200 posts tagged EventBus refresh events and closes the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.PlayerBean;
import com.garbenor.qiuchang.entitys.PlayerNumBean;
import com.garbenor.qiuchang.entitys.PositionBean;
import com.garbenor.qiuchang.entitys.RoleBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;

/*
* 功能：加入球队
* */

public class TeamJoinActivity extends BaseActivity implements View.OnClickListener {
    private ImageView title_back_img;
    private TextView title_center_text;
    private RelativeLayout go_to_for_player_num_rel;
    private TextView go_to_for_player_num_tv;
    private RelativeLayout go_to_for_position_rel;
    private TextView go_to_for_position_tv;
    private RelativeLayout go_to_for_role_rel;
    private TextView go_to_for_role_tv;
    private ImageView sure_confirm_iv;
    /**
     * Target team id, read only in join mode; it stays null when editing.
     */
    private String ball_team_id;
    /**
     * Three separate pickers, each built once during initData and shown from onClick.
     */
    private OptionsPickerView pvOptionsForPlayerNum;
    private OptionsPickerView pvOptionsForPosition;
    private OptionsPickerView pvOptionsForRole;
    /**
     * The Temps lists fill the picker's first and third columns with one blank entry each, so
     * column one has only index 0 and the real choices sit in column two.
     */
    private ArrayList<PlayerNumBean> optionsForPlayerNum1Temps = new ArrayList<>();
    private ArrayList<ArrayList<PlayerNumBean>> optionsForPlayerNum2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PlayerNumBean>>> optionsForPlayerNum3Temps = new ArrayList<>();
    /**
     * The 1Items list holds the real choices and the 2Items list wraps it once, so a selection (0,
     * i) maps to 1Items.get(i).
     */
    private ArrayList<PlayerNumBean> optionsForPlayerNum1Items = new ArrayList<>();
    private ArrayList<ArrayList<PlayerNumBean>> optionsForPlayerNum2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PlayerNumBean>>> optionsForPlayerNum3Items = new ArrayList<>();
    private ArrayList<PositionBean> optionsForPosition1Temps = new ArrayList<>();
    private ArrayList<ArrayList<PositionBean>> optionsForPosition2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PositionBean>>> optionsForPosition3Temps = new ArrayList<>();
    private ArrayList<PositionBean> optionsForPosition1Items = new ArrayList<>();
    private ArrayList<ArrayList<PositionBean>> optionsForPosition2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PositionBean>>> optionsForPosition3Items = new ArrayList<>();
    private ArrayList<RoleBean> optionsForRole1Temps = new ArrayList<>();
    private ArrayList<ArrayList<RoleBean>> optionsForRole2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<RoleBean>>> optionsForRole3Temps = new ArrayList<>();
    private ArrayList<RoleBean> optionsForRole1Items = new ArrayList<>();
    private ArrayList<ArrayList<RoleBean>> optionsForRole2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<RoleBean>>> optionsForRole3Items = new ArrayList<>();
    /**
     * Member being edited, set only when fromType is 1; its values prefill the three texts.
     */
    private PlayerBean playerBean;
    /**
     * 0 for joining, 1 for editing; it decides the title, which request confirm sends, and whether
     * the last role is offered.
     */
    private int fromType;
    /**
     * Set only in edit mode and compared with the logged-in user's id in initRoles.
     */
    private String captain_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_team_join);
        // Views must be bound first because initData writes the title and, in edit mode, the
        // prefilled texts.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        go_to_for_player_num_rel = (RelativeLayout) findViewById(R.id.go_to_for_player_num_rel);
        go_to_for_player_num_tv = (TextView) findViewById(R.id.go_to_for_player_num_tv);
        go_to_for_position_rel = (RelativeLayout) findViewById(R.id.go_to_for_position_rel);
        go_to_for_position_tv = (TextView) findViewById(R.id.go_to_for_position_tv);
        go_to_for_role_rel = (RelativeLayout) findViewById(R.id.go_to_for_role_rel);
        go_to_for_role_tv = (TextView) findViewById(R.id.go_to_for_role_tv);
        sure_confirm_iv = (ImageView) findViewById(R.id.sure_confirm_iv);
    }

    private void initData() {
        // A missing extra falls back to 0, so a plain launch behaves as join mode.
        fromType = getIntent().getIntExtra("fromType", 0);
        if (fromType == 0) {
            ball_team_id = getIntent().getStringExtra("ball_team_id");
            title_center_text.setText("加入球队");
        } else if (fromType == 1) {
            playerBean = (PlayerBean) getIntent().getSerializableExtra("playerBean");
            captain_id = getIntent().getStringExtra("captain_id");
            title_center_text.setText("编辑资料");
            // Prefilling replaces the prompt strings, so in edit mode the completeness check
            // passes unless a stored value itself matches its prompt.
            go_to_for_player_num_tv.setText(playerBean.getClubnumber());
            go_to_for_position_tv.setText(playerBean.getPosition());
            go_to_for_role_tv.setText(playerBean.getType());
        }

        // Pickers are built only after fromType and captain_id are set, because initRoles reads
        // both to decide whether the last role stays.
        initPlayerNums();
        initPositions();
        initRoles();


    }

    /**
     * Builds the role picker from a fixed table of 13 roles whose ids are their indexes 0 to 12,
     * then drops the last role unless the logged-in user is the captain editing through this
     * screen.
     */
    private void initRoles() {
        for (int j = 0; j < 13; j++) {
            RoleBean roleBean = new RoleBean();
            roleBean.setId(j + "");
            switch (j) {
                case 0:
                    roleBean.setDescribe("队员");
                    break;
                case 1:
                    roleBean.setDescribe("总经理");
                    break;
                case 2:
                    roleBean.setDescribe("财务后勤");
                    break;
                case 3:
                    roleBean.setDescribe("主教练");
                    break;
                case 4:
                    roleBean.setDescribe("助理教练");
                    break;
                case 5:
                    roleBean.setDescribe("队医");
                    break;
                case 6:
                    roleBean.setDescribe("新闻官");
                    break;
                case 7:
                    roleBean.setDescribe("拉拉队员");
                    break;
                case 8:
                    roleBean.setDescribe("赞助商");
                    break;
                case 9:
                    roleBean.setDescribe("无角色");
                    break;
                case 10:
                    roleBean.setDescribe("队务");
                    break;
                case 11:
                    roleBean.setDescribe("主席");
                    break;
                case 12:
                    roleBean.setDescribe("领队");
                    break;
            }

            optionsForRole1Items.add(roleBean);
        }
        // remove(12) uses the int overload and drops the entry at index 12, shrinking 13 roles to
        // 12. The entry is kept only in edit mode when captain_id matches the logged-in user's id;
        // in any other fromType it is removed.
        if (fromType == 1) {
            if (!captain_id.equals(LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id())) {
                optionsForRole1Items.remove(12);
            }
        } else {
            optionsForRole1Items.remove(12);
        }
        // One blank entry fills column one so that all real roles live in column two.
        for (int j = 0; j < 1; j++) {
            RoleBean roleBean = new RoleBean();
            roleBean.setId(j + "");
            roleBean.setDescribe("");
            optionsForRole1Temps.add(roleBean);
        }
        pvOptionsForRole = new OptionsPickerView<String>(TeamJoinActivity.this);
        optionsForRole2Items.add(optionsForRole1Items);
        optionsForRole2Temps.add(optionsForRole1Temps);
        optionsForRole3Temps.add(optionsForRole2Temps);
        // Passing 2Items as the second argument makes the wrapped role list the second column.
        pvOptionsForRole.setPicker(optionsForRole1Temps, optionsForRole2Items, optionsForRole3Temps, false);
        pvOptionsForRole.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForRole.setTipText("选择角色");
        pvOptionsForRole.setCyclic(false, false, false);
        // Preselects row 6 of the second column, which exists whether 12 or 13 roles remain.
        pvOptionsForRole.setSelectOptions(0, 6, 0);
        // The listener only updates the text; nothing is sent until confirm.
        pvOptionsForRole.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Column one holds a single entry, so options1 is 0 here and this reads
                // optionsForRole1Items.get(option2); the third index is ignored.
                RoleBean roleBean = optionsForRole2Items.get(options1).get(option2);
                go_to_for_role_tv.setText(roleBean.getDescribe());
            }
        });
    }

    /**
     * Builds the position picker the same way as the roles, from 16 fixed positions with ids 0 to
     * 15 and no entry removed.
     */
    private void initPositions() {
        for (int j = 0; j < 16; j++) {
            PositionBean positionBean = new PositionBean();
            positionBean.setId(j + "");
            switch (j) {
                case 0:
                    positionBean.setDescribe("守门员");
                    break;
                case 1:
                    positionBean.setDescribe("右后卫");
                    break;
                case 2:
                    positionBean.setDescribe("中后卫");
                    break;
                case 3:
                    positionBean.setDescribe("左后卫");
                    break;
                case 4:
                    positionBean.setDescribe("后腰");
                    break;
                case 5:
                    positionBean.setDescribe("右前卫");
                    break;
                case 6:
                    positionBean.setDescribe("中前卫");
                    break;
                case 7:
                    positionBean.setDescribe("左前卫");
                    break;
                case 8:
                    positionBean.setDescribe("前腰");
                    break;
                case 9:
                    positionBean.setDescribe("右边锋");
                    break;
                case 10:
                    positionBean.setDescribe("中锋");
                    break;
                case 11:
                    positionBean.setDescribe("左边锋");
                    break;
                case 12:
                    positionBean.setDescribe("前锋");
                    break;
                case 13:
                    positionBean.setDescribe("影锋");
                    break;
                case 14:
                    positionBean.setDescribe("自由人");
                    break;
                case 15:
                    positionBean.setDescribe("无位置");
                    break;
            }

            optionsForPosition1Items.add(positionBean);
        }
        for (int j = 0; j < 1; j++) {
            PositionBean positionBean = new PositionBean();
            positionBean.setId(j + "");
            positionBean.setDescribe("");
            optionsForPosition1Temps.add(positionBean);
        }
        pvOptionsForPosition = new OptionsPickerView<String>(TeamJoinActivity.this);
        optionsForPosition2Items.add(optionsForPosition1Items);
        optionsForPosition2Temps.add(optionsForPosition1Temps);
        optionsForPosition3Temps.add(optionsForPosition2Temps);
        pvOptionsForPosition.setPicker(optionsForPosition1Temps, optionsForPosition2Items, optionsForPosition3Temps, false);
        pvOptionsForPosition.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForPosition.setTipText("选择位置");
        pvOptionsForPosition.setCyclic(false, false, false);
        // Preselects index 7 of the 16 positions.
        pvOptionsForPosition.setSelectOptions(0, 7, 0);
        pvOptionsForPosition.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // Reads the chosen position from the wrapped list; only its description is kept,
                // and it is later sent as text.
                PositionBean positionBean = optionsForPosition2Items.get(options1).get(option2);
                go_to_for_position_tv.setText(positionBean.getDescribe());
            }
        });

    }

    /**
     * Builds the jersey-number picker from 99 entries for the numbers 1 to 99, each with id and
     * text equal to the number.
     */
    private void initPlayerNums() {
        // Starting at 1 shifts index and number by one: list index i holds number i + 1.
        for (int j = 1; j < 100; j++) {
            PlayerNumBean playerNumBean = new PlayerNumBean();
            playerNumBean.setId(j + "");
            playerNumBean.setDescribe(j + "");
            optionsForPlayerNum1Items.add(playerNumBean);
        }
        for (int j = 0; j < 1; j++) {
            PlayerNumBean playerNumBean = new PlayerNumBean();
            playerNumBean.setId(j + "");
            playerNumBean.setDescribe("");
            optionsForPlayerNum1Temps.add(playerNumBean);
        }
        pvOptionsForPlayerNum = new OptionsPickerView<String>(TeamJoinActivity.this);
        optionsForPlayerNum2Items.add(optionsForPlayerNum1Items);
        optionsForPlayerNum2Temps.add(optionsForPlayerNum1Temps);
        // Wrapping the blank list twice gives the third column one blank entry under the single
        // column-one row.
        optionsForPlayerNum3Temps.add(optionsForPlayerNum2Temps);
        pvOptionsForPlayerNum.setPicker(optionsForPlayerNum1Temps, optionsForPlayerNum2Items, optionsForPlayerNum3Temps, false);
        pvOptionsForPlayerNum.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForPlayerNum.setTipText("选择背号");
        pvOptionsForPlayerNum.setCyclic(false, false, false);
        // With the one-step shift, index 21 preselects number 22.
        pvOptionsForPlayerNum.setSelectOptions(0, 21, 0);
        pvOptionsForPlayerNum.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                PlayerNumBean playerNumBean = optionsForPlayerNum2Items.get(options1).get(option2);
                // Stores the number as text; joinTeam and changeBallTeamMember send this text
                // unchanged.
                go_to_for_player_num_tv.setText(playerNumBean.getDescribe());
            }
        });
    }

    /**
     * All five views share this activity as listener, and onClick tells them apart by view id.
     */
    private void initListener() {
        title_back_img.setOnClickListener(this);
        go_to_for_player_num_rel.setOnClickListener(this);
        go_to_for_position_rel.setOnClickListener(this);
        go_to_for_role_rel.setOnClickListener(this);
        sure_confirm_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.go_to_for_player_num_rel:
                pvOptionsForPlayerNum.show();
                break;
            case R.id.go_to_for_position_rel:
                pvOptionsForPosition.show();
                break;
            case R.id.go_to_for_role_rel:
                // Join mode always allows a role choice. In edit mode a player whose type equals
                // 队长 gets no picker, so that role cannot be changed here.
                if (fromType == 0) {
                    pvOptionsForRole.show();
                } else if (fromType == 1) {
                    if (!playerBean.getType().equals("队长")) {
                        pvOptionsForRole.show();
                    }
                }
                break;
            case R.id.sure_confirm_iv:
                // Any fromType other than 0 or 1 makes confirm do nothing.
                if (fromType == 0) {
                    joinTeam();
                } else if (fromType == 1) {
                    changeBallTeamMember();
                }
                break;
        }
    }

    /**
     * Sends the edits of an existing member keyed by playerBean's id. The arguments come in the
     * order role, number, position, unlike joinTeam.
     */
    private void changeBallTeamMember() {
        String playerNumString = go_to_for_player_num_tv.getText().toString().trim();
        String positionString = go_to_for_position_tv.getText().toString().trim();
        String roleString = go_to_for_role_tv.getText().toString().trim();
        // A text that still equals its prompt means no value was chosen, and a single match blocks
        // the request.
        if (playerNumString.equals("请选择希望在球队中获得的球衣号") || positionString.equals("请选择在球队中的位置") || roleString.equals("请选择你在球队中的职务")) {
            ToastUtil.showShortToast(context, "信息不完整");
        } else {
            // The dialog opened here is closed on every reply path: in finally on success,
            // including a parse error, and directly in onFailure.
            showProgressDialog("请稍后");
            BallTeamService.changeBallTeamMember(context, playerBean.getId(), roleString, playerNumString, positionString, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        // optInt returns 0 when code is absent; that falls to the else branch and
                        // is looked up like any other non-200 code.
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            ToastUtil.showShortToast(context, "已修改");
                            // The two tagged events still post after finish, so subscribers
                            // registered under those tags can reload their player lists.
                            finish();
                            EventBus.getDefault().post("update", "updateManagerPlayerActivity");
                            EventBus.getDefault().post("update", "updateTeamPlayersActivity");
                        } else {
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        }
                    } catch (Exception e) {
                        // Reply text that cannot be parsed raises JSONException, which is shown
                        // raw as a toast.
                        ToastUtil.showShortToast(context, e.toString());
                    } finally {
                        dismissProgressDialog();
                    }
                }

                @Override
                public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                    // throwable.toString gives the exception class and its message as the toast
                    // text.
                    ToastUtil.showShortToast(context, throwable.toString());
                    dismissProgressDialog();
                }
            });
        }
    }

    /**
     * Requests membership in ball_team_id with number, position and role, in that order.
     * Validation and reply handling match changeBallTeamMember.
     */
    private void joinTeam() {
        String playerNumString = go_to_for_player_num_tv.getText().toString().trim();
        String positionString = go_to_for_position_tv.getText().toString().trim();
        String roleString = go_to_for_role_tv.getText().toString().trim();
        if (playerNumString.equals("请选择希望在球队中获得的球衣号") || positionString.equals("请选择在球队中的位置") || roleString.equals("请选择你在球队中的职务")) {
            ToastUtil.showShortToast(context, "信息不完整");
        } else {
            showProgressDialog("请稍后");
            BallTeamService.joinTeam(context, ball_team_id, playerNumString, positionString, roleString, new TextHttpResponseHandler() {
                @Override
                public void onSuccess(int statusCode, Header[] headers, String responseString) {
                    try {
                        JSONObject jsonObject = new JSONObject(responseString);
                        int code = jsonObject.optInt("code");
                        if (code == 200) {
                            // Three tags are posted before finish so that each subscribing screen
                            // can refresh its team data.
                            EventBus.getDefault().post("update", "updateTeamDetails");
                            EventBus.getDefault().post("update", "updateMyTeam");
                            EventBus.getDefault().post("update", "upDateTeamsFragment");
                            ToastUtil.showShortToast(context, "已加入该球队");
                            finish();
                        } else {
                            ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                        }
                    } catch (Exception e) {
                        // Any exception while parsing or posting lands here, and the dialog is
                        // still dismissed in finally.
                        ToastUtil.showShortToast(context, e.toString());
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
}
