package com.vansuita.pickimage.bean;

import android.graphics.Bitmap;

/**
 * Stand-in for PickImage's PickResult: the picked image's bitmap, or the error that kept it from
 * being read.
 */
public class PickResult {
    private Bitmap bitmap;
    private Exception error;

    public PickResult setBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        return this;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }

    public PickResult setError(Exception error) {
        this.error = error;
        return this;
    }

    public Exception getError() {
        return error;
    }
}
