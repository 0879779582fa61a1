/*
 * Turns a server error body into an IOException that the caller can throw, picking the type from
 * the JSON fields. An "error" key gives an OAuth exception. Otherwise a numeric "status" in the
 * 400s (401 / 100 == 4) gives an unauthorized-request exception, and any other object is wrapped
 * whole. Text that isn't valid JSON, or a non-numeric status, ends up in the JSON-request
 * exception.
 */
package cz.obrirel.auth.exception

import java.io.IOException
import kotlin.jvm.JvmStatic
import org.json.JSONException
import org.json.JSONObject

object SznExceptionTools
{
    @JvmStatic
    fun parseJSONErrorResponse(data: String): IOException
    {
        return try
        {
            with(JSONObject(data)) {

                when {
                    // Parse OAuth error
                    has("error") -> {
                        SznOAuthException(
                                errorName = getString("error"),
                                errorDescription = optString("error_description", null),
                                errorUri = optString("error_uri", null)
                        )
                    }
                    // Parse normal HTTP error which is missing OAuth error properties
                    has("status") && getInt("status") / 100 == 4 -> {
                        SznRequestUnauthorized(data)
                    }
                    // Unknown error just report the whole JSON
                    else -> {
                        SznUnknownJsonException(data)
                    }
                }
            }
        }
        catch (exception: JSONException)
        {
            return SznBadJSONRequestException(exception)
        }
    }
}
