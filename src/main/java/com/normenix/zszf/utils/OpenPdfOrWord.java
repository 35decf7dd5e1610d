/*
 * Opens a local file in another app through an ACTION_VIEW intent, choosing the MIME type from the
 * file's path. It shows a toast when the file does not exist or when starting the activity throws.
 */
package com.normenix.zszf.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import java.io.File;

/**
 * 打开pdf文件
 */
public class OpenPdfOrWord {
    /**
     * 调用手机上安装的具有打开Pdf格式文件能力的应用，
     * 前提是客户有安装
     * @param context
     * @param pdfFilePath pdf文件的本地路径
     */
    public static void openPdfWord(Context context, String pdfFilePath){
        File pdfFile = new File(pdfFilePath);
        if(pdfFile.exists()){
            try{
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.addCategory(Intent.CATEGORY_DEFAULT);
                // This flag lets startActivity work even when the context passed in is not an
                // Activity.
                intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                Uri uri = Uri.fromFile(pdfFile);
                // Matches ".pdf", ".docx" or ".xlsx" anywhere in the absolute path. Every other
                // path is sent as text/plain.
                if(pdfFile.getAbsolutePath().contains(".pdf")){
                    intent2.setDataAndType(uri, "application/pdf");
                }else if(pdfFile.getAbsolutePath().contains(".docx")){
                    intent2.setDataAndType(uri, "application/msword");
                }else if(pdfFile.getAbsolutePath().contains(".xlsx")){
                    intent2.setDataAndType(uri, "application/vnd.ms-excel");
                }else{
                    intent2.setDataAndType(uri, "text/plain");
                }
                // When no installed app handles the type, this throws and the catch below shows
                // the "no app" toast.
                context.startActivity(intent2);
            }catch (Exception e){
                Toast toast = Toast.makeText(context, "没有找到打开该文件的应用程序", Toast.LENGTH_SHORT);
                toast.show();
            }
        }else{
            Toast.makeText(context,"请先下载文件", Toast.LENGTH_SHORT).show();
        }
    }
}
