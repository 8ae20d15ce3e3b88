/*
 * Looks a key up in primary.properties, read as a resource relative to this class; hits are tagged
 * with the source "primary".
 */
package app.lookup;

public class PrimaryLookup {

    public static LookupResult find(String key) {
        return LookupResult.find(PrimaryLookup.class.getResourceAsStream("primary.properties"), "primary", key);
    }
}
