package com.pelvolix.mlds.common.constant;

/**
 * 功能描述：接口地址常量类
 *
 */
public class UrlConstants {

    /**
     * 文件保存地址
     */
    public static final String FILE_URI = "AppFiles";
    /**
     * 机构配置
     */
    public static final String SERVER_ORGS_URL =
            "http://config.example/app-new/android-config.json";

    /**
     * A full address used as it stands, unlike the relative method paths that follow.
     */
    public static final String SERVER_UPDATE_DATE_URL =
            "http://config.example/app-new/update-date.json";

    /**
     * From here on every value is a relative method path, not a full address. Most have no leading
     * slash; the few that start with "/" keep it, so any code joining them to a base address gets
     * them exactly as written. All of these are compile-time constants, so Java copies each
     * literal into every class that reads it. After changing a value, recompile those classes as
     * well.
     */
    public static final String METHOD_LOGIN = "user/login";                              // 登陆
    public static final String METHOD_LOGINOUT = "user/loginOut";                              // 退出

    /**
     * Several routes change a password: this one, METHOD_REGISTER_FINDPWD,
     * METHOD_LOGIN_UPDATE_PASSWORD_BYID, METHOD_LOGIN_SET_NEW_PASSWORD and MALL_RESET_PWD. Each is
     * a distinct path.
     */
    public static final String METHOD_UPDATEPASSWORD = "user/updatePassword";        //修改密码

    public static final String METHOD_MESSAGELIST = "user/messageList";        //消息列表
    public static final String METHOD_MESSAGEDETAIL = "user/messageDetail";        //消息详情
    public static final String METHOD_MESSAGEDELETE = "user/deleteMsg";        //删除消息

    public static final String MAIN_CHECK_STATUS = "sys/checkStatus";  //验证账号

    //消息推送Id
    public static final String PUSH_BIND_ID = "user/bindJPushRegistrationId";
    /**
     * Pairs with PUSH_BIND_ID; both are under user/.
     */
    public static final String PUSH_ON_BIND_ID = "user/unBindJPushRegistrationId";

    public static final String METHOD_BINDBAIDUCHANNEL = "user/bindBaiduChannel";//绑定百度推送channelID

    /**
     * Counterpart of METHOD_BINDBAIDUCHANNEL two lines above.
     */
    public static final String METHOD_UNBAINDBAIDUCHANNEL = "user/unBindBaiduChannel";//解绑定百度推送channelID

    public static final String FIND_MALL_DETAIL = "mall/findMallDetailsMonth";   // 商城月度明细

    public static final String METHOD_TRAIN_ALUMNI_USER = "train/alumni/user";		    //培训校友
    /**
     * Not the same route as TRAIN_TEACHER_DETAIL, which holds train/class/teacherDetail.
     */
    public static final String METHOD_TRAIN_TEACHER_DETAIL = "train/teacher/detail";		    //培训老师详情

    /**
     * Handles course and subject search. The three question/find... routes below cover community
     * search apart from it.
     */
    public static final String METHOD_SYS_SEARCH = "sys/search";		    //系统搜索(课程搜索+专题搜索)
    public static final String QUESTION_SEARCH_TOPIC = "question/findTopics";		    //社区搜索Topic
    public static final String QUESTION_SEARCH_CONTENT = "question/findContents";     //社区搜索Content
    public static final String QUESTION_SEARCH_EXPERT = "question/findExperts";		    //社区搜索Expert

    public static final String METHOD_SYS_AD = "sys/ad";		    //获取广告

    public static final String METHOD_USER_MODIFYPERSONALINFO = "user/modifyPersonalInfo";		    //修改用户信息

    public static final String SUBJECT_INFO = "subject/findSubjectInfo";  //获取subject列表
    /**
     * Differs from METHOD_COURSE_MYCOURSELIST only by the leading slash. The two are separate
     * constants and do not follow each other when one is edited.
     */
    public static final String COURSE_MYCOURSELIST = "/course/myCourseList"; // 首页获取我的课程列表
    public static final String NEWS_LIST = "news/newsList"; // 新闻列表

    public static final String COURSESHARE = "course/courseShare";   //分享课程

    /**
     * This and the next two share the course/integral/ prefix.
     */
    public static final String COURSE_HASSTOCKSCORE = "course/integral/hasStockScore"; // 是否有积分可以转化功能
    public static final String COURSE_FETCHSCORE = "course/integral/fetchScore"; // 转入积分功能
    public static final String COURSE_SCOREEXTRACT = "course/integral/scoreExtract"; //积分提取
    /**
     * The point total comes from the mall/ module, not from course/integral/ like the three routes
     * above.
     */
    public static final String GET_POINT = "mall/queryIntegralCount";//获取总积分

    //---------考试start--------
    public static final String EXAM_LIST = "exam/examList";		        //考试
    /**
     * Starts with "/", as does EXAM_CACHE_EXAM; the other exam paths in this group do not.
     */
    public static final String EXAM_MYEXAMNUM = "/exam/myExamNum";		        //考试
    public static final String EXAM_CACHE_EXAM = "/exam/cacheExam";		        //缓存考试
    /**
     * Holds publicList, not the examList route held by EXAM_LIST.
     */
    public static final String METHOD_EXAM_LIST = "exam/publicList";		        //公开考试列表
    public static final String METHOD_EXAM_DETAIL = "exam/examDetail";		        //考试详情
    public static final String METHOD_EXAM_APPLY = "exam/apply";		        //报名考试
    public static final String METHOD_EXAM_UNAPPLY = "exam/cancelApply";		        //取消报名
    public static final String METHOD_EXAM_ISBEGIN = "exam/isBegin";		        //考试是否开始
    /**
     * URL paths are case-sensitive. This one reads isfinish with a lower-case f, while isBegin
     * above uses a capital, so keep each string exactly as written.
     */
    public static final String METHOD_EXAM_ISFINISH = "exam/isfinish";		        //考试是否完成
    public static final String METHOD_EXAM_GETEXAMINFO = "exam/getExamInfo";		        //获取考试信息
    public static final String METHOD_EXAM_SUBMITEXAM = "exam/submitExam";		        //提交考试
    public static final String METHOD_EXAM_VIEWEXAMRESULT = "exam/viewExamResult";		        //查看考试结果
    //---------考试end--------

    //---------模拟考试--------
    public static final String METHOD_SIMULATE_EXAM_LIST = "exam/simulate/examList";		        //模拟考试列表
    /**
     * The simulated-exam paths follow the regular exam ones with an extra simulate/ segment. Here
     * join stands where apply stands for regular exams.
     */
    public static final String METHOD_SIMULATE_EXAM_DETAIL = "exam/simulate/examDetail";		        //模拟考试详情
    public static final String METHOD_SIMULATE_EXAM_JOIN = "exam/simulate/join";		        //参加模拟考试
    public static final String METHOD_SIMULATE_EXAM_ISBEGIN = "exam/simulate/isBegin";		        //模拟考试是否开始
    public static final String METHOD_SIMULATE_EXAM_GETEXAMINFO = "exam/simulate/getExamInfo";		        //获取模拟考试信息
    public static final String METHOD_SIMULATE_EXAM_SUBMITEXAM = "exam/simulate/submitExam";		        //提交模拟考试
    public static final String METHOD_SIMULATE_EXAM_VIEWEXAMRESULT = "exam/simulate/viewExamResult";		        //查看模拟考试结果
    public static final String METHOD_SIMULATE_EXAM_HISTORYList = "exam/simulate/examHistoryList";		        //模拟考试历史记录
    public static final String METHOD_SIMULATE_EXAM_MYUNSTARTLIST = "exam/simulate/unStartExamList";		        //未开始的模拟考试
    public static final String METHOD_SIMULATE_EXAM_MYSTARTINGLIST = "exam/simulate/startingExamList";		        //进行中的模拟考试
    public static final String METHOD_SIMULATE_EXAM_MYFINISHLIST = "exam/simulate/endingExamList";		        //已结束的模拟考试

    public static final String GETINTEGRALCONFIG = "sys/getIntegralConfig";		//获取积分配置
    public static final String GETUSERINTEGRALINFO = "sys/getUserIntegralInfo";		//获取设置用户积分信息
    public static final String GETINTEGRALTYPE = "sys/getIntegralType";		//获取积分类型

    /**
     * Under user/, like the other profile routes, with no comment of its own.
     */
    public static final String USER_CHANGEUSERINFOBYCOMPANYNAME = "user/changeUserInfoByCompanyName";

    //--------培训------------------
    public static final String TRAIN_PUBLIC_LIST = "train/class/publicList";		        //培训
    public static final String TRAIN_MY_FINISHED_LIST = "train/class/myFinishedList";		//我的已完成
    public static final String TRAIN_MY_STUDYING_LIST = "train/class/myStudyingList";		//我的学习中
    public static final String TRAIN_MY_APPLYING_LIST = "train/class/myApplyingList";       //正在申请中
    public static final String TRAIN_CLASS_DETAIL = "train/class/classDetail";		        //培训班详情
    public static final String TRAIN_CLASS_CLASSUSERLIST = "train/class/classUserList";		//培训班学员列表
    public static final String TRAIN_APPLY = "train/class/apply";		                //报名培训班
    public static final String TRAIN_APPLY_CONFIRM = "train/class/applyConfirm";		    //报名确认
    public static final String TRAIN_SIGN = "train/class/sign";		                    //培训签到
    /**
     * Separate from METHOD_TRAIN_TEACHER_DETAIL, which holds train/teacher/detail.
     */
    public static final String TRAIN_TEACHER_DETAIL = "train/class/teacherDetail";		    //培训老师详情
    public static final String TRAIN_SCHEDULE_LIST = "train/schedule/scheduleList";		    //课程安排列表
    public static final String TRAIN_SCHEDULE_DETAIL = "train/schedule/scheduleDetail";		//课程安排详情
    public static final String TRAIN_SCHEDULE_SCHEDULEGROUPLIST = "train/schedule/scheduleGroupList";		//课程安排分组列表
    public static final String TRAIN_PAPER_LIST = "train/paper/paperList";		            //我的结业考试
    public static final String TRAIN_CAN_EXAM = "train/paper/canExam";		                //是否可以参加考试
    /**
     * Part of train/paper/, together with the exam and survey checks around it.
     */
    public static final String TRAIN_VIEW_EXAM_STATUS = "train/paper/viewExamStatus";		                //查看考试状态
    public static final String TRAIN_GET_EXAM_INFO = "train/paper/getExamInfo";		            //获取考试信息
    public static final String TRAIN_SUBMIT_EXAM = "train/paper/submitExam";		            //提交考试结果
    public static final String TRAIN_VIEW_EXAM_RESULT = "train/paper/viewExamResult";		    //查看考试结果
    public static final String TRAIN_CAN_SURVEY = "train/paper/canSurvey";		                //是否可以参加培训调查
    public static final String TRAIN_CAN_ASSESSMENT = "train/paper/canAssessment";		                //是否可以参加培训学员评价考试

    //---问答
    public final static String ASK_INDEX_INFO = "ask/my/askIndexInfo";
    public final static String ASK_MY_QUESTION_LIST = "ask/my/myAskList";
    public final static String ASK_FIND_QUESTION_LIST = "ask/my/findQuestionList";
    public final static String ASK_MY_ANSWER_LIST = "ask/my/myAnswerList";
    public final static String ASK_REPLY_ANSWER = "ask/my/replyAnswer";
    public final static String ASK_TAG_LIST = "ask/tagList";
    public final static String ASK_REPLY_LIST = "ask/my/replyList";
    /**
     * Holds the same path as ASK_ANSWER_QUESTION below, so both constants reach one endpoint.
     * Changing only one of them makes the two diverge without any compile error.
     */
    public final static String ASK_USER_DEATILS = "ask/answerQuestion";
    public final static String ASK_PUBLISH_QUESTION = "ask/my/publishQuestion";
    public final static String ASK_SUPPLY_QUESTION = "ask/supplyQuestion";
    public final static String ASK_QUESTION_DETAIL = "ask/questionDetail";
    public final static String ASK_QUESTION_REPLY_LIST = "ask/answerList";
    public final static String ASK_ASKING_NEWEST_LIST = "ask/askingNewestList"; //获取正在提问的最新列表接口
    public final static String ASK_ASKING_HOTEST_LIST = "ask/askingHotestList"; //获取正在提问的最热列表接口
    public final static String ASK_SOLVED_NEWEST_LIST = "ask/solvedNewestList";//获取已经解决的最新列表
    public final static String ASK_SOLVED_HOTEST_LIST = "ask/solvedHotestList";//获取已经解决的最热列表
    /**
     * Same value as ASK_USER_DEATILS above. Keep both in step if the route changes.
     */
    public final static String ASK_ANSWER_QUESTION = "ask/answerQuestion";//对问题回答问题
    public final static String ASK_CLOSE_QUESTION = "ask/closeQuestion";//关闭问题
    public final static String ASK_SET_BEST_ANSWER = "ask/setBestAnswer";//设置最佳答案
    public final static String ASK_FAVOURITE = "ask/favourite";//相关问题的收藏处理
    /**
     * Listed with the ask routes but lives under user/, as do METHOD_DOC_MYFAVORITE and
     * USER_MYTRENDSFAVORITE.
     */
    public final static String ASK_MY_COLLECT_LIST = "user/myAskFavorite";//我收藏的问题列表
    public final static String ASK_ANSWER_DETAIL = "ask/answerDetail";//我的问题的回答结果详情
    /**
     * Not the same route as ASK_REPLY_LIST, which adds the my/ segment.
     */
    public final static String ASK_ANSWER_REPLY_LIST = "ask/replyList";//回答的回复列表



    /**
     * 忘记密码
     */
    public final static String FIND_PSD_URL = "https://accounts.example/OIMPWD/retrievePwdController/prepareInputName.do";
    /**
     * 注册
     */
    public final static String REGISTER_URL = "https://accounts.example/";

    /**
     * 获取access_token和openid
     */
    public final static String GET_ACCESS_TOKEN_AND_OPENID = "https://oauth.example:8080/oauth2/access_token";
    /**
     * 刷新access_token
     */
    public final static String REFRESH_ACCESS_TOKEN = "https://oauth.example:8080/oauth2/refresh_token";

    //问答
    public final static String METHOD_ASK_MY = "ask/my"; //获取我的问答的相关接口

    /**
     * This ask/ set (newest, hotest, detail and so on) uses different paths from the ASK_*
     * constants above it. Only ASK_USER_DEATILS and ASK_ANSWER_QUESTION share a value.
     */
    public final static String METHOD_ASK_NEWEST = "ask/newest"; //获取问答最新列表
    public final static String METHOD_ASK_HOTEST = "ask/hotest"; //获取问答最热列表
    public final static String METHOD_ASK_DETAIL = "ask/detail"; //获取问答详情
    public final static String METHOD_ASK_RESPOND = "ask/respond";//提交回复
    public final static String METHOD_ASK_QUESTION = "ask/question";//问题列表
    public final static String METHOD_ASK_MYANSWER = "ask/myanswer";
    public final static String METHOD_ASK_BESTANSWER = "ask/bestanswer";
    /**
     * Lower-case "replylist". This is a route apart from ASK_ANSWER_REPLY_LIST ("ask/replyList")
     * and ASK_REPLY_LIST ("ask/my/replyList"); the three are not interchangeable.
     */
    public final static String METHOD_ASK_NEWANSWER_REPLYLIST = "ask/answer/replylist";//回答的回复列表
    public final static String METHOD_ASK_NEWANSWER = "ask/newanswer";//最新回答列表
    public final static String METHOD_ASK_ANSWER_LIST = "ask/answer/list";//回答列表
    public final static String METHOD_ASK_ANSWER_REPLY = "ask/answer/reply";//回复回答

    //课程
    public final static String METHOD_COURSE_CATEGORY = "course/category"; //课程分类
    /**
     * Uses the "favourite" spelling, matching doc/favourite and ask/favourite.
     */
    public final static String METHOD_COURSE_FAVOURITE = "course/favourite"; //收藏课程
    public final static String METHOD_COURSE_ABANDONSTUDY = "course/abandonStudy"; //放弃学习课程（用户的“我的学习”列表删除课程；记入用户的 “学习状态” 为 “放弃学习”）
    public final static String METHOD_COURSE_APPLY = "course/apply"; //学生申请某门课程（若是公共课程,直接加入课程的“在学用户”名单）
    public final static String METHOD_COURSE_HOTESTLIST = "course/hotestList"; //最热课程列表接口
    public final static String METHOD_COURSE_NEWESTLIST = "course/newestList"; //最新课程列表接口
    public final static String METHOD_COURSE_COURSEBRIEF = "course/courseBrief";//课程简介接口

    //评论
    public final static String METHOD_DOC_COMMENT = "doc/comment/commentList"; //评论列表接口
    public final static String METHOD_DOC_COMMENT_PUBLISH = "doc/comment/publish";//发布评论接口
    public final static String METHOD_DOC_COMMENT_REPLY = "doc/comment/reply"; //评论回复接口
    /**
     * Holds the commentDetail path even though the name ends in REPLYLIST.
     */
    public final static String METHOD_DOC_COMMENT_REPLYLIST = "doc/comment/commentDetail"; //评论详情接口
    //文档
    public final static String METHOD_DOC_DETAIL = "doc/docDetail"; //文档详情接口
    public final static String METHOD_DOC_NEWEST = "doc/newestList";//文档最新
    public final static String METHOD_DOC_HOTEST = "doc/hotestList";//文档最热
    public final static String METHOD_DOC_MYPUBLISH = "doc/myPublish";//我的发布
    /**
     * Under user/, like ASK_MY_COLLECT_LIST. Adding a document to favourites uses doc/favourite,
     * two lines below.
     */
    public final static String METHOD_DOC_MYFAVORITE = "user/myDocFavorite";//我的收藏
    /**
     * Spelled "favourite" in the path, while the user-side lists use "Favorite". Keep each
     * spelling as it stands, since case and letters both matter.
     */
    public final static String METHOD_DOC_COLLECT = "doc/favourite";//收藏文档
    public final static String METHOD_DOC_SCORE = "doc/score";//文档评分
    public final static String METHOD_DOC_DOWNLOADDOC = "doc/downloadDoc";//文档下载


    //用户
    public final static String METHOD_DETECT_USERINFO = "user/detectUserInfo";//用户探测
    public final static String METHOD_RESET_PWD_BY_EMAIL = "user/resetUserPwdByEmail";//邮箱找回密码
    public final static String METHOD_RESET_PWD_BY_PHONE = "user/resetUserPwdByPhone";//手机找回密码
    public final static String METHOD_REGISTER_GET_CODE = "user/getSIMVcode";//获取手机验证码
    public final static String METHOD_REGISTER_FINDPWD = "user/resetUserPassword";//重置密码
    public final static String METHOD_USER_TOTALROWINFO = "user/personalInfo";	        //个人信息
    public final static String USER_DEATILS = "user/personalInfoDetail";	        //个人信息详情
    public final static String METHOD_USER_MYCOURSEFAVORITE = "user/myCourseFavorite";	        //获取我收藏的课程列表接口
    public final static String METHOD_USER_UPLOAD = "user/uploadHeadPhoto";//上传头像
    public final static String METHOD_DOC_CATEGORY = "doc/category";//文档分类
    public final static String METHOD_LOGIN_MLDS = "user/loadSiteAddr";//后台配置的自动登录账号密码
    public final static String METHOD_LOGIN_FIND_ACCOUNT = "user/findAccount";//通过手机号或者邮箱活动绑定的账号列表
    /**
     * Works from an account picked out of the list that METHOD_LOGIN_FIND_ACCOUNT returns, per the
     * comments on both lines.
     */
    public final static String METHOD_LOGIN_UPDATE_PASSWORD_BYID = "user/updatePasswordById";//选中账号后通过手机号或者邮箱验证码修改密码
    public final static String METHOD_LOGIN_GET_SLIDE_CODE = "user/querySlitherCode";//滑动验证
    public final static String METHOD_LOGIN_SET_NEW_PASSWORD = "user/setNewPassword";//设置新密码


    /**
     * Same route text as COURSE_MYCOURSELIST, but without the leading "/".
     */
    public final static String METHOD_COURSE_MYCOURSELIST = "course/myCourseList";//我学的课程列表

    //系统接口
    public final static String METHOD_SYS_LECTURE_INFO = "sys/getLectureInfo";   //讲师信息

    public final static String METHOD_SYS_INDEXINFO = "sys/indexInfo"; //首页接口
    public final static String METHOD_SYS_FEEDBACK = "sys/feedback"; //意见反馈接口
    /**
     * Saving feedback uses feedback/save, not the sys/feedback route on the line above.
     */
    public final static String FEEDBACK_ADD = "feedback/save"; //提交意见反馈
    public final static String METHOD_SYS_RECOMMEND_COURSE = "sys/recommendCourseList"; //推荐课程列表
    /**
     * Not the same route as RECOMMEND_TOPIC (sys/findMoreRecommendSubjectList) further down.
     */
    public final static String METHOD_SYS_RECOMMEND_TOPIC = "sys/recommendSubjectList"; //推荐主题列表
    /**
     * 推荐公共课程更多
     */
    public final static String RECOMMEND_COURSE = "sys/findMoreRecommendCourseList";

    /**
     * 查看更多培训班的数量
     */
    public static final String TRAIN_CLASS_MYCLASSNUM = "/train/class/myClassNum";

    /**
     * 培训班详情课程签到
     */
    public static final String TRAIN_CLASS_TRAINCONFIRM = "/train/class/trainConfirm";
    /**
     * 我已完成的考试
     */
    public static final String METHOD_EXAM_MYFINISHLIST = "exam/myFinishedList";
    /**
     * 我已过期的考试
     */
    public static final String METHOD_EXAM_MYOVERDATELIST = "exam/myOverDateList";
    /**
     * 我未开始的考试
     */
    public static final String METHOD_EXAM_MYUNSTARTLIST = "exam/myUnStartList";

    /**
     * 直播详情
     */
    public static final String LIVE_DETAIL = "gensee/getGenseeDetail";

    /**
     * 绑定讲师
     */
    public static final String GENSEE_BINGLECTURER = "gensee/bingLecturer";
    /**
     * 直播状态
     */
    public static final String GENSEE_GETWEBINARSTATUS = "gensee/getWebinarStatus";
    /**
     * 获取直播access token
     */
    public static final String GENSEE_GETACCESSTOKEN = "gensee/getAccessToken";
    /**
     * 我的直播数量
     */
    public static final String GENSEE_MYVHALLNUM = "/gensee/MyVhallNum";
    /**
     * 直播某专题下的已过期列表
     */
    public static final String LIVE_HISTORY_LIST = "gensee/getGenseeHistoryList";
    /**
     * 直播首页已参加/未参加列表
     */
    public static final String LIVE_JOIN_UNJOIN_LIST = "gensee/isJoinGenseeList";
    /**
     * 直播首页公开直播
     */
    public static final String LIVE_PUBLIC_LIST = "gensee/getGenseeList";
    /**
     * 直播首页我的直播
     */
    public static final String LIVE_MY_LIST = "gensee/myGenseeList";

    /**
     * 直播首页老师列表
     */
    public static final String LIVE_TEACHER_LIST = "gensee/getGenseeTeacherList";

    /**
    * 获取小额直播的分享信息
    * */
    public static final String RUNVHALLSHAREMESSAGE = "gensee/runVHallShareMessage";
    /**
    * 判断小额直播是否获取过积分
    * */
    public static final String GET_BIG_VHALL_CAST_INFO = "gensee/getBigVhallCastInfo";

    /**
    * 上传错误信息
    * */
    public static final String UPLOAD_ERROR_INFO = "sys/uploadErrorLogInfo";



    /**
    *关注/取消关注主题
    * */
    public static final String QUESTION_OPERATEFOLLOW = "question/operateFollow";
    /**
    * 获取所有公共问题
    * */
    public static final String QUESTION_INDEXALLQUESTIONS = "question/indexAllQuestions";

    /**
    * 随机推荐主题
    * */
    public static final String QUESTION_RANDTOPICS = "question/randTopics";
    /**
    * 获取未关注的主题
    * */
    public static final String QUESTION_INDEXNOTFOLLOWTOPICS = "question/indexNotfollowTopics";
    /**
    * 获取关注动态
    * */
    public static final String QUESTION_INDEXFOLLOWTRENDS = "question/indexFollowTrends";
    /**
    * 获取你关注的人列表
    * */
    public static final String QUESTION_INDEXFollowThese = "question/indexFollowthese";
    /**
    * 获取你关注的专家
    * */
    public static final String QUESTION_INDEXFOLLOWEXPERTS = "question/indexFollowExperts";
    /**
    * 问答-我的内容页面（加收藏{文章；文档}，关注前去发现（专家，主题，提问），我的粉丝（百度地址发现页面））
    * */
    public static final String QUESTION_MYCONTENTS = "question/myContents";
    /**
    * 所有分类
    * */
    public static final String QUESTION_TOPICCATEGORYS = "question/topicCategorys";
    /**
    * 我的主题（包括主题分享，解决问题）
    * */
    public static final String QUESTION_MYTOPICS = "question/myTopics";
    /**
    * 我的提问
    * */
    public static final String QUESTION_MYQUESTIONS = "question/myQuestions";
    /**
    * 主题下的 HotQuestions
    * */
    public static final String QUESTION_TOPICHOTQUESTIONS = "question/topicHotquestions";
    /**
    * 主题下推荐的问题
    * */
    public static final String QUESTION_TOPICHOLDQUESTIONS = "question/topicHoldquestions";
    /**
    * 主题详情页-最新动态列表
    * */
    public static final String QUESTION_TOPICNEWTRENDS = "question/topicNewtrends";
    /**
    * 问题详情
    * */
    public static final String QUESTION_QUESTIONDETAIL = "question/questionDetail";
    /**
    * 主内容所有【评论/回答】列表
    * */
    public static final String QUESTION_QUESTIONTALKS = "question/questionTalks";
    /**
    * 发布【评论/回答】或【添加评论】
    * */
    public static final String QUESTION_talk = "question/talk";
    /**
    * 专家·大师详情页-分享
    * */
    public static final String QUESTION_EXPERTSHARES = "question/expertShares";
    /**
    * 专家，大牛用户主题推荐列表
    * */
    public static final String QUESTION_EXPERTHOLDQUESTIONS = "question/expertHoldquestions";
    /**
    * 专家大师详情页-管理的主题
    * */
    public static final String QUESTION_EXPERTADMINSHARES = "question/expertAdminShares";
    /**
    * 操作主题、专家、文章（关注、收藏、分享）
    * */
    public static final String QUESTION_OPERATEPRO = "question/operatePro";
    /**
    * 分享
    * */
    public static final String QUESTION_OPERATESSHARE = "question/operateShare";
    /**
     * The name differs from QUESTION_OPERATESSHARE by one letter, but the value is operateSharePro
     * rather than operateShare. Choose between the two by the path they hold, not by how the name
     * reads.
     */
    public static final String QUESTION_OPERATSHARE = "question/operateSharePro";
    /**
    * 点赞
    * */
    public static final String QUESTION_OPERATEPRAISE = "question/operatePraise";

    /**
    * 举报类型列表
    * */
    public static final String QUESTION_QUERYBARACCUSETYPELIST = "question/queryBarAccuseTypeList";
    /**
    * 举报
    * */
    public static final String QUESTION_OPERATEACCUSE = "question/operateAccuse";

    /**
    * 专家列表
    * */
    public static final String QUESTION_EXPERTSBYCATEGORY = "question/expertsByCategory";
    /**
    * 收藏操作
    * */
    public static final String QUESTION_OPERATCOLLECT = "question/operateCollect";
    /**
    * 分类下的话题
    * */
    public static final String QUESTION_TOPICSBYCATEGORY = "question/topicsByCategory";
    /**
    * 专家/大师详情
    * */
    public static final String QUESTION_EXPERTDETAIL = "question/expertDetail";
    /**
    * 我的收藏
    * */
    public static final String QUESTION_MYCOLLECTS = "question/myCollects";
    /**
    * 我的回复
    * */
    public static final String QUESTION_MYREPLYS = "question/myReplys";
    /**
    * 我的被回复
    * */
    public static final String QUESTION_MYBEREPLYS = "question/myBereplys";
    /**
    * 发现工具列表支持个人
    * */
    public static final String QUESTION_TOOLSPERSONS = "question/toolsPersons";
    /**
    * 发现更多列表
    * */
    public static final String QUESTION_MYFINDMORE = "question/myFindmore";
    /**
    * 搜索主题
    * */
    public static final String QUESTION_SEARCHTOPIC = "question/searchTopic";
    /**
    * 搜索
    * */
    public static final String QUESTION_SEARCH = "question/search";
    /**
    * 我的关注专家列表
    * */
    public static final String QUESTION_MYEXPETS = "question/myExperts";
    /**
     * Detail of a single talk; QUESTION_QUESTIONTALKS lists them.
     */
    public static final String QUESTION_TALKDetail = "question/talkDetail"; //评论/回复详情
    public static final String QUESTION_TALKREPLYS = "question/talkReplys"; //回答列表
    public static final String QUESTION_ASK = "question/ask"; //提问
    /**
    * 管理的主题
    * */
    public static final String QUESTION_TOPICADMIN = "question/adminTopics";
    /**
     * Paired with the next line: expertAnswers and expertAnswereds are two different paths.
     */
    public static final String QUESTION_EXPERTANSWERS = "question/expertAnswers";
    public static final String QUESTION_EXPERTANSWEREDS = "question/expertAnswereds";
    /**
    * 公开话题详情
    * */
    public static final String QUESTION_TOPICDETAIL = "question/topicDetail";//话题详情



    /**
    * 回复评论
    * */
    public static final String QUESTION_REPLY = "question/operateReply";
    /**
    * 删除/置顶/精华评论
    * */
    public static final String QUESTION_OPERATTEDEL = "question/operateDelete";
    /**
     * This and the next two lines use the same operate... pattern as QUESTION_OPERATTEDEL above.
     */
    public static final String QUESTION_OPERATTETOP = "question/operateTop";
    public static final String QUESTION_OPERATTEESSENCE = "question/operateEssence";
    public static final String QUESTION_OPERATTECOLSED = "question/operateClose";
    /**
     * Sits among the question constants but its path is under sys/, not question/. The value, not
     * the name, is what gets sent.
     */
    public static final String QUESTION_OPERATESSHARECOUNT = "sys/operateShareCount";
    /**
     * The path reads operateAddCotent; keep those letters exactly, since they form the route.
     */
    public static final String QUESTION_OPERATEADDCOTENT = "question/operateAddCotent";
    public static final String QUESTION_TOPICEXPERTSHARE = "question/topicExpertshare";
    /**
    * 去发现页
    * */
    public static final String QUESTION_INDEXGOTO = "question/indexGoto";



    //课程评论
    public static final String COURSE_COMMENT = "course/comment/comment"; //课程评论
    /**
     * One of the few course/comment paths with a leading "/".
     */
    public static final String COURSE_COMMENT_PRAISELIST = "/course/comment/praiseList";//点赞内容列表
    public static final String COURSE_COURSECHECK = "course/courseCheck"; //课程签到
    /**
     * Starts with "/" and has an upper-case C in CourseNewAndHoteList. Both count, because the
     * path is sent character for character.
     */
    public static final String COURSE_COURSENEWANDHOTELIST = "/course/CourseNewAndHoteList"; //课程最新课程最热课程列表
    /**
     * The path segment is "replay", while the delete route below ends in deleteReply. Each string
     * is kept as it stands.
     */
    public static final String COURSE_REPLAY = "course/comment/replay"; //课程回复
    public static final String REPLY_DETAIL = "course/comment/replyDetail"; //回复详情
    public static final String COURSE_DELETE_COMMENT = "course/comment/deleteComment"; //删除评论
    public static final String COURSE_DELETE_REPLAY = "course/comment/deleteReply"; //删除回复

    public static final String LOAD_MSG_COUNT = "sys/loadUnReadMessageCount";

    //学习路径首页
    public static final String PATH_DETAIL = "path/pathDetail";
    /**
     * The name spells lIST with a lower-case l, as does PATH_MY_lIST, and references must match
     * that case.
     */
    public static final String PATH_ALL_lIST = "path/publicPathList";
    public static final String PATH_MY_lIST = "path/myPathList";

    //学习路径申请
    public static final String PATH_APPLY = "path/apply";

    //学习路径详情
    public static final String PATH_DETAIL_BRIEF = "path/pathBrief";    //学习路径简介
    public static final String PATH_DETAIL_COMMENT_LIST = "path/comment/commentList";     //评论列表
    public static final String PATH_DETAIL_REPLYLIST = "path/comment/replyList";         //回复列表
    public static final String PATH_DETAIL_PUBLISH = "path/comment/publish";     //发表评论
    public static final String PATH_DETAIL_REPLY = "path/comment/reply";         //回复评论
    public static final String PATH_DETAIL_COURSE_INFO = "path/scorm/getCourseInfo";    //获取课程播放信息
    public static final String PATH_DETAIL_GET_PLAYINFO = "path/scorm/getPlayInfo";     //获取播放记录
    /**
     * The path reads savePalyInfo. Any change to its letters produces a different route, so edit
     * it only together with the route it names.
     */
    public static final String PATH_DETAIL_SAVE_PLAYINFO = "path/scorm/savePalyInfo";         //保存课程播放信息
    public static final String PATH_DETAIL_ABANDON_STUDY = "path/abandonStudy";         //放弃学习
    public static final String PATH_DETAIL_SCORE = "path/score";         //学习路径评分


    //学习路径考试
    public static final String PATH_GET_EXAMINFO = "path/getExamInfo";         //获取考试信息
    public static final String PATH_SUBMIT_EXAM = "path/submitExam";         //提交考试结果
    public static final String PATH_STAGE_EXAM_SCORE = "path/stageExamScore";         //查看考试成绩
    public static final String PATH_VIEW_EXAMRESULT = "path/viewExamResult";         //查看考试结果

    //调查问卷 and 满意度
    public static final String MTTHOD_SURVEY_MY = "survey/mySurveyList";//我的调查问卷
    public static final String MTTHOD_SURVEY_BRIEF = "survey/surveyBrief";//调查问卷简介
    public static final String METHOD_SURVEY_LIST = "survey/surveyList";//调查问卷以及满意度列表
    public static final String METHOD_SURVEY_ISFINISHED = "survey/isFinished";//判断是否提交满意度
    public static final String METHOD_SAVE_SURVEY = "survey/saveSurvey";//提交满意度调查
    public static final String METHOD_ISCAN_SURVEY = "survey/canSurvey";//是否可以参加调查


    //新闻通告
    public static final String NEWS_GETSYSANNOUNCEMENT = "/news/getsysAnnouncement";//系统通告
    /**
     * Starts with "/", like NEWS_GETSYSANNOUNCEMENT just above.
     */
    public static final String NEWS_INCREASEANNOUNCEMENTVIEWCOUNT= "/news/increaseAnnouncementViewCount";//新闻系统通告阅读数+1

    /**
     * Starts with "/"; the sys/ constants on the following lines do too, except
     * SYS_LOADINDEXLAYOUT.
     */
    public static final String INDEX_V2_TODOLIST = "/index/v2/todoList";//左侧滑到找出待办列表

    public static final String SYS_FINDACTIVETABSCONFIG = "/sys/findActiveTabsConfig";//获取底部Tab配置
    public static final String SYS_FINDHOMEBANNERICONS = "/sys/findHomeBannerIcons";//获取首页banner、推荐图标
    public static final String SYS_FINDHOMESUBJECTANDNEWS = "/sys/findHomeSubjectAndNews";//获取首页新闻、专题

    /**
     * No leading slash, unlike the three sys/ routes just above.
     */
    public static final String SYS_LOADINDEXLAYOUT = "sys/loadIndexLayout";
    /**
     * Starts with "/", unlike NEWS_LIST (news/newsList) near the top.
     */
    public static final String NEW_QUERY_NEWINFO = "/news/queryNewInfo";
    //摇一摇抽奖
    public static final String SYS_BOOTSTRAPCAMPAIGN = "sys/bootstrapCampaign";
    public static final String SHAKE_DRAW_FINDACTIVITTRULE = "draw/findActivityRule";//查询摇奖规则
    public static final String SHAKE_DRAW_CANCELDRAW = "draw/cancelDraw";//不再摇一摇
    public static final String SHAKE_DRAW_SHARE = "draw/drawShare";//分享
    /**
     * The draw routes all share the draw/ prefix. SYS_BOOTSTRAPCAMPAIGN above sits under sys/.
     */
    public static final String SHAKE_START_DRAW = "draw/startDraw";//抽奖
    public static final String SHAKE_DEAW_DRAWHIDTORYLIST = "draw/drawHistoryList";//中奖列表
    public static final String SHAKE_DEAW_FINDDRAWLIST = "draw/findDrawList";//Banner列表

    /**
     * The only route here under crcRunConfig/.
     */
    public static final String RUN_CONFIG = "crcRunConfig/queryCrcRunCompetitionInfo";//跑步比赛信息

    //专题
    public static final String SUBJECT_NEWEST_LIST = "subject/newestList";//最新专题
    public static final String SUBJECT_HOTEST_LIST = "subject/hotestList";//最热专题
    public static final String SUBJECT_DETAIL_LIST = "subject/detailList";//专题对应的课程
    public static final String ACTIVE_LIST = "activity/findActivityList";//活动列表
    public static final String ACTIVE_BANNER = "activity/inPageRecomendActivityList";//推荐活动列表
    /**
     * The findMore... routes here are distinct from the shorter sys/recommend... routes next to
     * METHOD_SYS_RECOMMEND_COURSE. Each one is its own path.
     */
    public static final String RECOMMEND_TOPIC = "sys/findMoreRecommendSubjectList";//更多专题
    public static final String RECOMMEND_ACTIVITY = "sys/findMoreRecommendActivityList";//更多活动
    public static final String RECOMMEND_LECTURE = "sys/findMoreLecturersList";//更多讲师
    public static final String RECOMMEND_OBLI = "sys/findMoreMyRequiredList";//更多必修

    /**
     * Under activity/, like ACTIVE_LIST and ACTIVE_BANNER.
     */
    public static final String ARTICLENUMMESSAGE = "activity/ArticleNumMessage";//广场圈子的文章数

    //标准建设的url
    public static final String METHOD_COURSE_COMMENT_PUBLISH = "course/comment/publish";     //标准建设课程评论
    public static final String METHOD_COURSE_DETAIL = "course/detail";                   //课程详情
    public static final String METHOD_COURSE_COMMENT_REPLY = "course/comment/reply";         //评论回复
    public static final String METHOD_COURSE_COMMENT_REPLYLIST = "course/comment/replyList"; //回复列表
    public static final String METHOD_COURSE_COMMENT_COMMENTLIST = "course/comment/commentList";         //评论列表
    public static final String METHOD_COURSE_CANVIEWCOURSEDETAIL = "course/canViewCourseDetail";         //课程查看
    /**
     * Shares the savePalyInfo spelling with PATH_DETAIL_SAVE_PLAYINFO, while the batch route on
     * the next line reads batchSavePlayInfo.
     */
    public static final String METHOD_COURSE_SCORM_SAVEPLAYINFO = "course/scorm/savePalyInfo";         //保存学习记录
    public static final String METHOD_COURSE_SCORM_BATCHSAVEPLAYINFO= "course/scorm/batchSavePlayInfo";  //批量保存学习记录
    public static final String METHOD_COURSE_SCORM_GETPLAYINFO = "course/scorm/getPlayInfo";         //获取学习记录
    /**
     * Uses the same savePalyInfo stem as the save route above, with Interal appended.
     */
    public static final String METHOD_COURSE_SCORM_SAVE_PLAY_INFO_INTERAL= "course/scorm/savePalyInfoInteral";  // 根据课程id获取积分
    public static final String METHOD_COURSE_SCORMCATEGORY = "course/scorm/scormCategoryList";         //课程详情页面的章节列表
    public static final String METHOD_COURSE_NOTE_ADDNOTE = "course/note/addNote";         //课程添加笔记
    public static final String METHOD_COURSE_NOTE_DELETENOTE = "course/note/deleteNote";         //删除笔记
    public static final String METHOD_COURSE_NOTE_MODIFYNOTE = "course/note/modifyNote";         //修改笔记
    public static final String METHOD_COURSE_NOTE_NOTELIST = "course/note/noteList";         //笔记列表
    public static final String METHOD_COURSE_GETEXAMINFO = "course/getExamInfo";         //考试信息
    public static final String METHOD_COURSE_SUBMITEXAM = "course/submitExam";         //提交考试
    public static final String METHOD_COURSE_VIEWEXAMRESULT = "course/viewExamResult";         //结果查看
    public static final String METHOD_COURSE_EXAMHISTORYSCORE = "course/examHistoryScore";         //历史考试成绩
    /**
     * The four map/ routes mirror course/getExamInfo, submitExam, viewExamResult and
     * examHistoryScore under the map/ prefix.
     */
    public static final String METHOD_COURSE_MAP_GETEXAMINFO="map/getExamInfo"; //地图考试信息获取
    public static final String METHOD_COURSE_MAP_SUBMITEXAM="map/submitExam"; // 地图提交考试
    public static final String METHOD_COURSE_MAP_VIEWEXAMRESULT="map/viewExamResult"; // 地图考试卷结果查看
    public static final String METHOD_COURSE_MAP_EXAMHISTORYSCORE="map/examHistoryScore"; // 历史考试成绩
    /**
     * Named as a train class constant but its path is under map/. TRAIN_CLASS_CLASSCERTIFICATE
     * holds the train/class route.
     */
    public static final String TRAIN_CLASS_CLASSCERTIFICATE_LEARN_MAP="map/certification"; // 获取证书
    public static final String METHOD_COURSE_SCORE = "course/score";         //积分、完成度调用
    public static final String TRAIN_CLASS_CLASSCERTIFICATE = "train/class/classCertificate";


    /**
     * 用户年度学习时长和积分
     */
    public static final String USER_FINDUSERYEARLYSTUDYTIMEANDINTEGRAL = "/user/findUserYearlyStudyTimeAndIntegral";

/******************************************************************************
  *                                                                            *
 *                                社区						            *
 *                                                                            *
 ******************************************************************************/

    /**
    * 社区-公开圈子列表
    * */
    public static final String COMMUNITY_PUBLIC_LIST= "community/publicList";
    /**
    * 关闭社区
    * */
    public static final String COMMUNITY_CLOSE_COMMUNITY= "community/closeCommunity";

    /**
    * 退出圈子
    * */
    public static final String COMMUNITY_EXIT_COMMUNITY= "community/exitCommunity";
    /**
     * 圈子申请
     *
     */
    public static final String COMMUNITY_APPLY= "community/apply";

    /**
    * 圈子分类
    * */
    public static final String COMMUNITY_CLASS_LIST= "community/classList";

    /**
    * 最新社区列表
    * */
    public static final String COMMUNITY_NEWEST_LIST= "community/newestList";

    /**
    * 热门社区列表
    * */
    public static final String COMMUNITY_HOTEST_LIST= "community/hotestList";

    /**
    * 社区详情
    * */
    public static final String COMMUNITY_DETAIL= "community/communityDetail";

    /**
    * 圈子的话题列表
    * */
    public static final String COMMUNITY_TAG_LIST= "community/tagList";

    /**
    * 审核圈子
    * */
    public static final String COMMUNITY_AUDIT_COMMUNITY= "community/audit";

    /**
    * 圈子成员审核列表
    * */
    public static final String COMMUNITY_AUDITING_LIST= "community/auditingList";

    /**
    * 社区成员列表
    * */
    public static final String COMMUNITY_MEMBER_LIST= "community/memberList";

    /**
    * 判断社区是否有新成员
    * */
    public static final String COMMUNITY_HAS_NEW_MEMBERS= "community/hasNewMembers";

    /**
    * 社区成员权限验证
    * */
    public static final String COMMUNITY_JUDGE_IDENTITY= "community/judgeIdentity";

    /**
    * 圈子动态列表
    * */
    public static final String COMMUNITY_TRENDS_LIST= "community/trends/trendsList";

    /**
    * 我的动态列表
    * */
    public static final String COMMUNITY_MY_TRENDS_LIST= "community/trends/myTrendsList";

    /**
    * 我收藏的动态
    * */
    public static final String COMMUNITY_MY_FAVORITE= "community/trends/myFavoriteList";
    /**
     * Lives under user/, apart from COMMUNITY_MY_FAVORITE just above, which is under
     * community/trends/.
     */
    public static final String USER_MYTRENDSFAVORITE= "user/myTrendsFavorite";

    /**
    * 回复我的动态列表
    * */
    public static final String COMMUNITY_REPLY_MY_TRENDS_LIST= "community/trends/replyMyList";

    /**
    * 动态转发列表
    * */
    public static final String COMMUNITY_FORWARD_LIST= "community/trends/forwardList";

    /**
    * 发布动态
    * */
    public static final String COMMUNITY_PUBLISH= "community/trends/publish";

    /**
    * 删除动态
    * */
    public static final String COMMUNITY_DELETE_TRENDS= "community/trends/deleteTrends";

    /**
    * 置顶动态
    * */
    public static final String COMMUNITY_TOP= "community/trends/top";

    /**
    * 动态回复
    * */
    public static final String COMMUNITY_REPLY= "community/trends/reply";

    /**
    * 删除动态的评论
    * */
    public static final String COMMUNITY_DELETE_COMMENT= "community/trends/deleteComment";

    /**
    * 删除动态的回复
    * */
    public static final String COMMUNITY_DELETE_REPLY= "community/trends/deleteReply";

    /**
    * 动态的点赞
    * */
    public static final String COMMUNITY_PRAISE= "community/trends/praise";

    /**
    * 动态的评论
    * */
    public static final String COMMUNITY_COMMENT= "community/trends/comment";

    /**
    * 动态的转发
    * */
    public static final String COMMUNITY_FORWARD= "community/trends/forward";

    /**
    * 动态的收藏
    * */
    public static final String COMMUNITY_FAVORITE= "community/trends/favorite";


    /**
    * 系统
    * */
    public static final String SYS_PRAISE= "sys/praise";
    /**
     * Sits among the praise and delete routes but fetches a point count, per its name.
     */
    public static final String SYS_GETUSERINTEGRALNUM= "sys/getUserIntegralNum";
    /**
     * Undoes SYS_PRAISE; both are under sys/, not community/.
     */
    public static final String SYS_CANCEL_PRAISE= "sys/cancelPraise";
    public static final String SYS_DELETE_COMMENT= "sys/deleteComment";
    /**
     * The path ends in deleteReply, although the constant name says REPLAY.
     */
    public static final String SYS_DELETE_REPLAY= "sys/deleteReply";
    public static final String SYS_QUERYBAR_ACCUSE_TYPE_LIST= "sys/queryBarAccuseTypeList";
    public static final String SYS_OPERATE_ACCUSE= "sys/operateAccuse";

    /**
    * 模块访问统计
    * */
    public static final String STATISTICS_MODULEACCESS= "module/moduleAccess";


    /******************************************************************************
     *                                                                            *
     *                               积分商城										  *
     *                                                                            *
     ******************************************************************************/
    /**
    * 商品分类
    * */
    public static final String MALL_FP_FINDGOODSTYPE = "mall/findGoodsType";
    /**
    * 获取积分信息
    * */
    public static final String MALL_FP_NORMAL_DATA = "mall/indexInfo";
    /**
    * 按分类获取商品
    * */
    public static final String MALL_FP_FINDGOODSBYTYPE = "mall/findGoodsByType";

    /**商品详情*/
    public static final String MALL_GD_DESCRIBE = "mall/productDetail";
    /**评论列表  mall/commentList**/
    public static final String MALL_GD_COMMENT = "mall/commentList";

    /**
     * 我的订单  mall/myOrderList
     */
    public static final String MALL_MY_ORDER = "mall/myOrderList";

    /**
     * 获取手机验证码   mall/getSIMVcode
     */
    public static final String MALL_GET_SIM_VOODE = "mall/getSIMVcode";

    /**
     * 重置密码  mall/resetUserPassword
     */
    public static final String MALL_RESET_PWD = "mall/resetUserPassword";

    /**
     * 确认兑换订单
     */
    public static final String MALL_SURE_ORDER = "mall/confirmOrder";

    /**
     * 订单详情
     */
    public static final String MALL_ORDER_DETAILS = "mall/orderDeatil";

    /**
     * 添加评论
     */
    public static final String MALL_ADD_COMMENT = "mall/addComment";


    /**
     * 兑换
     * */
    public static final String MALL_EXCHANGE = "mall/exchange";
    /**
     * 地址列表
     * */
    public static final String MALL_ADDRESS_LIST = "mall/addressList";

    /**
     * 评论回复
     * */
    public static final String MALL_COMMENT_REPLAY = "mall/commentReply";

    /**
     * 回复列表
     * */
    public static final String MALL_REPLAY_LIST = "mall/replyList";

    /**
     * 添加地址
     * */
    public static final String MALL_ADD_ADDRESS = "mall/addAddress";

    /**
     * 修改地址
     * */
    public static final String MALL_UPDATE_ADDRESS = "mall/updateAddress";


    /**
     * 删除地址
     * */
    public static final String MALL_DELETE_ADDRESS = "mall/deleteAddress";

    /**
     * 验证
     * */
    public static final String MALL_CHECK_ID = "mall/checkIdentity";



}
