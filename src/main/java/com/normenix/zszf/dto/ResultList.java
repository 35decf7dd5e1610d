/*
 * Carries one page of query results: the rows, a Paginate object and a BasicMap of extra values,
 * each read and replaced through getters and setters.
 */
package com.normenix.zszf.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultList<T> implements Serializable {

    private Paginate paginate;

    /**
     * Rows and extra start empty rather than null, so callers can add to them at once.
     */
    private List<T> rows = new ArrayList<T>();

    private BasicMap<String, Object> extra = new BasicMap<String, Object>();

    public Paginate getPaginate() {
        return paginate;
    }

    public void setPaginate(Paginate paginate) {
        this.paginate = paginate;
    }

    public List<T> getRows() {
        return rows;
    }

    public void setRows(List<T> rows) {
        this.rows = rows;
    }

    public BasicMap<String, Object> getExtra() {
        return extra;
    }

    public void setExtra(BasicMap<String, Object> extra) {
        this.extra = extra;
    }
}
