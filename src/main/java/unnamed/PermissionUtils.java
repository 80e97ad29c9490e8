package unnamed;

import android.content.Context;
import android.support.v4.content.ContextCompat;

public class PermissionUtils {

    /**
     * 0 (PackageManager.PERMISSION_GRANTED) when granted, -1 when denied.
     */
    public static int checkPermission(Context context, String permission) {
        return ContextCompat.checkSelfPermission(context, permission);
    }
}
