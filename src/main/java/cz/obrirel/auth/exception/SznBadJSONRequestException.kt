package cz.obrirel.auth.exception

import java.io.IOException
import org.json.JSONException

/**
 * Let the [JSONException] come out with [IOException]
 */
class SznBadJSONRequestException(e: JSONException) : IOException(e)
