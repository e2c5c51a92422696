/*
 * Holds five per-category int counts for one user and computes their total each time the total is
 * read.
 */
package com.garbenor.qiuchang.entitys;

import java.io.Serializable;

public class NewsPointBean implements Serializable {
    /**
     * All fields are int and start at 0, so a category that was never set adds nothing to the
     * total.
     */
    private int user_id;
    private int book_point;
    private int qualifying_point;
    private int activity_point;
    private int ball_team_point;
    private int system_point;
    private int all_point;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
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

    /**
     * Recomputes the sum on every call and writes it into all_point before returning it; for
     * example, 2+1+0+3+4 gives 10. The addition uses int arithmetic, so a sum past
     * Integer.MAX_VALUE wraps to a negative number.
     */
    public int getAll_point() {
        all_point=book_point+qualifying_point+activity_point+ball_team_point+system_point;
        return all_point;
    }

    /**
     * A value set here is overwritten on the next getAll_point call, so that getter returns it
     * only if it already equals the sum.
     */
    public void setAll_point(int all_point) {
        this.all_point = all_point;
    }
}
