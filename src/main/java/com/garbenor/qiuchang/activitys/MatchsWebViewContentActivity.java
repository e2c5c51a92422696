/*
 * Shows a match-detail web page inside a ProgressWebView, with a title bar, back/forward/refresh
 * buttons and a share popup. Every link the page opens goes through the WebViewClient. Links
 * starting with "baoming" start a signup flow instead of loading: getMyTeams checks whether the
 * user captains a team, then either opens PayForChallengeActivity for a paid match, calls
 * enterCompetition for a free one, or offers to create a team through showDialogForCreateTeam and
 * createTeam. All other links load in place and update current_url, which the share popup reads.
 * The title comes from the "title" extra, or else from the page's own title through getResult.
 */
package com.garbenor.qiuchang.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.Display;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.OrderService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.entitys.TeamJoinedBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.ShareUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.ProgressWebView;
import com.garbenor.qiuchang.views.ShareSportsPopupWindow;

import cz.msebera.android.httpclient.Header;
import cz.msebera.android.httpclient.util.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;

/**
 * 功能：赛事详情网页信息
 */

public class MatchsWebViewContentActivity extends BaseActivity implements
		View.OnClickListener ,ProgressWebView.getTitle{

	private ImageView title_back_img;
	private TextView title_center_text;
	private ImageView title_right_im;

	private ProgressWebView contentweb;

	/**
	 * Title passed in the intent; when it is empty, the page title and the title-bar text take its
	 * place.
	 */
	private String mtitle;
	private String web_url;

	private ShareSportsPopupWindow shareSportsPopupWindow;

	private ImageView web_go_back_iv;
	private ImageView web_go_forward_iv;
	private ImageView web_refresh_iv;
	/**
	 * Last URL loaded through this activity; used as the link that gets shared and to pick the
	 * share wording.
	 */
	private String current_url;
	private AlertDialog alertDialog;

	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_matchs_web_view_content);
		initView();
		initData();
		initListener();
	};

	private void initView() {

		this.title_back_img = (ImageView) this.findViewById(R.id.title_back_img);
		this.title_back_img.setVisibility(View.VISIBLE);

		this.title_center_text = (TextView) this.findViewById(R.id.title_center_text);

		this.title_right_im = (ImageView) this.findViewById(R.id.title_right_im);
		this.title_right_im.setVisibility(View.VISIBLE);
		this.title_right_im.setImageResource(R.drawable.share_selector);

		this.web_go_back_iv = (ImageView) this.findViewById(R.id.web_go_back_iv);
		this.web_go_forward_iv = (ImageView) this.findViewById(R.id.web_go_forward_iv);
		this.web_refresh_iv = (ImageView) this.findViewById(R.id.web_refresh_iv);

		// Registering this activity as the title callback lets getResult receive the page title
		// once it is known.
		contentweb = (ProgressWebView) this.findViewById(R.id.contentweb);
		contentweb.setTitle(this);
	}

	private void initData() {
		this.mtitle = this.getIntent().getStringExtra("title");
		this.web_url = this.getIntent().getStringExtra("web_url");

		this.title_center_text.setText(mtitle);

		WebSettings webSettings = contentweb.getSettings();

		// 支持JavaScript
		webSettings.setJavaScriptEnabled(true);

		// 设置默认的文本编码名称
		webSettings.setDefaultTextEncodingName("utf-8");

		// 支持多窗口
		webSettings.setSupportMultipleWindows(true);

		// 支持DOM
		webSettings.setDomStorageEnabled(true);

		// 支持缓存
		webSettings.setAppCacheEnabled(true);

		// 重写默认的缓存策略
		webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);

		// Seeded with the starting URL so sharing works before the user follows any link.
		current_url = web_url;

		contentweb.loadUrl(web_url);
	}

	private void initListener() {
		this.title_back_img.setOnClickListener(this);
		this.title_right_im.setOnClickListener(this);
		this.web_go_back_iv.setOnClickListener(this);
		this.web_go_forward_iv.setOnClickListener(this);
		this.web_refresh_iv.setOnClickListener(this);

		contentweb.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Returning true for every URL means the WebView never navigates by itself: signup
				// links are handled natively and never loaded, and other links are loaded here so
				// current_url stays in step.
				if (url.startsWith("baoming")) {
					getMyTeams(url);
				} else {
					current_url = url;
					view.loadUrl(url);
				}

				return true;
			}

		});

	}

	/**
	 * 获取我的球队
	 * 
	 * @param url
	 */
	private void getMyTeams(final String url) {
		showProgressDialog("请稍后");
		// The progress dialog shown above is dismissed in both callbacks, including when parsing
		// throws.
		UserService.userJoinedTeam(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(), new TextHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);

					int code = jsonObject.optInt("code");

					if (code == 200) {
						ArrayList<TeamJoinedBean> myTeamBeens;
						Gson gson = new Gson();
						String json = jsonObject.optString("data");

						// Turns the "data" array into team beans; each bean's team uid is compared
						// with the logged-in user id below.
						myTeamBeens = gson.fromJson(json, new TypeToken<List<TeamJoinedBean>>() {
						}.getType());

						boolean hasTeam = false;
						for (int i = 0; i < myTeamBeens.size(); i++) {
							// hasTeam becomes true only if some joined team has the current user
							// as its uid; joining a team as a plain member does not count.
							if (myTeamBeens.get(i).getTeam().getUid().equals(LoginUserInfoUtil.getLoginUserInfoBean(MatchsWebViewContentActivity.this.context).getUser_id())) {// 判断用户是否为球队队长
								hasTeam = true;
								break;
							}
						}
						if (hasTeam) {
							// 获取赛事费用
							String[] split = url.substring(10, url.length()).split("&");
							if (Float.parseFloat(split[1]) > 0) {// 判断是否收费，0不收费，>0收费
								Bundle bundleToPayForChallenge = new Bundle();
								bundleToPayForChallenge.putString("race_id", split[0]);
								bundleToPayForChallenge.putString("race_price", split[1]);
								// fromType 4 tells PayForChallengeActivity that the payment is for
								// a match entry.
								bundleToPayForChallenge.putInt("fromType", 4);
								openActivity(PayForChallengeActivity.class, bundleToPayForChallenge);
							} else {// 免费赛事，直接报名
								// A free entry passes "0" for pay type, fee and the third amount,
								// and null for the previous order id.
								enterCompetition("0", "0", "0", split[0], null);
							}

						} else {
							showDialogForCreateTeam();
						}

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
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
			}
		});

	}

	
	/**
	 *   参加赛事
	 */ 
	private void enterCompetition(String pay_type,String fee,String san_money,String competition_id,String old_order_id) {
		
		OrderService.enterCompetition(context, pay_type, fee, san_money, competition_id, old_order_id, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject obj = new JSONObject(responseString);

					int code = obj.optInt("code");
					
					if (code == 200) {//加入赛事成功
						
						// Notifies subscribers under the "updateBookingfieldActivity" tag that an
						// entry succeeded.
						EventBus.getDefault().post("update","updateBookingfieldActivity");
						
						ToastUtil.showShortToast(context, "报名成功");
					} else {
						// When the code is not 200, the server's own "msg" is shown; getMyTeams
						// instead maps the code through ConfigsForNetStatus.
						ToastUtil.showShortToast(context, obj.optString("msg"));
					}

				} catch (Exception e) {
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
	
	/**
	 * 参加赛事时，如果用户没有创建球队，提示创建球队
	 */
	private void showDialogForCreateTeam() {
		alertDialog = new AlertDialog.Builder(context).create();
		alertDialog.show();
		Window window = alertDialog.getWindow();
		window.setContentView(R.layout.dialog_dissolve_team);
		window.setBackgroundDrawableResource(R.mipmap.select_clothes_bg_ic);

		TextView title_tv = (TextView) window.findViewById(R.id.title_tv);
		TextView ok_tv = (TextView) window.findViewById(R.id.ok_tv);
		TextView no_tv = (TextView) window.findViewById(R.id.no_tv);

		title_tv.setText("你还没有创建球队，是否立即创建?");
		// The view ids and labels are crossed: ok_tv shows "否" and only closes the dialog, while
		// no_tv shows "是" and starts team creation.
		ok_tv.setText("    否");
		no_tv.setText("是    ");

		ok_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				if (alertDialog != null) {
					alertDialog.dismiss();
				}

			}
		});

		no_tv.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View clickedView) {

				createTeam();
				if (alertDialog != null) {
					alertDialog.dismiss();
				}

			}
		});

		WindowManager windowManager = getWindowManager();
		Display display = windowManager.getDefaultDisplay();
		android.view.WindowManager.LayoutParams lp = window.getAttributes();
		// Sizes the dialog from the screen, not from the layout: on a 1920×1080 screen it becomes
		// 499 px high (1920 × 0.26 = 499.2, truncated) and 864 px wide.
		lp.height = (int) (display.getHeight() * 0.26); // 高度设置为屏幕的0.26
		lp.width = (int) (display.getWidth() * 0.8); // 宽度设置为屏幕的0.8
		window.setAttributes(lp);

	}

	/**
	 * 创建球队
	 */

	private void createTeam() {
		// 判断个人资料是否完录入
		LoginUserInfoBean loginUserInfoBean = LoginUserInfoUtil.getLoginUserInfoBean(context);
		String height = loginUserInfoBean.getHeight();
		String age = loginUserInfoBean.getAge();
		String weight = loginUserInfoBean.getWeight();
		// A null or empty height, age or weight counts as an incomplete profile, so the user is
		// sent to PersonCenterActivity instead of creating a team.
		if (height == null || age == null || weight == null || height.length() == 0 || age.length() == 0 || weight.length() == 0) {

			Intent intentToPersonCenter = new Intent(context, PersonCenterActivity.class);
			context.startActivity(intentToPersonCenter);

			ToastUtil.showShortToast(context, "请先完善个人资料");

		} else {

			Intent intentToCreateTeam = new Intent(context, CreateTeamActivity.class);
			startActivity(intentToCreateTeam);

		}

	}

	

	/**
	 * The back/forward buttons do nothing at the ends of the history, and refresh reloads whatever
	 * page is showing.
	 */
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.web_go_back_iv:// 后退
			if (contentweb.canGoBack()) {
				contentweb.goBack();
			}
			break;
		case R.id.web_go_forward_iv:// 前进
			if (contentweb.canGoForward()) {
				contentweb.goForward();
			}
			break;
		case R.id.web_refresh_iv:// 刷新
			contentweb.reload();
			break;

		case R.id.title_back_img:
			this.finish();
			break;

		case R.id.title_right_im:// 分享
			openSharePopupWindow();
			break;

		default:
			break;
		}

	}

	
	private void openSharePopupWindow() {
		// Builds a new popup on every share tap; its click handler works out the share content
		// when an icon is pressed, not when the popup opens.
		this.shareSportsPopupWindow = new ShareSportsPopupWindow((Activity) context, new View.OnClickListener() {

			public void onClick(View v) {
				

				String share_siteUrl = current_url;
				
				String share_imageUrl = "http://match-site.example/public/images/info/logo.png";
				
				// Falls back to the title-bar text, which getResult may have filled from the page
				// title.
				String share_name = TextUtils.isEmpty(mtitle) ? title_center_text.getText().toString() : mtitle;
				
				String share_title;
				
				String share_text;
				
				// Signup pages get "registration open" wording; every other page gets "match
				// report" wording.
				if(current_url.startsWith("http://match-site.example/competition/enterCompetition")){
					
					share_title = "【"+ share_name + "】赛事报名中！";
					
					share_text = "三联球战，我们自己的赛事平台";
					
				}else{
					
					share_title = "【"+ share_name +"】赛事赛况";
					
					share_text = "更多赛事咨询，三联球战为你带来！";
				}
				
				switch (v.getId()) {
				case R.id.share_weixin_pengyouquan_iv:
					ShareUtil.toWechatFavorite(context, share_title , share_text ,
							share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
					break;
				case R.id.share_weixin_haoyou_iv:
					ShareUtil.toWeChat(context, share_title ,share_text ,
							share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
					break;
				case R.id.share_sina_weibo_iv:
					ShareUtil.toSinaWeibo(context, share_title  , share_text ,
							share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
					break;
				case R.id.share_qq_haoyou_iv:
					ShareUtil.toQQhaoyou(context, share_title , share_text ,
							share_siteUrl, share_imageUrl, ShareUtil.TAG_APPICO);
					break;

				default:
					break;
				}
				// Closes the popup after any click, even one on an unknown view.
				shareSportsPopupWindow.dismiss();
			}
		});
		shareSportsPopupWindow.showAtLocation(((Activity) context).getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
	}

	/**
	 * The hardware back key steps back through the web history first, and closes the activity only
	 * when there is no earlier page.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// 是否触发按键为back键
		if (keyCode == KeyEvent.KEYCODE_BACK && contentweb.canGoBack()) {
			contentweb.goBack(); // 返回上一页面
			return true;
		} else {
			// 如果不是按back键正常退出
			return super.onKeyDown(keyCode, event);
		}
	}

	/**
	 * Runs when an event is posted with the "reloadMatchsWebViewContentActivity" tag and reloads
	 * the current page; the message itself is ignored.
	 */
	@Subscriber(tag = "reloadMatchsWebViewContentActivity")
	private void reloadMatchsWebViewContentActivity(String msg) {
		contentweb.reload();
	}

	@Override
	public void getResult(String title) {
		// A title passed in the intent wins; the page title is used only when none was given.
		if(TextUtils.isEmpty(mtitle)){
        	title_center_text.setText(title);
        } 
	}
}
