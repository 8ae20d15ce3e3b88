/*
 * Looks a key up in the bundled tertiary.properties and tags the result with the source name
 * "tertiary".
 */
package tertiary;

import app.lookup.LookupResult;

public class TertiaryLookup {

    public static LookupResult find(String key) {
        return LookupResult.find(TertiaryLookup.class.getResourceAsStream("tertiary.properties"), "tertiary", key);
    }
}
