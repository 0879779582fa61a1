package cz.obrirel.lib_player.preferences;

import cz.obrirel.lib_player.spl.QualityType;

/**
 * SettingsQualityView calls onVideoQualityChanged on every item click without a null check. Set
 * the listener before the panel can be clicked.
 */
public interface IQualitySettingsListener {

    /**
     * This method is called when quality settings were closed
     */
    void onQualitySettingsClosed();

    /**
     * This method is called from settings view, when quality was changed in the player.
     * @param newQuality The new quality that have been set.
     */
    void onVideoQualityChanged(QualityType newQuality);
}
