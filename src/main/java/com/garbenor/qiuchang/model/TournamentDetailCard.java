/*
 * Holds one titled tip of a tournament, keyed by race_tips_id, with race_id, content and a sort
 * value kept as Strings.
 */
package com.garbenor.qiuchang.model;

import com.garbenor.core.IDObject;
import com.garbenor.utils.JsonImplementation;

@JsonImplementation(idJsonKey = "race_tips_id")
public class TournamentDetailCard extends IDObject {
    public String race_id;
    public String title;
    public String content;
    public String sort;

    public TournamentDetailCard(String _id) {
        super(_id);
    }

    @Override
    public String toString() {
        // Prints the four declared fields but not the inherited id.
        return "TournamentDetailCard{" +
                "race_id='" + race_id + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", sort='" + sort + '\'' +
                '}';
    }
}
