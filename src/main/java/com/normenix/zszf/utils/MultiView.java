/*
 * Shows a centered 300×300 dp pop-up that lists the dictionary entries for one type code, each row
 * with a check box, and reports the checked rows when the close button is pressed. open() builds
 * the pop-up, dims the activity, presets the rows whose keys appear in a comma-separated value
 * string, and loads DictionaryUtil.getDictionaryList for the type code into the inner
 * MultiAdapter. The adapter stores check state in a map keyed by each row's selValField value, and
 * each row shows its labelField. On close, the selected rows go to the ConfirmListener, first as a
 * list and then as comma-joined labels and values.
 */
package com.normenix.zszf.utils;

import android.app.Activity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.normenix.zszf.R;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.view.ItemDivider;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * mediator widget
 */
public class MultiView {

    private Activity context;
    private PopupWindow popupPanel;
    /**
     * One adapter lives as long as the MultiView, so its map of checked keys outlives each open()
     * call; open() only clears the row list.
     */
    private MultiAdapter multiAdapter=new MultiAdapter();
    /**
     * labelField gives the row text and the joined names, valueField gives the joined values, and
     * selValField is the key under which check state is stored and matched against preset values.
     */
    private String typeCode,labelField,valueField,selValField;
    private ConfirmListener confirmListener;
    private Boolean isSearch=false;
    /**
     * On confirm the methods are called in the order dataHandler, dataName, dataValue.
     */
    public interface ConfirmListener{
        public void dataHandler(List<BasicMap<String, String>> list);
        public void dataValue(String value);
        public void dataName(String value);
    }
    /**
     * Uses the fixed column names f_code for value and key and f_name for label.
     */
    public MultiView(Activity context, String typeCode) {
        this(context, "f_code", "f_name");
        this.typeCode=typeCode;
    }
    public MultiView(Activity context,String valueField,String labelField) {
        this.context=context;
        this.labelField=labelField;
        this.valueField=valueField;
        this.selValField=valueField;
    }
    /**
     * isSearch decides whether open() makes the search box visible.
     */
    public MultiView(Activity context,String typeCode,Boolean isSearch){
        this(context, "f_code", "f_name");
        this.typeCode=typeCode;
        this.isSearch=isSearch;
    }

    public void setTypeCode(String typeCode) {
        this.typeCode = typeCode;
    }
    public void setLabelField(String labelField) {
        this.labelField = labelField;
    }
    /**
     * This also resets selValField, so call setSelValField after it when the key column must
     * differ.
     */
    public void setValueField(String valueField) {
        this.valueField = valueField;
        this.selValField=valueField;
    }
    public void setSelValField(String selValField) {
        this.selValField = selValField;
    }
    /**
     * values is a comma-separated list of keys. For example, "A,B" checks every row whose
     * selValField is A or B, and null adds nothing.
     */
    public void open(View view,String values) {
        multiAdapter.clear();
        View viewLayout = LayoutInflater.from(context).inflate(R.layout.mediator_popupwindow, null, false);
        popupPanel = new PopupWindow(viewLayout, Util.dp2px(context, 300), Util.dp2px(context, 300), true);
        WindowManager.LayoutParams params = context.getWindow().getAttributes();
        // The activity window is made 30% opaque and dimmed while the pop-up shows. The dismiss
        // listener below sets alpha back to 1 and clears the dim flag.
        params.alpha=0.3f;
        context.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        popupPanel.showAtLocation(view, Gravity.CENTER, 0, 0);
        context.getWindow().setAttributes(params);
        popupPanel.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                WindowManager.LayoutParams lp = context.getWindow().getAttributes();
                lp.alpha=1.f;
                context.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
                context.getWindow().setAttributes(lp);
            }
        });
        Button closeBtn = viewLayout.findViewById(R.id.closeMediator);
        EditText et_search= viewLayout.findViewById(R.id.et_search);
        // The box is shown only when isSearch is true, but the text watcher is attached either
        // way.
        if(isSearch)
            et_search.setVisibility(View.VISIBLE);

        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Without a listener, the close button only dismisses.
                if(confirmListener!=null){
                    confirmListener.dataHandler(multiAdapter.getSelectedData());
                    StringBuffer name=new StringBuffer();
                    StringBuffer value=new StringBuffer();
                    for (BasicMap<String, String> m : multiAdapter.getSelectedData()) {
                        name.append(m.getEmptyString(labelField)+",");
                        value.append(m.getEmptyString(valueField)+",");
                    }
                    // Drops the trailing comma. For example, rows A/Alpha and B/Beta give
                    // "Alpha,Beta" and "A,B". With no selection, both strings stay empty.
                    if(name.length()>0){
                        name.deleteCharAt(name.length()-1);
                        value.deleteCharAt(value.length()-1);
                    }
                    confirmListener.dataName(name.toString());
                    confirmListener.dataValue(value.toString());
                }
                popupPanel.dismiss();
            }
        });
        RecyclerView rv = viewLayout.findViewById(R.id.recyclerViewMediator);
        rv.setAdapter(multiAdapter);
        LinearLayoutManager lmanager = new LinearLayoutManager(context);
        lmanager.setOrientation(LinearLayoutManager.VERTICAL);
        rv.setLayoutManager(lmanager);
        rv.addItemDecoration(new ItemDivider());
        multiAdapter.setValue(values);
        // Rows are appended to the list that the clear() at the top of open() emptied.
        multiAdapter.addItems(DictionaryUtil.getDictionaryList(this.typeCode));
        multiAdapter.notifyDataSetChanged();

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Each keystroke replaces the rows with the search result for the whole text.
                // Check state stays in the adapter map, so a row checked earlier shows as checked
                // again when it returns.
                multiAdapter.clear();
                multiAdapter.addItems(DictionaryUtil.searchDictionaryList(typeCode, charSequence + ""));
                multiAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    public void setOnConfirmListener(ConfirmListener confirmListener) {
        this.confirmListener = confirmListener;
    }

    private class MultiHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private CheckBox checkBox;
        public MultiHolder(View view) {
            super(view);
            name = view.findViewById(R.id.name);
            checkBox = view.findViewById(R.id.checkbox);
        }
    }

    private class MultiAdapter extends RecyclerView.Adapter<MultiHolder> {
        private List<BasicMap<String, String>> items = new ArrayList<BasicMap<String, String>>();
        /**
         * Maps the keys (selValField values) of checked rows to true. Unchecking removes the key
         * rather than storing false.
         */
        private Map<String, Boolean> tmpVal = new HashMap<>();
        private String value;

        public void addItems(List<BasicMap<String, String>> data) {
            items.addAll(data);
        }

        public void clear() {
            items.clear();
        }
        public BasicMap<String, String> getItem(int position){
            return items.get(position);
        }

        /**
         * Walks only the rows now in the list, in list order, so a checked key whose row the
         * search has filtered out is not returned.
         */
        public List<BasicMap<String, String>> getSelectedData() {
            List<BasicMap<String, String>> rtn = new ArrayList<>();
            for (BasicMap<String, String> d : items) {
                String v=d.get(selValField);
                if(BooleanUtil.toBoolean(tmpVal.get(v)))
                    rtn.add(d);
            }
            return rtn;
        }
        @Override
        public MultiHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view= LayoutInflater.from(context).inflate(R.layout.mediator_popupwindow_item,parent,false);
            return new MultiHolder(view);
        }
        @Override
        public void onBindViewHolder(MultiHolder holder, int position) {
            final BasicMap<String, String> data=items.get(position);
            final String vv=data.get(selValField);
            holder.name.setText(data.get(labelField));
            // The new listener is set before the setChecked calls below, so the listener a
            // recycled holder kept from its previous row cannot write that row's key into the map.
            holder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    String v=data.get(selValField);
                    if(b){
                        tmpVal.put(v,true);
                    }else{
                        tmpVal.remove(v);
                    }
                }
            });
            // The box is set explicitly both ways because a recycled holder still carries the
            // previous row's checked state.
            if(BooleanUtil.toBoolean(tmpVal.get(vv))){
                holder.checkBox.setChecked(true);
            }else{
                holder.checkBox.setChecked(false);
            }
        }
        @Override
        public int getItemCount() {
            return items.size();
        }
        /**
         * Adds each comma-split key without clearing the map, so keys from earlier calls remain.
         * For example, "A01,B02" marks A01 and B02 as checked.
         */
        public void setValue(String values) {
            if(values!=null)
                for (String v : values.split(",")) {
                    tmpVal.put(v,true);
                }
            this.value = values;
        }
    }
}
