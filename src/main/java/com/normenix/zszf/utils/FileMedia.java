/*
 * Holds one file's upload metadata (ids, name, size, MD5, extension as mimetype, status, progress)
 * and sends the file's bytes in two ways. readStreamChunked reads the whole file in 200 KiB pieces
 * and hands each piece to a callback, along with the total size and the running progress.
 * uploadBlock sends one requested byte range over a Netty channel as a binary WebSocket frame.
 * Both read the File given to the constructor or to setFile, and readStreamChunked adds to the
 * shared progress field.
 */
package com.normenix.zszf.utils;

import android.util.Log;

import com.normenix.zszf.comm.listener.OnUploadListener;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.Channel;
import io.netty.handler.codec.http.websocketx.BinaryWebSocketFrame;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

/**
 * 功能描述：手机SD文件处理类，上传音频文件及断点续传使用
 * 
 */
public class FileMedia implements Cloneable {
	private String id, aid;
	private String orgid;     //机构id
	private String processNodeId;//流程环节ID
	private String formid;   //案件formid
	private String md5;  //文件md5值
	private String remark; //文件备注
	private String filename;//文件名称
	private File file;// 文件
	private String path;   // 服务器的文件存储路径
	private String ywid;  //业务id
	private String typeCategory; //类型分类
	private String businessType; //业务类型
	private String fileType; // 文件类型
    private String mimetype; //文件资源类型
	private String absolutePath;
	public long getSize() {
		return size;
	}
	public void setSize(long size) {
		this.size = size;
	}
	/**
	 * Stays 0 unless the File constructor or setSize sets it; readStreamChunked reports it as the
	 * total.
	 */
	private long size = 0;//文件长度
	private String scz; //上传者
	private int sc; // 文件上传状态
	private long progress;//当前进度
	
	public OnUploadListener onUploadListener;//上传文件监听
	private String dx;

	/**
	 * Reads and writes processNodeId under the Lcjdid name; the Ywlx and Lx accessors likewise map
	 * to businessType and fileType.
	 */
	public String getLcjdid() {
		return processNodeId;
	}
	public void setLcjdid(String processNodeId) {
		this.processNodeId = processNodeId;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public long getProgress() {
		return progress;
	}
	public void setProgress(long progress) {
		this.progress = progress;
	}
	
	public String getYwid() {
		return ywid;
	}
	public void setYwid(String ywid) {
		this.ywid = ywid;
	}
	public String getYwlx() {
		return businessType;
	}
	public void setYwlx(String businessType) {
		this.businessType = businessType;
	}
	public String getLx() {
		return fileType;
	}
	public void setLx(String fileType) {
		this.fileType = fileType;
	}
	public int getSc() {
		return sc;
	}
	public void setSc(int sc) {
		this.sc = sc;
	}
	public String getPath() {
		return path;
	}
	public void setPath(String path) {
		this.path = path;
	}
	public String getFilename() {
		return filename;
	}
	public void setFilename(String filename) {
		this.filename = filename;
	}
	
	
	public String getAbsolutePath() {
		return absolutePath;
	}
	public void setAbsolutePath(String absolutePath) {
		this.absolutePath = absolutePath;
	}
	
	public String getRemark() {
		return remark;
	}
	public void setRemark(String remark) {
		this.remark = remark;
	}
	public String getAid() {
		return aid;
	}
	public void setAid(String aid) {
		this.aid = aid;
	}
	
	public String getOrgid() {
		return orgid;
	}
	public void setOrgid(String orgid) {
		this.orgid = orgid;
	}
	public String getMd5() {
		return md5;
	}
	public void setMd5(String md5) {
		this.md5 = md5;
	}
	
	/**
	 * Like getMimetype, getScz and getDx, returns an empty string in place of null.
	 */
	public String getLxfl() {
		return typeCategory == null ? "" : typeCategory;
	}
	public void setLxfl(String typeCategory) {
		this.typeCategory = typeCategory;
	}
	
	public String getMimetype() {
		return mimetype==null? "" : mimetype;
	}
	public void setMimetype(String mimetype) {
		this.mimetype = mimetype;
	}
	public String getScz() {
		return scz == null ? "" : scz;
	}
	public void setScz(String scz) {
		this.scz =  scz;
	}
	
	public String getDx() {
		return dx == null? "" : dx;
	}
	public void  setDx(String dx) {
		this.dx = dx;
	}
	
	public void setFile(File file) {
		this.file = file;
	}
	
	public FileMedia() {}
	
	public FileMedia(File file) {
		// A null file leaves every field at its default, with size 0.
		if(file != null) {
			this.file = file;
			this.size = file.length();
			this.filename = file.getName();
			this.md5 = StringUtil.toUpperCase(MD5Util.getMD5(file));
			// Keeps the text after the last dot: "clip.mp3" gives "mp3", while a name without a
			// dot gives lastIndexOf -1, so the whole name is kept.
			this.mimetype = filename.substring(filename.lastIndexOf(".") + 1, filename.length());
			this.absolutePath = this.file.getAbsolutePath();
		}
	}

	/**
	 * streamChunked receives each chunk with the file size and the progress so far;
	 * completeChunked is called once, after the end of the file is reached.
	 */
	public interface ReadStreamChunked {
		void completeChunked();
		void streamChunked(ByteBuf byteBuf, long len, long progress);
	}

	/**
	 * 读取流块
	 * 
	 * 使用堆外内存（DirectByteBuffer）读取文件
	 * @param readStreamChunked
	 */
	public void readStreamChunked(ReadStreamChunked readStreamChunked) {
		if(file == null || readStreamChunked == null){
			return ;
		}
		FileInputStream is = null ;
		try{
			is = new FileInputStream(file) ;
			FileChannel fc = is.getChannel();
			// One direct buffer is reused for every chunk, so each callback must use its bytes
			// before returning, since clear and the next read overwrite them.
			ByteBuffer byteBuffer = ByteBuffer.allocateDirect(200 * 1024);
			int len;// 读取长度
			while ((len = fc.read(byteBuffer)) != -1) {
				((Buffer) byteBuffer).flip();
				// progress is never reset here, so a second call continues counting from the first
				// call's total.
				progress += len;
				readStreamChunked.streamChunked(Unpooled.wrappedBuffer(byteBuffer), this.size, this.progress);
				((Buffer) byteBuffer).clear();
			}
			// Any exception skips this call and is dropped, so the caller then sees no completion.
			readStreamChunked.completeChunked();
		} catch (Exception e) {
			
		} finally {
			try {
				if (is != null) {
					is.close();
				}
			} catch (IOException e) {
			}
		}
	}
	
	/**
	 * 分段断点续传
	 */
	public void uploadBlock(Channel channel, long startByte, long endByte) {
		try {
			if(channel.isActive() && channel.isOpen()) {
				long fileLength = this.file.length();
				// The range is half-open: start 100 and end 300 sends bytes 100 to 299, which is
				// 200 bytes. The end may equal the file length, and equal bounds send an empty
				// frame.
				if (startByte < 0 || endByte < startByte || endByte > fileLength) {
					return;
				}
				RandomAccessFile randomAccessFile = new RandomAccessFile(this.file,"r");
				int capacity = (int) (endByte - startByte);
				randomAccessFile.seek(startByte);
				byte[] bytes = new byte[capacity];
				randomAccessFile.read(bytes,0, capacity);
				BinaryWebSocketFrame frame = new BinaryWebSocketFrame(Unpooled.wrappedBuffer(bytes));
				channel.writeAndFlush(frame);
				randomAccessFile.close();
			}
		} catch (Exception e) {
			Log.e("FileMedia",e.getMessage());
		} 
	}
	
	@Override
	public FileMedia clone() {
		FileMedia rtn = null;
		try {
			// Makes a shallow copy, so the clone shares the File, the listener and other
			// references with this object. The class implements Cloneable, so the catch is not
			// reached in practice.
			rtn = (FileMedia) super.clone();
			rtn.file = this.file;
		}catch(CloneNotSupportedException e) {
		}
		return rtn;
	}
	
	public void setOnUploadListener(OnUploadListener onUploadListener) {
		this.onUploadListener = onUploadListener; 
	}
	/**
	 * @return the formid
	 */
	public String getFormid() {
		return formid;
	}
	/**
	 * @param formid the formid to set
	 */
	public void setFormid(String formid) {
		this.formid = formid;
	}
	
	
}
