/*
 * Subclasses supply the layout id, extras handling and setup; the readyGo helpers wrap
 * startActivity with an optional Bundle, and showToast posts to the main thread.
 */
package com.normenix.zszf.comm.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

/**
 * Root of the screens: reads the extras, sets the layout from getContentViewLayoutID, then calls
 * initDatasAndEvents.
 */
public abstract class BaseAppCompatActivity extends AppCompatActivity {

    protected Context mContext;
    protected Activity mActivity;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        // Both refer to this activity and are set before any subclass hook runs.
        mActivity = this;
        Bundle extras = getIntent().getExtras();
        // With no extras, getBundleExtras is never called, so fields it sets keep their defaults.
        if (extras != null) {
            getBundleExtras(extras);
        }
        // A layout id of 0 skips setContentView, leaving the subclass to set its own content.
        if (getContentViewLayoutID() != 0) {
            setContentView(getContentViewLayoutID());
        }
        // Running after setContentView lets initDatasAndEvents find the layout's views.
        initDatasAndEvents();
    }

    protected abstract int getContentViewLayoutID();

    protected abstract void getBundleExtras(Bundle extras);

    protected abstract void initDatasAndEvents();

    /**
     * Declared for subclasses; onCreate never calls it.
     */
    protected abstract boolean isBindEventBusHere();

    protected void readyGo(Class<?> clazz) {
        readyGo(clazz, null);
    }

    protected void readyGo(Class<?> clazz, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        // A null bundle starts the activity with no extras.
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    protected void readyGoForResult(Class<?> clazz, int requestCode, Bundle bundle) {
        Intent intent = new Intent(this, clazz);
        if (bundle != null) {
            intent.putExtras(bundle);
        }
        startActivityForResult(intent, requestCode);
    }

    /** Shows the text on the main thread, also when an upload listener calls it from its own. */
    protected void showToast(final String msg) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(BaseAppCompatActivity.this, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }
}
