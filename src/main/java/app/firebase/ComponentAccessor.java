package app.firebase;

import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.Qualified;
import com.google.firebase.inject.Deferred;
import com.google.firebase.inject.Provider;

import java.util.Set;

public abstract class ComponentAccessor {
    /**
     * Acquire an instance for a given {@code Qualified} from the given component container. If the requested
     * component is not available, null will be returned.
     */
    public static Object getOptional(ComponentContainer container, Qualified qTypeOfT) {
        // The provider may be null; that case becomes a null result rather than an exception.
        Provider provider = container.d(qTypeOfT);
        if (provider == null) {
            return null;
        }
        else {
            return provider.get();
        }
    }

    /**
     * Acquire an instance for a given {@code Class<T>} from the given component container.
     */
    public static <T> T get(ComponentContainer container, Class<T> typeOfT) {
        // Unchecked cast: T is erased, so a mismatched instance fails at the caller's use, not
        // here.
        return (T) container.b(Qualified.unqualified(typeOfT));
    }

    /**
     * Acquire an instance for a given {@code Class<T>} a given {@code Deferred<T>} from
     * the given component container.
     */
    public static <T> Deferred<T> getDeferred(ComponentContainer container, Class<T> typeOfT) {
        // The class is wrapped as an unqualified key, so registrations under a qualifier are not
        // matched.
        return container.getDeferred(Qualified.unqualified(typeOfT));
    }

    /**
     * Acquire an instance for a given {@code Class<T>} a given {@code Provider<T>} from
     * the given component container.
     */
    public static <T> Provider<T> getProvider(ComponentContainer container, Class<T> typeOfT) {
        // Same unqualified key as getDeferred.
        return container.d(Qualified.unqualified(typeOfT));
    }

    /**
     * Acquire an instance for a given {@code Qualified<T>} a given {@code Set<T>} from
     * the given component container.
     */
    public static <T> Set<T> getSet(ComponentContainer container, Qualified<T> qTypeOfT) {
        // Unchecked cast; element types are not verified at this point.
        return (Set<T>) container.i(qTypeOfT).get();
    }

    /**
     * Acquire an instance for a given {@code Class<T>} a given {@code Set<T>} from
     * the given component container.
     */
    public static <T> Set<T> getSetOf(ComponentContainer container, Class<T> typeOfT) {
        return container.setOf(Qualified.unqualified(typeOfT));
    }
}
