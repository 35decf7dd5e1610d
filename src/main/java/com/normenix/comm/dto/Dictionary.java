/*
 * Declares an empty class with no fields or methods.
 */
package com.normenix.comm.dto;

public class Dictionary {
}
