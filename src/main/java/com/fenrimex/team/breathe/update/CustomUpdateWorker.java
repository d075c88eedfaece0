/*
 * Answers every update check with a fixed string instead of querying anything, so the check result
 * is always the same text.
 */
package com.fenrimex.team.breathe.update;

import org.lzh.framework.updatepluginlib.business.UpdateWorker;
import org.lzh.framework.updatepluginlib.model.CheckEntity;

public class CustomUpdateWorker extends UpdateWorker {

    @Override
    protected String check(CheckEntity entity) throws Exception {
        return "mock data";
    }
}
