/*
 * Lets the user pick a province, city and county from three side-by-side lists and returns the
 * chosen ids and names as semicolon-joined strings. loadData fills each column from region rows
 * for a parent id. It reads the local database first; if that is empty it asks a remote service
 * and then caches the rows. Selecting a row, or binding a row already marked selected, loads the
 * next column, so an incoming id list cascades its preselection down the levels. Maps keyed by
 * level 1 to 3 hold each column's RecyclerView, its preselected id and the parent id last
 * requested for it.
 */
package com.normenix.zszf.comm.activity;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.BooleanUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.ScreenUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddressActivity extends BaseActivity {
    /**
     * Input extra holding preselected ids joined by ';' in province, city, county order, so
     * "a;b;c" preselects a at level 1, b at level 2 and c at level 3.
     */
    public static final String RECEIVE_ADDRESS_ID_PARAM = "RECEIVE_ADDRESS_ID_PARAM";
    /**
     * Result extras with the chosen ids and names; each entry ends with ';', so a full pick gives
     * three entries and a trailing separator.
     */
    public static final String RESULT_ADDRESS_ID = "RESULT_ADDRESS_ID";
    public static final String RESULT_ADDRESS_NAME = "RESULT_ADDRESS_NAME";

    RecyclerView recyclerViewProvince; // 省
    RecyclerView recyclerViewCity; // 市
    RecyclerView recyclerViewArea; // 县
    Button commit;
    String param;
    Map<Integer, RecyclerView> recyclerViewMap = new HashMap<>();
    /**
     * Preselected region id for each level, parsed from the input extra; it is cleared when a city
     * column reloads after startup.
     */
    Map<Integer, String> selectedIdMap = new HashMap<>();
    /** The parent region id each level's column was last loaded for. */
    Map<Integer, String> loadingIdMap = new HashMap<>();
    BasicMap<String, Object> location;
    /**
     * Counts loadData calls. The lower-column reset in loadData applies only from the third call
     * on, so the startup province load and the first city load keep the preselection.
     */
    private int isFlag = 0;

    @Override
    protected void getBundleExtras(Bundle extras) {

    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initDatasAndEvents() {
        this.location = new BasicMap<>();
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManager2 = new LinearLayoutManager(this);
        LinearLayoutManager linearLayoutManager3 = new LinearLayoutManager(this);
        Point point = ScreenUtil.getDisplayScreen(this); // 获取分辨率
        int width = point.x;
        recyclerViewProvince = findViewById(R.id.recyclerViewProvince);
        recyclerViewCity = findViewById(R.id.recyclerViewCity);
        recyclerViewArea = findViewById(R.id.recyclerViewArea);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Each column gets a third of the screen width; all three share the same params object.
        params.width = width / 3;
        recyclerViewProvince.setLayoutParams(params);
        recyclerViewCity.setLayoutParams(params);
        recyclerViewArea.setLayoutParams(params);
        recyclerViewProvince.setLayoutManager(linearLayoutManager1);
        recyclerViewCity.setLayoutManager(linearLayoutManager2);
        recyclerViewArea.setLayoutManager(linearLayoutManager3);

        recyclerViewMap.put(1, recyclerViewProvince);
        recyclerViewMap.put(2, recyclerViewCity);
        recyclerViewMap.put(3, recyclerViewArea);

        param = getIntent().getStringExtra(RECEIVE_ADDRESS_ID_PARAM);

        // Without the extra no row matches in setSelectedItem, so nothing starts selected.
        if (param != null) {
            // Parts beyond the third are stored under levels 4 and up, which are never read.
            String[] ps = param.split(";");
            for (int i = 0; i < ps.length; i++) {
                selectedIdMap.put(i + 1, ps[i]);
            }
        }

        // The province column lists the regions under the empty parent id.
        loadData(1, "", recyclerViewProvince, selectedIdMap.get(1));

        commit = findViewById(R.id.commit);
        commit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecyclerView[] recyclerViews = new RecyclerView[]{recyclerViewProvince, recyclerViewCity, recyclerViewArea};
                StringBuffer ids = new StringBuffer();
                StringBuffer nms = new StringBuffer();
                // Only columns that have an adapter and a selected row add an entry, so picking
                // just a province returns a single id followed by ';'.
                for (int i = 0; i < recyclerViews.length; i++) {
                    MyAdapter myAdapter = (MyAdapter) recyclerViews[i].getAdapter();
                    if (myAdapter != null) {
                        BasicMap<String, Object> item = myAdapter.getSelectedItem();
                        if (item != null) {
                            ids.append(StringUtil.toEmptyString(item.get("regionid")) + ";");
                            nms.append(StringUtil.toEmptyString(item.get("region_name")) + ";");
                        }
                    }
                }
                // The result is placed on the intent that started this activity.
                Intent intent = getIntent();
                intent.putExtra(RESULT_ADDRESS_ID, ids.toString());
                intent.putExtra(RESULT_ADDRESS_NAME, nms.toString());
                setResult(RESULT_OK, intent);
                finish();
            }
        });
    }

    /**
     * Fills one column with the children of regionid at level lvl and flags the row whose id
     * equals param. Each call creates a fresh adapter, which replaces whatever the column showed.
     * The remote find call is made only when the local query returns no rows.
     */
    private void loadData(final Integer lvl, String regionid, final RecyclerView recyclerView, final String param) {
        isFlag++;
        // After startup, loading a city column empties the county column, drops every preselected
        // id and clears the city and county adapters, because the old lists belong to the previous
        // province.
        if (isFlag > 2) {
            if (lvl == 2) {
                recyclerViewArea.removeAllViewsInLayout();
                selectedIdMap.clear();
                RecyclerView[] recyclerViews = new RecyclerView[]{recyclerViewProvince, recyclerViewCity, recyclerViewArea};
                for (int i = 1; i < recyclerViews.length; i++) {
                    MyAdapter myAdapter = (MyAdapter) recyclerViews[i].getAdapter();
                    if (myAdapter != null) {
                        myAdapter.clean();
                        myAdapter.notifyDataSetChanged();
                    }
                }
            }
        }
        // Recorded before any loading, so both late remote answers and bind-time cascades compare
        // against the current parent.
        loadingIdMap.put(lvl, regionid);
        final MyAdapter myAdapter = new MyAdapter(lvl);
        final List<BasicMap<String, Object>> data = new ArrayList<>();
        //先查找本地数据库是否保存区域信息
        if (AppContext.getDbManager().findRegionData(regionid).size() > 0) {
            List<BasicMap<String, Object>> rtn = AppContext.getDbManager().findRegionData(regionid);
            Log.e("----------", rtn.toString());
            data.addAll(rtn);
            recyclerView.setAdapter(myAdapter);
            myAdapter.addAllItem(data);
            myAdapter.notifyDataSetChanged();
            // This runs after notifyDataSetChanged and still takes effect, because rows are bound
            // on a later layout pass, not during the notify call.
            myAdapter.setSelectedItem(param);
            // 否则保存区域数据
        } else {
            // The service receives the level and the parent id.
            HttpUtil.doPost("ZsxxRyxxRegeditService", "find", new Object[]{lvl, regionid}, new ResponderAdapter() {
                @Override
                public void success(String message) {
                    // An answer for a parent that has since been replaced in this column is dropped.
                    if (!regionid.equals(loadingIdMap.get(lvl))) {
                        return;
                    }
                    JsonUtil.json2List(message, BasicMap.class, new JsonUtil.ItemEach<BasicMap>() {
                        @Override
                        public void send(BasicMap basicMap) {
                            data.add(basicMap);
                            // The adapter is set again for every parsed row; rows are added one by
                            // one and then redrawn once below.
                            recyclerView.setAdapter(myAdapter);
                            myAdapter.addItem(basicMap);
                        }
                    });
                    myAdapter.notifyDataSetChanged();
                    myAdapter.setSelectedItem(param);
                    // Caches the received rows, so the next visit to this parent reads from the
                    // database instead of the service.
                    AppContext.getDbManager().saveRegionData(data);
                }
            });
        }

    }

    private class MyViewHolder extends RecyclerView.ViewHolder {
        TextView location;

        public MyViewHolder(View itemView) {
            super(itemView);
            location = itemView.findViewById(R.id.location);
        }
    }

    /**
     * Holds one column's rows as maps. A row counts as chosen when its "selected" entry reads
     * true; a click clears the other flags first, so one row per column ends up flagged.
     */
    private class MyAdapter extends RecyclerView.Adapter<MyViewHolder> {
        List<BasicMap<String, Object>> items = new ArrayList<>();
        Integer lvl;

        public MyAdapter(Integer lvl) {
            this.lvl = lvl;
        }

        public void clean() {
            items.clear();
        }

        public void addItem(BasicMap<String, Object> data) {
            items.add(data);
        }

        public void addAllItem(List<BasicMap<String, Object>> data) {
            items.addAll(data);
        }

        /**
         * Returns the first flagged row, or null when no row is flagged or the list is empty.
         */
        public BasicMap<String, Object> getSelectedItem() {
            BasicMap<String, Object> rtn = null;
            for (BasicMap<String, Object> item : items) {
                if (BooleanUtil.toBoolean(item.get("selected"))) {
                    rtn = item;
                    break;
                }
            }
            return rtn;
        }

        /**
         * Compares against the lower-case "regionid" entry and flags only the first match; a null
         * id matches nothing.
         */
        public void setSelectedItem(String regionid) {
            for (BasicMap<String, Object> item : items) {
                if (StringUtil.toEmptyString(item.get("regionid")).equals(regionid)) {
                    item.put("selected", true);
                    break;
                }
            }
        }

        @Override
        public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(ChooseAddressActivity.this).inflate(R.layout.item_choose_address, parent, false);
            return new MyViewHolder(view);
        }

        @Override
        public void onBindViewHolder(MyViewHolder holder, int position) {
            final BasicMap<String, Object> map = items.get(position);
            // Binding a selected row loads the next level unless that column is already loaded
            // for it. This is how a preselection cascades from province down to county on open.
            if (BooleanUtil.toBoolean(map.get("selected"))) {
                holder.itemView.setBackgroundColor(getResources().getColor(R.color.gray_alpha));
                Integer i = lvl + 1;
                // Skips the load when the next column was already requested for this parent, so
                // repeated rebinding of the selected row does not reload the child list.
                if (i <= 3 && !StringUtil.toEmptyString(map.get("REGIONID")).equals(loadingIdMap.get(i))) {
                    loadData(i, StringUtil.toEmptyString(map.get("REGIONID")), recyclerViewMap.get(i), selectedIdMap.get(i));
                }
            } else {
                holder.itemView.setBackgroundColor(Color.WHITE);
            }
            holder.location.setText(StringUtil.toEmptyString(map.get("REGION_NAME")));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The click's loadData records the new parent in loadingIdMap before this row
                    // is rebound, so the bind-time check sees the next column as current and does
                    // not load it twice.
                    clearSelected();
                    map.put("selected", true);
                    notifyDataSetChanged();
                    Integer i = lvl + 1;
                    if (i <= 3) {
                        loadData(i, StringUtil.toEmptyString(map.get("REGIONID")), recyclerViewMap.get(i), selectedIdMap.get(i));
                    }
                }
            });
        }

        public void clearSelected() {
            for (BasicMap<String, Object> item : items) {
                item.put("selected", false);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }
    }

    @Override
    protected String setBaseTitle() {
        // Title shown in the shared header.
        return "选择所属区域";
    }

    @Override
    protected int initView() {
        return R.layout.activity_choose_address;
    }
}
