/*
 * Shows a grid of chosen local images, each with a delete button, plus one trailing cell used to
 * add a picture. Rows use the view-holder pattern: a new view gets a ViewHolder stored as its tag,
 * and a reused view fetches that holder back. Every getView call rebinds the data and sets new
 * click listeners, so a reused view reports its current position. Taps go to
 * RecyclerViewOnclickInterface with the tag "delete" or "image" and that position, and the
 * receiver can spot the add cell because its position equals the list size.
 */
package com.pelvolix.mlds.business.question.adapter.search;

import android.content.Context;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.crc.mlearning.R;

import com.pelvolix.mlds.business.main.ZXYApplication;
import com.pelvolix.mlds.common.base.adapter.ListAdapter;
import com.pelvolix.mlds.common.base.controller.RecyclerViewOnclickInterface;
import com.pelvolix.mlds.common.utils.ImageLoaderHelper;
import com.pelvolix.mlds.common.utils.InflaterUtils;
import com.pelvolix.mlds.common.utils.ListUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

public class QAskSelectImageAdapter extends ListAdapter {

    HashMap<String, String> maps = new HashMap<String, String>();

    private RecyclerViewOnclickInterface onclickInterface;


    public QAskSelectImageAdapter(Context context, List<?> lists, RecyclerViewOnclickInterface recyclerViewOnclickInterface) {
        super(context, lists);
        onclickInterface = recyclerViewOnclickInterface;
    }

    // One extra cell for the "add picture" slot
    @Override
    public int getCount() {
        // With 3 images the grid has 4 cells: positions 0 to 2 are images and position 3 is the
        // add cell.
        return list.size() + 1;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder h = null;
        if (convertView == null) {
            // The base class's getView supplies a new view only when none can be reused, and the
            // holder lookups are then done once per view.
            convertView = super.getView(position, convertView, parent);
            h = new ViewHolder();

            initView(convertView, h);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        displayData(position, h);


        h.deleteImg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Delete taps are dropped while the list is empty, and also for any position
                // beyond the list size.
                if (ListUtils.isEmpty(list)) {
                    return;
                }
                if (position > list.size()) {
                    return;
                }

                onclickInterface.Click(v, "delete", position);
            }
        });

        h.image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Image taps go out for every cell, including the add cell, and the receiver
                // decides by position what a tap means.
                onclickInterface.Click(v, "image", position);
            }
        });

        return convertView;
    }


    @Override
    public View inflate() {
        return InflaterUtils.inflater(context, R.layout.community_send_talk_gridview_item);
    }


    private void initView(View view, ViewHolder h) {
        h.image = (ImageView) view.findViewById(R.id.item_grida_image);
        h.deleteImg = (ImageView) view.findViewById(R.id.iv_delete);
    }


    private void displayData(int position, ViewHolder h) {
        // Visibility is reset first because a reused view may come from an add cell that was
        // hidden.
        h.image.setVisibility(View.VISIBLE);
        // The add cell shows no file, never shows a delete button, and disappears when its
        // position equals ZXYApplication.selectPicCount, so with a limit of 9 and 9 images,
        // position 9 is hidden.
        if (position == list.size()) {
            ImageLoader.getInstance().displayImage("", h.image);
            if (position == ZXYApplication.selectPicCount) {
                h.image.setVisibility(View.GONE);
            }
            h.deleteImg.setVisibility(View.GONE);
        } else if (position < list.size()) {
            Log.d("devuser", "path = " + list.get(position));
            final String path = (String) list.get(position);
            ImageLoader.getInstance().displayImage("file://" + path, h.image, ImageLoaderHelper.configLocalDisplayComp());
            h.deleteImg.setVisibility(View.VISIBLE);
        }
    }

    static class ViewHolder {
        private ImageView image;
        private ImageView deleteImg;
    }

}
