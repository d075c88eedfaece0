/*
 * Empty class; an instance carries no data beyond its own type.
 */
package com.fenrimex.team.breathe.event;

public class LoginFinishEvent {
}
