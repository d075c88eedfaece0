/*
 * Reply envelope whose data is one MessageList page of messages.
 */
package com.fenrimex.team.breathe.bean;

public class MessageListDao extends Base<MessageList> {
}
