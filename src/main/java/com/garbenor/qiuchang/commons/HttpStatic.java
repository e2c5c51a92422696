/*
 * Holds server addresses as string constants, grouped by feature: login, competitions, qualifying,
 * teams, users, booking, orders, ticket cards, settings and commodities. Three base strings, GEN,
 * GEN_ and GEN_SHARE, are joined to fixed path segments by plain concatenation, so each endpoint
 * follows whichever base it names. Apart from those bases, PHONE_BACKSTAGE_URL is the only address
 * written out in full. Every field is static final and built only from literals, so the Java
 * compiler inlines the values into the classes that read them, and editing a path means rebuilding
 * those callers too. The class has no methods and no changing state, and callers read the fields
 * directly.
 */
package com.garbenor.qiuchang.commons;

/**
 * No constructor is declared, so Java supplies a public no-argument one; nothing here needs an
 * instance, since every member is static.
 */
public class HttpStatic {
	/**
	 * Base for the login, competition, qualifying, ballTeam, user, upload, booking, order, setting
	 * and commodity paths. Concatenation keeps this text exactly as written, ending included, in
	 * every URL joined to it, so any change here reaches all of those groups at once.
	 */
	public static final String GEN = "https://api-server.example/api/";
	/**
	 * Same host and path as GEN but without the trailing slash. The teamInfo, ticketCard, card and
	 * goods-order paths are joined to this one, so changing GEN alone leaves them pointing at the
	 * old address.
	 */
	public static final String GEN_ = "https://api-server.example/api";
    /**
     * Host root with no api segment, used for the web share pages and the share logo image.
     * SHARE_URL and each SHARE_ constant are built from it, so it is the one place to change the
     * share host.
     */
    public static final String GEN_SHARE = "https://api-server.example";
	/**
	 * Ends with a slash, so text a caller appends becomes the next path segment. For example,
	 * appending 12 gives the share host followed by /competition/12.
	 */
	public static final String SHARE_URL = GEN_SHARE + "/competition/";
	/**
	 * Written as a full literal rather than joined to a base, so moving to another host means
	 * changing it here as well as in GEN, GEN_ and GEN_SHARE.
	 */
	public static final String PHONE_BACKSTAGE_URL = "https://api-server.example/admin/index.php/Mobile/Index/login.html";

	/**
	 * An id string rather than a URL, and not derived from any base, so none of the base changes
	 * above affect it.
	 */
	public static final String APPID_WECHAT = "YOUR_WECHAT_APP_ID";
	//<!--------------相关url拼接---------------------------->
	//首页
	public static final String SHARE_HOME = GEN_SHARE + "/share/competition/home";
	//分享logo
	public static final String SHARE_LOGO = GEN_SHARE + "/public/images/info/logo.png";
	//积分赛
	public static final String SHARE_QUALIFYING_INDEX = GEN_SHARE + "/share/qualifying/index";
	//积分赛详情
	public static final String SHARE_QUALIFYING_DETAIL = GEN_SHARE + "/share/qualifying/detail";
	//球队主页
	public static final String SHARE_BALLTEAM_INDEX = GEN_SHARE + "/share/ballTeam/index";
	//球队详情
	public static final String SHARE_BALLTEAM_BALLTEAMINFO = GEN_SHARE + "/share/ballTeam/ballTeamInfo";
	//球队活动
	public static final String SHARE_BALLTEAM_ACTIVITY = GEN_SHARE + "/share/ballTeam/activity";
	//场地预约
	public static final String SHARE_BOOKING_INDEX = GEN_SHARE + "/share/booking/index";
	//-----------login------------待登录---------
	//注册
	public static final String LOGIN_REGISTER = GEN + "/login/register";
	//用户名登录
	public static final String LOGIN_LOGIN = GEN + "/login/login/";
	//第三方注册
	public static final String LOGIN_OTHER_REGISTER = GEN + "/login/otherRegister";
	/**
	 * A second third-party register path next to LOGIN_OTHER_REGISTER. Like the other login
	 * entries it is joined to GEN, so it moves whenever that base changes.
	 */
	public static final String LOGIN_OTHER_REGISTER_2 = GEN + "/login/otherRegister2";
	//第三方登录
	public static final String LOGIN_OTHER_LOGIN = GEN + "/login/otherLogin";
	//忘记密码
	public static final String LOGIN_FORGET_PWD = GEN + "/login/forgetPWD";
	//发送验证码
	public static final String LOGIN_SEND_VERIFY = GEN + "/login/sendVerify";
	//验证验证码
	public static final String LOGIN_VERIFY_SMS = GEN + "/login/verifySms";


	//-----------competition------------赛事--------
	//赛事列表
	public static final String COMPETITION_COMPETITION_LIST = GEN + "/competition/competitionList";
	//赛事详情
	public static final String COMPETITION_RACE_INFO = GEN + "/competition/raceInfo";
	//赛程
	public static final String COMPETITION_ACTIVITY_LIST = GEN + "/competition/activityList";
	//赛程动态
	public static final String COMPETITION_POSTS_LIST = GEN + "/competition/postsList";

	//-----------qualifying------------积分赛--------
	//积分赛列表
	public static final String QUALIFYING_QUALIFYINGLIST = GEN + "/qualifying/qualifyingList";
	//积分赛详情
	public static final String QUALIFYING_QUALIFYINGINFO = GEN + "/qualifying/qualifyingInfo";
	//已参赛球队列表
	public static final String QUALIFYING_BALLTEAM_LIST = GEN + "/qualifying/ballTeamList";
	//我的球队(对应的赛事)
	public static final String QUALIFYING_MY_TEAM = GEN + "/qualifying/myTeam";

	//-----------ballTeam------------球队--------
	//球队首页
	public static final String BALLTEAM_INDEX = GEN + "/ballTeam/index";
	//球队搜索
	public static final String BALLTEAM_SEARCH = GEN + "/ballTeam/search";
	//上传球队图片
	public static final String BALLTEAM_ADD_BALLTEAM_IMG = GEN + "/ballTeam/addBallTeamImg";
	//删除球队图片
	public static final String BALLTEAM_DEL_BALLTEAM_IMG = GEN + "/ballTeam/delBallTeamImg";
	//创建球队
	public static final String BALLTEAM_BUILD_TEAM = GEN + "/ballTeam/buildTeam";
	//加入球队
	public static final String BALLTEAM_JOIN_TEAM = GEN + "/ballTeam/joinTeam";
	//更新球队信息
	public static final String BALLTEAM_UPDATE_BALL_TEAM = GEN + "/ballTeam/updateBallTeam";
	//更换球队成员
	public static final String BALLTEAM_CHANGE_BALLTEAM_MEMBER = GEN + "/ballTeam/changeBallTeamMember";
	//踢出球队成员
	public static final String BALLTEAM_KICK_TEAM_MEMBER = GEN + "/ballTeam/kickTeamMember";
	//退出球队
	public static final String BALLTEAM_QUIT_BALL_TEAM = GEN + "/ballTeam/quitBallTeam";
	//解散球队
	public static final String BALLTEAM_DISSOLVE_BALL_TEAM = GEN + "/ballTeam/dissolveBallTeam";
	//是否是球队成员
	public static final String BALLTEAM_IS_TEAM_MEMBER = GEN + "/ballTeam/isTeamMember";
	//邀请加入球队
	public static final String BALLTEAM_INVITE_JOIN_BALLTEAM = GEN + "/ballTeam/inviteJoinBallTeam";
	//球队成员列表
	public static final String BALLTEAM_BALLTEAM_MEMBERS = GEN + "/ballTeam/ballTeamMembers";
	//球队详情
	public static final String BALLTEAM_BALLTEAM_INFO = GEN + "/ballTeam/ballTeamInfo";
	//球队相册
	public static final String BALLTEAM_BALLTEAM_IMG_LIST = GEN + "/ballTeam/ballTeamImgList";
	//球队列表
	public static final String BALLTEAM_BALLTEAM_LIST = GEN + "/ballTeam/ballTeamList";
	//发布公告
	public static final String BALLTEAM_ADD_NOTICE = GEN + "/ballTeam/addNotice";
	//公告列表
	public static final String BALLTEAM_NOTICE_LIST = GEN + "/ballTeam/noticeList";
	//公告评论
	public static final String BALLTEAM_ADD_NOTICE_COMMENT = GEN + "/ballTeam/addNoticeComment";
	//发布球队活动
	public static final String BALLTEAM_ADD_ACT = GEN + "/ballTeam/addAct";
	//取消球队活动
	public static final String BALLTEAM_CANCEL_ACT = GEN + "/ballTeam/cancelAct";
	//正在进行中的赛事列表
	public static final String BALLTEAM_ball_Race_List = GEN + "/ballTeam/ballRaceList";
	//我可以参加的活动列表
	public static final String BALLTEAM_BALLTEAM_ACT_LIST = GEN + "/ballTeam/ballTeamActList";
	//取消加入活动
	public static final String BALLTEAM_QUIT_ACT = GEN + "/ballTeam/quitAct";
	//加入活动
	public static final String BALLTEAM_JOIN_ACT = GEN + "/ballTeam/joinAct";
	//查看提交信息没有通知
	public static final String BALLTEAM_ACTIVITY_INFO = GEN + "/ballTeam/activityInfo";
	//选择用户
	public static final String BALLTEAM_USER_LIST = GEN + "/user/userList";

    //球队收藏记录
	public static final String BALL_TEAM_COLLECTION = GEN_ + "/teamInfo/ballteamCollection";

	//球队列表(选择要报名赛事的球队)
	public static final String BALL_TEAM_LIST = GEN_ + "/teamInfo/ballTeamList";
	//-----------user------------用户--------
	//获得用户信息
	public static final String USER_GET_MY_INFO = GEN + "/user/getMyInfo";
	//用户详情
	public static final String USER_USER_INFO = GEN + "/user/userInfo";
	//修改参赛者的球队
	public static final String TEAM_RACE = GEN_ + "/teamInfo/teamRace";
	//更新用户信息
	public static final String USER_UPDATE_USER = GEN + "/user/updateUser";
	//关注
	public static final String USER_ATTENTION = GEN + "/user/attention";
	//关注用户列表
	public static final String USER_ATTENTION_USER = GEN + "/user/attentionUser";
	//关注预订场
	public static final String USER_ATTENTION_VENUE = GEN + "/user/attentionVenue";
	//关注赛事列表
	public static final String USER_ATTENTION_RACES = GEN + "/user/attentionRaces";
	//关注球队列表
	public static final String USER_ATTENTION_BALLTEAM = GEN + "/user/attentionBallTeam";
	//关注积分赛
	public static final String USER_ATTENTION_QUALIFYING = GEN + "/user/attentionQualifying";
	//取消关注
	public static final String USER_CANCEL_ATTENTION = GEN + "/user/cancelAttention";
	//用户参加过的赛事
	public static final String USER_USER_RACES = GEN + "/user/userRaces";
	//用户混过的球队
	public static final String USER_USER_JOINED_TEAM = GEN + "/user/userJoinedTeam";
	//用户积分赛战绩
	public static final String USER_USER_QUALIFYING_EXPLOITS = GEN + "/user/userQualifyingExploits";
	//上传图片
	public static final String UPLOAD_UPLOAD_IMG = GEN + "/upload/uploadImg";
	//修改密码
	public static final String USER_CHANGE_PWD = GEN + "/user/changePWD";
	//获得消息
	public static final String USER_GET_MESSAGE = GEN + "/user/getMessage";
	//清除未读消息通知数量
	public static final String USER_CLEAR_POINT = GEN + "/user/clearPoint";
	//热门球队
	public static final String USER_HOT_BALLTEAM = GEN + "/user/hotBallTeam";
	//系统消息列表
	public static final String USER_MESSAGE_LIST = GEN + "/user/messageList";
	//删除系统消息
	public static final String USER_DEL_MESSAGE = GEN + "/user/delMessage";
	//获取系统消息提示的数量
	public static final String USER_GET_POINT = GEN + "/user/getPoint";
	//热门竞赛
	public static final String USER_GET_HOTPOINTRECORD = GEN + "/user/hotPointRecord";

	//-----------booking------------场地预订--------
	//主页展示的场地列表
	public static final String BOOKING_VENUE_LIST = GEN + "/booking/venueList";
	//主页地图展示的场地列表
	public static final String BOOKING_COURT_LIST_WITH_TIME = GEN + "/booking/courtListWithTime";
	//以预约时间获取场地列表
	public static final String BOOKING_VENUE_LIST_WITH_TIME = GEN + "/booking/venueListWithTime";
	//按场次和日期获取场地列表
	public static final String BOOKING_COURT_LIST_WITH_DATE = GEN + "/booking/courtListWithDate";
	//场地详情
	public static final String BOOKING_VENUE_INFO = GEN + "/booking/venueInfo";
	//场次详情
	public static final String BOOKING_COURT_INFO = GEN + "/booking/courtInfo";
	//球馆vip套余额
	public static final String BOOKING_VENUE_VIP = GEN + "/booking/venueVip";
	//以预约日期获取场地列表
	public static final String BOOKING_COURT_LIST = GEN + "/booking/courtList";
	//场地可用裁判
	public static final String BOOKING_VENUE_REFEREE = GEN + "/booking/venueReferee";
	//已预约场地列表
	public static final String BOOKING_BOOK_COURT_LIST = GEN + "/booking/bookCourtList";
	//场地评价列表
	public static final String BOOKING_VENUE_APPRAISE = GEN + "/booking/venueAppraise";
	//场地的合作球队列表
	public static final String BOOKING_VENUE_BALLTEAM_LIST = GEN + "/booking/venueBallTeamList";
	//已预约场地列表
	public static final String BOOKING_HAD_BOOK_LIST = GEN + "/booking/hadBookList";
	//包场订单列表
	public static final String BOOKING_ORDER_LIST = GEN + "/booking/orderList";

	//----------Order---订单--------
	//购买会员下单、开通包场
	public static final String ORDER_ADD_ORDER = GEN + "/order/addOrder";
	//充值
	public static final String ORDER_RECHARGE = GEN + "/order/recharge";
	//可使用包场的裁判员列表
	public static final String ORDER_REFEREE_LIST = GEN + "/order/refereeList";
	//裁判订单退款
	public static final String ORDER_REFUND = GEN + "/order/refund";
	//报名赛事支付
	public static final String ORDER_ENTER_COMPETITION = GEN + "/order/enterCompetition";
	//接受对战
	public static final String ORDER_ACCEPT_BATTLE = GEN + "/order/acceptBattle";

	//-----------user------------用户--------
	//获取充值和消费记录
	public static final String USER_USER_ORDER = GEN + "/user/userOrder/";
	//获取钱包余额
	public static final String USER_WALLET = GEN + "/user/wallet";
	//用户发布的赛事
	public static final String USER_USER_QUALIFYING = GEN + "/user/userQualifying";
	//钱包明细
	public static final String USER_WALLET_RECORD = GEN + "/user/walletRecord";
	//主页面信息
	public static final String HOME = GEN_ + "/ticketCard/index";
	//个人比赛生成参赛卡
	public static final String TICKETCARD_PERSON = GEN_ + "/ticketCard/person";
	//团队比赛生成参赛卡
	public static final String TICKETCARD_TEAM = GEN_ + "/ticketCard/team";
	//开始比赛
	public static final String TICKETCARD_STARTRACE = GEN_ + "/ticketCard/startRace";
	/**
	 * 参赛卡
	 */
	//获取参赛卡信息
	public static final String ENTRY_CARD = GEN_ + "/card/card";
	//本人发出的赛事列表
	public static final String MY_RACE = GEN_ + "/ticketCard/myRace";
	//获取个人参赛卡
	public static final String GET_PERSON_CARD = GEN_ + "/ticketCard/getPersonCard";
	//获取团队参赛卡
	public static final String GET_TEAM_CARD = GEN_ + "/ticketCard/getTeamCard";
	//修改球员参赛信息
	public static final String ENTRY_CARD_ADD_PLAYER = GEN_ + "/teamInfo/addMember";
	//获取球员信息
	public static final String ENTRY_CARD_PLAYER = GEN_ + "/card/competitionMembers";
	//取消参赛
	public static final String ENTRY_CARD_CANCELCARD = GEN_ + "/card/cancelCard";
	//上传头像
	public static final String ENTRY_CARD_UPLOADHEADPIC = GEN_ + "/card/uploadHeadPic";
	//材料邮寄
	public static final String ENTRY_CARD_SENDCARD = GEN_ + "/card/sendCard";
	//赛事信息
	public static final String ENTRY_CARD_COMPETITIONINFO = GEN_ + "/card/competitionInfo";

	/**
	 * 票卡
	 */
	//我报名的赛事
	public static final String MY_GET_TICKET = GEN_ + "/ticketCard/myGetTicket";
	//获取所有商品信息
	public static final String GET_GOODS_LIST = GEN_ + "/ticketCard/goodsList";
	//获取商品信息
	public static final String GET_GOODS_INFO = GEN_ + "/ticketCard/goodsInfo";
	//我发布的赛事
	public static final String MY_POST_CARD = GEN_ + "/ticketCard/myPostCard";
	//卡片详情
	public static final String CARD_DETAIL = GEN_ + "/ticketCard/cardDetail";
	//取消赛事
	public static final String CANCEL_CARD = GEN_ + "/ticketCard/cancelCard";
	//邀请其他球队
	public static final String TEAM_CARD_DETAIL = GEN_ + "/ticketCard/teamCardDetail";
	//退回认证
	public static final String RETURN_BACK = GEN_ + "/ticketCard/returnBack";
	//用户对比赛评论列表
	public static final String USER_USER_EVALUATE = GEN_ + "/ticketCard/commentList";
	/**
	 * Confirm path in the ticketCard group, placed between the comment list and the self-comment
	 * paths. Like the rest of that group it is joined to GEN_, not GEN.
	 */
	public static final String USER_USER_EVALUATE_SURE = GEN_ + "/ticketCard/confirm";
	//用户评价自己
	public static final String USER_USER_EVALUATE_MYSELF = GEN_ + "/ticketCard/myComment";
	//商城-商品下单（参赛入口费下单）
	public static final String GOODS_ADD_ORDER = GEN_ + "/order/goodsaddOrder";
	//获取版本
	public static final String SETTING_GET_VER = GEN + "/setting/getVer";
	//获取广告
	public static final String SETTING_GET_BANNER = GEN + "/setting/getBanner";
	//获取公告
	public static final String SETTING_GET_AGREEMENT = GEN + "/setting/getAgreement";
	//获取积分赛热门

	public static final String SETTING_GET_PROMOTED = GEN + "/setting/getPromoted";

	/**
	 * Emblem path in the setting group, joined to GEN. It therefore stays where it is when only
	 * GEN_ is edited.
	 */
	public static final String SETTING_GET_EMBLEM = GEN + "/setting/getEmblem";

	/**
	 * The constant is named MALL_BANNER, but its path segment is mallBanner with no get prefix,
	 * unlike the other setting paths built above it.
	 */
	public static final String SETTING_GET_MALL_BANNER = GEN + "/setting/mallBanner";
	//------------------commodity---------------商品
	public static final String COMMODITY_COMMODITY_ORDER_LIST = GEN + "/commodity/commodityOrderList";
	/**
	 * Team commodity path. The whole commodity group is joined to GEN rather than GEN_, so it
	 * moves together with the login and user paths.
	 */
	public static final String COMMODITY_BALLTEAM_COMMODITY = GEN + "/commodity/ballTeamCommodity";
	/**
	 * Buy path for commodities, sharing the GEN base with the rest of its group.
	 */
	public static final String COMMODITY_BUY_COMMODITY = GEN + "/commodity/buyCommodity";
	/**
	 * Info path for a single commodity, also joined to GEN, so it follows that base's exact text.
	 */
	public static final String COMMODITY_COMMODITY_INFO = GEN + "/commodity/commodityInfo";
	/**
	 * Per-user commodity path and the last constant in the class. Like its group it is built from
	 * GEN.
	 */
	public static final String COMMODITY_USER_COMMODITY = GEN + "/commodity/userCommodity";
}
