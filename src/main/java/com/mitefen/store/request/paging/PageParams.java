/*
 * Holds paging, keyword and sort fields; the defaults give offset 0 and limit 20.
 */
package com.mitefen.store.request.paging;

public class PageParams {

    public int offset = 0;
    public int limit = 20;
    public String keyword = "";
    public String sortField = "";
    public String sortOrder = "";
}
