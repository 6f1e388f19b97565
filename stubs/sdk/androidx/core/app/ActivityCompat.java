// Stand-in for androidx.core.app.ActivityCompat (androidx.core is an Android AAR no reachable
// registry serves): the one member the code calls, delegating to the platform.
package androidx.core.app;

import android.content.Context;

public class ActivityCompat {

    public static int checkSelfPermission(Context context, String permission) {
        return context.checkSelfPermission(permission);
    }
}
