/*
 * Holds one exam's details as parsed by ExamController.parseDetailBean, and its getters swap in
 * defaults so screens get usable values. Null-only checks return "" for the id, cover, url and
 * test time. Empty checks return a string resource for the name and times, the not-begun status
 * constant for the status, and "0" for the question count, correct count and point. A null score
 * or pass score reads as 100. The other getters return fields as stored, possibly null, and the
 * two history lists carry SimuExamHistoryBean and CourseExamHistoryBean rows.
 */
package com.pelvolix.mlds.business.exam.bean;

import android.text.TextUtils;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.course.bean.CourseExamHistoryBean;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;

import java.io.Serializable;
import java.util.List;

/**
 * 考试 Bean
 */
public class ExamDetailBean implements Serializable {
    /**
     * Fixed at 1, so edits that keep the fields compatible can still read older serialized copies;
     * changing it makes those copies unreadable.
     */
    private static final long serialVersionUID = 1L;
    /**
     * Every one of these is a String, even counts, credit and times, so any arithmetic on them
     * needs parsing first.
     */
    private String my_id, name, begin_time, end_time, test_time, description,
            cover, url, view_result_style, status, left_time, credit, exam_type, pass_status, flag, nature,
            is_can_exam, balance_count, is_joined, exam_status, exam_num, question_num, answer_time, correct_num, point,
            exam_count;
    /**
     * Boxed so a missing value stays null here; the getters turn null into 100, so unboxing
     * callers never hit a NullPointerException.
     */
    private Float score, pass_score;
    /**
     * Stays false until set explicitly.
     */
    private boolean course_in_map = false;
    /**
     * Simulated-exam attempts; the course attempts below are held separately in list.
     */
    private List<SimuExamHistoryBean> history_list;

    private List<CourseExamHistoryBean> list;
    private  String courseId;
    private String courseName;
    private String examId;
    private String notes;

    public String getExamId() {
        return examId;
    }

    public void setExamId(String examId) {
        this.examId = examId;
    }

    public boolean isCourse_in_map() {
        return course_in_map;
    }

    public void setCourse_in_map(boolean course_in_map) {
        this.course_in_map = course_in_map;
    }

    public String getMy_id() {
        // Only null is replaced; an empty id is returned unchanged.
        return my_id == null ? "" : my_id;
    }

    public void setMy_id(String my_id) {
        this.my_id = my_id;
    }

    public String getName() {
        // The fallback is the common_pause_no string resource, so a missing name still shows text
        // rather than being blank.
        return StringUtils.isEmpty(name) ? ResourceUtils
                .getString(R.string.common_pause_no)
                : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getBegin_time() {
        // Same fallback as the name, so the begin time may return resource text rather than a time
        // value.
        return StringUtils.isEmpty(begin_time) ? ResourceUtils
                .getString(R.string.common_pause_no)
                : begin_time;
    }

    public void setBegin_time(String begin_time) {
        this.begin_time = begin_time;
    }

    public String getEnd_time() {
        // Same resource fallback as begin_time; callers parsing a date must allow for it.
        return StringUtils.isEmpty(end_time) ? ResourceUtils
                .getString(R.string.common_pause_no) : end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    public String getTest_time() {
        return test_time == null ? "" : test_time;
    }

    public void setTest_time(String test_time) {
        this.test_time = test_time;
    }

    public Float getScore() {
        // A null score becomes 100, so callers can unbox without a null check.
        return score == null ? 100f : score;
    }

    public void setScore(Float score) {
        this.score = score;
    }

    public Float getPass_score() {
        // Same default as getScore, so if both are missing, score and pass score both read as 100.
        return pass_score == null ? 100f : pass_score;
    }

    public void setPass_score(Float pass_score) {
        this.pass_score = pass_score;
    }

    public String getDescription() {
        // No default; may return null.
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCover() {
        return cover == null ? "" : cover;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public String getStatus() {
        // An empty status is reported as the not-begun constant's value(), so an exam with no
        // status behaves as not yet started.
        return StringUtils.isEmpty(status) ? GlobalConstants.EXAM_STATE.CR_ExamStatusNotBegin
                .value() : status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getUrl() {
        return url == null ? "" : url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getView_result_style() {
        return view_result_style;
    }

    public void setView_result_style(String view_result_style) {
        this.view_result_style = view_result_style;
    }

    public String getLeft_time() {
        return left_time;
    }

    public void setLeft_time(String left_time) {
        this.left_time = left_time;
    }

    public String getCredit() {
        return credit;
    }

    public void setCredit(String credit) {
        this.credit = credit;
    }

    @Override
    public String toString() {
        // Prints raw fields rather than getter defaults, so a null name prints "null". It covers
        // only the fields up to credit, leaving out exam_type, both history lists, the course
        // fields and later fields.
        return "ExamDetailBean{" + "my_id='" + my_id + '\'' + ", name='" + name
                + '\'' + ", begin_time='" + begin_time + '\'' + ", end_time='"
                + end_time + '\'' + ", test_time='" + test_time + '\''
                + ", score=" + score + ", pass_score=" + pass_score
                + ", description='" + description + '\'' + ", cover='" + cover
                + '\'' + ", url='" + url + '\'' + ", view_result_style='"
                + view_result_style + '\'' + ", status='" + status + '\''
                + ", left_time='" + left_time + '\'' + ", credit='" + credit
                + '\'' + '}';
    }

    public String getBalance_count() {
        return balance_count;
    }

    public void setBalance_count(String balance_count) {
        this.balance_count = balance_count;
    }

    public List<SimuExamHistoryBean> getHistory_list() {
        return history_list;
    }

    public void setHistory_list(List<SimuExamHistoryBean> history_list) {
        this.history_list = history_list;
    }

    public String getIs_joined() {
        return is_joined;
    }

    public void setIs_joined(String is_joined) {
        this.is_joined = is_joined;
    }

    public String getExam_num() {
        return exam_num;
    }

    public void setExam_num(String exam_num) {
        this.exam_num = exam_num;
    }

    public String getExam_type() {
        return exam_type;
    }

    public void setExam_type(String exam_type) {
        this.exam_type = exam_type;
    }

    public String getFlag() {
        return flag;
    }

    public void setFlag(String flag) {
        this.flag = flag;
    }

    public String getIs_can_exam() {
        return is_can_exam;
    }

    public void setIs_can_exam(String is_can_exam) {
        this.is_can_exam = is_can_exam;
    }

    public String getPass_status() {
        return pass_status;
    }

    public void setPass_status(String pass_status) {
        this.pass_status = pass_status;
    }

    public String getExam_status() {
        return exam_status;
    }

    public void setExam_status(String exam_status) {
        this.exam_status = exam_status;
    }

    public List<CourseExamHistoryBean> getList() {
        return list;
    }

    public void setList(List<CourseExamHistoryBean> list) {
        this.list = list;
    }

    public String getCourseId() {
        return courseId;
    }

    public void setCourseId(String courseId) {
        this.courseId = courseId;
    }

    public String getCourseName() {
        return courseName;
    }

    public void setCourseName(String courseName) {
        this.courseName = courseName;
    }

    public String getQuestion_num() {
        // TextUtils.isEmpty treats null and "" alike, so either returns "0"; non-numeric text is
        // still passed through as is.
        return TextUtils.isEmpty(question_num)?"0":question_num;
    }

    public void setQuestion_num(String question_num) {
        this.question_num = question_num;
    }

    public String getAnswer_time() {
        return answer_time;
    }

    public void setAnswer_time(String answer_time) {
        this.answer_time = answer_time;
    }

    public String getCorrect_num() {
        // Same rule as getQuestion_num: null or "" gives "0".
        return TextUtils.isEmpty(correct_num)?"0":correct_num;
    }

    public void setCorrect_num(String correct_num) {
        this.correct_num = correct_num;
    }

    public String getPoint() {
        // Same "0" default for a null or empty point.
        return TextUtils.isEmpty(point)?"0":point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getExam_count() {
        return exam_count;
    }

    public void setExam_count(String exam_count) {
        this.exam_count = exam_count;
    }
    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getNature() {
        return nature;
    }

    public void setNature(String nature) {
        this.nature = nature;
    }
}
