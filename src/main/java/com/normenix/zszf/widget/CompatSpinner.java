/*
 * A spinner whose rows are BasicMaps with the shown name under "f_name" and the code under
 * "f_code", always headed by a blank row or a "全部" row. With a dictTypeCode from XML, initData
 * fills it from DictionaryUtil during construction. Otherwise rows come from a LoadData callback:
 * loadData, refresh and notifyDataSetChanged pass it the Responder res, and rows are either
 * returned at once or arrive later as JSON in res.success. Both paths go through _loadData, which
 * maps labelField and valueField onto f_name and f_code, so those two fields must be set before
 * loading. validate() checks that a non-empty code is selected.
 */
package com.normenix.zszf.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.support.v7.widget.AppCompatSpinner;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.normenix.zszf.R;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.ResultList;
import com.normenix.zszf.utils.DictionaryUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.util.ArrayList;
import java.util.List;

public class CompatSpinner extends AppCompatSpinner {

    private String fieldName;// 字段名称
    private ArrayAdapter arrayAdapter;
    private List<BasicMap<String, String>> list = new ArrayList<BasicMap<String, String>>();
    private String value;
    private String dictTypeCode;
    /**
     * Changes only when a row matches value, so a load with no match keeps the previous index.
     */
    int selectedIndex = 0;
    private boolean required = false;// 必填，验证输入类型时必填验证
    private String text;
    private boolean validate = false;// 是否验证通过
    private Boolean spinnerItemAll;
    private LoadData loadData;
    private String labelField;
    private String valueField;
    private int spinnerTextColor;
    /**
     * Kept for building the ArrayAdapters in initData and _loadData.
     */
    private Context context;

    public CompatSpinner(Context context) {
        // With null attrs, every attribute takes its default, so no dictionary is read and
        // required is false.
        this(context, null);
    }

    public CompatSpinner(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        initAttrs(context, attrs);
        initData();
    }
    //异步数据手动设值方法
    public void setSelectedValue(String selValue){
        this.value=selValue;
        for(int i=0;i<list.size();i++){
            BasicMap<String,String> item=list.get(i);
            if(item.getEmptyString("f_code").equals(selValue)||item.getEmptyString("f_name").equals(selValue)){
                selectedIndex=i;
                break;
            }
        }
        setSelection(selectedIndex);
    }

    private void _loadData(List<BasicMap<String, Object>> ls) {
        // A null result leaves the list and the adapter untouched.
        if (ls != null) {
            list.clear();
            if (spinnerItemAll) {
                BasicMap<String, String> basicMap = new BasicMap<String, String>();
                basicMap.put("f_name", "全部");
                basicMap.put("f_code", "");
                list.add(0, basicMap);
            } else {
                list.add(0, new BasicMap<String, String>(new String[]{"f_name","", "f_code",""}));
            }
            // Counting starts after the header row, so i equals the row's adapter position: a
            // match on the third source row gives index 3. The loop has no break, so the last
            // match wins.
            int i = list.size();
            for (BasicMap<String, Object> bm : ls) {
                BasicMap<String, String> b = new BasicMap<String, String>();
                // Every source key is copied as a string first, then f_code and f_name are
                // overwritten from valueField and labelField.
                for (String k : bm.keySet()) {
                    b.put(k, bm.getString(k));
                }

                b.put("f_code", bm.getString(valueField));
                b.put("f_name", bm.getString(labelField));

                if (b.getEmptyString("f_code").equals(value) || b.getEmptyString("f_name").equals(value)) {
                    selectedIndex = i;
                }
                i++;
                list.add(b);
            }

            // A new adapter is built on every load. getView writes f_name itself because
            // ArrayAdapter would otherwise show the map's toString.
            arrayAdapter = new ArrayAdapter<BasicMap<String, String>>(context, android.R.layout.simple_spinner_dropdown_item, list) {
                @Override
                public View getView(int position, View convertView, ViewGroup parent) {
                    BasicMap<String, String> item = getItem(position);
                    View view = super.getView(position, convertView, parent);
                    if (view instanceof TextView) {
                        ((TextView) view).setText(item.get("f_name"));

                        // A colour of 0 leaves the layout's default colour; dropdown rows always
                        // keep the default.
                        if (spinnerTextColor != 0) {
                            ((TextView) view).setTextColor(spinnerTextColor);
                        }
                    }
                    return view;
                }

                @Override
                public View getDropDownView(int position, View convertView, ViewGroup parent) {
                    View view = super.getDropDownView(position, convertView, parent);
                    if (view instanceof TextView) {
                        BasicMap<String, String> item = getItem(position);
                        ((TextView) view).setText(item.get("f_name"));
                    }
                    return view;
                }
            };
            setAdapter(arrayAdapter);
            setSelection(selectedIndex);
        }
    }

    @SuppressLint("NewApi")
    private void initAttrs(Context context, AttributeSet attrs) {
        this.context = context;

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.CompatTextView);
        fieldName = a.getString(R.styleable.CompatTextView_fieldName);
        dictTypeCode = a.getString(R.styleable.CompatTextView_dictTypeCode);
        spinnerItemAll = a.getBoolean(R.styleable.CompatTextView_spinnerItemAll, false);
        // When the attribute is absent, the colour comes from the spinnerTextColor resource.
        spinnerTextColor = a.getColor(R.styleable.CompatTextView_spinnerTextColor, getResources().getColor(R.color.spinnerTextColor));

        TypedArray b = context.obtainStyledAttributes(attrs, R.styleable.Validate);
        required = b.getBoolean(R.styleable.Validate_required, false);
        a.recycle();
        b.recycle();

        setPadding(0, 0, 10, 0);
        // The required background marks the field until validate() finds a code.
        if (required) {
            setBackground(getResources().getDrawable(R.drawable.sp_required));
        }
    }

    public void initData() {
        if (dictTypeCode != null) {
            // This branch does not apply value to the selection; setSelectedValue can do that
            // after construction.
            list = DictionaryUtil.getDictionaryList(dictTypeCode);
            if (list != null) {
                if (spinnerItemAll) {
                    BasicMap<String, String> basicMap = new BasicMap<String, String>();
                    basicMap.put("f_name", "全部");
                    list.add(0, basicMap);
                } else {
                    list.add(0, new BasicMap<String, String>(new String[]{"f_name","", "f_code",""}));
                }
                arrayAdapter = new ArrayAdapter<BasicMap<String, String>>(context, android.R.layout.simple_spinner_dropdown_item, list) {
                    @Override
                    public View getView(int position, View convertView, ViewGroup parent) {
                        View view = super.getView(position, convertView, parent);
                        if (view instanceof TextView) {
                            BasicMap<String, String> item = getItem(position);
                            ((TextView) view).setText(item.get("f_name"));

                            if (spinnerTextColor != 0) {
                                ((TextView) view).setTextColor(spinnerTextColor);
                            }
                        }
                        return view;
                    }

                    @Override
                    public View getDropDownView(int position, View convertView, ViewGroup parent) {
                        View view = super.getDropDownView(position, convertView, parent);
                        if (view instanceof TextView) {
                            BasicMap<String, String> item = getItem(position);
                            ((TextView) view).setText(item.get("f_name"));
                        }
                        return view;
                    }
                };
                setAdapter(arrayAdapter);
            }
        } else {
            // At construction loadData is still null, so nothing happens. Later calls such as
            // notifyDataSetChanged fetch only while the list is empty, taking rows the loader
            // returns at once as loadData does.
            if (loadData != null && list.isEmpty()) {
                // Both initData and clear touch the list, so after clear() a notifyDataSetChanged
                // fetches again.
                List<BasicMap<String, Object>> rows = loadData.loadData(res);
                if (rows != null) _loadData(rows);
            }
        }
    }

    /**
     * The loader is kept for refresh and notifyDataSetChanged. A null return means the rows come
     * later through res.
     */
    public void loadData(LoadData loadData) {
        this.loadData = loadData;
        if (loadData != null) {
            List<BasicMap<String, Object>> list = loadData.loadData(res);
            if (list != null) _loadData(list);
        }
    }

    private Responder res = new ResponderAdapter() {
        @Override
        public void success(String message) {
            // A JSON array is used directly, and a JSON object supplies its rows. Any other
            // message leaves ls null, and _loadData then does nothing.
            List<BasicMap<String, Object>> ls = null;
            if (JsonUtil.isJsonArray(message)) ls = JsonUtil.json2List(message);

            if (JsonUtil.isJsonObject(message)) {
                ResultList<BasicMap<String, Object>> rs = JsonUtil.json2ResultList(message);
                if (rs != null) ls = rs.getRows();
            }
            _loadData(ls);
        }
    };

    public void refresh() {
        if (loadData != null) {
            // Rows returned at once are shown as loadData does; null means they come through res.
            List<BasicMap<String, Object>> rows = loadData.loadData(res);
            if (rows != null) _loadData(rows);
        }
    }

    public String getSelectedValue() {
        // Returns "" when nothing has been loaded yet or no item is selected.
        if (arrayAdapter != null) {
            BasicMap<String, String> item = (BasicMap<String, String>) getSelectedItem();
            if (item != null) {
                return item.getEmptyString("F_CODE");
            }
        }
        return "";
    }

    public String getSelectedText() {
        if (arrayAdapter != null) {
            BasicMap<String, String> item = (BasicMap<String, String>) getSelectedItem();
            if (item != null) {
                return item.getEmptyString("f_name");
            }
        }
        return "";
    }

    public String getSelectedValue(int position) {
        if (arrayAdapter != null) {
            // A position past the last row returns "" instead of reading the adapter.
            if (position > arrayAdapter.getCount() - 1) {
                return "";
            }
            BasicMap<String, String> item = (BasicMap<String, String>) arrayAdapter.getItem(position);
            if (item != null) {
                return item.getEmptyString("F_CODE");
            }
        }
        return "";
    }

    public String getSelectedText(int position) {
        if (arrayAdapter != null) {
            if (position > arrayAdapter.getCount() - 1) {
                return "";
            }
            BasicMap<String, String> item = (BasicMap<String, String>) arrayAdapter.getItem(position);
            if (item != null) {
                return item.getEmptyString("f_name");
            }
        }
        return "";
    }

    public void notifyDataSetChanged() {
        // In dictionary mode this re-reads the dictionary and builds a new adapter; in loader mode
        // it fetches only when the list is empty.
        initData();
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    public void clear() {
        // The adapter shares this list, so clearing it empties the spinner until the next load.
        list.clear();
        if (arrayAdapter != null) {
            arrayAdapter.notifyDataSetChanged();
        }
    }

    public boolean isValidate() {
        return this.validate;
    }

    /**
     * The check needs a non-empty code on the selected row and ignores required. Passing clears
     * the background to colour 0, and failing restores the required background.
     */
    public boolean validate() {
        boolean rtn = false;;
        if (Util.isNotEmpty(getSelectedValue())) {
            rtn = true;
            validate = true;
            setBackgroundColor(0);
        } else {
            validate = false;
            setBackground(getResources().getDrawable(R.drawable.sp_required));
        }
        return rtn;
    }

    public boolean isRequired() {
        return required;
    }

    public String getFieldName() {
        return fieldName;
    }

    public void setFieldName(String fieldName) {
        this.fieldName = fieldName;
    }

    public String getDictTypeCode() {
        return dictTypeCode;
    }

    public void setDictTypeCode(String dictTypeCode) {
        this.dictTypeCode = dictTypeCode;
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
    }

    /**
     * Only stores the string; the spinner's display and selection are not changed.
     */
    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return this.text;
    }

    public String getValueField() {
        return valueField;
    }

    public void setValueField(String valueField) {
        this.valueField = valueField;
    }

    public String getLabelField() {
        return labelField;
    }

    public void setLabelField(String labelField) {
        this.labelField = labelField;
    }

    /**
     * An implementation either returns the rows at once or returns null and later passes JSON to
     * res.success.
     */
    public interface LoadData {
        List<BasicMap<String, Object>> loadData(Responder res);
    }
}
