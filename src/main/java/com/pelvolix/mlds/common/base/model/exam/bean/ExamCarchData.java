package com.pelvolix.mlds.common.base.model.exam.bean;

/**
 * 考试数据的静态缓存：获取考试信息或考试结果后存入，考试页面打开时读取
 */
public class ExamCarchData {
	/** 考试主要信息 */
	public static ExamMainInfoBean mainInfoBean;
	/** 单选题 */
	public static ExamTypeMapBean singleBean;
	/** 多选题 */
	public static ExamTypeMapBean multiBean;
	/** 判断题 */
	public static ExamTypeMapBean judgeBean;
	/** 简答题 */
	public static ExamTypeMapBean questionBean;
	/** 成绩概要 */
	public static ExamRightAnswerDtoBean dtoBean;
	/** 试卷 */
	public static ExamRightAnswerPagerBean pagerBean;
	/** 作答结果 */
	public static ExamRightAnswerResult resultBean;
}
