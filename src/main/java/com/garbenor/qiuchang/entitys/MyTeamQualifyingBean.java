/*
 * Holds a text count and a list of records, each pairing a home side and a guest side, and each
 * side carrying a nested team record. The class only stores and returns values: nothing validates,
 * converts or copies them. Data goes in through setters and comes out through getters. DataBean is
 * an inner class of the outer bean, and TeamBean is an inner class of DataBean, so each level can
 * only be created through an instance of the level above it. Every value is a String except the
 * two float prices and the nested types.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

/**
 * Both fields start as null, so a caller that reads getData before setData must handle null.
 */
public class MyTeamQualifyingBean {

    /**
     * total is kept as text and is never compared with data.size(). For example, total "5" can sit
     * beside a list of 2 entries, and nothing here notices.
     */
    private String total;
    private List<DataBean> data;

    public String getTotal() {
        return total;
    }

    public void setTotal(String total) {
        this.total = total;
    }

    /**
     * Returns the stored list itself, so adding or removing entries through it changes this bean's
     * contents.
     */
    public List<DataBean> getData() {
        return data;
    }

    /**
     * Stores the caller's list reference as is, including null. Later changes the caller makes to
     * that list show up here.
     */
    public void setData(List<DataBean> data) {
        this.data = data;
    }

    /**
     * One record with matching home_* and guest_* pairs: id, order id, color, score, goal, yellow
     * card and red card, plus one TeamBean for each side. As a non-static inner class it holds a
     * hidden reference to its MyTeamQualifyingBean, so outside code must write outer.new
     * DataBean().
     */
    public class DataBean {

        /**
         * Like every id field in this record, it is a String, so comparisons need equals rather
         * than ==.
         */
        private String qualifying_id;
        private String home_team_id;
        private String guest_team_id;
        private String home_order_id;
        private String guest_order_id;
        private String home_color;
        private String guest_color;
        /**
         * court_id, referee_id and cameraman_id are plain text. Nothing here checks that they are
         * present or refer to anything.
         */
        private String court_id;
        private String referee_id;
        private String cameraman_id;
        /**
         * start_time and end_time have no format enforced here. date, start_hour and end_hour
         * below are stored separately, and nothing keeps them consistent with these two.
         */
        private String start_time;
        private String end_time;
        /**
         * fee, pay_num and refund_num are text. A caller doing arithmetic must parse them first,
         * and Integer.parseInt on a null or non-numeric value throws NumberFormatException.
         */
        private String fee;
        private String pay_num;
        private String refund_num;
        /**
         * status is an opaque string; no values are defined or checked in this class.
         */
        private String status;
        /**
         * Scores and goals are separate fields for each side, and nothing here derives one from
         * the other.
         */
        private String home_score;
        private String guest_score;
        private String home_goal;
        private String guest_goal;
        /**
         * Card counts for each side are text and carry no range check.
         */
        private String home_yellow_card;
        private String guest_yellow_card;
        private String home_red_card;
        private String guest_red_card;
        /**
         * guest_join_time and create_time are independent strings with no ordering check between
         * them.
         */
        private String guest_join_time;
        private String create_time;
        private String court_type;
        private String title;
        /**
         * Full records for the two sides, kept apart from home_team_id and guest_team_id. Nothing
         * checks that the ids inside these objects match those fields.
         */
        private TeamBean home_team;
        private TeamBean guest_team;
        private String date;
        private String start_hour;
        private String end_hour;

        /**
         * These are the only primitive fields in the record. They default to 0.0f when never set,
         * while the String fields default to null, so a missing price reads as 0 rather than null.
         * A float holds about seven significant digits, so 0.1f is not exactly one tenth.
         */
        private float referee_price;
        private float court_price;

        /**
         * Returns 0.0f when the price was never set, so callers cannot tell "unset" from zero.
         */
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

        /**
         * Returns null until setQualifying_id has run.
         */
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

        /**
         * Returns the raw string exactly as stored; any date parsing is left to the caller.
         */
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

        /**
         * Returns the stored status text unchanged, or null if it was never set.
         */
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

        /**
         * date, start_hour and end_hour are returned as stored, with no link to start_time or
         * end_time.
         */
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

        /**
         * Returns the same TeamBean instance that was stored, so edits to it change this record.
         */
        public TeamBean getHome_team() {
            return home_team;
        }

        public void setHome_team(TeamBean home_team) {
            this.home_team = home_team;
        }

        /**
         * Returns null when no guest team object was set, even if guest_team_id holds a value.
         */
        public TeamBean getGuest_team() {
            return guest_team;
        }

        public void setGuest_team(TeamBean guest_team) {
            this.guest_team = guest_team;
        }

        /**
         * Fields for one side, including counters such as game_win, game_fail and game_draw kept
         * as strings. As an inner class of DataBean, it is created with dataBean.new TeamBean()
         * and keeps a hidden reference to that record.
         */
        public class TeamBean {

            /**
             * ball_team_id and team_id are two distinct fields, and nothing here relates one to
             * the other.
             */
            private String ball_team_id;
            private String uid;
            private String name;
            private String short_name;
            private String lead_name;
            private String build_time;
            private String type;
            private String logo;
            private String intro;
            /**
             * The is_* fields are strings, not booleans, and this class defines no mapping to true
             * or false.
             */
            private String is_verify;
            private String activity_num;
            private String member_num;
            private String team_id;
            private String is_handle;
            private String is_recommend;
            private String san_score;
            /**
             * game_times, game_win, game_fail and game_draw are separate strings. Nothing checks
             * that wins, fails and draws add up to game_times.
             */
            private String game_times;
            private String game_win;
            private String game_fail;
            private String game_draw;
            /**
             * continuous_win and continuous_fail are stored independently and are not derived from
             * the game counters.
             */
            private String continuous_win;
            private String continuous_fail;
            /**
             * province_id, city_id and county_id are kept separately with no check that they nest
             * correctly.
             */
            private String province_id;
            private String city_id;
            private String county_id;
            private String is_qualifying;
            /**
             * Inside TeamBean this field hides DataBean's own create_time, so an unqualified
             * create_time here means the team's value. The record's value is reached as
             * DataBean.this.create_time.
             */
            private String create_time;

            /**
             * Returns null until set; no fallback to team_id is made.
             */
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

            /**
             * name and short_name are independent, and neither is derived from the other.
             */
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

            /**
             * logo is returned as the stored text with no check of its form.
             */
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

            /**
             * Returns the flag text as stored; the caller decides how to read it.
             */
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

            /**
             * Returns the raw counter text; a caller must parse it to do arithmetic.
             */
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

            /**
             * is_qualifying is a plain string flag, like the other is_* fields.
             */
            public String getIs_qualifying() {
                return is_qualifying;
            }

            public void setIs_qualifying(String is_qualifying) {
                this.is_qualifying = is_qualifying;
            }

            /**
             * Returns the team's own create_time, not the enclosing record's.
             */
            public String getCreate_time() {
                return create_time;
            }

            public void setCreate_time(String create_time) {
                this.create_time = create_time;
            }
        }
    }
}
