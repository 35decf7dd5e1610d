/*
 * Shows the current user's mock-exam papers in a pull-to-refresh list that loads more pages on
 * scroll. loadData posts the pid and the Paginate to the findAll service, appends the returned
 * rows to basicMapList and hands that list to the adapter. A refresh goes back to page one, and
 * the old rows are cleared only when the reply arrives. Paginate's loading flag is set before a
 * next-page request and cleared in the callbacks, which stops scroll events from starting
 * overlapping requests. Tapping a row or the title-bar button opens MnsjExamActivity, and a row
 * also passes its paper id and state.
 */
package com.normenix.zszf.activity.zsxx;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.view.View;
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

/**
 * 模拟试卷列表
 */
public class MnsjListActivity extends BaseActivity {

	@BindView(R.id.mnsj_list_rv)
	RecyclerView listRv;

	@BindView(R.id.mnsj_list_srl)
	SwipeRefreshLayout listSrl;

	private CommonAdapter adapter;
	/**
	 * The adapter and loadData share this list, and each reply adds to it, so rows build up across
	 * pages until a refresh clears it.
	 */
	private List<BasicMap<String, Object>> basicMapList;
	private Paginate paginate;

	/**
	 * Filled from the logged-in user's aid, and it is the only filter sent with each query.
	 */
	private String pid = "";

	@Override
	protected int initView() {
		return R.layout.activity_mnsj_list;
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
		mBaseTitle.setTextSize(13);
		mBaseSave.setTextSize(15);
		// This must be set before the first loadData call, because the query reads it.
		pid = AppContext.getZszfxx().getAid();
		paginate = new Paginate();
		basicMapList = new ArrayList<>();
		initViews();
		mBaseSave.setVisibility(View.VISIBLE);
		mBaseSave.setText("开始答题");
		// Opens the exam with no extras, whereas a row tap passes sjid and kszt.
		mBaseSave.setOnClickListener(v -> {
			readyGo(MnsjExamActivity.class);
		});
		loadData(true);
	}

	private void initViews() {
		final LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
		linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);

		listSrl.setOnRefreshListener(() -> {
			listSrl.setRefreshing(true);
			loadData(true);
		});

		listRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
			// Updated on every scroll from findLastCompletelyVisibleItemPosition, which returns -1
			// while no item is fully visible, and read by the state handler once scrolling stops.
			int lastVisibleItemIndex = 0;

			@Override
			public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
				super.onScrollStateChanged(recyclerView, newState);
				// 滑到底部时加载下一页
				if ((newState == RecyclerView.SCROLL_STATE_IDLE) && (lastVisibleItemIndex + 1 == recyclerView.getAdapter().getItemCount()) && lastVisibleItemIndex >= paginate.getPageCount() && !paginate.isLoading()) {
					paginate.getIndexPage();
					paginate.nextPage();
					// The flag is set before the request, so further idle events fail the
					// isLoading test until success or error clears it.
					paginate.setLoading(true);
					loadData(false);
				}

			}

			@Override
			public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
				super.onScrolled(recyclerView, dx, dy);
				lastVisibleItemIndex = linearLayoutManager.findLastCompletelyVisibleItemPosition();

			}
		});

		listRv.setLayoutManager(linearLayoutManager);

		adapter = new CommonAdapter<BasicMap<String, Object>>(this, R.layout.item_mnsj_list, basicMapList) {

			/**
			 * 绑定每一项的数据
			 */
			@Override
			public void convert(ViewHolder holder, BasicMap<String, Object> map, int position) {
				LinearLayout ll_message = (LinearLayout) holder.getView(R.id.mnsj_list_form);
				// 设置试卷名称
				TextView sjmc = ll_message.findViewById(R.id.mnsj_list_sjmc);
				sjmc.setText(map.getEmptyString("sjmc").concat(map.getEmptyString("sjxh")));

				TextView kszt = ll_message.findViewById(R.id.mnsj_list_kszt);

				// Each known state code sets a background, a text colour and a label; any other
				// value changes nothing on the badge.
				switch (map.getEmptyString("kszt")) {
					case "01":
						kszt.setBackgroundResource(R.drawable.mnsj_list_wks);
						kszt.setTextColor(getResources().getColor(R.color.mnsj_state_wks));
						kszt.setText("未开始");
						break;
					case "02":
						kszt.setBackgroundResource(R.drawable.mnsj_list_ztz);
						kszt.setTextColor(getResources().getColor(R.color.mnsj_state_ztz));
						kszt.setText("做题中");
						break;
					case "03":
						kszt.setBackgroundResource(R.drawable.mnsj_list_ytj);
						kszt.setTextColor(getResources().getColor(R.color.mnsj_state_ytj));
						kszt.setText("已提交");
						break;
					case "04":
						kszt.setBackgroundResource(R.drawable.mnsj_list_ywc);
						kszt.setTextColor(getResources().getColor(R.color.mnsj_state_ywc));
						kszt.setText("已完成");
						break;
				}

				// 设置考试时长
				TextView kssj = ll_message.findViewById(R.id.mnsj_list_kssj);
				// Html.fromHtml turns the font tag into a coloured span, so an mbsc of 90 shows as
				// 共90分钟 with only the 90 coloured.
				kssj.setText(Html.fromHtml(String.format("共<font color='#d3321b'>%s</font>分钟", map.getEmptyString("mbsc"))));

				// 设置提交时间
				TextView tjsj = ll_message.findViewById(R.id.mnsj_list_tjsj);
				tjsj.setText(map.getEmptyString("tjsj"));

				// 设置题数
				TextView ts = ll_message.findViewById(R.id.mnsj_list_ts);
				// Shows the answered count over the total, for example 5/20; zs is read with get
				// rather than getEmptyString, so its stored value is formatted as it is.
				ts.setText(String.format("%s/%s", map.getEmptyString("ydsl"), map.get("zs")));

				// 设置点击
				ll_message.setOnClickListener(v -> {
					Bundle bundle = new Bundle();
					bundle.putString("sjid", map.getEmptyString("sjid"));
					bundle.putString("kszt", map.getEmptyString("kszt"));
					readyGo(MnsjExamActivity.class, bundle);
				});
			}
		};

		listRv.setAdapter(adapter);

	}

	/**
	 * 加载数据
	 */
	private void loadData(final boolean refresh) {
		if (refresh) {
			// Only a refresh resets to page 1; a next-page call relies on nextPage having already
			// advanced the index.
			paginate.setIndexPage(1);
		}
		RequestDialogUtils.show(mContext, "正在加载...");
		BasicMap<String, Object> query = new BasicMap<>();
		query.put("pid[eq]", pid);
		HttpUtil.doPost("ZxxxMnksAppService", "findAll", new Object[]{query, paginate}, new Responder() {

			@Override
			public void success(String message) {
				// The list is cleared here, not before the request, so the old rows stay on screen
				// while the request runs.
				if (refresh && basicMapList != null) {
					basicMapList.clear();
				}
				RequestDialogUtils.dismiss();
				if (message != null) {
					ResultList rows = JsonUtil.json2ResultList(message, BasicMap.class, basicMap1 -> {
						basicMapList.add(basicMap1);
					});
					// An empty page while rows are already shown means there is nothing more to
					// fetch, so the user is told loading is finished.
					if (rows.getRows().isEmpty() && adapter.getItemCount() > 0) {
						Toast.makeText(AppContext.getContext(), "数据已加载完成", Toast.LENGTH_SHORT).show();
					}
					if (adapter != null) {
						// The adapter is given the same list object on every call.
						adapter.setmDatas(basicMapList);
					}
				}
				if (listSrl != null) {
					listSrl.setRefreshing(false);
					// The loading flag is cleared here and on error, together with the refresh
					// spinner.
					paginate.setLoading(false);
				}
			}

			@Override
			public boolean error(String message) {
				// An error leaves basicMapList unchanged; only the dialog, the spinner and the
				// loading flag are reset.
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
		super.onResume();
		// Reloads from page one each time the activity returns to the foreground.
		loadData(true);
	}

	@Override
	protected String setBaseTitle() {
		return "行政执法资格认证考试模拟试卷";
	}
}
