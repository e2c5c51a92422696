/*
 * Immutable row for one titled score comparison: the title and the home and guest values are fixed
 * by the constructor.
 */
package com.garbenor.qiuchang.entitys;

public class TeamScoreBean {
    private String title;
    /**
     * Scores are ints here, unlike the String scores in the other beans.
     */
    private int home_score;
    private int guest_score;

    public TeamScoreBean(String title, int home_score, int guest_score) {
        this.title = title;
        this.home_score = home_score;
        this.guest_score = guest_score;
    }

    public String getTitle() {
        return title;
    }

    public int getHome_score() {
        return home_score;
    }

    public int getGuest_score() {
        return guest_score;
    }
}
