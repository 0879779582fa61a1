/*
 * Supplies the Cast framework's options: a receiver application id and a media notification
 * offering toggle-playback and stop-casting actions. The framework calls getCastOptions when it
 * creates the shared CastContext, and no additional session providers are given.
 */
package cz.obrirel.lib_player.castv3;

import android.content.Context;

import com.google.android.gms.cast.framework.CastOptions;
import com.google.android.gms.cast.framework.OptionsProvider;
import com.google.android.gms.cast.framework.SessionProvider;
import com.google.android.gms.cast.framework.media.CastMediaOptions;
import com.google.android.gms.cast.framework.media.MediaIntentReceiver;
import com.google.android.gms.cast.framework.media.NotificationOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Podpůrná třída pro GMS API přehrávání přes Chromecast.
 */
@SuppressWarnings("JavadocReference")
public class CastOptionsProvider implements OptionsProvider {

    /**
     * GMS API callback pro nastavení Chromecast options.
     */
    @Override
    public CastOptions getCastOptions(Context context) {
        List<String> buttonActions = new ArrayList<>();
        buttonActions.add(MediaIntentReceiver.ACTION_TOGGLE_PLAYBACK);
        buttonActions.add(MediaIntentReceiver.ACTION_STOP_CASTING);

        // Indices into buttonActions for the compact notification view: toggle at 0 and stop at 1,
        // so both actions appear.
        int[] compatButtonActionsIndicies = new int[] {0, 1};

        NotificationOptions notificationOptions = new NotificationOptions.Builder()
                .setActions(buttonActions, compatButtonActionsIndicies)
                .build();

        CastMediaOptions castMediaOptions = new CastMediaOptions.Builder()
                .setNotificationOptions(notificationOptions)
                .build();

        return new CastOptions.Builder()
                .setReceiverApplicationId("CC1AD845")
                .setCastMediaOptions(castMediaOptions)
                .build();
    }

    /**
     * GMS API callback pro nastavení rozšířených session providerů pro Chromecast provider.
     */
    @Override
    public List<SessionProvider> getAdditionalSessionProviders(Context context) {
        // No session providers are added beyond the framework's own.
        return null;
    }

}
