/*
 * Stores a record made of an attention id, a user id, a type and type id, a creation time and a
 * nested qualifying object, and exposes each value through a plain getter and setter. The nesting
 * runs three levels deep: the outer bean holds a QualifyingInfo, which holds one Qualifying_Info
 * with the match details plus two TeamInfo objects for the home and guest sides. No accessor
 * checks, converts or defaults anything. Every String or object field stays null and every numeric
 * field stays zero until its setter is called. Callers that walk the chain, such as
 * getQualifying().getHome_team().getName(), must handle a null at each step.
 */
package com.garbenor.qiuchang.entitys;

/**
 * No constructor is declared, so the implicit public no-argument constructor creates an instance
 * with every field null.
 */
public class QualifyingAttentionBean {

    /**
     * All identifiers here are kept as text rather than numbers, so any comparison or lookup with
     * them is a string operation.
     */
    private String attention_id;
    private String user_id;
    /**
     * Nothing in this class checks that type_id refers to the object held in qualifying, or that
     * the two agree.
     */
    private String type;
    private String type_id;
    private String create_time;
    /**
     * Stays null until setQualifying is called. The getter returns the stored object itself, so
     * changes made through it show up in this bean.
     */
    private QualifyingInfo qualifying;

    public String getAttention_id() {
        return attention_id;
    }

    public void setAttention_id(String attention_id) {
        this.attention_id = attention_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getType_id() {
        return type_id;
    }

    public void setType_id(String type_id) {
        this.type_id = type_id;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public QualifyingInfo getQualifying() {
        return qualifying;
    }

    public void setQualifying(QualifyingInfo qualifying) {
        this.qualifying = qualifying;
    }

    /**
     * QualifyingInfo is a non-static inner class, so each instance carries a hidden reference to
     * an enclosing QualifyingAttentionBean. Code outside the class has to create one with
     * outer.new QualifyingInfo(). That enclosing instance does not have to be the bean whose
     * setQualifying later receives the object.
     */
    public class QualifyingInfo {
        /**
         * Both sides use the same TeamInfo type, and nothing stops one TeamInfo object from being
         * assigned to both guest_team and home_team.
         */
        private TeamInfo guest_team;
        private TeamInfo home_team;
        /**
         * The match's home_team_id and guest_team_id live in this object, separate from the
         * home_team and guest_team objects beside it, and nothing keeps the ids and the objects in
         * step.
         */
        private Qualifying_Info qualifying_info;

        public Qualifying_Info getQualifying_info() {
            return qualifying_info;
        }

        public void setQualifying_info(Qualifying_Info qualifying_info) {
            this.qualifying_info = qualifying_info;
        }

        public TeamInfo getHome_team() {
            return home_team;
        }

        public void setHome_team(TeamInfo home_team) {
            this.home_team = home_team;
        }

        public TeamInfo getGuest_team() {
            return guest_team;
        }

        public void setGuest_team(TeamInfo guest_team) {
            this.guest_team = guest_team;
        }

        /**
         * Qualifying_Info is an inner class of the inner class QualifyingInfo, so creating one
         * outside needs an existing QualifyingInfo, as in info.new Qualifying_Info(). Its fields
         * are the same as RankingGameBean's, except that RankingGameBean also holds the two team
         * objects. Its getters return every value exactly as stored.
         */
        public class Qualifying_Info {

            private String qualifying_id;
            private String home_team_id;
            private String guest_team_id;
            /**
             * The order ids are stored per side and are not tied to the team ids or to each other.
             */
            private String home_order_id;
            private String guest_order_id;
            private String home_color;
            private String guest_color;
            private String court_id;
            private String referee_id;
            private String cameraman_id;
            private String start_time;
            private String end_time;
            /**
             * fee, pay_num and refund_num are held as text, so any arithmetic on them needs
             * parsing first, with null or non-numeric values handled by the caller.
             */
            private String fee;
            private String pay_num;
            private String refund_num;
            /**
             * status is free text here; no set of allowed values is enforced.
             */
            private String status;
            /**
             * Scores, goals and card counts are all Strings. Comparing them as text gives wrong
             * orderings: "10" sorts before "9", so callers must parse them before comparing or
             * adding.
             */
            private String home_score;
            private String guest_score;
            private String home_goal;
            private String guest_goal;
            private String home_yellow_card;
            private String guest_yellow_card;
            private String home_red_card;
            private String guest_red_card;
            /**
             * Every time and date value is stored as raw text with no format enforced.
             */
            private String guest_join_time;
            private String create_time;
            private String court_type;
            private String title;
            private String date;
            /**
             * start_hour and end_hour are stored apart from start_time and end_time, and no
             * accessor derives one pair from the other.
             */
            private String start_hour;
            private String end_hour;

            /**
             * Primitive floats default to 0.0f when never set, so a missing price cannot be told
             * apart from a zero price. Float is binary, so a value such as 0.1 is stored only
             * approximately.
             */
            private float referee_price;
            private float court_price;

            public float getReferee_price() {
                return referee_price;
            }

            public void setReferee_price(float referee_price) {
                this.referee_price = referee_price;
            }

            public float getCourt_price() {
                return court_price;
            }

            public void setCourt_price(float court_price) {
                this.court_price = court_price;
            }

            public String getQualifying_id() {
                return qualifying_id;
            }

            public void setQualifying_id(String qualifying_id) {
                this.qualifying_id = qualifying_id;
            }

            public String getHome_team_id() {
                return home_team_id;
            }

            public void setHome_team_id(String home_team_id) {
                this.home_team_id = home_team_id;
            }

            public String getGuest_team_id() {
                return guest_team_id;
            }

            public void setGuest_team_id(String guest_team_id) {
                this.guest_team_id = guest_team_id;
            }

            public String getHome_order_id() {
                return home_order_id;
            }

            public void setHome_order_id(String home_order_id) {
                this.home_order_id = home_order_id;
            }

            public String getGuest_order_id() {
                return guest_order_id;
            }

            public void setGuest_order_id(String guest_order_id) {
                this.guest_order_id = guest_order_id;
            }

            /**
             * Returns the stored colour even when it is null or empty. RankingGameBean's colour
             * getter instead substitutes a default.
             */
            public String getHome_color() {
                return home_color;
            }

            public void setHome_color(String home_color) {
                this.home_color = home_color;
            }

            public String getGuest_color() {
                return guest_color;
            }

            public void setGuest_color(String guest_color) {
                this.guest_color = guest_color;
            }

            public String getCourt_id() {
                return court_id;
            }

            public void setCourt_id(String court_id) {
                this.court_id = court_id;
            }

            public String getReferee_id() {
                return referee_id;
            }

            public void setReferee_id(String referee_id) {
                this.referee_id = referee_id;
            }

            public String getCameraman_id() {
                return cameraman_id;
            }

            public void setCameraman_id(String cameraman_id) {
                this.cameraman_id = cameraman_id;
            }

            public String getStart_time() {
                return start_time;
            }

            public void setStart_time(String start_time) {
                this.start_time = start_time;
            }

            public String getEnd_time() {
                return end_time;
            }

            public void setEnd_time(String end_time) {
                this.end_time = end_time;
            }

            public String getFee() {
                return fee;
            }

            public void setFee(String fee) {
                this.fee = fee;
            }

            public String getPay_num() {
                return pay_num;
            }

            public void setPay_num(String pay_num) {
                this.pay_num = pay_num;
            }

            public String getRefund_num() {
                return refund_num;
            }

            public void setRefund_num(String refund_num) {
                this.refund_num = refund_num;
            }

            public String getStatus() {
                return status;
            }

            public void setStatus(String status) {
                this.status = status;
            }

            public String getHome_score() {
                return home_score;
            }

            public void setHome_score(String home_score) {
                this.home_score = home_score;
            }

            public String getGuest_score() {
                return guest_score;
            }

            public void setGuest_score(String guest_score) {
                this.guest_score = guest_score;
            }

            public String getHome_goal() {
                return home_goal;
            }

            public void setHome_goal(String home_goal) {
                this.home_goal = home_goal;
            }

            public String getGuest_goal() {
                return guest_goal;
            }

            public void setGuest_goal(String guest_goal) {
                this.guest_goal = guest_goal;
            }

            public String getHome_yellow_card() {
                return home_yellow_card;
            }

            public void setHome_yellow_card(String home_yellow_card) {
                this.home_yellow_card = home_yellow_card;
            }

            public String getGuest_yellow_card() {
                return guest_yellow_card;
            }

            public void setGuest_yellow_card(String guest_yellow_card) {
                this.guest_yellow_card = guest_yellow_card;
            }

            public String getHome_red_card() {
                return home_red_card;
            }

            public void setHome_red_card(String home_red_card) {
                this.home_red_card = home_red_card;
            }

            public String getGuest_red_card() {
                return guest_red_card;
            }

            public void setGuest_red_card(String guest_red_card) {
                this.guest_red_card = guest_red_card;
            }

            public String getGuest_join_time() {
                return guest_join_time;
            }

            public void setGuest_join_time(String guest_join_time) {
                this.guest_join_time = guest_join_time;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }

            public String getCourt_type() {
                return court_type;
            }

            public void setCourt_type(String court_type) {
                this.court_type = court_type;
            }

            public String getTitle() {
                return title;
            }

            public void setTitle(String title) {
                this.title = title;
            }

            public String getDate() {
                return date;
            }

            public void setDate(String date) {
                this.date = date;
            }

            public String getStart_hour() {
                return start_hour;
            }

            public void setStart_hour(String start_hour) {
                this.start_hour = start_hour;
            }

            public String getEnd_hour() {
                return end_hour;
            }

            public void setEnd_hour(String end_hour) {
                this.end_hour = end_hour;
            }
        }

        /**
         * TeamInfo is also an inner class of QualifyingInfo, created outside as info.new
         * TeamInfo(). Its fields match RankingBean's except for win_rate. Nothing here computes a
         * win percentage from the game counts.
         */
        public class TeamInfo {

            /**
             * team_id and ball_team_id are two independent text identifiers; nothing here relates
             * one to the other.
             */
            private String team_id;
            private String ball_team_id;
            private String name;
            private String short_name;
            private String lead_name;
            private String build_time;
            private String type;
            private String logo;
            private String intro;
            /**
             * The is_ fields are flags stored as Strings rather than booleans, so a caller must
             * test them by text comparison and decide what null means.
             */
            private String is_verify;
            private String activity_num;
            private String member_num;
            private String uid;
            private String is_handle;
            private String is_recommend;
            private String san_score;
            /**
             * game_times, game_win, game_fail, game_draw and the streak counts are text. Nothing
             * checks that wins, fails and draws add up to game_times.
             */
            private String game_times;
            private String game_win;
            private String game_fail;
            private String game_draw;
            private String continuous_win;
            private String continuous_fail;
            /**
             * The province, city and county ids are stored independently; no check ties a county
             * to its city or a city to its province.
             */
            private String province_id;
            private String city_id;
            private String county_id;
            private String is_qualifying;
            private String create_time;
            /**
             * These are primitive ints that default to 0, and nothing keeps hot_point at or below
             * total_hot_point.
             */
            private int hot_point;
            private int total_hot_point;

            public int getHot_point() {
                return hot_point;
            }

            public void setHot_point(int hot_point) {
                this.hot_point = hot_point;
            }

            public int getTotal_hot_point() {
                return total_hot_point;
            }

            public void setTotal_hot_point(int total_hot_point) {
                this.total_hot_point = total_hot_point;
            }

            public String getBall_team_id() {
                return ball_team_id;
            }

            public void setBall_team_id(String ball_team_id) {
                this.ball_team_id = ball_team_id;
            }

            public String getUid() {
                return uid;
            }

            public void setUid(String uid) {
                this.uid = uid;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public String getShort_name() {
                return short_name;
            }

            public void setShort_name(String short_name) {
                this.short_name = short_name;
            }

            public String getLead_name() {
                return lead_name;
            }

            public void setLead_name(String lead_name) {
                this.lead_name = lead_name;
            }

            public String getBuild_time() {
                return build_time;
            }

            public void setBuild_time(String build_time) {
                this.build_time = build_time;
            }

            public String getType() {
                return type;
            }

            public void setType(String type) {
                this.type = type;
            }

            public String getLogo() {
                return logo;
            }

            public void setLogo(String logo) {
                this.logo = logo;
            }

            public String getIntro() {
                return intro;
            }

            public void setIntro(String intro) {
                this.intro = intro;
            }

            public String getIs_verify() {
                return is_verify;
            }

            public void setIs_verify(String is_verify) {
                this.is_verify = is_verify;
            }

            public String getActivity_num() {
                return activity_num;
            }

            public void setActivity_num(String activity_num) {
                this.activity_num = activity_num;
            }

            public String getMember_num() {
                return member_num;
            }

            public void setMember_num(String member_num) {
                this.member_num = member_num;
            }

            public String getTeam_id() {
                return team_id;
            }

            public void setTeam_id(String team_id) {
                this.team_id = team_id;
            }

            public String getIs_handle() {
                return is_handle;
            }

            public void setIs_handle(String is_handle) {
                this.is_handle = is_handle;
            }

            public String getIs_recommend() {
                return is_recommend;
            }

            public void setIs_recommend(String is_recommend) {
                this.is_recommend = is_recommend;
            }

            public String getSan_score() {
                return san_score;
            }

            public void setSan_score(String san_score) {
                this.san_score = san_score;
            }

            public String getGame_times() {
                return game_times;
            }

            public void setGame_times(String game_times) {
                this.game_times = game_times;
            }

            public String getGame_win() {
                return game_win;
            }

            public void setGame_win(String game_win) {
                this.game_win = game_win;
            }

            public String getGame_fail() {
                return game_fail;
            }

            public void setGame_fail(String game_fail) {
                this.game_fail = game_fail;
            }

            public String getGame_draw() {
                return game_draw;
            }

            public void setGame_draw(String game_draw) {
                this.game_draw = game_draw;
            }

            public String getContinuous_win() {
                return continuous_win;
            }

            public void setContinuous_win(String continuous_win) {
                this.continuous_win = continuous_win;
            }

            public String getContinuous_fail() {
                return continuous_fail;
            }

            public void setContinuous_fail(String continuous_fail) {
                this.continuous_fail = continuous_fail;
            }

            public String getProvince_id() {
                return province_id;
            }

            public void setProvince_id(String province_id) {
                this.province_id = province_id;
            }

            public String getCity_id() {
                return city_id;
            }

            public void setCity_id(String city_id) {
                this.city_id = city_id;
            }

            public String getCounty_id() {
                return county_id;
            }

            public void setCounty_id(String county_id) {
                this.county_id = county_id;
            }

            public String getIs_qualifying() {
                return is_qualifying;
            }

            public void setIs_qualifying(String is_qualifying) {
                this.is_qualifying = is_qualifying;
            }

            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
