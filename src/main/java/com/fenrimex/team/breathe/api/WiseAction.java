/*
 * Declares an empty interface with no methods or constants.
 */
package com.fenrimex.team.breathe.api;

public interface WiseAction {
}
