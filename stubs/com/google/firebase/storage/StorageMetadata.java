// Stand-in for Firebase Storage's StorageMetadata (com.google.firebase:firebase-storage, not served by the
// registry): the app only takes it as the sign that an object exists.
package com.google.firebase.storage;

public final class StorageMetadata {
    StorageMetadata() {}
}
