/*
 * Looks a key up in the bundled quaternary.properties and tags the result with the source name
 * "quaternary".
 */
package quaternary;

import app.lookup.LookupResult;

public class QuaternaryLookup {

    public static LookupResult find(String key) {
        return LookupResult.find(QuaternaryLookup.class.getResourceAsStream("quaternary.properties"), "quaternary", key);
    }
}
