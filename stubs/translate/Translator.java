package translate;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * Plain stand-in for the translation service, which can't be had here: it answers with the text
 * unchanged, on the main thread, as the service's answer would arrive.
 */
public class Translator {

    public void translate(Context context, String text, TranslateCallback callback) {
        new Handler(Looper.getMainLooper()).post(() -> callback.onTranslated(text));
    }
}
