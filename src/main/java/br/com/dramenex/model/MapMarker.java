package br.com.dramenex.model;

import android.graphics.drawable.Drawable;

/**
 * Plain holder with public fields. iconRes is a boxed Integer and may be null.
 */
public class MapMarker {

    public String title;
    public Integer iconRes;
    public Drawable background;

    public MapMarker(String title, Integer iconRes, Drawable background) {
        this.title = title;
        this.iconRes = iconRes;
        this.background = background;
    }

    public Drawable getBackground() {
        return background;
    }

    public Integer getIconRes() {
        return iconRes;
    }

    public String getTitle(){
        return title;
    }

}
