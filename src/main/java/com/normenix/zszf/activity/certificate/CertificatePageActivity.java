package com.normenix.zszf.activity.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.R;

/**
 * A certificate page after the front, in the way of CertificatePic1Activity: full screen without
 * the header, swiping right closes it, up opens upPage() and down opens downPage().
 */
abstract class CertificatePageActivity extends BaseActivity {

	private GestureDetector detector;
	@BindView(R.id.rel_main)
	RelativeLayout relMain;

	/** 上滑打开的页面 */
	protected abstract Class<?> upPage();

	/** 下滑打开的页面 */
	protected abstract Class<?> downPage();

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
		// onDown returns false, so the view must claim ACTION_DOWN itself to keep receiving the
		// fling.
		relMain.setLongClickable(true);
	}

	/**
	 * 滑动 手势识别
	 */
	class GestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
			if (e2.getX() - e1.getX() > 50) {
				// 右滑，关闭当前页
				finish();
			}
			if (e2.getY() - e1.getY() < -50) {
				// 上滑
				startActivity(new Intent(CertificatePageActivity.this, upPage()));
				finish();
			}
			if (e2.getY() - e1.getY() > 50) {
				// 下滑
				startActivity(new Intent(CertificatePageActivity.this, downPage()));
				finish();
			}
			return false;
		}
	}

	/**
	 * 触摸监听，交给手势识别处理
	 */
	class TouhListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			return detector.onTouchEvent(event);
		}
	}
}
