/*
 * Looks up an installed package through Android's PackageManager and pairs its user-visible label
 * with its icon.
 */
package cz.obrirel.auth.remoteaccounts

import android.content.Context
import android.graphics.drawable.Drawable

data class RemoteAppInfo(val name: String, val icon: Drawable) {

    companion object {
        fun createAppInfo(context: Context, packageName: String): RemoteAppInfo {
            val packageManager = context.packageManager
            // Throws PackageManager.NameNotFoundException when no package with this name is
            // installed; flags 0 asks for no extra metadata.
            val packageInfo = packageManager.getApplicationInfo(packageName, 0)
            val icon = packageInfo.loadIcon(packageManager)
            val name = packageManager.getApplicationLabel(packageInfo).toString()
            return RemoteAppInfo(name, icon)
        }
    }
}
