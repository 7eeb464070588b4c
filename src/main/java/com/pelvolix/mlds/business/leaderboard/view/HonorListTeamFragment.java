/*
 * Shows a class's group ranking as a paged pull-to-refresh list and opens a group's detail screen
 * when a row is tapped. initEvent binds the views and wires swipe-to-refresh and load-more to
 * getData, then asks for page 1. getData sends the class id from the hosting LeaderBoardActivity
 * with pageNumber and pageSize, and its handler appends the parsed groups to array, the list the
 * adapter shows. pageNumber is state shared by these paths: refresh resets it to 1, load-more
 * raises it before the request, and finishWithError lowers it again when a load-more request
 * fails.
 */
package com.pelvolix.mlds.business.leaderboard.view;

import android.annotation.SuppressLint;
import android.content.Intent;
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
import com.pelvolix.mlds.business.leaderboard.adapter.TeamAdapter;
import com.pelvolix.mlds.business.leaderboard.bean.TeamBean;
import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.fragment.SimpleFragment;
import com.pelvolix.mlds.common.views.CustomLinearLayoutManager;
import com.pelvolix.mlds.component.http.RequestTask;
import com.pelvolix.mlds.component.http.UnLeakHandler;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//小组榜 - 列表页
public class HonorListTeamFragment extends SimpleFragment {
    SwipeRefreshLayout refreshLayout;
    RecyclerView recyclerView;
    TeamAdapter teamAdapter;
    /**
     * Backing list handed to TeamAdapter; rows are added and cleared in place and the adapter is
     * then notified, so this must stay the same list instance.
     */
    List<TeamBean> array = new ArrayList<>();
    /**
     * 1-based page index sent to the server; it changes only on refresh, on load-more and in
     * finishWithError.
     */
    int pageNumber = 1;
    /**
     * Sent with every request, but the end of the list is detected from an empty page, not from a
     * page shorter than this.
     */
    final int pageSize = 10;
    ImageView emptyImage;

    @Override
    protected void initEvent() {
        emptyImage = (ImageView) baseView.findViewById(R.id.emptyImage);
        refreshLayout = (SwipeRefreshLayout) baseView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Clearing and notifying before the request removes the old rows at once, and
                // resetting to page 1 makes the response the whole new list instead of an
                // extension.
                array.clear();
                teamAdapter.notifyDataSetChanged();
                pageNumber = 1;
                getData(true);
            }
        });
        recyclerView = (RecyclerView) baseView.findViewById(R.id.recyclerView);
        CustomLinearLayoutManager manager = new CustomLinearLayoutManager(getContext());
        recyclerView.setLayoutManager(manager);
        teamAdapter = new TeamAdapter(R.layout.fragment_honor_list_team_item, array);
        teamAdapter.getLoadMoreModule().setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore() {
                // Raised before the request so getData sends the next page; for example, after
                // page 1 a load-more asks for page 2.
                pageNumber++;
                getData(false);
            }
        });
        recyclerView.setAdapter(teamAdapter);

        teamAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull BaseQuickAdapter<?, ?> adapter, @NonNull View view, int position) {
                // adapter.getData() is array, so position indexes the same rows that getData
                // appended.
                TeamBean teamBean = (TeamBean) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), TeamDetailsActivity.class);
                // The cast assumes the host is LeaderBoardActivity; groupId, classId and headIcon
                // are the extras that TeamDetailsActivity reads.
                String classId = ((LeaderBoardActivity) getActivity()).getClassId();
                intent.putExtra("groupId", teamBean.getTeamId());
                intent.putExtra("classId", classId);
                intent.putExtra("headIcon", teamBean.getHeadIconImage());
                startActivity(intent);
            }
        });
        // The first load counts as a refresh, so its result decides between the list and the empty
        // image.
        getData(true);
    }


    /**
     * isRefresh decides how the response is finished: a refresh stops the spinner and chooses the
     * empty state, and a load-more reports end or completion to the load-more module.
     */
    private void getData(boolean isRefresh) {
        RequestTask.task(new RequestTask.MyRequestParams() {
            @Override
            protected HashMap<String, Object> fillMap(HashMap<String, Object> map) {
                // The class id is read from the host activity each time parameters are filled, not
                // cached in this fragment.
                String classId = ((LeaderBoardActivity) getActivity()).getClassId();
                map.put("sid", ZXYApplication.getSid());
                map.put("class_id", classId);
                map.put("pageNumber", pageNumber);
                map.put("pageSize", pageSize);
                return map;
            }

            @Override
            @SuppressLint("HandlerLeak")
            public UnLeakHandler buildHandler() {
                return new UnLeakHandler() {
                    @Override
                    public void onSuccess(Message msg) {
                        try {
                            JSONObject jsonObject = RequestTask.parseMsgObj(msg);
                            String currentTeamId = jsonObject.getString("currentGroup");
                            // When currentGroup is empty or absent no row shows the tip; otherwise
                            // only rows whose groupId equals it do.
                            boolean hasCurrentTeamId = !TextUtils.isEmpty(currentTeamId);
                            JSONArray allClassGroupInfoList = jsonObject.getJSONArray("allClassGroupInfoList");
                            for (int i = 0; i < allClassGroupInfoList.size(); i++) {
                                JSONObject js = (JSONObject) allClassGroupInfoList.get(i);
                                TeamBean teamBean = new TeamBean();
                                teamBean.setTeamId(js.getString("groupId"));
                                teamBean.setName(js.getString("groupName"));
                                // rankingNum arrives as a string; a missing or non-numeric value
                                // throws here and jumps to the catch, and the rows already added
                                // stay in array.
                                teamBean.setRankingNum(Integer.parseInt(js.getString("rankingNum")));
                                teamBean.setTime(js.getString("studyTotalTime"));
                                teamBean.setHeadIconImage(js.getString("groupPhotoHead"));
                                if (hasCurrentTeamId) {
                                    if (currentTeamId.equals(teamBean.getTeamId())) {
                                        teamBean.setShowTip(true);
                                    } else {
                                        teamBean.setShowTip(false);
                                    }
                                } else {
                                    teamBean.setShowTip(false);
                                }
                                array.add(teamBean);
                            }
                            // Rows are appended in both modes; a refresh cleared array beforehand,
                            // so its result is the first page alone.
                            if (isRefresh) {
                                teamAdapter.notifyDataSetChanged();
                                // The empty state is chosen only on refresh: an empty first page
                                // hides the list and shows emptyImage, and any rows bring the list
                                // back.
                                if (allClassGroupInfoList.size() == 0) {
                                    refreshLayout.setVisibility(View.GONE);
                                    emptyImage.setVisibility(View.VISIBLE);
                                } else {
                                    refreshLayout.setVisibility(View.VISIBLE);
                                    emptyImage.setVisibility(View.GONE);
                                }
                                refreshLayout.setRefreshing(false);
                            } else {
                                teamAdapter.notifyDataSetChanged();
                                // Only an empty page ends load-more. If the server returns 10, 10
                                // and 3 rows for pages 1 to 3, page 3 still calls
                                // loadMoreComplete, and loadMoreEnd comes only when page 4 is
                                // empty.
                                if (allClassGroupInfoList.size() == 0) {
                                    teamAdapter.getLoadMoreModule().loadMoreEnd();
                                } else {
                                    teamAdapter.getLoadMoreModule().loadMoreComplete();
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            // A parse error stops the spinner in both modes and also reports
                            // failure for a load-more; pageNumber keeps its raised value on this
                            // path.
                            teamAdapter.notifyDataSetChanged();
                            refreshLayout.setRefreshing(false);
                            if (!isRefresh) {
                                teamAdapter.getLoadMoreModule().loadMoreFail();
                            }
                        }
                    }

                    @Override
                    public void onServiceError() {
                        // Service error, failure and timeout stop the refresh spinner or report a
                        // failed load-more; the list keeps what it already had.
                        finishWithError(isRefresh);
                    }

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onFailure() {
                        finishWithError(isRefresh);
                    }

                    @Override
                    public void onTimeOut() {
                        finishWithError(isRefresh);
                    }
                };
            }

            @Override
            public String getUrl() {
                return "train/class/getAllClassGroupInfo";
            }
        });
    }

    /**
     * On a failed load-more pageNumber drops back by one so the next load-more asks for the same
     * page again: from 3 it returns to 2, and the retry raises it to 3.
     */
    private void finishWithError(boolean isRefresh) {
        refreshLayout.setRefreshing(false);
        if (!isRefresh) {
            pageNumber--;
            teamAdapter.getLoadMoreModule().loadMoreFail();
        }
    }

    @Override
    public int getLayout() {
        return R.layout.fragment_honor_list_team;
    }
}
