// Stand-in for Cloud Firestore's FirebaseFirestore (com.google.firebase:firebase-firestore), because
// Firestore is not served here and needs Google's servers, which these machines can't reach. The
// database is read-only: the JSON file firestore-data.json next to this class on the classpath,
// {"collection": {"documentId": {"field": value}}}, read once.
package com.google.firebase.firestore;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

public class FirebaseFirestore {

    private static final String DATA_FILE = "firestore-data.json";
    private static FirebaseFirestore instance;

    private JsonObject data;

    private FirebaseFirestore() {
    }

    public static synchronized FirebaseFirestore getInstance() {
        if (instance == null) {
            instance = new FirebaseFirestore();
        }
        return instance;
    }

    public CollectionReference collection(String collectionPath) {
        return new CollectionReference(this, collectionPath);
    }

    /**
     * The fields of one document, or null when the collection or the document does not exist.
     */
    synchronized JsonObject readDocument(String collectionPath, String documentId) throws IOException {
        if (data == null) {
            data = load();
        }
        JsonElement collection = data.get(collectionPath);
        if (collection == null || !collection.isJsonObject()) {
            return null;
        }
        JsonElement document = collection.getAsJsonObject().get(documentId);
        if (document == null || !document.isJsonObject()) {
            return null;
        }
        return document.getAsJsonObject();
    }

    private static JsonObject load() throws IOException {
        InputStream in = FirebaseFirestore.class.getResourceAsStream(DATA_FILE);
        if (in == null) {
            throw new IOException("Firestore data file " + DATA_FILE + " not on the classpath");
        }
        try (Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            JsonElement root = new JsonParser().parse(reader);
            if (!root.isJsonObject()) {
                throw new IOException("Firestore data file " + DATA_FILE + " does not hold a JSON object");
            }
            return root.getAsJsonObject();
        } catch (RuntimeException e) {
            throw new IOException("Firestore data file " + DATA_FILE + " cannot be read", e);
        }
    }
}
