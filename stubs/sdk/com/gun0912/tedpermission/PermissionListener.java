// Stand-in for the TedPermission library (com.gun0912.tedpermission, an Android AAR no reachable
// registry serves): the listener interface its callers implement.
package com.gun0912.tedpermission;

import java.util.List;

public interface PermissionListener {

    void onPermissionGranted();

    void onPermissionDenied(List<String> deniedPermissions);
}
