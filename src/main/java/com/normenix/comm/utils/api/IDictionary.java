/*
 * Declares lookups of dictionary entries by type, and of an entry's name by type and code.
 */
package com.normenix.comm.utils.api;

import com.normenix.comm.dto.Dictionary;

import java.util.List;

public interface IDictionary {
	
	List<Dictionary> findDictionarys(String type);
	
	String getDictionaryName(String type, String code);

}
