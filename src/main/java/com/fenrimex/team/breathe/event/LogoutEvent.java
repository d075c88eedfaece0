package com.fenrimex.team.breathe.event;

/**
 * 退出登陆
 */

public class LogoutEvent {
}
