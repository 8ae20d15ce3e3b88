/*
 * Mutable holder for one displayed detail line: an int icon, a text label, and a flag asking the
 * view to use the theme colour.
 */
package android.core.compat.bean;

/**
 * One line of a profile's details: an icon and a text, in the theme colour when asked.
 */
public class UserDetailBean {
    public int image;
    public String text;
    public boolean needThemeColor;

    public int getImage() {
        return image;
    }

    public String getText() {
        return text;
    }

    public boolean isNeedThemeColor() {
        return needThemeColor;
    }

    /**
     * Filled through setters, so an unset text stays null and an unset image stays 0.
     */
    public void setImage(int image) {
        this.image = image;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setNeedThemeColor(boolean needThemeColor) {
        this.needThemeColor = needThemeColor;
    }
}
