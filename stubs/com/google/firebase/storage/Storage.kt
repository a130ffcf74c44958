// Stand-in for Firebase Storage's Kotlin entry points (com.google.firebase:firebase-storage, not served by the
// registry). The stand-in keeps each bucket's objects as files in the app's own storage.
package com.google.firebase.storage

import com.google.firebase.Firebase

val Firebase.storage: FirebaseStorage
    get() = FirebaseStorage.getInstance("gs://default")

fun Firebase.storage(url: String): FirebaseStorage = FirebaseStorage.getInstance(url)
