package com.normenix.zszf.activity.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;

/**
 * Last page of the certificate. Swiping right closes it, up returns to the front
 * (CertificatePic0Activity), and down to CertificatePic2Activity.
 */
public class CertificatePic3Activity extends BaseActivity {

	private GestureDetector detector;
	@BindView(R.id.rel_main)
	RelativeLayout relMain;

	@Override
	protected void getBundleExtras(Bundle bundle) {

	}

	@Override
	protected boolean isBindEventBusHere() {
		return false;
	}

	@Override
	protected void initDatasAndEvents() {
		// 隐藏状态栏
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
		llBaseHead.setVisibility(View.GONE);

		detector = new GestureDetector(new GestureListener());
		relMain.setOnTouchListener(new TouhListener());
		relMain.setLongClickable(true);
	}

	@Override
	protected String setBaseTitle() {
		return "执法证第四页";
	}

	@Override
	protected int initView() {
		return R.layout.activity_certificate_pic3;
	}

	/**
	 * 滑动 手势识别
	 *
	 */
	class GestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent arg0) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent arg0, MotionEvent arg1,
							   float arg2, float arg3) {
			if (arg1.getX() - arg0.getX() > 50) {
				// 右滑，关闭当前页
				finish();
			}
			if (arg1.getY() - arg0.getY() < -50) {
				// 上滑
				Intent intent = new Intent(CertificatePic3Activity.this,
						CertificatePic0Activity.class);
				// 实现界面的跳转
				startActivity(intent);
				finish();
			}
			if (arg1.getY() - arg0.getY() > 50) {
				// 下滑
				Intent intent = new Intent(CertificatePic3Activity.this,
						CertificatePic2Activity.class);
				// 实现界面的跳转
				startActivity(intent);
				finish();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent arg0) {

		}

		@Override
		public boolean onScroll(MotionEvent arg0, MotionEvent arg1,
								float arg2, float arg3) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent arg0) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent arg0) {
			return false;
		}
	}

	/**
	 * 触摸监听，交给手势识别处理
	 */
	class TouhListener implements View.OnTouchListener {
		public boolean onTouch(View arg0, MotionEvent arg1) {
			return detector.onTouchEvent(arg1);
		}
	}
}
