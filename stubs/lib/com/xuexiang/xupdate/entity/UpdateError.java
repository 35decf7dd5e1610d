/*
 * Stand-in for UpdateError of the unserved xupdate library: why a version check failed.
 */
package com.xuexiang.xupdate.entity;

public class UpdateError extends Throwable {

    public UpdateError(String message) {
        super(message);
    }
}
