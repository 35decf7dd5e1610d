package com.normenix.zszf.utils;

import android.graphics.Bitmap;
import android.util.LruCache;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.dto.User;

/**
 * 功能描述：有关IP地址，服务URL
 *
 */
public class ContextUtil {
	public static final String CONTEXT_USER_PATH = "/user";			//uac系统路径
	public static final String CONTEXT_SUPERVISE_PATH = "/law";	//监管系统路径
	public static final String SESSION_ACCOUNTID = "_session_accountid";//session accountid
	public static final String SESSION_ORGID = "_session_orgid";		  //session a_orgid
	/** 服务器地址(host:port)：设置系统属性zszf.server时替换下面的默认地址 */
	private static final String SERVER = System.getProperty("zszf.server");
	public static final String UPLOAD_FILE_WEBSOCKET_URL = "ws://" + server("203.0.113.1:22228") + "/ws";//上传文件服务器URL
	private static String BASE_PATH = CONTEXT_SUPERVISE_PATH;
	public static String PUSHVIDEO ="rtmp://media.example/liveshow/";
	public static String INTERACTIVE_IP = "wss://interactive.example:3451";
	public static String JISHIZHIFA = "https://portal.example/msf/?";
	
	private static String UPDATE_URL = "http://" + server("203.0.113.2:38084") + "/update/checkVersion";
	private static String BASE_IP = server("203.0.113.1:33331");
	private static String BASE_WEBSOCK_IP = server("203.0.113.3:38082");
	/**
	 * Fixed at class load from BASE_IP and the user path, so later changes to BASE_PATH do not
	 * affect login URLs.
	 */
	public static String USER_ACC_LOGIN_URL = "http://" + BASE_IP + CONTEXT_USER_PATH;
	
	private static LruCache<String, Bitmap> mMemoryCache;

	/** The zszf.server setting when it is set, otherwise the given address */
	private static String server(String given) {
		// When the property is set, its one value replaces every default, so the base, update and
		// socket addresses all point at the same host and port.
		return SERVER != null ? SERVER : given;
	}

	/** 下载更新URL */
	public static String getUpdaterVideoReqUrl() {
		// A fixed string that the zszf.server property does not change.
		return "http://203.0.113.2:38084/update/apk/ntvMeeting.apk";
	}

	/** Web Socket服务器地址 */
	public static String getWebSocketUrl() {
		return "ws://" + BASE_WEBSOCK_IP + "/ws";
	}

	/** 用户账号登陆(json数据) */
	public static String getLoginJsonReqUrl(String sessionAccountid) {
		String url = USER_ACC_LOGIN_URL + "/json";
		if (sessionAccountid!=null) {
			// The query is added whenever an account id is given, even an empty one; a null id
			// gives the bare /json URL.
			url += "?" + SESSION_ACCOUNTID + "=" + StringUtil.trim(sessionAccountid)+"&type=1&imei="+Util.getIME(AppContext.getActivity());
		}
		return url;
	}

	public static String getBaseIp() {
		return BASE_IP;
	}

	public static String getBasePath() {
		return "http://" + BASE_IP + BASE_PATH;
	}
	/**获取打开h5网址*/
	public static String getWebviewUrl(String jsp) {
		// Without a session user the token stays empty, giving a bare "token=" parameter.
		String token = "";
		User sessionUser = AppContext.getSession();
		if (sessionUser != null) {
			token = sessionUser.getToken();
		}
		String jspurl = "";
		// Picks the separator so the token joins any existing query: "a.jsp?x=1" becomes
		// "a.jsp?x=1&token=T", while "a.jsp" becomes "a.jsp?token=T".
		if(jsp.contains("?")){
			jspurl=jsp+"&token=" + token;
		}else{
			jspurl=jsp+"?token=" + token;
		}

		return getBasePath() + "/" + jspurl;
	}
	/**
	 * 执罚决定书jasper
	 * @param id
	 * @return
	 */
	public static String cfjds(String id){
		// Uses CONTEXT_SUPERVISE_PATH directly, so this URL and the other document URLs ignore
		// setContextPath.
		return "http://" + BASE_IP +CONTEXT_SUPERVISE_PATH + "/jasper/jyaj/law_case_cfjds.jasper?reptype=pdf&ajid="+id;
	}
	/**
	 *限期整改通知书
	 * @param id
	 * @return
	 */
	public static String zlzgtzs(String id){
		return "http://" + BASE_IP +CONTEXT_SUPERVISE_PATH + "/jasper/jyaj/law_case_zlgz.jasper?reptype=pdf&ajid="+id;
	}
	//  预览文件
	public static String readPdf(String  fid){
		return "http://" + BASE_IP + CONTEXT_SUPERVISE_PATH + "/f.jsp?fid="+fid;
	}

	/** Json数据服务通用URL */
	public static String getHttpJsonReqUrl(String sessionAccountid) {
		String token = "";
		String _orgid = "";
		User sessionUser = AppContext.getSession();
		if (sessionUser != null) {
			token = sessionUser.getToken();
			_orgid = sessionUser.getOrgid();
		}
		String url = getBasePath() + "/json";
		if (sessionAccountid!=null) {
			// Without a session user both the token and the org id are sent empty.
			url += "?token=" + token + "&"+SESSION_ACCOUNTID + "=" + StringUtil.trim(sessionAccountid) + "&"+SESSION_ORGID+"="+_orgid+ "&type=1&imei=" +Util.getIME(AppContext.getActivity());
		}
		return url;
	}

	// 打开执法证
	public static String creatZfz(String id) {
		return "http://" + BASE_IP + CONTEXT_SUPERVISE_PATH + "/p.jsp?id="+id;

	}
	
	public static String getUpdaterReqUrl() {
		return UPDATE_URL;
	}
	
	public static String getHttpImageReqUrl() {
		String token = "";
		User sessionUser = AppContext.getSession();
		if (sessionUser != null) {
			token = sessionUser.getToken();
		}
		return getBasePath() + "/image/LAWImageService?token=" + token;
	}
	
	public static String getHttpImageUploadUrl() {
		String token = "";
		User sessionUser = AppContext.getSession();
		if (sessionUser != null) {
			token = sessionUser.getToken();
		}
		return getBasePath() + "/upload/LAWImageService?token=" + token;
	}
	
	public static LruCache<String, Bitmap> getBitmapMemoryCache() {
		return mMemoryCache;
	}
	/**
	 * 重置URL路径
	 * @param basePath 
	 * ContextUtil.CONTEXT_USER_PATH、ContextUtil.CONTEXT_SUPERVISE_PATH中选一
	 */
	public static void setContextPath(String basePath) {
		// Affects every URL built afterwards through getBasePath, for all callers, because the
		// field is static.
		ContextUtil.BASE_PATH = basePath;
	}
	/**
	 * 系统路径为默认CONTEXT_SUPERVISE_PATH
	 */
	public static void resetContextPath() {
		ContextUtil.BASE_PATH = ContextUtil.CONTEXT_SUPERVISE_PATH;
	}
	
}
