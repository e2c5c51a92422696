/*
 * Shows one product passed in through the launching Intent, lets the user choose a quantity
 * bounded by the stock, and on the buy button either places a free exchange order directly or
 * hands the totals to PayForChallengeActivity for payment. onCreate must run initView, which also
 * loads the Intent values and stock, before setOnClick, because setOnClick reads inventory to
 * configure the quantity widget. The quantity picked is kept in number and read only when buy is
 * pressed. A free order that succeeds closes the screen, and a posted "closeShoppingCarActivity"
 * event closes it too.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.jmf.addsubutils.AddSubUtils;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.NewService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.math.BigDecimal;

import org.json.JSONObject;
import org.simple.eventbus.Subscriber;

public class ShoppingCarActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView title_back_img;
	private TextView title_center_text,shopping_name,shopping_price,shopping_refer_price;
	private ImageView shopping_img;
	/**
	 * Starts at 1 and is overwritten by the quantity widget's change callback; the buy handler
	 * multiplies prices by it.
	 */
	private int number = 1;//购买数量
	private String title,refer_price,price,img,store;//商品描述，参考价，现价，图片，商品库存
	private int goods_id,inventory;//商品id,商品库存
	/**
	 * Per-unit amounts kept as strings and turned into BigDecimal only at purchase time.
	 */
	private String san_money; 
	private String pri_price;
	private String user_id;
	private AddSubUtils shopping_add;
	private TextView shopping_single_price,shopping_buy;
	
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_shoping_car);
		initView();
		setOnClick();
	}

	private void initView() {
		// The user id is read from the stored login info; the buy handler reads it again from the
		// same source.
		user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("购买商品");
		
		shopping_img = (ImageView) findViewById(R.id.shopping_img_iv);
		shopping_name = (TextView) findViewById(R.id.shopping_name_tv);
		shopping_price = (TextView) findViewById(R.id.shopping_price_tv);
		shopping_refer_price = (TextView) findViewById(R.id.shopping_refer_price_tv);
		shopping_add = (AddSubUtils) findViewById(R.id.shopping_add);
		
		shopping_single_price = (TextView) findViewById(R.id.shopping_single_price);
		shopping_buy = (TextView) findViewById(R.id.shopping_buy);
		
		
		Intent intent = getIntent();

		title = intent.getStringExtra("title");
		// The price extra is read under the key "refe_price".
		refer_price = intent.getStringExtra("refe_price");
		price = intent.getStringExtra("price");
		img = intent.getStringExtra("img");
		store = intent.getStringExtra("store");
		goods_id = intent.getIntExtra("goods_id", 0);
		pri_price = intent.getStringExtra("money");
		san_money = intent.getStringExtra("san_money");
		
		initData();
	}

	private void initData() {
		// Concatenating with "" makes a null title show as the text "null" instead of being passed
		// to setText as null.
		shopping_name.setText(""+title);
		shopping_price.setText(price);
		shopping_refer_price.setText(refer_price);
		PicUtil.displayImage(img, shopping_img);
		shopping_single_price.setText("单价"+price);
		// When no stock value was passed, inventory keeps its default of 0, and that 0 is what the
		// quantity widget receives.
		if(!TextUtils.isEmpty(store)){
			inventory = Integer.valueOf(store);
		}
	}
	private void setOnClick() {
		// The stock limit, warning toasts and change listener are configured in one chain on the
		// quantity widget.
		shopping_add.setInventory(inventory)
		.setOnWarnListener(new AddSubUtils.OnWarnListener() {
			
			@Override
			public void onWarningForInventory(int inventory) {
				ToastUtil.showShortToast(context, "当前库存:"+inventory);
			}
			
			@Override
			public void onWarningForBuyMin(int buyMin) {
				ToastUtil.showShortToast(context, "最少购买:"+buyMin);
			}
			
			@Override
			public void onWarningForBuyMax(int buyMax) {
				
			}
		})
		.setOnChangeValueListener(new AddSubUtils.OnChangeValueListener() {
			
			@Override
			public void onChangeValue(int value, int position) {
				// Only the new value is kept; the position argument is not used.
				ShoppingCarActivity.this.number = value; 
			}
		});
		
		
		title_back_img.setOnClickListener(this);
		shopping_buy.setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		case R.id.shopping_buy:
			// compareTo ignores scale, so "0", "0.00" or a negative unit price all take the free
			// exchange path.
			if(new  BigDecimal(pri_price).compareTo(new BigDecimal(0))<=0){
				//走免费兑换接口
				String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
				String phone = LoginUserInfoUtil.getLoginUserInfoBean(context).getPhone();
				
				// Pay type 0, the unit price as fee, and the scaled total are sent; for example
				// san_money "5" with number 3 sends "15".
				goodsAddOrder(user_id, 0, pri_price, new BigDecimal(san_money).multiply(new BigDecimal(number)).toString(), number, goods_id, pri_price, title, phone, img);
			}else{
				Intent intent = new Intent(this, PayForChallengeActivity.class);
				// Totals are the unit amounts times the quantity, e.g. money "12.5" with number 2
				// becomes "25.0", since BigDecimal keeps the larger scale.
				intent.putExtra("money", new BigDecimal(pri_price).multiply(new BigDecimal(number)).toString());
				intent.putExtra("san_money", new BigDecimal(san_money).multiply(new BigDecimal(number)).toString());
				intent.putExtra("number", number);
				intent.putExtra("goods_id", goods_id);
				intent.putExtra("pri_price", pri_price);
				intent.putExtra("describe", title);
				intent.putExtra("img", img);
				// fromType 5 is passed to the payment screen alongside the per-unit pri_price.
				intent.putExtra("fromType", 5);
				startActivity(intent);
			}
			
			break;
		default:
			break;
		}
	}
	
	/**
	 * Closes this screen when an event with this tag is posted; the string payload is ignored.
	 */
	@Subscriber(tag = "closeShoppingCarActivity")
	private void updateRankingGameDetailsActivity(String param) {
		finish();
	}
	/**
     * 松蛋添加商品支付订单
     */
    private void goodsAddOrder(String user_id ,int pay_type,String fee,String san_money, int number,int goods_id,String pri_price,
    		String describe,String phone,String img){
    	// The dialog is dismissed in both callbacks, so every outcome of the request clears it.
    	showProgressDialog("请稍后");
    	NewService.goodsAddOrder(context, user_id, pay_type, fee, san_money, number, goods_id, pri_price, describe, phone, img, new TextHttpResponseHandler() {
			
    		@Override
    		public void onSuccess(int statusCode, Header[] headers, String responseString) {
    			try{
    				JSONObject jsonObject = new JSONObject(responseString);
    				int code = jsonObject.optInt("code");
    				// Only code 200 counts as success; any other code is turned into a message by
    				// ConfigsForNetStatus and the screen stays open.
    				if(code == 200){
    					ToastUtil.showShortToast(ShoppingCarActivity.this, "支付成功" );
    				    finish();
    				}else{
    					ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
    				}
    			}catch(Exception e){
    				ToastUtil.showShortToast(context, e.toString() );
    			}finally{
    				dismissProgressDialog();
    			}
    		}
    		@Override
    		public void onFailure(int statusCode, Header[] headers,
    				String responseString, Throwable throwable) {
    			ToastUtil.showShortToast(context, throwable.toString() );
    			dismissProgressDialog();
    		}
    	});
    }

}
