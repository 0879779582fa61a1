/*
 * Static factories giving activity code its authorization info, a new web URL opener and a new
 * connectivity service per call; the service receives the application context, not the Context
 * passed in.
 */
package cz.obrirel.auth.dimodule;

import android.content.Context;

import cz.obrirel.auth.SznAuthorizationInfo;
import cz.obrirel.auth.app.web.IWebUrlOpener;
import cz.obrirel.auth.app.web.StandardWebUrlOpener;
import cz.obrirel.auth.connectivity.ConnectivityService;
import cz.obrirel.auth.connectivity.IConnectivityService;

public class ActivityComponents {

	public static SznAuthorizationInfo provideAuthorizationInfo(Context context) {
		return SznAuthorizationInfo.get(context);
	}

	public static IWebUrlOpener provideWebUrlOpener(Context context) {
		return new StandardWebUrlOpener(context);
	}

	public static IConnectivityService provideConnectivityService(Context context) {
		return new ConnectivityService(context.getApplicationContext());
	}
}
