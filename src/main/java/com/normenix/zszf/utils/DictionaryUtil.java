package com.normenix.zszf.utils;

import com.normenix.zszf.AppContext;
import com.normenix.zszf.dto.BasicMap;
import com.normenix.zszf.dto.Dictionary;
import com.normenix.zszf.utils.api.ResponderAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * 功能描述：字典映射表工具类
 */
public class DictionaryUtil {
	/**
	 * 数据同步到数据库
	 *
	 * @param forcedUpdate true 强制更新
	 */
	public static void dataSynchronized(boolean forcedUpdate) {
		// The type check and the dictionary check are independent, so an empty dictionary table
		// refetches dictionaries even when types exist.
		if (AppContext.getDbManager().isEmptyOfDictType() || forcedUpdate) {//判断是否有数据
			// 同步字典类别
			HttpUtil.doPost("DictionaryService", "findDictTyps", new String[] {},
					new ResponderAdapter() {

						@Override
						public void success(String data) {
							List<BasicMap<String, Object>> list = JsonUtil.json2List(data);
							AppContext.getDbManager().insertDictType(list);
						}
					}, true);
		}
		if (AppContext.getDbManager().isEmptyOfDictionary() || forcedUpdate) {// 判断是否有数据
			// 同步字典
			HttpUtil.doPost("DictionaryService", "findDictionarys", new String[] { "" },
					new ResponderAdapter() {
						@Override
						public void success(String data) {
							List<Dictionary> list = JsonUtil.json2List(data, Dictionary.class);
							AppContext.getDbManager().insertDictionary(list);

						}
					}, true);
		}

	}

	/**
	 * 进度条监听接口
	 */
	public interface Progress {
		/**
		 * 进度
		 * @param rowCount 总共记录数
		 * @param step 当前步
		 */
		public void progress(int rowCount, int step);
	}

	/**
	 * 同步更新的字典类别所有字典选项到数据库
	 * @param progress onProgress(int rowCount, int step)接口
	 */
	public static void syncDifferenceDict(final Progress progress) {
		// This snapshot of local type timestamps (typecode to ts) is taken before the remote list
		// is requested.
		final BasicMap<String, Long> map = AppContext.getDbManager().getDictionaryType();// 本地类型表key=typeCode,value=ts(时间戳)
		HttpUtil.doPost("DictionaryService", "findDictTyps", new String[] {},
				new ResponderAdapter() {
					@Override
					public void success(String data) {
						final List<String> difference = new ArrayList<String>();// 远程类型与本地数据结集合
						List<BasicMap<String, Object>> list = JsonUtil.json2List(data);// 远程类型表
						for(BasicMap<String, Object> bm: list) {
							String typecode = StringUtil.toString(bm.get("f_typecode"));
							// A type counts as stale if it is absent locally or its remote f_ts is
							// strictly greater. With a local value of 100, a remote 120 is
							// refetched and a remote 100 is skipped.
							if(Util.isNotEmpty(map.get(typecode))) {// 如果本地有此类型
								long ts = NumberUtil.to_long(bm.get("f_ts"));
								if(ts > map.get(typecode)) {// 如果远程时间戳大于本地时间戳
									difference.add(typecode);
								}
							}else {
								difference.add(typecode);
							}
						}
						if(difference.size()>0) {
							// Counts the types whose dictionaries have been stored.
							final AtomicInteger stored = new AtomicInteger();
							final List<BasicMap<String, Object>> types = list;
							for(int i=0;i< difference.size(); i++) {
								final String codetype = difference.get(i);
								// c is the type's position in difference, not how many have
								// finished; since each type is fetched on its own thread, steps
								// can be reported out of order.
								final int c  = i + 1;// 当前进度
								Runnable run = new Runnable(){
									@Override
									public void run() {
										HttpUtil.doPost("DictionaryService", "findDictionarys", new String[]{codetype},
												new ResponderAdapter() {
													@Override
													public void success(String data) {
														// 刷新字典到数据库
														List<Dictionary> list = JsonUtil.json2List(data, Dictionary.class);
														AppContext.getDbManager().insertDictionary(codetype, list);
														// The new type timestamps are stored once every stale
														// type's dictionary has come, so a type whose fetch
														// does not succeed stays stale for the next sync.
														if(stored.incrementAndGet() == difference.size()) {
															AppContext.getDbManager().insertDictType(types);
														}
														if(progress != null) {
															progress.progress(difference.size(), c);// 刷新进度
														}

													}
												}, true);
									}
								};
								// One thread is started per stale type, all at once, with no limit
								// on how many.
								Thread thd = new Thread(run);
								thd.start();
							}
						}else {
							if(progress != null) {
								// With nothing to update, (100, 100) is reported so listeners
								// still see completion.
								progress.progress(100, 100);// 置为100%
							}
						}
					}
				}, true);
	}

	/**
	 * 获取对应type的字典表集合  List<BasicMap<String, String>>
	 * @param typecode
	 * @return
	 */
	public static List<BasicMap<String,String>> getDictionaryList(String typecode){
		return AppContext.getDbManager().getDictionarys(typecode);
	}
	/**
	 * 搜索对应type字典表集合 List<BasicMap<String, String>>
	 * @param typecode   字典类别
	 * @param f_name     字典名称
	 * @return
	 */
	public static List<BasicMap<String,String>> searchDictionaryList(String typecode,String f_name){
		return AppContext.getDbManager().searchDictionarys(typecode,f_name);
	}

	/**
	 * 获取对应type的字典表BasicMap<code, name>
	 * @param typecode
	 * @return
	 */
	public static BasicMap<String,String> getDictionaryMap(String typecode){
		// If two rows share an f_code, the later row overwrites the earlier name.
		BasicMap<String,String> rtn = new BasicMap<String,String>();
		List<BasicMap<String, String>> list = getDictionaryList(typecode);
		for(BasicMap<String, String> bm: list) {
			rtn.put(bm.getString("f_code"), bm.getString("f_name"));
		}
		return rtn;
	}

	/**
	 * 获取第一级字典
	 * @param typeCode 字典类型
	 * @return
	 */
	public static List<BasicMap<String, String>> getFirstDictionary(String typeCode){
		return AppContext.getDbManager().getFirstDictionary(typeCode);
	}

	/**
	 * 获取下级字典
	 * @param typeCode	字典类型
	 * @param f_code 	父级字典code
	 * @return
	 */
	public List<BasicMap<String, String>> getChildDictionary(String typeCode,String f_code){
		return AppContext.getDbManager().getChildDictionary(typeCode, f_code);
	}

	public static void updateDict(Dictionary dictionary) {
		AppContext.getDbManager().updateDictionary(dictionary);
	}
}
