/*
 * Builds an exam paper from the activity's four question groups (single choice, multiple choice,
 * true/false, written answer), numbers the questions and restores earlier answers onto them from a
 * JSON object keyed by question id. The same question beans feed the answer-card sections.
 * getMyAnswer turns the current selections back into that JSON shape. That JSON goes either to the
 * submit request started from the submit dialog or, through saveExamDatasCarch, into a stored
 * record that getCarchMyAnswerBean finds again by org, user and exam id. The activity is the
 * shared state for all of this, so its cached-answer bean must be set before getExamQuestionData
 * runs or no answers are restored.
 */
package com.pelvolix.mlds.common.base.model.exam;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.model.exam.bean.CarchMyAnswerBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamOptionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamQuestionBean;
import com.pelvolix.mlds.common.base.model.exam.bean.ExamTypeMapBean;
import com.pelvolix.mlds.common.myview.popupwindow.CenterPopupWindow;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 考试控制层
 */
public class ExamController implements SimpleActivity.SimpleControllerImpl {

    /**
     * Owning screen: every method reads its question groups, cached answer record, main exam info
     * and timer view through it.
     */
    private ExamPagerActivity activity;


    /**
     * Stays true while the submit dialog is open and no submission has been started; the dismiss
     * handler resumes the exam timer only while it is still true.
     */
    private boolean isCancleSubmitExam;

    /**
     * Built in the constructor from exam_type; that type string later decides whether the dialog
     * submits the exam or abandons it.
     */
    private ExamPagerController pagerController;

    public ExamController(ExamPagerActivity activity, String exam_type) {
        this.activity = activity;
        pagerController = new ExamPagerController(activity, exam_type);
    }

    /**
     * Null groups are skipped and the others are joined in the order single, multi, judge,
     * written, so indexes run across groups. For example, 3 single and 2 multi questions get
     * indexes 1–3 and then 4–5. The indexes and restored answers are written onto the beans the
     * groups hold, not onto copies made here.
     */
    public List<ExamQuestionBean> getExamQuestionData() {
        List<ExamQuestionBean> examQuestionBeans = new ArrayList<ExamQuestionBean>();
        if (activity.getSingleBean() != null)
            examQuestionBeans.addAll(activity.getSingleBean().getQuestions());
        if (activity.getMultiBean() != null)
            examQuestionBeans.addAll(activity.getMultiBean().getQuestions());
        if (activity.getJudgeBean() != null)
            examQuestionBeans.addAll(activity.getJudgeBean().getQuestions());
        if (activity.getQuestionBean() != null)
            examQuestionBeans.addAll(activity.getQuestionBean().getQuestions());
        int index = 1;
        for (ExamQuestionBean examQuestionBean : examQuestionBeans) {
            examQuestionBean.setIndex(index);
            index++;
        }

        //进行缓存试卷的数据绑定
        bindCache(examQuestionBeans);

        return examQuestionBeans;
    }

    /**
     * 绑定数据
     *
     * @param examQuestionBeans
     */
    public void bindCache(List<ExamQuestionBean> examQuestionBeans) {
        // Returns without changes when there are no questions, no cached record, or the record's
        // answer JSON is empty.
        if (ListUtils.isEmpty(examQuestionBeans)) {
            return;
        }
        if (activity.getCarchMyAnswerBean() == null) {
            return;
        }
        if (TextUtils.isEmpty(activity.getCarchMyAnswerBean().getAnswerJson())) {
            return;
        }
        for (ExamQuestionBean examQuestionBean : examQuestionBeans) {
            try {
                // Type ids "1" and "3" share one handler because both keep a single chosen option.
                // "2" is multi and "5" is written; any other id is left untouched. The catch is
                // per question, so one failing question does not stop the others.
                if (examQuestionBean.getTypeId().equals("1") || examQuestionBean.getTypeId().equals("3")) {
                    //单选--判断
                    singleAndJudgeCache(examQuestionBean);
                } else if (examQuestionBean.getTypeId().equals("2")) {
                    //多选
                    multiCache(examQuestionBean);
                } else if (examQuestionBean.getTypeId().equals("5")) {
                    //问答
                    questionCache(examQuestionBean);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 单选&&判断
     *
     * @param examQuestionBean
     */
    private void singleAndJudgeCache(ExamQuestionBean examQuestionBean) {
        // Parses the whole cached JSON again for each question; unparsable JSON returns silently
        // and leaves the question as loaded.
        String answerjson = activity.getCarchMyAnswerBean().getAnswerJson();
        if (TextUtils.isEmpty(answerjson)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(answerjson);
        } catch (Exception e) {

        }
        if (jsonObject == null) {
            return;
        }
        try {
            for (ExamOptionBean option : examQuestionBean.getOptions()) {
                // JSONObject.get throws when the question id has no entry, and the empty catch
                // swallows it, so such questions stay unanswered. A matching option is marked
                // selected, stored as the question's selected option and the question is flagged
                // answered.
                if (jsonObject.get(examQuestionBean.getMy_id()).equals(option.getMy_id())) {
                    option.setSelected(true);
                    examQuestionBean.setSelectOption(option);
                    if (!examQuestionBean.isAnswered()) {
                        examQuestionBean.setAnswered(true);
                    }
                }
            }
        } catch (Exception e) {

        }
    }

    private void multiCache(ExamQuestionBean examQuestionBean) {
        String answerjson = activity.getCarchMyAnswerBean().getAnswerJson();
        if (TextUtils.isEmpty(answerjson)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(answerjson);
        } catch (Exception e) {

        }
        if (jsonObject == null) {
            return;
        }
        try {
            // The stored value is a comma-joined list of option ids, the shape getMyAnswer writes.
            // For example, "a1,a3" splits into ["a1","a3"] and selects those two options. The cast
            // throws, and is swallowed, when the stored value is not a string. An empty string
            // splits into [""], which matches no option with a non-empty id.
            String my_ansowerID[] = ((String) jsonObject.get(examQuestionBean.getMy_id())).split(",");
            List<String> stringsList = new ArrayList<>();
            for (String s : my_ansowerID) {
                stringsList.add(s);
            }

            for (ExamOptionBean option : examQuestionBean.getOptions()) {
                if (stringsList.contains(option.getMy_id())) {
                    option.setSelected(true);
                    examQuestionBean.setAnswered(true);
                }
            }

        } catch (Exception e) {

        }

    }

    private void questionCache(ExamQuestionBean examQuestionBean) {
        String answerjson = activity.getCarchMyAnswerBean().getAnswerJson();
        if (TextUtils.isEmpty(answerjson)) {
            return;
        }
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(answerjson);
        } catch (Exception e) {

        }
        if (jsonObject == null) {
            return;
        }
        try {
            // Undoes the entity encoding applied in getMyAnswer, so "&quot;ok&quot;" becomes
            // "\"ok\"". An empty result returns early, leaving the question's answered flag and
            // content as they were.
            String ret = ((String) jsonObject.get(examQuestionBean.getMy_id())).replace("&quot;", "\"").replace("&apos;", "'");
            if (TextUtils.isEmpty(ret.toString())) {
                return;
            }
            if (ret.toString().length() > 0) {
                examQuestionBean.setAnswered(true);
            } else {
                examQuestionBean.setAnswered(false);
            }
            examQuestionBean.setQuestionContent(ret.toString());
        } catch (Exception e) {

        }
    }

    /**
     * 处理考试答题卡数据
     *
     * @param examQuestionBeans
     */
    public List<ExamCarBean> getAnswerData(List<ExamQuestionBean> examQuestionBeans) {
        // Makes answer-card sections in the fixed order single, multi, judge, written by filtering
        // on type id, and titles each from a string resource. Questions keep their input order
        // inside a section. Questions with any other type id appear in no section.
        List<ExamCarBean> examCarBeans = new ArrayList<ExamCarBean>();
        ExamCarBean single = new ExamCarBean();
        List<ExamQuestionBean> singleTemp = new ArrayList<ExamQuestionBean>();
        for (ExamQuestionBean examQuestionBean : examQuestionBeans) {
            if (examQuestionBean.getTypeId().equals("1")) {
                singleTemp.add(examQuestionBean);
            }
        }
        single.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_single_title));
        single.setExamBeans(singleTemp);

        ExamCarBean mutil = new ExamCarBean();
        List<ExamQuestionBean> mutilTemp = new ArrayList<ExamQuestionBean>();
        for (ExamQuestionBean examQuestionBean : examQuestionBeans) {
            if (examQuestionBean.getTypeId().equals("2")) {
                mutilTemp.add(examQuestionBean);
            }
        }
        mutil.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_mutil_title));
        mutil.setExamBeans(mutilTemp);

        ExamCarBean judge = new ExamCarBean();
        List<ExamQuestionBean> judgeTemp = new ArrayList<ExamQuestionBean>();
        for (ExamQuestionBean examQuestionBean : examQuestionBeans) {
            if (examQuestionBean.getTypeId().equals("3")) {
                judgeTemp.add(examQuestionBean);
            }
        }
        judge.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_judge_title));
        judge.setExamBeans(judgeTemp);

        ExamCarBean question = new ExamCarBean();
        List<ExamQuestionBean> questionTemp = new ArrayList<ExamQuestionBean>();
        for (ExamQuestionBean examQuestionBean : examQuestionBeans) {
            if (examQuestionBean.getTypeId().equals("5")) {
                questionTemp.add(examQuestionBean);

            }
        }
        question.setTypeName(ResourceUtils.getString(R.string.exam_pager_answercar_question_title));
        question.setExamBeans(questionTemp);

        // Empty sections are dropped, so a paper holding only judge questions yields a one-element
        // list.
        if (single.getExamBeans().size() > 0)
            examCarBeans.add(single);
        if (mutil.getExamBeans().size() > 0)
            examCarBeans.add(mutil);
        if (judge.getExamBeans().size() > 0)
            examCarBeans.add(judge);
        if (question.getExamBeans().size() > 0)
            examCarBeans.add(question);

        return examCarBeans;
    }

    /**
     * 构建答案
     */
    public String getMyAnswer() {
        // Keys are question ids and values are option ids or text. The resulting JSON is what
        // bindCache's three restore handlers read back.
        Map<String, Object> answers = new HashMap<String, Object>();
        ExamTypeMapBean singleBean = activity.getSingleBean();
        if (singleBean != null && singleBean.getQuestions() != null && singleBean.getQuestions().size() > 0) {
            for (ExamQuestionBean questionBean : singleBean.getQuestions()) {
                // Unanswered questions still get a key, with an empty string as the value. An
                // answered question with no selected option gets no key at all.
                if (!questionBean.isAnswered()) {
                    answers.put(questionBean.getMy_id(), "");
                    continue;
                }
                // Only the first selected option is recorded, and the loop breaks there.
                for (ExamOptionBean optionBean : questionBean.getOptions()) {
                    if (optionBean.isSelected()) {
                        answers.put(questionBean.getMy_id(), optionBean.getMy_id());
                        break;
                    }
                }
            }
        }

        ExamTypeMapBean multiBean = activity.getMultiBean();
        if (multiBean != null && multiBean.getQuestions() != null && multiBean.getQuestions().size() > 0) {
            for (ExamQuestionBean questionBean : multiBean.getQuestions()) {
                // Multi answers ignore the answered flag: selected option ids are comma-joined in
                // option order, e.g. a1 and a3 give "a1,a3", and a question with none selected
                // gets "".
                String my_anser = "";
                for (ExamOptionBean optionBean : questionBean.getOptions()) {
                    if (optionBean.isSelected()) {
                        if (StringUtils.isEmpty(my_anser)) {
                            my_anser = optionBean.getMy_id();
                        } else {
                            my_anser = my_anser + "," + optionBean.getMy_id();
                        }
                    }
                }
                answers.put(questionBean.getMy_id(), my_anser);
            }
        }


        ExamTypeMapBean judgeBean = activity.getJudgeBean();
        if (judgeBean != null && judgeBean.getQuestions() != null && judgeBean.getQuestions().size() > 0) {
            for (ExamQuestionBean questionBean : judgeBean.getQuestions()) {
                if (!questionBean.isAnswered()) {
                    answers.put(questionBean.getMy_id(), "");
                    continue;
                }
                for (ExamOptionBean optionBean : questionBean.getOptions()) {
                    if (optionBean.isSelected()) {
                        answers.put(questionBean.getMy_id(), optionBean.getMy_id());
                        break;
                    }
                }
            }
        }

        ExamTypeMapBean questionBean = activity.getQuestionBean();
        if (questionBean != null && questionBean.getQuestions() != null && questionBean.getQuestions().size() > 0) {
            for (ExamQuestionBean examQuestionBean : questionBean.getQuestions()) {
                // Double and single quotes in the typed answer are replaced with the &quot; and
                // &apos; entities before the map becomes JSON.
                answers.put(examQuestionBean.getMy_id(), examQuestionBean.getQuestionContent().replace("\"", "&quot;").replace("'", "&apos;"));
            }
        }
        String ret = JsonUtils.mapToJson(answers);
        Log.d("examdev", "ret = " + ret);
        return ret;
    }

    public ExamPagerController getPagerController() {
        return pagerController;
    }


    /**
     * 获取缓存试卷的答案数据
     */
    public CarchMyAnswerBean getCarchMyAnswerBean(String exam_id) {
        // LitePal query filtered by login org, user id and exam id. Only the first element of the
        // result list is used. Returns null when nothing matches or the query throws.
        CarchMyAnswerBean carchMyAnswerBean = null;
        try {
            List<CarchMyAnswerBean> matches = DataSupport
                    .where("orgName = ? and user_id = ? and exam_id = ?",
                            ZXYApplication.getLogin_Org(), ZXYApplication.getUserId_2(), exam_id)
                    .find(CarchMyAnswerBean.class);
            if (!ListUtils.isEmpty(matches)) {
                carchMyAnswerBean = matches.get(0);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return carchMyAnswerBean;
    }

    /**
     * 显示提交考试的对话框
     */
    public void saveMyAnswerBeanDialog() {
        // Does nothing when there is no activity or it is already finishing, so no popup is
        // attached to a closing screen.
        if (activity == null || activity.isFinishing())
            return;
        // Set before the dialog shows so that any dismissal other than a started submission
        // resumes the timer.
        isCancleSubmitExam = true;
        final CenterPopupWindow controller = new CenterPopupWindow(activity, R.layout.new_exam_tips_layout, true);
        //设置标题
        if (pagerController.getExam_type().equals("exam_exam") || pagerController.getExam_type().equals("train_exam"))
            controller.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_back));
        else
            controller.getContent().setText(ResourceUtils.getString(R.string.exam_pager_exam_abandon_back));
        //取消按钮
        controller.getRightBtn().setText(ResourceUtils.getString(R.string.cancel));
        //提交按钮
        if (pagerController.getExam_type().equals("exam_exam") || pagerController.getExam_type().equals("train_exam"))
            controller.getLeftBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_timeover_sure));
        else
            controller.getLeftBtn().setText(ResourceUtils.getString(R.string.exam_pager_exam_submit_timeover_abandon));
        //提交按钮
        controller.getLeftBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //考试方式
                if (pagerController.getExam_type().equals("exam_exam") || pagerController.getExam_type().equals("train_exam")) {
                    // Without a network connection only a toast is shown; the dialog stays open
                    // and the flag stays true.
                    if (PhoneUtils.isNetworkOk(activity)) {
                        // Cleared before dismiss() because dismiss fires the handler below, which
                        // would otherwise restart the timer during submission.
                        isCancleSubmitExam = false;
                        controller.dismiss();
                        try {
                            // The flag is cleared and the dialog dismissed before the request. If
                            // building or sending the answers throws, the timer is resumed.
                            activity.getController().getPagerController().requestSubmitExam(activity.getMainInfoBean().getExam_id(),
                                    activity.getMainInfoBean().getPaper_id(),
                                    activity.getController().getMyAnswer());
                        } catch (Exception e) {
                            e.printStackTrace();
                            activity.getExamView().getExamTopView().continueExamTime();
                        }
                    } else {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.common_network_wrong));
                    }
                } else {
                    // Non-submitting types return the pager controller's result intent with
                    // RESULT_OK and finish without sending any answers.
                    Intent intent = activity.getController().getPagerController().getResultData();
                    activity.setResult(Activity.RESULT_OK, intent);
                    ActivityUtils.finishActivity(activity);
                }
            }
        });
        //取消按钮
        controller.getRightBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                controller.dismiss();
            }
        });
        // Stops the timer before showing the dialog. The open-dialog flag set on the top view is
        // cleared again in the dismiss handler.
        activity.getExamView().getExamTopView().stopExamTime();
        controller.showPopup(controller.getContentView());
        activity.getExamView().getExamTopView().setOpenSubmitCardDialog(true);
        // Runs on every dismissal, including the cancel button and the dismiss done just before a
        // submission request.
        controller.setDismissControll(new CenterPopupWindow.DismissControll() {
            @Override
            public void controllHandler() {
                activity.getExamView().getExamTopView().setOpenSubmitCardDialog(false);
                if (isCancleSubmitExam)
                    activity.getExamView().getExamTopView().continueExamTime();
            }
        });

    }

    /**
     * 保存考试数据
     */
    public void saveExamDatas() {
        // Caches the answers first, then finishes with RESULT_OK and an empty intent. Finishing
        // happens even when caching failed, because saveExamDatasCarch catches its own errors.
        saveExamDatasCarch();
        Intent intent = new Intent();
        activity.setResult(Activity.RESULT_OK, intent);
        ActivityUtils.finishActivity(activity);
    }

    /**
     * 缓存试卷的数据
     */
    public void saveExamDatasCarch() {
        // Stores a snapshot of the answer JSON and the remaining time exactly as shown on the
        // timer button, keyed by org, user and exam id. Each call saves a new CarchMyAnswerBean
        // through LitePal. Exceptions are printed and ignored.
        try {
            CarchMyAnswerBean carchMyAnswerBean = new CarchMyAnswerBean();
            carchMyAnswerBean.setOrgName(ZXYApplication.getLogin_Org());
            carchMyAnswerBean.setUser_id(ZXYApplication.getUserId_2());
            carchMyAnswerBean.setExam_id(activity.getMainInfoBean().getExam_id());
            carchMyAnswerBean.setAnswerJson(getMyAnswer());
            carchMyAnswerBean.setCanUsedTime(activity.getExamView().getExamTopView().getTimeBtn().getText().toString());
            carchMyAnswerBean.save();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
