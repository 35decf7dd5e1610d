/*
 * Binds a tree of custom form widgets to a key-value map: it fills text views, edit texts,
 * spinners and radio groups from a map, reads their values back, toggles whether they can be used,
 * and validates input. Each operation walks the view tree recursively from the root group given to
 * the constructor, matching widgets to map keys by each widget's field name. The formData field is
 * shared state: fill and read calls replace it, and change watchers write typed text into it. The
 * validation rules are recorded while getData walks the tree, and validate() depends on that walk
 * running first.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.content.res.Resources;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.SpinnerAdapter;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.widget.CompatEditText;
import com.normenix.zszf.widget.CompatRadioButton;
import com.normenix.zszf.widget.CompatRadioGroup;
import com.normenix.zszf.widget.CompatSpinner;
import com.normenix.zszf.widget.CompatTextView;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Map;

public class Form {
	final String TAG="Form";
	public static final String REQUIRED = "required_";
	public static final String PHONE = "phone_";
	public static final String FIXPHONE = "fixtel_";
	public static final String CARDNO = "cardno_";
	public static final String EMAIL = "email_";

	/**
	 * Holds the edit texts that need checking, keyed by a rule prefix plus field name, e.g.
	 * "phone_mobile"; filled by getChildrenEditTextData and emptied at the start of validate().
	 */
	private Map<String, CompatEditText> validateMap = new BasicMap<String, CompatEditText>();

	private ViewGroup viewGroup;

	public Form(ViewGroup viewGroup) {
		this.viewGroup = viewGroup;
	}

	/**
	 * The map most recently passed to a fill method or built by getData; ChangeWatcher writes
	 * typed text into it and passes it to OnChange, so it stays null until one of those calls
	 * runs.
	 */
	public Map<String, Object> formData;

	/**
	 * Only this entry point logs and swallows exceptions raised while filling; the fillForm
	 * variants let them propagate.
	 */
	public void fillView(Map<String, Object> data) {
		try {
			formData = data;
			setChildrenViewData(viewGroup, data);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * A null editable flag leaves each widget's editable or enabled state as it is; only the
	 * values are written.
	 */
	public void fillForm(Map<String, Object> data) {
		formData = data;
		setChildrenEditTextData(viewGroup, data, null);
	}

	public void fillForm(Map<String, Object> data, boolean editable) {
		formData = data;
		setChildrenEditTextData(viewGroup, data, editable);
	}

	public void disable() {
		setDisable(viewGroup, true);
	}

	public void enable() {
		setDisable(viewGroup, false);
	}

	/**
	 * Values are read into a new map that then becomes formData, so watchers attached earlier
	 * write into this map from then on.
	 */
	public BasicMap<String, Object> getData() {
		BasicMap<String, Object> rtn = new BasicMap<String, Object>();
		getChildrenEditTextData(rtn, viewGroup);
		formData = rtn;
		return rtn;
	}

	public void formChange(OnChange onChange) {
		formDataChange(viewGroup, onChange);
	}

	/**
	 * Each matched widget gets its own watcher carrying its field name, so one OnChange can tell
	 * which field fired.
	 */
	private void formDataChange(ViewGroup viewGroup, OnChange onChange) {
		View view;
		ChangeWatcher changeWatcher;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			view = viewGroup.getChildAt(i);
			changeWatcher = new ChangeWatcher(onChange);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				changeWatcher.setFieldName(tv.getFieldName());
				/* 先移除之前的监听 ，再添加 */
				try {
					// Replaces the edit text's private listener list with an empty one through
					// reflection, so repeated formChange calls do not stack watchers; any failure
					// is ignored and the new watcher is still added.
					Field field = tv.getClass().getDeclaredField("mListeners");
					field.setAccessible(true);
					field.set(tv, new ArrayList<TextWatcher>());
					field.setAccessible(false);
				} catch (Exception e) {
				}
				tv.addTextChangedListener(changeWatcher);
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				changeWatcher.setFieldName(spinner.getFieldName());
				spinner.setOnItemSelectedListener(changeWatcher);
			}
			// Recurses into every nested group, including radio groups, unlike the fill and read
			// walks.
			if (view instanceof ViewGroup) {
				formDataChange((ViewGroup) view, onChange);
			}
		}
	}

	/**
	 * data 数据填入 tv中
	 * 
	 * @param viewGroup
	 * @param data
	 */
	private void setChildrenViewData(ViewGroup viewGroup,
			Map<String, Object> data) {
		View view;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			view = viewGroup.getChildAt(i);
			if (view instanceof CompatTextView) {
				CompatTextView tv = (CompatTextView) view;
				if (Util.isNotEmpty(tv.getFieldName()))
					tv.setText(StringUtil.toEmptyString(data.get(tv
							.getFieldName())));
				// When a dictionary type code is set, the raw value is looked up and the
				// dictionary name replaces the text written just above.
				if (Util.isNotEmpty(tv.getDictTypeCode())) {
					String value = StringUtil.toString(data.get(tv
							.getFieldName()));
					tv.setText(AppContext.getDictionaryName(
							tv.getDictTypeCode(), value));
				}
			}
			if (view instanceof ViewGroup) {
				setChildrenViewData((ViewGroup) view, data);
			}
		}
	}

	private String reflectId(Context context, int r_id) {
		String rtn = null;
		try {
			rtn = context.getResources().getResourceEntryName(r_id);
		} catch (Resources.NotFoundException e) {
		}
		return rtn;
	}

	/**
	 * data 数据填入 CompatEditText 中
	 * 
	 * @param viewGroup
	 * @param data
	 * @param editable
	 */
	private void setChildrenEditTextData(ViewGroup viewGroup,
			Map<String, Object> data, Boolean editable) {
		View view;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			view = viewGroup.getChildAt(i);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				// The Boolean is checked for null so the two-argument fillForm can leave
				// editability untouched.
				if (editable != null)
					tv.setEditableOverWrite(editable);
				if (Util.isNotEmpty(tv.getFieldName())) {
					tv.setText(StringUtil.toEmptyString(data.get(tv
							.getFieldName())));
				}
				if (Util.isNotEmpty(tv.getDictTypeCode())) {
					String value = StringUtil.toString(data.get(tv
							.getFieldName()));
					tv.setText(AppContext.getDictionaryName(
							tv.getDictTypeCode(), value));
				}
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				if (editable != null)
					spinner.setEnabled(editable);
				// The map value is matched against each adapter item's "f_code" after trimming
				// both sides; the first match is selected, and with no match or no adapter the
				// current selection stays.
				String v = StringUtil.toEmptyString(data.get(spinner
						.getFieldName()));
				BasicMap bm;
				SpinnerAdapter adapt = spinner.getAdapter();
				if (null != adapt) {
					for (int c = 0; c < adapt.getCount(); c++) {
						if (adapt.getItem(c) instanceof BasicMap) {
							bm = (BasicMap) adapt.getItem(c);
							if (v.trim().equals(
									StringUtil.trim(StringUtil.toString(bm
											.get("f_code"))))) {
								spinner.setSelection(c);
								break;
							}
						}
					}
				}
			}
			if (view instanceof CompatRadioGroup) {
				CompatRadioGroup rg = (CompatRadioGroup) view;
				// Exactly the buttons whose value equals the map value are checked; all others are
				// unchecked.
				String v = StringUtil.toEmptyString(data.get(rg.getFieldName()));
				for (int k = 0; k < rg.getChildCount(); k++) {
					View rv = rg.getChildAt(k);
					if (rv instanceof CompatRadioButton) {
						CompatRadioButton crb = (CompatRadioButton) rv;
						if (editable != null)
							rv.setEnabled(editable);
						if (v.equals(crb.getValue())) {
							crb.setChecked(true);
						} else {
							crb.setChecked(false);
						}
					}
				}
			} else if (view instanceof ViewGroup) {
				view = (ViewGroup) view;
				setChildrenEditTextData((ViewGroup) view, data, editable);
			}
		}
	}

	/**
	 * 从tv中获取 data数据
	 * 
	 * @param basicMap
	 * @param viewGroup
	 */
	private void getChildrenEditTextData(BasicMap<String, Object> basicMap,
			ViewGroup viewGroup) {
		View view;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			view = viewGroup.getChildAt(i);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				// Edit texts with empty text add no key, so a required check later sees the key as
				// absent rather than as an empty string.
				if (Util.isNotEmpty(tv.getFieldName())
						&& Util.isNotEmpty(tv.getText())) {
					basicMap.put(tv.getFieldName(), tv.getText().toString());
				}
				// Rule entries are recorded on every read; a repeated key replaces the earlier
				// entry, so one edit text appears once per rule.
				if (tv.isRequired()) {
					validateMap.put(REQUIRED + tv.getFieldName(), tv);
				}
				if (tv.isPhone()) {
					validateMap.put(PHONE + tv.getFieldName(), tv);
				}
				if (tv.isCardno()) {
					validateMap.put(CARDNO + tv.getFieldName(), tv);
				}
				if (tv.isEmail()) {
					validateMap.put(EMAIL + tv.getFieldName(), tv);
				}
				if (tv.isFixphone()) {
					validateMap.put(FIXPHONE + tv.getFieldName(), tv);
				}
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				Object obj = spinner.getSelectedItem();
				// Only selections that are BasicMap items are stored, under the spinner's field
				// name, as their "f_code" value.
				if (null != obj && obj instanceof BasicMap) {
					BasicMap b = (BasicMap) obj;
					basicMap.put(spinner.getFieldName(),
							StringUtil.toString(b.get("f_code")));
				}
			}
			if (view instanceof CompatRadioGroup) {
				CompatRadioGroup rg = (CompatRadioGroup) view;
				// The id of the checked button is looked up inside the group; no checked button
				// gives no result, and then the field is left out of the map.
				int rbid = rg.getCheckedRadioButtonId();
				CompatRadioButton rb = view
						.findViewById(rbid);
				// no button is checked
				if (rb != null) {
					basicMap.put(rg.getFieldName(), rb.getValue());
				}

			} else if (view instanceof ViewGroup) {
				getChildrenEditTextData(basicMap, (ViewGroup) view);
			}
		}
	}

	/**
	 * 设置各组件 状态 
	 * @param viewGroup
	 * @param disable 是否禁用
	 */
	private void setDisable(ViewGroup viewGroup, boolean disable) {
		View view;
		int childCount = viewGroup.getChildCount();
		for (int i = 0; i < childCount; i++) {
			view = viewGroup.getChildAt(i);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				// Edit texts without a field name keep their state, while spinners and radio
				// buttons are always switched.
				if (Util.isNotEmpty(tv.getFieldName())) {
					tv.setEnabled(!disable);
				}
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				spinner.setEnabled(!disable);
			}
			if (view instanceof CompatRadioGroup) {
				CompatRadioGroup rg = (CompatRadioGroup) view;
				for (int k = 0; k < rg.getChildCount(); k++) {
					View rv = rg.getChildAt(k);
					if (rv instanceof CompatRadioButton) {
						CompatRadioButton button = (CompatRadioButton) rv;
						rv.setEnabled(!disable);
					}
				}
			} else if (view instanceof ViewGroup) {
				setDisable((ViewGroup) view, disable);
			}
		}
	}

	/**
	 * Returns false if any rule fails, and sets an error message on every failing widget rather
	 * than stopping at the first; format rules run only on non-empty values, so an empty optional
	 * phone field passes.
	 */
	public boolean validate() {
		boolean rtn = true;
		this.validateMap.clear();
		// The map is cleared first because getData refills it from the current tree; calling this
		// the other way round would check stale widgets.
		BasicMap<String,Object> data=this.getData();
		// Keys have the form prefix + field name, e.g. "required_name"; stripping the leading
		// prefix gives back "name", the key used in the collected data.
		for (String keystr : this.validateMap.keySet()) {
			// Cutting at the first underscore works because every prefix ends with one, so
			// "required_user_name" gives "user_name".
			String key = keystr.substring(keystr.indexOf('_') + 1);
			if (keystr.startsWith(REQUIRED) && Util.isEmpty(data.get(key))) {
				rtn = false;
				this.validateMap.get(keystr).setError("该内容为必填项");
			}
			// A phone value passes if either the mobile or the general phone check accepts it.
			if (keystr.startsWith(PHONE)
					&& Util.isNotEmpty(data.get(key))
					&& (!StringUtil.isMobileNum(data.getEmptyString(key)) && !StringUtil
							.isPhoneNumberValid(data.getEmptyString(key)))) {
				rtn = false;
				this.validateMap.get(keystr).setError("请填写正确的电话号");
			}
			if (keystr.startsWith(CARDNO)
					&& Util.isNotEmpty(data.get(key))
					&& !StringUtil.isPersonCard(data.getEmptyString(key))) {
				rtn = false;
				this.validateMap.get(keystr).setError("身份证号码不正确");
			}
			if (keystr.startsWith(EMAIL)
					&& Util.isNotEmpty(data.get(key))
					&& !StringUtil.isEmail(data.getEmptyString(key))) {
				rtn = false;
				this.validateMap.get(keystr).setError("Email 格式不正确");
			}
			if (keystr.startsWith(FIXPHONE)
					&& Util.isNotEmpty(data.get(key))
					&& !StringUtil.isFixPhone(data.getEmptyString(key))) {
				rtn = false;
				this.validateMap.get(keystr).setError("请填写正确的固定电话号码 格式为xxxx-xxxxxxxx");
			}
		}
		return rtn;
	}

	/**
	 * 表单内容 更改时 事件传递 所调用的接口
	 * 
	 */
	public interface OnChange {
		/**
		 * Receives the shared form map, the field that changed, and the new text; spinner
		 * selections pass an empty string as the value.
		 */
		public void change(Map<String, Object> data, String fieldName,
				String sourceValue);
	}

	/**
	 * 表单内容更改事件类
	 * 
	 */
	private class ChangeWatcher implements TextWatcher,
				 AdapterView.OnItemSelectedListener {
		private OnChange onChange;
		private String fieldName;

		public ChangeWatcher(OnChange onChange) {
			this.onChange = onChange;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			// Text set by fillForm after formChange also arrives here, so fills are written to
			// formData and reported like user edits.
			if (formData != null)
				formData.put(fieldName, s.toString());
			// Changes that leave the text empty update formData but are not reported.
			if (null != onChange && Util.isNotEmpty(s.toString()))
				onChange.change(formData, this.fieldName, s.toString());
		}

		@Override
		public void afterTextChanged(Editable s) {}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			// Spinner selections do not update formData; the listener is only told which field
			// changed.
			if (null != onChange) {
				System.out.println("=========================================" +
						parent.getClass().getName() +
						";===========================" +
						view.getClass().getName());
				onChange.change(formData, this.fieldName, "");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {}

		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}
	}
}
