package com.fenrimex.team.breathe.bean;

/**
 * Reply of api/version: the newest release of the app.
 */
public class UpdateDao extends Base<UpdateDao.Version> {

    public static class Version {
        public int version_code;
        public String version_name;
        public String download_url;
        public String content;
    }
}
