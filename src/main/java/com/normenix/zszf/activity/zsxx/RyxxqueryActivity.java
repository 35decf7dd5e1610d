/*
 * Shows a person's record in a form and lets some of it be edited; the "form" extra picks the
 * mode. "query" loads the record for AppContext.getZszfxx() from ZsxxRyxxRegeditService, shows it
 * read-only and lets the title-bar button unlock a few fields, while any other value shows an
 * entry layout with address, department and photo pickers. The sclx field is set before a picker
 * opens and tells onActivityResult which image flow to run. Address and department picks return
 * through request codes 1 and 2020, and save validates the spinners before posting basicMap.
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

public class RyxxqueryActivity extends BaseActivity{
    @BindView(R.id.addZgz)
    TextView addZgz;
    @BindView(R.id.recyclezgz)
    RecyclerView recyclezgz;
    @BindView(R.id.zyzgzh)
    LinearLayout zyzgzh;
    @BindView(R.id.image)
    RImageView image;
    @BindView(R.id.llZfzh)
    LinearLayout llZfzh;
    @BindView(R.id.zfzh)
    CompatEditText zfzh;
    @BindView(R.id.ssbmmc)
    CompatEditText ssbmmc;
    @BindView(R.id.ssztmc)
    CompatEditText ssztmc;
    @BindView(R.id.sfzh)
    CompatEditText sfzh;
    @BindView(R.id.csrq)
    TextView csrq;
    @BindView(R.id.cet_ssdq)
    CompatEditText cet_ssdq;
    @BindView(R.id.cet_lszgzs)
    CompatEditText cet_lszgzs;
    @BindView(R.id.ssbm)
    CompatTextView ssbm;
    @BindView(R.id.linessdq)
    LinearLayout linessdq;
    @BindView(R.id.save)
    TextView save;
    @BindView(R.id.ll_gjtyflzyzgz)
    LinearLayout ll_gjtyflzyzgz;
    @BindView(R.id.zjsxrq)
    TextView zjsxrq;
    @BindView(R.id.zjzzrq)
    TextView zjzzrq;
    @BindView(R.id.jdzj)
    CompatSpinner jdzj;
    @BindView(R.id.xzzj)
    CompatSpinner xzzj;
    @BindView(R.id.linezgxlzy)
    LinearLayout linezgxlzy;
    @BindView(R.id.linesffxzy)
    LinearLayout linesffxzy;
    @BindView(R.id.linezyks)
    LinearLayout linezyks;
    @BindView(R.id.linebz)
    LinearLayout linebz;
    @BindView(R.id.linezfzjsrq)
    LinearLayout linezfzjsrq;
    @BindView(R.id.linezjsxrq)
    LinearLayout linezjsxrq;
    @BindView(R.id.linejdzj)
    LinearLayout linejdzj;
    @BindView(R.id.linexzzj)
    LinearLayout linexzzj;
    @BindView(R.id.lineryxx)
    LinearLayout lineryxx;
    @BindView(R.id.xb)
    CompatSpinner xb;//性别
    @BindView(R.id.zgxlzy)
    CompatSpinner zgxlzy;
    @BindView(R.id.sffxzy)
    CompatSpinner sffxzy;
    @BindView(R.id.sszt)
    CompatSpinner sszt;
    @BindView(R.id.zyks)
    CompatSpinner zyks;
    /**
     * Both adapters wrap listZgz and listJgbzglz. Code that changes those lists passes them back
     * through setmDatas so the rows refresh.
     */
    private CommonAdapter<String> adapterZgz;
    private CommonAdapter<String> adapterJgbzglz;
    private List<String> listZgz;
    private List<String> listJgbzglz;
    private CameraUtil cameraUtil;
    /**
     * Set back to true whenever a showZgz or showJgbzglz dialog is dismissed.
     */
    private boolean canUpload=true;
    /**
     * One map reused across saves; commitData overwrites the same four keys each time rather than
     * building a new map.
     */
    private BasicMap<String, Object> basicMap=new BasicMap<>();
    /**
     * Generated once per activity in initDatasAndEvents and given to every sclx "2" upload, so
     * repeated uploads from one screen share this id.
     */
    private String imgid="";
    /**
     * Holds the id of the last address level chosen in ChooseAddressActivity; ssbm refuses to open
     * the department picker until it is set.
     */
    private String regeditcode="";
    private String bmid="";
    private String pid="";
    /**
     * Set to "1" by showPicture, "2" by showZgz and "3" by showJgbzglz; onActivityResult reads it
     * to decide what to do with the picked image, so it must be set before the picker opens.
     */
    private String sclx="";
    /**
     * Replaced by the server's "zjlx" in initViewData; "3" selects the jdzj spinner and linejdzj
     * section, any other value selects xzzj and linexzzj.
     */
    private String zjlx="2";//默认的执法类型
    /**
     * Filled at save time from jdzj or xzzj, depending on zjlx, and sent as "zj".
     */
    private String zj="";//默认的执法证级别
    private UploadWebSocketClient client;//网络
    private  Boolean sfsctx=false;//是否上传过头像
     /**
      * Three slots, one per address level. onActivityResult copies the returned ids into them, so
      * a result with more than three ";"-separated parts would not fit.
      */
     private String[]strRegisterAddressId = {"", "", ""};//选择地址
    /**
     * Only the value "query" changes behavior; anything else, including an absent extra, gives the
     * entry layout.
     */
    private String form="";
    private Zszfxx zszfxx;

    @Override
    protected void getBundleExtras(Bundle bundle) {
        form=StringUtil.toEmptyString(bundle.get("form"));
    }

    @Override
    protected boolean isBindEventBusHere() {
        return false;
    }

    @Override
    protected void initDatasAndEvents(){
        // The lists and the camera helper must exist before initViewImg builds the adapters on
        // them, and before the zyks listener can call adapterZgz.setmDatas.
        listZgz=new ArrayList<>();
        listJgbzglz=new ArrayList<>();
        cameraUtil=new CameraUtil(this);
        imgid= StringUtil.createUuid();
        client= UploadWebSocketClient.initAndConnect();
        initViewImg();
        // Both modes show and save the logged-in person's own record, whose id the uploads carry.
        zszfxx = AppContext.getZszfxx();
        pid = zszfxx.getAid();
        // Query mode hides the pickers (ssbm, sszt, cet_ssdq) and shows the read-only name fields
        // ssbmmc/ssztmc instead. It disables the whole lineryxx form, then starts loading the
        // record.
        if("query".equals(form)){
            mBaseTitle.setText("人员信息");
            ssbm.setVisibility(View.GONE);
            sszt.setVisibility(View.GONE);
            cet_ssdq.setVisibility(View.GONE);
            ssbmmc.setVisibility(View.VISIBLE);
            ssztmc.setVisibility(View.VISIBLE);
            linessdq.setVisibility(View.GONE);
            linezgxlzy.setVisibility(View.VISIBLE);
            linesffxzy.setVisibility(View.VISIBLE);
            zyzgzh.setVisibility(View.GONE);
            ll_gjtyflzyzgz.setVisibility(View.GONE);
            linezfzjsrq.setVisibility(View.VISIBLE);
            linezjsxrq.setVisibility(View.VISIBLE);
            linezyks.setVisibility(View.GONE);
            linebz.setVisibility(View.GONE);
            recyclezgz.setVisibility(View.GONE);
            save.setVisibility(View.GONE);
            FormUtil.disable(lineryxx);
            initViewData();
            mBaseSave.setVisibility(View.VISIBLE);
            mBaseSave.setText("编辑");
            // Edit unlocks only linezgxlzy, linesffxzy and the rank section that matches zjlx.
            // zjlx is read when the button is tapped, so the value loaded by initViewData is the
            // one used.
            mBaseSave.setOnClickListener(v -> {
                FormUtil.enable(linezgxlzy);
                if("3".equals(zjlx)){
                    FormUtil.enable(linejdzj);

                }else{
                    FormUtil.enable(linexzzj);
                }
                FormUtil.enable(linesffxzy);
                save.setVisibility(View.VISIBLE);
            });
        }else{
            // Entry mode hides the zfzh row and both certificate-date rows, which only the query
            // layout uses.
            llZfzh.setVisibility(View.GONE);
            linezfzjsrq.setVisibility(View.GONE);
            linezjsxrq.setVisibility(View.GONE);
        }

        if (sszt.getSelectedValue()!=null) {
            sszt.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {

                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

        }
        // Shows the zyzgzh and ll_gjtyflzyzgz sections and makes cet_lszgzs required only while
        // zyks has the value "1". Any other value hides them, empties listZgz and drops the
        // requirement, so images chosen earlier are discarded.
        zyks.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if ("1".equals(zyks.getSelectedValue().toString())) {
                    zyzgzh.setVisibility(View.VISIBLE);
                    ll_gjtyflzyzgz.setVisibility(View.VISIBLE);
                    cet_lszgzs.setRequired(true);
                } else {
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

        // Fills csrq and xb from the ID number once StringUtil.isPersonCard accepts the text;
        // edits that fail the check leave both fields unchanged.
        sfzh.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty field returns early, so clearing the ID keeps the date and sex already
                // shown.
                if(s.toString().isEmpty()){
                    return;
                }
                if (StringUtil.isPersonCard(sfzh.getText().toString())) {
                    //从身份证号中取出生日期和性别
                    String sfzhs = sfzh.getText().toString();
                    // Characters 6 to 13 form the birth date. For example, "19900101" is split
                    // into 1990, 01 and 01 and shown as "1990-01-01"; the text must have at least
                    // 14 characters.
                    String birth = sfzhs.substring(6, 14);
                    int birthsex = 0;
                    // Character 16 holds the sex digit. Text shorter than 17 characters leaves
                    // birthsex at 0, which counts as even.
                    if (sfzhs.length() >= 17) {
                        birthsex = Integer.parseInt(sfzhs.substring(16, 17));
                    }
                    String birthyyyy = birth.substring(0, 4);
                    String birthMM = birth.substring(4, 6);
                    String birthdd = birth.substring(6);
                    csrq.setText(birthyyyy + "-" + birthMM + "-" + birthdd);
                    // An even digit selects xb value "0" and an odd one selects "1". For example,
                    // digit 3 gives "1" and digit 4 gives "0".
                    if (birthsex % 2 == 0) {
                        xb.setSelectedValue("0");
                    } else {
                        xb.setSelectedValue("1");
                    }
                }
            }
        });
        List<BasicMap<String, Object>> list=new ArrayList<>();
        BasicMap<String, Object> mapxzzf=new BasicMap<>("label","行政执法","value","2");
        BasicMap<String, Object> mapjczf=new BasicMap<>("label","行政执法监督","value","3");
        list.add(mapxzzf);
        list.add(mapjczf);
    }

    private void initViewData() {
        // Fetches the record by the current Zszfxx aid. A null response leaves the disabled form
        // empty and starts no image requests.
        HttpUtil.doPost("ZsxxRyxxRegeditService", "findOne", new Object[]{zszfxx.getAid()}, new Responder() {
            @Override
            public void success(String json) {
                if(json!=null){
                    BasicMap<String, Object> map = JsonUtil.json2Map(json);
                    zjlx =StringUtil.toEmptyString(map.get("zjlx"));
                    // FormUtil.fillForm copies the map into lineryxx. The avatar comes from the
                    // map's "data" list through ImageUtil.transToBitmap, and two findImgInfo calls
                    // then load image paths tagged "28" and "27".
                    FormUtil.fillForm(lineryxx,map);
                    //加载头像
                    image.setImageBitmap(ImageUtil.transToBitmap((List) map.get("data")));
                    //加载执业证照片
                    HttpUtil.doPost("ZsxxRyxxRegeditService", "findImgInfo", new Object[]{zszfxx.getAid(),"28"}, new ResponderAdapter() {
                        @Override
                        public void success(String json) {
                            if(Util.isEmpty(json)){
                                return;
                            }
                             // The choice between the jdzj and xzzj sections happens only here. If
                             // the "28" lookup returns empty, neither visibility is changed.
                             if("3".equals(zjlx)){
                                 linejdzj.setVisibility(View.VISIBLE);
                                 linexzzj.setVisibility(View.GONE);
                             }else{
                                 linejdzj.setVisibility(View.GONE);
                                 linexzzj.setVisibility(View.VISIBLE);
                             }

                            List<BasicMap<String, Object>> lists = JsonUtil.json2List(json);
                            // Only entries with a non-empty "path" are added. At least one entry
                            // reveals the image strip and hides the addZgz button so it cannot add
                            // more.
                            if(lists.size()>0&&lists!=null){
                                for (BasicMap<String, Object> stringObjectBasicMap : lists) {
                                    if (Util.isNotEmpty(stringObjectBasicMap.get("path"))) {
                                        listZgz.add(StringUtil.toEmptyString(stringObjectBasicMap.get("path")));
                                    }
                                }
                                ll_gjtyflzyzgz.setVisibility(View.VISIBLE);
                                addZgz.setVisibility(View.GONE);
                                recyclezgz.setVisibility(View.VISIBLE);
                            }
                            adapterZgz.setmDatas(listZgz);
                        }
                    });

                    //加载监督证图片
                    HttpUtil.doPost("ZsxxRyxxRegeditService", "findImgInfo", new Object[]{zszfxx.getAid(),"27"}, new ResponderAdapter() {
                        // Collects the "27"-tagged paths into listJgbzglz in the same way; the
                        // surrounding section visibility is left unchanged.
                        @Override
                        public void success(String json) {
                            if(Util.isEmpty(json)){
                                return;
                            }
                            List<BasicMap<String, Object>> lists = JsonUtil.json2List(json);
                            if(lists.size()>0&&lists!=null){
                                for (BasicMap<String, Object> stringObjectBasicMap : lists) {
                                    if (Util.isNotEmpty(stringObjectBasicMap.get("path"))) {
                                        listJgbzglz.add(StringUtil.toEmptyString(stringObjectBasicMap.get("path")));
                                    }
                                }
                            }
                            adapterJgbzglz.setmDatas(listJgbzglz);
                        }
                    });
                }
            }

            @Override
            public boolean error(String msg) {
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });
    }

    /**
     * Handles clicks by view id. Every date picker returns "" when nothing is chosen, and that
     * result is ignored.
     */
    public void onViewClicked(View view){
         switch (view.getId()){
             case R.id.csrq:
                 DateDialog dateDialog=new DateDialog(this, "选择出生日期(年.月.日)", 2, new DateDialog.InterfaceDateDialog() {
                     @Override
                     public void getTime(String time) {
                         if(!"".equals(time)){
                             String current = DateUtil.format(new Date(), "yyyy-MM-dd");
                             if(!"".equals(current)){
                                 // If DateUtil.format yields "", the date is accepted without a
                                 // check; otherwise it is accepted only when
                                 // DateUtil.CompareToday(time) is true, and the rejection toast is
                                 // shown instead.
                                 if (DateUtil.CompareToday(time)) {
                                     csrq.setText(time);
                                 } else {
                                     showToast("出生日期应当小于当前日期");
                                 }
                             }else{
                                 csrq.setText(time);
                             }
                         }
                     }
                 });
                 dateDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dateDialog.show();
                 break;
             case R.id.image:
                 // In query mode the avatar is display-only, so tapping it opens no picker.
                 if(!"query".equals(form)){
                     showPicture();
                 }

                 break;
             case R.id.cet_ssdq:
                 Intent intent = new Intent(mActivity, ChooseAddressActivity.class);
                 // Passes the current choice to ChooseAddressActivity only when a first level
                 // exists. The ids are joined with a trailing ";" each, so {"A","B",""} becomes
                 // "A;B;;".
                 if(!"".equals(StringUtil.toEmptyString(strRegisterAddressId[0]) )){
                     String strAddress = "";
                     for (String s3 : strRegisterAddressId) {
                         strAddress += s3 + ";";
                     }
                     intent.putExtra("RECEIVE_ADDRESS_ID_PARAM", strAddress);
                 }
                 startActivityForResult(intent, 1);
                 break;
             case R.id.ssbm:
                 // The department list depends on the chosen region, so regeditcode goes to
                 // SelectDeptActivity with request code 2020, and the result comes back through
                 // the matching case in onActivityResult.
                 if(regeditcode!=""){
                     Bundle bundle = new Bundle();
                     bundle.putInt("requestCode", 2020);
                     bundle.putString("regeditcode",regeditcode);
                     readyGoForResult(SelectDeptActivity.class, 2020, bundle);
                 }else{
                     showToast("请先选择所属地区！");
                 }
                 break;
             case R.id.addZgz:
                showZgz();
                 break;
             case R.id.zjsxrq:
                 DateDialog dateDialog1=new DateDialog(this, "选择证件生效日期(年.月.日)", 2, new DateDialog.InterfaceDateDialog() {
                     @Override
                     public void getTime(String time) {
                         if(!"".equals(time)){
                             zjsxrq.setText(time);
                         }
                     }
                 });
                 dateDialog1.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dateDialog1.show();
                            
                 break;
             case R.id.zjzzrq:
                 DateDialog dateDialog2=new DateDialog(this, "选择证件终止日期(年.月.日)", 2, new DateDialog.InterfaceDateDialog() {
                     @Override
                     public void getTime(String time) {
                         if(!"".equals(time)){
                             zjzzrq.setText(time);
                         }
                     }
                 });
                 dateDialog2.requestWindowFeature(Window.FEATURE_NO_TITLE);
                 dateDialog2.show();
                 break;
             // Hands the button and a 1000 ms value to DoubleClickUtils.shakeClick, then validates
             // in order. The first empty spinner shows a toast and stops, so commitData only runs
             // when all three values are present.
             case R.id.save:
                  DoubleClickUtils.shakeClick(view,1000L);
                 if(Util.isEmpty(zgxlzy.getSelectedValue())){
                     showToast("最高学历专业不能为空，请选择！");
                     return;
                 }
                 if(Util.isEmpty(sffxzy.getSelectedValue())){
                     showToast("是否法学专业不能为空，请选择！");
                     return;
                 }
                 // Same rule as the edit button: zjlx "3" reads the rank from jdzj, anything else
                 // from xzzj.
                 if("3".equals(zjlx)){
                     if(Util.isEmpty(jdzj.getSelectedValue())){
                         showToast("职级不能为空，请选择！");
                         return;
                     }
                     zj = StringUtil.toEmptyString(jdzj.getSelectedValue());
                 }else{
                     if(Util.isEmpty(xzzj.getSelectedValue())){
                         showToast("职级不能为空，请选择！");
                         return;
                     }
                     zj = StringUtil.toEmptyString(xzzj.getSelectedValue());
                 }
                 //提交
                 commitData();

                 break;

         }
    }

    /**
     * 上传头像
     */
    private void showPicture() {
        // Avatar flow. Only the gallery option exists, and the "1" branch of onActivityResult
        // reads a gallery Uri from the result intent.
        sclx="1";
        AlertDialog.Builder builder = new AlertDialog.Builder(RyxxqueryActivity.this);
        builder.setTitle("请选择拍照方式");
        String[] tab = new String[]{"从本机选择"};
        builder.setItems(tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cameraUtil.openPicturePack();
                        break;
                }
            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    /**
     * 上传资格证
     */
    private void showZgz() {
        // Offers gallery or camera. Whichever image comes back replaces listZgz in the "2" branch
        // of onActivityResult.
        sclx="2";
        AlertDialog.Builder builder = new AlertDialog.Builder(RyxxqueryActivity.this);
        builder.setTitle("请选择拍照方式");
        String[] tab = new String[]{"从本机选择", "拍照"};
        builder.setItems(tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cameraUtil.openPicturePack();
                        break;
                    case 1:
                        cameraUtil.openCamera();
                        break;
                }
            }
        });
        builder.setCancelable(true);
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
        // The dismiss listener is attached after show(), so canUpload becomes true whenever the
        // dialog closes, whether by a choice or by cancel.
        alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                canUpload = true;
            }
        });

    }
    /**
     * Same picker as showZgz, but marks the result with sclx "3", so images are appended to
     * listJgbzglz and uploaded with tag "27".
     */
    private void showJgbzglz() {
        sclx="3";
        AlertDialog.Builder builder = new AlertDialog.Builder(RyxxqueryActivity.this);
        builder.setTitle("请选择拍照方式");
        String[] tab = new String[]{"从本机选择", "拍照"};
        builder.setItems(tab, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        cameraUtil.openPicturePack();
                        break;
                    case 1:
                        cameraUtil.openCamera();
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
     * 根据执法监督证件类型提交
     */
    private  void commitData(){
        // pid comes from the loaded Zszfxx aid, and zj must already have been set by the save case
        // before this runs.
        basicMap.put("pid",zszfxx.getAid());
        basicMap.put("zj",zj);
        basicMap.put("sffxzy",StringUtil.toEmptyString(sffxzy.getSelectedValue()));
        basicMap.put("zgxlzy",StringUtil.toEmptyString(zgxlzy.getSelectedValue()));

        RequestDialogUtils.show(mActivity,"数据信息保存中请稍等...");

        // The progress dialog is dismissed on both success and error. Only success closes the
        // activity, so after a failed save the user stays on the form.
        HttpUtil.doPost("ZsxxRyxxRegeditService", "saveAppData", new Object[]{basicMap}, new Responder() {
            @Override
            public void success(String json) {
                RequestDialogUtils.dismiss();
                finish();
            }

            @Override
            public boolean error(String msg) {
                RequestDialogUtils.dismiss();
                return false;
            }

            @Override
            public void progress(int progress) {

            }
        });

    }

    /**
     * Both strips show one Glide-loaded thumbnail per path string; only adapterZgz is attached to
     * a RecyclerView here.
     */
    private void initViewImg() {
        LinearLayoutManager linearLayout =new LinearLayoutManager(this);
        linearLayout.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclezgz.setLayoutManager(linearLayout);
        adapterZgz = new CommonAdapter<String>(mContext, R.layout.jiaojieban_img_item, listZgz) {

            @Override
            public void convert(ViewHolder holder, final String str, int position) {
                ImageView child_img = (ImageView) holder.getView(R.id.img);
                // law_yyzz is shown while loading and when loading fails. thumbnail(0.1f) first
                // shows a copy at a tenth of the size, and DiskCacheStrategy.ALL caches on disk.
                Glide.with(AppContext.getContext()).load(str).error(R.drawable.law_yyzz).placeholder(R.drawable.law_yyzz)
                        .dontAnimate().thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).into(child_img);
            }
        };
        recyclezgz.setAdapter(adapterZgz);

        LinearLayoutManager linearLayout1=new LinearLayoutManager(this);
        linearLayout1.setOrientation(LinearLayoutManager.HORIZONTAL);
        // Built over listJgbzglz so the "27" loaders and the "3" result branch can refresh it
        // through setmDatas.
        adapterJgbzglz=new CommonAdapter<String>(mContext, R.layout.jiaojieban_img_item, listJgbzglz) {
            @Override
            public void convert(ViewHolder holder, final String str, int position) {
                ImageView child_img = (ImageView) holder.getView(R.id.img);
                Glide.with(AppContext.getContext()).load(str).error(R.drawable.law_yyzz).placeholder(R.drawable.law_yyzz)
                        .dontAnimate().thumbnail(0.1f).diskCacheStrategy(DiskCacheStrategy.ALL).into(child_img);
            }
        };
    }

    /**
     * Results are handled by request code. 1 is the address picker, 2020 the department picker,
     * and 8 and 9 are image results read through cameraUtil and sorted by sclx.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String strReg="";
         if(data!=null&&requestCode==1){
            if(data!=null){
                // Assumes both extras are present and split into the same number of parts. The
                // names are joined without a separator into cet_ssdq, and regeditcode ends up as
                // the last id; for "A;B;C" that is "C".
                String[] RESULT_ADDRESS_ID=(data.getStringExtra("RESULT_ADDRESS_ID")).split(";");
                String[] RESULT_ADDRESS_NAME=(data.getStringExtra("RESULT_ADDRESS_NAME")).split(";");
                for (int i=0;i<RESULT_ADDRESS_ID.length;i++){
                    strRegisterAddressId[i] = RESULT_ADDRESS_ID[i];
                    strReg+=RESULT_ADDRESS_NAME[i];
                    regeditcode=RESULT_ADDRESS_ID[RESULT_ADDRESS_ID.length-1];

                }
            }
            cet_ssdq.setText(strReg);
            //清空所属部门及部门状态
             bmid = StringUtil.toEmptyString("");
             ssbm.setText(StringUtil.toEmptyString(""));
             sszt.clear();
             if(bmid!="") {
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

        // Code 1 has no case in this switch, so an address result does nothing more after the
        // block above.
        switch (requestCode) {
            case 2020:
                if (data != null) {
                    // The department result sets bmid and its full name. sszt is then cleared and
                    // told to load its options from findDeptzt for that bmid, with value and label
                    // as the field names.
                    bmid = StringUtil.toEmptyString(data.getStringExtra("deptid"));
                    ssbm.setText(StringUtil.toEmptyString(data.getStringExtra("bmqc")));
                    sszt.clear();
                    if(bmid!="") {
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
                case CameraUtil.ACTION_IMAGE_CAPTURE:
                case CameraUtil.ACTION_PICK:
                    // A cancelled picker returns a result other than RESULT_OK and is ignored.
                    // fileTemp is read once here and used by whichever sclx branch applies.
                    if (resultCode == RESULT_OK) {
                    File fileTemp = cameraUtil.getImagefile(requestCode, data, false);
                    if (sclx.equals("1")) {
                        Uri selectedImage = data.getData();
                        String[] filePath = {MediaStore.Images.Media.DATA};
                        // Looks up the gallery file's real path through MediaStore only to check
                        // its extension; the bytes uploaded come from fileTemp.
                        Cursor c = mActivity.getContentResolver().query(selectedImage, filePath,null, null, null);
                        c.moveToFirst();
                        int columnIndex = c.getColumnIndex(filePath[0]);
                        String picturePath = c.getString(columnIndex);
                        c.close();
                        // The extension is the text after the last ".", compared ignoring case;
                        // for example "a.PNG" passes and "a.jpg" gets the png-only toast. The
                        // upload's mimetype is taken from fileTemp's own name instead.
                        String imgtype = picturePath.substring(picturePath.lastIndexOf(".") + 1);
                        if ("png".equalsIgnoreCase(imgtype)) {
                            String imgname=fileTemp.getName();
                            String mimetype = imgname.substring(imgname.lastIndexOf(".") + 1);
                            HttpUtil.doUploadImage("LAW_PERSON_PHOTO", fileTemp,new BasicMap<String,Object>("PID",pid,"mimetype",mimetype), new Responder() {
                            @Override
                            public void success(String json) {
                                // After the upload, the avatar is fetched again by pid and drawn
                                // from its "data" list, and sfsctx is set to true. An empty reply
                                // leaves the old image.
                                HttpUtil.doPost("ZsxxRyxxRegeditService", "findImgPid", new Object[]{pid}, new ResponderAdapter() {
                                    @Override
                                    public void success(String json) {
                                        if(Util.isEmpty(json)){
                                            return;
                                        }
                                        BasicMap<String, Object> map = JsonUtil.json2Map(json);
                                        if(Util.isNotEmpty(map.get("data"))&&Util.isNotEmpty(image)){
                                            image.setImageBitmap(ImageUtil.transToBitmap((List) map.get("data")));
                                            sfsctx=true;
                                        }
                                    }
                                });
                            }

                            @Override
                            public boolean error(String msg) {
                                Toast.makeText(mActivity,"上传图片未成功，请重新上传！",Toast.LENGTH_SHORT).show();
                                return false;
                            }

                            @Override
                            public void progress(int progress) {
                            }
                        });
                        }else{
                            Toast.makeText(mActivity,"上传图片未成功，只能上传“png”格式照片！",Toast.LENGTH_SHORT).show();
                        }

                    }
                    if(sclx.equals("2")){
                        // Keeps only the newest image: the list is cleared before the new path is
                        // added. The upload goes through the websocket client under the fixed
                        // imgid with tag "28", the tag initViewData reads back.
                        listZgz.clear();
                        listZgz.add(fileTemp.getPath());
                        adapterZgz.setmDatas(listZgz);
                        String imgname=fileTemp.getName();
                        String imgtype = imgname.substring(imgname.lastIndexOf(".") + 1);
                        FileMedia fileMedia=new FileMedia(fileTemp);
                        fileMedia.setId(imgid);
                        fileMedia.setPath("case/" + DateUtil.format(new Date(), "yyyyMMdd"));//存储位置
                        fileMedia.setYwid(pid);//业务id
                        fileMedia.setYwlx("28");//存放在什么模块下面
                        fileMedia.setLx("1");
                        fileMedia.setMimetype(imgtype);
                        client.upload(fileMedia, new OnUploadListener() {
                            @Override
                            public void onProgress(Channel channel, long total, long progress) {
                            }
                            @Override
                            public void onComplete(String id) {
                                showToast("上传完成");
                            }
                        });
                    }
                    // Unlike branch "2", this one appends, so several images can pile up. No id is
                    // set on the FileMedia, and the tag is "27".
                    if(sclx.equals("3")){
                        listJgbzglz.add(fileTemp.getPath());
                        adapterJgbzglz.setmDatas(listJgbzglz);
                        String imgname=fileTemp.getName();
                        String imgtype = imgname.substring(imgname.lastIndexOf(".") + 1);
                        FileMedia fileMedia=new FileMedia(fileTemp);
                        fileMedia.setPath("case/" + DateUtil.format(new Date(), "yyyyMMdd"));//存储位置
                        fileMedia.setYwid(pid);//业务id
                        fileMedia.setYwlx("27");//存放在什么模块下面
                        fileMedia.setLx("1");
                        fileMedia.setMimetype(imgtype);
                        client.upload(fileMedia, new OnUploadListener() {
                            @Override
                            public void onProgress(Channel channel, long total, long progress) {

                            }
                            @Override
                            public void onComplete(String id) {
                                showToast("上传完成");
                            }
                        });
                    }
                    }
                break;
        }
    }

    /**
     * This title is returned by setBaseTitle; query mode replaces the shown title with its own
     * text in initDatasAndEvents.
     */
    @Override
    protected String setBaseTitle() {
        return "人员基本信息";
    }

    @Override
    protected int initView() {

        return R.layout.activity_ryxxquery;
    }

}
