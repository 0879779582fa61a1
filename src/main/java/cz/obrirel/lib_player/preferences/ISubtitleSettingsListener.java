package cz.obrirel.lib_player.preferences;

/**
 * onSubtitlesToggled receives the clicked item's Boolean tag. SettingsSubtitleView calls it
 * without a null check.
 */
public interface ISubtitleSettingsListener {

    /**
     * This method is called when subtitle settings were closed.
     */
    void onSubtitleSettingsClosed();

    /**
     * This method is called from settings view, when subtitles are changed in the player.
     * @param enabled It is {@code true} when subtitles are active. Otherwise {@code false}.
     */
    void onSubtitlesToggled(boolean enabled);
}
