/*
 * Runs a single-instance queue that downloads episodes for offline use, with at most two running
 * at a time. pending() records an episode as queued (state 2) in pendingQueue and the database.
 * processQueue() moves it into activeMap (state 3) and requests its detail. onEpisodeDetail()
 * saves its images and asks Downloader for the media size, and MediaSize then starts the download
 * or cancels it when free space is short. DownloadCB turns downloader updates into progress(),
 * done() or cancel(), which update the database and publish percentages through
 * downloadingEpisodes. The queue is re-checked when connectivity returns, when preferences arrive,
 * and after a delay when heap memory is low.
 */
package com.stream.cz.app.view.manager

import android.app.Activity
import android.app.Application
import android.content.Context
import android.graphics.Bitmap
import android.os.Environment
import android.os.Handler
import android.os.Looper
import android.util.ArrayMap
import androidx.core.content.ContextCompat
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.SimpleTarget
import com.bumptech.glide.request.transition.Transition
import com.stream.cz.app.R
import com.stream.cz.app.model.app.PreferencesModel
import com.stream.cz.app.model.app.StorageModel
import com.stream.cz.app.model.be.EpisodeModel
import com.stream.cz.app.model.be.IdModel
import com.stream.cz.app.utils.FileSystemUtil
import com.stream.cz.app.utils.schemed
import com.stream.cz.app.view.BindingActivity
import com.stream.cz.app.view.MainActivity
import com.stream.cz.app.viewmodel.CallWrapper
import com.stream.cz.app.viewmodel.api.EpisodeDetailCall
import com.stream.cz.app.viewmodel.db.EpisodeFragmentViewmodel
import com.stream.cz.app.viewmodel.sp.PreferencesSPViewmodel
import com.stream.cz.app.widget.SnackbarFactory
import cz.obrirel.lib_player.download.DownloadOptions
import cz.obrirel.lib_player.download.DownloadState
import cz.obrirel.lib_player.download.Downloader
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.QualityType
import cz.obrirel.lib_player.utils.NetworkUtils
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch
import java.io.File
import java.io.FileOutputStream
import java.lang.ref.WeakReference
import java.util.ArrayDeque

/**
 * Implements the connectivity callbacks so that a regained connection restarts queue processing.
 */
class DownloadManager private constructor(application: Application): ConnectivityManager.IConnectivityManager {

    override fun connectionEstablished() {
        this.processQueue()
    }

    override fun connectionLost() = Unit

    /**
     * Read through a weak reference, so it is null once the application context has been
     * collected.
     */
    override val context: Context? get() = ctx.get()

    companion object {

        private var INSTANCE: DownloadManager? = null

        private const val TIMEOUT = 20000L
        private const val EXTERNAL_STORAGE_ROOT = "TELEVIZE_SEZNAM"
        private const val MEMORY_THRESHOLD = 83886080L
        private const val PLAYLIST_DIR = "playlist"

        // Only the first call creates the instance and starts the database fetch and the
        // preference read; later calls ignore the argument and return the existing instance.
        fun instance(ctx: Application): DownloadManager {
            if (INSTANCE == null) {
                INSTANCE = DownloadManager(ctx)
                INSTANCE?.dbProvider?.fetch()
                INSTANCE?.prefProvider?.repositoryRead()
            }
            return INSTANCE!!
        }

        // Hash codes of queued episodes whose low-memory snackbar was already shown, so the
        // message appears once per episode until that episode starts.
        private val postponedList = mutableListOf<Int>()

        // Reconciles episode directories on disk with the database. It observes one emission, then
        // scans the app files dir and the first removable external files dir on a background
        // coroutine. Directories that match a stored episode id are kept. When the network is
        // available, each unmatched directory is looked up by its name and either restored as a
        // finished episode or deleted. Without a network, unmatched directories stay in fileSystem
        // and are deleted at the end.
        fun checkDataConsistency(act: BindingActivity<*>) {
            val manager = DownloadManager.instance(act.application)
            val dataConsObserver = object: Observer<Pair<Int, List<EpisodeModel>?>?> {
                override fun onChanged(t: Pair<Int, List<EpisodeModel>?>?) {
                    // Removing the observer first makes the scan run for a single emission only.
                    manager.dbProvider.live.removeObserver(this)
                    GlobalScope.launch {
                        // Children of the first removable external files dir, or an empty list
                        // when there is none.
                        val offlineStorage = act.getExternalFilesDirs(null).filterNotNull().firstOrNull { Environment.isExternalStorageRemovable(it) }?.listFiles()?.toList() ?: listOf()
                        val offlineStorage2 = File("${act.filesDir}").listFiles().toList()
                        // Only directories count; names containing ".com.google.firebase" are
                        // excluded so they are never purged.
                        val fileSystem = offlineStorage2.union(offlineStorage).filter { it.isDirectory }.filter { !it.name.contains(".com.google.firebase") }.toMutableList()
                        val nonexistent = mutableListOf<Pair<String, String>>()
                        t?.second?.forEach { item -> fileSystem.removeAll { it.name == item.id.id } }
                        nonexistent.addAll(fileSystem.map { it.name to it.absolutePath })
                        // Directories handed to a detail lookup are taken out of fileSystem, so
                        // the purge below skips them.
                        if (NetworkUtils.isNetworkAvailable(act)) nonexistent.forEach {
                            fileSystem.removeAll { file -> file.absolutePath == it.second }
                            // On a found episode the database row is rebuilt with state 5, the
                            // same state done() sets. spl points to playlist/playlist.m3u8 inside
                            // the directory, and the image points to its item.jpeg, with local set
                            // from whether that file exists. On a null result the whole directory
                            // is deleted.
                            val cw = CallWrapper(
                                EpisodeDetailCall(act.application)
                            ) { item: EpisodeModel? ->
                                if (item != null)
                                    manager.dbProvider.insertItems(
                                        *arrayOf(
                                            item.copy(spl = "${it.second}/playlist/playlist.m3u8",
                                                image = item.image?.copy(urlSelf = File(it.second, "item.jpeg").absolutePath, local = File(it.second, "item.jpeg").exists()),
                                                state = 5)
                                        )
                                    )
                                else File(it.second).deleteRecursively()
                            }
                            // The id must be set on the call before fetch; the fetch itself runs
                            // on the UI thread.
                            cw.call.id = IdModel(it.first)
                            act.runOnUiThread {
                                cw.fetch()
                            }
                        }
                        fileSystem.forEach { it.deleteRecursively() } // purge files that have no designated owner
                    }.start()
                }
            }
            // Observing before fetch() lets the observer receive the freshly loaded list.
            manager.dbProvider.live.observe(act, dataConsObserver)
            manager.dbProvider.fetch()
        }
    }

    val dbProvider: EpisodeFragmentViewmodel
    val downloadingEpisodes: MutableLiveData<HashMap<IdModel, Pair<EpisodeModel, Int>>> = MutableLiveData(HashMap()) // pending -> 0, progress -> (0, 100), done -> 100, cancelled -> -1
    /**
     * Each read builds a new StorageObservable, so a caller must keep the same instance to remove
     * it later.
     */
    val storageObserver: Observer<StorageModel>
        get() = StorageObservable(this)
    /**
     * Used only to show snackbars when the current activity is MainActivity.
     */
    var currentView: WeakReference<Activity?> = WeakReference(null)

    // private members
    private val ctx: WeakReference<Context>
    private val dwn: Downloader
    /**
     * FIFO of queued episodes in state 2, drained by processQueue.
     */
    private val pendingQueue = ArrayDeque<EpisodeModel>()
    /**
     * Episodes being downloaded, keyed by id; downloader callbacks find them through the
     * PlayerMedia customData id.
     */
    internal val activeMap = ArrayMap<IdModel, EpisodeModel>()

    private val prefProvider: PreferencesSPViewmodel
    private var preference: PreferencesModel? = null
        set(value) {
            field = value
            if (pendingQueue.isNotEmpty()) this.processQueue()
        }

    /**
     * storage == 1 selects removable external storage for downloads and free-space checks.
     */
    private var storage: StorageModel? = null

    private val detailCallWrapper: CallWrapper<EpisodeModel, EpisodeDetailCall>
    private val connectivityManager: ConnectivityManager

    init {
        ctx = WeakReference(application)
        val dwn = Downloader.getInstance(application)
        // The listener holds the manager weakly.
        dwn.registerListener(DownloadCB(this))
        this.dwn = dwn
        this.dbProvider = EpisodeFragmentViewmodel(application)
        this.prefProvider = PreferencesSPViewmodel(application)
        this.prefProvider.setConfigListener(object : PreferencesSPViewmodel.ICfgChangeListener {
            override fun onChange(t: PreferencesModel?) {
                this@DownloadManager.preference = t
            }
        })
        // Every detail response goes to onEpisodeDetail, which continues a download that
        // processQueue started.
        this.detailCallWrapper = CallWrapper(EpisodeDetailCall(application)) {
            episode: EpisodeModel? -> onEpisodeDetail(episode)
        }
        this.connectivityManager = ConnectivityManager(this)
    }

    /**
     * Connectivity callbacks follow the given owner's lifecycle, so call this before relying on
     * connectionEstablished.
     */
    fun withOwner(owner: LifecycleOwner) {
        owner.lifecycle.addObserver(connectivityManager)
    }

    /**
     * Maximum number of concurrent downloads, checked against activeMap.size.
     */
    private fun getDownloadThreshold() = 2

    /**
     * Free heap is max minus used. For example, max 256 MiB, total 100 MiB and free 20 MiB give 80
     * used and 176 available, which is above MEMORY_THRESHOLD (83886080 = 80 MiB).
     */
    private fun getAvailableMemory(): Long {
        val runtime = Runtime.getRuntime()
        val used = runtime.totalMemory() - runtime.freeMemory()
        return runtime.maxMemory() - used
    }

    /**
     * Maps the preference index to a quality; for example 1 gives P720, while 3 or -1 fall to
     * AUTO.
     */
    private fun cfgQuality(ix: Int) =
        when(ix) {
            0 -> QualityType.P480
            1 -> QualityType.P720
            2 -> QualityType.P1080
            else -> QualityType.AUTO
        }

    /**
     * True for running downloads and for queued ones alike.
     */
    fun isActiveDownload(model: EpisodeModel) = activeMap.containsKey(model.id) || pendingQueue.any { it.id == model.id }

    /**
     * Prefers the stored state over the given one; a null episode reports 1, the same state
     * cancel() and delete() publish.
     */
    fun episodeState(episode: EpisodeModel?) = if (episode != null) fetchEpisode(episode).state else 1

    fun fetchEpisode(episode: EpisodeModel) = dbProvider.items[episode.id] ?: episode

    /**
     * A new download is requested
     */
    fun pending(item: EpisodeModel) {
        // The row must be absent, so the left side reduces to item.state == 1. An item in state 1
        // that is not stored is queued; any stored item is ignored.
        if ((dbProvider.items[item.id] ?: item).state == 1 && !dbProvider.items.containsKey(item.id)) {
            // Download time is stored in seconds since the epoch.
            val wrapped = item.copy(state = 2, downloadTime = (System.currentTimeMillis() / 1000).toInt())
            pendingQueue.add(wrapped)
            dbProvider.insertItems(*arrayOf(wrapped))
            prefProvider.repositoryRead()
            downloadingEpisodes.value?.set(wrapped.id, Pair(wrapped, 0))
            // Mutating the map alone does not notify observers, so the same map is reassigned to
            // emit it.
            downloadingEpisodes.value = downloadingEpisodes.value // trigger updates
        }
    }

    private fun processQueue() {
        // Runs only when connected, below the concurrency limit, with a queued item and a live
        // context.
        if (connectivityManager.mIsConnected && activeMap.size < getDownloadThreshold() && pendingQueue.isNotEmpty() && ctx.get() != null) {
            // Hash and name are taken before polling, for the retry message and for the
            // postponedList bookkeeping.
            val hashCode = pendingQueue.first().hashCode()
            val name =  pendingQueue.first().name
            if (getAvailableMemory() > MEMORY_THRESHOLD) {
                pendingQueue.pollFirst()?.let {
                    val wrapped = it.copy(state = 3)
                    activeMap[wrapped.id] = wrapped
                    // The episode is only in activeMap at this point; its database row moves to
                    // state 3 once MediaSize accepts the size.
                    detailCallWrapper.fetch { it.id = wrapped.id }
                    postponedList.remove(hashCode)
                }
            } else {
                // Handler() binds to the calling thread's looper and retries after TIMEOUT (20 s)
                // while memory stays low.
                Handler().postDelayed({
                    this@DownloadManager.processQueue()
                }, TIMEOUT)
                currentView.get()?.let { act ->
                    if (act is MainActivity) {
                        val msg = SnackbarFactory.createSnackBar(act, act.resources.getString(R.string.error_not_enough_memory, name))
                        act.runOnUiThread {
                            // The check runs on the UI thread, so only the first postponement of
                            // an episode shows the message.
                            if (!postponedList.contains(hashCode)) {
                                msg.show()
                                postponedList.add(hashCode)
                            }
                        }
                    }
                }
            }
        }
    }

    private fun progress(file: PlayerMedia) {
        // Updates with nothing downloaded yet are ignored; percent is downloaded/total, so 25 of
        // 200 gives 12.5, published as 12.
        if (file.downloadOptions.downloaded > 0) activeMap[file.customData]?.let {
            val progress = (file.downloadOptions.downloaded.toFloat() / file.downloadOptions.downloadTotal.toFloat()) * 100
            dbProvider.updateItems(*arrayOf(it))
            downloadingEpisodes.value?.set(it.id, Pair(it, progress.toInt()))
            downloadingEpisodes.value = downloadingEpisodes.value
        }
    }

    /**
     * Replaces spl with the offline uri, marks the episode state 5 with 100 %, and drops it from
     * activeMap; an unknown id only triggers the preference read.
     */
    private fun done(file: PlayerMedia, uri: String?) {
        activeMap[file.customData]?.let {
            val newVal = it.copy(spl = uri, state = 5)
            dbProvider.updateItems(*arrayOf(newVal))
            downloadingEpisodes.value?.set(newVal.id, Pair(newVal, 100))
            downloadingEpisodes.value = downloadingEpisodes.value // trigger updates
            activeMap.remove(file.customData)
        }
        prefProvider.repositoryRead()
    }

    /**
     * For an active episode it deletes the row and publishes -1. Otherwise it deletes the stored
     * row found by the customData id. Either way the id leaves activeMap.
     */
    private fun cancel(file: PlayerMedia) {
        activeMap[file.customData]?.let {
            dbProvider.deleteItems(*arrayOf(it))
            val cancelled = it.copy(state = 1)
            downloadingEpisodes.value?.set(cancelled.id, Pair(cancelled, -1)) // -1 -> cancelled
            downloadingEpisodes.value = downloadingEpisodes.value // trigger updates
        } ?: run {
            (file.customData as? IdModel)?.let { id ->
                (dbProvider.items[id])?.let {
                    dbProvider.deleteItems(*arrayOf(it))
                }
            }
        }
        activeMap.remove(file.customData)
        prefProvider.repositoryRead()
    }

    /**
     * With storage 1 and a removable volume the result is <removable>/<id>, created here.
     * Otherwise it is <filesDir>/<id>, which is not created here.
     */
    private fun rootDownloadDir(ctx: Context, item: EpisodeModel): File {
        var root: File? = null

        // removable external storage is used when selected, internal storage otherwise
        if (storage?.storage == 1) ctx.getExternalFilesDirs(null).filterNotNull().firstOrNull() { Environment.isExternalStorageRemovable(it) }?.run {
            File(this, item.id.id).apply {
                mkdirs()
                root = this
            }
        }
        return if (root != null) root!!
        else File(ctx.filesDir, item.id.id)
    }

    /**
     * The playlist subdirectory; checkDataConsistency expects playlist/playlist.m3u8 inside it.
     */
    private fun playlistDownloadDir(ctx: Context, item: EpisodeModel): File = File(rootDownloadDir(ctx, item), PLAYLIST_DIR)

    /**
     * Returns null when the context is gone or preferences are not loaded yet. customData carries
     * the episode id, which callbacks map back to activeMap.
     */
    private fun buildPlayerMedia(item: EpisodeModel): PlayerMedia? = this.ctx.get()?.let { ctx ->
        val iconUrl = item.image?.url?.schemed() ?: ""
        preference?.let { pref ->
            val downloadDir = playlistDownloadDir(ctx, item).absolutePath
            val options = DownloadOptions.Builder().desiredQuality(cfgQuality(pref.quality)).
            notificationImageUri(iconUrl).downloadDirPath(downloadDir).onlyWifi(pref.wifiOnly).allowPause(true)
                .notificationColor(ContextCompat.getColor(ctx, cz.obrirel.feedback.R.color.color_accent)).build()
            PlayerMedia.Builder().splUrl(item.spl).title(item.name).description(item.perex).
                downloadOptions(options).customData(item.id).build()
        }
    }

    /**
     * An active download is first cancelled in the downloader. A state 3 item then goes through
     * cancel(). Any other state removes the row and the queue entry, publishes -1 and deletes the
     * episode directory.
     */
    fun delete(item: EpisodeModel) {
        activeMap[item.id]?.let {
            dwn.cancelAndDelete(it.toPlayerMedia())
        }
        if (item.state == 3)
            buildPlayerMedia(item)?.let { this.cancel(it) }
        else ctx.get()?.let { ctx ->
            dbProvider.deleteItems(*arrayOf(item))
            pendingQueue.remove(item)
            val cancelled = item.copy(state = 1)
            downloadingEpisodes.value?.set(cancelled.id, Pair(cancelled, -1)) // -1 -> cancelled
            downloadingEpisodes.value = downloadingEpisodes.value // trigger updates
            rootDownloadDir(ctx, item).deleteRecursively()
        }
    }

    /**
     * Holds the manager weakly and routes DOWNLOADING, DOWNLOADED and PAUSING_CANCEL updates;
     * other states are ignored.
     */
    private class DownloadCB(cb: DownloadManager) : Downloader.Listener {

        private val ctx: WeakReference<DownloadManager> = WeakReference(cb)

        override fun onDownloadManagerUpdate(file: PlayerMedia?) {
            val downstate = file!!.downloadOptions.downstate
            ctx.get()?.let { manager ->
                when (downstate) {
                    DownloadState.DOWNLOADING -> manager.progress(file)
                    DownloadState.DOWNLOADED -> manager.done(file, file.downloadOptions.offlineUri)
                    DownloadState.PAUSING_CANCEL -> manager.cancel(file)
                    else -> Unit
                }
            }
        }
    }

    /**
     * Copies each emitted storage choice into the manager while it is alive.
     */
    private class StorageObservable(manager: DownloadManager) : Observer<StorageModel> {

        private val vm: WeakReference<DownloadManager> = WeakReference(manager)

        override fun onChanged(t: StorageModel?) {
            vm.get()?.storage = t
        }
    }

    /**
     * Receives the prepared media size for one episode. It starts the download when there is room;
     * otherwise it warns and cancels.
     */
    private class MediaSize(manager: DownloadManager, val item: EpisodeModel) : Downloader.SizeListener {

        private val ctx: WeakReference<DownloadManager> = WeakReference(manager)

        override fun onDownloadManagerUpdate(file: PlayerMedia?) = Unit

        override fun onSizeUpdate(file: PlayerMedia?) {
            val ctx = this.ctx.get()
            // Nothing happens until preferences are loaded.
            if (ctx != null && ctx.preference != null) {
                val context = ctx.ctx.get()
                val storage = ctx.storage
                // With external storage selected but no context, available is 0, so the download
                // is cancelled.
                val available = if (storage != null && storage.storage == 1) context?.let { FileSystemUtil.getExternalFreeSpace(it) } ?: 0L
                else FileSystemUtil.getFreeInternalMemory()

                if (available > file!!.downloadOptions.sizeOnDisc) {
                    val id = item.id
                    // Reuses the activeMap entry, which may already carry the saved image paths,
                    // or else a state 3 copy.
                    val active = ctx.activeMap[id] ?: item.copy(state = 3)
                    ctx.dbProvider.updateItems(*arrayOf(active))
                    ctx.activeMap[id] = active
                    val media = active.toPlayerMedia()
                    // Copies the stored episode's media fields onto the prepared media before
                    // starting it.
                    file.incompleteSplUrl = media.incompleteSplUrl
                    file.captionImageUrl = media.captionImageUrl
                    file.thumbnailUrl = media.thumbnailUrl
                    file.duration = media.duration
                    ctx.dwn.download(file)
                } else {
                    ctx.currentView.get()?.let { act ->
                        if (act is MainActivity)
                            SnackbarFactory.createSnackBar(act, R.string.no_space_available).also {
                                act.runOnUiThread {
                                    it.show()
                                }
                            }
                    } // warn about unsuccessful download launch

                    // cancel() sets LiveData values, which must happen on the main thread, so it
                    // is posted to the main looper.
                    Handler(Looper.getMainLooper()).post {
                        ctx.cancel(file)
                    }
                }
            }
        }

        /**
         * A failed size check warns on MainActivity and cancels the episode on the main thread.
         */
        override fun onError(file: PlayerMedia?) {
            this.ctx.get()?.let {
                it.currentView.get()?.let { act ->
                    if (act is MainActivity)
                        SnackbarFactory.createSnackBar(act, R.string.download_size_error).also {
                            act.runOnUiThread {
                                it.show()
                            }
                        }
                }

                Handler(Looper.getMainLooper()).post {
                    it.cancel(file!!)
                }
            }
        }
    }

    /**
     * Creates the episode directory and loads both images asynchronously. Each saved image updates
     * the activeMap entry and its database row. Size preparation starts without waiting for the
     * images, then the wrapper's result is reset to null.
     */
    private fun onEpisodeDetail(t: EpisodeModel?) {
        t?.let { source ->
            ctx.get()?.let { ctx ->
                val downloadDir = rootDownloadDir(ctx, source)
                if (!downloadDir.exists()) downloadDir.mkdirs()
                Glide.with(ctx).asBitmap().load(source.image?.resize414x356?.schemed()).into(object: SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val key = source.id
                        val updated = activeMap[key] ?: source
                        val itemFile = File(downloadDir, "item.jpeg")
                        this@DownloadManager.write(itemFile, resource)
                        // write() deletes the file on failure, so a missing file means the image
                        // is not recorded.
                        if (!itemFile.exists()) return
                        val newItem = updated.copy(image = updated.image?.copy(urlSelf = itemFile.absolutePath))
                        dbProvider.updateItems(*arrayOf(newItem))
                        activeMap[key] = newItem
                    }
                })
                Glide.with(ctx).asBitmap().load(source.origin?.square?.square96?.schemed()).into(object: SimpleTarget<Bitmap>() {
                    override fun onResourceReady(resource: Bitmap, transition: Transition<in Bitmap>?) {
                        val key = source.id
                        val updated = activeMap[key] ?: source
                        val itemFile = File(downloadDir, "origin.jpeg")
                        this@DownloadManager.write(itemFile, resource)
                        if (!itemFile.exists()) return
                        // The origin square takes a copy of the episode image with its path set to
                        // origin.jpeg.
                        val newImage = source.image?.copy(urlSelf = itemFile.absolutePath)
                        val newItem = updated.copy(origin = updated.origin?.copy(square = newImage))
                        dbProvider.updateItems(*arrayOf(newItem))
                        activeMap[key] = newItem
                    }
                })
                buildPlayerMedia(source)?.let {
                    Downloader.prepareDownloadSize(ctx, it, MediaSize(this@DownloadManager, source)) // initialize download
                }
                detailCallWrapper.liveData.value = null
            }
        }
    }

    /**
     * Writes a full-quality JPEG only while the context is alive. A failed write removes the file,
     * so callers can check whether it exists.
     */
    internal fun write(fileName: File, bitmap: Bitmap) {
        try {
            ctx.get()?.let {
                if (!fileName.exists())
                    fileName.createNewFile()
                val fos = FileOutputStream(fileName)
                // Compresses at quality 100; false from compress leads to the file's removal
                // below.
                val written = bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos)
                fos.close()
                if (!written) fileName.delete()
            }
        } catch (e: Exception) {
            fileName.delete()
        }
    }
}
