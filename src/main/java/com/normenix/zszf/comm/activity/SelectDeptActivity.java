/*
 * Shows a searchable, paged list of departments fetched from a remote service and returns the
 * tapped department to the calling screen. The regeditcode extra is read at startup, then
 * initDatasAndEvents creates the Paginate, wires the list and loads page 1. Pull-to-refresh and
 * the search button reload from page 1, while coming to rest on the last row advances the Paginate
 * and appends the next page. The datas list is shared by the adapter and loadData. Tapping a row
 * sets result 2020 with deptid and bmqc and finishes.
 */
package com.normenix.zszf.comm.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.base.CommonAdapter;
import com.normenix.zszf.base.ViewHolder;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Paginate;
import com.normenix.zszf.utils.FormUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.widget.CompatEditText;
import com.ruffian.library.widget.RTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * desc   : 部门选择界面
 */
public class SelectDeptActivity extends BaseActivity {


    /**
     * The same list object is handed to the adapter, and loadData clears or appends to it before
     * passing it back through setmDatas.
     */
    private List<BasicMap<String, Object>> datas = new ArrayList<>();
    private CommonAdapter commonAdapter;
    /**
     * Sent with every request, and also holds the loading flag that the scroll listener checks
     * before asking for another page.
     */
    private Paginate paginate;

    private String requestCode = "";
    private String regeditcode = "";
    private boolean IsSingle = true;

    @BindView(R.id.search_content_cet)
    CompatEditText searchContentCet;
    @BindView(R.id.search_rtv)
    RTextView searchRtv;
    @BindView(R.id.guard_select_rlv)
    RecyclerView guardSelectRlv;
    @BindView(R.id.guard_select_srl)
    SwipeRefreshLayout guardSelectSrl;

    @Override
    protected void getBundleExtras(Bundle extras) {
        // Kept for the life of the screen and sent as the second argument of every findAllDeptzt
        // request.
        regeditcode = StringUtil.toEmptyString(extras.get("regeditcode"));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected String setBaseTitle() {
        return "部门选择";
    }

    @Override
    protected int initView() {
        return R.layout.activity_select_dept;
    }

    @Override
    protected void initDatasAndEvents() {
        // Created before initRlView and loadData because both the listeners and the first request
        // read it.
        paginate = new Paginate();
        initRlView();
        loadData(true);
    }

    private void initRlView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        guardSelectSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                guardSelectSrl.setRefreshing(true);
                loadData(true);
            }
        });
        guardSelectRlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set in onScrolled and read when scrolling stops, so the idle check uses the last
            // fully visible row from the final scroll movement.
            int lastVisibleItemIndex = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // load the next page once the list has come to rest on its last item
                if (newState == RecyclerView.SCROLL_STATE_IDLE
                        && lastVisibleItemIndex + 1 == recyclerView.getAdapter().getItemCount()

                        && !paginate.isLoading()) {
                    paginate.getIndexPage();
                    paginate.nextPage();
                    paginate.setLoading(true);
                    // Passing false keeps the current page index and rows, so the reply is
                    // appended. For example, with 20 rows loaded the last fully visible index is
                    // 19, 19 + 1 equals 20, and the next page is requested.
                    loadData(false);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });
        guardSelectRlv.setLayoutManager(linearLayoutManager);
        commonAdapter = new CommonAdapter<BasicMap<String, Object>>(mActivity, R.layout.item_select_dept, datas) {
            @Override
            public void convert(ViewHolder holder, final BasicMap<String, Object> map, int position) {
                LinearLayout ll = holder.getView(R.id.item_select_person_ll);
                FormUtil.fillView(ll, map);
                ll.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent();
                        // Missing map values are passed through StringUtil.toEmptyString before
                        // being put in the result.
                        intent.putExtra("deptid", StringUtil.toEmptyString(map.get("deptid")));
                        intent.putExtra("bmqc", StringUtil.toEmptyString(map.get("bmqc")));
                        // The caller must check for this result code to read deptid and bmqc from
                        // the returned intent.
                        setResult(2020, intent);
                        finish();
                    }
                });

            }
        };
        guardSelectRlv.setAdapter(commonAdapter);

    }

    public void loadData(final boolean refresh) {
        // Only the page index is reset here. The rows are cleared in success, so the old list
        // stays visible until the reply arrives and is kept if the request fails.
        if (refresh) paginate.setIndexPage(1);
        // Read again on every call, so paging requests also use whatever text is in the search
        // field at that moment.
        String keyword = StringUtil.toEmptyString(searchContentCet.getText()).trim();
        // Arguments go in the order keyword, regeditcode, paginate.
        HttpUtil.doPost("ZsxxRyxxRegeditService", "findAllDeptzt", new Object[]{keyword, regeditcode, paginate}, new Responder() {
            @Override
            public void success(String json) {
                if (refresh) datas.clear();
                if (json != null) {
                    JsonUtil.json2ResultList(json, BasicMap.class, new JsonUtil.ItemEach<BasicMap>() {
                        @Override
                        public void send(BasicMap basicMap) {
                            datas.add(basicMap);
                        }
                    });
                    // Hands the shared list back to the adapter after the parsed rows have been
                    // added.
                    if (commonAdapter != null) commonAdapter.setmDatas(datas);
                }
                // The spinner and the loading flag are reset only once the reply has come, so no
                // second page request starts while one is pending.
                if (guardSelectSrl != null) {
                    guardSelectSrl.setRefreshing(false);
                    paginate.setLoading(false);
                }
            }

            @Override
            public boolean error(String e) {
                if (guardSelectSrl != null) {
                    guardSelectSrl.setRefreshing(false);
                    paginate.setLoading(false);
                }
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });
    }


    @OnClick(R.id.search_rtv)
    public void onClickViews(View view) {
        if (view.getId() == R.id.search_rtv) {
            loadData(true);
        }
    }

}
