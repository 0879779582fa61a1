/*
 * Describes a stream playlist through abstract per-quality url, type and quality queries, and
 * converts a playable item into a Cast MediaInfo. buildMediaInfo fills metadata and adds an
 * optional subtitle track. It then picks a url from spl, then limitedSpl, then simpleUrl, with a
 * non-empty castUrl overriding them all. It maps the ExoPlayer content type to a MIME type and
 * returns null after logging an error event when no url results. combineUrlParts resolves a
 * relative url against a base url with java.net.URL.
 */
package cz.obrirel.lib_player.spl

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import com.google.android.exoplayer2.C
import com.google.android.exoplayer2.util.MimeTypes
import com.google.android.exoplayer2.util.Util
import com.google.android.gms.cast.MediaInfo
import com.google.android.gms.cast.MediaMetadata
import com.google.android.gms.cast.MediaTrack
import com.google.android.gms.common.images.WebImage
import cz.obrirel.lib_player.core.SourceBuilder
import cz.obrirel.lib_player.model.IPlayable
import cz.obrirel.lib_player.model.PlayerMedia
import cz.obrirel.stats.ActionError
import cz.obrirel.stats.SznEvent
import cz.obrirel.stats.SznStats
import java.net.MalformedURLException
import java.net.URL
import java.util.Calendar
import java.util.SortedSet

/**
 * Subclasses answer every query per QualityType, so the url, the ExoPlayer type and the MIME type
 * for one quality are looked up separately and must agree with each other.
 */
abstract class AbstractPlaylist {

    /**
     * Returns null when the subclass cannot classify its stream.
     */
    abstract fun getPlaylistType(): PlaylistType?

    abstract fun getSourceUrl(): String?
    abstract fun getSourceUrlFixedQuality(quality: QualityType): String?
    
    abstract fun getExoType(quality: QualityType): Int
    /**
     * Gives a MIME-style string for the given quality, or null.
     */
    abstract fun getContentType(quality: QualityType): String?
    
    abstract fun getAvailableQualities(): SortedSet<QualityType>?
    abstract fun isCompletelyInitialized(): Boolean

    /**
     * SUPER is listed beside the three concrete stream formats.
     */
    enum class PlaylistType {
        HLS, MP4, DASH, SUPER
    }

    /**
     * The JvmStatic members can be called from Java as AbstractPlaylist.buildMediaInfo and
     * AbstractPlaylist.combineUrlParts without going through Companion.
     */
    companion object {
        /**
         * Builds cast MediaInfo for the given media.
         *
         * @return media info, or null when no playable url is available
         */
        @JvmStatic
        fun buildMediaInfo(context: Context?, media: IPlayable): MediaInfo? {
            // Build metadata
            val metadata = MediaMetadata(MediaMetadata.MEDIA_TYPE_MOVIE)
            // Only PlayerMedia carries title, description, thumbnail and custom keys; a missing
            // title or description is stored as an empty string rather than omitted.
            if (media is PlayerMedia) {
                metadata.putString(MediaMetadata.KEY_TITLE, media.title ?: "")
                metadata.putString(MediaMetadata.KEY_SUBTITLE, media.description ?: "")
                metadata.putString(MediaMetadata.KEY_STUDIO, "Example Media")
                val thumbnailUrl = media.thumbnailUrl
                if (thumbnailUrl != null) {
                    metadata.addImage(WebImage(Uri.parse(thumbnailUrl)))
                }
                val customCastMetadata = media.customCastMetadata
                if (customCastMetadata != null) {
                    // Only String, Double, Int and Calendar values are copied; a value of any
                    // other type, or a null value, is skipped without error.
                    for (key in customCastMetadata.keys) {
                        val value = customCastMetadata[key]
                        if (value is String) {
                            metadata.putString(key, value)
                        } else if (value is Double) {
                            metadata.putDouble(key, (value as Double?)!!)
                        } else if (value is Int) {
                            metadata.putInt(key, (value as Int?)!!)
                        } else if (value is Calendar) {
                            metadata.putDate(key, value)
                        }
                    }
                }
            } else {
                // Any IPlayable that is not a PlayerMedia gets only this fixed title.
                metadata.putString(MediaMetadata.KEY_TITLE, "Reklama")
            }

            // Build subtitles list
            val subtitles = ArrayList<MediaTrack>()
            // TextUtils.isEmpty is true for both null and "", so the track is added only for a
            // real subtitle url.
            if (!TextUtils.isEmpty(media.subtitlesUrl)) {
                // The single text track always uses id 1 and language "cs"; its content type is
                // guessed from the subtitle url.
                val builder: MediaTrack.Builder = MediaTrack.Builder(1L, MediaTrack.TYPE_TEXT)
                    .setName("Subtitle")
                    .setSubtype(MediaTrack.SUBTYPE_CAPTIONS)
                    .setContentId(media.subtitlesUrl)
                    .setContentType(SourceBuilder.inferSubtitleType(Uri.parse(media.subtitlesUrl)))
                    .setLanguage("cs")
                subtitles.add(builder.build())
            }

            // Build url of video file
            // Build url according to spl
            var contentType: Int
            // The error event is created before any source is tried and gathers parameters as each
            // source is chosen; it is logged only if the url ends up null.
            val errorEvent: ActionError = SznEvent.createError(
                "java.lang.IllegalArgumentException: contentID cannot be null",
                null
            )
            // A full spl wins over limitedSpl; simpleUrl is used only when both are null.
            val spl = if (media.spl != null) media.spl else media.limitedSpl
            var url: String?
            if (spl == null) {
                url = media.simpleUrl
                errorEvent.addParam("urlSource", "simpleUrl")
                errorEvent.addParam("url", url)
                // The type comes from the extension of the last path segment, e.g.
                // ".../index.m3u8" gives TYPE_HLS; a null url gives TYPE_OTHER.
                contentType = if (url != null) {
                    Util.inferContentType(Uri.parse(url).lastPathSegment ?: "")
                } else {
                    C.TYPE_OTHER
                }
            } else {
                // One quality is chosen and then used for both the ExoPlayer type and the url, so
                // the two stay consistent.
                val quality: QualityType = SourceBuilder.selectQualityForMedia(context, media, null, false)
                contentType = spl.getExoType(quality)
                url = spl.getSourceUrlFixedQuality(quality)
                errorEvent.addParam("urlSource", "spl")
                errorEvent.addParam("requestedQuality", quality.pString)
                errorEvent.addParam("availableQualities", spl.availableQualities.toString())
                errorEvent.addParam("url", url)
            }

            // castUrl, when present, takes precedence over the other sources
            if (media is PlayerMedia) {
                // A non-empty castUrl replaces any url found above, and its type is inferred again
                // from its own path.
                if (!TextUtils.isEmpty((media as PlayerMedia).castUrl)) {
                    url = (media as PlayerMedia).castUrl
                    contentType =
                        Util.inferContentType(Uri.parse(url).lastPathSegment ?: "")
                    errorEvent.addParam("urlSource", "castUrl")
                    errorEvent.addParam("url", url)
                }
            }
            var contentTypeStr: String
            // Reached when simpleUrl, the spl lookup and castUrl all gave nothing; extra media
            // fields are added to the event to help diagnose the failure.
            if (url == null) {
                errorEvent.addParam("limited", media.isLimited && !media.audioOnly)
                if (media is PlayerMedia) {
                    errorEvent.addParam("title", media.title)
                    errorEvent.addParam("incompleteSpl", media.incompleteSplUrl)
                    errorEvent.addParam("simpleUrl", media.simpleUrl)
                    errorEvent.addParam("castUrl", (media as PlayerMedia).castUrl)
                }
                SznStats.logEvent(errorEvent)
                // invalid source
                return null
            }

            // DASH and HLS get their manifest MIME types; Smooth Streaming, TYPE_OTHER and any
            // unknown type all fall back to MP4.
            when (contentType) {
                C.TYPE_DASH -> contentTypeStr = MimeTypes.APPLICATION_MPD
                C.TYPE_HLS -> contentTypeStr = MimeTypes.APPLICATION_M3U8
                C.TYPE_OTHER, C.TYPE_SS -> contentTypeStr = MimeTypes.APPLICATION_MP4
                else -> contentTypeStr = MimeTypes.APPLICATION_MP4
            }

            val duration = media.duration
            val builder: MediaInfo.Builder = MediaInfo.Builder(url)
                .setStreamType(MediaInfo.STREAM_TYPE_BUFFERED)
                .setContentType(contentTypeStr)
                .setMetadata(metadata)
                .setMediaTracks(subtitles)
            // A zero or negative duration leaves the stream duration unset on the Cast side.
            if (duration > 0) {
                builder.setStreamDuration(duration)
            }
            return builder.build()
        }

        /**
         * Join two urls into one basic url, keeping params of the relative url.
         * Uses java.net.URL as a merging provider.
         *
         * E.g:
         * Input:
         *  incompleteUrl = "https://media.example/path1/path2/video1.mdp?qwer=123"
         *  relativeUrl = "../../fixedDir/video2.mp4?asdf=qwer"
         * Output;
         *  https://media.example/fixedDir/video2.mp4?asdf=qwer
         *
         * @param incompleteSplUrl
         * Complete Url from source where is possible find relative url part. Includes domain, dir and resource
         * @param relativeUrl
         * Relative Url pointing in directory and should replace reource within incompleteUrl
         *
         * @return relativeUrl when incompleteSplUrl is null, otherwise the resolved url
         */
        @JvmStatic
        @Throws(MalformedURLException::class)
        fun combineUrlParts(incompleteSplUrl: String?, relativeUrl: String?): String {
            // Handling case of absolute url
            if (incompleteSplUrl == null && relativeUrl != null) {
                // A null base with a non-null relativeUrl means relativeUrl is already absolute,
                // so it is returned unchanged.
                return relativeUrl
            }

            return URL(URL(incompleteSplUrl), relativeUrl).toString()
        }
    }
}
