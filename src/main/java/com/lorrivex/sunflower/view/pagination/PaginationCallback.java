/*
 * Callbacks a paginated list fires to reload from the first page or to fetch the next page.
 */
package com.lorrivex.sunflower.view.pagination;

/**
 * 分页列表的回调：刷新第一页，加载下一页
 */
public interface PaginationCallback {

    void onLoadMore(int page, int totalItemsCount);

    void onRefresh();
}
