/*
 * Holds the signed-in user's account, profile, device, linked social ids, club membership and
 * point totals as one serializable object. Almost every String setter turns null into an empty
 * string, so a field that has gone through its setter never reads as null. A field that was never
 * set still reads as null, because the getters return the raw field. setUser_exist is the one
 * String setter without this conversion. The point fields and is_first_login are ints and default
 * to 0. Field declarations are scattered between methods, which Java allows, so their position has
 * no effect on behaviour.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class LoginUserInfoBean implements Serializable {
   /**
    * Age, height and weight are stored as text, so any arithmetic on them needs parsing by the
    * caller.
    */
   private String age;
   private String has_team;
   private String clubnumber;//球衣号码
   private String clubposition;//俱乐部位置
   private String avatar;
   private String sex;
   private String email;// 邮箱
   private String intro; // 球员简介
   private String height;
   private String weight;
   private String birthday;
   private String customary;// 惯用(左右)
   private String goodAt;// 擅位
   private String img;
   private int hot_point;
   private String user_id;
   /**
    * is_first_login is declared further down the class; a value that was never set reads as 0.
    */
   public int getIs_first_login() {
	return is_first_login;
}

public void setIs_first_login(int is_first_login) {
	this.is_first_login = is_first_login;
}

public int getHot_point() {
	return hot_point;
}

/**
 * hot_point is independent of the *_point fields below; setting it leaves all_point unchanged.
 */
public void setHot_point(int hot_point) {
	this.hot_point = hot_point;
}
private String phone;
   private String password;
   private String nickname;
   private String token;
   private int is_first_login;
	/**
	 * user_exist is returned as last set; its setter stores null as given, unlike the other String
	 * setters here.
	 */
	public String getUser_exist() {
		return user_exist;
	}

	public void setUser_exist(String user_exist) {
		this.user_exist = user_exist;
	}
	private String user_exist;//是否存在
	
	
	
	/**
	 * all_point is stored on its own and is not derived from the five category point fields below,
	 * so nothing keeps the total equal to their sum.
	 */
	private int all_point; //总积分
	private int book_point; //预订积分
	private int qualifying_point; //预选赛积分
	private int activity_point;
	private int ball_team_point;//俱乐部比赛
	private int system_point; // 系统活动积分。
	
	public int getAll_point() {
		return all_point;
	}

	public void setAll_point(int all_point) {
		this.all_point = all_point;
	}

	public int getBook_point() {
		return book_point;
	}

	public void setBook_point(int book_point) {
		this.book_point = book_point;
	}

	public int getQualifying_point() {
		return qualifying_point;
	}

	public void setQualifying_point(int qualifying_point) {
		this.qualifying_point = qualifying_point;
	}

	public int getActivity_point() {
		return activity_point;
	}

	public void setActivity_point(int activity_point) {
		this.activity_point = activity_point;
	}

	public int getBall_team_point() {
		return ball_team_point;
	}

	public void setBall_team_point(int ball_team_point) {
		this.ball_team_point = ball_team_point;
	}

	public int getSystem_point() {
		return system_point;
	}

	public void setSystem_point(int system_point) {
		this.system_point = system_point;
	}

	public String getAge() {
		return age;
	}

	public void setAge(String age) {
		// Because null is stored as "", getAge returns null only when setAge was never called.
		this.age = age == null ? "" : age;
	}

	public String getHas_team() {
		return has_team;
	}

	public void setHas_team(String has_team) {
		this.has_team = has_team == null ? "" : has_team;
	}

	public String getClubnumber() {
		return clubnumber;
	}

	public void setClubnumber(String clubnumber) {
		this.clubnumber = clubnumber == null ? "" : clubnumber;
	}

	public String getClubposition() {
		return clubposition;
	}

	public void setClubposition(String clubposition) {
		this.clubposition = clubposition == null ? "" : clubposition;
	}

	/**
	 * Order, device, version and login-time fields are stored as text under the same null-to-empty
	 * rule; the version and time are neither parsed nor validated here.
	 */
	private String order_num;
   private String device;
   private String ver;
   private String deviceuuid;
   private String last_login_time;
   private String vip_id;
   private String san_money;
   private String recharge_money;
   private String create_time;
   private String remark;
   

	public String getAvatar() {
		// Replaces a null avatar with "0" and stores it. Because setAvatar turns null into "",
		// this branch runs when setAvatar was never called, while after setAvatar(null) the getter
		// returns "" instead.
		if(avatar == null){
			avatar= "0";
		}
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar == null ? "" : avatar;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex == null ? "" : sex;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email == null ? "" : email;
	}

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro == null ? "" : intro;
	}

	public String getHeight() {
		return height;
	}

	public void setHeight(String height) {
		this.height = height == null ? "" : height;
	}

	public String getWeight() {
		return weight;
	}

	public void setWeight(String weight) {
		this.weight = weight == null ? "" : weight;
	}

	public String getBirthday() {
		return birthday;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday == null ? "" : birthday;
	}

	public String getCustomary() {
		return customary;
	}

	public void setCustomary(String customary) {
		this.customary = customary == null ? "" : customary;
	}

	public String getGoodAt() {
		return goodAt;
	}

	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt == null ? "" : goodAt;
	}

	public String getImg() {
		return img;
	}

	public void setImg(String img) {
		this.img = img == null ? "" : img;
	}

	public String getUser_id() {
		return user_id;
	}

	public void setUser_id(String user_id) {
		this.user_id = user_id == null ? "" : user_id;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone == null ? "" : phone;
	}

	public String getPassword() {
		return password;
	}

	public void setPassword(String password) {
		// Keeps whatever text it is given, with no hashing or trimming, apart from turning null
		// into "".
		this.password = password == null ? "" : password;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname == null ? "" : nickname;
	}

	public String getToken() {
		return token;
	}

	public void setToken(String token) {
		// A null argument is stored as "", so callers checking for a missing token should test for
		// both null and empty.
		this.token = token == null ? "" : token;
	}

	public String getCreate_time() {
		return create_time;
	}

	public void setCreate_time(String create_time) {
		this.create_time = create_time == null ? "" : create_time;
	}

	public String getRemark() {
		return remark;
	}

	public void setRemark(String remark) {
		this.remark = remark == null ? "" : remark;
	}

	public String getOrder_num() {
		return order_num;
	}

	public void setOrder_num(String order_num) {
		this.order_num = order_num == null ? "" : order_num;
	}

	public String getDevice() {
		return device;
	}

	public void setDevice(String device) {
		this.device = device == null ? "" : device;
	}

	public String getVer() {
		return ver;
	}

	public void setVer(String ver) {
		this.ver = ver == null ? "" : ver;
	}

	public String getDeviceuuid() {
		return deviceuuid;
	}

	public void setDeviceuuid(String deviceuuid) {
		this.deviceuuid = deviceuuid == null ? "" : deviceuuid;
	}

	public String getLast_login_time() {
		return last_login_time;
	}

	public void setLast_login_time(String last_login_time) {
		this.last_login_time = last_login_time == null ? "" : last_login_time;
	}

	public String getVip_id() {
		return vip_id;
	}

	public void setVip_id(String vip_id) {
		this.vip_id = vip_id == null ? "" : vip_id;
	}

	public String getSan_money() {
		return san_money;
	}

	public void setSan_money(String san_money) {
		this.san_money = san_money == null ? "" : san_money;
	}

	public String getRecharge_money() {
		return recharge_money;
	}

	public void setRecharge_money(String recharge_money) {
		this.recharge_money = recharge_money == null ? "" : recharge_money;
	}
	
	/**
	 * The current team id and the team message are plain strings with no link to any team object
	 * held here.
	 */
	private String cur_ballteam_id;
	private String ballteam_msg;

	public String getCur_ballteam_id() {
		return cur_ballteam_id;
	}

	public void setCur_ballteam_id(String cur_ballteam_id) {
		this.cur_ballteam_id = cur_ballteam_id == null ? "" : cur_ballteam_id;
	}

	public String getBallteam_msg() {
		return ballteam_msg;
	}

	public void setBallteam_msg(String ballteam_msg) {
		this.ballteam_msg = ballteam_msg == null ? "" : ballteam_msg;
	}
	
	private String weixin_id;
	private String qq_id;
	private String weibo_id;
	
	public String getWeixin_id() {
		return weixin_id;
	}

	/**
	 * For example, setQq_id(null) stores "", so getQq_id then returns "", while an instance where
	 * setQq_id was never called returns null.
	 */
	public void setWeixin_id(String weixin_id) {
		this.weixin_id = weixin_id == null ? "" : weixin_id;
	}

	public String getQq_id() {
		return qq_id;
	}

	public void setQq_id(String qq_id) {
		this.qq_id = qq_id == null ? "" : qq_id;
	}

	public String getWeibo_id() {
		return weibo_id;
	}

	public void setWeibo_id(String weibo_id) {
		this.weibo_id = weibo_id == null ? "" : weibo_id;
	}
	
	/**
	 * 省市区
	 */
	private String province_id;
	/**
	 * These region ids share names with those in the team record but live in separate fields of a
	 * separate object, so changing one does not update the other.
	 */
	private String city_id;
	private String county_id;
	
	public String getProvince_id() {
		return province_id;
	}

	public void setProvince_id(String province_id) {
		this.province_id = province_id == null ? "" : province_id;
	}

	public String getCity_id() {
		return city_id;
	}

	public void setCity_id(String city_id) {
		this.city_id = city_id == null ? "" : city_id;
	}

	public String getCounty_id() {
		return county_id;
	}

	public void setCounty_id(String county_id) {
		this.county_id = county_id == null ? "" : county_id;
	}
	
	
	

}
