/*
 * Shows a paged, pull-to-refresh list of answer records for the logged-in account, loaded from a
 * remote service. Setup reads the account id, builds the paging state and the shared list, wires
 * the RecyclerView and then requests page one. A swipe-to-refresh reloads page one, while stopping
 * at the bottom of the list moves to the next page and appends to the list. Each reply is parsed
 * straight into datas, which is handed back to the adapter, and both reply paths clear the spinner
 * and the paginate loading flag. Rows whose two answer fields differ are drawn in blue and show
 * the second answer.
 */
package com.normenix.zszf.activity.zsxx;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.base.CommonAdapter;
import com.normenix.zszf.base.ViewHolder;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Paginate;
import com.normenix.zszf.dto.ResultList;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.api.Responder;

import java.util.ArrayList;
import java.util.List;

public class DtjlListActivity extends BaseActivity {
    @BindView(R.id.dtjl_rlv)
    RecyclerView dtjl_rlv;
    @BindView(R.id.dtjl)
    SwipeRefreshLayout listSrl;

    /**
     * Built around datas, so the adapter and loadData work on the same list instance.
     */
    private CommonAdapter adapter;
    private List<BasicMap<String, Object>> datas;
    /**
     * Holds the page index and loading flag; it is sent with every request and stops page loads
     * from overlapping.
     */
    private Paginate paginate;
    /**
     * Account id passed with every request; it is read once, during setup.
     */
    private String pid = "";

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initDatasAndEvents() {
        pid = AppContext.getZszfxx().getAid();
        // A blank id ends the screen before paginate, datas or the list exist, so no request is
        // ever sent.
        if ("".equals(StringUtil.toEmptyString(pid))) {
            showToast("当前登录已过期，请重新登录");
            finish();
            // finish() does not stop this method, so the return is what keeps initRlView and
            // loadData from running.
            return;
        }

        paginate = new Paginate();
        // datas must exist before initRlView, because the adapter is built around this list.
        datas = new ArrayList<>();
        initRlView();
        loadData(true);
    }

    @Override
    protected String setBaseTitle() {
        return "答题记录";
    }

    @Override
    protected int initView() {
        return R.layout.activity_dtjl_list;
    }

    private void initRlView() {
        final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mActivity);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        listSrl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                listSrl.setRefreshing(true);
                loadData(true);
            }
        });

        dtjl_rlv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Set on every scroll to the last fully visible position, which is -1 when no item is
            // fully visible.
            int lastVisibleItemIndex = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);

                // This fires only when scrolling stops with the adapter's last item fully visible;
                // for example, with 10 items an index of 9 passes because 9 + 1 == 10.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemIndex + 1 == recyclerView.getAdapter().getItemCount()) {
                    //滑到底部时加载下一页
                    if (lastVisibleItemIndex >= paginate.getPageCount() && !paginate.isLoading()) {
                        paginate.getIndexPage();
                        paginate.nextPage();
                        // The flag is set before the request, so later idle events are ignored
                        // until a reply clears it.
                        paginate.setLoading(true);
                        // With false, the next page is appended instead of replacing the list.
                        loadData(false);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                lastVisibleItemIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition();
            }
        });

        dtjl_rlv.setLayoutManager(linearLayoutManager);
        adapter = new CommonAdapter<BasicMap<String, Object>>(mActivity, R.layout.item_dtjl, datas) {
            @Override
            public void convert(ViewHolder holder, BasicMap<String, Object> map, int position) {
                LinearLayout dtqk = holder.getView(R.id.ll_dtqk);
                LinearLayout zq_answer = holder.getView(R.id.zqda);
                TextView kstm_ = holder.getView(R.id.tv_kstm);
                TextView dtsj_ = holder.getView(R.id.tv_dtsj);
                TextView answer_ = holder.getView(R.id.tv_answer);
                TextView bzanswer_ = holder.getView(R.id.tv_bzanswer);
                TextView label_kstm = holder.getView(R.id.label_kstm);
                TextView label_dtsj = holder.getView(R.id.label_dtsj);
                TextView label_yxda = holder.getView(R.id.label_yxda);
                TextView label_zqda = holder.getView(R.id.label_zqda);
                // Both values pass through toEmptyString before they are compared. For example,
                // "A" and "A" hide the second-answer row and grey all text on white, while "B" and
                // "A" show that row in blue.
                String yxda = StringUtil.toEmptyString(map.get("yxda"));
                String zqda = StringUtil.toEmptyString(map.get("zqda"));
                if (yxda.equals(zqda)){
                    zq_answer.setVisibility(View.GONE);
                    dtqk.setBackgroundColor(Color.parseColor("#FFFFFF"));
                    dtsj_.setTextColor(Color.GRAY);
                    kstm_.setTextColor(Color.GRAY);
                    answer_.setTextColor(Color.GRAY);
                    bzanswer_.setTextColor(Color.GRAY);
                    label_kstm.setTextColor(Color.GRAY);
                    label_dtsj.setTextColor(Color.GRAY);
                    label_yxda.setTextColor(Color.GRAY);
                    label_zqda.setTextColor(Color.GRAY);
                }else {
                    zq_answer.setVisibility(View.VISIBLE);
                    dtsj_.setTextColor(Color.parseColor("#54bef7"));
                    kstm_.setTextColor(Color.parseColor("#54bef7"));
                    answer_.setTextColor(Color.parseColor("#54bef7"));
                    bzanswer_.setTextColor(Color.parseColor("#54bef7"));
                    label_kstm.setTextColor(Color.parseColor("#54bef7"));
                    label_dtsj.setTextColor(Color.parseColor("#54bef7"));
                    label_yxda.setTextColor(Color.parseColor("#54bef7"));
                    label_zqda.setTextColor(Color.parseColor("#54bef7"));
                }
                // The texts are set in both cases, so a recycled holder never keeps the previous
                // row's content.
                kstm_.setText(StringUtil.toEmptyString(map.get("kstm")));
                // The time label is filled from the "zdsj" key.
                dtsj_.setText(StringUtil.toEmptyString(map.get("zdsj")));
                answer_.setText(yxda);
                bzanswer_.setText(zqda);
            }
        };

        dtjl_rlv.setAdapter(adapter);
    }

    public void loadData(final Boolean refresh) {
        if (refresh) {
            // Only a refresh resets to page 1, so the paginate that is sent asks for the first
            // page.
            paginate.setIndexPage(1);
        }

        // pid and paginate go to the service method as its argument array, and the results come
        // back through the Responder callbacks.
        HttpUtil.doPost("ZxxxDtqkAppService", "findAll", new Object[]{pid, paginate}, new Responder() {

            @Override
            public void success(String resultData) {
                if (refresh) {
                    // The list is cleared only once a reply arrives, so old rows stay visible
                    // while a refresh is pending.
                    datas.clear();
                }
                if (resultData != null) {
                    // Each parsed item is appended to datas by the callback during parsing, and
                    // resultList is only used for the row check below.
                    ResultList<BasicMap> resultList = JsonUtil.json2ResultList(resultData, BasicMap.class,
                            new JsonUtil.ItemEach<BasicMap>() {
                                @Override
                                public void send(BasicMap basicMap) {
                                    datas.add(basicMap);
                                }
                            });
                    // The toast appears only when the reply held rows and the adapter already has
                    // items.
                    if (resultList != null && !resultList.getRows().isEmpty() && adapter.getItemCount() > 0) {
                        showToast("数据已加载完成");
                    }
                    if (adapter != null) {
                        // Gives the adapter the same list, now replaced or extended.
                        adapter.setmDatas(datas);
                    }
                }
                // The spinner and the loading flag are reset only once the reply has come, so no
                // second page request starts while one is pending.
                if (listSrl != null) {
                    listSrl.setRefreshing(false);
                    paginate.setLoading(false);
                }
            }

            @Override
            public boolean error(String errorString) {
                // The error path clears the same state as success, so a failed request does not
                // leave the loading flag set and block later page loads.
                if (listSrl != null) {
                    listSrl.setRefreshing(false);
                    paginate.setLoading(false);
                }
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });
    }
}
