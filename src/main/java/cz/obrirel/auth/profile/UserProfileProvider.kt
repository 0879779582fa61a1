package cz.obrirel.auth.profile

import android.app.Application
import android.content.Context
import android.util.Log
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import cz.obrirel.auth.SznAccountManager
import cz.obrirel.auth.SznUser
import cz.obrirel.auth.VersionCompatibilityCheck
import cz.obrirel.auth.dimodule.ApplicationComponents
import cz.obrirel.auth.okhttp.HttpClient
import cz.obrirel.auth.profile.api.CacheableUserInfoParser
import cz.obrirel.auth.profile.api.IUserInfoStorage
import cz.obrirel.auth.profile.api.IUserProfileAPI
import cz.obrirel.auth.profile.api.UserProfileAPIImpl
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withContext
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.catch
import kotlinx.coroutines.flow.firstOrNull
import kotlinx.coroutines.flow.flow
import okhttp3.Request

class UserProfileProvider(
    private val context: Context,
    private val remoteUserProfileApi: IUserProfileAPI,
    private val userInfoStorage: IUserInfoStorage
) {

    companion object {

        const val SCOPE_PROFILE = "rus-login"
        const val SCOPE_USER_INFO = "r:ucet"

        const val USER_AVATAR_CACHE_DIR = "userData"
        /**
         * This equals 600000 ms.
         */
        const val USER_AVATAR_CACHE_TIME = 10 * 60 * 1000 // 10 min

        @JvmOverloads
        fun createInstance(context: Context, accountManagerName: String = "accountDatabase"): UserProfileProvider {
            // This requires the context's applicationContext to be an Application, or the cast
            // throws.
            val accountManager = SznAccountManager.getInstance(
                context.applicationContext as Application,
                accountManagerName,
                VersionCompatibilityCheck.currentCheck,
            )
            val remoteUserProfileApi: IUserProfileAPI = UserProfileAPIImpl(accountManager)
            val userInfoStorage = ApplicationComponents.provideUserInfoStorage(context, accountManager.name)
            return UserProfileProvider(context, remoteUserProfileApi, userInfoStorage)
        }
    }

    /**
     * Gets user info from the remote API, blocking the calling thread.
     *
     * @param user user
     * @return user info
     */
    @Throws(Exception::class)
    fun getUserInfoBlocking(user: SznUser): UserInfo = runBlocking {
        // This blocks the calling thread for the whole network call.
        getUserInfo(user)
    }

    /**
     * Gets user info from the remote API.
     *
     * @param user user
     * @return user info
     */
    @Throws(Exception::class)
    suspend fun getUserInfo(user: SznUser): UserInfo = remoteUserProfileApi.getUser(
        user,
        CacheableUserInfoParser(user, userInfoStorage),
    )

    /**
     * Gets cached user info.
     *
     * @param user user
     * @return user info
     */
    @Throws(Exception::class)
    suspend fun getCachedUserInfo(user: SznUser): UserInfo? = userInfoStorage.getUserInfo(user)

    /**
     * Emits cached user info first, if any, then user info from the remote API.
     *
     * @param user user
     * @return user info flow
     */
    fun obtainUserInfo(user: SznUser): Flow<UserInfo> = flow {
        // Cached info goes out before the network call so collectors can show something
        // immediately.
        getCachedUserInfo(user)?.let { localUser ->
            Log.d("UserInfoProvider", "Has local user info: $localUser")
            // First emit cached user
            emit(localUser)
        }
        // Remote errors are only logged, so the flow may complete after emitting only the cached
        // value, or nothing at all.
        val remoteUser = try {
            getUserInfo(user)
        } catch (e: Throwable) {
            if (e is CancellationException) throw e
            Log.e("UserProfileProvider", "User info error: $e")
            null
        }
        remoteUser?.let { emit(it) }
    }

    /**
     * Gets user profile url.
     *
     * @param user user
     * @return user profile url
     */
    @Throws(Exception::class)
    fun getUserProfileUrlBlocking(user: SznUser): String = runBlocking {
        getUserProfileUrl(user)
    }

    /**
     * Gets user profile url.
     *
     * @param user user
     * @return user profile url
     */
    @Throws(Exception::class)
    suspend fun getUserProfileUrl(user: SznUser): String = remoteUserProfileApi.getUserProfileUrl(user)

    /**
     * Searches local avatar image path.
     * Can return `null` if file cache is empty or invalid.
     */
    fun getCachedUserAvatarFile(user: SznUser) = resolveUserAvatarFile(user).takeIf { file ->
        file.exists() && file.isFile
    }

    /**
     * Emits the cached avatar file path, if any. When the cache is missing or older than
     * [USER_AVATAR_CACHE_TIME], downloads the avatar again and emits the new file path.
     * If the download fails and there is no cached file, emits the remote avatar url instead.
     */
    fun obtainUserAvatarUrl(user: SznUser): Flow<String> = flow {
        // First try to return cached avatar
        val localImage = getCachedUserAvatarFile(user)
        // The cached path is emitted before the freshness check, so a stale file is still shown
        // while a new one is fetched.
        localImage?.let {
            Log.d("UserProfileProvider", "Avatar cache exists: $localImage")
            emit(it.absolutePath)
        }
        // A missing file counts as modified at 0, so it is always treated as stale. A file written
        // 5 minutes ago gives 300000 ms, which is under the 600000 ms limit, so no download
        // happens.
        if (System.currentTimeMillis() - (localImage?.lastModified() ?: 0) > USER_AVATAR_CACHE_TIME) {
            // Avatar cache is missing or outdated. Attempt to overwrite it
            Log.d("UserProfileProvider", "Avatar cache is outdated: $localImage")
            // obtainUserInfo emits cached info first, so firstOrNull may take the avatar url from
            // the cache rather than the remote API. If neither source yields info, the flow ends
            // here, having emitted only the cached path or nothing.
            val info = obtainUserInfo(user)
                .catch { e ->
                    Log.e("UserProfileProvider", "Avatar error: $e")
                }
                .firstOrNull() ?: return@flow
            // We have new data. Let's try to overwrite cache
            resolveUserAvatarFile(user).let { cacheImage ->
                val cacheImagePath = cacheImage.absolutePath
                // The download overwrites the same file that was emitted above. On failure with an
                // existing cache, nothing more is emitted and the earlier path stands.
                if (downloadUserAvatar(info.avatarUrl, cacheImagePath)) {
                    Log.d("UserProfileProvider", "Avatar cache download success: $cacheImage")
                    emit(cacheImagePath)
                } else if (localImage == null) {
                    // In case of download error or file saving error,
                    // do not discard the original URL unless there is none
                    Log.w("UserProfileProvider", "Avatar cache failed, using remote url")
                    emit(info.avatarUrl)
                }
            }
        } else {
            Log.d("UserProfileProvider", "Avatar cache time is valid: $localImage")
        }
    }

    private fun resolveUserAvatarFile(user: SznUser): File {
        val cachePath = context
            .filesDir
            .let { file ->
                File(file, USER_AVATAR_CACHE_DIR)
            }
            .let { file ->
                if (!file.exists()) {
                    // The directory must exist before FileOutputStream can create the file in it.
                    file.mkdirs()
                    file
                } else {
                    file
                }
            }
        // There is one avatar file per userId inside filesDir/userData.
        return File(cachePath, "/user_avatar_${user.userId}")
    }

    private suspend fun downloadUserAvatar(userAvatarUrl: String, filePath: String): Boolean =
        withContext(Dispatchers.IO) {
            try {
                HttpClient.httpClient.newCall(
                    Request.Builder()
                        .url(userAvatarUrl)
                        .get()
                        .build(),
                ).run(FirebasePerfOkHttpClient::execute).use {
                    val code = it.code
                    // Only 200 is accepted; any other status, including other 2xx codes, counts as
                    // a failed download.
                    if (code != 200) {
                        Log.e("UserProfileProvider", "Avatar download error: $code - ${it.message}")
                        return@withContext false
                    }
                    val bytes = it.body?.bytes()
                    FileOutputStream(filePath).use { fos ->
                        fos.write(bytes)
                    }
                    true
                }
            } catch (t: Throwable) {
                // Any error during the request or the file write is reported as false rather than
                // thrown.
                Log.e("UserProfileProvider", "Avatar download error: $t")
                return@withContext false
            }
        }
}
