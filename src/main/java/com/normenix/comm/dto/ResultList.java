/*
 * Carries one page of query results: the rows, the Paginate that describes them, and a
 * case-insensitive map for extra values.
 */
package com.normenix.comm.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ResultList<T> implements Serializable {
	private static final long serialVersionUID = 2630420441706492786L;

	/**
	 * This is null until set, while rows and extra start out empty.
	 */
	private Paginate paginate;

	private List<T> rows=new ArrayList<>();

	private BasicMap<String, Object> extra = new BasicMap<>();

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
