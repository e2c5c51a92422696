/*
 * Groups a named set of Emblem entries, each holding only a logo string; the name and the list
 * both stay null if never filled.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class EmblemBean {
    private String name;
    private List<Emblem> emblems;

    public String getName() {
        return name;
    }

    public List<Emblem> getEmblems() {
        return emblems;
    }

    public static class Emblem {
        private String logo;

        public String getLogo() {
            return logo;
        }
    }
}
