/*
 * Loads one system message by the "_id" Intent extra and renders its HTML content in a
 * NoslideWebview. onCreate sets up the title bar, then starts the request, and the response
 * callback fills newsBean and calls initWebView only when content is present. A progress dialog
 * covers the request and is dismissed on success, on server errors and on failure alike.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.NewsBean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoslideWebview;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * 系统消息详情
 */
public class SystemNewsForRichTextActivity extends BaseActivity implements View.OnClickListener{
	
	private ImageView title_back_img;
	private TextView title_center_text;
	/**
	 * Message id from the launching Intent, sent as the only lookup key for the request.
	 */
	private String _id;
	private NewsBean newsBean;
	private NoslideWebview contentweb;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_system_news_for_rich_text);
		
		initView();
		initData();
		initListener();
	}

	private void initView() {
		title_back_img = (ImageView) findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text = (TextView) findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("系统消息");
		
		contentweb = (NoslideWebview) findViewById(R.id.contentweb);
	}
	private void initData() {
		_id = getIntent().getStringExtra("_id");
		getMessage();
	}
	private void initListener() {
		title_back_img.setOnClickListener(this);
	}
	private void getMessage() {
		showProgressDialog("请稍后");
		UserService.getMessage(context, _id, new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBytes,
					Throwable throwable) {
				// Passes straight to the superclass implementation without extra handling.
				super.onFailure(statusCode, headers, responseBytes, throwable);
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					String responseString) {
				try{
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					
					if(code == 200){
						// The "data" field is parsed by Gson into a NewsBean; a missing field
						// yields an empty string, which Gson parses to null.
						newsBean = (NewsBean) new Gson().fromJson(jsonObject.optString("data"), new TypeToken<NewsBean>(){}.getType());
						// With no bean or no content nothing is loaded into the web view, but the
						// finally block still dismisses the dialog.
						if(newsBean!=null && newsBean.getContent()!=null)
						initWebView();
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

	private void initWebView() {
		String content = newsBean.getContent();
		// The SystemManager result replaces the content only when it is non-null; otherwise the
		// raw server HTML is used.
		String contentTemp = SystemManager.updateWebViewContent(
				(Activity) context, content, false, true);
		if (contentTemp != null) {
			content = contentTemp;
		}
		contentweb.getSettings()
				.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
		contentweb.setBackgroundColor(getResources().getColor(
				R.color.white_tr_color)); // 背景色
		// Escaped entities are turned back into markup before loading, so "&lt;p&gt;" becomes
		// "<p>".
		content = content.replaceAll("&amp;", "").replaceAll("&quot;", "\"")
				.replaceAll("&lt;", "<").replaceAll("&gt;", ">")
				.replaceAll("nbsp;", " ");
		// A null base URL and explicit utf-8 encoding are given because the HTML arrives as a
		// string, not from a URL.
		contentweb.loadDataWithBaseURL(null, content, "text/html", "utf-8", null);
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_back_img:
			finish();
			break;
		default:
			break;
		}
	}
}
