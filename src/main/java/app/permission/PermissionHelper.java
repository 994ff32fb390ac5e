/*
 * Checks and requests two runtime permissions, storage writing and internet, from one shared
 * static array. It also holds an API service that is built when the class is first initialized.
 * The static block runs on the first use of any static member, so even a plain hasPermissions call
 * builds the API client.
 */
package app.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import app.calvavo.api.ApiClient;
import app.calvavo.api.SongApi;

public final class PermissionHelper {
    public static final PermissionHelper INSTANCE = null;
    public static final SongApi apiService;
    public static String[] permissions;
    public static int requestCode;

    /**
     * Returns true only when both checks give PERMISSION_GRANTED; a single denied permission makes
     * the result false.
     */
    public static final boolean hasPermissions(Context context) {
        // checkSelfPermission checks whether the given runtime permission is granted
        int storagePermission = ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        int internetPermission = ContextCompat.checkSelfPermission(
            context,
            Manifest.permission.INTERNET
        );
        return storagePermission == PackageManager.PERMISSION_GRANTED && internetPermission == PackageManager.PERMISSION_GRANTED;
    }

    public static final void requestPermissions(Activity activity) {
        // requestPermissions asks the user for the listed permissions
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    static {
        apiService = ApiClient.getClient().create(SongApi.class);
        permissions = new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.INTERNET};
        // The activity's permission result callback gets this 200 back, so it can match the answer
        // to this request.
        requestCode = 200;
    }
}
