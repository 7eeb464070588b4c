/*
 * Builds the key/value parameter sets for the app's HTTP calls. Most methods create a new HashMap,
 * put the session id from ZXYApplication.getSid() into it, add their arguments under fixed key
 * names and return the map for the caller to send. The login, password-reset, user-check and
 * code-request builders leave the sid out. Nothing is cached between calls: the only shared state
 * is read from ZXYApplication, AppInfoConfigure and UploadBitmap at the moment a method runs.
 * get_METHOD_UPLOAD returns a loopj RequestParams instead so that image files can be attached, one
 * sendSearchMsgRequest overload fills a map the caller supplies, and stringToInt is a standalone
 * string helper.
 */
package com.pelvolix.mlds.component.http;

import com.pelvolix.mlds.business.community.controller.UploadBitmap;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.utils.DESUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PassWordEncryption;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Has no fields and every method is static, so each result depends only on the arguments and on
 * the static values read from ZXYApplication, AppInfoConfigure and UploadBitmap during the call.
 */
public class RequestParams {
    
    
    /**
     * Paged list: pageSize is fixed at 10 and pageNumber is passed through unchanged, so the
     * caller owns the page numbering and must step it itself; type is forwarded as given.
     */
    public static Map<String, Object> get_List_MySURVEY(String type ,int pageNumber){
        Map<String, Object> params = new HashMap<String, Object>();
            // getSid() is read when the map is built, not when it is sent, so a map built before a
            // re-login still carries the old session id; build it right before use.
            params.put("sid", ZXYApplication.getSid());
            params.put("type", type);
            params.put("pageSize", 10);
            params.put("pageNumber", pageNumber);
        return params;
    }

    /**
     * The type value modifyPhone is fixed here, so callers pass only the new number and the
     * verification code, which goes out under the lower-case key vcode.
     */
    public static Map<String, Object> updatePhone(String phone,String vCode){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("phone",phone);
        params.put("type","modifyPhone");
        params.put("vcode",vCode);
        return params;
    }

    /**
     * Unlike updatePhone, the type comes from the caller and companyName is sent with the sid, so
     * the same map shape serves whatever code type the caller names.
     */
    public static Map<String, Object> getUpdatePhonCode(String type,String phone,String companyName){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("type", type);
        params.put("phone", phone);
        params.put("companyName", companyName);
        return params;
    }

    /**
     * The fixed type modifyEmail goes with the new address; nothing is validated, so an empty or
     * null email is stored as given, since HashMap accepts null values.
     */
    public static Map<String, Object> updateEmail(String email){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("email", email);
        params.put("type", "modifyEmail");
        return params;
    }

    /**
     * Two-key shape of sid plus course_id, the same as getCourseBrief, getCourseAbandonStudy and
     * the course exam builders further down.
     */
    public static Map<String, Object> getCourseScormCategory(String courseId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", courseId);
        return params;
    }
    
    /**
     * The argument is stored under reply_id, so callers pass the id that key refers to, whatever
     * the parameter is called.
     */
    public static Map<String, Object> getCourseDis(String courseId) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("reply_id", courseId);
        return params;
    }
    
    /**
     * The lecture id goes under the generic key id, the same key setRequestParams and the document
     * builders use.
     */
    public static Map<String, Object> getLectureInfoParam(String lectureID) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("id", lectureID);
        return params;
    }

    /**
     * Carries nothing but the sid, so the result depends only on which session is current when the
     * map is built.
     */
    public static Map<String, Object> get_USER_TOTALROWINFO() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        return params;
    }
    
    /**
     * 头像上传
     */
    public static com.loopj.android.http.RequestParams get_METHOD_UPLOAD(){
        // The loopj type is written fully qualified because this class is also named RequestParams
        // and its simple name would refer to this class instead.
        com.loopj.android.http.RequestParams params =  new com.loopj.android.http.RequestParams();
        params.put("sid", ZXYApplication.getSid());
        // ListUtils.isEmpty guards the loop, so with no picked images the request carries only the
        // sid; each entry's getLocalPath() is wrapped in a File without checking that the file
        // exists.
        if(!ListUtils.isEmpty(UploadBitmap.bmp)){
            for (int i = 0; i < UploadBitmap.bmp.size(); i++) {
                File photoFile = new File(UploadBitmap.bmp.get(i).getLocalPath()) ;
                            try {
                                // Every file is put under the same key head_photo. loopj's put for
                                // a File declares FileNotFoundException, which is why it sits in a
                                // try; a failure is only printed, and the loop and the request
                                // continue without that file.
                                params.put("head_photo",photoFile);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
            }
        }
        return params;
    }
    
    /**
     * Carries no sid, so it can be built before any login has produced a session.
     */
    public static Map<String, Object> get_LOGIN_MLDS(String companyName) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("company_name", companyName);
        return params;
    }

    /**
     * No sid is sent; the credentials make up the request. The password never enters the map in
     * clear: PassWordEncryption.encrypt is applied here, so callers pass plain text and must not
     * encrypt it first.
     */
    public static Map<String, Object> get_LOGIN(String companyName , String user , String pass , String appMachine , String appSystem , String ipType) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("company_name", companyName);
        params.put("login_id", user);
        // client_type is the boxed Integer 6 for every login built here, not a String.
        params.put("client_type", 6);
        params.put("appMachine", appMachine);
        // appSystem gets an "Android " prefix, so an argument of "10" is sent as "Android 10";
        // callers pass only the version part.
        params.put("appSystem", "Android "+appSystem);
        params.put("password", PassWordEncryption.encrypt(pass));
        params.put("ipType", ipType);
        return params;
    }
    
    /**
     *  commentId:评论id   pageNumber：页码
     */
    public static Map<String,Object> get_gd_Replay_List(String context,String commentId , int pageNumber){
        // Lists the replies under one comment, selected by comment_id, ten per page.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("comment_id",commentId);
        params.put("pageSize",10);
        params.put("pageNumber",pageNumber);
        return params;
    } 
    
    /**
     * content and flag are forwarded as given alongside the sid, with no length or emptiness
     * check.
     */
    public static Map<String,Object> get_SYSFEEDBACK(String content , String flag){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("content", content);
        params.put("flag", flag);
        return params;
    }

    /**
     * Both passwords are forwarded exactly as passed; unlike get_LOGIN, this builder applies no
     * encryption step of its own.
     */
    public static Map<String,Object> get_UPDATEPWD(String old_password , String new_password){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("old_password", old_password);
        params.put("new_password", new_password);
        return params;
    }

    public static Map<String,Object> getCourseCategory(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid", ZXYApplication.getSid());
        return params;
    }
    
    /**
     * type "1" separates this category list from getEmployCourseCategory's "2". partyMember "1" is
     * added only when AppInfoConfigure.IS_A_OS is true and S_A_USER_BEAN is non-null; otherwise
     * the key is absent rather than set to another value.
     */
    public static Map<String,Object> getGroupCourseCategory(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("type", "1");
        params.put("sid", ZXYApplication.getSid());
        if(AppInfoConfigure.IS_A_OS && ZXYApplication.S_A_USER_BEAN!=null){
            params.put("partyMember", "1");
        }
        return params;
    }
    
    /**
     * Same as getGroupCourseCategory except that type is "2"; any change to the partyMember rule
     * has to be made in both builders.
     */
    public static Map<String,Object> getEmployCourseCategory(){
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("type", "2");
        params.put("sid", ZXYApplication.getSid());
        if(AppInfoConfigure.IS_A_OS && ZXYApplication.S_A_USER_BEAN!=null){
            params.put("partyMember", "1");
        }
        return params;
    }
    
    /**
     * rule_id is sent even when null, since HashMap keeps null values; paging is fixed at 10 per
     * page.
     */
    public static Map<String,Object> getCourseAll(int pageNumber, String rule_id){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        params.put("rule_id", rule_id);
        return params;
    }
    
    /**
     * listType picks which of the user's course lists is requested; paging works as in
     * getCourseAll.
     */
    public static Map<String,Object> getCourseMy(int pageNumber, String listType){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        params.put("listType", listType);
        return params;
    }
    
    /**
     * Recommended courses need only the sid and the page, with the usual fixed pageSize of 10.
     */
    public static Map<String,Object> getCourseRecommend(int pageNumber){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    /**
     * Course detail request addressed by course_id alone.
     */
    public static Map<String,Object> getCourseBrief(String course_id){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        return params;
    }
    
    /**
     * Notes for one course, ten per page; pageNumber is not checked, so zero or negative values go
     * out as given.
     */
    public static Map<String,Object> getCourseNoteList(String course_id, int pageNumber){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    /**
     * There are three getCourseCommentList overloads. This one fixes pageSize at 10, the next
     * takes pageSize from the caller, and the (String, String, int) one adds comment_id for
     * replies. Java picks by argument types: ("c1", 2, 20) reaches the pageSize variant and ("c1",
     * "m9", 2) the reply variant.
     */
    public static Map<String,Object> getCourseCommentList(String course_id, int pageNumber){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }

    /**
     * pageSize is taken from the caller without a check, so zero or negative values are sent
     * unchanged.
     */
    public static Map<String,Object> getCourseCommentList(String course_id, int pageNumber,int pageSize){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        return params;
    }

    /**
     * The test id is sent under community_id, not under a test-specific key.
     */
    public static Map<String,Object> getTestCommentList(String test_id, int pageNumber){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("community_id", test_id);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }

    /**
     * comment_id narrows the list to the replies under one comment of this course.
     */
    public static Map<String,Object> getCourseCommentList(String course_id, String comment_id, int pageNumber){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("comment_id", comment_id);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    /**
     * A new top-level comment is tied to the course by course_id; getCourseCommendReply is the
     * reply counterpart.
     */
    public static Map<String,Object> getCourseCommendPublish(String course_id, String content){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("content", content);
        return params;
    }
    
    /**
     * The first argument is sent as comment_id, so callers pass the id of the comment being
     * replied to, whatever the parameter is called.
     */
    public static Map<String,Object> getCourseCommendReply(String course_id, String content){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("comment_id", course_id);
        params.put("content", content);
        return params;
    }
    
    /**
     * Adding a note is keyed by course_id, while editing and deleting one use note_id.
     */
    public static Map<String,Object> getCourseNoteAddNote(String course_id, String content){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("content", content);
        return params;
    }
    
    /**
     * Edits address the note by note_id, so the caller needs the id of the existing note, not the
     * course.
     */
    public static Map<String,Object> getCourseNoteModifyNote(String note_id, String content){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("note_id", note_id);
        params.put("content", content);
        return params;
    }
    
    /**
     * Deletion needs only the note_id and the sid.
     */
    public static Map<String,Object> getCourseNoteDeleteNote(String note_id){
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("note_id", note_id);
        return params;
    }
    
    // course_id,score,content
    public static Map<String,Object> getCourseScore(String course_id, int score, String content){
        // score is boxed as an Integer with no range check, so any int the caller passes goes out
        // unchanged.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("score", score);
        params.put("content", content);
        return params;
    }
    
    // course_id,type
    public static Map<String,Object> getCourseFavourite(String course_id, String type){
        // type is forwarded as given next to course_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("type", type);
        return params;
    }
    
    // course_id
    public static Map<String,Object> getCourseAbandonStudy(String course_id){
        // Only the course is named; the session decides whose enrolment is addressed.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        return params;
    }
    
    // course_id,type
    public static Map<String,Object> getCourseStudy(String course_id, String course_type){
        // The course_type argument is sent under the plain key type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        params.put("type", course_type);
        return params;
    }
    
    /**
     * Mixes caller values with two read from the current UserBean: progress_length and
     * total_playtime come from the bean, not the arguments, so they are whatever was last stored
     * on it. Key spelling is mixed, with scorm_id, study_terminal and browser_type in snake case
     * but suspendData and historyId in camel case, and each key must stay spelled exactly as
     * written.
     */
    public static Map<String,Object> getScormSavePalyInfo(String course_id,String scormId, String item_id, String lesson_status,
            String lesson_location,String session_time,String studyTerminal,String browserType,String suspendData ,String historyId){
        // ZXYApplication.getUserBean() must not return null here, or the first getter call throws
        // NullPointerException before any map is built.
        UserBean userBean = ZXYApplication.getUserBean();
        String progress_length = userBean.getProgress_length();
        String total_playtime = userBean.getTotal_playtime();
        Map<String, Object> params = new HashMap<String, Object>();
            params.put("sid", ZXYApplication.getSid());
            params.put("course_id", course_id);
            params.put("scorm_id", scormId);
            params.put("item_id", item_id);
            params.put("lesson_status", lesson_status);
            params.put("lesson_location", lesson_location);
            params.put("session_time", session_time);
            params.put("study_terminal", studyTerminal);
            params.put("browser_type", browserType);
            params.put("suspendData", suspendData);
            params.put("progress_length", progress_length);
            params.put("total_playtime", total_playtime);
            params.put("historyId", historyId);
        return params;
    }

    /**
     * Joins the int values of the comma-separated parts into one string with no separator,
     * normalising each part through Integer.valueOf. For "01,2,30" the parts become 1, 2 and 30
     * and the result is "1230"; for "007" it is "7".
     */
    public static String stringToInt(String iid){
        String result = "";
        // A null argument throws NullPointerException here. An empty part or one that is not a
        // plain decimal int, as in "1,,2", " 3" or "", throws NumberFormatException. A trailing
        // comma as in "1,2," is dropped by split, giving "12".
        if(iid.contains(",")){
            String[] ids = iid.split(",");
            for(String id:ids){
                result=result + Integer.valueOf(id);
            }
        }else{
            result=result + Integer.valueOf(iid);
        }
        return result;
    }
    
    /**
     * 离线更新
     */
    public static Map<String, Object> get_Offline_Update(Object json) {
        // json is stored as the Object handed in, not converted to a String here, so the value
        // sent under offLineJsonString is whatever object the caller passed.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("offLineJsonString", json);
        return params;
    }
    
    /**
     * 课程考试历史成绩
     */
    public static Map<String, Object> getCourseExamHistoryScore(String course_id) {
        // Same keys as getCourseExamDetail; only the request the caller sends the map with tells
        // the two apart.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        return params;
    }
    
    /**
     * 学习路径考试历史成绩
     */
    public static Map<String, Object> getPathExamHistoryScore(String exam_id) {
        // Path exams are addressed by exam_id, whereas the course-level history builder uses
        // course_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("exam_id", exam_id);
        return params;
    }

    /**
     * 课程详细考试信息
     */
    public static Map<String, Object> getCourseExamDetail(String course_id) {
        // The exam details of a course are looked up by course_id, not by an exam id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id", course_id);
        return params;
    }
    
    /**
     * 提交课程考试
     */
    public static Map<String, Object> getCourseSubmitExam(String exam_id,String answer) {
        // answer is a single String here, unlike getSubExam, which takes an Object answerJson and
        // also sends paper_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("exam_id", exam_id);
        params.put("answer", answer);
        return params;
    }
    
    /**
     * 获取课程考试详情
     */
    public static Map<String, Object> get_Course_Exam_Detail(String offering_id){
        // Exam detail keyed by offering_id rather than course_id or exam_id.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("offering_id",offering_id);
        return params;
    }
    
    
    /**
     * 开始学习考试
     */
    public static Map<String, Object> get_Course_Start_Exam(String exam_id,String exam_status,String offering_id){
        // exam_id, exam_status and offering_id are all forwarded as given, with no check on the
        // status value.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("exam_id",exam_id);
        params.put("exam_status",exam_status);
        params.put("offering_id",offering_id);
        return params;
    }
    
    /**
     * 获取scorm播放信息
     */
    public static Map<String, Object> get_Course_Scorm_GetPlayInfo(String course_id, String org_id, String item_id, String path_id){
        // The org_id argument goes out as scorm_id, the same key getScormSavePalyInfo uses for
        // scormId, so both requests name the same package.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("course_id",course_id);
        params.put("scorm_id",org_id);
        params.put("item_id",item_id);
        params.put("path_id",path_id);
        return params;
    }
    
    /**
     * 课程分享
     */
    public static Map<String, Object> getShareMap(String share_id, String listType){
        // share_id and listType are forwarded together; listType is not validated.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("share_id",share_id);
        params.put("listType",listType);
        return params;
    }
    
    /**
     * 获取专题详情
     * @param id
     */
    public static Map<String, Object> getTopicDetail(String id){
        // Topic detail uses the generic id key.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",id);
        return params;
    }

    /**
     * 获取全部文档
     */
    public static Map<String,Object> get_ALL_DOC(int pageNumber, String rule_id){
        // Same paging and rule_id filtering as getCourseAll, with pageSize fixed at 10.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("pageSize",10);
        params.put("pageNumber",pageNumber);
        params.put("rule_id",rule_id);
        return params;
    }
    
    /**
     * 获取文档评论
     */
    public static Map<String,Object> get_Doc_Dis_List(String doc_id , int pageNumber){
        // Document comment lists address the document by the generic key id, while
        // get_Doc_Dis_Replay_List uses doc_id; each builder keeps the key shown.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",doc_id);
        params.put("pageSize",10);
        params.put("pageNumber",pageNumber);
        return params;
    }
    
    /**
     *  文档收藏
     */
    public static Map<String,Object> getDocFavourite(String doc_id , String type){
        // type is forwarded as given next to the document id.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",doc_id);
        params.put("type",type);
        return params;
    }
    
    /**
     *  文档发表评论
     */
    public static Map<String,Object> getDocCommendPublish(String doc_id, String content){
        // The comment text goes under content, the document under id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("id", doc_id);
        params.put("content", content);
        return params;
    }
    
    /**
     *  文档评分
     */
    public static Map<String,Object> getDocScore(String doc_id , int score){
        // score is boxed as an Integer with no range check.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",doc_id);
        params.put("score",score);
        return params;
    }
    
    /**
     *  获取回复评论
     */
    public static Map<String,Object> get_Doc_Dis_Replay_List(String doc_id,String doc_comment, int pageNumber){
        // Reply lists need both doc_id and comment_id, with the same fixed page size of 10.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("doc_id",doc_id);
        params.put("comment_id",doc_comment);
        params.put("pageSize", 10);
        params.put("pageNumber",pageNumber);
        return params;
    }
    
    public static Map<String,Object> getDocCommentReplay(String comment_id, String content){
        // A reply is addressed by the parent comment_id alone, with no document id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("comment_id", comment_id);
        params.put("content", content);
        return params;
    }
    
    public static Map<String,Object> get_Dir_DOC(){
        // Directory request carrying only the sid.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        return params;
    }
    
    /**
     *  文档下载
     */
    public static Map<String,Object> getDownloadDoc(String sourceId ,String visit_path){
        // visit_path travels under the key score, and the source id under id.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",sourceId);
        params.put("score",visit_path);
        return params;
    }
    
    
    /**
     * 获取文档详情
     */
    public static Map<String,Object> get_Doc_Detail(String doc_id){
        // Document detail keyed by the generic id.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",doc_id);
        return params;
    }
    
    /**
     * 获取全部考试
     */
    public static Map<String,Object> get_ALL_EXAM(int pageNumber){
        // All-exams list: only paging, with pageSize fixed at 10.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("pageSize",10);
        params.put("pageNumber",pageNumber);
        return params;
    }

    /**
     * 获取考试详情
     */
    public static Map<String,Object> get_Exam_Detail(String exam_id){
        // Exam detail keyed by exam_id.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("exam_id",exam_id);
        return params;
    }
    /**
     * 按考试类型获取考试信息所需参数
     */
    public static Map<String, Object> getExamInfo(String type, String examId, String identity) {
        // Only the id key depends on type: course_exam sends course_id; path_exam, exam_exam and
        // simu_exam send exam_id; train_exam sends exam_id plus identity. An unknown or null type
        // matches no branch and yields a map holding only the sid. equals is called on the
        // literals, so a null type cannot throw.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid",ZXYApplication.getSid());
        if ("course_exam".equals(type)){
            params.put("course_id", examId);
        }else if("path_exam".equals(type)){
            params.put("exam_id", examId);
        }else if("exam_exam".equals(type)){
            params.put("exam_id",examId);
        }else if("train_exam".equals(type)){
            params.put("exam_id",examId);
            params.put("identity",identity);
        }else if("simu_exam".equals(type)){
            params.put("exam_id",examId);
        }

        return params;
    }

    /**
     * course_exam and path_exam send record_id as result_id, exam_exam and train_exam send it as
     * exam_id, and simu_exam sends the same value under both keys. Any other or null type gives a
     * map with just the sid.
     */
    public static Map<String, Object> getResultExamInfo(String type,String record_id) {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid",ZXYApplication.getSid());
        if("course_exam".equals(type)){
            params.put("result_id",record_id);
        }else if("path_exam".equals(type)){
            params.put("result_id",record_id);
        }else if("exam_exam".equals(type)){
            params.put("exam_id",record_id);
        }else if("train_exam".equals(type)){
            params.put("exam_id",record_id);
        }else if("simu_exam".equals(type)){
            params.put("result_id",record_id);
            params.put("exam_id",record_id);
        }
        return params;
    }
    /**
     * 判断考试是否可以开始
     * @param exam_id
     */
    public static Map<String, Object> getExamIsCanStart(String exam_id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Start check keyed by exam_id only.
        params.put("sid",ZXYApplication.getSid());
        params.put("exam_id",exam_id);
        return params;
    }

    /**
     * 提交考试
     * @param exam_id
     * @param paperId
     * @param answerJson
     */
    public static Map<String,Object> getSubExam(String exam_id,String paperId,Object answerJson){
        // answerJson is kept as the Object passed in, and paper_id names the paper the answers
        // belong to.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("exam_id",exam_id);
        params.put("paper_id",paperId);
        params.put("answerJson",answerJson);
        return params;
    }

    // 搜索board和Search获取数据需要的参数
    public static Map<String, Object> sendSearchMsgRequest(int pageSize, int pageNumber, String type, String content) {
        // Unlike most list builders, pageSize comes from the caller here instead of being fixed at
        // 10.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", pageSize);
        params.put("pageNumber", pageNumber);
        params.put("type", type);
        params.put("content", content);
        return params;
    }

    // 搜索board和Search获取数据需要的参数
    public static Map<String, Object> sendSearchMsgRequest(Map<String, Object> params, String type, String content) {
        // Mutates and returns the caller's own map rather than a copy. It overwrites any existing
        // sid, type or content entries and keeps every other key already present, such as paging.
        // A null map throws NullPointerException.
        params.put("sid", ZXYApplication.getSid());
        params.put("type", type);
        params.put("content", content);
        return params;
    }

    public static Map<String, Object> setRequestParams(String id) {
        // Generic sid-plus-id map for requests that need nothing else.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid",ZXYApplication.getSid());
        params.put("id",id);
        return params;
    }



    public static Map<String, Object> get_List_SURVEY(String listType , int pageNumber){
        // listType here, while get_List_MySURVEY sends the key type; paging is fixed at 10 per
        // page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("listType", listType);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    public static Map<String,Object> get_IsCan_SURVEY(String surveyId){
        // Same shape as get_isFinish_SURVEY; the two differ only in where the caller sends them.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("survey_id", surveyId);
        return params;
    }
    
    public static Map<String,Object> get_commit_SURVEY(String surveyId, String answerJson){
        // answerJson is a String here, not an Object as in getSubExam.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("survey_id", surveyId);
        params.put("answerJson", answerJson);
        return params;
    }

    public static Map<String,Object> get_isFinish_SURVEY(String surveyId){
        // Survey status check addressed by survey_id alone.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("survey_id", surveyId);
        return params;
    }

   
    // 获取站内消息列表
    public static Map<String, Object> getMessageList(int pageNumber, String type) {
        // Message lists page at 10 per page and filter by type.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        params.put("type", type);
        return params;
    }
    
    public static Map<String, Object> getMsgDetailRequest(String id){
        // Message detail and message deletion build identical maps of sid plus id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("id", id);
        return params;
    }
    
    // 删除站内信删除得到消息所需参数
    public static Map<String, Object> getMsgDeleteRequest(String id) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Deletion addresses the message by the generic id key.
        params.put("sid", ZXYApplication.getSid());
        params.put("id", id);
        return params;
    }
    
    // 获取徽章总览信息接口
    public static Map<String,Object> get_SYS_INDEXINFO(){
        // Overview request carrying only the sid.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("sid",ZXYApplication.getSid());
        return params;
    }
    
    //设置首页的banner对应的参数
    public static Map<String, Object> getMainParams() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        // Reads the static field mUserBean directly rather than calling getUserBean(), so that
        // field must be set before this runs, or getDomain_id() throws NullPointerException.
        params.put("domainId", ZXYApplication.mUserBean.getDomain_id());
        return params;
    }

    //设置保存个性签名的参数
    public static Map<String, Object> get_MODIFY_PERSONALINFO(String desciption) {
        Map<String, Object> params = new HashMap<String, Object>();
        // The fixed type modifyDesc pairs with the text sent under synopsis.
        params.put("sid", ZXYApplication.getSid());
        params.put("type", "modifyDesc");
        params.put("synopsis", desciption);
        return params;
    }

    //设置反注册的参数
    public static Map<String, Object> getUnBaiduChannel(String baiduUserId, String baiduChannelId) {
        Map<String, Object> params = new HashMap<String, Object>();
        // Both ids are forwarded as given, with no check for null.
        params.put("sid", ZXYApplication.getSid());
        params.put("baidu_user_id", baiduUserId);
        params.put("baidu_channel_id", baiduChannelId);
        return params;
    }

    //设置退出登录的参数
    public static Map<String, Object> getLoginOut() {
        Map<String, Object> params = new HashMap<String, Object>();
        // Logout needs only the current sid, so it must be built before that sid is cleared.
        params.put("sid", ZXYApplication.getSid());
        return params;
    }

    public static Map<String,Object> getFindPwdParams(String userId, String companyId, String password){
        // No sid: the user is identified by user_id and company_id. The password is encrypted with
        // DESUtils.encryptStr and a fixed key string before it enters the map, so callers pass
        // plain text.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("user_id", userId);
        params.put("company_id", companyId);
        params.put("password", DESUtils.encryptStr(password, "DES_KEY_HERE"));
        return params;
    }
    public static Map<String,Object> getFindPwdByPhoneParams(String companyName, String phone, String vcode, String password){
        // companyName is sent under companyId. The fixed type resetPwd matches the one
        // getCodeParams sends, vcode is the code that request produced, and the password gets the
        // same DESUtils step as in getFindPwdParams.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyId", companyName);
        params.put("phone", phone);
        params.put("vcode", vcode);
        params.put("type", "resetPwd");
        params.put("password", DESUtils.encryptStr(password, "DES_KEY_HERE"));
        return params;
    }
    public static Map<String,Object> getFindPwdByEmailParams(String companyName,
                                                             String loginId){
        // Needs no sid and no password, only companyId and loginId.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("companyId", companyName);
        params.put("loginId", loginId);
        return params;
    }

    public static Map<String,Object> getDetectUserInfo(String companyName, String loginId){
        // Sends companyName under that exact key, whereas the email reset builder sends the
        // company under companyId.
        Map<String,Object>params = new HashMap<String,Object>();
        params.put("companyName", companyName);
        params.put("loginId", loginId);
        return params;
    }
    public static Map<String,Object> getCodeParams(String phone, String companyName){
        // Uses the same type resetPwd as getFindPwdByPhoneParams, whose vcode argument is the code
        // requested here; no sid is sent.
        Map<String,Object> params = new HashMap<String,Object>();
        params.put("phone", phone);
        params.put("companyName", companyName);
        params.put("type", "resetPwd");
        return params;
    }

    /**
     * 获取所有学习路径
     */
    public static Map<String, Object> getPathListAll(int pageNumber) {
        // All learning paths, ten per page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    /**
     * 获取我的学习路径
     */
    public static Map<String, Object> getPathListMy(int pageNumber, String listType) {
        // listType selects which of the user's paths is listed; paging as in getPathListAll.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        params.put("listType", listType);
        return params;
    }

    /**
     * 获取学习路径中的SCORM目录
     */
    public static Map<String, Object> getPathScormCategory(String pathId) {
        // The SCORM category, brief, abandon and study builders for paths all send the same sid
        // plus path_id map.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        return params;
    }
    
    /**
     * 获取学习路径简报
     */
    public static Map<String, Object> getPathDetailBrief(String pathId) {
        // Path summary keyed by path_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        return params;
    }
    
    /**
     * 获取取消学习路径
     */
    public static Map<String, Object> getPathAbandonStudy(String pathId) {
        // Path abandon request keyed by path_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        return params;
    }

    /**
     * 学习路径评分
     */
    public static Map<String, Object> getPathScore(String pathId, int score, String content) {
        // score is boxed as an Integer with no range check; content travels with it.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        params.put("score", score);
        params.put("content", content);
        return params;
    }

    /**
     * 发表学习路径评论
     */
    public static Map<String, Object> getPathCommendPublish(String pathId, String content) {
        // A path comment is tied to the path by path_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        params.put("content", content);
        return params;
    }

    /**
     * 获取学习路径评论列表
     */
    public static Map<String, Object> getPathCommentList(String pathId, int pageNumber) {
        // Two getPathCommentList overloads exist: this one lists top-level comments, and the one
        // taking a String commentId lists its replies.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    /**
     * 获取学习路径回复评论列表
     */
    public static Map<String, Object> getPathCommentList(String pathId, String commentId, int pageNumber) {
        // comment_id narrows the list to the replies of one comment in this path.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        params.put("comment_id", commentId);
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }
    
    /**
     * 获取学习路径回复评论
     */
    public static Map<String, Object> getPathCommendReply(String commentID, String content) {
        // A reply needs only the parent comment_id, not the path id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("comment_id", commentID);
        params.put("content", content);
        return params;
    }

    public static Map<String, Object> getPathCourseInfo(String courseId) {
        // Course info inside a path is addressed by course_id alone, with no path_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("course_id",courseId);
        return params;
    }

    public static Map<String, Object> getPathStudy(String pathId) {
        // Starting study on a path is addressed by path_id.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("path_id", pathId);
        return params;
    }
    
    /**
     * 获取我的专题列表
     */
    public static Map<String, Object> getMyTopic( int pageNumber) {
        // My topic list, ten per page.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", pageNumber);
        return params;
    }

    public static Map<String, Object> getMyLive(int page) {
        // page is sent as pageNumber, and uuseeFactory is always the Integer 1.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageSize", 10);
        params.put("pageNumber", page);
        params.put("uuseeFactory", 1);
        return params;
    }
    
    /**点赞*/
    public static Map<String, Object> getSysPraise( String type, String sourceType, String id) {
        // sourceType and id are sent as objectType and objectId, so one builder covers praise on
        // whatever kind of object the caller names.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("type", type);//0：取消,不能操作； 1：点赞
        params.put("objectType", sourceType);
        params.put("objectId", id);
        return params;
    }


    public static Map<String, Object> getOperateDel(String  commentId){
        // commentId is spelled in camel case here, unlike the comment_id key the other comment
        // builders use.
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("commentId",  commentId);
        return params;
        
    }


}
