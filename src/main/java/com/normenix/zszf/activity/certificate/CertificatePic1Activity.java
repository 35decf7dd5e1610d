/*
 * Shows the back of the certificate full screen. It fills relMain from the
 * LawPersonManageService.findOne record for the current aid and writes the validity period into
 * yxqx. Flings over relMain move on: right closes the screen, up opens CertificatePic2Activity,
 * and down returns to the front in CertificatePic0Activity. Touch handling matches the front:
 * TouhListener passes events to the GestureDetector created in initDatasAndEvents.
 */
package com.normenix.zszf.activity.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.FormUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.widget.CompatTextView;

public class CertificatePic1Activity extends BaseActivity {

	private GestureDetector detector;
	@BindView(R.id.rel_main)
	RelativeLayout relMain;
	@BindView(R.id.yxqx)
	CompatTextView yxqx;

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
		// Without long-clickable, a false return from the detector on the down event would end the
		// gesture before any fling could be seen.
		relMain.setLongClickable(true);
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

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// The record is requested by the aid of the logged-in user. Only a non-empty success reply
		// changes the views.
		HttpUtil.doPost("LawPersonManageService", "findOne", new Object[]{AppContext.getZszfxx().getAid()}, new Responder() {
			@Override
			public void success(String result) {
				if (!Util.isEmpty(result)) {
					BasicMap<String, Object> form = JsonUtil.json2Map(result);
					FormUtil.fillView(relMain, form);

					// Joins the start field zfzsxrq and the end field zfzjsrq with " 至 ", after
					// each passes through StringUtil.toEmptyString.
					yxqx.setText(StringUtil.toEmptyString(form.get("zfzsxrq")) + " 至 " + StringUtil.toEmptyString(form.get("zfzjsrq")));
				}
			}

			@Override
			public void progress(int progress) {

			}

			@Override
			public boolean error(String errorMsg) {

				return false;
			}
		});
	}

	/**
	 * 滑动 手势识别
	 *
	 */
	class GestureListener implements GestureDetector.OnGestureListener {

		@Override
		public boolean onDown(MotionEvent e) {
			return false;
		}

		@Override
		public boolean onFling(MotionEvent e1, MotionEvent e2,
							   float velocityX, float velocityY) {
			// A right swipe means the end x lies more than 50 px right of the start, for example
			// 100 to 200.
			if (e2.getX() - e1.getX() > 50) {
				// 右滑，关闭当前页
				finish();
			}
			// An upward fling of more than 50 px, for example y 500 to 420, opens
			// CertificatePic2Activity and closes this screen.
			if (e2.getY() - e1.getY() < -50) {
				// 上滑
				Intent intent = new Intent(CertificatePic1Activity.this,
						CertificatePic2Activity.class);
				// 实现界面的跳转
				startActivity(intent);
				finish();
			}
			// A downward fling of more than 50 px goes back to the front. finish keeps the two
			// screens from stacking.
			if (e2.getY() - e1.getY() > 50) {
				// 下滑，展示正面
				Intent intent = new Intent(CertificatePic1Activity.this,
						CertificatePic0Activity.class);
				// 实现界面的跳转
				startActivity(intent);
				finish();
			}
			return false;
		}

		@Override
		public void onLongPress(MotionEvent e) {

		}

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
								float distanceX, float distanceY) {
			return false;
		}

		@Override
		public void onShowPress(MotionEvent e) {
		}

		@Override
		public boolean onSingleTapUp(MotionEvent e) {
			return false;
		}
	}

	/**
	 * 触摸监听，交给手势识别处理
	 */
	class TouhListener implements View.OnTouchListener {
		public boolean onTouch(View v, MotionEvent event) {
			// Forwards each touch to the detector created in initDatasAndEvents.
			return detector.onTouchEvent(event);
		}
	}
}
