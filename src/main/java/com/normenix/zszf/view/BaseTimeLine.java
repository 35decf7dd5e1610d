/*
 * Shows a horizontal, scrollable row of numbered steps, each drawn with a line on either side, a
 * numbered circle, a name and a date. Callers fill it with loadData. The adapter's convert picks
 * each item's look from stepStyles, keyed by the item's status string, or by STATUS_CHECKED when
 * the item's position equals selectedPosition. Tapping an item that is not STATUS_UNFINISHED, with
 * a listener set, moves the selection to it, rebinds every item and then notifies the listener.
 * stepDatas is the list handed to the adapter; convert reads it for the last-position check and
 * setSelectStepIndex reads it to find a step.
 */
package com.normenix.zszf.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.normenix.zszf.R;
import com.normenix.zszf.base.CommonAdapter;
import com.normenix.zszf.base.ViewHolder;
import com.normenix.zszf.dto.BaseTimeLineDTO;
import com.normenix.zszf.dto.TimeLineStepStyleDTO;
import com.normenix.zszf.utils.StringUtil;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 横向步骤时间轴
 */
public class BaseTimeLine extends LinearLayout {
    /**
     * 步骤完成状态
     */
    public static final String STATUS_FINISHED = "status_finished";
    /**
     * 步骤正在进行中状态
     */
    public static final String STATUS_PROGRESS = "status_progress";
    /**
     * 步骤未开始状态
     */
    public static final String STATUS_UNFINISHED = "status_unfinished";
    /**
     * 步骤选中状态
     */
    public static final String STATUS_CHECKED = "status_checked";

    /**
     * 每个步骤的不同样式
     */
    private Map<String, TimeLineStepStyleDTO> stepStyles = new HashMap<>();

    /**
     * Passed to TextView.setTextSize, which reads it as sp. convert applies it on every bind, so a
     * new value shows only on items bound after the change.
     */
    private Integer nameTextSize = 16;

    /**
     * Null until setOnItemClickListener is called; while it is null, taps do nothing and touch
     * never changes the selection.
     */
    private OnItemClickListener onItemClickListener;
    private List<BaseTimeLineDTO> stepDatas = new ArrayList<>();
    private CommonAdapter<BaseTimeLineDTO> adapter;
    /**
     * Index into stepDatas of the item drawn with the checked style; -1 matches no position, so
     * every item then uses its own status style.
     */
    private int selectedPosition = -1;

    /**
     * 步骤条目单击事件
     */
    public interface OnItemClickListener {
        /**
         * position is the zero-based adapter position, while the circle shows position + 1.
         */
        void onItemClick(int position, BaseTimeLineDTO dto);
    }

    /**
     * 设置步骤条目单击事件
     *
     * @param onItemClickListener
     */
    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    /**
     * Built in code, the view gets the same styles, layout, RecyclerView and adapter as when it is
     * inflated from XML.
     */
    public BaseTimeLine(Context context) {
        this(context, null);
    }


    public BaseTimeLine(final Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Must run before any item is bound, because convert looks up a style for every row.
        initStepStyle();
        LayoutInflater.from(context).inflate(R.layout.case_horizontal_timeline, this);
        RecyclerView recyclerView = findViewById(R.id.case_horizontal_timeline_rv);
        adapter = new CommonAdapter<BaseTimeLineDTO>(context, R.layout.item_case_horizontal_timeline, stepDatas) {

            @Override
            public void convert(ViewHolder holder, final BaseTimeLineDTO item, int position) {
                View leftLine = holder.getView(R.id.left_line_view);
                View rightLine = holder.getView(R.id.right_line_view);
                TextView numberTv = holder.getView(R.id.timeline_number_tv);
                TextView nameTv = holder.getView(R.id.timeline_name_tv);
                nameTv.setTextSize(nameTextSize);
                TextView dateTv = holder.getView(R.id.timeline_date_tv);
                TimeLineStepStyleDTO itemStyle;
                // A selected item takes the checked style whatever its status. The lookup has no
                // default, so every item's status must be a key in stepStyles: a missing key gives
                // null and the getter calls below throw.
                if (position == selectedPosition) {
                    itemStyle = stepStyles.get(STATUS_CHECKED);
                } else {
                    itemStyle = stepStyles.get(item.getStatus());
                }
                leftLine.setBackgroundColor(context.getResources().getColor(itemStyle.getLineColor()));
                rightLine.setBackgroundColor(context.getResources().getColor(itemStyle.getLineColor()));
                // Both lines are made visible first because a recycled item view may still be
                // INVISIBLE from an end position it showed earlier.
                leftLine.setVisibility(View.VISIBLE);
                rightLine.setVisibility(View.VISIBLE);
                numberTv.setTextColor(context.getResources().getColor(itemStyle.getCircleTextColor()));
                numberTv.setBackground(context.getResources().getDrawable(itemStyle.getCircleBg()));
                nameTv.setTextColor(context.getResources().getColor(itemStyle.getTextColor()));
                dateTv.setTextColor(context.getResources().getColor(itemStyle.getTextColor()));
                // Only the first row hides its left line and only the last hides its right. A
                // single item is both, so it hides both.
                if (position == 0) {
                    leftLine.setVisibility(INVISIBLE);
                }
                if (position == (stepDatas.size() - 1)) {
                    rightLine.setVisibility(INVISIBLE);
                }
                // Numbering follows position, not stepIndex, so the third item shows 3.
                numberTv.setText(StringUtil.toEmptyString(position + 1));
                nameTv.setText(StringUtil.toEmptyString(item.getName()));
                dateTv.setText(StringUtil.toEmptyString(item.getDate()));
                // The click listener is set again on every bind, so it always holds the position
                // and item of the latest bind.
                holder.itemView.setOnClickListener(v -> {
                    // Unfinished steps cannot be selected, and taps on them are ignored.
                    if (onItemClickListener != null && !STATUS_UNFINISHED.equals(item.getStatus())) {
                        selectedPosition = position;
                        // Every item is rebound because both the previous and the new selected
                        // item change style.
                        notifyDataSetChanged();
                        onItemClickListener.onItemClick(position, item);
                    }
                });
            }
        };
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
        // With horizontal orientation, steps that do not fit the width are reached by scrolling
        // sideways.
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        recyclerView.setAdapter(adapter);
    }

    /**
     * 初始化步骤条目样式
     */
    private void initStepStyle() {
        // These four defaults fill the map before any data arrives; setStepStyle or setStepStyles
        // with the same key replaces one.
        TimeLineStepStyleDTO finishedStyle = new TimeLineStepStyleDTO(
                R.color.timeline_finished_item,
                R.drawable.timeline_finished_item,
                R.color.white,
                R.color.timeline_finished_item);
        stepStyles.put(STATUS_FINISHED, finishedStyle);

        TimeLineStepStyleDTO progressCircleStroke = new TimeLineStepStyleDTO(
                R.color.timeline_default_line,
                R.drawable.timeline_progress_item,
                R.color.timeline_progress_item,
                R.color.timeline_default_line);
        stepStyles.put(STATUS_PROGRESS, progressCircleStroke);

        TimeLineStepStyleDTO unfinishedStyle = new TimeLineStepStyleDTO(
                R.color.timeline_unfinished_item,
                R.drawable.timeline_unfinished_item,
                R.color.timeline_unfinished_item,
                R.color.timeline_unfinished_item);
        stepStyles.put(STATUS_UNFINISHED, unfinishedStyle);

        TimeLineStepStyleDTO checkedStyle = new TimeLineStepStyleDTO(
                R.color.timeline_checked_item,
                R.drawable.timeline_checked_item,
                R.color.timeline_checked_item,
                R.color.timeline_checked_item);
        stepStyles.put(STATUS_CHECKED, checkedStyle);
    }

    /**
     * 重新加载步骤数据源
     *
     * @param datas
     */
    public void loadData(List<BaseTimeLineDTO> datas) {
        // Copying into the existing list means later changes to the caller's list do not reach the
        // timeline; a null argument makes addAll throw. selectedPosition is kept, so an index from
        // the old data can point at a different step in the new data.
        stepDatas.clear();
        stepDatas.addAll(datas);
        adapter.setmDatas(stepDatas);
    }

    /**
     * 设置ItemName的文字大小
     */
    public void setNameTextSize(int size){
        // Nothing is rebound here; the new size shows when items are next bound, for example after
        // a tap or setSelectStepIndex.
        nameTextSize = size;
    }

    /**
     * 设置当前选中条目
     *
     * @param position
     */
    public void setSelectedPosition(int position) {
        // Only stores the index, with no range check and no redraw, so the new selection shows on
        // the next rebind.
        this.selectedPosition = position;
    }

    /**
     * 按照stepIndex设置选中项
     * @param stepIndex
     */
    public void setSelectStepIndex(@NotNull String stepIndex) {
        // Cleared first, so a stepIndex that no step has leaves nothing selected.
        selectedPosition = -1;
        int size = stepDatas.size();
        for (int i = 0; i < size; i++) {
            // If two steps share a stepIndex, the first one wins.
            if (stepIndex.equals(stepDatas.get(i).getStepIndex())) {
                selectedPosition = i;
                break;
            }
        }

        // Rebinds every item so that both the old and the new selection are redrawn.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置某种状态的样式
     *
     * @param stepName 步骤状态名称 {@link com.normenix.zszf.view.BaseTimeLine.ItemStatus}
     * @param dto      样式 {@link TimeLineStepStyleDTO}
     */
    public void setStepStyle(@NotNull String stepName, @NotNull TimeLineStepStyleDTO dto) {
        // Any key may be added, but it is used only when an item's status or STATUS_CHECKED equals
        // it; items already shown keep their look until rebound.
        stepStyles.put(stepName, dto);
    }

    /**
     * 设置步骤条样式
     *
     * @param stepStyles 样式集合
     */
    public void setStepStyles(@NotNull Map<String, TimeLineStepStyleDTO> stepStyles) {
        // Merges into the current map: keys missing from the argument keep their current style.
        this.stepStyles.putAll(stepStyles);
    }

    /**
     * A marker with SOURCE retention and no members, so it is dropped when compiled and checks
     * nothing at run time.
     */
    @Target({ElementType.FIELD, ElementType.METHOD, ElementType.PARAMETER})
    @Retention(RetentionPolicy.SOURCE)
    public @interface ItemStatus {
    }

}
