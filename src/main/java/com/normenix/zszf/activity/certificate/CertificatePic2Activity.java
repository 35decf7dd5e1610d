package com.normenix.zszf.activity.certificate;

import com.normenix.zszf.R;

/**
 * Third page of the certificate. Swiping right closes it, up opens CertificatePic3Activity, and
 * down returns to CertificatePic1Activity.
 */
public class CertificatePic2Activity extends CertificatePageActivity {

	@Override
	protected String setBaseTitle() {
		return "执法证第三页";
	}

	@Override
	protected int initView() {
		return R.layout.activity_certificate_pic2;
	}

	@Override
	protected Class<?> upPage() {
		return CertificatePic3Activity.class;
	}

	@Override
	protected Class<?> downPage() {
		return CertificatePic1Activity.class;
	}
}
