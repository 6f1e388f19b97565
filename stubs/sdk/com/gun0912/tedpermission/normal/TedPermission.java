// Stand-in for the TedPermission library (com.gun0912.tedpermission.normal.TedPermission, an Android
// AAR no reachable registry serves). create() gets no Context, so the stand-in cannot ask the
// system: check() posts onPermissionGranted() to the main looper (the permissions are declared in
// the manifest; the host grants them).
package com.gun0912.tedpermission.normal;

import android.os.Handler;
import android.os.Looper;

import com.gun0912.tedpermission.PermissionListener;

public class TedPermission {

    public static Builder create() {
        return new Builder();
    }

    public static class Builder {

        private PermissionListener listener;
        private String rationaleMessage;
        private String deniedMessage;
        private String[] permissions;

        public Builder setPermissionListener(PermissionListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setRationaleMessage(String rationaleMessage) {
            this.rationaleMessage = rationaleMessage;
            return this;
        }

        public Builder setDeniedMessage(String deniedMessage) {
            this.deniedMessage = deniedMessage;
            return this;
        }

        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public void check() {
            final PermissionListener l = listener;
            if (l == null) {
                return;
            }
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    l.onPermissionGranted();
                }
            });
        }
    }
}
