// Stand-in for Cloud Firestore's DocumentReference (com.google.firebase:firebase-firestore), because
// Firestore is not served here and needs Google's servers. get() reads the document from the
// stand-in FirebaseFirestore's data file into a completed Task (listeners run on the main thread);
// a document that is not there gives a snapshot without fields, a data file that can't be read
// a failed Task.
package com.google.firebase.firestore;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import com.google.gson.JsonObject;

import java.io.IOException;

public class DocumentReference {

    private final FirebaseFirestore firestore;
    private final String collectionPath;
    private final String id;

    DocumentReference(FirebaseFirestore firestore, String collectionPath, String id) {
        this.firestore = firestore;
        this.collectionPath = collectionPath;
        this.id = id;
    }

    public Task<DocumentSnapshot> get() {
        try {
            JsonObject fields = firestore.readDocument(collectionPath, id);
            return Tasks.forResult(new DocumentSnapshot(fields));
        } catch (IOException e) {
            return Tasks.forException(e);
        }
    }
}
