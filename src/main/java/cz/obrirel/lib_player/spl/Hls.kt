/*
 * Resolves an HLS source into playable URLs and per-quality download lists. Construction decides
 * the source type: a remote master playlist is fetched and parsed by blocking the calling thread,
 * while a local file is parsed as a media playlist. Callers then supply qualities and bandwidths
 * through setQualities and setBws, which getAQ pairs index by index. getBestMatchForQuality picks
 * a URL from playlistMap, and getChunkUrlsForQuality fetches one variant's media playlist and
 * lists the URLs to download.
 */
package cz.obrirel.lib_player.spl

import android.net.Uri
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.source.hls.playlist.HlsMasterPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsMediaPlaylist
import com.google.android.exoplayer2.source.hls.playlist.HlsPlaylistParser
import cz.obrirel.lib_player.utils.NetworkUtils
import java.io.ByteArrayInputStream
import java.io.File
import java.io.FileInputStream
import java.util.SortedSet
import java.util.TreeSet
import kotlinx.coroutines.runBlocking

/**
 * mMasterSource is either a remote master playlist URL or a local media playlist, given as a
 * "file" string or an existing path.
 */
class Hls( // initial url of hls
    val mMasterSource: String?
) : AbstractPlaylist() {

    var hlsMasterPlaylist: HlsMasterPlaylist? = null
        private set
    var hlsLocalMediaPlaylist: HlsMediaPlaylist? = null
        private set


    var mBandwidths = arrayListOf<Int>() // max video bitrate

    private var mQualities = arrayListOf<QualityType>() // list of qualities


    internal var playlistMap = HashMap<QualityType, SuperPlaylist>()

    var duration = Long.MIN_VALUE

    /**
     * A source that exists on disk or starts with "file" goes to the local parser, and anything
     * else is fetched over the network. A null source takes neither branch, so both playlists stay
     * null.
     */
    init {
        if (mMasterSource != null
            && (!mMasterSource.startsWith("file"))
            && !File(mMasterSource).exists()
        ) {
            getMasterPlaylist()
        } else if (mMasterSource != null && (mMasterSource.startsWith("file") || File(mMasterSource).exists())) {
            getMediaPlaylistLocal()
        }

    }

    val subtitles: List<HlsMasterPlaylist.Rendition>
        get() = hlsMasterPlaylist?.subtitles ?: ArrayList()

    /**
     * The caller's list is kept and sorted in place. mBandwidths is refilled with the heights in
     * sorted order, and these act as bandwidths until setBws replaces them.
     */
    internal fun setQualities(qualities: ArrayList<QualityType>) {
        mQualities = qualities
        mQualities.sortWith(QualityType.QT_COMPARATOR)
        mBandwidths.clear()
        qualities.forEach { qt ->
            mBandwidths.add(qt.defaultHeight)
        }
    }

    /**
     * After sorting, bws[i] becomes varBW of the i-th quality in QT_COMPARATOR order.
     */
    internal fun setBws(bws: ArrayList<Int>) {
        mBandwidths = bws
        if(mQualities.isNotEmpty()) {
            mQualities.sortWith(QualityType.QT_COMPARATOR)
            for (i in bws.indices) {
                val qt = mQualities[i]
                qt.varBW = bws[i]
            }
        }
    }

    /**
     * A failed request or a parse error only prints a trace and leaves hlsMasterPlaylist null.
     * That makes isCompletelyInitialized return false.
     */
    private fun getMasterPlaylist() = runBlocking {
        mMasterSource ?: return@runBlocking

        val response = NetworkUtils.get(mMasterSource).await()
        if (response.success) {
            response.content?.let {
                try {
                    val hlsPlaylistParser = HlsPlaylistParser()
                    val uri = Uri.parse(mMasterSource)
                    hlsMasterPlaylist = hlsPlaylistParser.parse(uri, ByteArrayInputStream(it.toByteArray())) as HlsMasterPlaylist
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }

        } else {
            response.ex?.printStackTrace()
        }
    }

    /**
     * The file must hold a media playlist. If it holds a master playlist, the cast fails, is
     * caught, and hlsLocalMediaPlaylist stays null.
     */
    private fun getMediaPlaylistLocal() = runBlocking {
        mMasterSource ?: return@runBlocking

        try {
            val hlsPlaylistParser = HlsPlaylistParser()
            val uri = Uri.parse(mMasterSource)

            hlsLocalMediaPlaylist =
                hlsPlaylistParser.parse(uri, FileInputStream(File(mMasterSource))) as HlsMediaPlaylist
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * AUTO is always present. Without a master playlist it is the only entry. Otherwise each
     * quality takes varBW from the same index of mBandwidths.
     */
    private fun getAQ(): SortedSet<QualityType> {
        val qualities = TreeSet(QualityType.QT_COMPARATOR)

        qualities.add(QualityType.AUTO)

        if (hlsMasterPlaylist == null) return qualities

        for (i in mQualities.indices) {
            val qt = mQualities[i]
            qt.varBW = mBandwidths[i]
            qualities.add(qt)
        }

        return qualities
    }

    /**
     * With no master playlist the raw source is returned. The returned URL comes from playlistMap,
     * not from the parsed variants.
     */
    private fun getBestMatchForQuality(qt: QualityType?): String? {
        hlsMasterPlaylist ?: return mMasterSource

        // AUTO quality is default playlistSource
        if (qt === QualityType.AUTO) return hlsMasterPlaylist!!.baseUri

        // sort qualities
        var selectedQuality = qt
        val keys = ArrayList(playlistMap.keys)
        keys.sortWith(object : Comparator<QualityType> {
            override fun compare(qualityType1: QualityType, qualityType2: QualityType): Int {
                return if (qualityType1.defaultHeight > qualityType2.defaultHeight) {
                    1
                } else {
                    -1
                }
            }
        })

        var chunkUrl: String? = null

        // Every key at or below the wanted height overwrites chunkUrl, so the highest match wins.
        // For example, with keys at 360, 720 and 1080 and a request for 900, the 720 entry's URL
        // is returned. If nothing fits, the next better quality is tried, and when that chain ends
        // the master base URI is used.
        while (selectedQuality != null) {
            // in the sorted list take the last quality that is not higher than the compared one
            for (q in keys) {
                if (q.defaultHeight <= selectedQuality.defaultHeight) {
                    val playlist = playlistMap[q] ?: continue
                    chunkUrl = playlist.sourceUrl ?: continue
                }
            }

            if (chunkUrl == null) {
                // try the next better quality
                selectedQuality = selectedQuality.nextBetterQuality
            } else {
                return chunkUrl
            }
        }

        return hlsMasterPlaylist!!.baseUri
    }

    /**
     * The last path segment and the query of base are dropped, and relativeUrl is appended to what
     * remains. For example, base ".../a/b/index.m3u8?t=1" with "seg1.ts" gives ".../a/b/seg1.ts".
     * An absolute relativeUrl is returned unchanged.
     */
    fun getUrlWithPath(base: String, relativeUrl: String?): String {
        if (relativeUrl != null && Uri.parse(relativeUrl).isAbsolute) return relativeUrl
        val baseUri = Uri.parse(base)
        val builder = baseUri.buildUpon();
        var path = builder.encodedQuery("").encodedPath("");
        for (i in 0 until baseUri.pathSegments.size - 1) {
            path = path.appendEncodedPath(baseUri.pathSegments.get(i))
        }
        val realUri = path?.appendEncodedPath(relativeUrl)?.build()
        var result = realUri.toString()
        // turn encoded slashes back into plain ones
        result = result.replace("%2F", "/")
        return result
    }

    /**
     * A local playlist ignores quality and returns its segments. Otherwise the variant is the last
     * one in list order whose height is at or below the requested default height, falling back to
     * the first variant.
     */
    fun getChunkUrlsForQuality(quality: QualityType): List<String> {
        if (hlsLocalMediaPlaylist != null) {
            return localChunks
        }

        hlsMasterPlaylist ?: return emptyList()


        var high = hlsMasterPlaylist!!.variants[0]
        for (variant in hlsMasterPlaylist!!.variants) {
            if (variant.format.height <= quality.defaultHeight)
                high = variant
        }

        val mediaPlaylistUrl = high.url.toString()
        // Blocks the calling thread. A failed request yields null and so an empty result. A parse
        // exception is not caught here and reaches the caller.
        val mediaPlaylist = runBlocking<HlsMediaPlaylist?> {
            val response = NetworkUtils.get(mediaPlaylistUrl).await()
            if (response.success) {
                response.content?.let {
                    val hlsPlaylistParser = HlsPlaylistParser()
                    val uri = Uri.parse(mediaPlaylistUrl)
                    return@runBlocking hlsPlaylistParser.parse(uri, ByteArrayInputStream(it.toByteArray())) as HlsMediaPlaylist
                }

            } else {
                response.ex?.printStackTrace()
            }
            null
        }

        val chunks = ArrayList<String>()

        // Output order is the media playlist URL first. Then, for each segment, comes its key URL
        // the first time that key appears, followed by the segment URL, both resolved against the
        // playlist base.
        mediaPlaylist?.let {
            chunks.add(mediaPlaylistUrl)
            val keys = HashSet<String>()
            for (segment in mediaPlaylist.segments) {
                val keyUrl = segment.fullSegmentEncryptionKeyUri
                keyUrl?.let{
                    if (!keys.contains(keyUrl)) {
                        chunks.add(getUrlWithPath(mediaPlaylist.baseUri, segment.fullSegmentEncryptionKeyUri))
                        keys.add(keyUrl)
                    }
                }
                chunks.add(getUrlWithPath(mediaPlaylist.baseUri, segment.url))
            }
        }
        return chunks
    }


    /**
     * The segment URL is concatenated directly onto mMasterSource with no separator added.
     */
    private val localChunks: List<String>
        get() = hlsLocalMediaPlaylist?.segments?.map { mMasterSource + it.url } ?: emptyList()

    override fun getSourceUrlFixedQuality(fixedQuality: QualityType): String? {
        return getBestMatchForQuality(fixedQuality)
    }


    override fun getSourceUrl(): String? {
        return if (hlsMasterPlaylist == null) {
            mMasterSource
        } else {
            hlsMasterPlaylist!!.baseUri
        }
    }

    override fun getContentType(fixedQuality: QualityType): String {
        return "application/x-mpegURL".toLowerCase()
    }

    override fun getExoType(fixedQuality: QualityType): Int {
        return C.TYPE_HLS
    }

    /**
     * Only a parsed master playlist counts, so a source loaded as a local media playlist reports
     * false.
     */
    override fun isCompletelyInitialized(): Boolean {
        return hlsMasterPlaylist != null
    }

    override fun getAvailableQualities(): SortedSet<QualityType> {
        return getAQ()
    }

    override fun getPlaylistType(): PlaylistType= PlaylistType.HLS

    companion object {


        /**
         * Uses the same rule as getChunkUrlsForQuality: the last variant not taller than the
         * quality's default height, or else the first variant.
         */
        fun getUrlForQuality(masterPlaylist: HlsMasterPlaylist, quality: QualityType): HlsMasterPlaylist.Variant {
            var variantUrl = masterPlaylist.variants.get(0)

            for (variant in masterPlaylist.variants) {
                if (variant.format.height <= quality.defaultHeight) {
                    variantUrl = variant
                }
            }
            return variantUrl
        }
    }
}
