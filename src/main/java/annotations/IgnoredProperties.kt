package annotations

import com.fasterxml.jackson.annotation.JsonIgnoreProperties

/**
 * Names properties of a class that its JSON form leaves out.
 */
typealias IgnoredProperties = JsonIgnoreProperties
