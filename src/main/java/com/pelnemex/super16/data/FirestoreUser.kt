/*
 * Holds a user's Firestore fields as nullable, mutable properties, including three preset lists:
 * liked, downloaded and publish-requested.
 */
package com.pelnemex.super16.data

import com.google.firebase.Timestamp

/**
 * User document as stored in Firestore.
 */

class FirestoreUser {

    var id: String? = null

    var name: String? = null

    var createdAt: Timestamp? = null

    var likedPresets: List<String>? = null

    var downloadedPresets: List<String>? = null

    var publishRequestedPresets: List<String>? = null

    companion object
}
