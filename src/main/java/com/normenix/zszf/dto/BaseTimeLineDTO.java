/*
 * Holds one timeline step as four strings with getters only; no setter or constructor here assigns
 * them.
 */
package com.normenix.zszf.dto;

/**
 * 时间轴步骤：BaseTimeLine按status取样式，显示name和date，按stepIndex选中
 */
public class BaseTimeLineDTO {

    private String stepIndex;
    private String name;
    private String date;
    private String status;

    public String getStepIndex() {
        return stepIndex;
    }

    public String getName() {
        return name;
    }

    public String getDate() {
        return date;
    }

    public String getStatus() {
        return status;
    }
}
