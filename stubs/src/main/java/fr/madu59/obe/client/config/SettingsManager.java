// Stand-in for OBE, written for ICU Core from its callers: not the real class.
package fr.madu59.obe.client.config;

/** OBE's settings. */
public final class SettingsManager {
    public static final Option<Boolean> OPTIMISED_BEDS = new Option<>(true);

    private SettingsManager() {}

    public static final class Option<T> {
        private volatile T value;

        public Option(T value) {
            this.value = value;
        }

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }
    }
}
