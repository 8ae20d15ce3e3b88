/*
 * Looks a key up in the bundled fallback.properties and tags the result with the source name
 * "fallback".
 */
package fallback;

import app.lookup.LookupResult;

public class FallbackLookup {

    public static LookupResult find(String key) {
        return LookupResult.find(FallbackLookup.class.getResourceAsStream("fallback.properties"), "fallback", key);
    }
}
