package overlay.cursor;

import android.database.Cursor;

import com.google.firebase.firestore.local.SQLiteDocumentOverlayCache;
import com.google.firebase.firestore.util.BackgroundQueue;
import com.google.firebase.firestore.util.Consumer;

import java.util.Map;

/**
 * Adapts a cursor callback into a call on SQLiteDocumentOverlayCache.k, passing the captured
 * arrays, queue and result map unchanged so each row is handled with the same shared state.
 */
public final class OverlayCacheConsumer implements Consumer {

    public final SQLiteDocumentOverlayCache cache;
    public final int[] indices;
    public final String[] keys;
    public final String[] values;
    public final BackgroundQueue queue;
    public final Map results;

    public OverlayCacheConsumer(SQLiteDocumentOverlayCache cache, int[] indices, String[] keys, String[] values, BackgroundQueue queue, Map results) {
        this.cache = cache;
        this.indices = indices;
        this.keys = keys;
        this.values = values;
        this.queue = queue;
        this.results = results;
    }

    @Override
    public final void accept(Object object) {
        // The cast assumes every value delivered here is a Cursor; any other type throws
        // ClassCastException.
        SQLiteDocumentOverlayCache.k(cache, indices, keys, values, queue, results, (Cursor) object);
    }
}
