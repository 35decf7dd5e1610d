/*
 * Shows the list returned by findAllMl for the current pid, page by page through Paginate.
 * Pull-to-refresh and every onResume reload page 1 and replace the rows; stopping a scroll on the
 * last fully visible row asks for the next page and appends it. Tapping a row with a non-zero zts
 * opens ZxdtExamActivity with that row's mlid.
 */
package com.normenix.zszf.activity.zsxx;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.normenix.zszf.utils.RequestDialogUtils;
import com.normenix.zszf.utils.api.Responder;

import java.util.ArrayList;
import java.util.List;

public class ZxdtMlListActivity extends BaseActivity {
    private String pid = "";
    /**
     * The list the adapter shows; it is cleared on a refresh reply and filled row by row by the
     * JSON parser's callback.
     */
    private List<BasicMap<String,Object>> basicMapList;
    private CommonAdapter adapter;
    /**
     * Holds the page index and the loading flag; it is sent with every findAllMl request.
     */
    private Paginate paginate;

    @BindView(R.id.zxdt_list_rv)
    RecyclerView listRv;
    @BindView(R.id.zxdt_list_srl)
    SwipeRefreshLayout listSrl;

    @Override
    protected String setBaseTitle() {
        return "在线答题";
    }

    @Override
    protected int initView() {
        return R.layout.activity_zxdt_ml_list;
    }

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
        paginate = new Paginate();
        basicMapList = new ArrayList<BasicMap<String, Object>>();
        initViews();
        loadData(true);
    }

    private void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        listSrl.setOnRefreshListener(() -> {
            listSrl.setRefreshing(true);
            loadData(true);
        });
        listRv.addOnScrollListener(new RecyclerView.OnScrollListener() {

            // Updated on every scroll with the last fully visible row index, which is -1 when no
            // row is fully visible.
            int lastVisibleItemIndex = 0;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Acts only when scrolling has stopped and the last row is fully in view. The
                // loading flag stops a second page request until success or error clears it.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && lastVisibleItemIndex + 1 == recyclerView.getAdapter().getItemCount()) {
                    if (lastVisibleItemIndex < paginate.getPageCount()) {
                        return;
                    }
                    if (!paginate.isLoading()) {
                        paginate.getIndexPage();
                        // The index is advanced before loadData(false), so the request asks for
                        // the next page and the existing rows are kept.
                        paginate.nextPage();
                        paginate.setLoading(true);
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
        listRv.setLayoutManager(linearLayoutManager);
        adapter = new CommonAdapter<BasicMap<String, Object>>(this, R.layout.item_zxdt_list, basicMapList) {
            @Override
            public void convert(ViewHolder holder, BasicMap<String, Object> map, int position) {
                LinearLayout ll_message = (LinearLayout) holder.getView(R.id.zxdt_list_form);
                TextView mlmc = (TextView) ll_message.findViewById(R.id.zxdt_list_mlmc);
                mlmc.setText(map.getEmptyString("mlmc"));
                TextView dts = (TextView) ll_message.findViewById(R.id.zxdt_list_dts);
                // Shows dts over zts, for example "3/10".
                dts.setText(String.format("%s/%s", map.getEmptyString("dts"), map.getEmptyString("zts")));
                ll_message.setOnClickListener(v -> {
                    // A zts of "0" or empty shows a toast instead of opening the exam screen.
                    if ("0".equals(map.getEmptyString("zts")) || "".equals(map.getEmptyString("zts"))) {
                        showToast("当前章节下尚未维护题目信息，请维护后再进行答题。");
                    } else {
                        Bundle bundle = new Bundle();
                        bundle.putString("mlid", map.getEmptyString("mlid"));
                        readyGo(ZxdtExamActivity.class, bundle);
                    }
                });
            }
        };
        listRv.setAdapter(adapter);
    }

    /**
     * 加载列表数据
     *
     * @param refresh 是否刷新（重新加载）
     */
    private void loadData(boolean refresh) {
        // Only a refresh resets the index to 1; otherwise the request uses the index the scroll
        // listener already advanced.
        if (refresh) {
            paginate.setIndexPage(1);
        }
        RequestDialogUtils.show(mContext, "正在加载...");
        HttpUtil.doPost("ZxxxZxdtAppService", "findAllMl", new Object[]{pid, paginate}, new Responder() {
            @Override
            public void success(String message) {
                // The rows are cleared when the reply arrives, not when the request is sent, so
                // the old rows stay visible until then; a refresh reply with a null message still
                // clears them.
                if (refresh && basicMapList != null) {
                    basicMapList.clear();
                }
                RequestDialogUtils.dismiss();
                if (null != message) {
                    // Each parsed row is appended to basicMapList through the callback. An empty
                    // page while rows are already shown triggers the "loaded" toast.
                    ResultList rows = JsonUtil.json2ResultList(message, BasicMap.class, db -> basicMapList.add(db));
                    if (rows.getRows().isEmpty() && adapter.getItemCount() > 0)
                        Toast.makeText(AppContext.getContext(), "数据已加载完成", Toast.LENGTH_SHORT).show();
                    if (adapter != null) {
                        adapter.setmDatas(basicMapList);
                    }
                }
                // The refresh spinner and the loading flag are both reset inside this null check.
                if (listSrl != null) {
                    listSrl.setRefreshing(false);
                    paginate.setLoading(false);
                }
            }

            @Override
            public boolean error(String message) {
                RequestDialogUtils.dismiss();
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

    @Override
    protected void onResume() {
        // Each time the screen resumes, including on return from ZxdtExamActivity, page 1 is
        // requested again and the rows are replaced.
        super.onResume();
        loadData(true);
    }
}
