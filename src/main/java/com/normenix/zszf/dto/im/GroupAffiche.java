package com.normenix.zszf.dto.im;

public class GroupAffiche {
}
