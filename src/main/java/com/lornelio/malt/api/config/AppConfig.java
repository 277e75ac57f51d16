/*
 * Holds one mutable, app-wide setting: the cap on items per page for paged requests.
 */
package com.lornelio.malt.api.config;

public class AppConfig {
    /**
     * 分页请求的时候，每页最大的数量
     */
    public static int maxPageSize = 500;

}
