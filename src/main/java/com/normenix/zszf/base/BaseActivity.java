/*
 * Base screen that wraps each subclass layout inside a shared header-and-body shell.
 * setContentView does the work: after the shell is set it fixes portrait orientation and styles
 * the status bar. It then looks up the header views, inflates the subclass layout from initView
 * into the body frame and wires the back button. Next it sets the title from setBaseTitle.
 * ButterKnife runs last, so its bindings see the inflated subclass views. Each resume calls
 * AppContext.checkUpData.
 */
package com.normenix.zszf.base;

import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.comm.activity.BaseAppCompatActivity;
import com.normenix.zszf.utils.StatusBarUtil;

public abstract class BaseActivity extends BaseAppCompatActivity {
    public ImageView mBaseBack;
    public ImageView mIVBaseSave;
    public ImageView mIVBaseZf;
    public TextView mBaseTitle;
    public TextView mBaseSave;
    public RelativeLayout llBaseHead;
    FrameLayout flBaseShowinfo;

    //获取布局文件
    protected abstract int initView();

    //返回值是设置头部标题
    protected abstract String setBaseTitle();

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        //沉浸式
        StatusBarUtil.setRootViewFitsSystemWindows(this, true);
        // A status bar colour is set only when the dark-theme call returns false.
        if (!StatusBarUtil.setStatusBarDarkTheme(this, true)) {
            //设置状态栏颜色
            StatusBarUtil.setStatusBarColor(this, R.color.colorPrimaryDark);
        }
        // These lookups run after super.setContentView so the shell's views exist; an id absent
        // from the shell leaves its field null.
        mBaseBack = findViewById(R.id.iv_base_back);
        mBaseTitle = findViewById(R.id.tv_base_title);
        mBaseSave = findViewById(R.id.tv_base_save);
        mIVBaseSave = findViewById(R.id.iv_base_save);
        mIVBaseZf = findViewById(R.id.iv_base_zf);
        llBaseHead = findViewById(R.id.ll_base_head);
        flBaseShowinfo = findViewById(R.id.fl_base_showinfo);
        // With a null mContext the subclass layout is not inflated and the body stays empty.
        if (mContext != null) {
            flBaseShowinfo.addView(View.inflate(mContext, initView(), null));
        }
        setTitleBack();
        mBaseTitle.setText(setBaseTitle());
        ButterKnife.bind(this);
    }

    protected void setTitlePosition(int position) {
        if (mBaseTitle != null) {
            mBaseTitle.setGravity(position);
        }
    }

    /**
     * Replaces the title set from setBaseTitle; does nothing when the header has no title view.
     */
    protected void setmBaseTitle(String mTitle) {
        if (mBaseTitle != null) {
            mBaseTitle.setText(mTitle);
        }
    }

    @Override
    protected int getContentViewLayoutID() {
        // The shell layout; setContentView expects it to hold the header ids and the body frame.
        return R.layout.activity_base;
    }

    /**
     * 设置头部返回,关闭Activity
     */
    private void setTitleBack() {
        // Without a back view in the layout no click handler is set.
        if (mBaseBack != null) {
            mBaseBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    finish();
                }
            });
        }
    }

    /**
     * Takes a View visibility constant such as View.GONE; unlike the title setters, it does not
     * check for a null header.
     */
    public void setBaseHeadVisible(int isvisible) {
        llBaseHead.setVisibility(isvisible);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every resume, not only on the first launch.
        AppContext.checkUpData(this);
    }
}
