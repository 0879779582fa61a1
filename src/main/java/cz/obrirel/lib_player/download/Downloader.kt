/*
 * Queues media downloads and runs each one on a cached thread pool, moving its DownloadState from
 * DOWNLOADING through PAUSING_* or PAUSED_* to DOWNLOADED while posting copies to listeners and
 * updating notifications. download() marks the media and starts SimpleService, then a worker runs
 * download2, which turns exceptions into paused states, and download3, which resolves a source URL
 * and picks the HLS or MP4 path. Stopping is cooperative: pause, cancel and connectivity changes
 * only set a PAUSING_* state, and the worker throws StopException at its next progress callback.
 * SimpleService receives connectivity broadcasts and passes them to onConnectivityChanged, which
 * resumes or pauses queued media.
 */
package cz.obrirel.lib_player.download

import android.app.Service
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.os.Handler
import android.os.IBinder
import android.os.Looper

import androidx.core.app.NotificationManagerCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.common.util.IOUtils
import com.google.firebase.perf.network.FirebasePerfOkHttpClient

import cz.obrirel.lib_player.download.ConnectivityUtil.Connectivity
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.SuperPlaylist
import cz.obrirel.lib_player.utils.SingletonHolder

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.io.OutputStream
import java.util.Collections
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.ExecutionException
import java.util.concurrent.Executor
import java.util.concurrent.Executors
import java.util.concurrent.TimeUnit

import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.ResponseBody

/**
 * Main download manager, all methods should be called from UI thread
 * It starts download service with task to trigger downloads
 *
 */
class Downloader private constructor(context: Context) {
	/**
	 * Last known network type. After init it changes only in onConnectivityChanged, and download3
	 * and overrideWifiOnlySetting read it to enforce the Wi-Fi-only option; download2 reads fresh
	 * connectivity instead.
	 */
	private var connectivity: Connectivity
	private val context: Context
	/**
	 * Cached pool, so each download() call gets its own worker thread and several media can
	 * download at once.
	 */
	private val executor: Executor
	/**
	 * Main-thread handler that delivers listener callbacks and repeats notification calls that
	 * threw on a worker thread.
	 */
	private val handler: Handler

	/**
	 * Media that are running, paused or failed. It is a copy-on-write list because workers remove
	 * entries while the main thread iterates. An entry leaves the list on completion or cancel.
	 */
	internal val medias: MutableList<PlayerMedia>
	/**
	 * Concurrent set, so listeners can register or unregister while a posted loop is delivering
	 * updates.
	 */
	private val listeners: MutableSet<Listener>

	/**
	 * Counts automatic retries in the current window. autoRetry resets it once more than 5000 ms
	 * have passed since retryTime.
	 */
	private var retryCount = 0
	private var retryTime: Long = 0

	/**
	 * Taken from the last download() call and reused when autoRetry and onConnectivityChanged
	 * re-queue media. While it is true, the worker never calls possiblyStopService.
	 */
	private var manualStop = false

	init {
		// Keeps the application context so the singleton holds no Activity.
		this.context = context.applicationContext

		executor = Executors.newCachedThreadPool()
		handler = Handler(Looper.getMainLooper())
		medias = CopyOnWriteArrayList()
		listeners =
			Collections.newSetFromMap(ConcurrentHashMap())
		connectivity = ConnectivityUtil.getConnectivity(context)
	}

	/**
	 * Adds media to queue and retries download if
	 * - state of download is DEFAULT or paused from any reason
	 * - PAUSED_IO_ERROR n-times
	 * Download is handled by service
	 *
	 * @param m new media to download
	 * @param manualStop if true, service won't stop after download is done
	 */
	fun download(m: PlayerMedia, manualStop: Boolean = false) {
		this.manualStop = manualStop
		// Entries are deduplicated by uniqueId. If a media with the same id is already queued,
		// that queued instance is used and the passed object's state is ignored.
		if (medias.none { it.uniqueId == m.uniqueId }) medias.add(m)
		val media: PlayerMedia =
			medias.firstOrNull { it.uniqueId == m.uniqueId } ?: return

		// Operator precedence ties the retry limit only to PAUSED_IO_ERROR. The state is set to
		// DOWNLOADING only for DEFAULT, a paused state or an IO error below three retries, but a
		// worker is started below in every case.
		if (media.downloadOptions.downstate == DownloadState.DEFAULT || media.downloadOptions.downstate.isPaused ||
			media.downloadOptions.downstate == DownloadState.PAUSED_IO_ERROR && retryCount < 3
		) {
			media.downloadOptions.downstate = DownloadState.DOWNLOADING
			notifyListeners(media)
			updateNotification(media)
		}

		// startService can throw while the app is in the background. The failure is only logged,
		// and the worker still runs on the executor.
		try {
			context.startService(Intent(context, SimpleService::class.java))
		} catch (e: Exception) {
			//Unable to start service in background
			e.printStackTrace()
		}

		executor.execute(Runnable { download2(media, manualStop) })
	}

	/**
	 * Worker body. It maps each way download3 can end to a final state and then checks whether the
	 * service can stop.
	 */
	private fun download2(media: PlayerMedia, manualStop: Boolean) {
		try {
			download3(media)
		} catch (e: IOException) {
			e.printStackTrace()
			try {
				// Waits 100 ms before reading connectivity again, so the current value, not the
				// cached field, decides which paused state applies.
				Thread.sleep(100)
			} catch (ignored: InterruptedException) {
			}

			val newConnectivity: Connectivity =
				ConnectivityUtil.getConnectivity(context)
			// Order matters. A Wi-Fi-only media with no network at all becomes PAUSED_NO_WIFI, not
			// PAUSED_NO_NET, and only the plain IO error case schedules an automatic retry.
			if (media.downloadOptions.onlyWifi && newConnectivity != Connectivity.CONNECTED_WIFI) {
				media.downloadOptions.downstate = DownloadState.PAUSED_NO_WIFI
			} else if (newConnectivity == Connectivity.NOT_CONNECTED) {
				media.downloadOptions.downstate = DownloadState.PAUSED_NO_NET
			} else {
				media.downloadOptions.downstate = DownloadState.PAUSED_IO_ERROR
				autoRetry(500)
			}

			notifyListeners(media)
			updateNotification(media)
		} catch (e: CapacityException) {
			media.downloadOptions.downstate = DownloadState.PAUSED_NO_SPACE
			notifyListeners(media)
			updateNotification(media)
		} catch (e: StopException) {
			if (media.downloadOptions.downstate == DownloadState.PAUSING_MANUAL) {
				media.downloadOptions.downstate = DownloadState.PAUSED_MANUAL
				notifyListeners(media)
				updateNotification(media)
			} else if (media.downloadOptions.downstate == DownloadState.PAUSING_CANCEL) {
				// On cancel the worker removes the entry and deletes the files only after its
				// transfer has stopped.
				medias.remove(media)
				notifyListeners(media)
				cancelNotification(media)
				deleteOnFilesystem(media)
			} else if (media.downloadOptions.downstate == DownloadState.PAUSING_NO_WIFI) {
				media.downloadOptions.downstate = DownloadState.PAUSED_NO_WIFI
				notifyListeners(media)
				updateNotification(media)
			}
		}
		// With manualStop false, every finished or failed job checks whether the service can stop.
		if (!manualStop) possiblyStopService()
	}

	@Throws(IOException::class)
	private fun download3(media: PlayerMedia) {
		// Uses the cached connectivity field. Setting PAUSING_NO_WIFI before throwing lets
		// download2 turn the stop into PAUSED_NO_WIFI.
		if (media.downloadOptions.onlyWifi && connectivity != Connectivity.CONNECTED_WIFI) {
			media.downloadOptions.downstate = DownloadState.PAUSING_NO_WIFI
			throw StopException()
		}

		// A pause or cancel requested before this job began stops it before any network work.
		if (media.downloadOptions.downstate.isPausing) throw StopException()

		notifyListeners(media)

		// Glide's get() blocks this worker until the 80x80 bitmap loads. The bitmap is fetched
		// once per media, and after an ExecutionException the notification goes without an image.
		if (media.downloadOptions.notificationImage == null && media.downloadOptions.notificationImageUri != null) {
			try {
				//todo-glide retry strategy?
				media.downloadOptions.notificationImage = Glide.with(context).asBitmap()
					.apply(RequestOptions().diskCacheStrategy(DiskCacheStrategy.AUTOMATIC))
					.load(media.downloadOptions.notificationImageUri)
					.apply(RequestOptions().override(80, 80))
					.submit()
					.get()
			} catch (e: ExecutionException) {
				e.printStackTrace()
			}
			updateNotification(media)
		}

		// Shared progress callback. Throwing StopException from onProgress is the only way to
		// abort a transfer. HLS reports segment counts and MP4 reports bytes.
		val listener: OnProgressListener = object : OnProgressListener {
			override fun onStart(media: PlayerMedia) {
				notifyListeners(media)
				updateNotification(media)
			}

			override fun onProgress(media: PlayerMedia, downloadedSegments: Long, totalSegments: Long) {
				if (media.downloadOptions.downstate.isPausing) throw StopException()
				media.downloadOptions.downloaded = downloadedSegments
				media.downloadOptions.downloadTotal = totalSegments
				updateNotification(media)
				notifyListeners(media)
			}

			override fun onComplete(media: PlayerMedia) {
				// Progress is forced to sizeOnDisc on completion, which is an estimate for HLS. A
				// 50-segment HLS download therefore ends with downloaded equal to the estimated
				// bytes, not 50.
				media.downloadOptions.downloadTotal = media.downloadOptions.sizeOnDisc
				media.downloadOptions.downloaded = media.downloadOptions.downloadTotal
				notifyListeners(media)
				updateNotification(media)
			}
		}

		// A sizeOnDisc of 0 means no size was computed earlier, for example by
		// prepareDownloadSize, so the start is announced here.
		if (media.downloadOptions.sizeOnDisc == 0L) {
			listener.onStart(media)
		}

		// With no target directory the job returns without changing the state.
		if (media.downloadOptions.downloadDirPath == null) {
			return
		}

		// getSplForMedia can block this worker on a latch until the playlist resolves.
		media.spl = media.spl ?: getSplForMedia(context, media)

		// A missing URL becomes an IOException, so download2 treats it like a network failure and
		// may retry it.
		val url: String = (if (media.spl != null) media.spl?.getSourceUrl() else media.simpleUrl)
			?: throw IOException()

		//need to detect if url is mp4 or hls
		//if MP4 - download content directly
		//if HLS - get all m3u8 files and get highest or lowest bandwidth based on [media.downloadOptions.desiredQuality]
		if (Util.inferContentType(url) == C.TYPE_HLS || media.spl?.getPreferredPlaylist(media.downloadOptions.desiredQuality) is Hls) {
			downloadHls(media, url, listener, medias)
		} else {
			//what if we have web and we ask for mp4 download
			//todo-download: have another look at this in retrospective
			//we should find out if there is really an mp4 combination in splApi and in the HLS master playlist and what to do if there is not

			//we request header, because host can set content-type to mp4 or development error can be detected
			val request: Request = Request.Builder().head().url(url).build()
			// When neither the URL nor the playlist identifies HLS, a HEAD request decides. Both
			// sides are lowercased, so the match ignores case. Any other or missing Content-Type
			// takes the MP4 path.
			val contentType = FirebasePerfOkHttpClient.execute(okhttpClient.newCall(request)).header("Content-Type")?.toLowerCase()
			if (contentType == "application/x-mpegURL".toLowerCase()) {
				downloadHls(media, url, listener, medias)
			} else {
				downloadMp4(media, url, listener, medias)
			}
		}

		// Reached only when the main transfer threw nothing.
		listener.onComplete(media)

		media.subtitlesUrl?.let {
			val file = File(media.downloadOptions.downloadDirPath, "subtitles")
			// Called without a listener, so the subtitle transfer reports no progress and cannot
			// be stopped by a pause. subtitlesUrl is then replaced with the local path.
			downloadUrl(media, it, file, 0)
			media.subtitlesUrl = file.absolutePath
		}

		// DOWNLOADED is set and the entry removed only after every earlier step succeeded.
		cancelNotification(media)
		media.downloadOptions.downstate = DownloadState.DOWNLOADED
		notifyListeners(media)

		medias.remove(media)
	}

	/**
	 * First tries the update on the calling thread. If it throws, the update is repeated on the
	 * main thread, where a failure is not caught.
	 */
	internal fun updateNotification(media: PlayerMedia) {
		try {
			DownloadNotifications.update(media, context)
		} catch (e: Exception) {
			handler.post(Runnable { DownloadNotifications.update(media, context) })
		}
	}

	private fun cancelNotification(media: PlayerMedia) {
		try {
			val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
			// Cancels by tag uniqueId and id 0, then drops the builder DownloadNotifications holds
			// for this media.
			notificationManager.cancel(media.uniqueId, 0)
			DownloadNotifications.removeBuilder(media)
		} catch (e: Exception) {
			handler.post(Runnable {
				val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(context)
				notificationManager.cancel(media.uniqueId, 0)
				DownloadNotifications.removeBuilder(media)
			})
		}
	}

	/**
	 * The service stays while any queued media is DOWNLOADING, paused or pausing. An empty queue,
	 * or only DEFAULT or DOWNLOADED entries, stops it, and forced stops it regardless.
	 */
	fun possiblyStopService(forced: Boolean = false) {
		var shouldStop = true
		for (m: PlayerMedia in medias) {
			val state: DownloadState = m.downloadOptions.downstate
			if (state == DownloadState.DOWNLOADING || state.isPaused || state.isPausing) shouldStop = false
		}

		if (shouldStop || forced) {
			val intent = Intent(context, SimpleService::class.java)
			context.stopService(intent)
		}
	}

	/**
	 * Retries form a window. Three IO errors within 5 s launch three retries, then none until 5 s
	 * pass. The counter rises only after the delay, so failures inside the delay can each launch a
	 * retry first.
	 */
	private fun autoRetry(delay: Long) {
		if (System.currentTimeMillis() - retryTime > 5000) retryCount = 0

		if (retryCount < 3) {
			retryTime = System.currentTimeMillis()
			GlobalScope.launch {
				kotlinx.coroutines.delay(delay)
				// Re-queues every queued media without a running job, not only the failed one.
				// download() decides per state whether it is resumed.
				medias.filter { it.downloadOptions.downstate != DownloadState.DOWNLOADING && !it.downloadOptions.downstate.isPausing }
					.forEach { download(it, manualStop) }
				retryCount++
			}
		}
	}


	internal fun onConnectivityChanged() {
		val oldConnectivity: Connectivity = connectivity
		connectivity = ConnectivityUtil.getConnectivity(context)

		// Acts on old-to-new transitions. Offline to any connection resumes PAUSED_NO_NET and
		// PAUSED_NO_WIFI, and mobile to Wi-Fi resumes PAUSED_NO_WIFI and PAUSED_IO_ERROR. Other
		// transitions, such as Wi-Fi to offline, do nothing here, and failing jobs are sorted out
		// by download2.
		if (oldConnectivity == Connectivity.NOT_CONNECTED && connectivity != Connectivity.NOT_CONNECTED) {
			for (media: PlayerMedia in medias) {
				val state: DownloadState = media.downloadOptions.downstate
				if (state == DownloadState.PAUSED_NO_NET || state == DownloadState.PAUSED_NO_WIFI) {
					download(media, manualStop)
				}
			}
		} else if (oldConnectivity == Connectivity.CONNECTED_NO_WIFI && connectivity == Connectivity.CONNECTED_WIFI) {
			for (media: PlayerMedia in medias) {
				val state: DownloadState = media.downloadOptions.downstate
				if (state == DownloadState.PAUSED_NO_WIFI || state == DownloadState.PAUSED_IO_ERROR) {
					download(media, manualStop)
				}
			}
		} else if (oldConnectivity == Connectivity.CONNECTED_WIFI && connectivity == Connectivity.CONNECTED_NO_WIFI) {
			// Wi-Fi to mobile only marks running Wi-Fi-only jobs as PAUSING_NO_WIFI. Each worker
			// stops at its next progress callback.
			for (media: PlayerMedia in medias) {
				if (media.downloadOptions.onlyWifi && media.downloadOptions.downstate == DownloadState.DOWNLOADING) {
					media.downloadOptions.downstate = DownloadState.PAUSING_NO_WIFI
				}
			}
		}
	}

	fun cancelAndDelete(m: PlayerMedia) {
		// Falls back to the passed object, so a finished download, already removed from the queue,
		// can still be deleted.
		val media: PlayerMedia = medias.firstOrNull { it.uniqueId == m.uniqueId } ?: m

		val downstate: DownloadState = media.downloadOptions.downstate
		// Without a running worker, files are deleted at once. With one, the media is only marked,
		// and the worker deletes when its StopException arrives. DEFAULT only reaches the service
		// check.
		if (downstate.isPaused || downstate == DownloadState.DOWNLOADED) {
			media.downloadOptions.downstate = DownloadState.PAUSING_CANCEL
			medias.remove(media)
			notifyListeners(media)
			cancelNotification(media)
			deleteOnFilesystem(media)
		} else if (downstate == DownloadState.DOWNLOADING || downstate.isPausing) {
			media.downloadOptions.downstate = DownloadState.PAUSING_CANCEL
			notifyListeners(media)
			cancelNotification(media)//delete on filesystem will be called by running download
		}

		possiblyStopService()
	}

	fun registerListener(listener: Listener) {
		listeners.add(listener)
	}

	fun unregisterListener(listener: Listener) {
		listeners.remove(listener)
	}

	internal fun notifyListeners(media: PlayerMedia) {
		// Listeners get a copy with the bitmap cleared, so later changes by the worker never reach
		// them. If copy returns null, no update is sent.
		val mediaCopy = PlayerMedia.copy(media) ?: return
		//for any listener, bitmap is not used in any way
		mediaCopy.downloadOptions.notificationImage = null

		handler.post(Runnable {
			for (listener: Listener in listeners) {
				listener.onDownloadManagerUpdate(mediaCopy)
				// Cleared after the first listener call, so only the first listener reached sees
				// the copy's original firstStart value.
				mediaCopy.downloadOptions.firstStart = false
			}
		})
	}

	/**
	 * Only a DOWNLOADING media changes. Listeners are not notified here and learn of the pause
	 * when the worker maps PAUSING_MANUAL to PAUSED_MANUAL.
	 */
	fun pause(m: PlayerMedia) {
		val media: PlayerMedia = medias.firstOrNull { it.uniqueId == m.uniqueId } ?: return

		if (media.downloadOptions.downstate == DownloadState.DOWNLOADING) {
			media.downloadOptions.downstate = DownloadState.PAUSING_MANUAL
			updateNotification(media)
		}
	}

	/**
	 * Deletes depth-first, children before their directory, since File.delete fails on a non-empty
	 * directory. A null listFiles result is treated as empty.
	 */
	private fun deleteRecursive(fileOrDirectory: File) {
		if (fileOrDirectory.isDirectory()) {
			val files: Array<File> = fileOrDirectory.listFiles() ?: emptyArray()
			for (file: File in files) {
				deleteRecursive(file)
			}
		}
		fileOrDirectory.delete()
	}

	/**
	 * Deletes the files named after the chunk URLs for the desired quality, plus their .incomplete
	 * partials. It uses the same extractFilenameFromUrl as downloadHls, so the names match.
	 * Without an HLS playlist in spl it reads the local playlist.m3u8 instead.
	 */
	fun deleteHlsFiles(media: PlayerMedia) {
		val hls: Hls = media.spl?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) as? Hls ?: run {
			deleteHlsAsLocal(media)
			return
		}

		val chunks: List<String> = hls.getChunkUrlsForQuality(media.downloadOptions.desiredQuality)
		for (i in chunks.indices) {
			val url: String = chunks[i]
			val filename: String = extractFilenameFromUrl(i, url, hls)

			val segmentFile = File(File(media.downloadOptions.downloadDirPath), filename)
			// Names taken from URLs can contain "..", so any file that resolves outside the
			// download directory is skipped.
			if (isInsideDir(File(media.downloadOptions.downloadDirPath), segmentFile)) {
				if (segmentFile.exists() && segmentFile.isDirectory()) {
					deleteRecursive(segmentFile)
				} else if (segmentFile.exists()) {
					segmentFile.delete()
				}
			}

			val incompleteFile = File(File(media.downloadOptions.downloadDirPath), "$filename.incomplete")
			if (isInsideDir(File(media.downloadOptions.downloadDirPath), incompleteFile)) {
				if (incompleteFile.exists() && incompleteFile.isDirectory()) {
					deleteRecursive(incompleteFile)
				} else if (incompleteFile.exists()) {
					incompleteFile.delete()
				}
			}
		}
	}

	/**
	 * Parses the saved playlist.m3u8 and treats each segment url as a filename relative to the
	 * download directory. Any parse failure just returns.
	 */
	fun deleteHlsAsLocal(media: PlayerMedia) {
		val hls: Hls = try {
			Hls("${media.downloadOptions.downloadDirPath}/playlist.m3u8")
		} catch (e: Exception) {
			e.printStackTrace()
			return
		}

		val segments = hls.hlsLocalMediaPlaylist?.segments?.map { it.url }
		if (segments != null) {
			for (i in segments.indices) {
				val filename: String = segments[i]

				val segmentFile = File(File(media.downloadOptions.downloadDirPath), filename)
				if (isInsideDir(File(media.downloadOptions.downloadDirPath), segmentFile)) {
					if (segmentFile.exists() && segmentFile.isDirectory()) {
						deleteRecursive(segmentFile)
					} else if (segmentFile.exists()) {
						segmentFile.delete()
					}
				}

				val incompleteFile = File(File(media.downloadOptions.downloadDirPath), "$filename.incomplete")
				if (isInsideDir(File(media.downloadOptions.downloadDirPath), incompleteFile)) {
					if (incompleteFile.exists() && incompleteFile.isDirectory()) {
						deleteRecursive(incompleteFile)
					} else if (incompleteFile.exists()) {
						incompleteFile.delete()
					}
				}
			}
		}
	}

	/**
	 * Deletes the per-file HLS entries first, then the whole directory if it still exists.
	 */
	fun deleteOnFilesystem(media: PlayerMedia) {
		val mediaFolder = File(media.downloadOptions.downloadDirPath)

		try {
			deleteHlsFiles(media)
			if (!mediaFolder.exists()) return

			deleteRecursive(mediaFolder)
		} catch (e: IOException) {
			e.printStackTrace()
		}
	}

	/**
	 * Applies the setting to every queued media. PAUSED_NO_WIFI entries are re-queued with
	 * manualStop false, even without Wi-Fi, and download3 then pauses them again. Running jobs are
	 * marked only when enabling the option off Wi-Fi.
	 */
	fun overrideWifiOnlySetting(wifiOnly: Boolean) {
		val cancelJob: Boolean = wifiOnly && connectivity != Connectivity.CONNECTED_WIFI

		for (media: PlayerMedia in medias) {
			media.downloadOptions.onlyWifi = wifiOnly

			if (media.downloadOptions.downstate == DownloadState.PAUSED_NO_WIFI) download(media)
			if (cancelJob && media.downloadOptions.downstate == DownloadState.DOWNLOADING) {
				media.downloadOptions.downstate = DownloadState.PAUSING_NO_WIFI
				updateNotification(media)
				notifyListeners(media)
			}
		}
	}

	/**
	 * Control-flow signal for pauses and cancels. Its internal constructor keeps throwing it
	 * inside this module.
	 */
	class StopException internal constructor() : Exception()

	class CapacityException : Exception()

	interface SizeListener {
		fun onDownloadManagerUpdate(media: PlayerMedia?)
		fun onSizeUpdate(media: PlayerMedia?)
		fun onError(media: PlayerMedia?)
	}

	/**
	 * Called on the main thread with a copy of the media.
	 */
	interface Listener {
		fun onDownloadManagerUpdate(media: PlayerMedia?)
	}

	/**
	 * onProgress is the only member declared to throw StopException, and the implementation above
	 * uses that to abort transfers.
	 */
	internal interface OnProgressListener {
		fun onStart(media: PlayerMedia)

		@Throws(StopException::class)
		fun onProgress(media: PlayerMedia, downloadedBytes: Long, totalBytes: Long)
		fun onComplete(media: PlayerMedia)
	}

	/**
	 * Started service with no binding. It registers the connectivity receiver in onCreate and
	 * removes it in onDestroy, so broadcasts arrive only while the service lives.
	 */
	class SimpleService : Service() {
		override fun onCreate() {
			super.onCreate()
			registerReceiver(connectivityReceiver, IntentFilter("android.net.conn.CONNECTIVITY_CHANGE"))

			Downloader.getInstance(this)//start manager
		}

		override fun onDestroy() {
			super.onDestroy()
			unregisterReceiver(connectivityReceiver)
		}

		override fun onTaskRemoved(rootIntent: Intent) {
			super.onTaskRemoved(rootIntent)
			val notificationManager: NotificationManagerCompat = NotificationManagerCompat.from(this)
			// Cancels every notification of the app, not only download notifications.
			notificationManager.cancelAll()
		}

		override fun onBind(intent: Intent): IBinder? {
			return null
		}

		private val connectivityReceiver: BroadcastReceiver = object : BroadcastReceiver() {
			override fun onReceive(context: Context?, intent: Intent?) {
				// Assumes the framework passes a non-null context.
				val downloader: Downloader = Companion.getInstance(context!!)

				downloader.onConnectivityChanged()
			}
		}
	}

	companion object {
		/**
		 * Shared by every request here: 5 s connect timeout, redirects followed, connection
		 * failures retried.
		 */
		val okhttpClient = OkHttpClient.Builder()
			.connectTimeout(5, TimeUnit.SECONDS)
			.followRedirects(true)
			.followSslRedirects(true)
			.retryOnConnectionFailure(true)
			.build()

		private val holder: SingletonHolder<Downloader, Context> =
			SingletonHolder(::Downloader)

		/**
		 * @return instance
		 */
		fun getInstance(context: Context): Downloader {
			return holder.getInstance(context)
		}

		/**
		 * Runs on a new plain thread, so listener callbacks arrive on that thread, not the main
		 * one. It uses the same HLS or MP4 decision as download3. Only an IOException is reported
		 * through onError.
		 */
		fun prepareDownloadSize(context: Context, media: PlayerMedia, listener: SizeListener?) {
			Thread { try {
				media.spl = media.spl ?: getSplForMedia(context, media)

				val url: String = (if (media.spl != null) media.spl?.getSourceUrl() else media.simpleUrl) ?: run {
					listener?.onError(media)
					return@Thread
				}

				if (Util.inferContentType(url) == C.TYPE_HLS || media.spl?.getPreferredPlaylist(media.downloadOptions.desiredQuality) is Hls) {
					media.downloadOptions.sizeOnDisc = getHlsSize(url, media)
					listener?.onSizeUpdate(media)
				} else {
					//we request header, because host can set content-type to mp4 or development error can be detected
					val request: Request = Request.Builder().head().url(url).build()
					val contentType = FirebasePerfOkHttpClient.execute(okhttpClient.newCall(request)).header("Content-Type")?.toLowerCase()
					if (contentType == "application/x-mpegURL".toLowerCase()) {
						media.downloadOptions.sizeOnDisc = getHlsSize(url, media)
						listener?.onSizeUpdate(media)
					} else {
						media.downloadOptions.sizeOnDisc = getDownloadSize(url)
						listener?.onSizeUpdate(media)
					}
				}
			} catch (e: IOException) {
				listener?.onError(media)
			} }.start()
		}

		/**
		 * Turns the asynchronous createInstance callback into a blocking call with a latch. The
		 * latch waits with no timeout, so the caller waits until the callback runs.
		 */
		private fun getSplForMedia(context: Context, media: PlayerMedia): SuperPlaylist? {
			if (media.spl != null) return media.spl

			return if (media.incompleteSplUrl != null) {
				var spl: SuperPlaylist? = null
				val countDownLatch = CountDownLatch(1)
				SuperPlaylist.createInstance(
						context,
						media.incompleteSplUrl!!,
						media.live,
						media.playFrom,
						media.playTo,
						-1,
						media.audioOnly)
				{
					spl = it
					countDownLatch.countDown()
				}
				countDownLatch.await()
				spl
			} else {
				null
			}
		}

		private fun downloadUrl(
			media: PlayerMedia,
			url: String,
			file: File,
			retries: Int,
			listener: OnProgressListener? = null
		) {
			// Protocol-relative URLs get an https scheme.
			val actualUrl = if (url.startsWith("//")) "https:$url" else url
			val request: Request = Request.Builder().url(actualUrl).build()
			try {
				val response = FirebasePerfOkHttpClient.execute(okhttpClient.newCall(request))
				if (!response.isSuccessful) {
					response.close()
					throw IOException("Unexpected code $response")
				}

				val responseBody: ResponseBody = response.body!!
				val contentLength: Long = responseBody.contentLength()
				// Writes with append false, so each attempt rewrites the file from the start.
				saveInputStream(
					media,
					responseBody.byteStream(),
					file,
					false,
					0,
					contentLength,
					listener
				)
				responseBody.close()
			} catch (e: Exception) {
				e.printStackTrace()
				// Attempts with retries 0, 1 and 2, so at most three tries. After the last
				// attempt the failure propagates to the caller.
				if (retries < 2) {
					downloadUrl(media, actualUrl, file, retries + 1, listener)
				} else {
					// Callers only ever see an IOException or a StopException. A StopException
					// from an earlier attempt is retried like any other failure until the last
					// attempt.
					throw if (e is StopException) e else e as? IOException ?: IOException(e)
				}
			}
		}

		@Throws(IOException::class)
		private fun downloadHls(media: PlayerMedia, masterPlaylistUrl: String, listener: OnProgressListener?, medias: List<PlayerMedia>) {
			// The chunk list can include the variant playlist URL itself, which the loop below
			// detects.
			val hls = Hls(masterPlaylistUrl)
			val chunks = hls.getChunkUrlsForQuality(media.downloadOptions.desiredQuality)
			val masterPlaylist = hls.hlsMasterPlaylist ?: throw IOException()
			Hls.getUrlForQuality(masterPlaylist, media.downloadOptions.desiredQuality)

			media.downloadOptions.sizeOnDisc = getHlsSize(masterPlaylistUrl, media)
			val downloadDir = File(media.downloadOptions.downloadDirPath)
			downloadDir.mkdirs()

			//get occupied space by medias in progress
			var occupied = 0L
			// Sums the bytes still to come, sizeOnDisc minus downloadTotal, over all queued media
			// including this one. For example, 500 MB remaining against 400 MB free throws
			// CapacityException.
			medias.forEach { it: PlayerMedia ->
				occupied += it.downloadOptions.sizeOnDisc - it.downloadOptions.downloadTotal
			}
			if (occupied > downloadDir.parentFile.freeSpace) {
				throw CapacityException()
			}

			// Counting resumes from the stored value, and segments already on disk are skipped
			// without being counted.
			var downloaded = media.downloadOptions.downloaded
			val prevPlaylist: Uri = Hls.getUrlForQuality(masterPlaylist, media.downloadOptions.desiredQuality).url
			for (i in chunks.indices) {
				val url = chunks[i]
				var filename = extractFilenameFromUrl(i, url, hls)

				if (!isInsideDir(downloadDir, File(downloadDir, filename))) {
					throw IOException("Segment path outside download directory")
				}

				File(downloadDir, filename).parentFile.mkdirs()

				//playlist m3u8 name will always be playlist.m3u8
				val isPlaylist = url == AbstractPlaylist.combineUrlParts(hls.mMasterSource, prevPlaylist.toString())
				// The variant playlist is always saved as playlist.m3u8, offlineUri points to it,
				// and it is downloaded again on every run.
				if (isPlaylist) {
					media.downloadOptions.offlineUri = File(downloadDir, "playlist.m3u8").absolutePath
					filename = "playlist.m3u8"
				}

				val downloadFile = File(downloadDir, "$filename.incomplete") //.incomplete extension on partial downloaded chunks
				val downloadedFile = File(downloadDir, filename)

				// A finished segment is skipped. A leftover .incomplete file is fetched again in
				// full, because downloadUrl does not append.
				if (filename != "playlist.m3u8" && downloadedFile.exists()) continue

				downloadUrl(media, url, downloadFile, 0)

				// The rename from .incomplete marks a segment complete. A cancel is accepted even
				// if the rename failed, because the onProgress call then throws StopException. The
				// playlist counts only while downloaded is 0.
				if (downloadFile.renameTo(downloadedFile) ||
					media.downloadOptions.downstate == DownloadState.PAUSING_CANCEL
				) {
					if (filename != "playlist.m3u8" || downloaded == 0L) {
						downloaded++
						listener?.onProgress(media, downloaded, chunks.size.toLong())
					}
				} else {
					throw IOException() // renameTo failed
				}
			}

			// The final full-count report also gives a pause or cancel one last chance to stop the
			// job.
			listener?.onProgress(media, chunks.size.toLong(), chunks.size.toLong())
		}

		@Throws(IOException::class, CapacityException::class)
		private fun downloadMp4(media: PlayerMedia, url: String, listener: OnProgressListener?, medias: List<PlayerMedia>) {
			// Any partial video.mp4 stays in place and is resumed from its length.
			media.downloadOptions.sizeOnDisc = getDownloadSize(url)
			val downloadDir = File(media.downloadOptions.downloadDirPath)
			val downloadedFile = File(downloadDir, "video.mp4")
			media.downloadOptions.offlineUri = downloadedFile.absolutePath
			downloadedFile.parentFile.mkdirs()
			// Compares the file on disk with the remote size. For example, 10 MB on disk against
			// 10 MB remote returns without a request.
			val resumePosition: Long = downloadedFile.length()
			if (resumePosition == media.downloadOptions.sizeOnDisc) {
				return  //already present and fully downloaded
			}

			//get occupied space by medias in progress
			var occupied: Long = 0
			for (it: PlayerMedia in medias) {
				occupied += it.downloadOptions.sizeOnDisc - it.downloadOptions.downloadTotal
			}
			if (occupied > downloadDir.parentFile.freeSpace) {
				throw CapacityException()
			}

			val requestBuilder: Request.Builder = Request.Builder()
				.url(url)

			// The file is appended. For a 206 reply, contentLength is the remaining bytes, so 4 MB
			// on disk plus 6 MB remaining gives a total of 10 MB, with progress starting at 4 MB.
			if (resumePosition > 0L) {
				//if we want to resume failed download
				requestBuilder.addHeader("Range", "bytes=" + resumePosition + "-")
			}
			val request: Request = requestBuilder
				.build()
			val response = FirebasePerfOkHttpClient.execute(okhttpClient.newCall(request))
			if (!response.isSuccessful) {
				response.close()
				throw IOException("Unexpected code $response")
			}

			val responseBody: ResponseBody = response.body!!
			val totalSize: Long = resumePosition + responseBody.contentLength()
			saveInputStream(
				media,
				responseBody.byteStream(),
				downloadedFile,
				resumePosition > 0,
				resumePosition,
				totalSize,
				listener
			)
			responseBody.close()
		}

		/**
		 * Uses a GET and closes the body unread. The size comes from Content-Length, which OkHttp
		 * reports as -1 when it is unknown.
		 */
		private fun getDownloadSize(url: String): Long {
			val request: Request = Request.Builder()
				.url(url)
				.build()
			val response = FirebasePerfOkHttpClient.execute(okhttpClient.newCall(request))
			if (!response.isSuccessful) {
				response.close()
				throw IOException("Unexpected code $response")
			}

			val body = response.body
			val totalSize = body?.contentLength()
			body?.close()
			return totalSize ?: 0
		}

		private fun getHlsSize(url: String, media: PlayerMedia): Long {
			val hls: Hls = (media.spl?.getPlaylist(AbstractPlaylist.PlaylistType.HLS) ?: Hls(url)) as Hls
			val chunks: List<String> = hls.getChunkUrlsForQuality(media.downloadOptions.desiredQuality)
			val selectedVariant = Hls.getUrlForQuality(
				(hls.hlsMasterPlaylist ?: throw IOException()),
				media.downloadOptions.desiredQuality
			)
			// Estimates bytes from duration and bitrate. For example, 600000 ms / 1000 = 600 s,
			// and 600 × 2000000 bit/s / 8 = 150000000 bytes; the seconds are truncated before
			// multiplying.
			return hls.duration / 1000 * selectedVariant.format.bitrate / 8
		}

		@Throws(IOException::class)
		private fun saveInputStream(
			media: PlayerMedia,
			str: InputStream,
			file: File,
			append: Boolean,
			downloaded: Long,
			total: Long,
			listener: OnProgressListener?
		) {
			// Reads in 8 KiB blocks and reports the running total after each write, so a
			// StopException can stop mid-stream. The finally block closes both streams and leaves
			// the partial data on disk.
			var os: OutputStream? = null
			var downloaded = downloaded
			try {
				os = FileOutputStream(file, append)
				val buffer = ByteArray(8 * 1024)
				var len: Int
				while ((str.read(buffer).also { len = it }) != -1) {
					os.write(buffer, 0, len)
					downloaded += len.toLong()
					listener?.onProgress(media, downloaded, total)
				}
			} finally {
				IOUtils.closeQuietly(str)
				IOUtils.closeQuietly(os)
			}
		}

		/**
		 * Canonical files resolve ".." and links. Walking up the file's parents finds the base, so
		 * a file equal to dir itself returns false.
		 */
		private fun isInsideDir(dir: File, file: File): Boolean {
			val base = dir.canonicalFile
			var parent: File? = file.canonicalFile.parentFile
			while (parent != null) {
				if (parent == base) return true
				parent = parent.parentFile
			}
			return false
		}

		private fun extractFilenameFromUrl(chunkNo: Int, url: String, hls: Hls): String {
			var posEndSlash = url.lastIndexOf('/')

			return if (chunkNo >= 0) {
				var mediaPlaylistDir = hls.hlsMasterPlaylist?.baseUri?.substringBefore(
					Uri.parse(hls.hlsMasterPlaylist?.baseUri).lastPathSegment!!)
				url.substringAfter(mediaPlaylistDir!!)
			} else {
				url.substring(posEndSlash + 1, url.length)
			}
		}
	}
}
