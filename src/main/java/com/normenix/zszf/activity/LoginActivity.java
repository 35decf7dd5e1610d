/*
 * Login screen that validates the account and password, then logs in online by trying two server
 * calls in turn: LoginZszfService first, and when its reply parses to no map, LoginService
 * followed by SSOService.getUser, which stores the returned user as the session. Whichever path
 * succeeds fills a fresh Zszfxx, stores it in AppContext and syncs dictionary differences, with
 * the wave view showing percent progress; MainActivity starts once progress reaches its maximum.
 * It also seeds dictionary tables from raw resources before opening registration, requests runtime
 * permissions on every start, starts the update check, and needs two back presses within two
 * seconds to leave.
 */
package com.normenix.zszf.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.RawRes;
import android.support.v4.app.ActivityCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.CookieSyncManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.activity.home.MainActivity;
import com.normenix.zszf.activity.zsxx.Retrievepassword01Activity;
import com.normenix.zszf.activity.zsxx.RyxxzcActivity;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Dictionary;
import com.normenix.zszf.dto.User;
import com.normenix.zszf.dto.Zszfxx;
import com.normenix.zszf.utils.DictionaryUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.MD5Util;
import com.normenix.zszf.utils.NetworkUtils;
import com.normenix.zszf.utils.PermissionUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;
import com.normenix.zszf.view.WaveHelper;
import com.normenix.zszf.view.WaveView;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Map;

public class LoginActivity extends AppCompatActivity {

    public static final String UNONLINE = "UNONLINE";

    /**
     * Value of the "login" extra handed to MainActivity after either online login path.
     */
    public static final String ONLINE = "ONLINE";

    private TextView packageName;

    private RelativeLayout rl_loading;

    private EditText account;

    private EditText password;

    private Button btnLogin;

    private TextView btnRegedit;

    private TextView btnPassword;

    private WaveHelper mWaveHelper;

    /**
     * Percentage from 0 to 100 reported by the latest dictionary sync callback; shared by both
     * login paths.
     */
    private float progress_point = 0;

    private TextView mTvProgressPoint;

    /**
     * Request code for the whole permission array, not only the location entries;
     * onRequestPermissionsResult matches it.
     */
    private final int LOCATION_PERMISSION = 1;

    /**
     * Requested all together in onStart whenever PermissionUtil.hasPermission returns false for
     * this array.
     */
    private String[] permissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.CALL_PHONE,
            Manifest.permission.SEND_SMS,
            Manifest.permission.CAMERA
    };

    /**
     * Replaced on each onlineLogin call so fields from an earlier attempt are not carried over;
     * onlineLoginUser fills the instance onlineLogin created, so it must only run after it.
     */
    private Zszfxx zszfxx;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);

        packageName = findViewById(R.id.packageName);
        rl_loading = findViewById(R.id.rl_loading);
        account = findViewById(R.id.account);
        password = findViewById(R.id.password);
        btnLogin = findViewById(R.id.btnLogin);
        btnRegedit = findViewById(R.id.btnRegedit);
        btnPassword = findViewById(R.id.btnPassword);
        mTvProgressPoint = this.findViewById(R.id.tv_progress_point);
        mWaveView = findViewById(R.id.wave);
        mWaveView.setShapeType(WaveView.ShapeType.CIRCLE);
        int borderWidth = (int)getResources().getDimension(R.dimen.wave_border);
        mWaveView.setBorder(borderWidth, Color.WHITE);
        mWaveView.setShowBehindLine(true);
        mWaveView.setWaveColor(Color.parseColor("#fff7bfc0"), Color.parseColor("#fffeab2f"));

        mWaveHelper = new WaveHelper(mWaveView);
        // The wave starts empty and rises as the dictionary sync reports progress.
        mWaveView.setWaterLevelRatio(0);

        mWaveHelper.start();

        packageName.setText("当前版本：" + Util.packageName(this));

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 隐藏键盘
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                // getCurrentFocus can return null, so the keyboard is hidden only when a focused
                // view with a window token exists.
                if (imm.isActive() && getCurrentFocus() != null) {
                    if (getCurrentFocus().getWindowToken() != null) {
                        imm.hideSoftInputFromWindow(LoginActivity.this.getCurrentFocus()
                                .getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
                    }
                }
                attemptLogin();
            }
        });

        btnRegedit.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Type 1 loads dictionary types and type 2 loads dictionary entries, in that
                // order, on every tap; how repeated inserts behave is left to DBManager.
                insertRawDictionaries( R.raw.dictionarydatasperinfoone , 1);
                insertRawDictionaries( R.raw.dictionarydatasperinfotwo , 2);
                Intent intent = new Intent(LoginActivity.this, RyxxzcActivity.class);
                // Request code 101 is matched in onActivityResult to show the registration result.
                startActivityForResult(intent, 101);
            }
        });

        btnPassword.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(LoginActivity.this, Retrievepassword01Activity.class);
                startActivityForResult(intent, 102);
            }
        });

        // 为用户名和密码填入缓存值
        account.setText(Util.getStringPref(this, "login.account.cache"));
        password.setText(Util.getStringPref(this, "login.password.cache"));

        CookieSyncManager.createInstance(this);

        // 进行版本检测
        AppContext.checkUpData(this);
    }

    /**
     * Checks the account before the password and stops at the first empty field, marking only that
     * field with an error.
     */
    private void attemptLogin() {
        if (Util.isEmpty(account.getText().toString())) {
            account.setError(getString(R.string.login_account_empty));
            return;
        }
        if (Util.isEmpty(password.getText().toString())) {
            password.setError(getString(R.string.login_password_empty));
            return;
        }
        // The password is not kept on the device; one saved by an earlier version is wiped.
        Util.putStringPref(this, "login.password.cache", "");
        if(NetworkUtils.isConnected(LoginActivity.this)){
            // Cached only for an online login, so offline the typed account is compared with the
            // one that last logged in.
            Util.putStringPref(this, "login.account.cache", account.getText().toString());
            onlineLogin();
        } else {
            // Offline, a Zszfxx held in AppContext counts as local data; only an account that
            // differs from the cached one produces a message.
            if(Util.isNotEmpty(AppContext.getZszfxx())) {
                if(!account.getText().toString().equals(Util.getStringPref(this, "login.account.cache"))) {
                    Toast.makeText(LoginActivity.this, "请输入正确的账号", Toast.LENGTH_SHORT).show();
                }
            } else {
                Toast.makeText(LoginActivity.this, "暂无本地缓存数据，请先进行首次登录", Toast.LENGTH_SHORT).show();
            }
        }
    }

    /**
     * 读取raw资源中的字典数据并写入本地数据库
     */
    private void insertRawDictionaries(@RawRes int rawId , int type) {
        // Stays empty when the resource cannot be read, in which case nothing is inserted.
        String resultString = "";

        InputStreamReader inputReader ;

        try {
            // Lines are joined without separators; this keeps JSON intact because raw line breaks
            // there can only be whitespace.
            inputReader = new InputStreamReader(getResources().openRawResource(rawId), "UTF-8");

            BufferedReader bufReader = new BufferedReader(inputReader);

            StringBuilder stringBuilder = new StringBuilder();

            String line = "";

            while ((line = bufReader.readLine()) != null) {
                stringBuilder.append(line);
            }

            inputReader.close();

            bufReader.close();

            resultString = stringBuilder.toString();

            Log.i("TAG", stringBuilder.toString());

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (resultString != "") {
            // Type 1 is parsed into generic maps for the dictionary-type table and type 2 into
            // Dictionary beans; other types are ignored, and a null or empty list leaves the
            // database untouched.
            if( type == 1 ){
                List<BasicMap<String,Object>> list = JsonUtil.json2List(resultString);
                if ( list != null && list.size() > 0 ){
                    AppContext.getDbManager().insertDictTypeLocal(list);
                }
            }else if( type == 2 ){
                List<Dictionary> list = JsonUtil.json2List(resultString,Dictionary.class);
                if ( list != null && list.size() > 0 ){
                    AppContext.getDbManager().insertDictionaryLocal(list);
                }
            }
        } else {
            Log.i("--", "resultString is null");
        }
    }

    /**
     * 在线登录
     */
    private void onlineLogin() {
        zszfxx = new Zszfxx();

        // The password is sent as an MD5 digest from MD5Util, never as the typed text, with "1" as
        // the third argument.
        HttpUtil.doPost("LoginZszfService", "loginZszf", new Object[]{account.getText().toString(),
                        MD5Util.encrypt(password.getText().toString().getBytes()), "1"}, new Responder() {
            Intent intent;

            @Override
            public void success(String data) {
                Map map = JsonUtil.json2Map(data);
                // The loading overlay is shown before the sync starts; in this class only the
                // error callbacks hide it again.
                rl_loading.setVisibility(View.VISIBLE);
                if (map != null) {
                    zszfxx.setAid(StringUtil.toEmptyString(map.get("aid")));
                    zszfxx.setName(StringUtil.toEmptyString(map.get("name")));
                    zszfxx.setNickname(StringUtil.toEmptyString(map.get("nickname")));
                    zszfxx.setOrgname(StringUtil.toEmptyString(map.get("orgname")));
                    zszfxx.setOrgid(StringUtil.toEmptyString(map.get("orgid")));
                    AppContext.setZszfxx(zszfxx);
                    DictionaryUtil.syncDifferenceDict(new DictionaryUtil.Progress() {
                        @Override
                        public void progress(int maxProgress, int progress) {
                            // Example: progress 3 of 8 gives 37.5, a water level of 0.375, and
                            // Math.round(3750) / 100 shows "37.5%", so the text keeps at most two
                            // decimals.
                            progress_point = progress / (float) maxProgress * 100;
                            mWaveView.setWaterLevelRatio(progress_point / 100);
                            mTvProgressPoint.setText(Math.round(progress_point * 100) / (float) 100 + "%");
                            // MainActivity starts only when a callback reports progress equal to
                            // maxProgress.
                            if (maxProgress == progress) {
                                findUserType();
                            }
                        }
                    });
                } else {
                    // 如果是执法人员登录，这里进行第二次登录流程。
                    zszfxx.setSfUser(true);
                    onlineLoginUser();
                }
            }

            // Starts MainActivity with "login" set to ONLINE; this activity is not finished, so it
            // stays on the back stack.
            private void findUserType() {
                intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("login", ONLINE);
                startActivity(intent);
            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public boolean error(String message) {
                // Hides the overlay and shows the server's message for a failed first login
                // request.
                rl_loading.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                return true;
            }
        }, true);
    }

    /**
     * 执法人员登录，并将用户信息存入session
     */
    private void onlineLoginUser() {
        // Second login path, reached when the first reply parsed to no map; the same credentials
        // go out again, with "2" as the third argument.
        HttpUtil.doPost("LoginService", "loginAppZfry", new Object[]{account.getText().toString(),
                MD5Util.encrypt(password.getText().toString().getBytes()), "2"}, new Responder() {
            Intent intent;

            @Override
            public void success(String data) {
                rl_loading.setVisibility(View.VISIBLE);
                // getUser takes no arguments; its JSON is stored as the session and read back
                // through getSession, so Zszfxx gets its fields from the parsed User.
                HttpUtil.doPost("SSOService", "getUser", new Object[]{}, new ResponderAdapter() {
                    @Override
                    public void success(String data) {
                        AppContext.putSession(data);
                        User u = AppContext.getSession();
                        // When no User can be read back, a message is shown and no dictionary sync
                        // or navigation follows.
                        if (u != null) {
                            zszfxx.setAid(StringUtil.toEmptyString(u.getAid()));
                            zszfxx.setName(StringUtil.toEmptyString(u.getName()));
                            zszfxx.setNickname(StringUtil.toEmptyString(u.getNickname()));
                            zszfxx.setOrgname(StringUtil.toEmptyString(u.getOrgname()));
                            zszfxx.setOrgid(StringUtil.toEmptyString(u.getOrgid()));
                            AppContext.setZszfxx(zszfxx);
                            DictionaryUtil.syncDifferenceDict(new DictionaryUtil.Progress() {
                                @Override
                                public void progress(int maxProgress, int progress) {
                                    progress_point = progress / (float) maxProgress * 100;
                                    mWaveView.setWaterLevelRatio(progress_point / 100);
                                    mTvProgressPoint.setText(Math.round(progress_point * 100) / (float) 100 + "%");
                                    if (maxProgress == progress) {
                                        findUserType();
                                    }
                                }
                            });
                        } else {
                            Toast.makeText(LoginActivity.this, "请检查登录信息", Toast.LENGTH_LONG).show();
                        }
                    }
                });
            }

            private void findUserType() {
                intent = new Intent(LoginActivity.this, MainActivity.class);
                intent.putExtra("login", ONLINE);
                startActivity(intent);
            }

            @Override
            public void progress(int progress) {

            }

            @Override
            public boolean error(String message) {
                // Covers failures of the LoginService call; getUser uses a ResponderAdapter with
                // no error handler defined here.
                rl_loading.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, message, Toast.LENGTH_LONG).show();
                return true;
            }
        }, true);
    }

    /**
     * Assigned in onCreate before any use, despite being declared down here.
     */
    private WaveView mWaveView;

    @Override
    protected void onStart() {
        super.onStart();
        // Checked on every start, so permissions the user denied are requested again the next time
        // the screen starts.
        if (!PermissionUtil.hasPermission(this, permissions)) {
            ActivityCompat.requestPermissions(this, permissions, LOCATION_PERMISSION);
        }
    }

    /**
     * Time of the last back press that showed the hint; starting at 0 makes the first press always
     * show it.
     */
    private long exitTime = 0;


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Example: a second press 1500 ms after the hint opens the home screen; after 2500 ms
            // the hint shows again and the two-second window restarts.
            if ((System.currentTimeMillis() - exitTime) > 2000) {
                Toast.makeText(this, "再按一次退出程序", Toast.LENGTH_SHORT).show();
                exitTime = System.currentTimeMillis();
            } else {
                // Sending the home intent puts the app in the background instead of finishing this
                // activity.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.addCategory(Intent.CATEGORY_HOME);
                startActivity(intent);
            }
            // Consuming the back key keeps the default handling from finishing the activity.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 101) {
            // No dialog appears when registration returns no data; the account shown comes from
            // its "sfzh" extra.
            if (data != null) {
                AlertDialog dialog = new AlertDialog.Builder(this)
                    .setTitle("注册成功")
                    .setMessage("账号为：" + StringUtil.toEmptyString(data.getStringExtra("sfzh")) +
                            "\n密码为：" + "DEFAULT_PASSWORD_PLACEHOLDER")
                    .setPositiveButton("确定", null)
                    .create();
                dialog.show();
                // Buttons can be read from the dialog only after show, so the colours are set here
                // and not on the builder.
                dialog.getButton(DialogInterface.BUTTON_POSITIVE).setTextColor(Color.BLUE);
                dialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTextColor(Color.BLACK);
            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Coming back with "from" set to "log_out" clears both the password field and its stored
        // preference, so the password must be typed again.
        if (getIntent() != null) {
            //清除上次用户登录时的密码
            String from = getIntent().getStringExtra("from");
            if ("log_out".equals(from)) {
                password.setText("");
                Util.removePref(this, "login.password.cache");
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only the first result is checked, so denials of the other permissions show no message.
        if (requestCode == LOCATION_PERMISSION && grantResults != null && grantResults.length > 0) {
            if (grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, "Permission Denied", Toast.LENGTH_SHORT).show();
            }
        } else {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
