/*
 * Describes a playable item: display titles, playlist sources including a limited variant, an
 * optional subtitles URL, a duration and an audio-only flag.
 */
package cz.obrirel.lib_player.model

import cz.obrirel.lib_player.spl.SuperPlaylist

interface IPlayable {
    var title: String?
    var subtitle: String?

    var spl: SuperPlaylist?
    var simpleUrl: String?
    var limitedSpl: SuperPlaylist?
    var incompleteSplUrl: String?
    var isLimited: Boolean

    var subtitlesUrl: String?
    var duration: Long
    var audioOnly: Boolean
}
