/*
 * Binds a list of team notices to rows showing the author's avatar, nickname, a captain-or-member
 * badge, the date, the text and an inline list of comments, and lets the user add a comment
 * through a dialog. Tapping a row's message icon opens the dialog for that row's notice.
 * Confirming posts the text through BallTeamService, and on a success code the comment is appended
 * to the notice's own comment list and the adapter is refreshed, so the new comment appears
 * without reloading the notices. The constructor keeps the caller's list by reference, so changes
 * made here are seen by whoever passed it in.
 */
package com.garbenor.qiuchang.adpters;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputFilter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.business.BallTeamService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.TeamNoticeBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.PicUtil;
import com.garbenor.qiuchang.utils.TimeUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.InnerListView;
import com.garbenor.qiuchang.views.RoundImageView;

import cz.msebera.android.httpclient.Header;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class TeamNoticeAdapter extends BaseAdapter{
private Context context;
private ArrayList<TeamNoticeBean> teamNoticeBeens;
private String captain_id;


	public TeamNoticeAdapter(Context context,
			ArrayList<TeamNoticeBean> teamNoticeBeens, String captain_id) {
		this.context=context;
		this.teamNoticeBeens=teamNoticeBeens;
		// Resolved once here; getView calls equals on this value for every row, so it must be
		// non-null by the time rows bind.
		this.captain_id=captain_id != null ? captain_id : LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
	}

	@Override
	public int getCount() {
		return teamNoticeBeens.size();
	}

	@Override
	public Object getItem(int position) {
		return teamNoticeBeens.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled row keeps its ViewHodler in the view tag, so findViewById runs only when a
		// row is first inflated.
		ViewHodler viewHodler;
		if (convertView==null) {
			convertView=LayoutInflater.from(context).inflate(R.layout.item_team_notice, null);
			viewHodler=new ViewHodler(convertView);
			convertView.setTag(viewHodler);
		}else {
			viewHodler=(ViewHodler)convertView.getTag();
		}
		TeamNoticeBean teamNoticeBean=teamNoticeBeens.get(position);
		PicUtil.displayImage(teamNoticeBean.getAvatar(), viewHodler.team_notice_avatar_riv);
		viewHodler.team_notice_nickname_tv.setText(teamNoticeBean.getNickname());
		String user_id=teamNoticeBean.getUser_id();
		// The notice author is compared with the team's captain (the logged-in user when the
		// opener passes no "captain_id"). A match gets the "队长" badge; any other author gets "队员".
		if (captain_id.equals(user_id)) {
			viewHodler.team_notice_identity_tv.setBackgroundResource(R.drawable.player_captain_bg);
			viewHodler.team_notice_identity_tv.setText("队长");
		}else{
			viewHodler.team_notice_identity_tv.setBackgroundResource(R.drawable.player_member_bg);
			viewHodler.team_notice_identity_tv.setText("队员");
		}
		viewHodler.team_notice_date_tv.setText(TimeUtil.timeToStr(teamNoticeBean.getCreate_time(), "yy-MM-dd"));
		viewHodler.team_notice_content_tv.setText(teamNoticeBean.getContent());
		// The position is stored on the icon at every bind, so a click on a recycled view reads
		// the notice the row currently shows, not the one it was first built for.
		viewHodler.team_notice_message_iv.setTag(position);
		viewHodler.team_notice_message_iv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				int position=(Integer) v.getTag();
				showAddNoticeCommentDialog(teamNoticeBeens.get(position));
			}
		});
		// The notice's comment list must be non-null, since size() is called on it; an empty list
		// hides the inner list entirely.
		final List<TeamNoticeBean.Comment> comment=teamNoticeBean.getComment();
		if (comment.size()>0) {
			viewHodler.noticecomments_ilv.setVisibility(View.VISIBLE);
		}else{
			viewHodler.noticecomments_ilv.setVisibility(View.GONE);
		}
		// A fresh inner adapter is built on each bind over this notice's comment list, so the
		// inner list reflects the list's current contents, including comments appended after a
		// successful post.
		viewHodler.noticecomments_ilv.setAdapter(new BaseAdapter() {
			
			@Override
			public long getItemId(int position) {
				return position;
			}
			
			@Override
			public Object getItem(int position) {
				return comment.get(position);
			}
			
			@Override
			public int getCount() {
				return comment.size();
			}
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each comment row is a new plain TextView with no recycling, showing nickname and
				// content joined by a full-width colon, in white 13sp text.
				TextView textView=new TextView(context);
				textView.setTextColor(context.getResources().getColor(R.color.white_color));
				textView.setTextSize(13);
				TeamNoticeBean.Comment comment1=comment.get(position);
				textView.setText(comment1.getNickname()+"："+comment1.getContent());
				return textView;
			}
		});
		return convertView;
	}
	        /**
	         * Holds the dialog most recently opened; each call to showAddNoticeCommentDialog
	         * replaces it, and both button handlers dismiss through this field.
	         */
	        AlertDialog sendHelpDialog;
			private void showAddNoticeCommentDialog(final TeamNoticeBean teamNoticeBean)
			{
				final EditText sendHelp_dialog_et = new EditText(context);
				sendHelp_dialog_et.requestFocus();
				// Input is capped at 200 characters; empty text is not rejected and is sent as is.
				sendHelp_dialog_et.setFilters(new InputFilter[]{new InputFilter.LengthFilter(200)});
				final InputMethodManager inputManager = (InputMethodManager) sendHelp_dialog_et.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);  
		        inputManager.showSoftInput(sendHelp_dialog_et, InputMethodManager.SHOW_FORCED);
	            sendHelpDialog = new AlertDialog.Builder(context)
	            .setTitle("请输入留言内容：").setView(sendHelp_dialog_et)
	            .setNegativeButton("取消", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	// The keyboard is hidden before dismissing so it does not stay up over the
	                	// list once the dialog is gone.
	                	inputManager.hideSoftInputFromWindow(sendHelp_dialog_et.getWindowToken(), 0);
	                    sendHelpDialog.dismiss();
	                }
	            })
	            .setPositiveButton("确定", new DialogInterface.OnClickListener() {
	                public void onClick(DialogInterface dialog, int which) {
	                	String conents = sendHelp_dialog_et.getText().toString();
	                	// The text is sent first, but the request is asynchronous, so the dialog
	                	// closes without waiting for the server's answer.
	                	getInvitablePlayers(teamNoticeBean,conents);
	                	inputManager.hideSoftInputFromWindow(sendHelp_dialog_et.getWindowToken(), 0);
	                    sendHelpDialog.dismiss();
	                }
	            })
	            .create();
	            // Outside taps do not close the dialog, so a stray touch cannot drop what the user
	            // typed.
	            sendHelpDialog.setCanceledOnTouchOutside(false);
	            sendHelpDialog.show();
	            // Show the keyboard again once the dialog is on screen
	            final Timer timer=new Timer();  
	            // The task runs once after 125 ms and then cancels its own Timer, so the timer's
	            // thread does not outlive that single run.
	            timer.schedule(new TimerTask(){  
	                public void run() {  
	                	inputManager.showSoftInput(sendHelp_dialog_et, InputMethodManager.SHOW_FORCED);
	                	timer.cancel();
	                }  
	            },125);
			}
	        /**
	         * Posts conents as a comment on the notice with this id; success is decided by the
	         * JSON "code" field in the response body, not by the HTTP status.
	         */
	        private void getInvitablePlayers(final TeamNoticeBean teamNoticeBean,final String conents) {
	    		BallTeamService.addNoticeComment(context, teamNoticeBean.getId(), conents, new TextHttpResponseHandler() {

	    			@Override
	    			public void onSuccess(int statusCode, Header[] headers,
	    					String responseString) {
	    				try {
	    					JSONObject jsonObject=new JSONObject(responseString);
	    					// optInt yields 0 when "code" is absent, which takes the error branch
	    					// and is looked up like any other status code.
	    					int code=jsonObject.optInt("code");
	    					if (code==200) {
	    						ToastUtil.showShortToast(context, "已留言");
	    						// Comment is a non-static inner class of TeamNoticeBean, so a
	    						// throwaway bean exists only to serve as its enclosing instance;
	    						// the comment itself is added to the original notice's list.
	    						TeamNoticeBean noticeBean=new TeamNoticeBean();
	    						TeamNoticeBean.Comment comment1=noticeBean.new Comment();
	    						comment1.setNickname(LoginUserInfoUtil.getLoginUserInfoBean(context).getNickname());
	    						comment1.setContent(conents);
	    						teamNoticeBean.getComment().add(comment1);
	    						// Rebinding rebuilds each row's inner comment adapter, which is
	    						// how the appended comment becomes visible.
	    						notifyDataSetChanged();
	    					}else{
	    						ToastUtil.showShortToast(context, ConfigsForNetStatus.getStatusInfoByStatusCode(code));
	    					}
	    				} catch (Exception e) {
	    					// Any parsing error, such as a body that is not JSON, is shown to the
	    					// user as the exception's text.
	    					ToastUtil.showShortToast(context, e.toString());
	    				}
	    			}

	    			@Override
	    			public void onFailure(int statusCode, Header[] headers,
	    					String responseString, Throwable throwable) {
	    				ToastUtil.showShortToast(context, throwable.toString());
	    			}
	    		});
	    	}
	/**
	 * Caches the child views of one item_team_notice row so getView can rebind without searching
	 * the view hierarchy again.
	 */
	class ViewHodler{
		private RoundImageView team_notice_avatar_riv;
		private TextView team_notice_nickname_tv;
		private TextView team_notice_identity_tv;
		private TextView team_notice_date_tv;
		private TextView team_notice_content_tv;
		private ImageView team_notice_message_iv;
		private InnerListView noticecomments_ilv;
		ViewHodler(View convertView) {
			team_notice_avatar_riv=(RoundImageView) convertView.findViewById(R.id.team_notice_avatar_riv);
			team_notice_nickname_tv=(TextView) convertView.findViewById(R.id.team_notice_nickname_tv);
			team_notice_identity_tv=(TextView) convertView.findViewById(R.id.team_notice_identity_tv);
			team_notice_date_tv=(TextView) convertView.findViewById(R.id.team_notice_date_tv);
			team_notice_content_tv=(TextView) convertView.findViewById(R.id.team_notice_content_tv);
			team_notice_message_iv=(ImageView) convertView.findViewById(R.id.team_notice_message_iv);
			noticecomments_ilv=(InnerListView) convertView.findViewById(R.id.noticecomments_ilv);
		}
		
	}
}
