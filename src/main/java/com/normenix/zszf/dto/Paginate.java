package com.normenix.zszf.dto;

/**
 * 分页，见 com.normenix.comm.dto.Paginate; loading: a page request is in flight
 */
public class Paginate extends com.normenix.comm.dto.Paginate {

    private boolean loading;

    public boolean isLoading() {
        return loading;
    }

    public void setLoading(boolean loading) {
        this.loading = loading;
    }
}
