/*
 * Shows the signed-in user's profile page: name, head image and department, the credit,
 * course-hour, integral and level figures, and a horizontal row of study shortcuts. initEvent
 * binds every view and listener first, then setUI fills the user fields from ZXYApplication's user
 * bean. For the figures it either uses the controller's cached PersonBean or requests
 * "user/personalInfo". That reply reaches mHandler as message 3, is parsed and stored by
 * parsePersonBean, and is shown by setData. Clicking a shortcut writes a static fragmentPosition
 * on the target activity, then starts the class named by that list item.
 */
package com.pelvolix.mlds.business.main.view;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.ask.view.AskTabActivity;
import com.pelvolix.mlds.business.community.view.CommunityTabActivity;
import com.pelvolix.mlds.business.course.view.CourseActivity;
import com.pelvolix.mlds.business.doc.view.DocActivity;
import com.pelvolix.mlds.business.exam.view.ExamActivity;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.main.adapter.PersonStudyAdapter;
import com.pelvolix.mlds.business.main.bean.PersonStudyBean;
import com.pelvolix.mlds.business.maket.view.firstpage.MaketActivity;
import com.pelvolix.mlds.business.offline.view.OfflineActivity;
import com.pelvolix.mlds.business.path.view.PathActivity;
import com.pelvolix.mlds.business.person.bean.PersonBean;
import com.pelvolix.mlds.business.person.controller.PersonController;
import com.pelvolix.mlds.business.person.view.PersonCollectActivity;
import com.pelvolix.mlds.business.person.view.PersonEditActivity;
import com.pelvolix.mlds.business.train.view.TrainTabActivity;
import com.pelvolix.mlds.common.base.bean.UserBean;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.myview.imageview.PersonHeadView;
import com.pelvolix.mlds.common.myview.listview.HorizontalListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.LogUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.ToastUtils;
import com.pelvolix.mlds.component.http.RequestParams;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.receiver.NetWorkReceiverImpl;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

public class PersonFragment extends SimpleFragment implements
        NetWorkReceiverImpl, AdapterView.OnItemClickListener, View.OnClickListener {

    private PersonController controller;
    private PersonHeadView head_img; // 个人头像
    private TextView person_text_name;// 个人名字
    private TextView partMentName;// 部门名称

    private PersonStudyAdapter adapter;
    /**
     * Parallel arrays read from resources: index i of each one together describes shortcut i, so
     * activitys and images need at least as many entries as titles.
     */
    private String[] titles, images, activitys;

    /**
     * Built once and kept, so later calls to setListView reuse the same items and only wrap them
     * in a new adapter.
     */
    private List<PersonStudyBean> list;
    private HorizontalListView hozl_list;

    private TextView studyScore;// 学习积分
    private TextView courseHour; // 课时数
    private TextView levelName; // 等级
    private TextView levelScore; // 等级分数
    private LinearLayout collectLayout, offlineLayout;

    @Override
    protected void initEvent() {
        head_img = (PersonHeadView) baseView.findViewById(R.id.head_img);
        person_text_name = (TextView) baseView
                .findViewById(R.id.person_text_name);
        levelName = (TextView) baseView.findViewById(R.id.levelName);
        studyScore = (TextView) baseView.findViewById(R.id.studyScore);
        courseHour = (TextView) baseView.findViewById(R.id.courseHour);
        levelScore = (TextView) baseView.findViewById(R.id.levelScore);
        collectLayout = (LinearLayout) baseView
                .findViewById(R.id.collectLayout);
        offlineLayout = (LinearLayout) baseView
                .findViewById(R.id.offlineLayout);
        hozl_list = (HorizontalListView) baseView
                .findViewById(R.id.hozl_list);

        head_img.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        offlineLayout.setOnClickListener(this);
        hozl_list.setOnItemClickListener(this);

        // 跳转到商城
        baseView.findViewById(R.id.toMaket).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), MaketActivity.class);
                getActivity().startActivity(intent);
            }
        });
        // These two calls run only after all views are found, because both write into them (texts,
        // head image, adapter).
        setUI();
        setListView();
    }

    private void setListView() {
        titles = ResourceUtils.getStringArray(R.array.my_study_item_title);
        images = ResourceUtils.getStringArray(R.array.my_study_item_icon);
        activitys = ResourceUtils.getStringArray(R.array.my_study_item_class);
        // Only the first call builds the items; if list already exists, the resource arrays are
        // still re-read but left unused.
        if (list == null) {
            list = new ArrayList<>();
            for (int i = 0; i < titles.length; i++) {
                // Argument order is title, class name, icon; the second argument is what
                // onItemClick later launches by name.
                list.add(new PersonStudyBean(titles[i], activitys[i], images[i]));
            }
        }
        adapter = new PersonStudyAdapter(getActivity(), list);
        hozl_list.setAdapter(adapter);
    }
    /**
     * 设置用户信息
     */
    private void setUI() {
        controller = new PersonController();

        // The user bean must be non-null here, since getName is called on it directly.
        UserBean bean = ZXYApplication.getUserBean();
        String name = bean.getName();
        String org_name = bean.getOrg_name();

        if (StringUtils.isEmpty(name)) {
            person_text_name.setText(ResourceUtils
                    .getString(R.string.person_centrality_none));
        } else {
            person_text_name.setText(name);
            person_text_name.setText(name);
            // org_name must be non-null here because equals is called on it; a department equal to
            // the common_pause_no text is shown as empty. The department is only touched when the
            // name is not empty.
            if (partMentName != null && org_name.equals(ResourceUtils
                    .getString(R.string.common_pause_no))) {
                partMentName.setText("");
            } else if (partMentName != null) {
                partMentName.setText(org_name);
            }
        }
        if (head_img != null) {
            head_img.showHead(ZXYApplication.getUserBean().getHead_photo(), true);
        }
        //  人员详情
        if (controller.getCarchPersonBean() != null) {
            // 有缓存
            setData(controller.getCarchPersonBean());
        } else {
            RequestTask.task(RequestTask.getUrl("user/personalInfo"), RequestParams.get_USER_TOTALROWINFO(), mHandler);
        }
    }

    private void setData(PersonBean bean) {
        // The pattern always gives two decimals and at least one integer digit, and a trailing
        // ".00" is cut off below. For example, 12.0 becomes "12.00" and then "12", 12.5 stays
        // "12.50", and 0.004 becomes "0.00" and then "0".
        DecimalFormat df = new DecimalFormat("######0.00");
        // 积分
        String studyScoreText = df.format(bean.getCredit());
        if (studyScoreText.endsWith(".00")) {
            studyScoreText = studyScoreText.substring(0, studyScoreText.length() - 3);
        }
        //课时
        String courseHourText = df.format(bean.getCourse_hour());
        if (courseHourText.endsWith(".00")) {
            courseHourText = courseHourText.substring(0, courseHourText.length() - 3);
        }
        //水晶
        String levelScoreText = df.format(bean.getIntegral());
        if (levelScoreText.endsWith(".00")) {
            levelScoreText = levelScoreText.substring(0, levelScoreText.length() - 3);
        }

        studyScore.setText(studyScoreText);// 积分
        courseHour.setText(courseHourText);// 课时
        levelScore.setText(levelScoreText);// 水晶
        // String.replace swaps every literal "%s" in the resource text for the level value.
        levelName
                .setText(getString(R.string.person_centrality_levelName).replace
                        ("%s", bean.getLevel()));// 等级
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that builds the
     * fragment. Only what == 3 (the personal-info reply) does anything, and returning true marks
     * every message as handled.
     */
    Handler mHandler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
                case 3: {
                    String json = (String) msg.obj;

                    // An empty reply and a failed parse both end in the same request-exception
                    // toast, and the figures keep their earlier text.
                    if (StringUtils.isEmpty(json)) {
                        ToastUtils.show(getActivity(), ResourceUtils
                                .getString(R.string.common_request_exception));
                    } else {
                        PersonBean personBean = parsePersonBean(json);
                        if (personBean == null) {
                            ToastUtils.show(getActivity(), ResourceUtils
                                    .getString(R.string.common_request_exception));
                        } else {
                            setData(personBean);
                        }
                    }
                }
                break;
            }
            return true;
        }
    });


    @Override
    public int getLayout() {
        return R.layout.main_fragment_person;
    }

    @Override
    public void netWorkConnected() {
        LogUtils.getLogger().i("联网");
    }

    @Override
    public void netWorkDisConnected() {
        LogUtils.getLogger().i("断网");
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Each fixed position sets the tab the target activity should open on, before that
        // activity is started. This ties the cases to the order of the resource arrays; position 7
        // and above start the activity without setting any field.
        switch (position) {
            case 0:
                CourseActivity.fragmentPosition = 1;
                break;
            case 1:
                // 微文库
                DocActivity.fragmentPosition = 2;
                break;
            case 2:
                TrainTabActivity.fragmentPosition = 1;
                break;
            case 3:
                // 考试
                ExamActivity.fragmentPosition = 2;
                break;
            case 4:
                // 问问
                AskTabActivity.fragmentPosition = 3;
                break;
            case 5:
                // 社群
                CommunityTabActivity.fragmentPosition = 1;
                break;
            case 6:
                // 学习路径
                PathActivity.fragmentPosition = 1;
                break;
            default:
                break;
        }

        // The position indexes list directly, so the adapter's rows must match list one to one.
        ActivityUtils.startActivityByClassName(getActivity(),
                list.get(position).getClassName());
    }

    @Override
    public void onClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.head_img: {
                intent = new Intent(getActivity(), PersonEditActivity.class);
                Bundle bundle = new Bundle();
                // The user bean goes under the key "serializeEntity". Because
                // startActivityForResult is called on the activity, result 50011 goes to the
                // activity's onActivityResult, not to this fragment's.
                bundle.putSerializable("serializeEntity",
                        ZXYApplication.getUserBean());
                intent.putExtras(bundle);
                getActivity().startActivityForResult(intent, 50011);
            }
            break;
            case R.id.collectLayout:
                // 我的收藏
                if (!PhoneUtils.isNetworkOk(getActivity())) {
                    ToastUtils.show(getActivity(), ResourceUtils.getString(R.string.common_network_wrong));
                } else {
                    ActivityUtils.startActivity(getActivity(),
                            PersonCollectActivity.class);
                }
                break;
            case R.id.offlineLayout:
                ActivityUtils.startActivity(getActivity(), OfflineActivity.class);
                // 我的下载
                break;
            default:
                break;
        }
    }

    /**
     * Exposes the head view to code outside this fragment.
     */
    public PersonHeadView getHead_img() {
        return head_img;
    }

    /**
     * 解析用户中心信息
     */
    public PersonBean parsePersonBean(String json) {
        // Any exception from parsing or saving is caught, and null is returned so the handler
        // shows the error toast.
        try {
            PersonBean personBean = JsonUtils.parseToObjectBean(json,
                    PersonBean.class);
            if (personBean != null) {
                // All stored PersonBean rows are deleted before the save, so a successful parse
                // leaves only this one row. If save throws after the delete, no row is left.
                DataSupport.deleteAll(PersonBean.class);
                personBean.save();
            }
            return personBean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
