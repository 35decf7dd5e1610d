package com.normenix.zszf.dto;

/**
 * 分页，见 com.normenix.comm.dto.Paginate
 */
public class Paginate extends com.normenix.comm.dto.Paginate {
}
