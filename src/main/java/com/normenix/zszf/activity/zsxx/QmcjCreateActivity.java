/*
 * Lets the current user draw a signature and upload it as an image. On start it shows the user's
 * nickname, fetches the certificate number into tvZfzh, and loads any stored signature, whose
 * image and imgid then replace qz and pid. The edit button opens the drawing popup, whose bitmap
 * becomes qz. Save is allowed only once qz is set; it writes qz to a PNG file and uploads it with
 * pid and the user's orgid.
 */
package com.normenix.zszf.activity.zsxx;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.R;
import com.normenix.zszf.base.BaseActivity;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Zszfxx;
import com.normenix.zszf.utils.HttpUtil;
import com.normenix.zszf.utils.ImageUtil;
import com.normenix.zszf.utils.JsonUtil;
import com.normenix.zszf.utils.PopupSignViewUtil;
import com.normenix.zszf.utils.StringUtil;
import com.normenix.zszf.utils.Util;
import com.normenix.zszf.utils.api.Responder;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 证书信息---签名采集
 */
public class QmcjCreateActivity extends BaseActivity {

  @BindView(R.id.ll_qmcj)
  LinearLayout llQmcj;
  @BindView(R.id.tv_xm)
  TextView tvXm;
  @BindView(R.id.tv_zfzh)
  TextView tvZfzh;
  @BindView(R.id.ll_bnt)
  LinearLayout llBnt;
  @BindView(R.id.qz_edit)
  TextView qzEdit;
  @BindView(R.id.qz_save)
  TextView qzSave;
  @BindView(R.id.iv_qz)
  ImageView ivQz;
  @BindView(R.id.ll_qz)
  LinearLayout llQz;
  @BindView(R.id.ll_show)
  LinearLayout llShow;

  private Zszfxx zszfxx;
  private String pid = "";
  /**
   * Holds the rows from findImg; it is appended to and never cleared, and only its first row is
   * read.
   */
  private List<BasicMap<String, Object>> list = new ArrayList<BasicMap<String, Object>>();
  /**
   * The signature to upload, taken from the stored image or the drawing popup; save is refused
   * while it is null.
   */
  Bitmap qz = null;



  @Override
  protected void getBundleExtras(Bundle extras) {

  }

  @Override
  protected boolean isBindEventBusHere() {
    return false;
  }

  @Override
  protected void initDatasAndEvents() {
    zszfxx = AppContext.getZszfxx();
    tvXm.setText(zszfxx.getNickname());
    pid = zszfxx.getAid();
    // Both requests start here and may finish in either order, and findImg may change pid after
    // getDatasInfo has already been sent the original value.
    getDatasInfo(pid);
    findImg();
  }

  @Override
  protected String setBaseTitle() {
    return "采集签名";
  }

  @Override
  protected int initView() {
    return R.layout.activity_qmcj_create;
  }

 /*查询证件号*/
  private void getDatasInfo(String pid){
    // Only success is overridden, so a failed lookup leaves tvZfzh as the layout set it.
    HttpUtil.doPost("ZsxxRyxxRegeditService", "findZfryZfz", new Object[]{pid}, new ResponderAdapter() {
      @Override
      public void success(String message) {
        if(message!=null){
          BasicMap<String, Object> data = JsonUtil.json2Map(message);
          if(data!=null){
            tvZfzh.setText(StringUtil.toEmptyString(data.get("zfzh")));
          }

        }
      }
    });
  }
  /**
   * 签名
   */
  public void setSign() {
    // The popup is shown against llShow, and qz changes only in this completion callback.
    PopupSignViewUtil.openSignView(mContext, llShow, new PopupSignViewUtil.OnSignComplete() {
      @Override
      public void signComplete(Bitmap bitmap) {
        qz=bitmap;
        ivQz.setImageBitmap(bitmap);

      }
    });
  }

  /*   查询签名 */
 private void findImg(){
   HttpUtil.doPost("ZsxxRyxxRegeditService", "findImg", new Object[]{pid}, new Responder() {
     @Override
     public void success(String message) {
       if(message!=null){
         if(message!=null){
           JsonUtil.json2List(message, BasicMap.class, new JsonUtil.ItemEach<BasicMap>() {
             @Override
             public void send(BasicMap basicMap) {
               list.add(basicMap);
             }
           });

           if(list.size()>0){
             // The loop runs once, for index 0 only; if that row's data is empty, qz and pid stay
             // as they were.
             for(int j=0;j<1;j++){
               if(Util.isNotEmpty(list.get(j).get("data"))){
                 // The data value holds the image as a list, which ImageUtil turns into a bitmap.
                 qz= ImageUtil.transToBitmap((List) list.get(j).get("data"));
                 ivQz.setImageBitmap(qz);
                 // From here on pid holds the stored image's imgid, so saveImg sends that value as
                 // pid instead of the user's aid.
                 pid=StringUtil.toEmptyString(list.get(j).get("imgid"));
               }

             }
           }

         }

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

   /*保存签名图片*/
   public void saveImg() {
     // getFile runs on the calling thread before the upload starts; the metadata carries mimetype
     // png, pid, the user's orgid as deptid and an empty remark.
     HttpUtil.doUploadImage("LAW_PERSON_SIGN", getFile(qz),
         new BasicMap<>("mimetype", "png","pid", pid,"deptid", StringUtil.toEmptyString(AppContext.getZszfxx().getOrgid()), "remark", ""),
         new Responder() {
       @Override
       public void success(String message) {
         showToast("保存成功！");

       }

       @Override
       public boolean error(String message) {
         Toast.makeText(mActivity, "上传图片未成功，请重新上传！", Toast.LENGTH_SHORT).show();
         return false;
       }

       @Override
       public void progress(int progress) {

       }
     });
  }

    public static File getFile(Bitmap bitmap) {
      ByteArrayOutputStream baos = new ByteArrayOutputStream();
      // PNG is lossless, so the quality value 50 does not change the output.
      bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);//保存第二个参数：保存质量
      // Every save uses the same path, so each call overwrites the previous temp.png.
      File file = new File(Environment.getExternalStorageDirectory() + "/temp.png");

      try {
        file.createNewFile();
        // The bytes are copied through a 100 KB buffer, and try-with-resources closes the file
        // even if a write fails.
        try (FileOutputStream fos = new FileOutputStream(file)) {
          InputStream is = new ByteArrayInputStream(baos.toByteArray());
          byte[] b = new byte[100 * 1024];
          int x = 0;
          while ((x = is.read(b)) != -1) {
            fos.write(b, 0, x);
          }
        }
        return file;
      } catch (Exception e) {
        e.printStackTrace();
      }
      // On failure no file is returned, so nothing incomplete is uploaded; the upload reports
      // the error instead.
      return null;
    }

  @OnClick({R.id.qz_edit, R.id.qz_save})
  public void onViewClicked(View view) {
    switch (view.getId()) {
      case R.id.qz_edit:
        setSign();
        break;
      case R.id.qz_save:
       // This guard protects getFile, which dereferences the bitmap directly.
       if(qz==null){
        showToast("请添加签字");
        return;
       }
        saveImg();
        break;
    }
  }
}
