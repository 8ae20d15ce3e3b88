/*
 * Looks up the display text for a coded profile value by category and value, loading the
 * properties table once on the first call.
 */
package dictionary;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Texts of the profile's coded values, from dictionary.properties as category.value=text.
 */
public class DictionaryUtils {

    private static Properties texts;

    public static String getText(int category, String value) {
        // The file is read only on the first call, and later calls reuse the loaded table.
        if (texts == null) {
            texts = new Properties();
            try (InputStreamReader reader = new InputStreamReader(DictionaryUtils.class.getResourceAsStream("dictionary.properties"), StandardCharsets.UTF_8)) {
                texts.load(reader);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The key is the category, a dot, then the value, so 3 and "2" look up "3.2"; a missing
        // key gives an empty string.
        return texts.getProperty(category + "." + value, "");
    }
}
