/*
 * Opens a URL in a Custom Tab styled with the library's toolbar colours and slide animations, but
 * only when some installed handler of that URL also offers a Custom Tabs service; otherwise it
 * sends a plain ACTION_VIEW intent. openWebUrl builds the tab first, then asks the companion
 * helper which handlers qualify. If nothing can open the URL, the fallback logs the failure
 * instead of throwing.
 */
package cz.obrirel.auth.app.web

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.content.pm.ResolveInfo
import android.net.Uri
import android.util.Log
import androidx.browser.customtabs.CustomTabsIntent
import androidx.core.content.ContextCompat
import cz.obrirel.auth.R

internal class StandardWebUrlOpener(private val context: Context) : IWebUrlOpener {

    override fun openWebUrl(url: String)
    {
        val uri = Uri.parse(url)

        val builder = CustomTabsIntent.Builder()

        builder.setToolbarColor(
                ContextCompat.getColor(context, R.color.sznauth_color_background)
        )

        builder.setSecondaryToolbarColor(
                ContextCompat.getColor(context, R.color.sznauth_color_primary_dark)
        )

        builder.setStartAnimations(context, R.anim.slide_in_right, R.anim.slide_out_left)
        builder.setExitAnimations(context, android.R.anim.slide_in_left, android.R.anim.slide_out_right)

        val customTabsIntent = builder.build()

        // The Custom Tab is launched only when at least one handler qualifies; with an empty list
        // the built intent is simply discarded.
        if (getCustomTabsPackages(context, url).isNotEmpty())
        {
            customTabsIntent.launchUrl(context, uri)
        }
        else
        {
            try
            {
                context.startActivity(
                        Intent(Intent.ACTION_VIEW).apply {
                            data = uri
                        }
                )
            }
            catch (e: ActivityNotFoundException)
            {
                Log.e("StandardWebUrlOpener", "Can't found activity for intent. $e")
            }
        }
    }

    companion object {
        /**
         * Determines list of custom tabs supported browsers.
         */
        private fun getCustomTabsPackages(context: Context, url: String): ArrayList<ResolveInfo>
        {
            val pm = context.packageManager
            val activities = pm.queryIntentActivities(Intent("android.intent.action.VIEW", Uri.parse(url)), 0)
            val packagesSupportingCustomTabs: ArrayList<ResolveInfo> = arrayListOf()

            // Each activity that can view this URL is checked for a Custom Tabs service in its own
            // package, so a package with several such activities is added once per activity.
            for (info in activities)
            {

                val serviceIntent = Intent()
                serviceIntent.action = "android.support.customtabs.action.CustomTabsService"
                serviceIntent.setPackage(info.activityInfo.packageName)

                // resolveService returns null when that package exposes no service for the action,
                // and that handler is then skipped.
                if (pm.resolveService(serviceIntent, 0) != null)
                {
                    packagesSupportingCustomTabs.add(info)
                }
            }

            return packagesSupportingCustomTabs
        }
    }
}
