/*
 * Groups four int colour values for one timeline step (line, circle background, circle text and
 * text), set together by the constructor and changeable one at a time later.
 */
package com.normenix.zszf.dto;

public class TimeLineStepStyleDTO {

    private int lineColor;
    private int circleBg;
    private int circleTextColor;
    private int textColor;

    /**
     * All four parameters are ints, so swapping two arguments still compiles; the order is line,
     * circle background, circle text, text.
     */
    public TimeLineStepStyleDTO(int lineColor,int circleBg,int circleTextColor,int textColor){
        this.lineColor=lineColor;
        this.circleBg=circleBg;
        this.circleTextColor=circleTextColor;
        this.textColor=textColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getCircleBg() {
        return circleBg;
    }

    public void setCircleBg(int circleBg) {
        this.circleBg = circleBg;
    }

    public int getCircleTextColor() {
        return circleTextColor;
    }

    public void setCircleTextColor(int circleTextColor) {
        this.circleTextColor = circleTextColor;
    }

    public int getTextColor() {
        return textColor;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }
}
