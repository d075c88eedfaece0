// Stand-in for UpdatePlugin's (not served here) parser hook: turns the update API's reply into an Update.
package org.lzh.framework.updatepluginlib.model;

public interface UpdateParser {
    Update parse(String response) throws Exception;
}
