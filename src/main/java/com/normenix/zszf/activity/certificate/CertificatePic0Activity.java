/*
 * Shows the front of the enforcement certificate full screen. initDatasAndEvents hides the base
 * header, draws a QR code built from the current user's aid into ivEwm, and posts that aid to
 * LawPersonManageService.findOne, filling the layout from the reply in success. TouhListener hands
 * every touch on relMain to a GestureDetector that calls GestureListener. A vertical fling there
 * replaces this screen with CertificatePic1Activity, titled as the back, or with
 * CertificatePic3Activity. Tapping llEwm opens a CenterDialog holding the same QR code.
 */
package com.normenix.zszf.activity.certificate;

import android.content.Intent;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.utils.ContextUtil;
import com.normenix.zszf.utils.FormUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.ImageUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.view.CenterDialog;
import com.normenix.zszf.widget.CompatTextView;
import com.uuzuche.lib_zxing.activity.CodeUtils;

import java.util.List;
import java.util.Map;

public class CertificatePic0Activity extends BaseActivity {

	@BindView(R.id.ll_ewm)
	LinearLayout llEwm;
	/**
	 * Created in initDatasAndEvents before TouhListener is attached to relMain, so onTouch never
	 * reads it while it is still null.
	 */
	private GestureDetector detector;
	@BindView(R.id.user_iv)
	ImageView user_iv;
	@BindView(R.id.rel_main)
	RelativeLayout relMain;
	@BindView(R.id.iv_ewm)
	ImageView ivEwm;
	@BindView(R.id.ctv_zflx)
	CompatTextView ctvZflx;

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
		// llBaseHead belongs to BaseActivity; hiding it lets the certificate layout use the whole
		// screen.
		llBaseHead.setVisibility(View.GONE);

		detector = new GestureDetector(new GestureListener());
		relMain.setOnTouchListener(new TouhListener());
		// onTouch can return false from the detector, and Android then falls back to relMain's own
		// onTouchEvent. A long-clickable view keeps consuming the event stream there, so the move
		// and up events still reach the detector.
		relMain.setLongClickable(true);
		loadUserInfo();

		// The QR text comes from ContextUtil.creatZfz over the logged-in aid. showEWM repeats the
		// call, so both codes carry the same text while the aid is unchanged.
		String messdata = ContextUtil.creatZfz(AppContext.getZszfxx().getAid());
		// 300 by 300 is the bitmap size in pixels, and null passes no logo bitmap.
		ivEwm.setImageBitmap(CodeUtils.createImage(messdata, 300, 300, null));
	}

	@Override
	protected String setBaseTitle() {
		return "执法证正面";
	}

	@Override
	protected int initView() {
		return R.layout.activity_certificate_main;
	}

	/**
	 * 加载用户信息
	 */
	private void loadUserInfo() {
		// Only success touches the views. progress and error do nothing, so a failed request
		// leaves the layout as inflated.
		HttpUtil.doPost("LawPersonManageService", "findOne", new Object[]{AppContext.getZszfxx().getAid()}, new Responder() {
			@Override
			public void success(String result) {
				if (!Util.isEmpty(result)) {
					BasicMap<String, Object> form = JsonUtil.json2Map(result);
					FormUtil.fillView(relMain, form);
					// 获取执法类型
					String zflx = StringUtil.toEmptyString(form.get("zflx"));
					// An empty zflx leaves ctvZflx untouched. Otherwise each comma-separated code
					// is looked up in the law118 dictionary and followed by one space, so "1,3"
					// gives the name for 1, a space, the name for 3 and a trailing space.
					if (!zflx.equals("")) {
						String[] zflxs = zflx.split(",");
						String zfs = "";
						for (String item : zflxs) {
							zfs += AppContext.getDictionaryName("law118", item) + " ";
						}
						ctvZflx.setText(zfs);
					}
					// 执法员头像
					if (Util.isNotEmpty(form.get("data")) && Util.isNotEmpty(user_iv)) {
						// The unchecked cast expects data to hold a List of Map, which
						// ImageUtil.transToBitmap turns into the portrait bitmap.
						user_iv.setImageBitmap(ImageUtil.transToBitmap((List<Map>) form.get("data")));
					}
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

	@OnClick(R.id.ll_ewm)
	public void onViewClicked() {
		// CertificatePic0Activity_ViewBinding calls this from its click listener on ll_ewm.
		showEWM();
	}

	/**
	 * 展示二维码
	 */
	private void showEWM() {
		CenterDialog mCenterDialog = new CenterDialog(mContext, R.layout.item_zfz_pop, new int[]{});
		mCenterDialog.show();
		// The QR text is rebuilt from the current aid each time the dialog opens, and iv_code is
		// looked up only after show().
		String messdata = ContextUtil.creatZfz(AppContext.getZszfxx().getAid());
		ImageView iv_code = mCenterDialog.findViewById(R.id.iv_code);
		iv_code.setImageBitmap(CodeUtils.createImage(messdata, 300, 300, null));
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

			// Negative dy means the finger moved up by more than 50 px. For example, a start y of
			// 400 and an end y of 320 give -80, which opens the back.
			if (e2.getY() - e1.getY() < -50) {
				// 上滑，展示背面
				Intent intent = new Intent(CertificatePic0Activity.this,
						CertificatePic1Activity.class);
				// 实现界面的跳转
				startActivity(intent);
				// finish removes the front from the back stack, so pressing back does not return
				// to it.
				finish();
			}

			// A downward fling needs dy above 50, for example 300 to 380, and then opens
			// CertificatePic3Activity.
			if (e2.getY() - e1.getY() > 50) {
				// 下滑
				Intent intent = new Intent(CertificatePic0Activity.this,
						CertificatePic3Activity.class);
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
			// The detector's result goes straight back to the view; when it is false, relMain's
			// long-clickable handling keeps the gesture alive.
			return detector.onTouchEvent(event);
		}
	}
}
