/*
 * Describes one pager tab by title, page type and business id, all fixed in the constructor; only
 * the title is read back, through getTitle, for the tab label.
 */
package com.norvador.jlbsales.briefing.model;

import com.lornelio.malt.api.model.BaseResponseModel;

public class PageTabInfo extends BaseResponseModel {

    private String title;
    private String pageType;
    private long bizId;

    public PageTabInfo(String title, String pageType, long bizId) {
        this.title = title;
        this.pageType = pageType;
        this.bizId = bizId;
    }


    private boolean hasRedDot = false;
    public boolean isSelected = false;

    public String getTitle() {
        return title;
    }
}
