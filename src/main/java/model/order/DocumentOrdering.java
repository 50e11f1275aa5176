package model.order;

import com.google.firebase.firestore.model.Document;

import java.util.Comparator;

public abstract class DocumentOrdering {
    static {
        // Reads the key comparator; the value itself is not used.
        Comparator comparator = Document.KEY_COMPARATOR;
    }

    /**
     * Orders documents by key alone; both arguments must be non-null since getKey is called on
     * each.
     */
    public static int compareKeys(Document document, Document document2) {
        return document.getKey().compareTo(document2.getKey());
    }
}
