/*
 * Shows the logged-in person's name and organization, then routes each of eight buttons to its
 * screen; one shared onClick builds an Intent per button id and starts it, except logout, which
 * returns to the login screen and closes this one.
 */
package com.normenix.zszf.activity.home;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.activity.LoginActivity;
import com.normenix.zszf.activity.certificate.CertificatePic0Activity;
import com.normenix.zszf.activity.certificate.CertificatePicZf0Activity;
import com.normenix.zszf.activity.zsxx.DtjlListActivity;
import com.normenix.zszf.activity.zsxx.MnsjListActivity;
import com.normenix.zszf.activity.zsxx.QmcjCreateActivity;
import com.normenix.zszf.activity.zsxx.RyxxqueryActivity;
import com.normenix.zszf.activity.zsxx.ZxdtMlListActivity;
import com.normenix.zszf.dto.Zszfxx;

/**
 * 主界面：显示登录人员，并进入各功能界面
 */
public class MainActivity extends AppCompatActivity implements View.OnClickListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        // Reads the logged-in person from AppContext, so login must have stored it before this
        // screen opens; getName is called on it directly.
        Zszfxx zszfxx = AppContext.getZszfxx();
        ((TextView) findViewById(R.id.tv_name)).setText(zszfxx.getName());
        ((TextView) findViewById(R.id.tv_orgname)).setText(zszfxx.getOrgname());

        int[] ids = {R.id.btn_ryxx, R.id.btn_mnsj, R.id.btn_zxdt, R.id.btn_dtjl, R.id.btn_qmcj,
                R.id.btn_zfz, R.id.btn_zfz_zf, R.id.btn_logout};
        // Each of the eight ids gets this activity as its click listener, so onClick receives only
        // these views.
        for (int id : ids) {
            findViewById(id).setOnClickListener(this);
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.btn_ryxx:
                intent = new Intent(this, RyxxqueryActivity.class);
                // The query screen receives the extra form set to query.
                intent.putExtra("form", "query");
                break;
            case R.id.btn_mnsj:
                intent = new Intent(this, MnsjListActivity.class);
                break;
            case R.id.btn_zxdt:
                intent = new Intent(this, ZxdtMlListActivity.class);
                break;
            case R.id.btn_dtjl:
                intent = new Intent(this, DtjlListActivity.class);
                break;
            case R.id.btn_qmcj:
                intent = new Intent(this, QmcjCreateActivity.class);
                break;
            case R.id.btn_zfz:
                intent = new Intent(this, CertificatePic0Activity.class);
                break;
            case R.id.btn_zfz_zf:
                intent = new Intent(this, CertificatePicZf0Activity.class);
                break;
            // The default case is reached only by btn_logout, the one registered id without its
            // own case.
            default:
                intent = new Intent(this, LoginActivity.class);
                intent.putExtra("from", "log_out");
                // If a LoginActivity is already in the task, CLEAR_TOP finishes the activities
                // above it.
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                // Returning here skips the shared startActivity below, which would otherwise start
                // the login screen a second time.
                return;
        }
        startActivity(intent);
    }
}
