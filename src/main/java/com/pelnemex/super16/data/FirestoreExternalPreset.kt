/*
 * Holds one shared preset's fields as nullable mutable properties with a no-argument constructor,
 * the shape Firestore object mapping needs; unset fields stay null.
 */
package com.pelnemex.super16.data

import com.google.firebase.Timestamp

class FirestoreExternalPreset {

    companion object
    {
    }

    var createdAt: Timestamp? = null
    var published: Boolean? = null
    var preview: String? = null
    var filterId: String? = null
    var raw: String? = null
    var downloads_count: Int? = null
    var likes_count: Int? = null
    var presetName: String? = null
    var userName: String? = null

}
