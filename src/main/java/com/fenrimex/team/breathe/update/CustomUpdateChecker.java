/*
 * Accepts or rejects an update exactly as the library's DefaultChecker does, creating a new
 * checker on each call.
 */
package com.fenrimex.team.breathe.update;

import org.lzh.framework.updatepluginlib.model.DefaultChecker;
import org.lzh.framework.updatepluginlib.model.Update;
import org.lzh.framework.updatepluginlib.model.UpdateChecker;

public class CustomUpdateChecker implements UpdateChecker {
    @Override
    public boolean check(Update update) {
        return new DefaultChecker().check(update);
    }
}
