// Stand-in for Firebase Storage (com.google.firebase:firebase-storage, not served by the registry): a bucket is
// a folder under the app's files directory, an object a file in it.
package com.google.firebase.storage;

import android.content.Context;
import com.google.firebase.FirebaseApp;
import java.io.File;

public final class FirebaseStorage {
    final Context context;
    private final File bucket;

    private FirebaseStorage(Context context, File bucket) {
        this.context = context;
        this.bucket = bucket;
    }

    static FirebaseStorage getInstance(String url) {
        Context context = FirebaseApp.getInstance().getApplicationContext();
        String bucketName = url.replaceFirst("^gs://", "").replaceAll("/+$", "");
        return new FirebaseStorage(context, new File(context.getFilesDir(), "firebase-storage/" + bucketName));
    }

    public StorageReference getReference() {
        return new StorageReference(this, bucket);
    }
}
