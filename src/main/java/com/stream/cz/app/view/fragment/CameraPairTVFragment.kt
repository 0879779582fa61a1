/*
 * Pairs a TV either by scanning a QR code with the camera or by typing a code by hand, and both
 * paths end in handleBarcodeResult, which hides the keyboard and passes a pairing link to
 * MainActivity's clickRouter. onViewCreated calls runQR, which goes straight to manual entry when
 * the manual flag is set. Otherwise it requests the camera permission with code 200, or starts
 * continuous decoding into BarcodeCallbackImp if the permission is already granted. A refused
 * permission also ends in manual entry. A scanned link is checked by isPairingLink, then the
 * scanner pauses, shows success and, after 750 ms, vibrates and hands the link on.
 */
package com.stream.cz.app.view.fragment

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.os.VibrationEffect
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.google.zxing.ResultPoint
import com.journeyapps.barcodescanner.BarcodeCallback
import com.journeyapps.barcodescanner.BarcodeResult
import com.stream.cz.app.R
import com.stream.cz.app.view.IToolbarFragment
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.widget.QRView
import com.stream.cz.app.widget.QRViewFinderView
import cz.obrirel.kommons.kexts.fromApi
import java.lang.ref.WeakReference

class CameraPairTVFragment : Fragment(), IToolbarFragment {

    /**
     * Read from the arguments in onCreate; when true the camera is never touched.
     */
    private var manual = false
    /**
     * Stays null until runQR finds the camera permission granted, so resume and pause do nothing
     * before then.
     */
    private var dbv: QRView? = null
    private var fv: QRViewFinderView? = null

    companion object {
        private const val MANUAL = "manual"

        /**
         * The flag goes into the arguments Bundle, so it is restored when the system recreates the
         * fragment.
         */
        fun newInstance(manualInput: Boolean) = CameraPairTVFragment().apply {
            arguments = Bundle().apply {
                putBoolean(MANUAL, manualInput)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Missing arguments mean false, which selects the camera path.
        manual = arguments?.getBoolean(MANUAL) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        super.onCreateView(inflater, container, savedInstanceState)
        return inflater.inflate(R.layout.fragment_pair_tv_camera, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        presentToolbar()
        runQR()
    }

    override val titleResId: Int get() {
        return R.string.fragment_pair_tv_camera_title
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)

        // Stays false unless every requested permission under code 200 was granted. Empty or
        // mismatched arrays, any denial, or another request code all lead to manual input.
        var camera = false
        if (requestCode == 200) {
            if (permissions.isNotEmpty() && permissions.size == grantResults.size) {
                if (grantResults.all { it == PackageManager.PERMISSION_GRANTED }) {
                    camera = true
                    requireView().findViewById<QRView>(R.id.fragment_pair_tv_decorated_barcode_view).invalidate()
                    // The permission is granted now, so this call takes the branch that starts
                    // decoding.
                    runQR()
                }
            }
        }
        if (!camera)
            showManualInput()
    }

    fun hideKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        // The window token comes from the submit button; if that view is missing, a null token is
        // passed.
        imm?.hideSoftInputFromWindow(requireView().findViewById<TextView>(R.id.submit_code)?.windowToken, 0)
    }

    override fun onUnSelectedFromBottomNavigation() {
        hideKeyboard()
    }

    private fun runQR() {
        if (manual)
            showManualInput()
        else if (activity != null) {
            if (ContextCompat.checkSelfPermission(
                    requireActivity(),
                    Manifest.permission.CAMERA
                ) != PackageManager.PERMISSION_GRANTED
            ) {
                // Code 200 must match the check in onRequestPermissionsResult.
                requestPermissions(arrayOf(Manifest.permission.CAMERA), 200)
            } else {
                dbv = requireView().findViewById(R.id.fragment_pair_tv_decorated_barcode_view)
                fv = dbv?.viewFinder
                // Results keep arriving until dbv is paused.
                dbv?.decodeContinuous(BarcodeCallbackImp(this))
            }
        }
    }

    override fun onResume() {
        super.onResume()
        dbv?.resume()
    }

    override fun onPause() {
        super.onPause()
        dbv?.pause()
    }

    private fun handleBarcodeResult(link: String) {
        hideKeyboard()
        (activity as? MainActivity)?.clickRouter?.openLoginPairTV(link)
    }

    // Holds the fragment weakly so the scanner callback doesn't leak it.
    private class BarcodeCallbackImp(ctx: CameraPairTVFragment): BarcodeCallback {
        private val ctx = WeakReference(ctx)

        override fun barcodeResult(result: BarcodeResult?) {
            // A null result or null text is ignored. A text that is not a pairing link is also
            // ignored, and scanning goes on.
            result?.result?.text?.let { link ->
                if (isPairingLink(link)) {
                    ctx.get()?.apply {
                        // Pausing stops further results while the delayed step below is pending.
                        dbv?.pause()
                        fv?.setScanSuccess(true)
                    }
                    // Redraws the viewfinder so the success state shows at once.
                    ctx.get()?.fv?.invalidate()

                    // Captures the callback so the delayed lambda can re-read the weak reference
                    // when it runs.
                    val imp = this

                    // Each ctx.get() may be null by then, so every step is null-safe. The success
                    // state stays on screen for 750 ms before vibration and navigation.
                    Handler().postDelayed({
                        (imp.ctx.get()?.activity?.getSystemService(Context.VIBRATOR_SERVICE) as? Vibrator)?.let { v ->
                            fromApi(Build.VERSION_CODES.O, {
                                v.vibrate(VibrationEffect.createOneShot(500, VibrationEffect.DEFAULT_AMPLITUDE))
                            }, {
                                @Suppress("DEPRECATION")
                                v.vibrate(500)
                            })
                        }
                        imp.ctx.get()?.handleBarcodeResult(link)
                        // Clears the success mark after the hand-off; the scanner itself stays
                        // paused.
                        imp.ctx.get()?.fv?.setScanSuccess(false)
                    }, 750)
                }
            }
        }

        override fun possibleResultPoints(resultPoints: MutableList<ResultPoint>?) {
        }

        private fun isPairingLink(link: String): Boolean {
            val uri = try {
                Uri.parse(link.trim())
            } catch (e: Exception) {
                return false
            }
            val scheme = uri.scheme?.lowercase() ?: return false
            if (scheme != "https" && scheme != "http") return false
            if (!"login.tvpair.example".equals(uri.host, ignoreCase = true)) return false
            if (uri.userInfo != null) return false
            val path = uri.path ?: return false
            return path == "/tv" || path.startsWith("/tv/")
        }
    }

    private fun showKeyboard() {
        val imm = activity?.getSystemService(Context.INPUT_METHOD_SERVICE) as? InputMethodManager
        imm?.showSoftInput(
            requireView().findViewById(R.id.codeInput),
            InputMethodManager.SHOW_FORCED
        )
    }

    /**
     * Runs from onViewCreated in both modes, so the keyboard is asked for even when the camera is
     * shown.
     */
    override fun presentToolbar() {
        super.presentToolbar()
        showKeyboard()
    }

    private fun showManualInput() {
        // Swaps the scanner for the code entry layout.
        requireView().findViewById<QRView>(R.id.fragment_pair_tv_decorated_barcode_view).visibility = View.GONE
        requireView().findViewById<LinearLayout>(R.id.codeLayout).visibility = View.VISIBLE
        requireView().findViewById<TextView>(R.id.submit_code).setOnClickListener {
            requireView().findViewById<EditText>(R.id.codeInput)?.text?.toString()?.let { text ->
                if (text.isNotEmpty())
                    handleBarcodeResult("https://login.tvpair.example/tv/$text")
            }
        }
        requireView().findViewById<EditText>(R.id.codeInput).setOnFocusChangeListener { _, hasFocus ->
            if (!hasFocus)
                hideKeyboard()
        }
        // Deferred through the view's message queue, so focus and the keyboard are requested after
        // the current layout pass.
        requireView().findViewById<EditText>(R.id.codeInput).post {
            requireView().findViewById<EditText>(R.id.codeInput).requestFocusFromTouch()
            showKeyboard()
        }

    }
}
