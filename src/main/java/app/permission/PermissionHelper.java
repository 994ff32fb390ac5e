package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import app.calvavo.api.Api;
import app.calvavo.api.ApiClient;

/**
 * Holds static helpers only; INSTANCE is null, so call the static methods rather than going
 * through the instance.
 */
public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = null;
    public static final Api apiService;
    public static String[] permissions;
    public static int requestCode;

    public static final boolean hasPermissions(Context context) {
        // r.i.f.a.a checks whether the given runtime permission is granted
        int storagePermission = r.i.f.a.a(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int internetPermission = r.i.f.a.a(
            context,
            Manifest.permission.INTERNET
        );
        // Both permissions must be granted; one granted alone still returns false.
        return storagePermission == PackageManager.PERMISSION_GRANTED && internetPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static final void requestPermissions(Activity activity) {
        // r.i.e.a.a asks the user for the listed permissions
        r.i.e.a.a(activity, permissions, requestCode);
    }

    static {
        // Runs once when the class is first loaded, so the API client is built on first use of any
        // member here.
        apiService = ApiClient.getClient().a(Api.class);
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        // Results for this prompt arrive tagged with 200; compare against requestCode, not a
        // literal.
        requestCode = 200;
    }
}
