/*
 * Holds one process-wide map from page name to class name. loadConfig fills the map from a JSON
 * asset, and getPageClass resolves names to Class objects on demand, so loadConfig must run first.
 */
package page;

import android.core.compat.app.App;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Maps page names to the classes that the app opens for them, from a JSON file in the assets.
 */
public class PageConfigManager {

    private static final PageConfigManager instance = new PageConfigManager();

    /**
     * Empty until loadConfig runs, and each successful load replaces the whole map.
     */
    private Map<String, String> pages = new HashMap<>();

    public static PageConfigManager getInstance() {
        return instance;
    }

    public void loadConfig(String fileName) {
        try (InputStream in = App.getInstance().getAssets().open(fileName)) {
            pages = JSON.parseObject(in, Map.class);
        } catch (IOException e) {
            // An unreadable asset is rethrown unchecked, so callers need no try block.
            throw new IllegalStateException("cannot read " + fileName, e);
        }
    }

    public Class<?> getPageClass(String page) {
        try {
            return Class.forName(pages.get(page));
        } catch (ClassNotFoundException e) {
            // A class name that does not resolve is rethrown with the page name in the message.
            throw new IllegalStateException("no class for page " + page, e);
        }
    }
}
