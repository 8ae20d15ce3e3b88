/*
 * Looks a key up in the bundled secondary.properties and tags the result with the source name
 * "secondary".
 */
package secondary;

import app.lookup.LookupResult;

public class SecondaryLookup {

    public static LookupResult find(String key) {
        return LookupResult.find(SecondaryLookup.class.getResourceAsStream("secondary.properties"), "secondary", key);
    }
}
