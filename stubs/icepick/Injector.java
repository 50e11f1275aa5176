// Stand-in for Icepick's Injector (frankiesardo:icepick 3.2.0), because that Icepick is not served
// by any registry here. Holds what the project's $$Icepick classes extend and call: Injector.Object
// (save/restore, overridden per class) and Injector.Helper (typed Bundle reads and writes under
// the class's key prefix).
package icepick;

import android.os.Bundle;
import android.os.Parcelable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Map;

public class Injector {

    /**
     * Saves and restores the @State fields of one class; the generated subclass calls super
     * first when saving and last when restoring.
     */
    public static class Object<T> extends Injector {
        public void restore(T target, Bundle state) {
        }

        public void save(T target, Bundle state) {
        }
    }

    /**
     * Reads and writes single fields; every key is the injector's prefix plus the field name.
     */
    @SuppressWarnings("deprecation")
    public static class Helper {
        private final String baseKey;
        private final Map<String, Bundler<?>> bundlers;

        public Helper(String baseKey, Map<String, Bundler<?>> bundlers) {
            this.baseKey = baseKey;
            this.bundlers = bundlers;
        }

        private String key(String name) {
            return baseKey + name;
        }

        public boolean getBoolean(Bundle state, String name) {
            return state.getBoolean(key(name));
        }

        public void putBoolean(Bundle state, String name, boolean value) {
            state.putBoolean(key(name), value);
        }

        public Boolean getBoxedBoolean(Bundle state, String name) {
            return (Boolean) getBoxed(state, name);
        }

        public void putBoxedBoolean(Bundle state, String name, Boolean value) {
            state.putSerializable(key(name), value);
        }

        public int getInt(Bundle state, String name) {
            return state.getInt(key(name));
        }

        public void putInt(Bundle state, String name, int value) {
            state.putInt(key(name), value);
        }

        public Integer getBoxedInt(Bundle state, String name) {
            return (Integer) getBoxed(state, name);
        }

        public void putBoxedInt(Bundle state, String name, Integer value) {
            state.putSerializable(key(name), value);
        }

        public long getLong(Bundle state, String name) {
            return state.getLong(key(name));
        }

        public void putLong(Bundle state, String name, long value) {
            state.putLong(key(name), value);
        }

        public Long getBoxedLong(Bundle state, String name) {
            return (Long) getBoxed(state, name);
        }

        public void putBoxedLong(Bundle state, String name, Long value) {
            state.putSerializable(key(name), value);
        }

        public String getString(Bundle state, String name) {
            return state.getString(key(name));
        }

        public void putString(Bundle state, String name, String value) {
            state.putString(key(name), value);
        }

        public ArrayList<String> getStringArrayList(Bundle state, String name) {
            return state.getStringArrayList(key(name));
        }

        public void putStringArrayList(Bundle state, String name, ArrayList<String> value) {
            state.putStringArrayList(key(name), value);
        }

        public ArrayList<Integer> getIntegerArrayList(Bundle state, String name) {
            return state.getIntegerArrayList(key(name));
        }

        public void putIntegerArrayList(Bundle state, String name, ArrayList<Integer> value) {
            state.putIntegerArrayList(key(name), value);
        }

        @SuppressWarnings("unchecked")
        public <P extends Parcelable> P getParcelable(Bundle state, String name) {
            return (P) state.getParcelable(key(name));
        }

        public void putParcelable(Bundle state, String name, Parcelable value) {
            state.putParcelable(key(name), value);
        }

        public <P extends Parcelable> ArrayList<P> getParcelableArrayList(Bundle state, String name) {
            return state.getParcelableArrayList(key(name));
        }

        public void putParcelableArrayList(Bundle state, String name, ArrayList<? extends Parcelable> value) {
            state.putParcelableArrayList(key(name), value);
        }

        // Boxed values go in as Serializable so that null survives the round trip.
        private Serializable getBoxed(Bundle state, String name) {
            return state.getSerializable(key(name));
        }
    }
}
