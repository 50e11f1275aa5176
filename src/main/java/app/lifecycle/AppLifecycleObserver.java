package app.lifecycle;

import com.google.firebase.FirebaseAppLifecycleListener;

/**
 * Declares no methods of its own, relying only on the listener interface.
 */
public final class AppLifecycleObserver implements FirebaseAppLifecycleListener {
}
