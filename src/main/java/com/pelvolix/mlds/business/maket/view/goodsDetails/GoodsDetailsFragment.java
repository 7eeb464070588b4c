/*
 * Shows one page of a goods-details screen, picked by the layoutType argument: either the goods
 * description as HTML in a WebView, or a paged list of comments. Both variants read their data
 * from the GdNetRequestController singleton. That singleton reports finished loads back through
 * describeCallBack and commentCallBack. In the comment variant, reaching the bottom of the list by
 * scrolling sends a next-page request, and isLoadingMore blocks repeat requests until
 * commentCallBack decides whether more pages may follow. The host activity must be a
 * GoodsDetailsActivity, because it is cast to that type for the app bar state, the goods id and
 * the resume flag.
 */
package com.pelvolix.mlds.business.maket.view.goodsDetails;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.maket.adapter.CommentGridAdapter;
import com.pelvolix.mlds.business.maket.bean.CommentOprateBean;
import com.pelvolix.mlds.business.maket.controller.GdNetRequestController;
import com.pelvolix.mlds.business.maket.controller.ReplayListController;
import com.pelvolix.mlds.business.maket.view.comment.CommentActivity;
import com.pelvolix.mlds.common.base.activity.BaseFragment;
import com.pelvolix.mlds.common.base.model.dislayout.DisBean;
import com.pelvolix.mlds.common.base.model.dislayout.DisDetailActivity;
import com.pelvolix.mlds.common.myview.listview.NoScrollListView;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.DisplayUtils;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.PhoneUtils;
import com.pelvolix.mlds.common.utils.ResourceUtils;

import java.util.ArrayList;
import java.util.List;

public class GoodsDetailsFragment extends BaseFragment implements FragmentControlCallBack {
    public static final int GOODS_DETAISL_LAYOUT = 0;
    public static final int COMMENT_LAYOUT = 1;
    public static final int REQUEST_DETAIL_CODE = 2457;
    /**
     * Set to the id of the comment row last tapped; it is static, so the value outlives the
     * fragment instance that set it.
     */
    public static String comment_id;
    private int layoutType;
    private NoScrollListView noScrollGridView;
    private LinearLayout toCommentLayout;
    private View baseView;
    private WebView webView;
    private int pageNumber = 1;
    private TextView textView;
    private NestedScrollView nestedScrollView;
    /**
     * In the comment layout this is replaced by the singleton's comment list, and the adapter is
     * built on the same object, so the callbacks change it in place and then notify the adapter.
     */
    private List<DisBean> commentBeens = new ArrayList<>();
    /**
     * These heights are measured again on every scroll event and feed the bottom-of-list test.
     */
    private int loadHeight;
    private LinearLayout gdPlaceLayout;
    private int offset;
    private int placeHeight;
    private TextView loadMoreTv;
    /**
     * Holds the list size taken just before a load-more request; after the callback, a different
     * size means new rows arrived.
     */
    private int commentSize;
    /**
     * Stays true from a load-more request until a callback clears it, so further scroll events do
     * not send duplicate requests.
     */
    private boolean isLoadingMore = false;
    private ReplayListController controller;
    private CommentGridAdapter adapter;

    /**
     * Storing layoutType in the arguments Bundle keeps it across fragment recreation, and
     * onCreateView reads it back from there.
     */
    public static GoodsDetailsFragment newInstance(int layoutType) {
        GoodsDetailsFragment fragment = new GoodsDetailsFragment();
        Bundle args = new Bundle();
        args.putInt("layoutType", layoutType);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Bundle bundle = getArguments();
        // getArguments must not be null here, so the fragment has to be created through
        // newInstance.
        layoutType = bundle.getInt("layoutType");
        baseView = InflaterUtils.inflater(getActivity(), R.layout.maket_goods_details_vp_fragment_layout);
        toCommentLayout = (LinearLayout) baseView.findViewById(R.id.maket_gd_vp_fragment_to_comment_layout);
        noScrollGridView = (NoScrollListView) baseView.findViewById(R.id.maket_gd_vp_fragment_gv);
        webView = (WebView) baseView.findViewById(R.id.maket_gd_vp_fragment_webview);
        webView.getSettings().setDefaultTextEncodingName("UTF-8");
        gdPlaceLayout = (LinearLayout) baseView.findViewById(R.id.gd_place_layout);
        loadMoreTv = (TextView) baseView.findViewById(R.id.gd_loadmore_tv);
        loadMoreTv.setText(ResourceUtils.getString(R.string.goods_details_no_more));
        nestedScrollView = (NestedScrollView) baseView.findViewById(R.id.maket_gd_vp_fragment_nsc);
        nestedScrollView.setFillViewport(true);
        nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                // Runs on every scroll event: past 10 px of scroll the activity's app bar state is
                // set to false, and at 10 or less it is set back to true.
                if (scrollY > 10) {
                    ((GoodsDetailsActivity) (getActivity())).setAppBarState(false);

                } else {
                    ((GoodsDetailsActivity) (getActivity())).setAppBarState(true);
                }
                int h_top = loadMoreTv.getTop();
                int h_bottom = loadMoreTv.getBottom();
                loadHeight = h_bottom - h_top;
                int place_top = gdPlaceLayout.getTop();
                int place_bottom = gdPlaceLayout.getBottom();
                placeHeight = place_bottom - place_top;

                int l_bottom = noScrollGridView.getBottom();
                int nsl_top = nestedScrollView.getTop();
                int nsl_bottom = nestedScrollView.getBottom();
                offset = nsl_bottom - nsl_top;

                // Reached the bottom of the comment list: load the next page
                if (!isLoadingMore && offset == (l_bottom - scrollY + placeHeight) + loadHeight) {
                    isLoadingMore = true;
                    loadMoreTv.setText(ResourceUtils.getString(R.string.goods_details_load_more));
                    commentSize = commentBeens.size();
                    GdNetRequestController.singleInstance().loadMoreNetRequest(getActivity());
                }
            }
        });
        // Any layoutType other than the two constants returns null, so no view is created.
        switch (layoutType) {
            case GOODS_DETAISL_LAYOUT: {
                noScrollGridView.setVisibility(View.GONE);
                loadMoreTv.setVisibility(View.GONE);
                baseView.findViewById(R.id.maket_gd_vp_fragment_to_comment_layout).setVisibility(View.GONE);
                ViewGroup.LayoutParams layoutParams = webView.getLayoutParams();
                // Integer division comes first: a 1920 px screen gives 1920/5 = 384, times 4 =
                // 1536 px.
                layoutParams.height = PhoneUtils.getScreenHeight(getActivity()) / 5 * 4;
                webView.setLayoutParams(layoutParams);
                webView.getSettings().setDefaultFontSize(DisplayUtils.sp2px(getActivity(), 5));
                setDescribeText();
            }
            break;
            case COMMENT_LAYOUT: {
                webView.setVisibility(View.GONE);
                controller = new ReplayListController((GoodsDetailsActivity) getActivity());
                // The adapter shares this list object, so later changes to it show after
                // notifyDataSetChanged.
                commentBeens = GdNetRequestController.singleInstance().getCommentBeen();
                adapter = new CommentGridAdapter(getActivity(), commentBeens);
                noScrollGridView.setAdapter(adapter);
                noScrollGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                    @Override
                    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                        comment_id = commentBeens.get(position).getMy_id();
                        Bundle bundle = new Bundle();
                        bundle.putSerializable("serializeEntity", commentBeens.get(position));
                        CommentOprateBean commentOprateBean = new CommentOprateBean();
                        commentOprateBean.setBusinessType("type_mall_goods");
                        commentOprateBean.setBussionId(((GoodsDetailsActivity) getActivity()).getGoodsId());
                        bundle.putSerializable("CommentOprateBean", commentOprateBean);
                        // The controller is handed to the detail screen through a static field,
                        // and it has to be set before the activity starts.
                        DisDetailActivity.SimpleDetailControllerUtils.controller = controller;
                        Intent intent = new Intent(getActivity(),
                                DisDetailActivity.class);
                        intent.putExtras(bundle);
                        ((GoodsDetailsActivity) getActivity()).setResumeRequest(true);
                        // REQUEST_DETAIL_CODE tags the result that comes back from the detail
                        // screen.
                        ActivityUtils.startActivityForResult(getActivity(), intent, REQUEST_DETAIL_CODE);
                    }
                });
                toCommentLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((GoodsDetailsActivity) getActivity()).setResumeRequest(true);
                        Intent intent = new Intent(getActivity(), CommentActivity.class);
                        intent.putExtra("commentType", true);
                        intent.putExtra("goods_id", ((GoodsDetailsActivity) getActivity()).getGoodsId());
                        getActivity().startActivity(intent);
                    }
                });
            }
            break;
            default:
                return null;
        }
        return baseView;
    }

    private void setDescribeText() {
        String content = GdNetRequestController.singleInstance().getGdDescribeBean().getDescription();
        // The charset is given in the MIME type, so the encoding argument is left null.
        webView.loadData(content, "text/html; charset=UTF-8", null);
    }

    @Override
    public void describeCallBack() {
        // Only the description page reacts; a comment-page instance ignores this callback.
        if (layoutType == GOODS_DETAISL_LAYOUT) {
            setDescribeText();
        }
    }

    @Override
    public void commentCallBack(Object... args) {
        // args[0] must be a Boolean: true replaces the list (refresh), and false appends the next
        // page.
        boolean isFresh = (boolean) args[0];
        if (isFresh) {
            // A refresh starts paging over, so load-more is allowed again.
            isLoadingMore = false;
            if (commentBeens != null) {
                commentBeens.clear();
            }
            commentBeens.addAll(GdNetRequestController.singleInstance().getCommentBeen());
            adapter.notifyDataSetChanged();
            ((GoodsDetailsActivity) getActivity()).updateInfor();
        } else {
            commentBeens.addAll(GdNetRequestController.singleInstance().getCommentBeen());
            adapter.notifyDataSetChanged();
            // If the list grew, more pages may exist and load-more is unlocked again. If the size
            // is unchanged (for example 20 before and 20 after), isLoadingMore stays true and the
            // "no more" text stops further requests.
            if (commentSize != commentBeens.size()) {
                commentSize = commentBeens.size();
                isLoadingMore = false;
            } else {
                loadMoreTv.setText(ResourceUtils.getString(R.string.goods_details_no_more));
            }
        }
    }

    @Override
    public String setMobclickAgentName() {
        // Returns the same fixed name whichever layout the instance shows.
        return "MainScreen";
    }
}
