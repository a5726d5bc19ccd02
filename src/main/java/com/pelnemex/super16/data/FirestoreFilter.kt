/*
 * Holds a filter's Firestore fields as nullable, mutable properties, with a no-argument
 * constructor that suits Firestore object mapping.
 */
package com.pelnemex.super16.data

import com.google.firebase.Timestamp

/**
 * Filter document as stored in Firestore.
 */

class FirestoreFilter {

    var id: String? = null

    var name: String? = null

    var code: String? = null

    var createdAt: Timestamp? = null

    var downloadsCount: Long? = null

    var relatedPresets: List<String>? = null

    var createdBy: String? = null

    var data: String? = null

    companion object
}
