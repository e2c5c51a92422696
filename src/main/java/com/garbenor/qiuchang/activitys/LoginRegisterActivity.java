/*
 * Serves as the entry screen that either signs a saved user back in without input or offers
 * password login, registration and third-party login. On start it reads the stored login bean: a
 * saved platform id starts third-party login, a saved password starts phone login, and with no
 * saved user id it asks for location permission instead. Both login paths post to the server, then
 * hand off to getMyInfo, which fetches the profile and opens either the address screen or the main
 * screen. Platform authorization results are sent as Messages to a main-looper Handler, and
 * handleMessage turns them into the server login call.
 */
package com.garbenor.qiuchang.activitys;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.LoginService;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.commons.StaticValues;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.LoginUserInfoBean;
import com.garbenor.qiuchang.tools.SystemManager;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;

import cz.msebera.android.httpclient.Header;

import java.util.HashMap;

import org.json.JSONObject;

public class LoginRegisterActivity extends BaseActivity implements View.OnClickListener,Handler.Callback{
	/** 取消 */
	private static final int MSG_AUTH_CANCEL = 1;
	/** 错误 */
	private static final int MSG_AUTH_ERROR= 2;
	/** 完成 */
	private static final int MSG_AUTH_COMPLETE = 3;
	private ImageView login_iv,register_iv;
	/** qq登录 */
	private RelativeLayout qq_login_rel;
	/** 微信登录 */
	private RelativeLayout wechat_login_rel;
	/** 微博登录 */
	private RelativeLayout weibo_login_rel;
	
	/**
	 * Holds the most recently created instance so getMyInfo can finish it. onDestroy clears it
	 * only while it still points at the instance being destroyed, so an older instance cannot null
	 * out a newer one.
	 */
	public static Activity mActivity;
	
	/**
	 * Bound to the main looper with this activity as callback, so Messages posted from the
	 * platform listener are handled by handleMessage on the UI thread.
	 */
	private Handler handler = new Handler(Looper.getMainLooper(), this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_login_register);
		mActivity = this;
		initView();
		initData();
		initListener();

		// A non-empty user_id marks an earlier login. The checks run in a fixed order: QQ id, then
		// Weibo id, then WeChat id, then password. For example, a bean with both weibo_id and
		// password set takes the Weibo branch, and phone login is not tried. The type codes passed
		// (0 QQ, 1 WeChat, 2 Weibo) match those used in onClick.
		String user_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
		if (user_id!=null&&user_id.length()!=0) {
			String password = LoginUserInfoUtil.getLoginUserInfoBean(context).getPassword();
			String qq_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getQq_id();
			String weixin_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getWeixin_id();
			String weibo_id = LoginUserInfoUtil.getLoginUserInfoBean(context).getWeibo_id();
			if (qq_id!=null&&qq_id.length()!=0) {
				otherLogin(ShareSDK.getPlatform(context, QQ.NAME),0);
			} else if (weibo_id!=null&&weibo_id.length()!=0) {
				otherLogin(ShareSDK.getPlatform(context, SinaWeibo.NAME),2);
			} else if (weixin_id!=null&&weixin_id.length()!=0) {
				otherLogin(ShareSDK.getPlatform(context, Wechat.NAME),1);
			} else if (password!=null&&password.length()!=0) {
				login();
			}
		} else {
			// Only a user with no saved login on API level above 16 is asked. Request code 5 is
			// the one checked in onRequestPermissionsResult.
			if (Build.VERSION.SDK_INT>16&&ActivityCompat.checkSelfPermission(LoginRegisterActivity.this,
					Manifest.permission.ACCESS_FINE_LOCATION)!= PackageManager.PERMISSION_GRANTED) {
				ActivityCompat.requestPermissions(LoginRegisterActivity.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, 5);
			}
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		if (requestCode==5) {
			// An empty result array shows nothing, and only an explicit denial shows the toast.
			if (grantResults.length>0&&grantResults[0]!=PackageManager.PERMISSION_GRANTED) {
				ToastUtil.showShortToast(context,"权限被禁止，定位失败");
			}
		}
	}

	@Override
	protected void onDestroy() {
		if (mActivity == this) {
			mActivity = null;
		}
		super.onDestroy();
	}

	private void initView() {
		login_iv = (ImageView)findViewById(R.id.login_iv);
		register_iv = (ImageView)findViewById(R.id.register_iv);
		qq_login_rel = (RelativeLayout)findViewById(R.id.qq_login_rel);
		wechat_login_rel = (RelativeLayout)findViewById(R.id.wechat_login_rel);
		weibo_login_rel = (RelativeLayout)findViewById(R.id.weibo_login_rel);
	}

	private void initData() {
	}

	private void initListener() {
		login_iv.setOnClickListener(this);
		register_iv.setOnClickListener(this);
		qq_login_rel.setOnClickListener(this);
		wechat_login_rel.setOnClickListener(this);
		weibo_login_rel.setOnClickListener(this);
	}

	/**
	 * Sends the phone from the stored bean and the password from SharedPreferences, hashed with
	 * MD5, along with version name, "android" and device id. On code 200 the progress dialog stays
	 * open, because getMyInfo closes it when its own request ends.
	 */
	private void login(){
		showProgressDialog("请稍候");
		String deviceId = SystemManager.getDeviceId(context);
		LoginService.login(context,LoginUserInfoUtil.getLoginUserInfoBean(context).getPhone(),SystemManager.getMD5(SharedPreferencesUtil.getPWD(context)),
				SystemManager.getVersionName(context) + "", "android", deviceId + "", new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							try {
								JSONObject json = new JSONObject(responseString);
								int status = json.optInt("code");
								if (status==200) {
									Gson gson = new Gson();
									String data = json.optString("data");
									LoginUserInfoBean bean = gson.fromJson(data, new TypeToken<LoginUserInfoBean>() {}.getType());
									// Any is_first_login value other than 1 leaves the global flag
									// false.
									StaticValues.is_first_login = bean.getIs_first_login() == 1 ? true : false;
									LoginUserInfoUtil.setLoginUserInfoBean(context, bean);
									getMyInfo();
								} else {
									ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
									dismissProgressDialog();
								}
							} catch (Exception e) {
								ToastUtil.showShortToast(context, e.toString());
								dismissProgressDialog();
							}
						} catch (Throwable throwable) {
							throw throwable;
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
	 * Loads the profile after a successful login. An empty or missing nickname sends the user to
	 * SelectAddressActivity with the bundle values below. Otherwise it registers the device id as
	 * the JPush alias, stores the fresh bean and opens MainActivity.
	 */
	private void getMyInfo(){
		UserService.getMyInfo(context, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject json = new JSONObject(responseString);
					int status = json.optInt("code");
					if (status==200) {
						Gson gson = new Gson();
						String data = json.optString("data");
						LoginUserInfoBean bean = gson.fromJson(data, new TypeToken<LoginUserInfoBean>() {}.getType());
						String user_name = bean.getNickname();
						if (user_name==null||user_name.length()==0) {
							Bundle bundle = new Bundle();
							bundle.putString("phoneNum","1");
							bundle.putString("codeNum","1");
							bundle.putString("lockNum","1");
							bundle.putString("verify_id","1");
							bundle.putString("type","2");
							openActivity(SelectAddressActivity.class,bundle);
						} else {
							JPushInterface.setAliasAndTags(getApplicationContext(), SystemManager.getDeviceId(context), null, null);
							LoginUserInfoUtil.setLoginUserInfoBean(context,bean);
							openActivity(MainActivity.class);
						}
						// mActivity may refer to a later instance of this screen than the one
						// running this callback, so both are finished to clear the login screens
						// from the back stack.
						finish();
						if (mActivity!=null) {
							mActivity.finish();
						}
					} else {
						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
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

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.login_iv:
			openActivity(LoginActivity.class);
			break;
		case R.id.qq_login_rel:
			otherLogin(ShareSDK.getPlatform(context, QQ.NAME),0);
			break;
		case R.id.wechat_login_rel:
			otherLogin(ShareSDK.getPlatform(context, Wechat.NAME),1);
			break;
		case R.id.weibo_login_rel:
			otherLogin(ShareSDK.getPlatform(context, SinaWeibo.NAME),2);
			break;
		case R.id.register_iv:
			openActivity(RegisterActivity.class);
			break;
		default:
			break;
		}
	}

	/**
	 * If the platform still holds a valid authorization with a user id, the server login starts at
	 * once without showing any platform UI. Otherwise a listener is set and user info is
	 * requested.
	 */
	private void otherLogin(final Platform plat,final int type){
		if(plat.isAuthValid()){
			String openId = plat.getDb().getUserId();
			if(openId!=null){
				otherLogin(type+"", plat.getDb().getUserId());
				return ;
			}
		}
		plat.setPlatformActionListener(new PlatformActionListener() {
			public void onError(Platform platform, int action, Throwable t) {
				// Only the user-info action is forwarded, and the stack trace is printed for every
				// action.
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_ERROR;
					msg.arg2 = action;
					msg.obj = t;
					handler.sendMessage(msg);
				}
				t.printStackTrace();
			}

			public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_COMPLETE;
					msg.arg2 = action;
					// The type string is packed at index 0 and the platform at index 1.
					// handleMessage reads them back in that order.
					msg.obj = new Object[] {type+"", platform};
					handler.sendMessage(msg);
				}
			}

			public void onCancel(Platform platform, int action) {
				if (action == Platform.ACTION_USER_INFOR) {
					Message msg = new Message();
					msg.what = MSG_AUTH_CANCEL;
					msg.arg2 = action;
					msg.obj = plat;
					handler.sendMessage(msg);
				}
			}
		});
		plat.SSOSetting(false);
		// Starts the user-info request whose result reaches the listener set above. The server
		// login happens only after MSG_AUTH_COMPLETE is handled.
		plat.showUser(null);
	}

	/**
	 * Returning false lets the Handler also run its own handleMessage after this one.
	 */
	@Override
	public boolean handleMessage(Message msg) {
		switch (msg.what) {
		case MSG_AUTH_CANCEL: {
			ToastUtil.showShortToast(context, "取消");
		}
		break;
		case MSG_AUTH_ERROR: {
			Throwable t = (Throwable) msg.obj;
			String text = "caught error: " + t.getMessage();
			Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
			ToastUtil.showShortToast(context, text);
			t.printStackTrace();
		}
		break;
		case MSG_AUTH_COMPLETE: {
			Object[] datas = (Object[]) msg.obj;
			Platform plat = (Platform) datas[1];
			// The open id is read from the platform's stored data, which is filled once
			// authorization has finished.
			otherLogin((String)datas[0], plat.getDb().getUserId());
		}
		break;
		default:
			break;
		}
		return false;
	}
	
	/**
	 * Logs in with a platform type code and open id. When the server reports user_exist "1", the
	 * bean is stored and getMyInfo continues the flow. Otherwise BindPhoneActivity receives the
	 * type and open_id so a phone number can be linked. In that branch the dialog is closed here,
	 * because no further request follows.
	 */
	private void otherLogin(final String type,final String open_id){
		showProgressDialog("请稍候");
		LoginService.otherLogin(context,type,open_id,
				SystemManager.getVersionName(context) + "", "android", SystemManager.getDeviceId(context) + "", new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {
						try {
							try {
								JSONObject json = new JSONObject(responseString);
								int status = json.optInt("code");
								if (status==200) {
									Gson gson = new Gson();
									String data = json.optString("data");
									LoginUserInfoBean bean = gson.fromJson(data, new TypeToken<LoginUserInfoBean>() {}.getType());
									StaticValues.is_first_login = bean.getIs_first_login() == 1 ? true : false;
									// Only the exact string "1" counts as an existing account, and
									// any other value goes to phone binding.
									if (bean.getUser_exist().equals("1")) {
										LoginUserInfoUtil.setLoginUserInfoBean(context, bean);
										getMyInfo();
									} else {
										Bundle bundle = new Bundle();
										bundle.putString("type",type);
										bundle.putString("open_id",open_id);
										openActivity(BindPhoneActivity.class, bundle);
										dismissProgressDialog();
									}
								} else {
									ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(status));
									dismissProgressDialog();
								}
							} catch (Exception e) {
								ToastUtil.showShortToast(context, e.toString());
								dismissProgressDialog();
							}
						} catch (Throwable throwable) {
							throw throwable;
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
