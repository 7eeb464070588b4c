/*
 * Response of the exam-information request: a status code and messages plus the exam details, the
 * paper, the paper id and type, and the seconds left. The nested ExamInfoDto carries the exam's
 * id, name, duration, result-display style and allowed screen-switch count. The units differ:
 * testTime is in minutes while surplusTime is in seconds. For a 60-minute exam with 15 minutes
 * already used, testTime is 60 and surplusTime is (60 - 15) * 60 = 2700.
 */
package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 获取考试信息接口的返回
 */
public class ExamInfoBean {
	/** 1 为成功 */
	private String code;
	/** 提示 */
	private String msg;
	/** 不能考试的原因 */
	private String errorMsg;
	/** 考试信息 */
	private ExamInfoDto examInfoDto;
	/** 试卷 */
	private ExamRightAnswerPagerBean paper;
	/** 试卷id */
	private String paperPoolId;
	/** 试卷类型 */
	private String paperType;
	/** 剩余时间（秒） */
	private int surplusTime;

	/**
	 * A string, so success is tested by comparing with "1" rather than the number 1; null means no
	 * code arrived.
	 */
	public String getCode() {
		return code;
	}

	public void setCode(String code) {
		this.code = code;
	}

	public String getMsg() {
		return msg;
	}

	public void setMsg(String msg) {
		this.msg = msg;
	}

	public String getErrorMsg() {
		return errorMsg;
	}

	public void setErrorMsg(String errorMsg) {
		this.errorMsg = errorMsg;
	}

	public ExamInfoDto getExamInfoDto() {
		return examInfoDto;
	}

	public void setExamInfoDto(ExamInfoDto examInfoDto) {
		this.examInfoDto = examInfoDto;
	}

	public ExamRightAnswerPagerBean getPaper() {
		return paper;
	}

	public void setPaper(ExamRightAnswerPagerBean paper) {
		this.paper = paper;
	}

	public String getPaperPoolId() {
		return paperPoolId;
	}

	public void setPaperPoolId(String paperPoolId) {
		this.paperPoolId = paperPoolId;
	}

	public String getPaperType() {
		return paperType;
	}

	public void setPaperType(String paperType) {
		this.paperType = paperType;
	}

	/**
	 * A primitive, so a response without this value reads as 0 seconds left rather than null.
	 */
	public int getSurplusTime() {
		return surplusTime;
	}

	public void setSurplusTime(int surplusTime) {
		this.surplusTime = surplusTime;
	}

	/**
	 * 考试信息
	 */
	public static class ExamInfoDto {
		/**
		 * Exam id and display name as sent; neither is checked here.
		 */
		private String my_id;
		private String name;
		/** 考试时长（分钟） */
		private int testTime;
		/** 成绩显示方式 */
		private String viewResultStyle;
		/** 允许切屏的次数 */
		private int changeScreenSize;

		public String getMy_id() {
			return my_id;
		}

		public void setMy_id(String my_id) {
			this.my_id = my_id;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public int getTestTime() {
			return testTime;
		}

		public void setTestTime(int testTime) {
			this.testTime = testTime;
		}

		public String getViewResultStyle() {
			return viewResultStyle;
		}

		public void setViewResultStyle(String viewResultStyle) {
			this.viewResultStyle = viewResultStyle;
		}

		public int getChangeScreenSize() {
			return changeScreenSize;
		}

		public void setChangeScreenSize(int changeScreenSize) {
			this.changeScreenSize = changeScreenSize;
		}
	}
}
