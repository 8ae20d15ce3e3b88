package translate;

public interface TranslateCallback {
    void onTranslated(String text);
}
