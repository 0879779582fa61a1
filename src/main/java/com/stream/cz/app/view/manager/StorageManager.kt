/*
 * Coordinates episode downloads with storage permission and the choice of storage location, and
 * hands the actual download work to DownloadManager. download asks SPRepository for the stored
 * storage settings. Its callback publishes them to the storage LiveData, then either queues the
 * episode or requests storage permissions and parks the episode in notGranted. permissionResult
 * later queues the parked episode, or first shows a storage selector when removable storage
 * exists; the selector's handler saves the choice and queues the episode. withOwner,
 * downloadObserver and removeDwnObserver connect lifecycle owners to the LiveData that
 * DownloadManager exposes.
 */
package com.stream.cz.app.view.manager

import android.Manifest
import android.app.Activity
import android.app.Application
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.app.ActivityCompat
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.stream.cz.app.R
import com.stream.cz.app.model.app.StorageModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.repository.IResponseHandler
import com.stream.cz.app.repository.sp.SPRepository
import com.stream.cz.app.repository.sp.request.StorageRequest
import com.stream.cz.app.repository.sp.response.StorageResponse
import com.stream.cz.app.repository.sp.response.SPResponse
import com.stream.cz.app.utils.DialogUtils
import com.stream.cz.app.utils.FileSystemUtil
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.widget.SnackbarFactory
import java.lang.ref.WeakReference

/**
 * Singleton which holds the episode waiting for storage permission, the storage selection and the download manager.
 */
class StorageManager private constructor(ctx: Application) {

    interface IStorageManager {
        fun ctx(): Activity
    }

    /**
     * Set when the storage selector dialog is shown and cleared in StorageSelectorHandler.handle.
     */
    private var ssh: StorageSelectorHandler? = null
    /**
     * Only one parked episode is held. A second download that also needs permission before a
     * result arrives replaces the first one.
     */
    private var notGranted: EpisodeModel? = null

    /**
     * Starts as a default StorageModel. It is then overwritten by the saved settings (StorageCB)
     * or by the user's selection (StorageSelectorHandler).
     */
    val storage = MutableLiveData<StorageModel>(StorageModel())
    val downloadManager: DownloadManager

    companion object {
        const val PERMISSION_STORAGE = 32767
        private var INSTANCE: StorageManager? = null

        /**
         * The instance is created on the first call. Later calls return it and ignore their ctx
         * argument.
         */
        fun instance(ctx: Application): StorageManager {
            if (INSTANCE == null) {
                INSTANCE = StorageManager(ctx)
            }
            return INSTANCE!!
        }
    }

    init {
        downloadManager = DownloadManager.instance(ctx)
    }

    /**
     * The cast lets StorageCB, which handles StorageResponse, be passed where the repository
     * expects a handler of SPResponse. The compiler does not check this cast.
     */
    private fun permissionsCheck(ctx: IStorageManager, item: EpisodeModel) =
        SPRepository.INSTANCE.handle(
            StorageRequest(ctx.ctx()),
            StorageCB(
                this,
                ctx,
                item
            ) as IResponseHandler<SPResponse<*>?>
        )

    private class StorageCB(val storage: StorageManager, val ctx: IStorageManager, val item: EpisodeModel) :
        IResponseHandler<StorageResponse?> {
        override fun handle(response: StorageResponse?) {
            // A null response or a null inner value sets storage to null.
            this.storage.storage.value = response?.get()?.get()

            // Permissions are checked only below Android Q; from Q on, the episode is queued at
            // once. If either permission is missing, both are requested.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && (ActivityCompat.checkSelfPermission(
                    ctx.ctx(),
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED || ActivityCompat.checkSelfPermission(
                    ctx.ctx(),
                    Manifest.permission.READ_EXTERNAL_STORAGE
                ) != PackageManager.PERMISSION_GRANTED)
            ) {
                ActivityCompat.requestPermissions(
                    ctx.ctx(), arrayOf(
                        Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE
                    ),
                    PERMISSION_STORAGE
                )

                // The episode waits here until permissionResult receives PERMISSION_STORAGE.
                this.storage.notGranted = this.item
            } else {
                this.storage.downloadManager.pending(this.item)
            }
        }
    }

    /**
     * Meant to be forwarded from the activity's permission-result callback. Other request codes
     * are ignored, and so are empty or mismatched arrays, which Android delivers when the request
     * is interrupted.
     */
    fun permissionResult(
        ctx: IStorageManager,
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        if (requestCode == PERMISSION_STORAGE) {
            if (permissions.isNotEmpty() && permissions.size == grantResults.size) {
                val granted = grantResults.all { it == PackageManager.PERMISSION_GRANTED }

                if (granted) {
                    // When removable storage exists, the parked episode is not queued here. It is
                    // queued only after the user picks a location in the selector.
                    if (FileSystemUtil.hasRemovableStorage(ctx.ctx())) {
                        this.ssh = StorageSelectorHandler(
                            this, ctx
                        )

                        DialogUtils.storageSelector(ctx.ctx(), this.ssh)
                    } else {
                        // If no episode is parked, a grant does nothing more.
                        this.notGranted?.let {
                            this.downloadManager.pending(it)
                            this.notGranted = null
                        }
                    }
                } else {
                    (ctx.ctx() as? MainActivity)?.let { activity ->
                        val snackBar = SnackbarFactory.createSnackBar(
                            activity,
                            R.string.download_needs_permission
                        )
                        // On denial the parked episode stays in notGranted. The snackbar appears
                        // only when ctx gives a MainActivity.
                        activity.runOnUiThread { snackBar.show() }
                    }
                }
            }
        }
    }

    fun download(ctx: IStorageManager, item: EpisodeModel) =
        this.permissionsCheck(ctx, item)

    fun delete(episode: EpisodeModel) = this.downloadManager.delete(episode)

    fun episodeState(episode: EpisodeModel?): Int =
        this.downloadManager.episodeState(episode)

    fun fetchEpisode(episode: EpisodeModel): EpisodeModel =
        this.downloadManager.fetchEpisode(episode)

    /**
     * While owner is active, each storage change is passed to downloadManager.storageObserver.
     */
    fun withOwner(owner: LifecycleOwner) {
        this.storage.observe(owner, this.downloadManager.storageObserver)
        this.downloadManager.withOwner(owner)
    }

    fun downloadObserver(
        owner: LifecycleOwner,
        observer: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>,
        view: Activity? = null,
    ) {
        // Owner is used when it is an Activity, otherwise view. A Fragment owner overrides both
        // with its host activity, which is null if the fragment is detached. Each call replaces
        // currentView, so only the last view is kept.
        var current: Activity? = null

        if (owner is Activity) {
            current = owner
        } else if (view != null) {
            current = view
        }

        if (owner is Fragment) {
            current = owner.activity
        }

        this.downloadManager.downloadingEpisodes.observe(owner, observer)
        this.downloadManager.currentView = WeakReference(current)
    }

    fun removeDwnObserver(observer: Observer<HashMap<IdModel, Pair<EpisodeModel, Int>>>) {
        this.downloadManager.downloadingEpisodes.removeObserver(observer)
    }

    /**
     * Holds the manager and context weakly. If either has been collected by the time the dialog
     * answers, the result is dropped.
     */
    private class StorageSelectorHandler(mng: StorageManager, ctx: IStorageManager) : DialogUtils.IDialog<Int> {
        private val mng = WeakReference(mng)
        private val ctx = WeakReference(ctx)

        override fun handle(result: Int) {
            this.mng.get()?.let { mng ->
                mng.ssh = null

                this.ctx.get()?.let { ctx ->
                    // Persist the selected storage and mark the SD card as available
                    val storageSelector = mutableListOf<Triple<Int, String, Any?>>()
                    storageSelector.add(
                        Triple(
                            3,
                            "storage",
                            result
                        )
                    )
                    storageSelector.add(
                        Triple(
                            3,
                            "sdCard",
                            true
                        )
                    )

                    // No handler is passed, so the outcome of saving the choice is not observed.
                    SPRepository.INSTANCE.handle(
                        StorageRequest(
                            ctx.ctx(),
                            2,
                            storageSelector
                        ),
                        null
                    )

                    // The parked episode is queued only after the selection has been sent for
                    // saving.
                    mng.notGranted?.let {
                        mng.downloadManager.pending(it)
                        mng.notGranted = null
                    }

                    // Publishing the chosen storage with the SD-card flag set reaches
                    // DownloadManager through the observer registered in withOwner.
                    mng.storage.value = StorageModel(
                        result,
                        true
                    )
                }
            }
        }
    }
}
