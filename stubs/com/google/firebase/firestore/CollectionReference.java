// Stand-in for Cloud Firestore's CollectionReference (com.google.firebase:firebase-firestore),
// because Firestore is not served here and needs Google's servers. Names one collection of the
// stand-in FirebaseFirestore.
package com.google.firebase.firestore;

public class CollectionReference {

    private final FirebaseFirestore firestore;
    private final String path;

    CollectionReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public DocumentReference document(String documentPath) {
        return new DocumentReference(firestore, path, documentPath);
    }
}
