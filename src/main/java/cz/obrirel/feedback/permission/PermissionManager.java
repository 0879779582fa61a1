/*
 * Static helpers that check, request and interpret runtime permissions for account access and
 * storage reads. A caller requests storage through requestStoragePermission, which tags the
 * request with PERMISSION_REQUEST_STORAGE. It then passes the result's request code and grant
 * array to obtainedStoragePermission to learn whether storage was granted. Each result check logs
 * its outcome.
 */
package cz.obrirel.feedback.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import cz.obrirel.feedback.Slog;

public class PermissionManager {
	/**
	 * Request codes tie a permission request to its result callback, and the obtained checks
	 * compare against these values.
	 */
	public static int PERMISSION_REQUEST_GET_ACCOUNTS = 1;
	public static int PERMISSION_REQUEST_STORAGE = 3;

	public static boolean obtainedAccountsPermission(int requestCode, int[] grantResults) {
		boolean result;

		// True only for a single-entry result under this code. An empty array from a cancelled
		// request, or a result for several permissions, counts as not granted.
		if (requestCode == PERMISSION_REQUEST_GET_ACCOUNTS && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			result = true;
		} else {
			result = false;
		}

		Slog.d("PermissionManager", "permissionRequestResult PERMISSION_REQUEST_GET_ACCOUNTS " + result);

		return result;
	}

	public static boolean obtainedStoragePermission(int requestCode, int[] grantResults) {
		boolean result;

		if (requestCode == PERMISSION_REQUEST_STORAGE && grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
			result = true;
		} else {
			result = false;
		}

		Slog.d("PermissionManager", "permissionRequestResult PERMISSION_REQUEST_STORAGE " + result);

		return result;
	}

	public static boolean hasStoragePermission(Context context) {
		return ContextCompat.checkSelfPermission(context, Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
	}

	public static void requestStoragePermission(Activity activity) {
		// Does nothing when the permission is already held, so no result callback follows in that
		// case.
		if(! hasStoragePermission(activity)) {
			// No explanation needed; request the permission.
			Slog.d("PermissionManager", "requestPermissions PERMISSION_REQUEST_RECORD_AUDIO");
			ActivityCompat.requestPermissions(activity, new String[] { Manifest.permission.READ_EXTERNAL_STORAGE }, PERMISSION_REQUEST_STORAGE);
		}
	}

	public static boolean hasPermission(Context context, String permission) {
		// A null context counts as not granted instead of reaching the platform check.
		if(context == null)
			return false;

		return ContextCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
	}
}
