/*
 * Shows the signed-in user's avatar and premium badge in a supplied widget, and keeps them current
 * from live data and account callbacks. Each with() call wires up one source. User data and
 * premium state arrive through forever-observers and are cached in fields, so they can arrive
 * before the widget and are applied once with(View) supplies it. Avatars load through Glide; when
 * Glide fails on a URL, the same URL is fetched with OkHttp and tried as SVG via Sharp, then as a
 * raster bitmap cut to a circle. Network callbacks run off the main thread and hand their work
 * back to the view's thread before touching views.
 */
package com.stream.cz.app.view.manager

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.PorterDuff
import android.graphics.PorterDuffXfermode
import android.graphics.Rect
import android.graphics.drawable.BitmapDrawable
import android.graphics.drawable.Drawable
import android.text.TextUtils
import android.view.View
import android.widget.ImageView

import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer

import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target
import com.google.firebase.perf.network.FirebasePerfOkHttpClient
import com.pixplicity.sharp.Sharp
import com.pixplicity.sharp.SharpDrawable
import com.pixplicity.sharp.SvgParseException
import com.stream.cz.app.R
import com.stream.cz.app.model.be.UserModel
import com.stream.cz.app.utils.AuthUtil
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.UserCall

import cz.obrirel.auth.IAccountManagerCallbacks
import cz.obrirel.auth.SznUser
import cz.obrirel.inapppurchase.PremiumState
import cz.obrirel.inapppurchase.PurchaseManagerImpl
import cz.obrirel.kommons.kexts.getActivity

import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.IOException
import java.io.InputStream

import okhttp3.Cache
import okhttp3.Call
import okhttp3.Callback
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response

class AvatarManager : IAccountManagerCallbacks, RequestListener<Drawable>, Callback {

    private var avatarWidget: View? = null
    private var userModel: UserModel? = null
    private var premiumState: PremiumState? = null
    private var httpClient: OkHttpClient? = null
    private var sznUser: SznUser? = null
    private var authUtil: AuthUtil? = null
    private var purchaseManager: PurchaseManagerImpl? = null
    /**
     * Observers are held as fields so the same instances go to observeForever; they route each
     * emission through the reload methods, which cache the value and update the view.
     */
    private val premiumStateObserver = Observer<PremiumState?> { premiumState -> reloadPremiumState(premiumState) }
    private val userModelObserver = Observer<UserModel> { userModel -> reloadAvatar(userModel) }

    /**
     * Stores the model even when no widget is attached yet, so with(View) can apply it later. A
     * null model or an empty avatarUrl shows the logged-out placeholder; otherwise Glide loads the
     * URL cropped to a circle and reports to this object as listener.
     */
    fun reloadAvatar(userModel: UserModel?) {
        this.userModel = userModel
        val avatar = getAvatarView() ?: return
        if (userModel == null || TextUtils.isEmpty(userModel.avatarUrl)) {
            avatar.setImageDrawable(ContextCompat.getDrawable(avatar.context, R.drawable.ic_logout_user))
        } else {
            // Skips the load when the host activity is finishing or destroyed; because null !=
            // false is true, a view with no resolvable activity is skipped too.
            if (avatar.getActivity()?.isFinishing != false || avatar.getActivity()?.isDestroyed() == true)
                return
            Glide.with(avatar)
                .load(userModel.avatarUrl)
                .addListener(this)
                .circleCrop()
                .into(avatar)
        }
    }

    private fun getAvatarView(): ImageView? = avatarWidget?.findViewById(R.id.fragment_timeline_user_avatar)

    /**
     * The badge is visible only for a non-null state whose isPremiumUser is true; a null state,
     * including the cached one before any emission, hides it.
     */
    fun reloadPremiumState(premiumState: PremiumState?) {
        this.premiumState = premiumState
        val vPremium = avatarWidget?.findViewById<View?>(R.id.fragment_timeline_user_avatar_premium)
        vPremium?.visibility = if (premiumState != null && premiumState.isPremiumUser) {
            View.VISIBLE
        } else {
            View.GONE
        }
    }

    fun with(authUtil: AuthUtil) {
        this.authUtil = authUtil
        authUtil.manager.addAccountManagerCallbacks(this)
    }

    fun with(purchaseManager: PurchaseManagerImpl) {
        this.purchaseManager = purchaseManager
        purchaseManager.observePremiumState().observeForever(premiumStateObserver)
    }

    /**
     * Applies whatever user and premium state were cached before the widget was attached, so the
     * with() calls may come in any order.
     */
    fun with(avatarWidget: View) {
        this.avatarWidget = avatarWidget
        reloadAvatar(userModel)
        reloadPremiumState(premiumState)
    }

    fun with(userCallWrapper: CallWrapper<UserModel, UserCall>) {
        userCallWrapper.liveData.observeForever(userModelObserver)
    }

    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>?,
        isFirstResource: Boolean
    ): Boolean {
        // Only string models (URLs) can be fetched again; returning false leaves Glide to apply
        // its own failure handling to the target.
        if (model is String) {
            trySvgLoad(model)
        }
        return false
    }

    // Glide could not decode the avatar, so download the raw bytes and try them as SVG
    private fun trySvgLoad(link: String) {
        // Without a widget there is no context for the cache directory, so nothing is fetched.
        val ctx = avatarWidget?.context ?: return
        // The client is built once with a disk cache of 1024 * 1024 bytes in the app cache dir and
        // reused for later fetches; the call is enqueued through FirebasePerfOkHttpClient, and
        // this object receives onResponse or onFailure.
        val client = (httpClient ?: OkHttpClient.Builder()
            .cache(Cache(ctx.cacheDir, 1024L * 1024)).build()).also { client ->
            val request = Request.Builder().url(link).build()
            FirebasePerfOkHttpClient.enqueue(client.newCall(request), this)
            httpClient = client
        }
    }

    /**
     * Runs on an OkHttp thread, so the placeholder is posted to the view's thread.
     */
    override fun onFailure(call: Call, e: IOException) {
        val avatar = getAvatarView() ?: return
        val placeholder = ContextCompat.getDrawable(avatar.context, R.drawable.ic_logout_user)
        avatar.post { avatar.setImageDrawable(placeholder) }
    }

    override fun onResponse(call: Call, response: Response) {
        // Each early return closes the response so its connection is released.
        val avatar: ImageView = getAvatarView() ?: return response.close()
        val svgStream: InputStream = response.body?.byteStream() ?: return response.close()
        // second copy is kept for the bitmap fallback
        var bais2: InputStream? = null
        try {
            // The body is read fully into memory on this background thread because the response is
            // closed in finally, before the UI-thread block runs; two streams over the same bytes
            // let the bitmap fallback read from the start after the SVG parser has consumed its
            // own stream.
            val outstream = ByteArrayOutputStream()
            svgStream.copyTo(outstream)
            val bais1: InputStream = ByteArrayInputStream(outstream.toByteArray())
            bais2 = ByteArrayInputStream(outstream.toByteArray())
            getAvatarView()?.getActivity()?.runOnUiThread {
                try {
                    handleSvgStream(bais1, avatar)
                } catch (e: Exception) {
                    e.printStackTrace()
                    // Only an SVG parse failure falls back to decoding the bytes as a raster
                    // image; any other exception is only printed.
                    if (e is SvgParseException) {
                        try {
                            avatar.setImageDrawable(
                                BitmapDrawable(
                                    avatar.context.resources,
                                    getCircularBitmap(BitmapFactory.decodeStream(bais2))
                                )
                            )
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }

                        bais2?.close()
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
            if (e is SvgParseException) {
                try {
                    avatar.setImageDrawable(
                        BitmapDrawable(
                            avatar.context.resources,
                            getCircularBitmap(BitmapFactory.decodeStream(bais2))
                        )
                    )
                } catch (e: Exception) {
                    e.printStackTrace()
                }

                bais2?.close()

            }
        } finally {
            response.close()
        }
    }

    private fun handleSvgStream(svgStream: InputStream, avatar: ImageView) {
        // Parses the whole stream into a Sharp picture and passes on its drawable; parse errors
        // propagate to the catch in onResponse.
        val drawable: SharpDrawable = Sharp.loadInputStream(svgStream).sharpPicture.drawable
        handleSvgCallback(svgStream, drawable)
    }

    private fun handleSvgCallback(svgStream: InputStream, drawable: SharpDrawable) {
        val avatar: ImageView = getAvatarView() ?: return
        // Here a missing activity makes the first check false, so nothing loads; the stream is
        // closed either way.
        if (avatar.getActivity()?.isFinishing == false && avatar.getActivity()?.isDestroyed != true) {
            Glide.with(avatar)
                .load(drawable)
                .circleCrop()
                .into(avatar)
        }
        svgStream.close()
    }

    /**
     * Returning false lets Glide put the resource into the target itself.
     */
    override fun onResourceReady(
        resource: Drawable?,
        model: Any?,
        target: Target<Drawable>?,
        dataSource: DataSource?,
        isFirstResource: Boolean
    ): Boolean {
        return false
    }

    /**
     * Hides the unauthorized marker; the user is kept only in the field.
     */
    override fun onAccountAuthorized(user: SznUser) {
        sznUser = user
        avatarWidget?.findViewById<View>(R.id.fragment_timeline_user_avatar_unauthorized)?.visibility = View.GONE
    }

    override fun onAccountUnauthorized(user: SznUser) {
        sznUser = null
        avatarWidget?.findViewById<View?>(R.id.fragment_timeline_user_avatar_unauthorized)?.visibility = View.VISIBLE
    }

    /**
     * Crops to the top-left square of side min(width, height) and masks it with a circle. Example:
     * a 200x100 bitmap gives a 100x100 output with radius 50 centred at (50,50). The full 200x100
     * source rect is drawn at the same coordinates, so only its left 100x100 part lands in the
     * output. Integer division drops half a pixel on odd sides: a width of 101 gives radius 50.
     */
    fun getCircularBitmap(bitmap: Bitmap): Bitmap {
        val output: Bitmap = if (bitmap.width > bitmap.height) {
            Bitmap.createBitmap(bitmap.height, bitmap.height, Bitmap.Config.ARGB_8888)
        } else {
            Bitmap.createBitmap(bitmap.width, bitmap.width, Bitmap.Config.ARGB_8888)
        }

        val canvas = Canvas(output)

        val color = -0xbdbdbe
        val paint = Paint()
        val rect = Rect(0, 0, bitmap.width, bitmap.height)

        val roundPx: Float = if (bitmap.width > bitmap.height) {
            (bitmap.height / 2).toFloat()
        } else {
            (bitmap.width / 2).toFloat()
        }

        paint.isAntiAlias = true
        canvas.drawARGB(0, 0, 0, 0)
        paint.color = color
        canvas.drawCircle(roundPx, roundPx, roundPx, paint)
        // SRC_IN keeps bitmap pixels only where the circle was drawn, so the paint colour itself
        // never shows.
        paint.xfermode = PorterDuffXfermode(PorterDuff.Mode.SRC_IN)
        canvas.drawBitmap(bitmap, rect, rect, paint)
        return output
    }

    companion object {

        private const val TAG = "AvatarManager"
    }
}
