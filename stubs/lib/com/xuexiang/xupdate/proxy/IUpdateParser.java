/*
 * Stand-in for IUpdateParser of the unserved xupdate library: turns the check's answer into an
 * UpdateEntity.
 */
package com.xuexiang.xupdate.proxy;

import com.xuexiang.xupdate.entity.UpdateEntity;

public interface IUpdateParser {
    UpdateEntity parseJson(String json) throws Exception;
}
