/*
 * Holds paging state: a 1-based current page (default 1), a page size (default 20) and a total row
 * count. Row offsets and page totals are derived from these. loading is volatile so another thread
 * sees the flag, and skip is only stored.
 */
package com.normenix.comm.dto;

import java.io.Serializable;

public class Paginate implements Serializable
{

	 
	private static final long serialVersionUID = -4566707857580962547L;
 
	volatile boolean loading=false;
	
	private boolean skip = false; 
	private int indexPage=1;//当前页
	private int totalCount=0;//总条数
	private int pageCount=20;//每页条数
	
	public Paginate() {
		super();
	}

	public Paginate(int pageCount) {
		this.pageCount = pageCount;
	}
	
	public boolean loading() {
		return loading;
	}

	public void loading(boolean loading) {
		this.loading = loading;
	}
 
	public int getIndexPage() {
		return indexPage;
	}

	public void setIndexPage(int indexPage) {
		this.indexPage = indexPage;
	}
	
	public void nextPage() {
		indexPage++;
	}
	
	public void prevPage() {
		--indexPage;
		if(indexPage<1)
		{
			indexPage=1;
		}
	}
	
	public int getTotalCount() {
		return totalCount;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}

	public int getPageCount() {
		return pageCount;
	}

	public void setPageCount(int pageCount) {
		this.pageCount = pageCount;
	}




	/**
	 * 最大条数(最后的数字)
	 * @return
	 */
	public int maxRows()
	{
		// Gives the upper row bound of the current page: page 3 at 20 per page gives 60.
		return pageCount*indexPage;
	}

	/**
	 * 起始条数(第一个数)
	 * @return
	 */
	public int absolute()
	{//默认从第一页开始
		// A non-positive page is clamped to 1 in place before the offset is computed; page 3 at 20
		// per page gives 40.
		if(indexPage<=0)
		{//非法页码容错
			indexPage=1;
		}
		return pageCount*(indexPage-1);
	}
	
	public int getTotalPage()
	{
		// A zero page size is reset to 20 in place; 45 rows at 20 per page gives ceil(2.25) = 3.
		if(pageCount==0)
		{
			pageCount=20;
		}
		return (int)Math.ceil(totalCount*1.0/pageCount);
	}

	public boolean isSkip() {
		return skip;
	}

	public void setSkip(boolean skip) {
		this.skip = skip;
	}
	
	
	
}
