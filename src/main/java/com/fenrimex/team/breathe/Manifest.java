/*
 * Holds the custom JPUSH_MESSAGE permission name as a string constant for code use.
 */
package com.fenrimex.team.breathe;

public final class Manifest {
    public Manifest() {
    }

    public static final class permission {
        public static final String JPUSH_MESSAGE = "com.fenrimex.team.breathe.permission.JPUSH_MESSAGE";

        private permission() {
        }
    }
}
