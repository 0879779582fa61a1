package cz.obrirel.lib_player.download

/**
 * Holds information about states of Download in [DownloadOptions].downstate property
 */
enum class DownloadState {

    /**
     * DownloadOptions parcels this enum by ordinal, so keep the constant order stable.
     */
    DEFAULT, //Idle state

    DOWNLOADING,

    PAUSING_MANUAL, //Initiated by user who tapped Pause

    PAUSING_CANCEL, //Initiated by user who tapped Cancel

    PAUSING_NO_WIFI, //Download paused due to lack of allowed connection.

    PAUSED_MANUAL,

    PAUSED_IO_ERROR,

    PAUSED_NO_NET,

    PAUSED_NO_SPACE,

    PAUSED_NO_WIFI,

    DOWNLOADED;

    /**
     * PAUSING_ states are transitions, counted by neither flag.
     */
    val isPaused get() = this == PAUSED_MANUAL || this == PAUSED_IO_ERROR ||
            this == PAUSED_NO_NET || this == PAUSED_NO_SPACE || this == PAUSED_NO_WIFI

    val isPausing get() = this == PAUSING_MANUAL || this == PAUSING_CANCEL || this == PAUSING_NO_WIFI

}
