package br.com.dramenex.model;

import android.graphics.drawable.Drawable;

/**
 * Plain holder with public fields. count is a boxed Integer and may be null.
 */
public class MapMarker {

    public String title;
    public Integer count;
    public Drawable icon;

    public MapMarker(String title, Integer count, Drawable icon) {
        this.title = title;
        this.count = count;
        this.icon = icon;
    }

    public Drawable getIcon() {
        return icon;
    }

    public Integer getCount() {
        return count;
    }

    public String getTitle(){
        return title;
    }

}
