/*
 * Shows a home-page news list as a panel that stays hidden until bindData gets a non-empty list,
 * then inflates one row per NewsBean with its title and a short date. Tapping a row opens that
 * item in the HTML activity and records a statistics click; the more link opens the full news
 * screen. bind() reads the list field, so that field must be refilled before bind runs.
 */
package com.pelvolix.mlds.business.newhome.plugins;

import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.newhome.beans.HomeSubjectAndNews;
import com.pelvolix.mlds.business.news.bean.NewsBean;
import com.pelvolix.mlds.business.news.view.InformationActivity;
import com.pelvolix.mlds.common.base.activity.BaseHTMLActivity;
import com.pelvolix.mlds.common.base.bean.HTMLParamsBean;
import com.pelvolix.mlds.common.utils.ActivityUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.pelvolix.mlds.common.utils.Util;
import com.pelvolix.mlds.component.third.statistics.StatisticsClick;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.wlf.filedownloader.util.DateUtil;

public class InformationViews extends FrameLayout implements View.OnClickListener {
    private List<NewsBean> list = new ArrayList<>();
    private Context ctx;
    private LinearLayout list_layout;
    private LinearLayout main_layout;

    public InformationViews(@NonNull Context context) {
        this(context, null);
    }

    public InformationViews(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        ctx = context;
        LayoutInflater.from(ctx).inflate(R.layout.information_views_layout, this);
        // Hidden until bindData receives news; the bind() call below walks a still-empty list and
        // adds no rows.
        setVisibility(GONE);
        main_layout = (LinearLayout) findViewById(R.id.main_layout);
        list_layout = (LinearLayout) findViewById(R.id.list_layout);
        findViewById(R.id.more_tv).setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                more();
            }
        });
        bind();
    }

    private void bind() {
        for (int i = 0; i < list.size(); i++) {
            View itemView = LayoutInflater.from(ctx)
                    .inflate(R.layout.information_item_view, null);
            ((TextView) itemView.findViewById(R.id.title))
                    .setText(list.get(i).getName());
            TextView date_view = (TextView) itemView.findViewById(R.id.date);
            String   timeStr   = list.get(i).getPublish_time();
            // A parsed date is shown as month-day, so 5 March becomes "03-05". Text that does not
            // parse, or a null value, is shown as it is.
            Date     date      = DateUtil.string2Date_yyyy_MM_dd_HH_mm_ss(timeStr);
            if (date != null) {
                date_view.setText(DateUtil.getSimpleDateFormat("MM-dd").format(date));
            } else {
                date_view.setText(timeStr);
            }
            // The bean is stored as the row's tag so onClick can find which item was tapped.
            itemView.setTag(list.get(i));
            itemView.setOnClickListener(this);
            list_layout.addView(itemView);
        }
    }

    @Override
    public void onClick(View v) {
        Object tag = v.getTag();
        // Only rows carry a NewsBean tag; a click on any other view does nothing.
        if (tag != null && tag instanceof NewsBean) {
            NewsBean newsBean   = (NewsBean) tag;
            Intent   intent     = new Intent(ctx, BaseHTMLActivity.class);
            // Joining with "" turns a null url or name into the text "null" rather than passing
            // null.
            String   url_detail = "" + newsBean.getUrl();

            HTMLParamsBean paramBean = new HTMLParamsBean(url_detail,
                    "" + newsBean.getName());
            // The detail page gets the URL and title bundled, plus the cover, id, description and
            // a fixed type value as separate extras.
            intent.putExtra("serializeEntity", paramBean);
            intent.putExtra("cover", newsBean.getCover());
            intent.putExtra("id", newsBean.getMy_id());
            intent.putExtra("description", newsBean.getDescription());
            intent.putExtra("type", "new");
            ActivityUtils.startActivity(ctx, intent);
            StatisticsClick.statisticsClick(13, newsBean.getMy_id());
        }
    }

    private void more() {
        Intent intent = new Intent(getContext(), InformationActivity.class);
        ActivityUtils.startActivity(getContext(), intent);
    }


    /**
     * Rows are rebuilt only for a non-empty list, and old rows and beans are removed first so they
     * do not pile up. A null or empty result leaves the current rows and visibility as they are,
     * and when Util.isAsystem() holds the panel is hidden whatever the data.
     */
    public void bindData(HomeSubjectAndNews homeSubject) {
        if (Util.isAsystem()) {
            this.setVisibility(View.GONE);
        } else if (homeSubject != null && !ListUtils.isEmpty(homeSubject.getNewstList())) {
            setVisibility(View.VISIBLE);
            list_layout.removeAllViews();
            list.clear();
            list.addAll(homeSubject.getNewstList());
            bind();
        }
    }
}
