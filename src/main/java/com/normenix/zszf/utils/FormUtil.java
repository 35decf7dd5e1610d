/*
 * Copies values between a map and a tree of custom form widgets, in both directions. Each walk
 * recurses through every ViewGroup and matches a widget to a map key by the widget's field name.
 * fillView and fillForm write values, replacing dictionary codes with display names. getData reads
 * values back, disable and enable switch widgets on or off, and formChange attaches change
 * listeners. validate clears two static rule registries and then calls getData, which fills them
 * as a side effect. It then checks each registered rule against the gathered data and focuses the
 * first failing field, so the registries are shared by every form and every caller.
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

import com.normenix.zszf.AppContext;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.widget.CompatDateEditText;
import com.normenix.zszf.widget.CompatEditText;
import com.normenix.zszf.widget.CompatRadioButton;
import com.normenix.zszf.widget.CompatRadioGroup;
import com.normenix.zszf.widget.CompatSpinner;
import com.normenix.zszf.widget.CompatTextView;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class FormUtil {

	static final String TAG = "FormUtil";
	
	/**
	 * Prefixes combined with a field name to form rule keys. validate removes everything up to the
	 * first underscore, so each prefix ends with its only underscore.
	 */
	public static final String REQUIRED = "required_";
	public static final String PHONE = "phone_";
	public static final String FIXPHONE = "fixtel_";
	public static final String CARDNO = "cardno_";
	public static final String EMAIL = "email_";
	
	/**
	 * Filled by getChildrenEditTextData under prefix plus field name, and cleared only at the
	 * start of validate. Calling getData alone adds entries that stay until the next validate.
	 */
	private static Map<String, CompatEditText> validateMap = new BasicMap<String, CompatEditText>();
	/**
	 * Keyed by the bare field name with no rule prefix, because spinners have only a required
	 * rule.
	 */
	private static Map<String, CompatSpinner> validateSpinner = new BasicMap<String, CompatSpinner>();
	/**
	 * 用来填充View 当前
	 * 
	 * @param viewGroup
	 *            要填充的group
	 * @param map
	 *            填充的数据
	 */
	public static void fillView(ViewGroup viewGroup, Map<String, Object> map) {
		// Any exception during the walk is logged and swallowed, so widgets filled before the
		// failure keep their new text.
		try {
			setChildrenViewData(viewGroup, map);
		} catch (Exception ex) {
			Log.e(TAG, ex.getMessage(), ex);
		}
	}

	/**
	 * 用来填充表单
	 * 
	 * @param viewGroup
	 * @param map
	 */
	public static void fillForm(ViewGroup viewGroup, Map<String, Object> map) {
		// A null editable leaves each edit text's editable state and each spinner's enabled state
		// unchanged.
		setChildrenEditTextData(viewGroup, map, null);
	}

	/**
	 * 用来填充表单
	 * 
	 * @param viewGroup
	 */
	public static void fillForm(ViewGroup viewGroup, Map<String, Object> map,
			boolean editable) {
		setChildrenEditTextData(viewGroup, map,
				editable);
	}

	/**
	 * 禁用表单
	 * 
	 * @param viewGroup
	 */
	public static void disable(ViewGroup viewGroup) {
		setDisable(viewGroup, true);
	}

	/**
	 * 恢复禁用表单
	 * 
	 * @param viewGroup
	 */
	public static void enable(ViewGroup viewGroup) {
		setDisable(viewGroup, false);
	}

	/**
	 * Holds only non-empty text values, selected spinner codes and checked radio values, all as
	 * strings. Absent keys mean empty or unselected.
	 */
	public static BasicMap<String, Object> getData(ViewGroup viewGroup) {
		BasicMap<String, Object> rtn = new BasicMap<String, Object>();
		getChildrenEditTextData(rtn, viewGroup);
		return rtn;
	}

	/**
	 * Receives the field name and the new text for edit texts. For spinner selections the data is
	 * always an empty string.
	 */
	public interface OnChange {
		void change(String fieldName, String data);
	}

	public static void formChange(ViewGroup viewGroup, OnChange onChange) {
		formDataChange(viewGroup, onChange);
	}

	/**
	 * One instance is created per widget, and it carries that widget's field name. The name is set
	 * after construction, so setFieldName must run before a callback can report the right field.
	 */
	private static class ChangeWatcher implements TextWatcher,
			AdapterView.OnItemSelectedListener {
		private OnChange onChange;
		private String fieldName;

		public ChangeWatcher(OnChange onChange) {
			this.onChange = onChange;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count,
				int after) {

		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before,
				int count) {
			if (onChange != null) {
				// An edit text that becomes empty fires no callback, so clearing a field is never
				// reported.
				if (Util.isNotEmpty(s.toString()))
					onChange.change(this.fieldName, s.toString());
			}
		}

		@Override
		public void afterTextChanged(Editable s) {
		}

		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			if (onChange != null) {
				System.out.println("========================================="
						+ parent.getClass().getName()
						+ ";==========================="
						+ view.getClass().getName());
				// The selected value is not passed, so a listener that needs it must read the
				// spinner itself.
				onChange.change(this.fieldName, "");
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}

		public void setFieldName(String fieldName) {
			this.fieldName = fieldName;
		}
	}

	/**
	 * addTextChangedListener adds to the edit text's listener list, while
	 * setOnItemSelectedListener replaces the spinner's listener. Calling formChange twice
	 * therefore doubles text callbacks but not spinner callbacks.
	 */
	private static void formDataChange(ViewGroup viewGroup, OnChange onChange) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			ChangeWatcher changeWatcher = new ChangeWatcher(onChange);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				changeWatcher.setFieldName(tv.getFieldName());
				tv.addTextChangedListener(changeWatcher);
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				changeWatcher.setFieldName(spinner.getFieldName());
				spinner.setOnItemSelectedListener(changeWatcher);
			}

			// Recursion enters every ViewGroup, including spinners, since Spinner is an
			// AdapterView.
			if (view instanceof ViewGroup)
				formDataChange((ViewGroup) view, onChange);
		}
	}

	/**
	 * 填充视图
	 * 
	 * @param viewGroup
	 * @param map
	 */
	private static void setChildrenViewData(ViewGroup viewGroup,
			Map<String, Object> map) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof CompatTextView) {
				CompatTextView tv = (CompatTextView) view;
				// The raw map value is set first. When a dictionary type code is present, the
				// lookup result then overwrites it, so a stored code is shown as its dictionary
				// name.
				if (Util.isNotEmpty(tv.getFieldName()))
					tv.setText(StringUtil
							.toEmptyString(map.get(tv.getFieldName())));
				if (Util.isNotEmpty(tv.getDictTypeCode())) {
					String value = StringUtil.toString(map.get(tv.getFieldName()));
					tv.setText(AppContext.getDictionaryName(tv.getDictTypeCode(), value));
				}
			}
			if (view instanceof ViewGroup)
				setChildrenViewData((ViewGroup) view, map);
		}
	}

	private static String reflectId(Context context, int id) {
		String rtn = null;
		try {
			// Returns null when the id has no resource entry name instead of throwing.
			rtn = context.getResources().getResourceEntryName(id);
		} catch (Resources.NotFoundException e) {
		}
		return rtn;
	}

	private static void setChildrenEditTextData(ViewGroup viewGroup,
			Map<String, Object> map, Boolean editable) {
		// A null map makes the call do nothing, so the editable flag is not applied either.
		if (map != null) {
			int count = viewGroup.getChildCount();
			for (int i = 0; i < count; i++) {
				View view = viewGroup.getChildAt(i);
				if (view instanceof CompatDateEditText){
					((CompatDateEditText) view).setFocusable(false);
				}
				if (view instanceof CompatEditText) {
					CompatEditText tv = (CompatEditText) view;
					// Boxed Boolean lets fillForm(viewGroup, map) pass null to mean "leave
					// editability alone".
					if (editable != null)
						tv.setEditableOverWrite(editable);

					if (Util.isNotEmpty(tv.getFieldName()))
						tv.setText(StringUtil.toEmptyString(map.get(tv
								.getFieldName())));
					if (Util.isNotEmpty(tv.getDictTypeCode())) {
						String value = StringUtil.toString(map.get(tv.getFieldName()));
						tv.setText(AppContext.getDictionaryName(tv.getDictTypeCode(), value));
					}
				}
				if (view instanceof CompatSpinner) {
					CompatSpinner spinner = (CompatSpinner) view;
					if (editable != null) {
						spinner.setEnabled(editable);
					}
					String v = StringUtil.toEmptyString(map.get(spinner.getFieldName()));
					spinner.setSelectedValue(v);
				}
				// A radio group is filled as a unit through setSelectedValue, and the else-if
				// stops recursion into its children.
				if (view instanceof CompatRadioGroup) {
					CompatRadioGroup rg = (CompatRadioGroup) view;
					String v = StringUtil.toEmptyString(map.get(rg.getFieldName()));
					rg.setSelectedValue(v);
				} else if (view instanceof ViewGroup)
					setChildrenEditTextData((ViewGroup) view, map, editable);
			}
		}
	}

	/**
	 * 获取表单控件对应的值
	 * 
	 * @param map
	 * @param viewGroup
	 */
	private static void getChildrenEditTextData(BasicMap<String, Object> map,
			ViewGroup viewGroup) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				// Empty text is skipped, so the key is missing from the result. validate's
				// required check treats a missing key as empty.
				if (Util.isNotEmpty(tv.getFieldName())
						&& Util.isNotEmpty(tv.getText()))
					map.put(tv.getFieldName(), tv.getText().toString());
				// Each rule registers its own entry, so one field can have several. For example, a
				// required phone field "mobile" gives "required_mobile" and "phone_mobile".
				if (tv.isRequired()) {
					validateMap.put(REQUIRED + tv.getFieldName(), tv);
				}
				if (tv.isFixphone()) {
					validateMap.put(FIXPHONE + tv.getFieldName(), tv);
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
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				Object obj = spinner.getSelectedItem();
				// Stores the selected item's "f_code" entry. Items that are not BasicMap
				// instances, or no selection, leave the key absent.
				if (Util.isNotEmpty(spinner.getFieldName()) && obj != null && obj instanceof BasicMap){
					BasicMap b = (BasicMap) obj;
					map.put(spinner.getFieldName(), StringUtil.toString(b.get("f_code")));
				}
				if (spinner.isRequired()) {
					validateSpinner.put(spinner.getFieldName(), spinner);
				}
			}
			if (view instanceof CompatRadioGroup) {
				CompatRadioGroup rg = (CompatRadioGroup) view;
				int rbid = rg.getCheckedRadioButtonId();
				// The checked id is searched only inside this group. When nothing is checked, no
				// button is found and no key is written.
				if (Util.isNotEmpty(rg.getFieldName())) {
					CompatRadioButton rb = view
							.findViewById(rbid);
					// nothing checked: no button is found
					if (rb != null)
						map.put(rg.getFieldName(), rb.getValue());
				}
			}

			else if (view instanceof ViewGroup)
				getChildrenEditTextData(map, (ViewGroup) view);
		}
	}

	private static void setDisable(ViewGroup viewGroup, boolean disable) {
		int count = viewGroup.getChildCount();
		for (int i = 0; i < count; i++) {
			View view = viewGroup.getChildAt(i);
			if (view instanceof CompatEditText) {
				CompatEditText tv = (CompatEditText) view;
				// Edit texts without a field name keep their current enabled state.
				if (Util.isNotEmpty(tv.getFieldName()))
					tv.setEnabled(!disable);
			}
			if (view instanceof CompatSpinner) {
				CompatSpinner spinner = (CompatSpinner) view;
				spinner.setEnabled(!disable);
			}
			if (view instanceof CompatRadioGroup) {
				CompatRadioGroup rg = (CompatRadioGroup) view;
				// Only CompatRadioButton children are toggled. The group itself and its other
				// children keep their state.
				for (int k = 0; k < rg.getChildCount(); k++) {
					View rv = rg.getChildAt(k);
					if (rv instanceof CompatRadioButton) {
						CompatRadioButton button = (CompatRadioButton) rv;
						rv.setEnabled(!disable);
					}
				}
			}

			else if (view instanceof ViewGroup)
				setDisable((ViewGroup) view, disable);
		}
	}

	/**
	 * 验证控件是否为空
	 * 
	 * @param viewGroup
	 * @return
	 */
	public static boolean validate(ViewGroup viewGroup) {
		boolean rtn = true;
		// Clearing must come before getData, because getData registers this form's rules. Clearing
		// afterwards would leave nothing to check.
		validateMap.clear();
		validateSpinner.clear();
		BasicMap<String, Object> data = getData(viewGroup);
		
		// Holds at most one entry, the first failing edit text in validateMap's iteration order,
		// which need not match on-screen order.
		Map<String, CompatEditText> first = new HashMap<String, CompatEditText>();
		Map<String, CompatSpinner> firstSpinner = new HashMap<String, CompatSpinner>();
		for (String keystr : validateMap.keySet()) {
			// "phone_mobile" becomes "mobile", the field name used as the data key. Only the leading
			// rule prefix is removed, so "required_phone_bak" gives "phone_bak".
			String key = keystr.substring(keystr.indexOf('_') + 1);
			// Only the required rule fails on an empty value. The other rules check only non-empty
			// values, so an empty optional field passes them.
			if (keystr.startsWith(REQUIRED) && Util.isEmpty(data.get(key))) {
				rtn = false;
				validateMap.get(keystr).setError("该内容为必填项");
				if(first.get("_first_error") == null)
					first.put("_first_error", validateMap.get(keystr));
			}
			// A value passes if it is valid as either a mobile number or a phone number. It fails
			// only when both checks reject it.
			if (keystr.startsWith(PHONE) && Util.isNotEmpty(data.get(key)) && !(StringUtil.isMobileNum(data.getEmptyString(key)))&& !StringUtil.isPhoneNumberValid(data.getEmptyString(key))) {
				rtn = false;
				validateMap.get(keystr).setError("请填写正确的电话号");
				if(first.get("_first_error") == null)
					first.put("_first_error", validateMap.get(keystr));
			}
			if (keystr.startsWith(CARDNO) && Util.isNotEmpty(data.get(key)) && !(StringUtil.isPersonCard(data.getEmptyString(key)))) {
				rtn = false;
				validateMap.get(keystr).setError("身份证号码不正确");
				if(first.get("_first_error") == null)
					first.put("_first_error", validateMap.get(keystr));
			}
			if (keystr.startsWith(EMAIL) && Util.isNotEmpty(data.get(key)) && !(StringUtil.isEmail(data.getEmptyString(key)))) {
				rtn = false;
				validateMap.get(keystr).setError("Email 格式不正确");
				if(first.get("_first_error") == null)
					first.put("_first_error", validateMap.get(keystr));
			}
			if (keystr.startsWith(FIXPHONE)) {
				Log.e("---MAIN--",""+StringUtil.isFixPhone(data.getEmptyString(key)));
				if (Util.isNotEmpty(data.get(key)) && !(StringUtil.isFixPhone(data.getEmptyString(key)))) {
					rtn = false;
					validateMap.get(keystr).setError("请填写正确的固定电话号码 格式为xxxx-xxxxxxxx");
					if(first.get("_first_error") == null)
						first.put("_first_error", validateMap.get(keystr));
				}
			}
		}

		// Focus and selection errors are swallowed, so validate still returns its result.
		if (first.get("_first_error") != null) {
			try {
				first.get("_first_error").setFocusable(true);
				first.get("_first_error").setFocusableInTouchMode(true);
				first.get("_first_error").requestFocus();
				first.get("_first_error").requestFocusFromTouch();
				first.get("_first_error").setSelection(0);
			} catch (Throwable e) {
			}
		}

		// Spinner rules are checked after the edit-text focus step. If both kinds fail, the
		// spinner's focus request comes last.
		for (String key : validateSpinner.keySet()) {
			if (!validateSpinner.get(key).validate()) {
				rtn = false;
				if(firstSpinner.get("_first_error") == null)
					firstSpinner.put("_first_error", validateSpinner.get(key));
			}
		}
		
		if(firstSpinner.get("_first_error") != null){
			try {
				firstSpinner.get("_first_error").requestFocus();
				firstSpinner.get("_first_error").requestFocusFromTouch();
			} catch (Throwable e) {
			}
		}
		return rtn;
	}
	
	/**
	 * Maps lx "1", "2" and "3" to "picture", "voice" and "video", and uses any other lx unchanged.
	 * For example, ywmc "case" and lx "2" give today's yyyyMMdd date, then the session region
	 * code, then "case/voice", joined by slashes.
	 */
	public static String getFileName(String ywmc, String lx){
		if("1".equals(lx)){
			lx = "picture";
		}else if("2".equals(lx)){
			lx = "voice";
		}else if("3".equals(lx)){
			lx = "video";
		}
		return DateUtil.format(new Date(), "yyyyMMdd") + "/" + AppContext.getSession().getRegioncode() + "/" + ywmc + "/" + lx;
	}
	
}
