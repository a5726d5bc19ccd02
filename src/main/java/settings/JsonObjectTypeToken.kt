/*
 * Captures JsonObject as a generic type argument so Gson can resolve it at runtime.
 */
package settings

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectTypeToken : TypeToken<JsonObject>()
