/*
 * Shows one commodity fetched by the id in the launching intent: an image banner, title, hot-point
 * price, reference price, stock and an HTML description in a web view. onCreate binds the views,
 * reads the id and starts the asynchronous fetch, then attaches click listeners. The response
 * handler fills hotCommodityBean, and only then does initCommodityInfo render the fields and hand
 * the description to initWebView. The exchange button does nothing until that bean exists, and it
 * passes only the commodity id on to ExchangeDetailsActivity, which fetches the commodity again
 * itself.
 */
package com.garbenor.qiuchang.activitysTwo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.activitys.BaseActivity;
import com.garbenor.qiuchang.activitys.ViewPagerActivity;
import com.garbenor.qiuchang.business.CommodityService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoslideWebview;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

public class CommodityDetailsActivity extends BaseActivity implements View.OnClickListener {

    private ImageView title_back_img;
    private TextView title_center_text;
    private BGABanner banner_guide_content;
    private TextView name_tv;
    private TextView hot_point_tv;
    private TextView price_tv;
    private TextView num_tv;
    private NoslideWebview contentweb;
    private TextView nead_price_tv;
    private ImageView go_exchange_iv;

    /**
     * Null until a fetch answers with code 200; onClick treats null as not loaded yet and ignores
     * the exchange tap.
     */
    private HotCommodityBean hotCommodityBean;
    private String commodity_id;

    /**
     * Holds the description HTML, which initWebView rewrites step by step before loading it.
     */
    private String WebViewContent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_commodity_details);
        // initView must run before initListener, which sets listeners on the views it binds;
        // initData only starts the request, so rendering happens later when the response arrives.
        initView();
        initData();
        initListener();
    }

    private void initView() {
        title_back_img = (ImageView) findViewById(R.id.title_back_img);
        title_back_img.setVisibility(View.VISIBLE);
        title_center_text = (TextView) findViewById(R.id.title_center_text);
        title_center_text.setVisibility(View.VISIBLE);
        title_center_text.setText("商品详情");
        banner_guide_content = (BGABanner) findViewById(R.id.banner_guide_content);
        name_tv = (TextView) findViewById(R.id.name_tv);
        hot_point_tv = (TextView) findViewById(R.id.hot_point_tv);
        price_tv = (TextView) findViewById(R.id.price_tv);
        num_tv = (TextView) findViewById(R.id.num_tv);
        contentweb = (NoslideWebview) findViewById(R.id.contentweb);
        nead_price_tv = (TextView) findViewById(R.id.nead_price_tv);
        go_exchange_iv = (ImageView) findViewById(R.id.go_exchange_iv);
    }

    private void initData() {
        commodity_id = getIntent().getStringExtra("commodity_id");
        getCommodityInfo();
    }

    private void initListener() {
        title_back_img.setOnClickListener(this);
        go_exchange_iv.setOnClickListener(this);
    }

    public void getCommodityInfo() {
        // Only a code of 200 in the JSON body counts as success; other codes are turned into a
        // message by ConfigsForNetStatus and shown as a toast. Because initCommodityInfo runs
        // inside the try, a render error such as a non-numeric stock value also lands in the catch
        // toast. The finally block dismisses the progress dialog on every path through onSuccess.
        CommodityService.getCommodityInfo(context, commodity_id, new TextHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, String responseString) {
                try {
                    JSONObject jsonObject = new JSONObject(responseString);
                    int code = jsonObject.optInt("code");
                    if (code == 200) {
                        // optString reads the data field as JSON text, which Gson then parses as a
                        // single HotCommodityBean.
                        hotCommodityBean = new Gson().fromJson(jsonObject.optString("data"), new TypeToken<HotCommodityBean>() {
                        }.getType());
                        initCommodityInfo();
                    } else {
                        ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
                    }
                } catch (Exception e) {
                    ToastUtil.showShortToast(context, e.toString());
                } finally {
                    dismissProgressDialog();
                }
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
                dismissProgressDialog();
                ToastUtil.showShortToast(context, throwable.toString());
            }
        });
    }

    private void initCommodityInfo() {
        // Each banner page gets one image URL as its model and loads it through PicUtil.
        banner_guide_content.setAdapter(new BGABanner.Adapter<ImageView, String>() {
            @Override
            public void fillBannerItem(BGABanner banner, ImageView itemView, String model, int position) {
                PicUtil.displayImage(model, itemView);
            }
        });
        banner_guide_content.setData(hotCommodityBean.getImgs(), null);
        banner_guide_content.setDelegate(new BGABanner.Delegate<ImageView, String>() {
            @Override
            public void onBannerItemClick(BGABanner banner, ImageView itemView, String model, int position) {
                // Joins every image URL with a trailing comma, so a list of a.jpg and b.jpg
                // becomes "a.jpg,b.jpg,"; ViewPagerActivity receives that string together with the
                // index of the tapped page.
                StringBuffer stringBuffer = new StringBuffer();
                for (int i = 0; i < hotCommodityBean.getImgs().size(); i++) {
                    stringBuffer.append(hotCommodityBean.getImgs().get(i) + ",");
                }
                Intent intentToViewPager = new Intent(context, ViewPagerActivity.class);
                intentToViewPager.putExtra("position", position);
                intentToViewPager.putExtra("imgs", stringBuffer.toString());
                startActivity(intentToViewPager);
            }
        });
        name_tv.setText(hotCommodityBean.getTitle());
        hot_point_tv.setText("热点：" + hotCommodityBean.getHot_point() + "点");
        price_tv.setText("市场参考价：" + hotCommodityBean.getReference_price() + "元");
        // Stock arrives as a string, and parseInt throws on non-numeric text, which the
        // surrounding onSuccess catch turns into a toast. -1 is shown as unlimited supply, and 0
        // or any other value is shown as the number itself, e.g. "25" gives 库存：25.
        int number = Integer.parseInt(hotCommodityBean.getNumber());
        switch (number) {
            case -1:
                num_tv.setText("库存：无限供应");
                break;
            case 0:
                num_tv.setText("库存：0");
                break;
            default:
                num_tv.setText("库存：" + number);
                break;
        }
        // The unit price label reuses the hot point value, the same figure shown in hot_point_tv.
        nead_price_tv.setText("单价：" + hotCommodityBean.getHot_point() + "热点");
        initWebView();
    }

    private void initWebView() {
        WebViewContent = hotCommodityBean.getDescription();
        // SystemManager.updateWebViewContent rewrites the description first, so the entity
        // replacements below run on its output.
        WebViewContent = SystemManager.updateWebViewContent((Activity) context, WebViewContent, false, true);
        contentweb.getSettings().setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        contentweb.setBackgroundColor(getResources().getColor(R.color.white_tr_color));
        // replaceAll takes regexes, but none of these patterns has a metacharacter, so each
        // matches literally. Order matters. "&amp;" is dropped first, so "&amp;nbsp;" becomes
        // "nbsp;" and then a single space. A plain "&nbsp;" is removed completely before the
        // "nbsp;" rule runs.
        WebViewContent = WebViewContent.replaceAll("&amp;", "");
        WebViewContent = WebViewContent.replaceAll("&quot;", "\"");
        WebViewContent = WebViewContent.replaceAll("&lt;", "<");
        WebViewContent = WebViewContent.replaceAll("&gt;", ">");
        WebViewContent = WebViewContent.replaceAll("&nbsp;", "");
        WebViewContent = WebViewContent.replaceAll("nbsp;", " ");
        // With a null base URL and a text/html, utf-8 type, the web view renders the string itself
        // instead of fetching a page.
        contentweb.loadDataWithBaseURL(null, WebViewContent, "text/html", "utf-8", null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.title_back_img:
                finish();
                break;
            case R.id.go_exchange_iv:
                if (hotCommodityBean == null) {
                    break;
                }
                // Only the exact string "0" blocks the exchange, so -1 (unlimited supply) and
                // every other value go through.
                if (hotCommodityBean.getNumber().equals("0")) {
                    ToastUtil.showShortToast(context, "库存不足");
                } else {
                    // Only the id is forwarded; ExchangeDetailsActivity loads the commodity again
                    // from it.
                    Intent intentToExchangeDetails = new Intent(context, ExchangeDetailsActivity.class);
                    intentToExchangeDetails.putExtra("commodity_id", commodity_id);
                    startActivity(intentToExchangeDetails);
                }
                break;
            default:
                break;
        }
    }
}
