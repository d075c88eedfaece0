package com.fenrimex.team.breathe.bean;

import java.util.List;

/**
 * Entity of api/ally/list. Friend.id is the friendship (for api/ally/delete), user_id the friend's
 * account; relation is what the signed-in user is to the friend, null until set.
 */
public class FriendList {

    public List<Friend> list;

    public static class Friend {
        public String id;
        public String user_id;
        public String bm_use_alias;
        public String avatar;
        public String relation;
    }
}
