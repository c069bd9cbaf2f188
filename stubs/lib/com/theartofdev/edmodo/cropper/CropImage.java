package com.theartofdev.edmodo.cropper;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Stand-in for Android-Image-Cropper's CropImage (2.4.7-2.7 API): reads back the crop result an
 * activity returned under the extra CROP_IMAGE_EXTRA_RESULT.
 */
public final class CropImage {
    public static final String CROP_IMAGE_EXTRA_RESULT = "CROP_IMAGE_EXTRA_RESULT";

    private CropImage() {
    }

    /** The result in data's CROP_IMAGE_EXTRA_RESULT extra, or null without data. */
    public static ActivityResult getActivityResult(Intent data) {
        return data != null ? (ActivityResult) data.getParcelableExtra(CROP_IMAGE_EXTRA_RESULT) : null;
    }

    /**
     * Stand-in for the library's CropImage.ActivityResult: a crop result that travels in an Intent.
     * It carries no bitmap, only the Uri the crop was saved to.
     */
    public static final class ActivityResult extends CropImageView.CropResult implements Parcelable {
        /**
         * These five values go into the parcel but have no getters here, unlike the library, whose
         * CropResult offers getOriginalUri, getCropPoints, getCropRect, getRotation and
         * getWholeImageRect.
         */
        private final Uri originalUri;
        private final float[] cropPoints;
        private final Rect cropRect;
        private final int rotation;
        private final Rect wholeImageRect;

        public ActivityResult(Uri originalUri, Uri uri, Exception error, float[] cropPoints, Rect cropRect,
                              int rotation, Rect wholeImageRect, int sampleSize) {
            super(null, uri, error, sampleSize);
            this.originalUri = originalUri;
            this.cropPoints = cropPoints;
            this.cropRect = cropRect;
            this.rotation = rotation;
            this.wholeImageRect = wholeImageRect;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeParcelable(originalUri, flags);
            dest.writeParcelable(getUri(), flags);
            dest.writeSerializable(getError());
            dest.writeFloatArray(cropPoints);
            dest.writeParcelable(cropRect, flags);
            dest.writeInt(rotation);
            dest.writeParcelable(wholeImageRect, flags);
            dest.writeInt(getSampleSize());
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<ActivityResult> CREATOR = new Creator<ActivityResult>() {
            @Override
            public ActivityResult createFromParcel(Parcel in) {
                ClassLoader loader = ActivityResult.class.getClassLoader();
                return new ActivityResult(
                        (Uri) in.readParcelable(loader),
                        (Uri) in.readParcelable(loader),
                        (Exception) in.readSerializable(),
                        in.createFloatArray(),
                        (Rect) in.readParcelable(loader),
                        in.readInt(),
                        (Rect) in.readParcelable(loader),
                        in.readInt());
            }

            @Override
            public ActivityResult[] newArray(int size) {
                return new ActivityResult[size];
            }
        };
    }
}
