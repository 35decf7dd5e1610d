/*
 * Declares an empty class with no fields or methods.
 */
package com.normenix.zszf.dto;

public class Basic {
}
