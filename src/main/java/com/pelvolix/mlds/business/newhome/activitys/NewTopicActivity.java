/*
 * Shows a paged list of recommended topics, with the first page also handed to a swipeable banner
 * placed above the list. initView builds the banner header and the list adapter; initHandler then
 * wires the request callback and the listeners and fires the first load. Each load sends the
 * current pageNumber with a page size of 10. When a page comes back with topics, the success
 * callback replaces the shared list on page 1 or appends to it on later pages, gives page 1 to the
 * banner, and then drops the first three entries from the list. pageNumber is the state that ties
 * the pull-down, load-more and parse-failure paths together.
 */
package com.pelvolix.mlds.business.newhome.activitys;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import cn.com.crc.mlearning.R;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.pelvolix.mlds.business.active.view.ZxyBannerView;
import com.pelvolix.mlds.business.home.adapter.TopicListAdapter;
import com.pelvolix.mlds.business.home.bean.HomeTopicBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.business.topic.view.TopicDetailsActivity;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.request.BaseLoadRequestHandler;
import com.pelvolix.mlds.common.base.request.LoadRequesHandlerCallBack;
import com.pelvolix.mlds.common.myview.imageview.RoundAngleImageView;
import com.pelvolix.mlds.common.myview.layout.TitleView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.JsonUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;
import com.pelvolix.mlds.common.utils.SizeUtil;
import com.pelvolix.mlds.common.utils.StringUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.common.utils.blurutil.AppInfoConfigure;
import com.pelvolix.mlds.component.http.RequestTask;
import com.nineoldandroids.view.ViewHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class NewTopicActivity extends SimpleActivity {

    private PullToRefreshListView pullToRefreshListView;
    private TitleView title;
    private ListView mListview;
    private List<HomeTopicBean> list = new ArrayList<>();
    /**
     * Page of the current request. Pull-down resets it to 1, load-more raises it, and it is
     * stepped back when a later page's response fails to parse.
     */
    private int pageNumber = 1;
    /**
     * Smallest vertical scale given to banner pages that sit off centre; see transFormer.
     */
    private final float SCALE_RATIO = 0.8f;

    private ZxyBannerView<HomeTopicBean> zxyBannerView;
    protected TopicListAdapter adapter;
    private BaseLoadRequestHandler requestHandler;
    private FrameLayout frameLayout;
    /**
     * Guards transFormer so the page transformer is installed at most once, even when later page-1
     * refreshes call it again.
     */
    private AtomicBoolean transBoolean = new AtomicBoolean(false);

    /**
     * Handles taps on banner pages. The bean comes from the tag each page receives in the banner's
     * getView callback.
     */
    private View.OnClickListener listener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            HomeTopicBean homeTopicBean = (HomeTopicBean) v.getTag();
            ActivityUtils.startActivity(v.getContext(), TopicDetailsActivity.class, Util.HomeTopicBeanToTopicBean(homeTopicBean));
        }
    };

    @Override
    protected void initView() {
        title = (TitleView) findViewById(R.id.title_bar_layout);
        title.setTitleAndBackEvent("专题");
        pullToRefreshListView = (PullToRefreshListView) baseView.findViewById(R.id.pull_refresh_list);
        mListview = pullToRefreshListView.getRefreshableView();
        // The banner header is added before setAdapter, which older ListView versions require for
        // header views.
        addHeaderView();
        adapter = new TopicListAdapter(this, list);
        mListview.setAdapter(adapter);
        initHandler();
        // This dialog is dismissed at the start of the request's success callback.
        loadDialog.loadDialogShow();
    }

    private void addHeaderView() {
        frameLayout = new FrameLayout(this);
        // The header uses AbsListView.LayoutParams because the frame becomes a direct child of the
        // ListView.
        frameLayout.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT));

        //默认的加载广告页面
        zxyBannerView = new ZxyBannerView<HomeTopicBean>(this);
        zxyBannerView.init(R.layout.new_topic_banner_layout);
        int padding = (int) SizeUtil.dp2px(20);
        // 20dp of side padding, with clip-to-padding turned off below, leaves room for the
        // neighbouring pages to show at the edges, 10dp apart.
        zxyBannerView.setPadding(padding, 0, padding, 0);
        zxyBannerView.setPageMargin((int) SizeUtil.dp2px(10));
        zxyBannerView.setClipToPadding(false);

        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, (int) SizeUtil.dp2px(230));
        frameLayout.addView(zxyBannerView, layoutParams);
        // This call must come after addView, because before it the banner has no parent and
        // getParent would return null.
        zxyBannerView.setNestedpParent((ViewGroup) zxyBannerView.getParent());
        mListview.addHeaderView(frameLayout);

        // Binds each banner page with title, course count, formatted study count, cover and
        // completion text, and stores the bean as the tag that the click listener reads.
        zxyBannerView.setInterFace(new ZxyBannerView.ZxyPagerAdapterInterFace<HomeTopicBean>() {
            @Override
            public void getView(int p, HomeTopicBean homeTopicBean, View view) {
                TextView tv = (TextView) view.findViewById(R.id.title_tv);
                TextView complete_tv = (TextView) view.findViewById(R.id.complete_tv);
                TextView course_nums_tv = (TextView) view.findViewById(R.id.course_nums_tv);
                TextView study_nums_tv = (TextView) view.findViewById(R.id.study_nums_tv);
                RoundAngleImageView imageView = (RoundAngleImageView) view.findViewById(R.id.topic_img);
                tv.setText(homeTopicBean.getTitle());
                course_nums_tv.setText(homeTopicBean.getCourse_count() + "门课程");
                String format = ResourceUtils.getString(R.string.new_home_model_study_num);
                // The resource string holds a %s placeholder, which is replaced by hand with the
                // formatted browse count.
                study_nums_tv.setText(format.replace("%s", StringUtils.displayNum("" + homeTopicBean.getBrowse_count())));

                int dra_value = 0;
                // Picks the placeholder from the position that onSuccess stored in the bean, not
                // from the pager index p. For example, position 4 gives 4 % 3 = 1 and the second
                // drawable.
                int position = homeTopicBean.getPosition();
                switch (position % 3) {
                    case 0:
                        dra_value = R.drawable.new_topic_list_one;
                        break;
                    case 1:
                        dra_value = R.drawable.new_topic_list_two;
                        break;
                    default:
                        dra_value = R.drawable.new_topic_list_three;
                        break;
                }

                ZXYApplication.imageLoader.displayImage(homeTopicBean.getCover(), imageView, ImageLoaderHelper.configDisplay(dra_value, dra_value, dra_value));
                // A finish count of 0 shows the not-yet-studied label; any other value is shown as
                // a percentage, so 40 gives 完成度：40%.
                if (homeTopicBean.getFinishCount() == 0) {
                    complete_tv.setText("待学习");
                } else {
                    complete_tv.setText("完成度：" + homeTopicBean.getFinishCount() + "%");
                }
                view.setTag(homeTopicBean);
                view.setOnClickListener(listener);
            }
        });
    }

    /**
     * Installs a transformer that shrinks pages vertically as they move off centre. It is called
     * only when the banner has more than one topic.
     */
    private void transFormer() {
        if (transBoolean.compareAndSet(false, true)) {
            zxyBannerView.setPageTransformer(true, new ViewPager.PageTransformer() {
                @Override
                public void transformPage(View view, float position) {
                    // Pages more than one page away get the minimum scale. Within one page, the
                    // scale is 1 minus the distance, floored at SCALE_RATIO: -0.1 gives 0.9, while
                    // -0.5 gives 0.5 and is raised to 0.8. Position exactly 0 falls to the last
                    // branch and keeps full size.
                    if (position < -1 || position > 1) {
                        ViewHelper.setScaleY(view, SCALE_RATIO);
                    } else if (-1 <= position && position < 0) {
                        float scaleFactor = (position + 1);
                        if (scaleFactor < SCALE_RATIO) {
                            scaleFactor = SCALE_RATIO;
                        }
                        ViewHelper.setScaleY(view, scaleFactor);
                    } else if (0 < position && position <= 1) {
                        float scaleFactor = (1 - position);
                        if (scaleFactor < SCALE_RATIO) {
                            scaleFactor = SCALE_RATIO;
                        }
                        ViewHelper.setScaleY(view, scaleFactor);
                    } else {
                        ViewHelper.setScaleY(view, 1);
                    }
                }
            });
        }
    }

    private void initHandler() {
        requestHandler = new BaseLoadRequestHandler(this, new LoadRequesHandlerCallBack() {
            @Override
            public void onSuccess(Map<String, Object> url_params, String result) {
                // Dismissed first so the dialog closes on both the parsed path and the failing
                // path.
                loadDialog.loadDialogDismiss();
                try {
                    JSONObject jsonObject = new JSONObject(result);

                    // Parsed by JsonUtils. A null or empty result leaves the shown data unchanged
                    // but still ends the refresh below.
                    List<HomeTopicBean> listresult = JsonUtils.parseToPathCourseList(result, HomeTopicBean.class);
                    if (listresult != null && !ListUtils.isEmpty(listresult)) {
                        // Page 1 replaces the data; later pages append to it.
                        if (pageNumber == 1) {
                            list.clear();
                        }
                        list.addAll(listresult);
                        if (pageNumber == 1) {
                            // Positions are set only on page 1, before the first three items are
                            // removed. The banner topics get 0, 1 and 2, and the list items keep
                            // numbers from 3 up; items appended by later pages are not renumbered.
                            for (int i = 0; i < list.size(); i++) {
                                list.get(i).setPosition(i);
                            }
                        }
                        adapter.notifyDataSetChanged();
                        if (pageNumber == 1) {
                            // The banner is given the list before its first three entries are
                            // removed from it below. A first page of 2 topics therefore leaves the
                            // list under the banner empty.
                            zxyBannerView.setData(list);
                            if (list.size() > 1) {
                                transFormer();
                            }

                            // Removes up to three entries from the front; the size check stops
                            // early on pages with fewer than three topics.
                            for (int i = 0; i < 3; i++) {
                                if (list.size() > 0) {
                                    list.remove(0);
                                }
                            }
                            adapter.notifyDataSetChanged();
                        }
                    }
                    pullToRefreshListView.onRefreshComplete();
                    pullToRefreshListView.setHaveMoreData(true);
                    // 10 matches the pageSize sent in getParams_2. A short page, for example 7
                    // topics, or a null result passes 5, and a full page passes 0.
                    if (listresult == null || listresult.size() < 10) {
                        // 有多少数据就显示多少数据
                        pullToRefreshListView.loadmoreFinish(5);
                    } else {
                        pullToRefreshListView.loadmoreFinish(0);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Steps back so the next load-more asks for the same page again; page 1 stays
                    // at 1.
                    if (pageNumber > 1) {
                        pageNumber--;
                    }
                    pullToRefreshListView.onRefreshComplete();
                    pullToRefreshListView.loadmoreFinish(0);
                }
            }
        });
        requestHandler.setNoNeedLoading(true);


        // Rows are looked up through parent.getAdapter(), which with a header view is the
        // ListView's wrapping adapter, so the header offset is already accounted for in position.
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                HomeTopicBean homeTopicBean = (HomeTopicBean) parent.getAdapter().getItem(position);
                ActivityUtils.startActivity(view.getContext(), TopicDetailsActivity.class, Util.HomeTopicBeanToTopicBean(homeTopicBean));
            }
        });

        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> arg0) {
                // Pull-down always restarts at page 1, which makes onSuccess replace the data and
                // refill the banner.
                pageNumber = 1;
                loadData();

            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> arg0) {

            }
        });

        pullToRefreshListView.setOnLoadMoreListener(new PullToRefreshListView.OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request is sent; the parse-failure path in onSuccess undoes
                // it.
                pageNumber++;
                loadData();
            }
        });

        // First load, fired once the callback and the listeners are in place.
        loadData();
    }

    private void loadData() {
        requestHandler.sendRequest(RequestTask.getUrl("sys/findMoreRecommendSubjectList"), getParams_2());
    }

    /**
     * Reads pageNumber at call time, so pageNumber must already be updated before loadData runs.
     */
    public Map<String, Object> getParams_2() {
        Map<String, Object> params = new HashMap<String, Object>();
        params.put("sid", ZXYApplication.getSid());
        params.put("pageNumber", pageNumber);
        params.put("pageSize", 10);

        // partyMember is added only when the flag is set and a user bean is present.
        if (AppInfoConfigure.IS_A_OS && ZXYApplication.S_A_USER_BEAN != null) {
            params.put("partyMember", "1");
        }

        return params;
    }

    @Override
    protected void initEvent() {

    }

    @Override
    public int getLayout() {
        return R.layout.new_activity_main;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }

    @Override
    protected void onDestroy() {
        // Clears the banner before super.onDestroy tears down the activity.
        zxyBannerView.clear();
        super.onDestroy();
    }
}
