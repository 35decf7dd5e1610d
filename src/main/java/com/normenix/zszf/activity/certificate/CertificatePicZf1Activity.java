/*
 * A swipe page that, after the base setup, requests a record by the logged-in person's aid and
 * fills its layout and validity-period text from the reply.
 */
package com.normenix.zszf.activity.certificate;

import butterknife.BindView;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.FormUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.ResponderAdapter;
import com.normenix.zszf.widget.CompatTextView;

/**
 * Back page after CertificatePicZf0Activity, as CertificatePic1Activity. Swiping right closes it,
 * up opens CertificatePicZf3Activity, and down returns to CertificatePicZf0Activity.
 */
public class CertificatePicZf1Activity extends CertificatePageActivity {

	@BindView(R.id.yxqx)
	CompatTextView yxqx;

	@Override
	protected void initDatasAndEvents() {
		// The base call must run first: it hides the header and wires the swipe gestures on
		// relMain, which the reply later fills.
		super.initDatasAndEvents();
		loadUserInfo();
	}

	@Override
	protected String setBaseTitle() {
		return "执法证背面";
	}

	@Override
	protected int initView() {
		return R.layout.activity_certificate_pic;
	}

	@Override
	protected Class<?> upPage() {
		return CertificatePicZf3Activity.class;
	}

	@Override
	protected Class<?> downPage() {
		return CertificatePicZf0Activity.class;
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		HttpUtil.doPost("LawPersonManageService", "findOne", new Object[]{AppContext.getZszfxx().getAid()}, new ResponderAdapter() {
			@Override
			public void success(String result) {
				// An empty reply leaves the page as laid out.
				if (!Util.isEmpty(result)) {
					BasicMap<String, Object> form = JsonUtil.json2Map(result);
					FormUtil.fillView(relMain, form);
					// Missing keys become empty text, so a reply with only zfzsxrq shows that
					// value followed by ' 至 ' and nothing after.
					yxqx.setText(StringUtil.toEmptyString(form.get("zfzsxrq")) + " 至 " + StringUtil.toEmptyString(form.get("zfzjsrq")));
				}
			}
		});
	}
}
