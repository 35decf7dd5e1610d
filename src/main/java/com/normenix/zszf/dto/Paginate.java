package com.normenix.zszf.dto;

/**
 * 分页，见 com.normenix.comm.dto.Paginate; the list screens call its loading() and absolute()
 * under bean names.
 */
public class Paginate extends com.normenix.comm.dto.Paginate {

    public boolean isLoading() {
        return loading();
    }

    public void setLoading(boolean loading) {
        loading(loading);
    }

    public int getAbsolute() {
        return absolute();
    }
}
