/*
 * Reads the account-authenticator XML descriptor that the manifest attaches to
 * SznAuthenticationService and exposes its account type, client id and flags as one lazily built,
 * process-wide instance. get builds the instance once under a lock. The constructor looks up the
 * service's metadata, takes the XML resource id stored under the authenticator metadata key, and
 * scans every account-authenticator tag in that XML. Any failure during lookup or parsing is
 * logged and leaves the defaults: an empty account type and client id, with both flags false.
 */
package cz.obrirel.auth

import android.content.ComponentName
import android.content.Context
import android.content.pm.PackageManager
import android.content.pm.ServiceInfo
import android.content.res.XmlResourceParser
import android.util.Log
import org.xmlpull.v1.XmlPullParser

class SznAuthorizationInfo private constructor(context: Context) {

    companion object {
        private const val XML_NAMESPACE_ANDROID = "http://schemas.android.com/apk/res/android"
        private const val XML_NAMESPACE_SZN = "http://obrirel.cz/android"

        private const val META_AUTHORIZATION_REQUIRED = "authorizationRequired"
        private const val META_SZN_CLIENT_ID = "sznClientId"
        private const val META_SHOW_IN_SETTING = "showInSettings"


        private const val OAUTH_REDIRECT_URI = "szn.auth.login/result"

        private var sInstance: SznAuthorizationInfo? = null

        @Synchronized
        @JvmStatic
        operator fun get(context: Context): SznAuthorizationInfo {
            if (sInstance == null) sInstance = SznAuthorizationInfo(context)
            return sInstance!!
        }
    }

    @JvmField
    val accountType: String
    val appAuthorizationRequired: Boolean
    val clientId: String
    @JvmField
    val sznOauthRedirect: String
    val showInSettings: Boolean

    init {
        var accountType = ""
        var authorizationRequired = false
        var showInSettings = false
        var sznClientId: String? = ""

        try {
            val sznAuthenticator = ComponentName(context, SznAuthenticationService::class.java)
            val serviceInfo: ServiceInfo =
                    context.packageManager.getServiceInfo(sznAuthenticator, PackageManager.GET_META_DATA)
            // If the metadata lacks this key, getInt yields 0 and getXml then throws; the outer
            // catch turns that into the default values.
            val xmlAuthenticatorDescriptionId = serviceInfo.metaData.getInt(SznAuthenticationService.SZN_AUTHENTICATOR_META)

            val parser: XmlResourceParser = context.resources.getXml(xmlAuthenticatorDescriptionId)

            try {
            var eventType = parser.eventType
            while (eventType != XmlPullParser.END_DOCUMENT) {
                if (eventType == XmlPullParser.START_TAG && parser.name == "account-authenticator") {
                    // A resource reference such as @string/x gives a positive id, which getString
                    // resolves; a literal value gives -1 and is read as plain text instead.
                    accountType = parser.getAttributeResourceValue(XML_NAMESPACE_ANDROID, "accountType", -1)
                            .let { accountTypeId ->
                                if (accountTypeId > 0) {
                                    context.getString(accountTypeId)
                                } else {
                                    parser.getAttributeValue(XML_NAMESPACE_ANDROID, "accountType")
                                }
                            }

                    authorizationRequired = parser.getAttributeBooleanValue(XML_NAMESPACE_SZN, META_AUTHORIZATION_REQUIRED, false)
                    showInSettings = parser.getAttributeBooleanValue(XML_NAMESPACE_SZN, META_SHOW_IN_SETTING, false)
                    // Unlike the two booleans, this has no default and is null when the attribute
                    // is absent; the constructor later maps null to an empty client id.
                    sznClientId = parser.getAttributeValue(XML_NAMESPACE_SZN, META_SZN_CLIENT_ID)
                }
                eventType = parser.next()
            }
            } finally {
                parser.close()
            }
        } catch (e: Exception) {
            Log.e("SznAuthorizationInfo", "$e");
        }
        this.accountType = accountType
        this.appAuthorizationRequired = authorizationRequired
        this.clientId = sznClientId ?: ""
        this.sznOauthRedirect = "${context.getString(R.string.sznauth_redirect_protocol)}://${OAUTH_REDIRECT_URI}"
        this.showInSettings = showInSettings
    }

    override fun toString(): String {
        return "SznAuthorizationInfo{accountType='$accountType', " +
                " appAuthorizationRequired=$appAuthorizationRequired, sznClientId='$clientId'}"
    }
}
