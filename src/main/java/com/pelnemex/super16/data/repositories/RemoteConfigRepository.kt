package com.pelnemex.super16.data.repositories

/** The JSON shapes of the remote config values that are read with Gson. */
object RemoteConfigRepository {
    /** The kill-switch value: the app versions that must not run. */
    class Payload(val versions: List<String> = emptyList())

    class ConfigModel
}
