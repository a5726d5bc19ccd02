package app.json

import com.google.gson.Gson

/** The one Gson of the app, made on first use. */
object GsonProvider {
    @JvmField
    val gsonLazy: Lazy<Gson> = lazy { Gson() }

    val gson: Gson
        get() = gsonLazy.value
}
