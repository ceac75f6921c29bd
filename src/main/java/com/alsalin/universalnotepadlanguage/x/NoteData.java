/*
 * Plain holder for one note's title, body and display settings, all six kept as public String
 * fields that the getters and setters read and write directly.
 */
package com.alsalin.universalnotepadlanguage.x;

public class NoteData {
    public String title;
    public String description;
    /**
     * Colors, style and size are plain strings with no parsing or checks here; whatever a caller
     * stores comes back unchanged.
     */
    public String textColor;
    public String bgColor;
    public String textStyle;
    public String textSize;

    public String getBgColor() {
        return bgColor;
    }

    public String getDescription() {
        return description;
    }


    public String getTextColor() {
        return textColor;
    }

    public String getTextSize() {
        return textSize;
    }

    public String getTextStyle() {
        return textStyle;
    }

    public String getTitle() {
        return title;
    }

    public void setBgColor(String bgColor) {
        this.bgColor = bgColor;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setId(String id) {
    }


    public void setTextColor(String textColor) {
        this.textColor = textColor;
    }

    public void setTextSize(String textSize) {
        this.textSize = textSize;
    }

    public void setTextStyle(String textStyle) {
        this.textStyle = textStyle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
