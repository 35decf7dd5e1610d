package com.normenix.zszf.dto.im;

public class TjyBean {
}
