/*
 * Captures JsonObject as a full type for Gson's fromJson.
 */
package app.config

import com.google.gson.JsonObject
import com.google.gson.reflect.TypeToken

class JsonObjectTypeToken : TypeToken<JsonObject>()
