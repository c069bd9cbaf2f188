package com.theartofdev.edmodo.cropper;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.net.Uri;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for Android-Image-Cropper's CropImageView (2.4.7-2.7 API): loads an image Uri through
 * the ContentResolver off the main thread (down-sampled by powers of two to at most 2048 pixels a
 * side), shows it, and outlines the crop window: the largest centred rectangle of the set aspect
 * ratio (the whole image when the ratio is not fixed). The window cannot be dragged, zoomed or
 * rotated. getCroppedImageAsync crops the loaded bitmap to that window off the main thread and
 * hands the result to the OnCropImageCompleteListener. Rectangles and points are in the
 * coordinates of the original image.
 */
public class CropImageView extends FrameLayout {
    private static final int MAX_SIDE = 2048;

    private final ImageView imageView;
    private final ProgressBar progressBar;
    private final Paint paint = new Paint();
    private Uri imageUri;
    private LoadTask loadTask;
    private Bitmap bitmap;
    private Rect wholeImageRect;
    private int sampleSize = 1;
    private int aspectRatioX = 1;
    private int aspectRatioY = 1;
    private boolean fixedAspectRatio;
    private boolean showGuidelines;
    private boolean showProgressBar = true;
    private boolean busy;
    private OnCropImageCompleteListener onCropImageCompleteListener;

    /**
     * Only ON is defined here, unlike the library's Guidelines, which also has OFF and ON_TOUCH.
     */
    public enum Guidelines {
        ON
    }

    /**
     * Only RECTANGLE is defined here, unlike the library's CropShape, which also has OVAL.
     */
    public enum CropShape {
        RECTANGLE
    }

    /**
     * Only FIT_CENTER is defined here, unlike the library's ScaleType, which also has CENTER,
     * CENTER_CROP and CENTER_INSIDE; setScaleType maps it to the ImageView scale type of the same
     * name.
     */
    public enum ScaleType {
        FIT_CENTER
    }

    public interface OnCropImageCompleteListener {
        void onCropImageComplete(CropImageView view, CropResult result);
    }

    public CropImageView(Context context) {
        this(context, null);
    }

    public CropImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        addView(imageView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressBar = new ProgressBar(context);
        progressBar.setVisibility(View.GONE);
        addView(progressBar, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
                Gravity.CENTER));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * getResources().getDisplayMetrics().density);
    }

    public void setImageUriAsync(Uri uri) {
        imageUri = uri;
        bitmap = null;
        wholeImageRect = null;
        imageView.setImageBitmap(null);
        setBusy(true);
        loadTask = new LoadTask(this, getContext().getContentResolver(), uri);
        loadTask.execute();
    }

    public Uri getImageUri() {
        return imageUri;
    }

    /**
     * The library rejects a ratio side of 0 or less with an IllegalArgumentException; this stub
     * stores any value unchecked, and cropWindow later divides by these sides.
     */
    public void setAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        this.fixedAspectRatio = true;
        invalidate();
    }

    public void setFixedAspectRatio(boolean fixedAspectRatio) {
        this.fixedAspectRatio = fixedAspectRatio;
        invalidate();
    }

    public void setGuidelines(Guidelines guidelines) {
        this.showGuidelines = guidelines == Guidelines.ON;
        invalidate();
    }

    /** The crop window is always a rectangle here. */
    public void setCropShape(CropShape cropShape) {
    }

    public void setScaleType(ScaleType scaleType) {
        imageView.setScaleType(ImageView.ScaleType.valueOf(scaleType.name()));
    }

    /** The stand-in never zooms: the whole image stays in view. */
    public void setAutoZoomEnabled(boolean autoZoomEnabled) {
    }

    public void setShowProgressBar(boolean showProgressBar) {
        this.showProgressBar = showProgressBar;
        progressBar.setVisibility(busy && showProgressBar ? View.VISIBLE : View.GONE);
    }

    public void setOnCropImageCompleteListener(OnCropImageCompleteListener listener) {
        this.onCropImageCompleteListener = listener;
    }

    /** The crop window, or null while no image is loaded. */
    public Rect getCropRect() {
        return wholeImageRect == null ? null : cropWindow(wholeImageRect.width(), wholeImageRect.height());
    }

    /** The corners of the crop window: left-top, right-top, right-bottom, left-bottom. */
    public float[] getCropPoints() {
        Rect r = getCropRect();
        if (r == null) {
            return null;
        }
        return new float[]{r.left, r.top, r.right, r.top, r.right, r.bottom, r.left, r.bottom};
    }

    public Rect getWholeImageRect() {
        return wholeImageRect == null ? null : new Rect(wholeImageRect);
    }

    /** Always 0: the stand-in does not rotate images. */
    public int getRotatedDegrees() {
        return 0;
    }

    /** Does nothing while an image is loading or being cropped, or when none is loaded. */
    public void getCroppedImageAsync() {
        // Unlike the library, which throws IllegalArgumentException when no
        // OnCropImageCompleteListener is set, this stub still crops, and onCropped then drops the
        // result.
        if (busy || bitmap == null) {
            return;
        }
        setBusy(true);
        new CropTask(this, bitmap, cropWindow(bitmap.getWidth(), bitmap.getHeight())).execute();
    }

    private Rect cropWindow(int width, int height) {
        int cropWidth = width;
        int cropHeight = height;
        if (fixedAspectRatio) {
            if ((long) width * aspectRatioY > (long) height * aspectRatioX) {
                cropWidth = (int) ((long) height * aspectRatioX / aspectRatioY);
            } else {
                cropHeight = (int) ((long) width * aspectRatioY / aspectRatioX);
            }
        }
        int left = (width - cropWidth) / 2;
        int top = (height - cropHeight) / 2;
        return new Rect(left, top, left + cropWidth, top + cropHeight);
    }

    private void setBusy(boolean busy) {
        this.busy = busy;
        progressBar.setVisibility(busy && showProgressBar ? View.VISIBLE : View.GONE);
    }

    private void onLoaded(LoadTask task) {
        if (task != loadTask) {
            return;
        }
        setBusy(false);
        // A failed load is only logged and the view stays empty; the library instead reports it
        // through an OnSetImageUriCompleteListener, which this stub does not offer.
        if (task.error != null) {
            Log.w("CropImageView", "cannot load " + task.uri, task.error);
            return;
        }
        bitmap = task.bitmap;
        wholeImageRect = task.wholeImageRect;
        sampleSize = task.sampleSize;
        imageView.setImageBitmap(bitmap);
        invalidate();
    }

    private void onCropped(CropTask task) {
        setBusy(false);
        if (onCropImageCompleteListener != null) {
            onCropImageCompleteListener.onCropImageComplete(this,
                    new CropResult(task.cropped, null, task.error, sampleSize));
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        super.dispatchDraw(canvas);
        if (bitmap == null) {
            return;
        }
        RectF window = new RectF(cropWindow(bitmap.getWidth(), bitmap.getHeight()));
        imageView.getImageMatrix().mapRect(window);
        window.offset(imageView.getLeft() + imageView.getPaddingLeft(),
                imageView.getTop() + imageView.getPaddingTop());
        canvas.drawRect(window, paint);
        if (showGuidelines) {
            for (int i = 1; i < 3; i++) {
                float x = window.left + window.width() * i / 3;
                float y = window.top + window.height() * i / 3;
                canvas.drawLine(x, window.top, x, window.bottom, paint);
                canvas.drawLine(window.left, y, window.right, y, paint);
            }
        }
    }

    /**
     * Stand-in for the library's CropResult: the cropped bitmap (or the error that stopped the
     * crop), the Uri it was saved to if any, and the sample size the image was loaded with.
     */
    public static class CropResult {
        private final Bitmap bitmap;
        private final Uri uri;
        private final Exception error;
        private final int sampleSize;

        CropResult(Bitmap bitmap, Uri uri, Exception error, int sampleSize) {
            this.bitmap = bitmap;
            this.uri = uri;
            this.error = error;
            this.sampleSize = sampleSize;
        }

        public Bitmap getBitmap() {
            return bitmap;
        }

        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }

        public int getSampleSize() {
            return sampleSize;
        }
    }

    private static class LoadTask extends AsyncTask<Void, Void, Void> {
        private final CropImageView view;
        private final ContentResolver resolver;
        private final Uri uri;
        private Bitmap bitmap;
        private Rect wholeImageRect;
        private int sampleSize = 1;
        private Exception error;

        LoadTask(CropImageView view, ContentResolver resolver, Uri uri) {
            this.view = view;
            this.resolver = resolver;
            this.uri = uri;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                BitmapFactory.Options bounds = new BitmapFactory.Options();
                bounds.inJustDecodeBounds = true;
                decode(bounds);
                if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
                    throw new IOException("not an image: " + uri);
                }
                while (Math.max(bounds.outWidth, bounds.outHeight) / sampleSize > MAX_SIDE) {
                    sampleSize *= 2;
                }
                BitmapFactory.Options options = new BitmapFactory.Options();
                options.inSampleSize = sampleSize;
                bitmap = decode(options);
                if (bitmap == null) {
                    throw new IOException("cannot decode " + uri);
                }
                wholeImageRect = new Rect(0, 0, bounds.outWidth, bounds.outHeight);
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        private Bitmap decode(BitmapFactory.Options options) throws IOException {
            InputStream in = resolver.openInputStream(uri);
            try {
                return BitmapFactory.decodeStream(in, null, options);
            } finally {
                in.close();
            }
        }

        @Override
        protected void onPostExecute(Void result) {
            view.onLoaded(this);
        }
    }

    private static class CropTask extends AsyncTask<Void, Void, Void> {
        private final CropImageView view;
        private final Bitmap source;
        private final Rect window;
        private Bitmap cropped;
        private Exception error;

        CropTask(CropImageView view, Bitmap source, Rect window) {
            this.view = view;
            this.source = source;
            this.window = window;
        }

        @Override
        protected Void doInBackground(Void... params) {
            try {
                cropped = Bitmap.createBitmap(source, window.left, window.top, window.width(), window.height());
            } catch (Exception e) {
                error = e;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            view.onCropped(this);
        }
    }
}
