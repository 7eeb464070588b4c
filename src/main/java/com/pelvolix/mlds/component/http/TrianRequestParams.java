package com.pelvolix.mlds.component.http;

import java.util.Map;

/**
 * 
 * 该类是用来存储培训下各功能模块请求参数
 */
public class TrianRequestParams extends BaseRequestParams{

	/**
	 * 班级详情
	 * @param class_id
	 * @return
	 */
	public static Map<String, Object> trianDetail(String class_id) {
		// Each builder in this class starts from sidParams() through keyParams, so its sid follows
		// the AppInfoConfigure.IS_A_OS choice.
		return keyParams("class_id",class_id);
	}
	/**
	 * 直播详情
	 * @param id
	 * @return
	 */
	public static Map<String, Object> liveDetail(String id) {
		Map<String, Object> map = keyParams("id",id);
		// uuseeFactory is always sent as 1 with a live detail request.
		map.put("uuseeFactory",1);
		return map;
	}
	/**
	 * 讲师详情
	 * @param teacher_id
	 * @return
	 */
	public static Map<String, Object> lecturerDetail(String teacher_id) {
		return keyParams("teacher_id",teacher_id);
	}
	/**
	 * 申请入学
	 * @param class_id
	 * @return
	 */
	public static Map<String, Object> apply(String class_id) {
		return keyParams("class_id",class_id);
	}
	/**
	 * 申请入学(线下)
	 * @param class_id
	 * @return
	 */
	public static Map<String, Object> applyConfirm(String class_id) {
		return keyParams("class_id",class_id);
	}
	/**
	 * 获取日程安排列表
	 * @param class_id
	 * @return
	 */
	public static Map<String, Object> scheduleList(String class_id) {
		return keyParams("class_id",class_id);
	}
	/**
	 * 获取日程安排
	 * @param class_id
	 * @return
	 */
	public static Map<String, Object> scheduleList(String class_id,String activity_time) {
		// Sends the same class_id map as the one-argument scheduleList, with activity_time added.
		Map<String, Object> params = keyParams("class_id",class_id);
		params.put("activity_time", activity_time);
		return params;
	}
	/**
	 * 获取日程安排详情
	 * @param schedule_id
	 * @return
	 */
	public static Map<String, Object> scheduleDetail(String schedule_id) {
		Map<String, Object> params = sidParams();
		params.put("schedule_id", schedule_id);
		return params;
	}
	/**
	 * 获取跳转链接
	 * @param course_id
	 * @return
	 */
	public static Map<String, Object> canViewCourseDetail(String course_id) {
		return keyParams("course_id", course_id);
	}
	/**
	 * 课程详情
	 * @param course_id
	 * @return
	 */
	public static Map<String, Object> courseDetail(String course_id) {
		return keyParams("course_id", course_id);
	}
	/**
	 * 获取问卷列表
	 * @param class_id
	 * @return
	 */
	public static Map<String, Object> questionnaireList(String class_id) {
		return keyParams("class_id",class_id);
	}
	/**
	 * 判断问卷是否可以做
	 * @param survey_id
	 * @return
	 */
	public static Map<String, Object> canSurvey(String survey_id) {
		return keyParams("survey_id", survey_id);
	}
	/**
	 * 判断考核是否可以做
	 * @param assessment_id
	 * @return
	 */
	public static Map<String, Object> canAssessment(String assessment_id, String class_id,String query_type,
													String business_id,String begin_time,String end_time) {
		// Key styles are mixed: query_type is sent as queryType, while the other fields keep
		// snake_case.
		Map<String, Object> params = keyParams("assessment_id", assessment_id);
		params.put("class_id", class_id);
		params.put("business_id",business_id);
		params.put("queryType", query_type);
		params.put("begin_time", begin_time);
		params.put("end_time", end_time);
		return params;
	}
	/**
	 * 判断考试是否可以做
	 * @param exam_id
	 * @return
	 */
	public static Map<String, Object> canExam(String exam_id, String examType) {
		// examType is sent in camelCase next to the snake_case exam_id.
		Map<String, Object> params = keyParams("exam_id", exam_id);
		params.put("examType", examType);
		return params;
	}
	
	/**
	 * 获取考试结果
	 * @param exam_id
	 * @return
	 */
	public static Map<String, Object> canViewExamStatus(String exam_id){
		return keyParams("exam_id", exam_id);
	}


	/**
	 * 线下班级签到
	 * @param class_id
	 * @param imeis
	 * @param location
	 * @return
	 */
	public static Map<String, Object> sign(String class_id, String imeis, String location) {
		Map<String, Object> params = keyParams("class_id",class_id);
		params.put("imeis", imeis);
		params.put("location", location);
		return params;

	}
}
