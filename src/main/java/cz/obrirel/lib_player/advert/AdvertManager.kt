/*
 * Keeps a time-ordered list of upcoming adverts for one PlayerView, prepares the next one on a
 * separate ExoPlayer and hands it to the view when its time comes. Adverts arrive through
 * processSSPAdverts, processAdditionalSSPAdvert or the loader callbacks, which call onSSPloadDone.
 * That method filters them, expands VAST wrappers into parsed adverts while blocking, numbers pod
 * sequences and adds them with addAdverts. Playback progress then drives
 * prepareNextAdvertIfNeeded, which picks the soonest advert and prepares it in two asynchronous
 * steps before playAdvert switches the view. The list is shared across threads under
 * mAdvertsMutex, and nothing is prepared until setAdvertPlayer has supplied a player.
 */
package cz.obrirel.lib_player.advert

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils

import com.google.android.exoplayer2.ExoPlayer

import cz.obrirel.ads.AdLoader
import cz.obrirel.ads.model.Ad
import cz.obrirel.ads.response.Response
import cz.obrirel.lib_player.PlayerView
import cz.obrirel.lib_player.core.SourceBuilder
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.lib_player.spl.AbstractPlaylist
import cz.obrirel.lib_player.spl.Hls
import cz.obrirel.lib_player.spl.ISplListener
import cz.obrirel.lib_player.spl.SuperPlaylist
import cz.obrirel.lib_player.sub.SubtitleJsonSource
import cz.obrirel.lib_player.vast.NVast
import cz.obrirel.lib_player.vast.NVastTagModel

import java.lang.ref.WeakReference
import java.util.Collections
import java.util.concurrent.CountDownLatch

class AdvertManager(advertPlayerRef: PlayerView?, private val mSourceBuilder: SourceBuilder?) {

    /**
     * Upcoming adverts, re-sorted by Advert.PLAYTIME_COMPARATOR after each add; entries are
     * removed when played, failed or dropped as overdue, and every structural change happens under
     * mAdvertsMutex.
     */
    private val mAdverts = ArrayList<Advert>()
    /**
     * Held weakly so the manager does not keep the view alive; each use calls get() again and
     * skips its work when the view is gone.
     */
    private val mPlayerViewRef = WeakReference<PlayerView?>(advertPlayerRef)
    private var mAdvertPlayer: ExoPlayer? = null
    /**
     * Content time actually played, built from small progress steps so seeks do not count; it is
     * compared with showAfterTime.
     */
    private var mTotalPlayedTime = 0L
    private var mLastCheckPosition = 0L
    /**
     * Advert whose media source is loaded into mAdvertPlayer and waits for its show time.
     */
    private var mPreparedAdvert: Advert? = null
    /**
     * Advert whose preparation has started but not finished; only callbacks for this advert may
     * advance it.
     */
    private var mPendingAdvert: Advert? = null
    /**
     * Used as a step counter rather than awaited: a fresh count of 1 means the first ready step
     * only counts down and the second builds the source.
     */
    private var mMediaLatch = CountDownLatch(1)
    private val mAdvertsMutex = Object()
    /**
     * Non-linear VAST overlay currently shown, kept so that progress updates reach it.
     */
    private var mActiveNonLinear: VastAdvert? = null

    /**
     * Returns the internal list itself, not a copy, so callers see later changes.
     */
    val futureAdverts: List<Advert>
        get() = mAdverts

    /**
     * Lets setMediaDuration trim trailing midrolls once per VAST processing run.
     */
    private var processedDuration = false

    /**
     * Null input is ignored. With clearAdverts the list is emptied first and no preparation starts
     * here; otherwise preparation starts only while playing and the view is alive.
     */
    fun addAdverts(inAdverts: List<Advert>?, currentPosition: Long, isPlaying: Boolean, clearAdverts: Boolean = false) {
        if (inAdverts == null) {
            return
        }
        synchronized(mAdvertsMutex) {
            if (clearAdverts) {
                mAdverts.clear()
            }
            for (adv in inAdverts) {
                // A VAST advert with neither a URL nor inline XML has nothing to parse, so it is
                // skipped.
                if (adv is VastAdvert && TextUtils.isEmpty(adv.vastUrl)
                    && TextUtils.isEmpty(adv.vastXml)
                ) {
                    continue
                }
                
                mAdverts.add(adv)
            }

            if (mAdverts.size > 1)
                Collections.sort(mAdverts, Advert.PLAYTIME_COMPARATOR)
        }

        if (!clearAdverts && isPlaying && mPlayerViewRef.get() != null)
            prepareNextAdvertIfNeeded(currentPosition, true, currentPosition == 0L)
    }

    fun addAdvert(advert: Advert, currentPosition: Long, isPlaying: Boolean) {
        synchronized(mAdvertsMutex) {
            mAdverts.add(advert)
            Collections.sort(mAdverts, Advert.PLAYTIME_COMPARATOR)
        }

        if (isPlaying && mPlayerViewRef.get() != null)
            prepareNextAdvertIfNeeded(currentPosition, true)
    }

    /**
     * Position and playing state come from the view, falling back to 0 and not playing when the
     * view is gone.
     */
    fun addAdvert(advert: Advert) {
        val playWhenReady = mPlayerViewRef.get()?.isPlayingVideo == true
        addAdvert(advert, mPlayerViewRef.get()?.position?.toInt()?.toLong() ?: 0L, playWhenReady)
    }

    /**
     * After a reset the next progress diff is measured from 0, so the first report after a restart
     * can count toward played time.
     */
    fun resetTime() {
        mTotalPlayedTime = 0L
        mLastCheckPosition = 0L
    }

    fun clearAdverts() {
        synchronized(mAdvertsMutex) {
            mAdverts.clear()
        }
    }

    /**
     * Only forward steps of 1 to 1000 ms count as played. For example, last 5000 and now 5500 adds
     * 500, a seek to 60000 adds nothing, and moving backwards adds nothing. In every case the last
     * position is updated.
     */
    fun onVideoProgress(position: Long) {
        val diff = position - mLastCheckPosition
        mLastCheckPosition = position
        if (1 <= diff && diff < 1001)
            mTotalPlayedTime += diff

        mActiveNonLinear?.lastProgress = mTotalPlayedTime

        prepareNextAdvertIfNeeded(position, true)
    }

    /**
     * Checks the prepared advert first and then the queue, both under the lock.
     */
    fun willPlayPreroll(): Boolean {
        synchronized(mAdvertsMutex) {
            val iterator = mAdverts.iterator()
            var adv: Advert?
            //check the prepared advert first
            if (isAdPreroll(mPreparedAdvert)) {
                return true
            }

            while (iterator.hasNext()) {
                adv = iterator.next()
                if (isAdPreroll(adv)) {
                    return true
                }
            }
            return false
        }
    }

    /**
     * Same test as willPlayPreroll, but on a caller-supplied list and without taking the lock.
     */
    fun hasPreroll(list: List<Advert>): Boolean {
        val iterator = list.iterator()
        var adv: Advert?
        //check the prepared advert first
        if (isAdPreroll(mPreparedAdvert)) {
            return true
        }

        while (iterator.hasNext()) {
            adv = iterator.next()
            if (isAdPreroll(adv)) {
                return true
            }
        }
        return false
    }

    /**
     * A preroll has showTime 0 and showAfterTime 0 or -1, and is not a non-linear VAST overlay;
     * for example showTime 0 with showAfterTime -1 is true, while an overlay at time 0 is false.
     */
    private fun isAdPreroll(adv: Advert?): Boolean {
        if (!(adv != null &&
                    adv is VastAdvert &&
                    adv.nonLinear != null)) {
            if (adv != null &&
                adv.showTime == 0L &&
                (adv.showAfterTime == 0L || adv.showAfterTime == -1L)
            ) {
                return true
            }
        }
        return false
    }

    fun setAdvertPrepared(inAdvert: Advert?) {
        mPreparedAdvert = inAdvert
    }

    fun prepareNextAdvertIfNeeded(currentPosition: Long, playWhenReady: Boolean): Advert? {
        return prepareNextAdvertIfNeeded(currentPosition, playWhenReady, false)
    }

    private fun prepareNextAdvertIfNeeded(
        currentPosition: Long,
        playWhenReady: Boolean,
        userInteraction: Boolean
    ): Advert? {
        // Without a player or with no adverts nothing is prepared, and null is returned.
        if (mAdvertPlayer == null || mAdverts.isEmpty()) {
            return null
        }
        var nextAdvert: Advert? = null
        var timeUntilNextAdvert = Long.MAX_VALUE
        // Negative positions are clamped to 0 for the due-time calculation.
        val position = if (currentPosition > 0) currentPosition else 0L

        synchronized(mAdvertsMutex) {
            // First pass: finds the advert with the smallest time until due, which may be negative
            // when overdue; strict < keeps the earliest one in sorted order on ties.
            var iterator: MutableIterator<Advert> = mAdverts.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next() ?: continue
                val timeUntil = getTimeUntilAdvert(position, next)
                if (timeUntil < timeUntilNextAdvert) {
                    timeUntilNextAdvert = timeUntil
                    nextAdvert = next
                }
            }

            // drop adverts that are already due but were not prepared
            iterator = mAdverts.iterator()
            while (iterator.hasNext()) {
                val next = iterator.next()
                val timeUntil = getTimeUntilAdvert(position, next)

                // The range runs from the smallest time up to 0, so it holds every advert already
                // due and is empty when none is due. For example, with a minimum of -3000, an
                // advert at -500 matches. Prerolls, with both times at 0 or below, are never
                // dropped.
                if (timeUntil in timeUntilNextAdvert..0 && next != mPreparedAdvert &&
                    (next.showTime > 0 || next.showAfterTime > 0)
                ) {
                    // An advert with the same schedule as the prepared one belongs to the same
                    // slot and is kept; when nothing is prepared both comparisons are false.
                    val shouldPlayPrepared =
                        mPreparedAdvert?.showTime == next.showTime && mPreparedAdvert?.showAfterTime == next.showAfterTime
                    // VAST adverts are kept even when overdue.
                    if (next !is VastAdvert && !shouldPlayPrepared) {
                        iterator.remove()
                    }
                }
            }
        }

        // The prepared advert plays only once both conditions hold. For example, showTime 30000
        // with showAfterTime 0 plays at content position 30000 or later.
        if (mPreparedAdvert != null && currentPosition >= mPreparedAdvert!!.showTime
            && mTotalPlayedTime >= mPreparedAdvert!!.showAfterTime
        ) {
            playAdvert(mPreparedAdvert!!, playWhenReady)
        }

        // prepareAdvertInternal ignores the advert if it is already prepared or pending, so
        // repeated progress calls do not restart it.
        prepareAdvertInternal(nextAdvert, currentPosition)

        return nextAdvert
    }

    /**
     * For example, showTime 60000 at position 45000 gives 15000; showAfterTime 120000 with 100000
     * played gives 20000; when both are set the later of the two applies. Both at 0 gives minus
     * the position.
     */
    private fun getTimeUntilAdvert(currentPosition: Long, advert: Advert): Long {
        return when {
            advert.showAfterTime == 0L -> advert.showTime - currentPosition
            advert.showTime == 0L -> advert.showAfterTime - mTotalPlayedTime
            else -> Math.max(
                advert.showTime - currentPosition,
                advert.showAfterTime - mTotalPlayedTime
            )
        }
    }

    /**
     * Must be set before any advert can be prepared; prepareNextAdvertIfNeeded returns early while
     * it is null.
     */
    fun setAdvertPlayer(player: ExoPlayer?) {
        mAdvertPlayer = player
    }

    /**
     * Preparation needs two ready steps, each reported through maybeHandleAdvertReady: SPL
     * resolution, or an immediate call when no SPL is needed, and the subtitle conversion
     * callback.
     */
    private fun prepareAdvertInternal(inAdvert: Advert?, position: Long) {
        val unifiedAdvert = inAdvert
        if (unifiedAdvert != null && mAdvertPlayer != null && unifiedAdvert != mPreparedAdvert && unifiedAdvert != mPendingAdvert) {
            mMediaLatch = CountDownLatch(1)
            // Posted to the main looper so the player is reached from the main thread whatever
            // thread calls this.
            Handler(Looper.getMainLooper()).post { mAdvertPlayer?.seekTo(0) }
            try {
                // If the view is gone the method returns before anything is marked pending.
                val adPlayerView = mPlayerViewRef.get() ?: return
                mPendingAdvert = unifiedAdvert
                // An SPL is resolved only when none is attached, an incomplete SPL URL exists and
                // no simple URL is available.
                if ((unifiedAdvert.spl == null)
                    && (unifiedAdvert.incompleteSplUrl != null)
                    && (unifiedAdvert.simpleUrl == null)
                ) {
                    val appCtx = adPlayerView.context.applicationContext
                    SuperPlaylist.createInstance(
                        appCtx,
                        unifiedAdvert.incompleteSplUrl!!,
                        false,
                        0,
                        0,
                        -1,
                        unifiedAdvert.audioOnly,
                        object : ISplListener {
                            override fun onSplReady(
                                spl: SuperPlaylist?,
                                limitedSpl: SuperPlaylist
                            ) {
                                if (spl == null) {
                                    throw RuntimeException("Could not get SPL")
                                }
                                unifiedAdvert.spl = spl
                                // Long.MIN_VALUE marks an unknown duration; it is filled from the
                                // HLS playlist when that playlist is an Hls instance, and
                                // otherwise stays unknown.
                                if (unifiedAdvert.duration == Long.MIN_VALUE) {
                                    val playlist =
                                        spl.getPlaylist(AbstractPlaylist.PlaylistType.HLS)
                                    val hls = playlist as? Hls
                                    unifiedAdvert.duration = hls?.duration ?: Long.MIN_VALUE
                                }
                                maybeHandleAdvertReady(unifiedAdvert, position)
                            }

                            // On failure the advert leaves the queue and stops being pending, so
                            // later progress calls can pick another.
                            override fun onSplFail(code: Int, text: String, ex: Exception) {
                                ex.printStackTrace()
                                synchronized(mAdvertsMutex) {
                                    mAdverts.remove(unifiedAdvert)
                                }
                                if (mPendingAdvert == unifiedAdvert) mPendingAdvert = null
                            }
                        })
                } else {
                    // No SPL is needed, so the first ready step is reported at once.
                    maybeHandleAdvertReady(unifiedAdvert, position)
                }

                // The callback stores the returned URI as subtitlesUrl and reports the second
                // ready step.
                SubtitleJsonSource.saveSubtitlesAsSubripIfNeeded(
                    mPlayerViewRef.get(),
                    unifiedAdvert
                ) { uri ->
                    unifiedAdvert.subtitlesUrl = uri
                    maybeHandleAdvertReady(unifiedAdvert, position)
                }
            } catch (ex: IllegalStateException) {
                ex.printStackTrace()
                mPendingAdvert = null
            }
        }
    }

    // called once per pending step; the media source is built only after the last one
    private fun maybeHandleAdvertReady(inAdvert: Advert?, position: Long) {
        // Callbacks for an advert that is no longer pending are ignored.
        if (inAdvert != mPendingAdvert) {
            return
        }
        if (mMediaLatch.count > 0) {
            mMediaLatch.countDown()
            return
        }
        mPendingAdvert = null

        val playerView = mPlayerViewRef.get() ?: return
        // While an advert is on screen nothing new is loaded; this advert is then neither pending
        // nor prepared, so a later progress call starts it again.
        if (playerView.isPlayingAdvert && playerView.currentAdvert != null) {
            return
        }

        val mediaSource = if (mSourceBuilder != null)
            mSourceBuilder.buildMediaSource(
                mPlayerViewRef.get()?.context,
                inAdvert,
                playerView.currentConfig,
                playerView.mSourceErrorListener
            ) else null

        // The two true flags reset the player's position and state before loading the advert.
        if (mediaSource != null && !playerView.isAdvertShown) {
            mAdvertPlayer?.prepare(mediaSource, true, true)
            setAdvertPrepared(inAdvert)
            // An advert that is already due when its source is ready starts immediately.
            mPreparedAdvert?.let {
                if (position >= it.showTime && mTotalPlayedTime >= it.showAfterTime)
                    playAdvert(it, true)
            }
        }

        // A preroll at content start is handed over as pending, not started; a VAST preroll
        // qualifies only when it heads the queue.
        if (position == 0L && inAdvert!!.showTime == 0L && inAdvert.showAfterTime == 0L && (inAdvert !is VastAdvert || mAdverts.isNotEmpty() && mAdverts[0] == inAdvert)) {
            playAdvert(inAdvert, false)
        }
    }

    /**
     * Non-linear VAST adverts become the active overlay. Linear adverts either switch the view now
     * or are marked pending. In both cases the advert leaves the queue.
     */
    private fun playAdvert(inAdvert: Advert, playWhenReady: Boolean) {
        if (inAdvert is VastAdvert) {
            val vad = inAdvert as VastAdvert
            if (vad.nonLinear != null) {
                mActiveNonLinear = vad
                mPlayerViewRef.get()?.setVastAdvert(vad, true)
                synchronized(mAdvertsMutex) {
                    mAdverts.remove(inAdvert)
                }
                return
            }
        }
        if (playWhenReady) {
            mPlayerViewRef.get()?.switchToAdvert(inAdvert)
        } else {
            mPlayerViewRef.get()?.setAdvertPending(inAdvert)
        }
        synchronized(mAdvertsMutex) {
            mAdverts.remove(inAdvert)
        }
    }

    /**
     * Drops the prepared advert and, when it is VAST-hittable, reports error code 405 with the SPL
     * URL if it has one and otherwise the simple URL.
     */
    internal fun onPreparedAdvertError() {
        mPreparedAdvert?.let {
            removePreparedAdvert(it)
            if (it.isVastHittable) {
                val isSSP: Boolean = it.incompleteSplUrl != null
                val url = if (isSSP) it.incompleteSplUrl else it.simpleUrl
                (it as IVastHittable).advertError(405, 0, url)
            }
        }
    }

    /**
     * Acts only when the argument is the current prepared advert; removal from the queue is done
     * under the lock.
     */
    fun removePreparedAdvert(inAdvert: Advert?) {
        if (inAdvert != null && inAdvert == mPreparedAdvert) {
            synchronized(mAdvertsMutex) {
                mPreparedAdvert?.let {
                    mAdverts.remove(it)
                }
            }
            mPreparedAdvert = null
        }
    }

    /**
     * These flags live on the advert object itself, so they last as long as that object.
     */
    fun setAdvertSkippableNotified(advert: Advert) {
        advert.isSkipNotified = true
    }

    fun advertHasSkippableNotified(advert: Advert): Boolean {
        return advert.isSkipNotified
    }

    fun setAdvertStartNotified(inAdvert: Advert?) {
        inAdvert?.isStartNotified = true
    }

    fun advertHasStartNotified(advert: Advert): Boolean {
        return advert.isStartNotified
    }

    /**
     * Blocks the calling thread for each VAST advert until its parse callback fires. The list
     * passed in is then changed in place: wrappers are replaced by the parsed adverts, which are
     * appended after the non-VAST ones, and that same list is returned.
     */
    fun processVastSynchronously(adverts: MutableList<Advert>): List<Advert> {
        processedDuration = false
        val vastAds = adverts.filterIsInstance<VastAdvert>()
        val output = mutableListOf<VastAdvert>()
        vastAds.forEach { vastAd ->
            val vast = NVast()
            val latch = CountDownLatch(1)
            // A URL takes precedence over inline XML when both are set.
            when {
                vastAd.vastUrl != null -> vast.testParse(vastAd.vastUrl) {
                    output.addAll(createVastAdverts(it, vastAd))
                    latch.countDown()
                    vast.release()
                }
                vastAd.vastXml != null  -> vast.testParseXml(vastAd.vastXml) {
                    output.addAll(createVastAdverts(it, vastAd))
                    latch.countDown()
                    vast.release()
                }
            }
            // An interruption is printed and processing goes on with the next advert.
            try {
                latch.await()
            } catch (e: InterruptedException) {
                e.printStackTrace()
            }
        }
        adverts.removeAll { it is VastAdvert }
        adverts.addAll(output)
        return adverts
    }

    /**
     * Each parsed ad inherits the wrapper's URL, XML and showTime and is marked resolved; only
     * adverts flagged isDefault are returned.
     */
    internal fun createVastAdverts(vast: NVastTagModel, vad: VastAdvert): List<VastAdvert> {
        val ads = mutableListOf<VastAdvert>()
        val output = mutableListOf<VastAdvert>()
        vast.ads.forEach { ad ->
            val advert = VastAdvert(ad)
            advert.vastUrl = vad.vastUrl
            advert.vastXml = vad.vastXml
            advert.showTime = vad.showTime
            advert.resolved = true
            ads.add(advert)
        }
        ads.forEachIndexed { i, advert ->
            val prev = if (i > 0) ads[i-1] else null
            if (advert.sequence > 1 && prev != null && prev.sequence == advert.sequence - 1) {
                advert.showTime = prev.showTime
            }
            if (advert.isDefault) {
                output.add(advert)
            }
        }
        return output
    }

    /**
     * Count of midroll pods numbered so far; it is not reset between numberSequences calls.
     */
    var midrollSequences = 0
        private set

    /**
     * If the last queued advert starts at or after the media end, the midroll count drops by one
     * and trailing adverts lose their midroll number. For example, with duration 600000 and
     * adverts at 0, 300000 and 600000, only the last is reset. The flag is set even when nothing
     * is trimmed.
     */
    fun setMediaDuration(duration: Long) {
        if (!processedDuration && mAdverts.isNotEmpty() && mAdverts[mAdverts.size - 1].showTime >= duration) {
            processedDuration = true
            midrollSequences = (midrollSequences - 1).coerceAtLeast(0)
            // adverts placed at or after the end of the media are no longer midrolls
            for (i in mAdverts.size - 1 downTo 0) {
                if (mAdverts[i].showTime < duration) {
                    break
                }
                mAdverts[i].setmMidrollSeq(0)
            }
        }
        processedDuration = true
    }

    /**
     * Groups consecutive adverts with equal showTime in the sorted queue, with map keys being
     * queue indexes. Each member gets maxSeq equal to the group size, and members still at 0 get
     * positions 1..n. Groups with showTime above 0 also get midroll number count+1. For example,
     * showTimes 0,0,30000,30000,30000 give a preroll pod of 2 and midroll pod 1 of 3.
     */
    internal fun numberSequences() {
        val prerolls: MutableMap<Int, Advert?> = HashMap<Int, Advert?>()
        var i = 0
        synchronized(mAdvertsMutex) {
            for (adv in mAdverts) {
                val lastPreoll = if (prerolls.isNotEmpty()) prerolls[i - 1] else null
                if (lastPreoll != null && adv.showTime != lastPreoll.showTime) {
                    for (k in prerolls.keys) {
                        mAdverts[k].setmMaxSeq(prerolls.size)
                        mAdverts[k].setmAdseq(prerolls[k]!!.getmAdseq())
                        if (prerolls[i - 1]!!.showTime > 0) {
                            mAdverts[k].setmMidrollSeq(midrollSequences + 1)
                        }
                    }
                    if (prerolls[i - 1]!!.showTime > 0) {
                        midrollSequences++
                    }
                    prerolls.clear()
                }
                if (adv.getmAdseq() == 0) {
                    adv.setmAdseq(prerolls.size + 1)
                }
                prerolls[i] = adv
                i++
            }
        }
        // The last group is closed after the loop, outside the lock.
        for (k in prerolls.keys) {
            val lastPreoll = prerolls[k]
            mAdverts[k].setmMaxSeq(prerolls.size)
            if (lastPreoll != null) {
                mAdverts[k].setmAdseq(lastPreoll.getmAdseq())
                val lastPreoll2 = prerolls[i - 1]
                if (lastPreoll2 != null && lastPreoll2.showTime > 0) {
                    mAdverts[k].setmMidrollSeq(midrollSequences + 1)
                }
            }
        }
        val lastPreoll = if (prerolls.isNotEmpty()) prerolls[i - 1] else null
        if (lastPreoll != null && lastPreoll.showTime > 0) {
            midrollSequences++
        }
    }

    private var sspAdLoaderCallback: SspAdLoaderCallback? = null
    private var sspAdditionalAdLoaderCallback: AdditionalAdLoaderCallback? = null

    fun getSspAdCallback(): SspAdLoaderCallback? {
        return sspAdLoaderCallback
    }

    fun setSspAdCallback(sspAdLoaderCallback: SspAdLoaderCallback?) {
        this.sspAdLoaderCallback = sspAdLoaderCallback
    }

    fun getSspAdditionalAdCallback(): AdditionalAdLoaderCallback? {
        return sspAdditionalAdLoaderCallback
    }

    fun setSspAdditionalAdCallback(sspAdditionalAdLoaderCallback: AdditionalAdLoaderCallback?) {
        this.sspAdditionalAdLoaderCallback = sspAdditionalAdLoaderCallback
    }

    /**
     * SSP adverts are fetched asynchronously and finish in AdditionalAdLoaderCallback; any other
     * advert is added straight away as an extra advert.
     */
    fun processAdditionalSSPAdvert(context: Context, advert: Advert) {
        if (advert is SspAdvert) {
            sspAdditionalAdLoaderCallback = AdditionalAdLoaderCallback(advert)
            AdvertGetter().getAds(context, listOf(advert), sspAdditionalAdLoaderCallback!!)
        }
        else {
            val adverts = mutableListOf(advert)
            onSSPloadDone(adverts, adds = true, clearAds = false, inMedia = mPlayerViewRef.get()?.mPlayerMedia)
        }
    }


    /**
     * With SSP placeholders, completion happens in SspAdLoaderCallback. Otherwise the adverts are
     * applied at once, but only when the view's eligibleIdToPlay matches the media id; clb is not
     * called when they do not match.
     */
    fun processSSPAdverts(context: Context, inMedia: PlayerMedia?, adds: Boolean, clearAds: Boolean, clb: IAdvertPrepareListener?) {
        val inAdverts = inMedia?.initAdverts?.toMutableList() ?: mutableListOf()
        val sspadverts = inAdverts.filterIsInstance<SspAdvert>().toMutableList()
        sspAdLoaderCallback = SspAdLoaderCallback( inMedia, adds, clearAds, clb)
        if (sspadverts.isNotEmpty()) {
            if (sspAdLoaderCallback != null) AdvertGetter().getAds(context, sspadverts, sspAdLoaderCallback!!)
        }
        else {
            val playerView = mPlayerViewRef.get()
            if ((playerView != null) && (playerView.eligibleIdToPlay != null) && playerView.eligibleIdToPlay == inMedia?.uniqueId) {
                onSSPloadDone(inAdverts.toMutableList(), adds, clearAds, inMedia)
                clb?.onAdvertsResolved()
            }
        }
    }

    /**
     * Keeps only adverts with a playable source: a simple URL, an SPL, an SPL URL, or a VAST URL
     * or XML.
     */
    fun onSSPloadDone(adverts: List<Advert>, adds: Boolean, clearAds: Boolean, inMedia: PlayerMedia?) {
        val resolvedAdverts = mutableListOf<Advert>()
        adverts.forEach { advert ->
            if (!TextUtils.isEmpty(advert.simpleUrl) ||
                advert.spl != null ||
                !TextUtils.isEmpty(advert.incompleteSplUrl) ||
                (advert is VastAdvert && (!TextUtils.isEmpty(advert.vastUrl) || !TextUtils.isEmpty(
                    advert.vastXml
                )))) {
                resolvedAdverts.add(advert)
            }
        }

        val vastAdverts = processVastSynchronously(resolvedAdverts)

        // Runs over the adverts already queued at this point, before the new ones are added below.
        numberSequences()
        //check that the ssp adverts still match the current media
        val playerView = mPlayerViewRef.get()
        // Results are applied only while the view exists and either no media is given or the media
        // still matches the view's eligible id.
        if ( (playerView != null) && ((inMedia == null) || (playerView.eligibleIdToPlay != null && playerView.eligibleIdToPlay == inMedia.uniqueId))) {
            // When clearing, the UI receives only the new adverts and no preparation starts.
            // Otherwise they are appended, preparation may start when adds is true, and the UI
            // receives the whole queue.
            if (clearAds) {
                playerView.ui?.controls?.addAdvertInfo(vastAdverts)
                addAdverts(vastAdverts, 0L, false, clearAds)
            } else {
                addAdverts(vastAdverts, 0L, adds, clearAds)

                playerView.ui?.controls?.addAdvertInfo(mAdverts)
            }
        }
    }

    /**
     * Snapshots the media's initial adverts when created. A successful response replaces the SSP
     * placeholders with returned ads, and an error applies the snapshot unchanged.
     */
    inner class SspAdLoaderCallback(inMedia: PlayerMedia?, ads: Boolean, clearAds: Boolean, clb: IAdvertPrepareListener?) : AdLoader.IAdvertLoader<Ad> {
        val media = inMedia
        val startNow = ads
        val clearAds = clearAds
        val clb      = clb
        val adverts = inMedia?.initAdverts?.toMutableList() ?: mutableListOf()
        val sspAds  = adverts.filterIsInstance<SspAdvert>().toMutableList()

        override fun success(response: Response<Ad?>?) {
            val playerView = mPlayerViewRef.get()
            if (playerView != null) {
                adverts.removeAll { it is SspAdvert }
                response?.data?.filterNotNull()?.forEach {
                    val a = it.toPlayerAdvert()
                    if (a != null) {
                        // A returned ad takes the schedule of the first placeholder with the same
                        // zone id, and that placeholder is consumed, so two ads from one zone map
                        // to two placeholders. Unmatched ads keep whatever schedule toPlayerAdvert
                        // gave them.
                        val idx = sspAds.indexOfFirst { p -> p.zoneId != null && p.zoneId == it.zoneId.toLong() }
                        if (idx >= 0) {
                            val sa = sspAds[idx]
                            a.showTime = sa.showTime
                            a.showAfterTime = sa.showAfterTime
                            sspAds.removeAt(idx)
                        }
                        adverts.add(a)
                    }
                }

                //check that the ssp adverts still match the current media
                val hitIt = (playerView.eligibleIdToPlay != null)
                        && (playerView.eligibleIdToPlay == media?.uniqueId)

                if (hitIt) {
                    onSSPloadDone(adverts.toMutableList(), startNow, clearAds, media)
                    clb?.onAdvertsResolved()
                }
            }
        }

        override fun error(error: cz.obrirel.ads.response.Error?) {
            val playerView = mPlayerViewRef.get()
            if (playerView != null) {
                //check that the ssp adverts still match the current media
                val hitIt = (playerView.eligibleIdToPlay != null)
                        && (playerView.eligibleIdToPlay == media?.uniqueId)

                if (hitIt) {
                    onSSPloadDone(adverts.toMutableList(), startNow, clearAds, media)
                    clb?.onAdvertsResolved()
                }
            }
        }
    }

    /**
     * Notified after resolved adverts have been handed to onSSPloadDone.
     */
    fun interface IAdvertPrepareListener {
        fun onAdvertsResolved()
    }

    /**
     * Every ad returned for the single placeholder inherits its showTime and showAfterTime; an
     * error adds nothing.
     */
    inner class AdditionalAdLoaderCallback(val advert: SspAdvert) : AdLoader.IAdvertLoader<Ad> {
        override fun success(response: Response<Ad?>?) {
            val adverts = mutableListOf<Advert>()
            response?.data?.filterNotNull()?.forEach {
                val a = it.toPlayerAdvert()
                if (a != null) {
                    a.showTime = advert.showTime
                    a.showAfterTime = advert.showAfterTime
                    adverts.add(a)
                }
            }
            onSSPloadDone(adverts, adds = true, clearAds = false, inMedia = mPlayerViewRef.get()?.mPlayerMedia)
        }

        override fun error(error: cz.obrirel.ads.response.Error?) {
        }
    }

    /**
     * Data beginning with an XML declaration goes to the four-argument VastAdvert constructor,
     * other data to the three-argument one, and null data gives null.
     */
    fun Ad.toPlayerAdvert(): VastAdvert? {
        val data = this.data
        return if (data != null) {
            if (data.startsWith("<?xml")) {
                VastAdvert(null, 0, null, data)
            }
            else{
                VastAdvert(data, 0, null)
            }
        } else null
    }
}
