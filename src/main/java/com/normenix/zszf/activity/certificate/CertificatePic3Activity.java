package com.normenix.zszf.activity.certificate;

import com.normenix.zszf.R;

/**
 * Last page of the certificate. Swiping right closes it, up returns to the front
 * (CertificatePic0Activity), and down to CertificatePic2Activity.
 */
public class CertificatePic3Activity extends CertificatePageActivity {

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
		return CertificatePic0Activity.class;
	}

	@Override
	protected Class<?> downPage() {
		return CertificatePic2Activity.class;
	}
}
