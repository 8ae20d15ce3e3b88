/*
 * An immutable pair of value and source. find loads a whole properties stream and tags a hit with
 * the caller's source name; a missing key gives null.
 */
package app.lookup;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * A value found for a key, and the name of the table it was found in.
 */
public class LookupResult {
    private final String value;
    private final String source;

    public LookupResult(String value, String source) {
        this.value = value;
        this.source = source;
    }

    public String getValue() {
        return value;
    }

    public String getSource() {
        return source;
    }

    /**
     * Looks key up in a properties table; null when the table lacks it.
     */
    public static LookupResult find(InputStream table, String source, String key) {
        Properties properties = new Properties();
        // The stream is closed whether loading succeeds or fails. A read failure is rethrown as an
        // unchecked IllegalStateException.
        try (InputStream in = table) {
            properties.load(in);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        String value = properties.getProperty(key);
        return value == null ? null : new LookupResult(value, source);
    }
}
