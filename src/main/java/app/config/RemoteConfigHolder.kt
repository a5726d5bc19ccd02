package app.config

/** The name some callers give the one remote-config object. */
typealias RemoteConfigHolder = RemoteConfigFetcher
