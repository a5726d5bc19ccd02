package gsonutil

import com.google.gson.JsonElement

// A JSON value read as a number, or null when it is not one (null, text, object or array).

fun JsonElement.asFloatOrNull(): Float? = try { asFloat } catch (e: Exception) { null }

fun JsonElement.asIntOrNull(): Int? = try { asInt } catch (e: Exception) { null }
