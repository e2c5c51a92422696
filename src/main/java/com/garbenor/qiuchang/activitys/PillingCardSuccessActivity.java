/*
 * Confirmation screen opened after a ball card action. Its "type" extra chooses the content: 0
 * fills the plain message with the "title" extra, and 1 shows the received-card block with the
 * "card_title" and "card_time" extras. The confirm button closes the screen.
 */
package com.garbenor.qiuchang.activitys;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garbenor.qiuchang.R;

public class PillingCardSuccessActivity extends HeaderActivity {

    private TextView tv_title_name;
    private ImageView iv_share, sure_confirm_iv;
    private TextView tv_title;
    private LinearLayout ll_get_card;
    private TextView tv_get_card_title, tv_get_card_time;

    private int type = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pilling_card_success);
        initView();
        initData();
        initListener();
    }

    private void initView() {
        tv_title_name = findViewById(R.id.tv_title_name);
        tv_title = findViewById(R.id.tv_title);
        iv_share = findViewById(R.id.iv_share);
        sure_confirm_iv = findViewById(R.id.sure_confirm_iv);
        // 领取成功
        ll_get_card = findViewById(R.id.ll_get_card);
        tv_get_card_title = findViewById(R.id.tv_get_card_title);
        tv_get_card_time = findViewById(R.id.tv_get_card_time);

        // The share icon is hidden, so its registered listener has nothing to act on.
        iv_share.setVisibility(View.GONE);
    }

    private void initData() {
        // With -1 or any value other than 0 or 1, neither branch runs and the title and both
        // content views stay as the layout defines them.
        type = getIntent().getIntExtra("type", -1);
        if (type == 0) {
            tv_title.setVisibility(View.VISIBLE);
            tv_title_name.setText("发起球卡");
            // The card title from the caller's "title" extra is placed inside the success
            // sentence.
            tv_title.setText("您发起的球卡" + getIntent().getStringExtra("title") + "申请成功！");
        } else if (type == 1) {
            ll_get_card.setVisibility(View.VISIBLE);
            tv_title_name.setText("领取成功");
            // This branch reads "card_title" and "card_time", which are different keys from the
            // "title" used for type 0.
            tv_get_card_title.setText(getIntent().getStringExtra("card_title"));
            tv_get_card_time.setText(getIntent().getStringExtra("card_time"));
        }

    }

    private void initListener() {
        iv_share.setOnClickListener(this);
        sure_confirm_iv.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.sure_confirm_iv:
                // Closing this screen returns to whatever is below it in the back stack. The
                // starting screen has already finished itself.
                finish();
                break;
            default:

                break;
        }
    }
}
