// Stand-in for UpdatePlugin's (not served here) rule deciding whether an Update applies.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateChecker {
    boolean check(Update update);
}
