/*
 * Carries a service name, a method name and an argument list through plain getters and setters.
 */
package com.normenix.zszf.dto;

import java.util.List;

/**
 * 请求体: {service, method, arguments}
 */
public class Dataset {

    private String service;
    private String method;
    /**
     * A raw List, so elements of any type are accepted without checks.
     */
    private List arguments;

    public String getService() {
        return service;
    }

    public void setService(String service) {
        this.service = service;
    }

    public String getMethod() {
        return method;
    }

    public void setMethod(String method) {
        this.method = method;
    }

    public List getArguments() {
        return arguments;
    }

    public void setArguments(List arguments) {
        this.arguments = arguments;
    }
}
