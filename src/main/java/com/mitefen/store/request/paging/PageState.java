/*
 * Tracks a page offset that steps by a fixed limit of 20. next advances it, reset returns it to 0,
 * and both return this for chaining; after two next calls the offset is 40.
 */
package com.mitefen.store.request.paging;

public class PageState {

    private int offset = 0;
    private int limit = 20;


    public int getOffset() {
        return offset;
    }

    public int getLimit() {
        return limit;
    }


    public PageState next() {
        offset += limit;
        return this;
    }

    public PageState reset() {
        offset = 0;
        return this;
    }

    public boolean isFirstPage(){
        return offset == 0;
    }
}
