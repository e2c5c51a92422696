/*
 * Form for adding a player to a team: name and phone come from EditTexts and the shirt number from
 * a three-column OptionsPickerView. uid and ball_team_id are read from the launching Intent in
 * initData and passed through unchanged. Tapping the add image checks the three fields in order,
 * then calls EntryCardService.addPlayer. A JSON code of 200 sets RESULT_OK and finishes so the
 * caller can react, while other codes and failures only show a toast.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.EntryCardService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.PlayerNumBean;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.pickerview.OptionsPickerView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;

import org.json.JSONObject;

public class AddPlayerActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_name;
    private EditText et_phone;
    private ImageView title_back_img;
    private ImageView iv_add_player;
    private TextView tv_title_name;
    private OptionsPickerView pvOptionsForPlayerNum;
    private RelativeLayout go_to_for_player_num_rel;
    private TextView go_to_for_player_num_tv;
    private String uid;
    private String ball_team_id;

    /**
     * The picker takes three nested levels, but only the middle column carries real choices; the
     * Temps lists fill the outer columns with a single blank entry.
     */
    private ArrayList<PlayerNumBean> optionsForPlayerNum1Temps = new ArrayList<>();
    private ArrayList<ArrayList<PlayerNumBean>> optionsForPlayerNum2Temps = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PlayerNumBean>>> optionsForPlayerNum3Temps = new ArrayList<>();
    private ArrayList<PlayerNumBean> optionsForPlayerNum1Items = new ArrayList<>();
    private ArrayList<ArrayList<PlayerNumBean>> optionsForPlayerNum2Items = new ArrayList<>();
    private ArrayList<ArrayList<ArrayList<PlayerNumBean>>> optionsForPlayerNum3Items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_player);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name=(TextView)findViewById(R.id.title_center_text);
        et_name=(EditText)findViewById(R.id.et_name);
        et_phone=(EditText)findViewById(R.id.et_phone);
        go_to_for_player_num_rel = (RelativeLayout) findViewById(R.id.go_to_for_player_num_rel);
        go_to_for_player_num_tv = (TextView) findViewById(R.id.go_to_for_player_num_tv);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        iv_add_player = (ImageView) findViewById(R.id.iv_add_player);
    }

    private void initData() {
        tv_title_name.setText("添加球员");
        uid=getIntent().getStringExtra("uid");
        ball_team_id=getIntent().getStringExtra("ball_team_id");
        initPlayerNums();
    }

    private void initPlayerNums() {
        //背号选项 1-99
        for (int i = 1; i < 100; i++) {
            PlayerNumBean playerNumBean = new PlayerNumBean();
            playerNumBean.setId(i + "");
            playerNumBean.setDescribe(i + "");
            optionsForPlayerNum1Items.add(playerNumBean);
        }
        // Runs once, creating the single blank placeholder with id "0" that fills the first and
        // third columns.
        for (int i = 0; i < 1; i++) {
            PlayerNumBean playerNumBean = new PlayerNumBean();
            playerNumBean.setId(i + "");
            playerNumBean.setDescribe("");
            optionsForPlayerNum1Temps.add(playerNumBean);
        }
        pvOptionsForPlayerNum = new OptionsPickerView<>(this);
        // Second-level lists are indexed by the first column, so with one first-column entry there
        // is exactly one list of numbers, at index 0.
        optionsForPlayerNum2Items.add(optionsForPlayerNum1Items);
        optionsForPlayerNum2Temps.add(optionsForPlayerNum1Temps);
        optionsForPlayerNum3Temps.add(optionsForPlayerNum2Temps);
        pvOptionsForPlayerNum.setPicker(optionsForPlayerNum1Temps, optionsForPlayerNum2Items, optionsForPlayerNum3Temps, false);
        pvOptionsForPlayerNum.setTipImg(R.mipmap.select_team_type_ic);
        pvOptionsForPlayerNum.setTipText("选择背号");
        //设置不循环滚动
        pvOptionsForPlayerNum.setCyclic(false, false, false);
        //设置选中的item位置
        pvOptionsForPlayerNum.setSelectOptions(0, 21, 0);
        pvOptionsForPlayerNum.setOnoptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3) {
                // options1 is always 0 because the first column has one entry; option2 picks the
                // number, so 21 gives the label "22".
                PlayerNumBean playerNumBean = optionsForPlayerNum2Items.get(options1).get(option2);
                go_to_for_player_num_tv.setText(playerNumBean.getDescribe());
            }
        });
    }


    private void initListener() {
        go_to_for_player_num_rel.setOnClickListener(this);
        title_back_img.setOnClickListener(this);
        iv_add_player.setOnClickListener(this);
    }
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_add_player:
                String name=et_name.getText().toString();
                String phone=et_phone.getText().toString();
                // The shirt number is read back from the label that the picker's listener writes,
                // not from the picker's own state, so it only holds a number once a choice has
                // been confirmed or the layout supplies one.
                String number=go_to_for_player_num_tv.getText().toString();
                // Checks run in order and stop at the first empty field, showing one toast per
                // tap.
                if (TextUtils.isEmpty(name)){
                    ToastUtil.showShortToast(this,"请输入姓名");
                }else if (TextUtils.isEmpty(phone)){
                    ToastUtil.showShortToast(this,"请输入电话");
                }else if (TextUtils.isEmpty(number)){
                    ToastUtil.showShortToast(this,"请选择背号");
                }else {
                    // The progress dialog is shown here rather than inside addPlayer, so other
                    // callers of addPlayer get no dialog while its callbacks still dismiss one.
                    showProgressDialog("请稍后");
                    addPlayer(uid,ball_team_id,phone,name,number);
                }
                break;
            case R.id.go_to_for_player_num_rel:
                pvOptionsForPlayerNum.show();
                break;
            case R.id.title_back_img:
                finish();
                break;
        }

    }

    public void addPlayer(String uid,String ball_team_id,String phone,String nickname,String clubnumber){

        EntryCardService.addPlayer(context, uid, ball_team_id, phone, nickname, clubnumber, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        ToastUtil.showShortToast(context, "球员添加成功");
                        // RESULT_OK tells an activity that started this one for a result that a
                        // player was added.
                        setResult(RESULT_OK);
                        finish();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(AddPlayerActivity.this.context, e.toString());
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
