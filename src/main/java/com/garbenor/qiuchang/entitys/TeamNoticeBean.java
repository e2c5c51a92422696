/*
 * One notice with its author's id, avatar and nickname, its time and its text. It also holds a
 * list of comments, each with a nickname and its own text.
 */
package com.garbenor.qiuchang.entitys;

import java.util.List;

public class TeamNoticeBean {
    private String id;
    private String user_id;
    private String avatar;
    private String nickname;
    private String create_time;
    private String content;
    /**
     * Can be null when absent, so check before iterating.
     */
    private List<Comment> comment;

    public String getId() {
        return id;
    }

    public String getUser_id() {
        return user_id;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickname() {
        return nickname;
    }

    public String getCreate_time() {
        return create_time;
    }

    public String getContent() {
        return content;
    }

    public List<Comment> getComment() {
        return comment;
    }

    /**
     * An inner class, not a static one: each Comment needs an enclosing TeamNoticeBean to be
     * created and keeps a reference to it. Its setters let code build comments directly.
     */
    public class Comment {
        private String nickname;
        private String content;

        public String getNickname() {
            return nickname;
        }

        public void setNickname(String nickname) {
            this.nickname = nickname;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }
    }
}
