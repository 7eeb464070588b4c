// Stand-in for com.tbruyelle.rxpermissions 0.9 (RxPermissions), which no registry serves: the
// headless fragment that asks the platform for permissions and receives its answer.
package com.tbruyelle.rxpermissions;

import android.app.Fragment;
import android.content.pm.PackageManager;

import java.util.HashMap;
import java.util.Map;

import rx.subjects.ReplaySubject;

public class RxPermissionsFragment extends Fragment {
    private static final int PERMISSIONS_REQUEST_CODE = 42;

    /** The pending answer of each permission asked for and not yet answered. */
    private final Map<String, ReplaySubject<Permission>> mSubjects = new HashMap<String, ReplaySubject<Permission>>();

    public RxPermissionsFragment() {
    }

    ReplaySubject<Permission> subjectFor(String permission) {
        return mSubjects.get(permission);
    }

    void putSubject(String permission, ReplaySubject<Permission> subject) {
        mSubjects.put(permission, subject);
    }

    void requestPermissions(String[] permissions) {
        requestPermissions(permissions, PERMISSIONS_REQUEST_CODE);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != PERMISSIONS_REQUEST_CODE) {
            return;
        }
        if (permissions.length == 0) {
            // The request was interrupted: each answer is read from the current grant state.
            permissions = mSubjects.keySet().toArray(new String[0]);
            grantResults = new int[0];
        }
        for (int i = 0; i < permissions.length; i++) {
            ReplaySubject<Permission> subject = mSubjects.remove(permissions[i]);
            if (subject == null) {
                continue;
            }
            boolean granted = i < grantResults.length
                    ? grantResults[i] == PackageManager.PERMISSION_GRANTED
                    : getActivity().checkSelfPermission(permissions[i]) == PackageManager.PERMISSION_GRANTED;
            boolean rationale = shouldShowRequestPermissionRationale(permissions[i]);
            subject.onNext(new Permission(permissions[i], granted, rationale));
            subject.onCompleted();
        }
    }
}
