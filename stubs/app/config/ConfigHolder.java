// Stand-in for the Google Mobile Ads flag store (play-services-ads is on Maven Central, but not on this project's class
// path: no ad network can be reached here).
package app.config;

import java.util.HashMap;
import java.util.Map;

public final class ConfigHolder {
    public static final ConfigHolder instance = new ConfigHolder();
    public final Store store = new Store();

    public static final class Store {
        public final Map<Object, Object> values = new HashMap<>();

        /** An unset flag is off. */
        public Object get(Object key) {
            Object value = values.get(key);
            return value != null ? value : Boolean.FALSE;
        }
    }
}
