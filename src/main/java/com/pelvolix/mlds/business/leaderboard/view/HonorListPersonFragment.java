/*
 * Shows a paged, pull-to-refresh ranking of the users in the class whose id the host
 * LeaderBoardActivity supplies. initEvent wires up the views and loads page 1. A swipe resets
 * pageNumber to 1, clears array and reloads, while the adapter's load-more raises pageNumber and
 * appends rows. getData calls train/class/getClassUserRanking and turns the JSON into PersonBean
 * rows in array, the list PersonAdapter was built with, and on refresh it pins the current user's
 * own row first. Tapping a row fetches that user from user/personalInfoDetail and passes the reply
 * to UserInfoController.
 */
package com.pelvolix.mlds.business.leaderboard.view;

import android.annotation.SuppressLint;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.chad.library.adapter.base.listener.OnLoadMoreListener;
import com.chad.library.adapter.base.loadmore.SimpleLoadMoreView;
import com.pelvolix.mlds.business.leaderboard.adapter.PersonAdapter;
import com.pelvolix.mlds.business.leaderboard.bean.PersonBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.views.CustomLinearLayoutManager;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.UnLeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 个人上榜界面
 */
public class HonorListPersonFragment extends SimpleFragment {
    private static final String TAG = "HonorListPersonFragment";

    /**
     * This is the 1-based page index sent as pageNumber. It is raised before each load-more
     * request and lowered again by onLoadFailed, so a retry asks for the same page.
     */
    int pageNumber = 1;
    /**
     * Rows requested per page, sent as pageSize.
     */
    final int pageSize=10;
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;

    /**
     * This list backs personAdapter. The refresh listener clears it and getData appends to it, and
     * each change is followed by notifyDataSetChanged.
     */
    List<PersonBean> array = new ArrayList<>();
    PersonAdapter personAdapter;

    /**
     * Shown in place of refreshLayout when a refresh returns an empty list.
     */
    ImageView emptyImage;
    /**
     * Every view is looked up from baseView, so it must already be inflated when this runs.
     * personAdapter is created before the closing getData(true), because the response handler
     * notifies it and ends its load-more states.
     */
    @Override
    protected void initEvent() {
        emptyImage =  baseView.findViewById(R.id.emptyImage);
        refreshLayout = baseView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // array is cleared before the request, so the refresh response can add the pinned
                // current-user row again at index 0.
                pageNumber = 1;
                array.clear();
                personAdapter.notifyDataSetChanged();
                getData(true);
            }
        });
        recyclerView = baseView.findViewById(R.id.recyclerView);
        CustomLinearLayoutManager linearLayoutManager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        personAdapter = new PersonAdapter(R.layout.fragment_honor_list_person_item, array);
        personAdapter.getLoadMoreModule().setLoadMoreView(new SimpleLoadMoreView());
        personAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // The page number is raised before the request. For example, while showing page 2
                // a load-more asks for page 3, and a failure brings pageNumber back to 2.
                pageNumber++;
                getData(false);
            }
        });
        personAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // position indexes the adapter's data, which also holds the pinned current-user
                // row. Tapping that row therefore opens the current user by its my_id.
                PersonBean item = (PersonBean) adapter.getData().get(position);
                String id = item.getId();
                requestUserInfo(id);
            }
        });
        recyclerView.setAdapter(personAdapter);
        //刷新
        getData(true);
    }

    /**
     * Sends userId together with the session sid. On success, the response string and the host
     * activity are handed to UserInfoController.userInfoCallBack.
     */
    private void requestUserInfo(String userId) {
        RequestTask.task(new RequestTask.MyRequestParams() {
            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                map.put("userId",userId);
                map.put("sid", ZXYApplication.getSid());
                return map;
            }

            @Override
            public UnLeakHandler buildHandler () {
                return new UnLeakHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Message msg) {
                        UserInfoController.userInfoCallBack(getActivity(),msg.obj.toString());
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onTimeOut() {

                    }

                    @Override
                    public void onServiceError() {

                    }
                };
            }

            @Override
            public String getUrl() {
                return "user/personalInfoDetail";
            }
        });
    }

    /**
     * isRefresh chooses between two modes. The first builds page 1, adds the pinned row and
     * toggles the empty state; the second appends rows and reports end, complete or fail to the
     * load-more module. This method never clears array itself, so on refresh it relies on the
     * caller having cleared it.
     */
    private void getData(boolean isRefresh) {
        RequestTask.task(new RequestTask.MyRequestParams() {
            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                // The cast needs the hosting activity to be a LeaderBoardActivity. The class id is
                // read at the moment the request map is filled.
                String classId = ((LeaderBoardActivity) getActivity()).getClassId();
                map.put("pageNumber",pageNumber);
                map.put("pageSize",pageSize);
                map.put("sid", ZXYApplication.getSid());
                map.put("class_id",classId);
                return map;
            }

            @SuppressLint("HandlerLeak")
            @Override
            public UnLeakHandler buildHandler () {
                return new UnLeakHandler() {
                    @Override
                    public void onStart() {
                    }

                    @Override
                    public void onSuccess(Message msg) {
                        try {
                            JSONObject jsonObject = RequestTask.parseMsgObj(msg);
                            JSONObject currentUserRanking = jsonObject.getJSONObject("currentUserRanking");
                            // getInteger returns an Integer. If classHonorCount is missing,
                            // unboxing it throws, and the catch block below handles the response.
                            int classHonorCount = jsonObject.getInteger("classHonorCount");
                            // A currentUserRanking object with an empty userName counts as no
                            // ranking, so neither the pinned row nor the "here" tip is produced.
                            boolean hasCurrentUserRanking = currentUserRanking != null;
                            if (hasCurrentUserRanking) {
                                boolean rankingIsNull = TextUtils.isEmpty(currentUserRanking.getString("userName"));
                                if (rankingIsNull) {
                                    hasCurrentUserRanking = false;
                                }
                            }

                            // The pinned row is added only on refresh, so it appears once at index
                            // 0 and load-more pages never repeat it.
                            if (hasCurrentUserRanking && isRefresh) {
                                PersonBean currentUserRank = new PersonBean();
                                currentUserRank.setRankingNum(Integer.parseInt(currentUserRanking.getString("rankingNum")));
                                currentUserRank.setHeadIconImage(currentUserRanking.getString("headPhoto"));
                                currentUserRank.setName(currentUserRanking.getString("userName"));
                                currentUserRank.setBumen(currentUserRanking.getString("domainName"));
                                currentUserRank.setTime(currentUserRanking.getString("studyTotalTime"));
                                currentUserRank.setId(currentUserRanking.getString("my_id"));
                                currentUserRank.setCurrentUser(true);

                                // A rank above classHonorCount means the user is outside the
                                // honored range. For example, with classHonorCount 20, rank 25
                                // shows the tip and rank 8 does not.
                                if (currentUserRank.getRankingNum() > classHonorCount) {
                                    currentUserRank.setShowTip(true);
                                    currentUserRank.setTipText("还差一点就上榜啦");
                                } else {
                                    currentUserRank.setShowTip(false);
                                }
                                array.add(currentUserRank);
                            }

                            JSONArray list = jsonObject.getJSONArray("list");
                            for (int i = 0; i < list.size(); i++) {
                                JSONObject element = (JSONObject) list.get(i);
                                PersonBean person = new PersonBean();
                                person.setRankingNum(Integer.parseInt(element.getString("rankingNum")));
                                person.setHeadIconImage(element.getString("headPhoto"));
                                person.setName(element.getString("userName"));
                                person.setBumen(element.getString("domainName"));
                                person.setTime(element.getString("studyTotalTime"));
                                person.setId(element.getString("my_id"));
                                person.setCurrentUser(false);

                                // The list row whose my_id matches the current user's gets the
                                // second tip. On the page that contains the user, both the pinned
                                // row and this row appear.
                                if (hasCurrentUserRanking) {
                                    boolean tip =
                                    currentUserRanking.getString("my_id").equals(person.getId());

                                    if (tip) {
                                        person.setTipText("你在这儿呢~");
                                        person.setShowTip(true);
                                    } else {
                                        person.setShowTip(false);
                                    }
                                } else {
                                    person.setShowTip(false);
                                }

                                array.add(person);
                            }

                            refreshLayout.setRefreshing(false);
                            if (isRefresh) {
                                personAdapter.notifyDataSetChanged();

                                // Emptiness is judged only on list. An empty page 1 therefore
                                // shows emptyImage even when a pinned current-user row was added.
                                if (list.size() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                }
                            } else {
                                personAdapter.notifyDataSetChanged();
                                // A short page still calls loadMoreComplete, and the end is marked
                                // only when a later page comes back empty. For example, 23 rows at
                                // pageSize 10 take one refresh and three load-more requests, and
                                // the last of these is empty.
                                if (list.size() == 0) {
                                    personAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    personAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }

                        } catch (Exception e) {
                            // Parse errors show the rows added so far and stop the spinner or
                            // report a failed load-more.
                            e.printStackTrace();
                            personAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                            if (!isRefresh) {
                                personAdapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Each failure path stops the spinner and, for load-more, restores the
                        // page and marks the load as failed.
                        onLoadFailed(isRefresh);
                    }

                    @Override
                    public void onTimeOut() {
                        onLoadFailed(isRefresh);
                    }

                    @Override
                    public void onServiceError() {
                        onLoadFailed(isRefresh);
                    }
                };
            }

            @Override
            public String getUrl() {
                return "train/class/getClassUserRanking";
            }
        });
    }

    /**
     * For example, a failed request for page 3 sets pageNumber back to 2, so the next onLoadMore
     * raises it to 3 again and asks for the same page. A failed refresh leaves pageNumber at 1.
     */
    private void onLoadFailed(boolean isRefresh) {
        refreshLayout.setRefreshing(false);
        if (!isRefresh) {
            pageNumber--;
            personAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    /**
     * This layout must contain refreshLayout, recyclerView and emptyImage, which initEvent looks
     * up.
     */
    @Override
    public int getLayout() {
        return R.layout.fragment_honor_list_person;
    }


}
