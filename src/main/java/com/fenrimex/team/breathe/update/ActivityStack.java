/*
 * Keeps a static last-in-first-out list of activities, skipping repeats, so other code can pop or
 * read the newest one.
 */
package com.fenrimex.team.breathe.update;

import android.app.Activity;

import java.util.LinkedList;

public class ActivityStack {

    private static LinkedList<Activity> stack = new LinkedList<>();

    public static Activity pop() {
        return stack.isEmpty() ? null : stack.removeLast();
    }

    public static void push(Activity act) {
        if (!stack.contains(act)) {
            stack.add(act);
        }
    }

    public static Activity current() {
        // Unlike pop, this throws NoSuchElementException when the list is empty.
        return stack.getLast();
    }

}
