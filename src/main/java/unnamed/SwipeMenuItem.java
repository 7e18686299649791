/*
 * Holds the settings of one button in a row's swipe menu, filled in through the setters. Values
 * not set stay null or 0.
 */
package unnamed;

import android.content.Context;

/**
 * One button of a list row's menu: title, its size and colour, background and width (px).
 */
public class SwipeMenuItem {

    /**
     * The context given at construction, for callers that need resources while building the
     * button.
     */
    private final Context context;
    private String title;
    private int titleSize;
    private int titleColor;
    private int background;
    /**
     * The width of the button in pixels; it stays 0 until set.
     */
    private int width;

    public SwipeMenuItem(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getTitleSize() {
        return titleSize;
    }

    public void setTitleSize(int titleSize) {
        this.titleSize = titleSize;
    }

    public int getTitleColor() {
        return titleColor;
    }

    public void setTitleColor(int titleColor) {
        this.titleColor = titleColor;
    }

    public int getBackground() {
        return background;
    }

    public void setBackground(int background) {
        this.background = background;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }
}
