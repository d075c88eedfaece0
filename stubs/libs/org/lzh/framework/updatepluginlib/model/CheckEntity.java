// Stand-in for UpdatePlugin's (not served here) description of the update request.
package org.lzh.framework.updatepluginlib.model;

public class CheckEntity {

    private String url;

    public String getUrl() {
        return url;
    }

    public CheckEntity setUrl(String url) {
        this.url = url;
        return this;
    }
}
