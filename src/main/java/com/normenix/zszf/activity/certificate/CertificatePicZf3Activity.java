package com.normenix.zszf.activity.certificate;

import com.normenix.zszf.R;

/**
 * Last page after CertificatePicZf0Activity, as CertificatePic3Activity. Swiping right closes it,
 * up returns to CertificatePicZf0Activity, and down to CertificatePicZf1Activity.
 */
public class CertificatePicZf3Activity extends CertificatePageActivity {

	@Override
	protected String setBaseTitle() {
		return "执法证第四页";
	}

	@Override
	protected int initView() {
		return R.layout.activity_certificate_pic3;
	}

	@Override
	protected Class<?> upPage() {
		return CertificatePicZf0Activity.class;
	}

	@Override
	protected Class<?> downPage() {
		return CertificatePicZf1Activity.class;
	}
}
