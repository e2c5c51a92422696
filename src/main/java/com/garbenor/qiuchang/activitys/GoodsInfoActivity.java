/*
 * Shows one product's details. initView reads the goods_id extra (0 if absent) and the logged-in
 * user id, and getGoodsInfo requests the product. A response whose code is "200" fills the image,
 * prices, name and description from the first detail0 entry and only then attaches the buy
 * button's listener. So the button can't open ShoppingCarActivity before the values it forwards
 * are set. onClick passes those cached values to the cart screen as extras.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.HomeDataService;
import com.garbenor.qiuchang.entitys.GoodsInfoBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;

import cz.msebera.android.httpclient.Header;

public class GoodsInfoActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;

    private ImageView goods_img;//商品图片
    private TextView goods_price;//商品价格
    private TextView goods_name;//商品名称
    private TextView goods_description;//商品详细描述
    private TextView goods_single_price;//商品单价
    private TextView goods_buy;//商品购买
    private TextView goods_pri_price;

    /**
     * Sent as a string in the request and forwarded as an int extra to the cart screen.
     */
    private int goods_id;
    private String userID;

    /**
     * Cached from the response in onSuccess and read by onClick. refer_price and price hold full
     * display strings, while money and san_money hold the bare price parts.
     */
    private String refer_price;
    private String price;
    private String img;
    private String money;
    private String san_money;
    private String title;
    private String store;

    /**
     * getGoodsInfo runs after initView because it needs goods_id and userID from there, and its
     * response writes to the views found there.
     */
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_goods_info);
        initView();
        setOnClick();
        getGoodsInfo();
    }

    private void initView() {
        userID = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
        goods_id = getIntent().getIntExtra("goods_id",0);
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);

        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("商品详情");

        goods_img = (ImageView) findViewById(R.id.goods_info_img);
        goods_price = (TextView) findViewById(R.id.goods_info_price);
        goods_name = (TextView) findViewById(R.id.goods_info_name);
        goods_pri_price = (TextView) findViewById(R.id.goods_info_pri_price);
        goods_description = (TextView) findViewById(R.id.goods_info_description);
        goods_single_price = (TextView) findViewById(R.id.goods_info_single_price);
        goods_buy = (TextView) findViewById(R.id.goods_info_buy);
    }

    private void setOnClick() {
        title_back_img.setOnClickListener(this);
    }

    private void getGoodsInfo() {
        // onFailure only shows a message, so a failed request still leaves the page blank and the
        // buy button without a listener.
        HomeDataService.getGoodsInfo(context, goods_id+"", userID, new TextHttpResponseHandler() {
            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                Toast.makeText(GoodsInfoActivity.this, "商品信息加载失败，请稍后重试", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                // Gson maps the whole body onto GoodsInfoBean. code is compared as a string, so
                // any other value leaves the page untouched.
                Gson mGson = new Gson();
                GoodsInfoBean data = mGson.fromJson(responseString, GoodsInfoBean.class);
                if (data.getCode().equals("200")){
                    // A missing or empty detail0 list ends here, so the buy button never gets a
                    // listener.
                    if (data.getData().getDetail0() == null || data.getData().getDetail0().size() == 0){
                        return;
                    }
                    GoodsInfoBean.DataBean.Detail0Bean mData = data.getData().getDetail0().get(0);
                    title = mData.getTitle();
                    refer_price = "市场参考价:"+mData.getRefe_price();
                    // Combines both price parts, e.g. san_price 100 and pri_price 9.9 give
                    // "三联币:100 +  ￥ 9.9".
                    price = "三联币:" + mData.getSan_price() + " +  ￥ " + mData.getPri_price();
                    money = mData.getPri_price();
                    san_money = mData.getSan_price();

                    img = mData.getImg();
                    store = mData.getStore();
                    PicUtil.displayImage(img,goods_img);
                    goods_price.setText("三联币:" + mData.getSan_price() + " +  ￥ " + mData.getPri_price());
                    goods_pri_price.setText(refer_price);
                    // Concatenating with "" makes a null description show as the text "null"; the
                    // name line below behaves the same way.
                    goods_description.setText(""+mData.getDescription());
                    goods_name.setText(""+title);
                    // The unit-price line is the same price text with a unit-price prefix.
                    goods_single_price.setText("单价"+price);
                    goods_buy.setOnClickListener(GoodsInfoActivity.this);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.title_back_img:
                finish();
                break;
            case R.id.goods_info_buy:
                // Forwards the cached values; the refe_price extra carries the prefixed
                // refer_price display string, not a bare number.
                Intent intent = new Intent(context,ShoppingCarActivity.class);
                intent.putExtra("goods_id",goods_id);
                intent.putExtra("img",img);
                intent.putExtra("refe_price",refer_price);
                intent.putExtra("price",price);
                intent.putExtra("money",money);
                intent.putExtra("san_money",san_money);
                intent.putExtra("title",title);
                intent.putExtra("store",store);
                startActivity(intent);
                break;
        }
    }
}
