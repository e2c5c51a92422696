/*
 * Shows the signed-in user's five followed lists (venues, teams, players, ranking games and
 * matches) as pages of a pager whose paging is switched off, so the five icons in the header
 * change pages through onClick and onPageSelected keeps their selected state in step. Each list
 * pages through the server with its own offset, appends on load-more and replaces its data and
 * adapter on refresh, and each request ends by calling onLoad with the tab index 0 to 4 to stop
 * that list's indicators. Swiping a row opens one menu item that calls cancelAttention with the
 * same index as a string, and its success handler removes the row locally. Tapping a row opens the
 * matching detail screen with the row's id.
 */
package com.garbenor.qiuchang.activitys;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.loopj.android.http.TextHttpResponseHandler;
import com.garbenor.qiuchang.R;
import com.garbenor.qiuchang.adpters.BallRaceAdapter;
import com.garbenor.qiuchang.adpters.FollowFieldAdapter;
import com.garbenor.qiuchang.adpters.FollowPagerAdapter;
import com.garbenor.qiuchang.adpters.PlayerAttentionAdapter;
import com.garbenor.qiuchang.adpters.QualifyingAttentionAdapter;
import com.garbenor.qiuchang.adpters.TeamAttentionAdapter;
import com.garbenor.qiuchang.business.UserService;
import com.garbenor.qiuchang.constants.ConfigsForNetStatus;
import com.garbenor.qiuchang.entitys.BallRaceBean;
import com.garbenor.qiuchang.entitys.FollowFieldBean;
import com.garbenor.qiuchang.entitys.PlayerAttentionBean;
import com.garbenor.qiuchang.entitys.QualifyingAttentionBean;
import com.garbenor.qiuchang.entitys.TeamAttentionBean;
import com.garbenor.qiuchang.utils.LoginUserInfoUtil;
import com.garbenor.qiuchang.utils.SharedPreferencesUtil;
import com.garbenor.qiuchang.utils.ToastUtil;
import com.garbenor.qiuchang.views.NoSlideViewPager;
import com.garbenor.qiuchang.views.swipemenulistview.IXListViewListener;
import com.garbenor.qiuchang.views.swipemenulistview.OnMenuItemClickListener;
import com.garbenor.qiuchang.views.swipemenulistview.PullToRefreshSwipeMenuListView;
import com.garbenor.qiuchang.views.swipemenulistview.RefreshTime;
import com.garbenor.qiuchang.views.swipemenulistview.SwipeMenu;
import com.garbenor.qiuchang.views.swipemenulistview.SwipeMenuCreator;
import com.garbenor.qiuchang.views.swipemenulistview.SwipeMenuItem;

import cz.msebera.android.httpclient.Header;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Tab index is the shared key here: 0 venue, 1 team, 2 player, 3 ranking game, 4 match, used by
 * the pager pages, onPageSelected, onLoad, onClick and the cancel type strings alike.
 */
public class MyFollowActivity extends BaseActivity implements View.OnClickListener{
	private ImageView title_back_img;
	private TextView title_center_text;
	private ImageView my_follow_field_iv; // 球场
	private ImageView my_follow_team_iv; // 球队
	private ImageView my_follow_ballfriend_iv; // 球友
	private ImageView my_follow_rankinggame_iv; // 排位赛
	private ImageView my_follow_match_iv; // 比赛
	private NoSlideViewPager my_follow_viewpager;
	/**
	 * Pages are added in initData in tab order, so the list index of each view is the pager
	 * position that onClick and onPageSelected use.
	 */
	private ArrayList<View> viewList; 
	private View viewpager_for_follow_field;
	private View viewpager_for_follow_team;
	private View viewpager_for_follow_ballfriend;
	private View viewpager_for_follow_rankinggame;
	private View viewpager_for_follow_match;
	
	private PullToRefreshSwipeMenuListView follow_field_listView;
	private PullToRefreshSwipeMenuListView follow_team_listView;
	private PullToRefreshSwipeMenuListView follow_ballfriend_listView;
	private PullToRefreshSwipeMenuListView follow_rankinggame_listView;
	private PullToRefreshSwipeMenuListView follow_match_listView;
	
	private FollowFieldAdapter followFieldAdapter;
	private TeamAttentionAdapter followTeamAdapter;
	private PlayerAttentionAdapter followBallfriendAdapter;
	private QualifyingAttentionAdapter followRankinggameAdapter;
	private BallRaceAdapter followMatchAdapter;
	
	/**
	 * Each list backs the adapter of the same tab; a refresh swaps in a new list object and a new
	 * adapter, while load-more and cancel change the current list in place and notify the adapter.
	 */
	private ArrayList<FollowFieldBean> followFieldBeens=new ArrayList<FollowFieldBean>();
	private ArrayList<TeamAttentionBean> followTeamBeens=new ArrayList<TeamAttentionBean>();
	private ArrayList<PlayerAttentionBean> followBallfriendBeens=new ArrayList<PlayerAttentionBean>();
	private ArrayList<QualifyingAttentionBean> followRankinggameBeens=new ArrayList<QualifyingAttentionBean>();
	private ArrayList<BallRaceBean> followMatchBeens=new ArrayList<BallRaceBean>();
	
	/**
	 * Offsets are the starting index sent to the server as a string; the refresh and load-more
	 * listeners set them before each request, because the request methods read these fields rather
	 * than their offSet argument.
	 */
	private int offSetForField=0;
	/**
	 * Number of venue entries the server has handed out, counted before entries without a venue
	 * are dropped, so it can exceed followFieldBeens.size() and is the right start for the next
	 * page.
	 */
	private int serverCountForField=0;
	/**
	 * Page size sent with every request; all five tabs ask for 10 entries at a time.
	 */
	private int currentMaxItemsForField=10;
	private int offSetForTeam=0;
	private int currentMaxItemsForTeam=10;
	private int offSetForPlayer=0;
	private int currentMaxItemsForPlayer=10;
	private int offSetForRankgame=0;
	/**
	 * Same role as serverCountForField for ranking games, where entries without a cameraman id are
	 * dropped from the shown list.
	 */
	private int serverCountForRankgame=0;
	private int currentMaxItemsForRankgame=10;
	private int offSetForBallRace=0;
	private int currentMaxItemsForBallRace=10;
	private Handler mHandler=new Handler();
	
	

	/**
	 * Order matters: initView finds and inflates the views that initData fills and sends requests
	 * for, and initListener wires those same views; the replies arrive later through the HTTP
	 * callbacks.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_my_follow);
		initView();
		initData();
		initListener();
	}

	/**
	 * Inflates the five page layouts by hand and pulls a PullToRefreshSwipeMenuListView out of
	 * each, so the lists exist before initData adds the pages to the pager.
	 */
	private void initView() {
		title_back_img=(ImageView)findViewById(R.id.title_back_img);
		title_back_img.setVisibility(View.VISIBLE);
		title_center_text=(TextView)findViewById(R.id.title_center_text);
		title_center_text.setVisibility(View.VISIBLE);
		title_center_text.setText("我的关注");
		my_follow_field_iv=(ImageView)findViewById(R.id.my_follow_field_iv);
		my_follow_team_iv=(ImageView)findViewById(R.id.my_follow_team_iv);
		my_follow_ballfriend_iv=(ImageView)findViewById(R.id.my_follow_ballfriend_iv);
		my_follow_rankinggame_iv=(ImageView)findViewById(R.id.my_follow_rankinggame_iv);
		my_follow_match_iv=(ImageView)findViewById(R.id.my_follow_match_iv);
		// Page 0 is the pager's first page, so only the venue icon starts selected; onPageSelected
		// takes over after that.
		my_follow_field_iv.setSelected(true);
		my_follow_team_iv.setSelected(false);
		my_follow_ballfriend_iv.setSelected(false);
		my_follow_rankinggame_iv.setSelected(false);
		my_follow_match_iv.setSelected(false);
		my_follow_viewpager=(NoSlideViewPager)findViewById(R.id.my_follow_viewpager);
		// With paging off, pages change only through setCurrentItem calls in onClick.
		my_follow_viewpager.setPagingEnabled(false);
		
		viewList=new ArrayList<View>();
		// Inflated with no parent because the pager adapter attaches these views itself.
		viewpager_for_follow_field=LayoutInflater.from(context).inflate(R.layout.viewpager_for_follow_field, null);
		viewpager_for_follow_team=LayoutInflater.from(context).inflate(R.layout.viewpager_for_follow_team, null);
		viewpager_for_follow_ballfriend=LayoutInflater.from(context).inflate(R.layout.viewpager_for_follow_ballfriend, null);
		viewpager_for_follow_rankinggame=LayoutInflater.from(context).inflate(R.layout.viewpager_for_follow_rankinggame, null);
		viewpager_for_follow_match=LayoutInflater.from(context).inflate(R.layout.viewpager_for_follow_match, null);
		
		follow_field_listView=(PullToRefreshSwipeMenuListView)viewpager_for_follow_field.findViewById(R.id.follow_field_listView);
		// Pull-down triggers onRefresh and pull-up triggers onLoadMore of the listener set in
		// initListener.
		follow_field_listView.setPullRefreshEnable(true);
		follow_field_listView.setPullLoadEnable(true);
		
		follow_team_listView=(PullToRefreshSwipeMenuListView)viewpager_for_follow_team.findViewById(R.id.follow_team_listView);
		follow_team_listView.setPullRefreshEnable(true);
		follow_team_listView.setPullLoadEnable(true);
		
		follow_ballfriend_listView=(PullToRefreshSwipeMenuListView)viewpager_for_follow_ballfriend.findViewById(R.id.follow_ballfriend_listView);
		follow_ballfriend_listView.setPullRefreshEnable(true);
		follow_ballfriend_listView.setPullLoadEnable(true);
		
		follow_rankinggame_listView=(PullToRefreshSwipeMenuListView)viewpager_for_follow_rankinggame.findViewById(R.id.follow_rankinggame_listView);
		follow_rankinggame_listView.setPullRefreshEnable(true);
		follow_rankinggame_listView.setPullLoadEnable(true);
		
		follow_match_listView=(PullToRefreshSwipeMenuListView)viewpager_for_follow_match.findViewById(R.id.follow_match_listView);
		follow_match_listView.setPullRefreshEnable(true);
		follow_match_listView.setPullLoadEnable(true);
	}

	/**
	 * Builds the pager from the five inflated pages, gives every list the same swipe menu, then
	 * sends the first request for every tab.
	 */
	private void initData() {
		viewList.add(viewpager_for_follow_field);
		viewList.add(viewpager_for_follow_team);
		viewList.add(viewpager_for_follow_ballfriend);
		viewList.add(viewpager_for_follow_rankinggame);
		viewList.add(viewpager_for_follow_match);
		
		// FollowPagerAdapter receives viewList, so the page order is the order of the add calls
		// above.
		FollowPagerAdapter adapter=new FollowPagerAdapter(viewList);
		my_follow_viewpager.setAdapter(adapter);
		
		// One creator serves all five lists; it adds a single item per row, so the menu index in
		// the click listeners is always 0 and is not read.
		SwipeMenuCreator creator = new SwipeMenuCreator() {

			@Override
			public void create(SwipeMenu menu) {
				// create "open" item
				SwipeMenuItem openItem = new SwipeMenuItem(
						getApplicationContext());
				// set item background
				openItem.setBackground(R.mipmap.remove_team_ic);
				// set item width
				openItem.setWidth(dp2px(95));
				// set item icon
				openItem.setIcon(R.mipmap.cancer_follow_ic);
				// add to menu
				menu.addMenuItem(openItem);
			}
		};
		
		follow_field_listView.setMenuCreator(creator);
		follow_team_listView.setMenuCreator(creator);
		follow_ballfriend_listView.setMenuCreator(creator);
		follow_rankinggame_listView.setMenuCreator(creator);
		follow_match_listView.setMenuCreator(creator);
		
		// All five first loads pass isTop true, which creates each tab's adapter; until a refresh
		// has succeeded, a tab has no adapter to append to.
		getFollowFields(offSetForField, true);
		getFollowTeams(offSetForTeam, true);
		getFollowBallfriends(offSetForPlayer, true);
		getFollowRankinggames(offSetForRankgame, true);
		getFollowMatchs(offSetForBallRace,true);
	}

	/**
	 * Connects the header icons, the pager, and for each list its refresh and load-more callbacks,
	 * its swipe menu click and its row click.
	 */
	private void initListener() {
		title_back_img.setOnClickListener(this);
		my_follow_field_iv.setOnClickListener(this);
		my_follow_team_iv.setOnClickListener(this);
		my_follow_ballfriend_iv.setOnClickListener(this);
		my_follow_rankinggame_iv.setOnClickListener(this);
		my_follow_match_iv.setOnClickListener(this);
		my_follow_viewpager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			
			@Override
			public void onPageSelected(int position) {
				// Only the icon at the new position is selected and the other four are cleared, so
				// exactly one icon is highlighted for positions 0 to 4.
				switch (position) {
				case 0:
					my_follow_field_iv.setSelected(true);
					my_follow_team_iv.setSelected(false);
					my_follow_ballfriend_iv.setSelected(false);
					my_follow_rankinggame_iv.setSelected(false);
					my_follow_match_iv.setSelected(false);
					break;
				case 1:
					my_follow_field_iv.setSelected(false);
					my_follow_team_iv.setSelected(true);
					my_follow_ballfriend_iv.setSelected(false);
					my_follow_rankinggame_iv.setSelected(false);
					my_follow_match_iv.setSelected(false);
					break;
				case 2:
					my_follow_field_iv.setSelected(false);
					my_follow_team_iv.setSelected(false);
					my_follow_ballfriend_iv.setSelected(true);
					my_follow_rankinggame_iv.setSelected(false);
					my_follow_match_iv.setSelected(false);
					break;
				case 3:
					my_follow_field_iv.setSelected(false);
					my_follow_team_iv.setSelected(false);
					my_follow_ballfriend_iv.setSelected(false);
					my_follow_rankinggame_iv.setSelected(true);
					my_follow_match_iv.setSelected(false);
					break;
				case 4:
					my_follow_field_iv.setSelected(false);
					my_follow_team_iv.setSelected(false);
					my_follow_ballfriend_iv.setSelected(false);
					my_follow_rankinggame_iv.setSelected(false);
					my_follow_match_iv.setSelected(true);
					break;
				default:
					break;
				}
			}
			
			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
				
			}
			
			@Override
			public void onPageScrollStateChanged(int state) {
				
			}
		});
		
		// Refresh resets the offset to 0 and replaces the list; load-more continues from the
		// server count rather than the list size because this tab filters entries out.
		follow_field_listView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				offSetForField=0;
				getFollowFields(offSetForField, true);
			}

			@Override
			public void onLoadMore() {
				// The next page starts at the number of entries the server has returned, before
				// filtering. Example: 10 returned asks the server for entries from 10 onward.
				offSetForField=serverCountForField;
				getFollowFields(offSetForField, false);
			}
		});
		
		follow_team_listView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				offSetForTeam=0;
				getFollowTeams(offSetForTeam, true);
			}

			@Override
			public void onLoadMore() {
				// Teams are never filtered, so the list size equals what the server has returned;
				// with 20 teams shown the next request starts at 20.
				offSetForTeam=followTeamBeens.size();
				getFollowTeams(offSetForTeam, false);
			}
		});
		
		follow_ballfriend_listView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				offSetForPlayer=0;
				getFollowBallfriends(offSetForPlayer, true);
			}

			@Override
			public void onLoadMore() {
				offSetForPlayer=followBallfriendBeens.size();
				getFollowBallfriends(offSetForPlayer, false);
			}
		});
		
		follow_rankinggame_listView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				offSetForRankgame=0;
				getFollowRankinggames(offSetForRankgame, true);
			}

			@Override
			public void onLoadMore() {
				// Starts after every entry the server has sent, filtered ones included; 10
				// returned with 3 dropped gives 7 rows but an offset of 10.
				offSetForRankgame=serverCountForRankgame;
				getFollowRankinggames(offSetForRankgame, false);
			}
		});
		
		follow_match_listView.setXListViewListener(new IXListViewListener(){

			@Override
			public void onRefresh() {
				offSetForBallRace=0;
				getFollowMatchs(offSetForBallRace, true);
			}

			@Override
			public void onLoadMore() {
				offSetForBallRace=followMatchBeens.size();
				getFollowMatchs(offSetForBallRace, false);
			}
		});
		
		follow_field_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			
			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// Type "0" tells the server which kind of follow to cancel, and position is handed
				// on so the success handler removes that same entry; the swipe menu's position is
				// used as the list index as given.
				cancelAttention("0",position,followFieldBeens.get(position).getVenue().getVenue_id());
			}
		});
		
		follow_team_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				cancelAttention("1",position,followTeamBeens.get(position).getBall_team_id());
				
			}
		});
		
		follow_ballfriend_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				cancelAttention("2",position,followBallfriendBeens.get(position).getUser_id());
				
			}
		});
		
		follow_rankinggame_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				// The ranking game id sits two levels down, in the qualifying info of the entry's
				// qualifying object.
				cancelAttention("3",position,followRankinggameBeens.get(position).getQualifying().getQualifying_info().getQualifying_id());
				
			}
		});
		
		follow_match_listView.setOnMenuItemClickListener(new OnMenuItemClickListener() {
			

			@Override
			public void onMenuItemClick(int position, SwipeMenu menu, int index) {
				cancelAttention("4",position,followMatchBeens.get(position).getRace_id());
				
			}
		});
		// list positions are offset by one for the pull-to-refresh header
		follow_field_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundleToFieldInnerDetails=new Bundle();
				// The venue id goes in a Bundle under "venue_id" and openActivity starts
				// FieldInnerDetailsActivity with it.
				bundleToFieldInnerDetails.putString("venue_id", followFieldBeens.get(position-1).getVenue().getVenue_id());
				openActivity(FieldInnerDetailsActivity.class,bundleToFieldInnerDetails);
			}
		});
		
		follow_team_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundleToTeamDetails=new Bundle();
				bundleToTeamDetails.putString("ball_team_id", followTeamBeens.get(position-1).getBall_team_id());
				openActivity(TeamDetailsActivity.class,bundleToTeamDetails);
			}
		});
		
		follow_ballfriend_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Bundle bundleToTeamPlayerDetails=new Bundle();
				bundleToTeamPlayerDetails.putString("user_id", followBallfriendBeens.get(position-1).getUser_id());
				openActivity(TeamPlayerDetailsActivity.class,bundleToTeamPlayerDetails);
			}
		});
		
		follow_rankinggame_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// This tab and the match tab build an Intent themselves and put the id as an
				// extra, under the key "Qualifying_id" here and "race_id" below.
				Intent intentToRankingGameDetails=new Intent(MyFollowActivity.this,RankingGameDetailsActivity.class);
				intentToRankingGameDetails.putExtra("Qualifying_id", followRankinggameBeens.get(position-1).getQualifying().getQualifying_info().getQualifying_id());
				startActivity(intentToRankingGameDetails);
			}
		});
		
		follow_match_listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intentToBallRaceDetails=new Intent(MyFollowActivity.this,BallRaceDetailsActivity.class);
				intentToBallRaceDetails.putExtra("race_id", followMatchBeens.get(position-1).getRace_id());
				startActivity(intentToBallRaceDetails);
			}
		});
	
	}
	
	/**
	 * 下拉刷新和加载完成之后，进行界面UI重绘
	 * */
	private void onLoad(int type) {
		// type uses the same 0 to 4 tab order. This runs after a parsed reply of any code and
		// after a transport failure. It ends both
		// the refresh and load-more indicators and shows the time last stored by a refresh.
		switch (type) {
		// Each case resets only its own list, so a reply for one tab never stops the indicators of
		// another.
		case 0:
			follow_field_listView.setRefreshTime(RefreshTime
					.getRefreshTime(getApplicationContext()));
			follow_field_listView.stopRefresh();
			follow_field_listView.stopLoadMore();
			break;
		case 1:
			follow_team_listView.setRefreshTime(RefreshTime
					.getRefreshTime(getApplicationContext()));
			follow_team_listView.stopRefresh();
			follow_team_listView.stopLoadMore();
			
			break;
		case 2:
			follow_ballfriend_listView.setRefreshTime(RefreshTime
					.getRefreshTime(getApplicationContext()));
			follow_ballfriend_listView.stopRefresh();
			follow_ballfriend_listView.stopLoadMore();
			break;
		case 3:
			follow_rankinggame_listView.setRefreshTime(RefreshTime
					.getRefreshTime(getApplicationContext()));
			follow_rankinggame_listView.stopRefresh();
			follow_rankinggame_listView.stopLoadMore();
			break;
		case 4:
			follow_match_listView.setRefreshTime(RefreshTime
					.getRefreshTime(getApplicationContext()));
			follow_match_listView.stopRefresh();
			follow_match_listView.stopLoadMore();
			break;
		}
	}
	
	/**
	 * Loads one page of followed venues. The request reads the field offSetForField, not the
	 * offSet argument, so callers must set that field first: refresh sets it to 0 and load-more
	 * sets it to the count the server has returned. With isTop true, the list and adapter are
	 * replaced. With false,
	 * the page is appended to the existing followFieldAdapter, so an append needs an earlier
	 * successful refresh to have created it.
	 */
	private void getFollowFields(int offSet,final boolean isTop){
		// The user id comes from the stored login info on every call, so each page is requested
		// for whoever is signed in at that moment.
		String user_id=LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
		// The venue request also sends the latitude and longitude read from shared preferences;
		// the offset and page size go as strings.
		UserService.attentionVenue(context, user_id,
				SharedPreferencesUtil.getLat(context),
				SharedPreferencesUtil.getLng(context),
				offSetForField + "", currentMaxItemsForField + "", new TextHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {

						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								// isTop true means refresh: the parsed list replaces
								// followFieldBeens and the refresh time is stored; false means a
								// load-more page to append.
								if(isTop){
									followFieldBeens = new Gson().fromJson(
											jsonObject.optString("data"),
											new TypeToken<List<FollowFieldBean>>() {
											}.getType());
									// Taken before filtering so load-more skips every entry
									// already sent: 10 returned and 2 without a venue leaves 8
									// rows and a count of 10.
									serverCountForField=followFieldBeens.size();
									// drop entries without a venue
									for(int i=0;i<followFieldBeens.size();i++){
										// After remove the next entry shifts into index i, so i is
										// stepped back to check that index again; with entries at
										// 3 and 4 both lacking a venue, both are removed.
										if(followFieldBeens.get(i).getVenue()==null){
											followFieldBeens.remove(i);
											i--;
										}
									}
									// A new adapter is set on every refresh, because the list
									// object was replaced and the old adapter still holds the
									// previous one.
									followFieldAdapter=new FollowFieldAdapter(context, followFieldBeens);
									follow_field_listView.setAdapter(followFieldAdapter);
									// Stores the current time as month-day hour:minute; onLoad
									// below reads it back and shows it on the list.
									SimpleDateFormat df = new SimpleDateFormat(
											"MM-dd HH:mm", Locale.getDefault());
									RefreshTime.setRefreshTime(getApplicationContext(),
											df.format(new Date()));
								}else{
									// Parsed into a separate list so the count and the venue
									// filter apply to this page alone before it joins
									// followFieldBeens.
									ArrayList<FollowFieldBean> playerBeensTemp = new Gson().fromJson(
											jsonObject.optString("data"),
											new TypeToken<List<FollowFieldBean>>() {
											}.getType());
									// Added before filtering, for the same reason as the refresh
									// branch: 10 shown plus a page of 10 with 1 dropped gives a
									// count of 20 and 19 rows.
									serverCountForField+=playerBeensTemp.size();
									for(int i=0;i<playerBeensTemp.size();i++){
										if(playerBeensTemp.get(i).getVenue()==null){
											playerBeensTemp.remove(i);
											i--;
										}
									}
									// Appends to the list the adapter already holds, so
									// notifyDataSetChanged is enough and the scroll position
									// stays.
									followFieldBeens.addAll(playerBeensTemp);
									followFieldAdapter.notifyDataSetChanged();
								}
								onLoad(0);
							} else {
								// A code other than 200 still stops the indicators, and the toast
								// shows the text ConfigsForNetStatus gives for that code.
								onLoad(0);
								ToastUtil
										.showShortToast(
												context,
												ConfigsForNetStatus
														.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							// Parse or processing errors only show the exception text; the list
							// keeps whatever it held before.
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							// Runs on every reply, although these list requests do not open a
							// progress dialog themselves.
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						// A transport failure stops the indicators and shows the throwable's text;
						// the data and offsets are left as they were.
						onLoad(0);
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});
	}
	
	/**
	 * Loads one page of followed teams from offSetForTeam, which callers set first; isTop true
	 * replaces the list and adapter, false appends to the adapter created by an earlier refresh.
	 */
	private void getFollowTeams(int offSet,final boolean isTop){
		String user_id=LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
		UserService.attentionBallTeam(context, user_id,
				offSetForTeam + "", currentMaxItemsForTeam + "", new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {

						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								if(isTop){
									// Teams are shown as returned, with no filtering, which is why
									// load-more for this tab can use the list size as its offset.
									followTeamBeens = new Gson().fromJson(
											jsonObject.optString("data"),
											new TypeToken<List<TeamAttentionBean>>() {
											}.getType());
									followTeamAdapter=new TeamAttentionAdapter(context, followTeamBeens);
									follow_team_listView.setAdapter(followTeamAdapter);
									SimpleDateFormat df = new SimpleDateFormat(
											"MM-dd HH:mm", Locale.getDefault());
									RefreshTime.setRefreshTime(getApplicationContext(),
											df.format(new Date()));
								}else{
									ArrayList<TeamAttentionBean> playerBeensTemp = new Gson().fromJson(
											jsonObject.optString("data"),
											new TypeToken<List<TeamAttentionBean>>() {
											}.getType());
									followTeamBeens.addAll(playerBeensTemp);
									followTeamAdapter.notifyDataSetChanged();
								}
								onLoad(1);
							} else {
								onLoad(1);
								ToastUtil
										.showShortToast(
												context,
												ConfigsForNetStatus
														.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						onLoad(1);
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});
	}
	
	/**
	 * Loads one page of followed players from offSetForPlayer; same refresh and append rules as
	 * the team tab, with no filtering, and results end with onLoad(2).
	 */
	private void getFollowBallfriends(int offSet,final boolean isTop){
		UserService.attentionUser(context, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
				offSetForPlayer + "", currentMaxItemsForPlayer + "", new TextHttpResponseHandler() {
					
					@Override
					public void onSuccess(int statusCode, Header[] headers, String responseString) {

						try {
							JSONObject jsonObject = new JSONObject(responseString);
							int code = jsonObject.optInt("code");
							if (code == 200) {
								if(isTop){
									followBallfriendBeens = new Gson().fromJson(
											jsonObject.optString("data"),
											new TypeToken<List<PlayerAttentionBean>>() {
											}.getType());
									followBallfriendAdapter=new PlayerAttentionAdapter(context, followBallfriendBeens);
									follow_ballfriend_listView.setAdapter(followBallfriendAdapter);
									SimpleDateFormat df = new SimpleDateFormat(
											"MM-dd HH:mm", Locale.getDefault());
									RefreshTime.setRefreshTime(getApplicationContext(),
											df.format(new Date()));
								}else{
									ArrayList<PlayerAttentionBean> playerBeensTemp = new Gson().fromJson(
											jsonObject.optString("data"),
											new TypeToken<List<PlayerAttentionBean>>() {
											}.getType());
									followBallfriendBeens.addAll(playerBeensTemp);
									followBallfriendAdapter.notifyDataSetChanged();
								}
								onLoad(2);
							} else {
								onLoad(2);
								ToastUtil
										.showShortToast(
												context,
												ConfigsForNetStatus
														.getStatusInfoByStatusCode(code));
							}
						} catch (Exception e) {
							ToastUtil.showShortToast(context, e.toString());
						} finally {
							dismissProgressDialog();
						}
					}

					@Override
					public void onFailure(int statusCode, Header[] headers, String responseString,
							Throwable throwable) {
						onLoad(2);
						ToastUtil.showShortToast(context, throwable.toString());
						dismissProgressDialog();
					}
				});
	}
	
	/**
	 * Loads one page of followed ranking games from offSetForRankgame, dropping entries with no
	 * cameraman id and keeping serverCountForRankgame as the offset for the next page.
	 */
	private void getFollowRankinggames(int offSet,final boolean isTop){
		String userid = LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id();
		UserService.attentionQualifying(this, userid,
				offSetForRankgame + "",
				currentMaxItemsForRankgame + "", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				onLoad(3);
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					// Reads the same code again; the result equals the code variable used for the
					// toast below.
					if (jsonObject.optInt("code") == 200) {
						 
						if(isTop){
							followRankinggameBeens = new Gson().fromJson(
									jsonObject.optString("data"),
									new TypeToken<ArrayList<QualifyingAttentionBean>>() {
									}.getType());
							// Counted before filtering, as in the venue tab, so the next load-more
							// starts after every entry the server has sent.
							serverCountForRankgame=followRankinggameBeens.size();
							// drop entries without a cameraman
							for(int i=0;i<followRankinggameBeens.size();i++){
								// Same step-back loop as the venue filter; an entry with a null
								// cameraman id is removed and the entry that moves into index i is
								// checked next.
								if(followRankinggameBeens.get(i).getQualifying().getQualifying_info().getCameraman_id()==null){
									followRankinggameBeens.remove(i);
									i--;
								}
							}
							// The adapter also gets the reply's server_time; it is taken on
							// refresh only, so appended pages are shown with the time from the
							// last refresh.
							followRankinggameAdapter=new QualifyingAttentionAdapter(
									context, followRankinggameBeens, jsonObject.optString("server_time"));
							follow_rankinggame_listView.setAdapter(followRankinggameAdapter);
							SimpleDateFormat df = new SimpleDateFormat(
									"MM-dd HH:mm", Locale.getDefault());
							RefreshTime.setRefreshTime(getApplicationContext(),
									df.format(new Date()));
						}else{
							ArrayList<QualifyingAttentionBean> playerBeensTemp = new Gson().fromJson(
									jsonObject.optString("data"),
									new TypeToken<List<QualifyingAttentionBean>>() {
									}.getType());
							// Grows by the raw page size before this page is filtered, keeping the
							// count in step with what the server has sent.
							serverCountForRankgame+=playerBeensTemp.size();
							for(int i=0;i<playerBeensTemp.size();i++){
								if(playerBeensTemp.get(i).getQualifying().getQualifying_info().getCameraman_id()==null){
									playerBeensTemp.remove(i);
									i--;
								}
							}
							followRankinggameBeens.addAll(playerBeensTemp);
							followRankinggameAdapter.notifyDataSetChanged();
						}
						onLoad(3);
					} else {
						onLoad(3);
						ToastUtil
						.showShortToast(
								context,
								ConfigsForNetStatus
								.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					dismissProgressDialog();
				}

			}
		});
	}
	
	/**
	 * Loads one page of followed matches from offSetForBallRace; nothing is filtered, load-more
	 * uses the list size, and every reply ends with onLoad(4).
	 */
	private void getFollowMatchs(int offSet,final boolean isTop){
		UserService.attentionRaces(this, LoginUserInfoUtil.getLoginUserInfoBean(context).getUser_id(),
				offSetForBallRace + "",
				currentMaxItemsForBallRace + "", new TextHttpResponseHandler() {

			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString,
					Throwable throwable) {
				onLoad(4);
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
			}

			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					JSONObject jsonObject = new JSONObject(responseString);
					int code = jsonObject.optInt("code");
					if (jsonObject.optInt("code") == 200) {
						if(isTop){
							// 刷新成功
							followMatchBeens = new Gson().fromJson(
									jsonObject.optString("data"),
									new TypeToken<ArrayList<BallRaceBean>>() {
									}.getType());
							followMatchAdapter = new BallRaceAdapter(
									context, followMatchBeens);
							follow_match_listView.setAdapter(followMatchAdapter);
							SimpleDateFormat df = new SimpleDateFormat(
									"MM-dd HH:mm", Locale.getDefault());
							RefreshTime.setRefreshTime(getApplicationContext(),
									df.format(new Date()));
						}else{
							ArrayList<BallRaceBean> playerBeensTemp = new Gson().fromJson(
									jsonObject.optString("data"),
									new TypeToken<List<BallRaceBean>>() {
									}.getType());
							followMatchBeens.addAll(playerBeensTemp);
							followMatchAdapter.notifyDataSetChanged();
						}
						onLoad(4);
					} else {
						onLoad(4);
						ToastUtil
						.showShortToast(
								context,
								ConfigsForNetStatus
								.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					dismissProgressDialog();
				}

			}
		});
	}

	
	/**
	 * Icon ids map to pager positions 0 to 4 in tab order; the pager's change listener then
	 * updates the icons' selected state.
	 */
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.my_follow_field_iv:
			// Scrolls with animation; since paging is off, these calls are the only way pages
			// change.
			my_follow_viewpager.setCurrentItem(0,true);
			break;
		case R.id.my_follow_team_iv:
			my_follow_viewpager.setCurrentItem(1,true);
			break;
		case R.id.my_follow_ballfriend_iv:
			my_follow_viewpager.setCurrentItem(2,true);
			break;
		case R.id.my_follow_rankinggame_iv:
			my_follow_viewpager.setCurrentItem(3,true);
			break;
		case R.id.my_follow_match_iv:
			my_follow_viewpager.setCurrentItem(4,true);
			break;
		case R.id.title_back_img:
			finish();
			break;
		default:
			break;
		}
	}

	/**
	 * Cancels one follow on the server and, on code 200, removes the entry at position from the
	 * list of that type; type is the tab index as a string and id is the entry's venue, team,
	 * user, ranking game or race id.
	 */
	private void cancelAttention(final String type,final int position,String id){
		// The dialog opened here is closed in finally on a reply and in onFailure otherwise, so it
		// closes on every outcome.
		showProgressDialog("请稍后");
		UserService.cancelAttention(context, type, id, new TextHttpResponseHandler() {
			
			@Override
			public void onSuccess(int statusCode, Header[] headers, String responseString) {
				try {
					int code = new JSONObject(responseString).optInt("code");
					if (code == 200) {
						ToastUtil.showShortToast(context, "已取消关注");
						// Each branch touches only its own tab's list and adapter, so a type
						// outside 0 to 4 shows the toast and changes nothing.
						if(type.equals("0")){
							followFieldBeens.remove(position);
							// The server no longer returns the cancelled venue, so its count drops
							// by one to keep load-more aligned: a count of 10 becomes 9 and the
							// next page starts at 9.
							serverCountForField--;
							followFieldAdapter.notifyDataSetChanged();
						}else if(type.equals("1")){
							followTeamBeens.remove(position);
							followTeamAdapter.notifyDataSetChanged();
						}else if(type.equals("2")){
							followBallfriendBeens.remove(position);
							followBallfriendAdapter.notifyDataSetChanged();
						}else if(type.equals("3")){
							followRankinggameBeens.remove(position);
							// Same adjustment for ranking games, whose load-more also starts at
							// the server count rather than the list size.
							serverCountForRankgame--;
							followRankinggameAdapter.notifyDataSetChanged();
						}else if(type.equals("4")){
							followMatchBeens.remove(position);
							followMatchAdapter.notifyDataSetChanged();
						}
					} else {
						ToastUtil
						.showShortToast(
								context,
								ConfigsForNetStatus
								.getStatusInfoByStatusCode(code));
					}
				} catch (Exception e) {
					ToastUtil.showShortToast(context, e.toString());
				} finally {
					dismissProgressDialog();
				}
			}
			
			@Override
			public void onFailure(int statusCode, Header[] headers, String responseString, Throwable throwable) {
				// On failure the rows stay as they were, because removal happens only after a 200
				// reply.
				ToastUtil.showShortToast(context, throwable.toString());
				dismissProgressDialog();
			}
		});
	}
	
	/**
	 * Converts dp to pixels for the current screen density and truncates the result; 95 dp at
	 * density 2.0 gives 190 px.
	 */
	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}
}
