/*
 * Shows a person registration form and, when the "form" extra is "query", the same form read-only
 * for an existing record. In query mode initViewData loads the record and its images from
 * ZsxxRyxxRegeditService by zszfxx's aid. In registration mode the user picks a region (request 1)
 * and then a department (request 2020), which fill regeditcode and bmid and reload the sszt
 * choices. A png photo is uploaded over HTTP, and certificate images are uploaded through the
 * websocket client. Saving first asks the server whether the ID number is already registered, then
 * commitData posts saveData. The picker dialogs set sclx, and onActivityResult reads it to choose
 * an upload path; pid ties every upload to the saved record.
 */
package com.normenix.zszf.activity.zsxx;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.base.CommonAdapter;
import com.normenix.zszf.base.ViewHolder;
import com.normenix.zszf.comm.activity.ChooseAddressActivity;
import com.normenix.zszf.comm.activity.SelectDeptActivity;
import com.normenix.zszf.comm.listener.OnUploadListener;
import com.normenix.zszf.comm.utils.UploadWebSocketClient;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Zszfxx;
import com.normenix.zszf.utils.CameraUtil;
import com.normenix.zszf.utils.DateUtil;
import com.normenix.zszf.utils.DoubleClickUtils;
import com.normenix.zszf.utils.FileMedia;
import com.normenix.zszf.utils.FormUtil;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.ImageUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.MD5Util;
import com.normenix.zszf.utils.RequestDialogUtils;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;
import com.normenix.zszf.view.DateDialog;
import com.normenix.zszf.widget.CompatEditText;
import com.normenix.zszf.widget.CompatSpinner;
import com.normenix.zszf.widget.CompatTextView;
import com.ruffian.library.widget.RImageView;

import io.netty.channel.Channel;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Each picker dialog sets sclx before it opens the camera or gallery, because onActivityResult
 * uses sclx to decide what to do with the image that comes back.
 */
public class RyxxzcActivity extends BaseActivity {

    /**
     * Set only in query mode, from AppContext.getZszfxx(); its getAid() keys the findOne call and
     * both findImgInfo calls.
     */
    private Zszfxx zszfxx;
    private CommonAdapter<String> adapterZgz;
    private CommonAdapter<String> adapterJgbzglz;
    /**
     * Paths shown in recyclezgz. During registration each new pick replaces the whole list with
     * one local path; in query mode it is filled with server paths for image type "28".
     */
    private List<String> listZgz;
    /**
     * Paths picked while sclx is "3", or loaded from the server for image type "27"; new picks are
     * appended rather than replacing earlier ones.
     */
    private List<String> listJgbzglz;
    private boolean canUpload = true;
    private CameraUtil cameraUtil;
    /**
     * Connected once when the activity starts and reused for every certificate upload, so uploads
     * for sclx "2" and "3" depend on this connection.
     */
    private UploadWebSocketClient client;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.cet_ssdq)
    CompatEditText cet_ssdq;
    @BindView(R.id.ssbmmc)
    CompatEditText ssbmmc;
    @BindView(R.id.ssztmc)
    CompatEditText ssztmc;
    @BindView(R.id.lineryxx)
    LinearLayout lineryxx;
    @BindView(R.id.xb)
    CompatSpinner xb;
    @BindView(R.id.zjzzrq)
    TextView zjzzrq;
    @BindView(R.id.zjsxrq)
    TextView zjsxrq;
    @BindView(R.id.zyks)
    CompatSpinner zyks;
    @BindView(R.id.addZgz)
    TextView addZgz;
    @BindView(R.id.recyclezgz)
    RecyclerView recyclezgz;
    @BindView(R.id.sszt)
    CompatSpinner sszt;
    @BindView(R.id.cet_lszgzs)
    CompatEditText cet_lszgzs;
    @BindView(R.id.zfzh)
    CompatEditText zfzh;
    @BindView(R.id.sfzh)
    CompatEditText sfzh;
    @BindView(R.id.ssbm)
    CompatTextView ssbm;
    @BindView(R.id.image)
    RImageView image;
    @BindView(R.id.linessdq)
    LinearLayout linessdq; //所属地区
    @BindView(R.id.csrq)
    TextView csrq; //出生日期
    @BindView(R.id.zyzgzh)
    LinearLayout zyzgzh; //执业证书编号
    @BindView(R.id.ll_gjtyflzyzgz)
    LinearLayout ll_gjtyflzyzgz;  //国家统一法律职业资格证书、
    @BindView(R.id.linebz)
    LinearLayout linebz;
    @BindView(R.id.linezyks)
    LinearLayout linezyks;
    @BindView(R.id.llZfzh)
    LinearLayout llZfzh;
    @BindView(R.id.linezfzjsrq)
    LinearLayout linezfzjsrq;
    @BindView(R.id.linezjsxrq)
    LinearLayout linezjsxrq;
    /**
     * Accumulates the saveData payload. Because putAll merges into the same map, a second save
     * attempt overwrites keys from the first rather than starting from an empty map.
     */
    private BasicMap<String, Object> basicMap = new BasicMap<>();  //个人基本信息
    /**
     * Generated once per activity and set as the FileMedia id of every sclx "2" upload, so
     * repeated certificate picks are sent with the same id.
     */
    private String imgid = "";
    /**
     * Holds the last id of the region chain chosen in ChooseAddressActivity; the department picker
     * refuses to open until the address result has set it.
     */
    private String regeditcode = "";
    /**
     * Department id from the 2020 result. It is cleared whenever the region changes, and it is
     * sent as deptid, as indeptid and with the findZjhm duplicate check.
     */
    private String bmid = "";
    /**
     * Generated once per activity. It links the photo upload (PID), the certificate uploads
     * (ywid), the findImgPid refresh and the saved record (pid).
     */
    private String pid = "";
    /**
     * Besides the values in the comment, "3" is set by showJgbzglz and routes picked images to
     * upload type "27".
     */
    private String sclx = "";   //上传类型（1、头像，2、资格证）
    /**
     * Becomes true only after findImgPid returns image data following a successful photo upload;
     * commitData refuses to save until then.
     */
    private Boolean sfsctx = false; //是否上传头像！
    /**
     * Three slots filled from the address result. They are joined as "a;b;c;" and passed back to
     * ChooseAddressActivity so the earlier choice can be restored.
     */
    private String [] strRegisterAddressId = {"","",""};
    /**
     * Only the value "query" matters; any other value, including an absent extra, leaves the
     * screen in registration mode.
     */
    private String form = "";
    @Override
    protected void getBundleExtras(Bundle extras) {
        form = StringUtil.toEmptyString(extras.get("form"));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected int initView() {
        return R.layout.activity_ryxxzc;
    }

    /**
     * Sets up lists, camera helper, ids and the upload connection, then configures the form
     * according to the mode and installs listeners that react to later user input.
     */
    @Override
    protected void initDatasAndEvents() {
        listZgz = new ArrayList<>();
        listJgbzglz = new ArrayList<>();
        cameraUtil = new CameraUtil(this);
        imgid = StringUtil.createUuid();
        pid = StringUtil.createUuid();
        client = UploadWebSocketClient.initAndConnect();

        // Must run before initViewData and before the zyks listener can fire, because both call
        // adapterZgz, which is created here.
        initViewImg();

        // Query mode swaps editable pickers for plain name fields, hides the certificate and save
        // controls, and shows the certificate date rows, which only make sense for an existing
        // record.
        if ("query".equals(form)){
            mBaseTitle.setText("人员信息");
            //人员表信息查询
            ssbm.setVisibility(View.GONE);
            sszt.setVisibility(View.GONE);
            cet_ssdq.setVisibility(View.GONE);
            ssbmmc.setVisibility(View.VISIBLE);
            ssztmc.setVisibility(View.VISIBLE);
            linessdq.setVisibility(View.GONE);
            zyzgzh.setVisibility(View.GONE);
            ll_gjtyflzyzgz.setVisibility(View.GONE);
            linezfzjsrq.setVisibility(View.VISIBLE);
            linezjsxrq.setVisibility(View.VISIBLE);
            linezyks.setVisibility(View.GONE);
            linebz.setVisibility(View.GONE);
            recyclezgz.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            // zszfxx has to be read before initViewData, which builds every request from
            // zszfxx.getAid().
            zszfxx = AppContext.getZszfxx();
            // Disables the fields inside lineryxx so the loaded values cannot be edited.
            FormUtil.disable(lineryxx);
            initViewData();
        }else {
            // Registration mode hides the fields that are only filled for an existing record.
            llZfzh.setVisibility(View.GONE);
            linezfzjsrq.setVisibility(View.GONE);
            linezjsxrq.setVisibility(View.GONE);
        }

        if (sszt.getSelectedValue()!=null){
            sszt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });
        }
        // A zyks value of "1" shows the certificate section and makes cet_lszgzs required. Any
        // other value hides the section and empties listZgz, so commitData no longer requires a
        // certificate image and earlier picks are dropped.
        zyks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if ("1".equals(zyks.getSelectedValue().toString())){
                    zyzgzh.setVisibility(View.VISIBLE);
                    ll_gjtyflzyzgz.setVisibility(View.VISIBLE);
                    cet_lszgzs.setRequired(true);
                }else {
                    zyzgzh.setVisibility(View.GONE);
                    ll_gjtyflzyzgz.setVisibility(View.GONE);
                    listZgz.clear();
                    adapterZgz.setmDatas(listZgz);
                    cet_lszgzs.setRequired(false);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        // Once the text passes StringUtil.isPersonCard, csrq and xb are derived from the number
        // itself, so the user does not have to enter them separately.
        sfzh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if (!editable.toString().isEmpty() && StringUtil.isPersonCard(sfzh.getText().toString())){
                    String sfzhs = sfzh.getText().toString();
                    // Characters 7 to 14 (indexes 6 to 13) are read as yyyyMMdd. For example,
                    // "19900101" at those positions sets csrq to "1990-01-01".
                    String birth = sfzhs.substring(6,14);
                    int birthsex = 0;
                    // The sex digit is the 17th character. A shorter value leaves birthsex at 0,
                    // which selects "0".
                    if (sfzhs.length() >= 17) {
                        birthsex = Integer.parseInt(sfzhs.substring(16, 17));
                    }
                    String birthyyyy = birth.substring(0,4);
                    String birthMM = birth.substring(4,6);
                    String birthdd = birth.substring(6);
                    csrq.setText(birthyyyy+"-"+birthMM+"-"+birthdd);
                    // Parity picks the sex value: an even digit such as 4 selects "0", an odd
                    // digit such as 3 selects "1".
                    if ((birthsex % 2) == 0) {
                        xb.setSelectedValue("0");
                    } else {
                        xb.setSelectedValue("1");
                    }
                }
            }
        });

        //静态赋值
        List<BasicMap<String,Object>> list = new ArrayList<>();
        BasicMap<String,Object> map1 = new BasicMap<>("label","行政执法","value","2");
        BasicMap<String,Object> map2 = new BasicMap<>("label","行政执法监督","value","3");
        list.add(map1);
        list.add(map2);
    }


    /**
     * Loads the record with findOne and fills lineryxx by matching keys. The two image queries are
     * issued only inside its success callback, so they run after the main record has arrived.
     * Their results are appended to the lists without clearing them first.
     */
    private void initViewData() {
        HttpUtil.doPost("ZsxxRyxxRegeditService", "findOne", new Object[]{zszfxx.getAid()}, new Responder() {
            @Override
            public void success(String message) {
                if (message != null) {
                    BasicMap<String, Object> map = JsonUtil.json2Map(message);
                    FormUtil.fillForm(lineryxx, map);
                    //填充相片
                    image.setImageBitmap(ImageUtil.transToBitmap((List) map.get("data")));

                    //个人法律职业资格证
                    HttpUtil.doPost("ZsxxRyxxRegeditService", "findImgInfo",
                            new Object[]{zszfxx.getAid(), "28"},
                            new ResponderAdapter() {
                                @Override
                                public void success(String message) {
                                    if (!Util.isEmpty(message)) {
                                        List<BasicMap<String, Object>> lists = JsonUtil.json2List(message);
                                        if (lists.size() > 0&&lists!=null) {
                                            for (BasicMap<String, Object> basicMap : lists) {
                                                if (Util.isNotEmpty(basicMap.get("path"))) {
                                                    listZgz.add(StringUtil.toEmptyString(basicMap.get("path")));
                                                }
                                            }
                                            // When at least one record comes back, the certificate
                                            // section is shown with its list, and the add button
                                            // is hidden because the screen is read-only.
                                            ll_gjtyflzyzgz.setVisibility(View.VISIBLE);
                                            addZgz.setVisibility(View.GONE);
                                            recyclezgz.setVisibility(View.VISIBLE);
                                        }
                                        // The adapter is refreshed even when no entry had a path,
                                        // so the list is redrawn in every case.
                                        adapterZgz.setmDatas(listZgz);
                                    }
                                }
                            });
                    // Type "27" matches the ywlx of sclx "3" uploads.
                    HttpUtil.doPost("ZsxxRyxxRegeditService", "findImgInfo",
                            new Object[]{zszfxx.getAid(), "27"},
                            new ResponderAdapter() {
                                @Override
                                public void success(String message) {
                                    if (!Util.isEmpty(message)) {
                                        List<BasicMap<String, Object>> lists = JsonUtil.json2List(message);
                                        if (lists.size() > 0 && lists!= null) {
                                            for (BasicMap<String, Object> basicMap : lists) {
                                                if (Util.isNotEmpty(basicMap.get("path"))) {
                                                    listJgbzglz.add(StringUtil.toEmptyString(basicMap.get("path")));
                                                }
                                            }
                                        }
                                        adapterJgbzglz.setmDatas(listJgbzglz);
                                    }
                                }
                            });
                }
            }

            @Override
            public boolean error(String message) {
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });
    }

    /**
     * Routes taps on every bound control through one switch on the view id.
     */
    @OnClick({R.id.csrq, R.id.cet_ssdq, R.id.ssbm, R.id.zjsxrq, R.id.zjzzrq, R.id.addZgz,R.id.save,R.id.image})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.image:
                // The photo can only be changed in registration mode; in query mode the tap does
                // nothing.
                if (!"query".equals(form)) {
                    showPicture();
                }
                break;
            case R.id.save:
                DoubleClickUtils.shakeClick(view, 1000);
                // Checks run in order: ID present, ID format, required fields in lineryxx, then
                // department chosen. The first failure shows its toast and stops.
                if (Util.isNotEmpty(sfzh.getText())) {
                    if (!StringUtil.isPersonCard(sfzh.getText().toString())) {
                        showToast("输入身份证号码不正确，请核查！");
                        break;
                    }
                    if (!FormUtil.validate(lineryxx)) {
                        showToast("请填写红色星号必填项");
                        break;
                    }
                    if ("".equals(StringUtil.toEmptyString(ssbm.getText()))){
                        showToast("请选择所属部门！");
                        break;
                    }

                    // Asks the server whether this ID number is already registered together with
                    // bmid. A non-empty map blocks the save. A null response or an empty map
                    // continues to commitData.
                    HttpUtil.doPost("ZsxxRyxxRegeditService", "findZjhm", new Object[]{sfzh.getText().toString(),bmid}, new Responder() {
                        @Override
                        public void success(String message) {
                            if (message != null) {
                                BasicMap<String, Object> map = JsonUtil.json2Map(message);
                                if (map.size() > 0) {
                                    showToast("身份证号码已经被注册！");
                                    // Puts focus back on the ID field so the user can correct the
                                    // duplicate number.
                                    sfzh.setFocusable(true);
                                }else {
                                    //提交
                                    commitData();
                                }
                            }else {
                                //提交
                                commitData();
                            }
                        }

                        @Override
                        public boolean error(String message) {
                            return false;
                        }

                        @Override
                        public void progress(int progress) {

                        }
                    });
                }else {
                    showToast("请输入身份证号码！");
                }
                break;
            case R.id.csrq:
                // A chosen birth date is kept only when DateUtil.CompareToday accepts it;
                // otherwise a toast asks for a date earlier than today.
                DateDialog dateDialog = new DateDialog(this, "选择出生日期(年.月.日)", 2, new DateDialog.InterfaceDateDialog() {
                    @Override
                    public void getTime(String time) {
                        if (!"".equals(time)) {
                            if (!"".equals(DateUtil.format(new Date(), "yyyy-MM-dd"))) {
                                boolean dateB = DateUtil.CompareToday(time);
                                if (dateB) {
                                    csrq.setText(time);
                                } else {
                                    showToast("出生日期应当小于当前日期");
                                }
                            } else {
                                csrq.setText(time);

                            }

                        }
                    }
                });
                dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dateDialog.show();
                break;
            case R.id.cet_ssdq:
                // When a region was chosen before, the stored ids are joined with trailing
                // semicolons and passed to the chooser. The result comes back under request code
                // 1.
                Intent intent = new Intent(mActivity, ChooseAddressActivity.class);
                if (!"".equals(StringUtil.toEmptyString(strRegisterAddressId[0]))) {
                    String strAddress = "";
                    for (String str : strRegisterAddressId) {
                        strAddress += str + ";";
                    }
                    intent.putExtra("RECEIVE_ADDRESS_ID_PARAM", strAddress);
                }
                startActivityForResult(intent, 1);
                break;
            case R.id.ssbm:
                // The department list is scoped by regeditcode, so a region must be chosen first.
                // The code 2020 is sent both as an extra and as the request code.
                if (regeditcode!= ""){
                    Bundle bundle = new Bundle();
                    bundle.putInt("requestCode", 2020);
                    bundle.putString("regeditcode",regeditcode);
                    readyGoForResult(SelectDeptActivity.class, 2020, bundle);
                }else {
                    showToast("请先选择所属地区！");
                }
                break;
            case R.id.zjsxrq:
                // The validity start and end dates accept any non-empty choice, with no comparison
                // against each other or against today.
                DateDialog zjsxrqDialog = new DateDialog(this, "选择证件生效日期(年.月.日)", 2, new DateDialog.InterfaceDateDialog() {
                    @Override
                    public void getTime(String time) {
                        if (!"".equals(time)) {
                            zjsxrq.setText(time);

                        }
                    }
                });
                zjsxrqDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                zjsxrqDialog.show();
                break;
            case R.id.zjzzrq:
                DateDialog zjzzrqDialog = new DateDialog(this, "选择证件终止日期(年.月.日)", 2, new DateDialog.InterfaceDateDialog() {
                    @Override
                    public void getTime(String time) {
                        if (!"".equals(time)) {
                            zjzzrq.setText(time);

                        }
                    }
                });
                zjzzrqDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                zjzzrqDialog.show();
                break;
            case R.id.addZgz:
                // After showZgz this case falls through to default, which only breaks.
                showZgz();
            default:
                break;
        }
    }

    /*  * 显示选择对话框
     */
    private void showPicture() {
        // Only the gallery is offered for the photo, so which is always 0 here. The png check in
        // onActivityResult applies to the file picked from it.
        sclx = "1";   //人员相片
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择拍照方式");
        final String[] tab = {"从本机选择"};
        builder.setItems(tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        cameraUtil.openPicturePack();
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

    }

    /**
     * 显示法律职业资格证
     */
    private void showZgz() {
        // Sets sclx to "2" before the user chooses gallery or camera, so the returned image
        // replaces listZgz and is uploaded as type "28".
        sclx = "2";  //法律职业资格证
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择拍照方式");
        final String[] tab = {"从本机选择","拍照"};
        builder.setItems(tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        cameraUtil.openPicturePack();
                        break;
                    case 1:
                        cameraUtil.openCamera();
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
               // Dismissing the dialog sets canUpload back to true, whichever option was chosen.
               canUpload = true;
            }
        });
    }

    private void showJgbzglz(){
        // Sets sclx to "3", so each returned image is appended to listJgbzglz and uploaded as type
        // "27".
        sclx = "3";
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("请选择拍照方式");
        final String[] tab = {"从本机选择","拍照"};
        builder.setItems(tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                switch (which) {
                    case 0:
                        cameraUtil.openPicturePack();
                        break;
                    case 1:
                        cameraUtil.openCamera();
                        break;
                    default:
                        break;
                }

            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canUpload = true;
            }
        });
    }

    /**
     * 提交数据
     */
    private void commitData() {

        // Called only after the duplicate ID check. It validates again, then requires an uploaded
        // photo and, when zyks is "1", at least one certificate image.
        if (!FormUtil.validate(lineryxx)) {
            showToast("请填写红色星号必填项");
        }else if(!sfsctx){
            showToast("请上传头像！");
        }else if("1".equals(zyks.getSelectedValue()) && listZgz.size() == 0){
            showToast("请上传法律资格证！");
        }else {
            // Form values go in first, so the fixed keys written after them win over any form
            // field that has the same name.
            basicMap.putAll(FormUtil.getData(lineryxx));
            basicMap.put("deptid",StringUtil.toEmptyString(bmid));
            basicMap.put("indeptid",StringUtil.toEmptyString(bmid));
            basicMap.put("mbid", StringUtil.toEmptyString(sszt.getSelectedValue()));
            basicMap.put("audit", "00");
            basicMap.put("pid",pid);
            basicMap.put("sjly","3");
            basicMap.put("regeditcode",regeditcode);
            String password = "DEFAULT_PASSWORD_PLACEHOLDER";
            // The stored password is the MD5 of the constant's bytes, encoded with the platform
            // default charset.
            basicMap.put("password",MD5Util.encrypt(password.getBytes()));
            basicMap.put("sfzflc","1");
            basicMap.put("sfxzry","1");

            // The progress dialog is dismissed in both success and error, so it never stays on
            // screen after the request ends.
            RequestDialogUtils.show(mActivity, "数据信息保存中请稍等...");
            HttpUtil.doPost("ZsxxRyxxRegeditService", "saveData", new Object[]{basicMap}, new Responder() {

                @Override
                public void success(String message) {
                    RequestDialogUtils.dismiss();
                    Intent intent = new Intent();
                    intent.putExtra("sfzh",sfzh.getText().toString());
                    // Returns the ID number to the caller with result code 2, then closes the
                    // activity.
                    setResult(2,intent);
                    finish();
                }

                @Override
                public boolean error(String message) {
                    RequestDialogUtils.dismiss();
                    return false;
                }

                @Override
                public void progress(int progress) {

                }
            });

        }
    }


    /**
     * Builds both image adapters with the same item layout and Glide settings; only adapterZgz is
     * attached here, to a horizontally scrolling recyclezgz.
     */
    private void initViewImg() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclezgz.setLayoutManager(layoutManager);
        adapterZgz = new CommonAdapter<String>(mContext,
                R.layout.jiaojieban_img_item, listZgz) {
            @Override
            public void convert(ViewHolder holder, String path, int position) {
                ImageView imageView = holder.getView(R.id.img);
                // Glide first shows a thumbnail at 10% size, uses the same drawable as placeholder
                // and as error image, and caches both source and resized images on disk.
                Glide.with(AppContext.getContext())
                        .load(path)
                        .error(R.drawable.law_yyzz)
                        .placeholder(R.drawable.law_yyzz)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        };
        recyclezgz.setAdapter(adapterZgz);

        LinearLayoutManager layoutManagerJgbzgl = new LinearLayoutManager(this);
        layoutManagerJgbzgl.setOrientation(LinearLayoutManager.HORIZONTAL);

        adapterJgbzglz = new CommonAdapter<String>(mContext,
                R.layout.jiaojieban_img_item, listJgbzglz) {
            @Override
            public void convert(ViewHolder holder, String path, int position) {
                ImageView imageView = holder.getView(R.id.img);
                Glide.with(AppContext.getContext())
                        .load(path)
                        .error(R.drawable.law_yyzz)
                        .placeholder(R.drawable.law_yyzz)
                        .dontAnimate()
                        .thumbnail(0.1f)
                        .diskCacheStrategy(DiskCacheStrategy.ALL)
                        .into(imageView);
            }
        };
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode){
            case 1:
                //地址
                if (data != null) {
                    String strReg = "";

                    if (data != null) {
                        // Ids and names are split on ";", and String.split drops the trailing
                        // empty item, so "a;b;c;" yields three entries that line up index by
                        // index.
                        String[] resultAddressIds = data.getStringExtra("RESULT_ADDRESS_ID").split(";");
                        String[] resultAddressNames = data.getStringExtra("RESULT_ADDRESS_NAME").split(";");

                        for (int i = 0; i < resultAddressIds.length; i++) {
                            strRegisterAddressId[i] = resultAddressIds[i];
                            // Names are joined with no separator, and regeditcode ends as the last
                            // id. For ids "a;b;c" and names "X;Y;Z", cet_ssdq shows "XYZ" and
                            // regeditcode is "c".
                            strReg += resultAddressNames[i];
                            regeditcode =  resultAddressIds[resultAddressIds.length-1];
                        }
                    }
                    cet_ssdq.setText(strReg);
                    // A new region makes the earlier department invalid, so bmid, the ssbm text
                    // and the sszt choices are cleared.
                    bmid = StringUtil.toEmptyString("");
                    ssbm.setText(StringUtil.toEmptyString(""));
                    sszt.clear();
                    if (bmid != ""){
                        sszt.setValueField("value");
                        sszt.setLabelField("label");
                        sszt.loadData(new CompatSpinner.LoadData() {
                            @Override
                            public List<BasicMap<String, Object>> loadData(Responder res) {
                                HttpUtil.doPost("ZsxxRyxxRegeditService", "findDeptzt", new Object[]{StringUtil.toEmptyString(bmid)}, res);
                                return null;
                            }
                        });
                    }
                }
                break;
            case 2020:
                //所属部门选择结果
                if (data != null){
                    // Stores the department id for the save payload and shows its name, taken from
                    // "bmqc".
                    bmid = StringUtil.toEmptyString(data.getStringExtra("deptid"));
                    ssbm.setText(StringUtil.toEmptyString(data.getStringExtra("bmqc")));
                    sszt.clear();
                    if (bmid != ""){
                        sszt.setValueField("value");
                        sszt.setLabelField("label");
                        // The loader passes res to findDeptzt and returns null, so the sszt
                        // entries arrive through res and use "value" and "label" as fields.
                        sszt.loadData(new CompatSpinner.LoadData() {
                            @Override
                            public List<BasicMap<String, Object>> loadData(Responder res) {
                                HttpUtil.doPost("ZsxxRyxxRegeditService", "findDeptzt", new Object[]{StringUtil.toEmptyString(bmid)}, res);
                                return null;
                            }
                        });
                    }

                }

                break;
            case CameraUtil.ACTION_IMAGE_CAPTURE:
            case CameraUtil.ACTION_PICK:
                // Camera and gallery results share one branch. Cancelled results are ignored, and
                // fileTemp is the local copy that every upload path sends.
                if (resultCode == RESULT_OK) {

                    //写照片到本地
                    final File fileTemp = cameraUtil.getImagefile(requestCode, data, false);
                    if ("1".equals(sclx)) {
                        //从本机选择头像
                        Uri selectedImage = data.getData();
                        // The picked Uri is resolved through MediaStore's DATA column to a file
                        // path, whose extension decides whether the photo may be uploaded.
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        Cursor cursor = mActivity.getContentResolver().query(selectedImage, filePath, null, null, null);
                        cursor.moveToFirst();
                        int columnIndex = cursor.getColumnIndex(filePath[0]);
                        String picturePath = cursor.getString(columnIndex);
                        cursor.close();
                        String imgtype = picturePath.substring(picturePath.lastIndexOf(".") + 1);
                        // The comparison ignores case, so "photo.PNG" is accepted and "photo.jpg"
                        // is rejected with a toast.
                        if ("png".equalsIgnoreCase(imgtype)) {
                            BasicMap<String,Object> uploadBasic = new BasicMap<String,Object>();
                            final String imgname = fileTemp.getName();
                            // The mimetype sent is the extension of fileTemp's name, not of the
                            // gallery path checked above.
                            String mimetype = imgname.substring(imgname.lastIndexOf(".") + 1);
                            uploadBasic.put("PID", pid);
                            uploadBasic.put("mimetype",mimetype);
                            HttpUtil.doUploadImage("LAW_PERSON_PHOTO", fileTemp, uploadBasic, new Responder() {
                                @Override
                                public void success(String message) {

                                    //头像刷新
                                    HttpUtil.doPost("ZsxxRyxxRegeditService", "findImgPid",
                                            new Object[]{pid},
                                            new ResponderAdapter() {
                                                @Override
                                                public void success(String message) {
                                                    if (!Util.isEmpty(message)) {
                                                        BasicMap<String, Object> map = JsonUtil.json2Map(message);
                                                        if (Util.isNotEmpty(map.get("data")) && Util.isNotEmpty(image)) {
                                                            image.setImageBitmap(ImageUtil.transToBitmap((List) map.get("data")));
                                                            sfsctx = true;
                                                        }
                                                    }
                                                }
                                            });


                                }

                                @Override
                                public boolean error(String message) {
                                    Toast.makeText(mActivity, "上传图片未成功，请重新上传！", Toast.LENGTH_SHORT).show();
                                    return false;
                                }

                                @Override
                                public void progress(int pos) {

                                }
                            });

                        } else {
                            Toast.makeText(mActivity, "上传图片未成功，只能上传“png”格式照片！", Toast.LENGTH_SHORT).show();
                        }
                    }else if ("2".equals(sclx)) {
                        // The certificate list is replaced with this one local path and shown at
                        // once, before the upload finishes.
                        listZgz.clear();
                        listZgz.add(fileTemp.getPath());
                        adapterZgz.setmDatas(listZgz);

                        final String imgname = fileTemp.getName();
                        String mimetype = imgname.substring(imgname.lastIndexOf(".") + 1);
                        FileMedia fileMedia = new FileMedia(fileTemp);
                        fileMedia.setId(imgid);
                        // The server folder includes today's date as yyyyMMdd, and ywid pid plus
                        // ywlx "28" let findImgInfo find the image later.
                        fileMedia.setPath("case/" + DateUtil.format(new Date(), "yyyyMMdd"));
                        fileMedia.setYwid(pid);
                        fileMedia.setYwlx("28");   ///法律资格证
                        fileMedia.setLx("1");
                        fileMedia.setMimetype(mimetype);

                        client.upload(fileMedia, new OnUploadListener() {
                            @Override
                            public void onProgress(Channel channel, long fileSize, long size) {
                            }

                            @Override
                            public void onComplete(String path) {
                                // Completion only shows a toast; neither the returned path nor the
                                // progress updates are stored.
                                showToast("上传完成");
                            }
                        });
                    } else if ("3".equals(sclx)){
                        // Images for sclx "3" are appended, and unlike type "28" no fixed id is
                        // set, so each pick is sent without imgid.
                        listJgbzglz.add(fileTemp.getPath());
                        adapterJgbzglz.setmDatas(listJgbzglz);

                        final String imgname = fileTemp.getName();
                        String mimetype = imgname.substring(imgname.lastIndexOf(".") + 1);
                        FileMedia fileMedia = new FileMedia(fileTemp);
                        fileMedia.setPath("case/" + DateUtil.format(new Date(), "yyyyMMdd"));
                        fileMedia.setYwid(pid);
                        fileMedia.setYwlx("27");
                        fileMedia.setLx("1");
                        fileMedia.setMimetype(mimetype);

                        client.upload(fileMedia, new OnUploadListener() {
                            @Override
                            public void onProgress(Channel channel, long fileSize, long size) {
                            }

                            @Override
                            public void onComplete(String path) {
                                showToast("上传完成");
                            }
                        });
                    }
                }


                break;

        }
    }

    @Override
    protected String setBaseTitle() {
        // Title shown in the base activity's header; query mode replaces it with its own text in
        // initDatasAndEvents.
        return "人员基本信息注册";
    }
}
