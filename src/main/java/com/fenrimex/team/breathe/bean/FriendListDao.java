/*
 * Reply envelope whose data is a FriendList wrapping the friends list.
 */
package com.fenrimex.team.breathe.bean;

public class FriendListDao extends Base<FriendList> {
}
