/*
 * Creates a raw-typed PriorityQueue ordered by the supplied Comparator.
 */
package app.collections;

import java.util.Comparator;
import java.util.PriorityQueue;

public abstract class Queues {
    public static PriorityQueue createPriorityQueue(Comparator comparer) {
        return new PriorityQueue(comparer);
    }
}
