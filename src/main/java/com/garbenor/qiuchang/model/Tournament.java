/*
 * Holds one tournament keyed by race_id: its application window and fee, schedule, team limit,
 * address, join and over flags, remaining count, and the detail cards listed under tips.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonAnnotation;
import com.garbenor.utils.JsonImplementation;

import java.util.ArrayList;
import java.util.List;

@JsonImplementation(idJsonKey = "race_id")
public class Tournament extends IDObject {
    public String name;
    public String apply_start_time;
    public String apply_end_time;
    public String team_num_limit;
    public String cover_image;
    public String apply_price;
    public String create_time;
    public String start_time;
    public String end_time;
    public String address;
    /**
     * These flags are booleans and remain is an int, so they read false and 0 until assigned.
     */
    public boolean is_join;
    public boolean is_orver;
    public int remain;
    /**
     * Each tips entry becomes a TournamentDetailCard, and the list starts empty rather than null.
     */
    @JsonAnnotation(jsonKey="tips", listItem=TournamentDetailCard.class)
    public List<TournamentDetailCard> tips = new ArrayList<TournamentDetailCard>();

    public Tournament(String _id) {
        super(_id);
    }

    @Override
    public String toString() {
        // remain is wrapped in quotes like the String fields even though it is an int, and tips
        // prints through each card's own toString.
        return "Tournament{" +
                "name='" + name + '\'' +
                ", apply_start_time='" + apply_start_time + '\'' +
                ", apply_end_time='" + apply_end_time + '\'' +
                ", team_num_limit='" + team_num_limit + '\'' +
                ", cover_image='" + cover_image + '\'' +
                ", apply_price='" + apply_price + '\'' +
                ", create_time='" + create_time + '\'' +
                ", start_time='" + start_time + '\'' +
                ", end_time='" + end_time + '\'' +
                ", address='" + address + '\'' +
                ", is_join=" + is_join +
                ", is_orver=" + is_orver +
                ", remain='" + remain + '\'' +
                ", tips=" + tips +
                '}';
    }
}
