/*
 * Shows one group's details: header text, the group and leader avatars, and a member list; tapping
 * a member opens that member's profile. initEvent sets up the title bar and views, reads classId,
 * groupId and headIcon from the intent extras, and then calls loadData. loadData sends the class
 * and group ids, and on success it fills the header and appends members to array, the adapter's
 * list; swipe-to-refresh clears array before it reloads. Tapping a member calls requestUserInfo
 * with that member's id, and the raw response goes to UserInfoController.
 */
package com.pelvolix.mlds.business.leaderboard.view;

import android.content.Intent;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import cn.com.crc.mlearning.R;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.CircleCrop;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.pelvolix.mlds.business.leaderboard.adapter.TeamDetailsAdapter;
import com.pelvolix.mlds.business.leaderboard.bean.PersonBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.activity.SimpleActivity;
import com.pelvolix.mlds.common.base.controller.UserInfoController;
import com.pelvolix.mlds.common.views.NewTitleView;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.UnLeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//小组详情
public class TeamDetailsActivity extends SimpleActivity {
    TeamDetailsAdapter personAdapter;
    /**
     * Adapter's backing list; loadData adds to it in place, and only the refresh listener clears
     * it.
     */
    List<PersonBean> array = new ArrayList<>();
    SwipeRefreshLayout refreshLayout;
    TextView teamName;
    TextView teamCount;
    TextView teamLeader;
    RecyclerView recyclerView;
    /**
     * classId and groupId are read once from the extras and sent with every loadData request.
     */
    String classId;
    String groupId;
    ImageView back;
    TextView title;
    NewTitleView titleView;

    @Override
    protected void initEvent() {
        //标题栏
        titleView = (NewTitleView) findViewById(R.id.newTitleView);
        titleView.setTitleAndInitLeftImg(this, "小组详情");
        titleView.getTitleView().setTextColor(getResources().getColor(R.color.title_color));
        titleView.setBackgroundColor(getResources().getColor(R.color.white));
        titleView.getLeftView().setImageResource(R.drawable.back_icon_black);
        //布局
        back = (ImageView) findViewById(R.id.back);
        title = (TextView) findViewById(R.id.title);
        teamName = (TextView) findViewById(R.id.teamName);
        teamCount = (TextView) findViewById(R.id.teamCount);
        teamLeader = (TextView) findViewById(R.id.teamLeader);
        recyclerView = (RecyclerView) findViewById(R.id.recyclerView);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.refreshLayout);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //获取前台传参数据
        Intent intent = getIntent();
        // getExtras() is dereferenced without a check, so callers must start this screen with
        // extras, as HonorListTeamFragment does.
        classId = intent.getExtras().getString("classId");
        groupId = intent.getExtras().getString("groupId");
        String headIcon = intent.getExtras().getString("headIcon");
        // The group avatar URL passed by the list screen is loaded only if present, cropped to a
        // circle, with the team placeholder shown while loading and on error.
        if (!TextUtils.isEmpty(headIcon)) {
            Glide.with(this).load(headIcon)
                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                    .placeholder(R.drawable.head_icon_team).error(R.drawable.head_icon_team)
                    .into((ImageView) findViewById(R.id.teamHeadIcon));
        }
        personAdapter = new TeamDetailsAdapter(R.layout.activity_team_detail_person_item, array);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(manager);
        recyclerView.setAdapter(personAdapter);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing first stops loadData's appends from duplicating members; the header
                // fields are simply overwritten by the new response.
                array.clear();
                personAdapter.notifyDataSetChanged();
                loadData();
            }
        });
        personAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // Only the member's id goes on to requestUserInfo.
                PersonBean personBean = (PersonBean) adapter.getData().get(position);
                requestUserInfo(personBean.getId());
            }
        });
        // The first load starts with an empty array, so it needs no clearing, and it runs without
        // the refresh spinner being shown.
        loadData();
    }

    /**
     * Sends the member's user id with the session id. Only a successful response is acted on; the
     * start, failure, service-error and timeout callbacks are empty.
     */
    private void requestUserInfo(final String userId) {
        RequestTask.task(new RequestTask.MyRequestParams() {
            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                map.put("userId", userId);
                map.put("sid", ZXYApplication.getSid());
                return map;
            }

            @Override
            public UnLeakHandler buildHandler() {
                return new UnLeakHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Message msg) {
                        // msg.obj is passed as text through toString, so the callback receives the
                        // raw response rather than the JSONObject that loadData parses.
                        UserInfoController.userInfoCallBack(TeamDetailsActivity.this, msg.obj.toString());
                    }

                    @Override
                    public void onFailure() {

                    }

                    @Override
                    public void onServiceError() {

                    }

                    @Override
                    public void onTimeOut() {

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
     * No paging: each call fetches the whole group and appends every member it returns.
     */
    private void loadData() {
        RequestTask.task(new RequestTask.MyRequestParams() {
            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                map.put("sid", ZXYApplication.getSid());
                map.put("class_id", classId);
                map.put("group_id", groupId);
                return map;
            }

            @Override
            public UnLeakHandler buildHandler() {
                return new UnLeakHandler() {
                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onSuccess(Message msg) {
                        try {
                            JSONObject jsonObject = RequestTask.parseMsgObj(msg);
                            // Header fields are set straight from the response strings; teamCount
                            // shows userNum as text.
                            teamName.setText(jsonObject.getString("groupName"));
                            teamCount.setText(jsonObject.getString("userNum"));
                            teamLeader.setText(jsonObject.getString("leaderName"));
                            // The leader avatar uses the top-level headPhoto with the default user
                            // image as placeholder; member rows take their own headPhoto below.
                            Glide.with(TeamDetailsActivity.this)
                                    .load(jsonObject.getString("headPhoto"))
                                    .apply(RequestOptions.bitmapTransform(new CircleCrop()))
                                    .placeholder(R.drawable.default_user).error(R.drawable.default_user)
                                    .into((ImageView) findViewById(R.id.teamLeaderIcon));
                            // A null groupLeaderId throws at the first member. The catch below
                            // then shows the members parsed so far and stops the spinner.
                            String leaderId = jsonObject.getString("groupLeaderId");
                            JSONArray groupUserList = jsonObject.getJSONArray("groupUserList");
                            for (int i = 0; i < groupUserList.size(); i++) {
                                JSONObject js = (JSONObject) groupUserList.get(i);
                                PersonBean personBean = new PersonBean();
                                personBean.setHeadIconImage(js.getString("headPhoto"));
                                personBean.setBumen(js.getString("domainName"));
                                personBean.setName(js.getString("userName"));
                                personBean.setId(js.getString("my_id"));
                                personBean.setTime(js.getString("studyTotalTime"));
                                // setCurrentUser is true for rows whose my_id equals
                                // groupLeaderId; every other row gets false.
                                if (leaderId.equals(js.getString("my_id"))) {
                                    personBean.setCurrentUser(true);
                                } else {
                                    personBean.setCurrentUser(false);
                                }
                                array.add(personBean);
                            }
                            // There is one notify after the loop, so on success the list and
                            // spinner update once the whole response has parsed.
                            personAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        } catch (Exception e) {
                            e.printStackTrace();
                            personAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onFailure() {
                        // Failure, service error and timeout only stop the spinner. The list stays
                        // as it was, which after a swipe refresh means empty, because the refresh
                        // listener cleared it before the request.
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onServiceError() {
                        refreshLayout.setRefreshing(false);
                    }

                    @Override
                    public void onTimeOut() {
                        refreshLayout.setRefreshing(false);
                    }
                };
            }

            @Override
            public String getUrl() {
                return "train/class/getCurentGroupInfo";
            }
        });
    }


    @Override
    public int getLayout() {
        return R.layout.activity_team_details;
    }

    @Override
    public SimpleControllerImpl getController() {
        return null;
    }
}
