package config

import com.fasterxml.jackson.databind.ObjectMapper

/**
 * The JSON mapper the database's converters write set and preset columns with.
 */
object JsonConfig {

    @JvmField
    val mapper = ObjectMapper()
}
