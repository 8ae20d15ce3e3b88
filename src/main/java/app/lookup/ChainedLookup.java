/*
 * Resolves a key against five lookup sources in a fixed priority order.
 */
package app.lookup;

import fallback.FallbackLookup;
import quaternary.QuaternaryLookup;
import secondary.SecondaryLookup;
import tertiary.TertiaryLookup;

/**
 * Tries each lookup in turn and returns the first non-null result.
 */
public class ChainedLookup {

    /**
     * If several sources know the key, the earliest one wins and later sources are never queried.
     */
    public static LookupResult resolve(String key) {

        LookupResult r = PrimaryLookup.find(key);
        if (r != null) return r;

        r = SecondaryLookup.find(key);
        if (r != null) return r;

        r = TertiaryLookup.find(key);
        if (r != null) return r;

        r = QuaternaryLookup.find(key);
        if (r != null) return r;

        // The fallback's result is returned unchecked, so a null from it reaches the caller.
        return FallbackLookup.find(key);
    }
}
