package com.normenix.zszf.dto;

public class Offline {
}
