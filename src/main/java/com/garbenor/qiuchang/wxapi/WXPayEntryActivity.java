package com.garbenor.qiuchang.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.garbenor.qiuchang.Constant;
import com.garbenor.qiuchang.activitys.MyOrderActivity;
import com.garbenor.qiuchang.activitys.PayForChallengeActivity;
import com.garbenor.qiuchang.ui.order.PayActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.simple.eventbus.EventBus;

/**
 * WeChat starts this screen with its answer to a pay request (errCode 0 paid, -1 failed, -2 cancelled). Generation
 * B's pay screens raise their isPay flag before asking; any other request came from generation A's PayActivity.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

	/** What PayForChallengeActivity's Alipay path posts for a paid order, by its fromType (1 recharge ... 5 goods). */
	private static final String[] PAID_TAGS = {null, "updateMyWalletActivity", null, "updateRankingGameDetailsActivity",
			"reloadMatchsWebViewContentActivity", "closeShoppingCarActivity"};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID").handleIntent(getIntent(), this);
	}

	@Override
	public void onResp(BaseResp resp) {
		boolean paid = resp.errCode == 0;
		if (PayForChallengeActivity.isPay || MyOrderActivity.isPay) {
			Toast.makeText(this, paid ? "支付成功" : "支付失败", Toast.LENGTH_SHORT).show();
		}
		if (PayForChallengeActivity.isPay) {
			PayForChallengeActivity.isPay = false;
			PayForChallengeActivity pay = PayForChallengeActivity.instance;
			int fromType = pay.getIntent().getIntExtra("fromType", 1);
			if (paid && fromType == 1) {
				EventBus.getDefault().post("finish", "finishRechargeSanlianMoneyActivity");
			}
			if (paid && PAID_TAGS[fromType] != null) {
				EventBus.getDefault().post("update", PAID_TAGS[fromType]);
			}
			pay.finish();
		} else if (MyOrderActivity.isPay) {
			MyOrderActivity.isPay = false;
			if (paid) {
				MyOrderActivity.instance.offSet = 0;
				MyOrderActivity.instance.getMyOrders(0, true);
			}
		} else {
			// PayActivity is single top: with CLEAR_TOP the waiting one gets the answer in onNewIntent.
			startActivity(new Intent(this, PayActivity.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP).putExtra("result", paid
					? Constant.WXPAY_RESULT_SUCCESS : resp.errCode == -2 ? Constant.WXPAY_RESULT_CANCEL : Constant.WXPAY_RESULT_FAILED));
		}
		finish();
	}
}
