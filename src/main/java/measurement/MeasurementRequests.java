/*
 * Returns a fresh DeletionRequest builder on each call, with nothing set on it yet.
 */
package measurement;

import android.adservices.measurement.DeletionRequest;

public abstract class MeasurementRequests {
    public static DeletionRequest.Builder createDeletionBuilder() {
        return new DeletionRequest.Builder();
    }
}
