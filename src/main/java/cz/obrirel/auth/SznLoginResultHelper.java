/*
 * Interprets the activity result of a login flow and forwards it to a SznAccountListener. Only
 * request codes 0 and 2 are handled; within them RESULT_OK delivers a parcelled user, result code
 * 10 delivers an error message, and RESULT_CANCELED reports cancellation. The return value is true
 * exactly when a listener callback ran; every other path logs an SznInvalidStateException through
 * the optional logger and returns false.
 */
package cz.obrirel.auth;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import cz.obrirel.auth.exception.SznInvalidStateException;

import java.util.Locale;

public class SznLoginResultHelper {

    public static boolean handleResult(int requestCode, int resultCode, Intent data,
                                       SznAccountListener listener) {
        // The logger may be null, so every log call is guarded and a failure is then silent apart
        // from the false return.
        ISznAuthorizationLogger logger = SznAccountManager.Companion.getLogger();

        if (requestCode == 0 || requestCode == 2) {
            if (resultCode == Activity.RESULT_OK) {
                if (data == null) {
                    if(logger != null) {
                        logger.logInvalidState(new SznInvalidStateException("Login intent data is null!"));
                    }
                    return false;
                }

                Bundle resultData = data.getExtras();
                if (resultData == null) {
                    if(logger != null) {
                        logger.logInvalidState(new SznInvalidStateException("Login result data is null!"));
                    }
                    return false;
                }

                // The user is read from the "sznUser" extra; "sznLoginExtras" is passed on as is
                // and is null if absent.
                SznUser user = resultData.getParcelable("sznUser");
                if (user != null) {
                    listener.onUserLoggedIn(user, resultData.getBundle("sznLoginExtras"));
                    return true;
                } else {
                    // Logging the extra keys, for example "[sznLoginExtras]", shows what the
                    // result did carry instead of a user.
                    String keys = resultData.keySet().toString();
                    String message = "Login result doesn't contain user!! Keys: " + keys;
                    if(logger != null) {
                        logger.logInvalidState(new SznInvalidStateException(message));
                    }
                    return false;
                }
            } else if (resultCode == 10) {
                if (data == null) {
                    if(logger != null) {
                        logger.logInvalidState(new SznInvalidStateException("Login intent data is null!"));
                    }
                    return false;
                }
                Bundle resultData = data.getExtras();
                if (resultData == null) {
                    if(logger != null) {
                        logger.logInvalidState(new SznInvalidStateException("Login result data is null!"));
                    }
                    return false;
                }

                // A missing "errorMessage" reaches onLoginError as null, and the result still
                // counts as handled.
                String message = resultData.getString("errorMessage");
                listener.onLoginError(message, resultData.getBundle("sznLoginExtras"));
                return true;
            } else if (resultCode == Activity.RESULT_CANCELED) {
                listener.onCancel();
                return true;
            } else {
                if(logger != null) {
                    logger.logInvalidState(new SznInvalidStateException("Unknown status of login result: " + resultCode));
                }
                return false;
            }
        } else {
            if(logger != null) {
                // Locale.ENGLISH keeps the request code in ASCII digits; for example request code
                // 1 logs "...not login (1)!".
                logger.logInvalidState(new SznInvalidStateException(String.format(Locale.ENGLISH, "Handling activity result, which is not login (%d)!",
                        requestCode)));
            }
            return false;
        }
    }
}
