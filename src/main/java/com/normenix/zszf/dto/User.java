package com.normenix.zszf.dto;

public class User {
}
