/*
 * Backs the question detail screen with four jobs. It sets up a paged discussion or attention
 * list, sends the follow request for the current question and handles its reply, and requests
 * details of linked resources such as courses, paths, documents and exams, each request paired
 * with a parse method. It also fetches and opens PDF or EPUB attachments. The tag constructors
 * read the static QQuestionDetailActivity.detailBean, so it must be set before they run. For
 * attachments, showPDForEPUB must run first: it stores mediaPlayBean and path, which the download
 * callbacks and the viewer launchers later read.
 */
package com.pelvolix.mlds.business.question.controller.question;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;

import androidx.fragment.app.Fragment;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.pelvolix.mlds.business.course.bean.ScormCategoryBean;
import com.pelvolix.mlds.business.doc.bean.DocDetailBean;
import com.pelvolix.mlds.business.exam.bean.ExamDetailBean;
import com.pelvolix.mlds.business.path.bean.PathDetailBean;
import com.pelvolix.mlds.business.question.bean.QAttentionBean;
import com.pelvolix.mlds.business.question.bean.QDiscussBean;
import com.pelvolix.mlds.business.question.bean.QDiscussDetailBean;
import com.pelvolix.mlds.business.question.bean.QQuestionDetailBean;
import com.pelvolix.mlds.business.question.bean.QTopicDetaiBean;
import com.pelvolix.mlds.business.question.view.question.QQuestionDetailActivity;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.bean.BaseJson;
import com.pelvolix.mlds.common.base.controller.SimpleFragmentController;
import com.pelvolix.mlds.common.base.dao.SimpleFragmentDao;
import com.pelvolix.mlds.common.base.model.media.EPUBImpl;
import com.pelvolix.mlds.common.base.model.media.MP4PlayLayout;
import com.pelvolix.mlds.common.base.model.media.MediaPlayBean;
import com.pelvolix.mlds.common.base.model.media.MediaTypeJudge;
import com.pelvolix.mlds.common.base.model.media.PDFActivity;
import com.pelvolix.mlds.common.base.model.media.PDFImpl;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.view.listview.BasePullToRefreshScrollView;
import com.pelvolix.mlds.common.constant.GlobalConstants;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.download.front.FrontDownload;
import com.pelvolix.mlds.component.download.front.LoadDocLengthRun;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.SurveyRequestParams;
import com.pelvolix.mlds.component.http.TrianRequestParams;
import com.pelvolix.mlds.component.http.testjson.QuestionRequestParams;
import com.pelvolix.mlds.component.third.epub.EpubMainActivity;

import java.io.File;
import java.util.List;

/**
 * 问题疑难解答详情控制器
 */
public class QQuestionDetailController implements FrontDownload.FrontDownloadImpl, LoadDocLengthRun.DocDownloadImpl, EPUBImpl, PDFImpl {
    private QQuestionDetailActivity activity;
    /**
     * Created only by the tag constructors and stays null with the single-argument one, so
     * setUIDao and requestListData need a tag constructor.
     */
    private SimpleFragmentDao dao;
    private BasePullToRefreshScrollView disListView;
    /**
     * Stored by showPDForEPUB and read again by startDownloadDoc, downloadSuccess and openPDF,
     * which run later as callbacks.
     */
    private MediaPlayBean mediaPlayBean;//多媒体播放bean
    /**
     * Built once in showPDForEPUB and opened unchanged by openEPUB and openPDF.
     */
    private String path;//下载文件本地全路径
    /**
     * Stays 0 until the length loader calls getDocSize, and is then passed to FrontDownload as the
     * expected size.
     */
    private int fileSize;
    /**
     * Kept here because the follow reply arrives later on attentionHandler, which hands this value
     * to controllAttention.
     */
    private String attentType;

    public QQuestionDetailController(QQuestionDetailActivity activity) {
        this.activity = activity;
    }

    /**
     * Picks the list endpoint by comparing tag with two string resources and requests page 1. If
     * tag matches neither, the DAO gets no bean, URL or params. A null tag throws here.
     */
    public QQuestionDetailController(QQuestionDetailActivity activity, String tag) {
        dao = new SimpleFragmentDao();
        this.activity = activity;

        if (tag.equals(ResourceUtils.getString(R.string.question_detail_discuss_tag_discuss))) {
//			讨论
            dao.setJsonBean(QDiscussBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/questionTalks"));
            dao.setParams(QuestionRequestParams.getQuestionTalksParams(1, QQuestionDetailActivity.detailBean.getMy_id()));
        } else if (tag.equals(ResourceUtils.getString(R.string.question_detail_discuss_tag_attention))) {
            dao.setJsonBean(QAttentionBean.class);
            dao.setRequestUrl(RequestTask.getUrl("question/toolsPersons"));
            dao.setParams(QuestionRequestParams.getZanListParams(1, 3, QQuestionDetailActivity.detailBean.getMy_id()));
        }
    }

    /**
     * The fragment's host activity must be a QQuestionDetailActivity, or the cast throws
     * ClassCastException.
     */
    public QQuestionDetailController(Fragment fragment, String tag) {
        this((QQuestionDetailActivity) fragment.getActivity(), tag);
    }


    public void setUIDao(List<Object> list, ListAdapter adapter, View baseView) {
        dao.setList(list);
        dao.setAdapter(adapter);
        dao.setBaseView(baseView);
    }

    /**
     * Works on the dao argument, not the field. An empty request URL skips loading and leaves
     * disListView as it was, which is null if no earlier call built one. Otherwise it builds a
     * scroll view that can be pulled from both ends and starts the load at once.
     */
    public void requestListData(SimpleFragmentDao dao, View mainView) {
        if (!StringUtils.isEmpty(dao.getRequestUrl())) {
            disListView = new BasePullToRefreshScrollView(activity, new SimpleFragmentController(dao), PullToRefreshBase.Mode.BOTH, mainView);
            disListView.otherLoadRequest();
        }
    }

    public SimpleFragmentDao getDao() {
        return dao;
    }

    /**
     * Returns null until requestListData has built a view.
     */
    public BasePullToRefreshScrollView getDisListView() {
        return disListView;
    }

    /**
     * 处理关注问题请求
     */
    public void requestionAttentQuestion(String type) {
        // Saved before sending because the reply is handled asynchronously and the handler needs
        // the type to update the view.
        this.attentType = type;
        RequestTask.task(RequestTask.getUrl("question/operateFollow"),
                QuestionRequestParams.getOperateFollow("3"
                        , QQuestionDetailActivity.detailBean.getMy_id(), type)
                , attentionHandler);
    }

    private String fragTag;

    /**
     * Created without an explicit Looper, so it runs on the looper of the thread that builds this
     * controller.
     */
    private Handler attentionHandler = new Handler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                // In this branch msg.obj is read as the raw JSON reply. A "success" code updates
                // the follow state, otherwise the server's msg is shown, or a generic error if msg
                // is empty. Any parsing exception also ends in the generic error.
                case 3:
                    try {
                        if ("success".equals(JsonUtils.getKeyResult(((String) msg.obj), "code"))) {
                            activity.getContentView().controllAttention(attentType);
                        } else {
                            String msgStr = JsonUtils.getKeyResult(((String) msg.obj), "msg");
                            if (StringUtils.isEmpty(msgStr)) {
                                ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                            } else {
                                ToastUtils.show(activity, msgStr);
                            }
                        }

                    } catch (Exception e) {
                        ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    }
                    break;
                case 4:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
                case 7:
                    // Unlike case 3, here msg.obj is cast to BaseJson and its own message is
                    // shown.
                    ToastUtils.show(activity, ((BaseJson) msg.obj).getMsg());
                    break;
                case 8:
                    ToastUtils.show(activity, ResourceUtils.getString(R.string.request_unknown_error));
                    break;
            }
            // Returns true for every what value, including ones without a case, so no further
            // handling takes place.
            return true;
        }
    });

    /**
     * Each request method below only builds the URL and parameters; the passed handler sends the
     * request and receives the reply.
     */
    public void requestDiscussDetail(BaseLoadRequestHandler handler, String talkId) {
        handler.sendRequest(RequestTask.getUrl("question/talkDetail")
                , QuestionRequestParams.getDiscussDetail(talkId));
    }

    /**
     * Each parse method returns null instead of throwing when the JSON does not fit the bean, so
     * callers must check for null.
     */
    public QDiscussDetailBean parseDiscussDetail(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, QDiscussDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void requestQuestionDetail(BaseLoadRequestHandler handler, String questionId) {
        handler.sendRequest(RequestTask.getUrl("question/questionDetail")
                , QuestionRequestParams.getQuestionDetail(questionId));
    }

    public QQuestionDetailBean parseQuestionDetail(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, QQuestionDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void requestCourse(BaseLoadRequestHandler handler, String courseId) {
        handler.sendRequest(RequestTask.getUrl("course/scorm/scormCategoryList")
                , RequestParams.getCourseScormCategory(courseId));
    }

    public ScormCategoryBean parseCourse(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, ScormCategoryBean.class);
        } catch (Exception e) {
            return null;
        }
    }


    public void requestPath(BaseLoadRequestHandler handler, String pathId) {
        handler.sendRequest(RequestTask.getUrl("path/pathDetail")
                , RequestParams.getPathScormCategory(pathId));
    }


    public PathDetailBean parsePathDir(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, PathDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void requestDocDetail(BaseLoadRequestHandler handler, String currOpenId) {
        handler.sendRequest(RequestTask.getUrl("doc/docDetail")
                , RequestParams.get_Doc_Detail(currOpenId));
    }

    public DocDetailBean parseDocDetail(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, DocDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void requestTrain(BaseLoadRequestHandler handler, String currOpenId) {
        handler.sendRequest(RequestTask.getUrl("train/class/classDetail")
                , TrianRequestParams.trianDetail(currOpenId));
    }

    public void requestExam(BaseLoadRequestHandler handler, String currOpenId) {
        handler.sendRequest(RequestTask.getUrl("exam/examDetail")
                , RequestParams.get_Exam_Detail(currOpenId));
    }

    public ExamDetailBean parseExam(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, ExamDetailBean.class);
        } catch (Exception e) {
            return null;
        }
    }

    public void RequestSurvery(BaseLoadRequestHandler handler, String currOpenId) {
        handler.sendRequest(RequestTask.getUrl("survey/surveyBrief")
                , SurveyRequestParams.surveyDetail(currOpenId));
    }

    public void requestTopic(BaseLoadRequestHandler handler, String currOpenId) {
        handler.sendRequest(RequestTask.getUrl("subject/findSubjectInfo")
                , RequestParams.getTopicDetail(currOpenId));
    }

    public void requestLive(BaseLoadRequestHandler handler, String currOpenId) {
        handler.sendRequest(RequestTask.getUrl("gensee/getGenseeDetail")
                , TrianRequestParams.liveDetail(currOpenId));
    }

    /**
     * 打开文件
     *
     * @param mediaPlayBean
     */
    public void showPDForEPUB(MediaPlayBean mediaPlayBean) {
        this.mediaPlayBean = mediaPlayBean;
        // The file name is everything after the last slash, so ".../files/a.pdf" gives "a.pdf".
        // With no slash, lastIndexOf gives -1 and the whole URL becomes the name.
        String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
        path = GlobalConstants.saveQuestionFileDir() + "carch/" + fileName;
        // A file already stored at that path is opened directly. Only the types "epub" and "p"
        // open a viewer; any other type does nothing.
        if (isFileThere(fileName)) {
            if ("epub".equals(mediaPlayBean.getUrlType())) {
                openEPUB();
            } else if ("p".equals(mediaPlayBean.getUrlType())) {
                openPDF();
            }
        } else {
            // On a background thread, LoadDocLengthRun gets this controller as its DocDownloadImpl
            // callback, which covers getDocSize and startDownloadDoc.
            new Thread(new LoadDocLengthRun(activity, this,
                    mediaPlayBean.getMideaUrl())).start();
        }

    }

    /**
     * 多媒体长度获取回调方法
     */
    @Override
    public void getDocSize(int size) {
        this.fileSize = size;
    }

    @Override
    public void startDownloadDoc() {
        // Derives the name exactly as showPDForEPUB does, so the download target equals path.
        String fileName = mediaPlayBean.getMideaUrl().substring(mediaPlayBean.getMideaUrl().lastIndexOf("/") + 1);
        File file = new File(GlobalConstants.saveQuestionFileDir() + "carch");
        // Creates the cache folder before any download tries to write into it.
        if (!file.exists()) {
            file.mkdirs();
        }
        if (StringUtils.isEmpty(mediaPlayBean.getMideaUrl())) {
            ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
        } else {
            // Closes the activity's loading dialog before the download starts.
            activity.loadDialog.loadDialogDismiss();
            FrontDownload fd = new FrontDownload(activity, this);
            try {
                // If starting the download throws, the exception is printed and downloadFail shows
                // the same hint as an unusable file.
                fd.startDownload(mediaPlayBean.getMideaUrl(),
                        GlobalConstants.saveQuestionFileDir()
                                + "carch/" + fileName, fileSize);
            } catch (Exception e) {
                // Download start errors are logged and reported as a failed download.
                e.printStackTrace();
                downloadFail();
            }
        }
    }

    /**
     * 判断文件是否存在
     *
     * @param fileName
     * @return true 存在
     */
    private boolean isFileThere(String fileName) {
        // Checks the same path layout that showPDForEPUB stores in path; only whether the file
        // exists is tested.
        String saveFilePath = GlobalConstants.saveQuestionFileDir()
                + "carch/" + fileName;
        File file = new File(saveFilePath);
        if (file.exists()) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void downloadSuccess() {
        // Runs the same type dispatch as the cached-file branch of showPDForEPUB.
        if ("epub".equals(mediaPlayBean.getUrlType())) {//调起EPUB打开
            openEPUB();
        } else if ("p".equals(mediaPlayBean.getUrlType())) {//调起PDF
            openPDF();
        }
    }


    @Override
    public void downloadFail() {
        ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
    }

    /**
     * Both viewer callbacks are empty, so returning from a viewer triggers nothing here.
     */
    @Override
    public void playBack(PDFActivity pdfActivity) {

    }

    @Override
    public void playBack(EpubMainActivity activity) {

    }

    /**
     * 打开epub电子书籍
     */
    private void openEPUB() {
        // Checks the type again from the local path. A mismatch shows the hint instead of opening
        // the viewer.
        if (MediaTypeJudge.getUrlType(path).equals("epub")) {
            // Clears the video-playing flag, registers this controller as the reader's static
            // callback, and passes the local path as the "path" extra.
            MP4PlayLayout.isPlayVedioNow = false;
            EpubMainActivity.epubImpl = this;
            Intent intent = new Intent(activity, EpubMainActivity.class);
            intent.putExtra("path", path);
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
        }
    }

    /**
     * 打开PDF电子文件
     */
    private void openPDF() {
        // Checks the type again, as openEPUB does. PDFActivity receives this controller through a
        // static field rather than the intent.
        if (MediaTypeJudge.getUrlType(path).equals("p")) {
            PDFActivity.pdfImpl = this;
            Intent intent = new Intent(activity, PDFActivity.class);
            //利用Bundle传参数
            Bundle bundle = new Bundle();
            // Replaces the bean's remote URL with the local path before serializing it, so the
            // viewer reads the local file. Reusing this bean in showPDForEPUB still gives the same
            // file name, because the last path segment is unchanged.
            mediaPlayBean.setMideaUrl(path);
            bundle.putSerializable("serializeEntity", mediaPlayBean);
            intent.putExtras(bundle);
            // The bean travels under the key "serializeEntity", and the intent carries
            // ACTION_VIEW.
            intent.setAction(android.content.Intent.ACTION_VIEW);
            activity.startActivity(intent);
        } else {
            ToastUtils.show(activity, activity.preStr(R.string.question_detail_file_no_fit_hint));
        }
    }

    /**
     * 请求疑难解答话题详情
     * @param handler
     * @param currOpenId
     */
    public void requestTopicDetail(BaseLoadRequestHandler handler, String currOpenId) {
        // Fetches the topic detail; parseTopicDetail below turns the reply into a bean.
        handler.sendRequest(RequestTask.getUrl("question/topicDetail")
                , QuestionRequestParams.getTopicDetail(currOpenId));
    }

    public QTopicDetaiBean parseTopicDetail(String data) {
        try {
            return JsonUtils.parseToObjectBean(data, QTopicDetaiBean.class);
        } catch (Exception e) {
            return null;
        }
    }
}
