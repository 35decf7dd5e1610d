/*
 * Declares the single callback that moves an exam screen on to its next question.
 */
package com.normenix.zszf.activity.zsxx;

public interface QuestionExamActivity {

	/**
	 * 设置下一道题
	 */
	void setNextQuestion();
}
