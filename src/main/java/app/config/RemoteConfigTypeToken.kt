/*
 * The subclass lets Gson read ConfigModel's full type at runtime despite erasure.
 */
package app.config

import com.pelnemex.super16.data.repositories.RemoteConfigRepository
import com.google.gson.reflect.TypeToken

class RemoteConfigTypeToken : TypeToken<RemoteConfigRepository.ConfigModel>()
