// Stand-in for EasyPhotos 3.x (com.huantansheng.easyphotos), which no registry serves: the
// picker's settings, and start(), which opens the picker and reports its answer to the callback.
package com.huantansheng.easyphotos.Builder;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Intent;

import com.huantansheng.easyphotos.callback.SelectCallback;
import com.huantansheng.easyphotos.engine.ImageEngine;
import com.huantansheng.easyphotos.models.album.entity.Photo;
import com.huantansheng.easyphotos.ui.EasyPhotosActivity;

import java.util.ArrayList;

public class AlbumBuilder {
    private static final String TAG = "com.huantansheng.easyphotos";

    private final Activity activity;
    private final ImageEngine imageEngine;
    private int count = 1;
    private String[] filterTypes = new String[0];

    public AlbumBuilder(Activity activity, ImageEngine imageEngine) {
        this.activity = activity;
        this.imageEngine = imageEngine;
    }

    /** The picker takes no photos, so it never needs a FileProvider. */
    public AlbumBuilder setFileProviderAuthority(String fileProviderAuthority) {
        return this;
    }

    public AlbumBuilder setCount(int selectorMaxCount) {
        this.count = selectorMaxCount;
        return this;
    }

    /** "video" lists videos instead of images. */
    public AlbumBuilder filter(String... types) {
        this.filterTypes = types;
        return this;
    }

    /** This picker has no puzzle entry. */
    public AlbumBuilder setPuzzleMenu(boolean shouldShow) {
        return this;
    }

    /** This picker has no clear entry. */
    public AlbumBuilder setCleanMenu(boolean shouldShow) {
        return this;
    }

    public void start(SelectCallback callback) {
        boolean video = false;
        for (String type : filterTypes) {
            if ("video".equals(type)) {
                video = true;
            }
        }
        EasyPhotosActivity.imageEngine = imageEngine;
        Intent intent = new Intent(activity, EasyPhotosActivity.class);
        intent.putExtra(EasyPhotosActivity.EXTRA_COUNT, count);
        intent.putExtra(EasyPhotosActivity.EXTRA_VIDEO, video);
        FragmentManager fm = activity.getFragmentManager();
        ResultFragment fragment = (ResultFragment) fm.findFragmentByTag(TAG);
        if (fragment == null) {
            fragment = new ResultFragment();
            fm.beginTransaction().add(fragment, TAG).commitAllowingStateLoss();
            fm.executePendingTransactions();
        }
        fragment.callback = callback;
        fragment.startActivityForResult(intent, ResultFragment.REQUEST_CODE);
    }

    /** Headless fragment that receives the picker's answer. */
    public static class ResultFragment extends Fragment {
        static final int REQUEST_CODE = 0x9A;
        SelectCallback callback;

        public ResultFragment() {
        }

        @Override
        public void onActivityResult(int requestCode, int resultCode, Intent data) {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode != REQUEST_CODE || callback == null) {
                return;
            }
            SelectCallback cb = callback;
            callback = null;
            ArrayList<Photo> photos = data == null ? null : data.<Photo>getParcelableArrayListExtra(EasyPhotosActivity.RESULT_PHOTOS);
            if (resultCode == Activity.RESULT_OK && photos != null && !photos.isEmpty()) {
                // The second argument is always false in this stub, which offers no original-size
                // choice, unlike EasyPhotos, which reports whether the user chose originals.
                cb.onResult(photos, false);
            } else {
                cb.onCancel();
            }
        }
    }
}
