/*
 * Reply envelope whose data is a list of UrlList entries.
 */
package com.fenrimex.team.breathe.bean;

import java.util.List;

public class UrlDao extends Base<List<UrlList>> {
}
