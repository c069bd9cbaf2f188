/*
 * Shows a picture in a square crop view and returns the cropped result to the caller. The picture
 * comes from the "uri" extra of the starting intent. The done button starts an asynchronous crop,
 * and its completion listener writes the bitmap to a JPEG file through saveBitmap. The listener
 * then packs that file's URI with the crop geometry into the cropper's ActivityResult. It sets the
 * result and finishes the activity.
 */
package br.com.dramenex.register;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;

import br.com.dramenex.R;
import br.com.dramenex.core.ActivityHelper;
import br.com.dramenex.core.BaseNetworkActivity;

import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class CropImageActivity extends BaseNetworkActivity {
    private CropImageView cropImageView;

    /**
     * Always writes to the same file under the "inpaint" folder of external storage, so each crop
     * replaces the previous one. Returns null when there is no bitmap or it cannot be written.
     */
    public Uri saveBitmap(Bitmap bitmap) {
        File imagePath = new File(Environment.getExternalStorageDirectory() + "/inpaint/");
        if (!imagePath.exists())
            imagePath.mkdirs();
        // The fixed name means every crop overwrites the previous file.
        File newFile = new File(Environment.getExternalStorageDirectory() + "/inpaint/" + "seconds" + ".jpg");
        // Try-with-resources closes the stream on every path, including the early return.
        try (OutputStream fileOutputStream = new FileOutputStream(newFile)) {
            // Writes at full JPEG quality; if compress returns false, control falls through to the
            // final null.
            if (bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream)) {
                return Uri.fromFile(newFile);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop_image);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);

        setSupportActionBar(toolbar);

        ActivityHelper.setup(this);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        final Drawable upArrow = getResources().getDrawable(R.drawable.ic_arrow_back_white_24dp);
        upArrow.setColorFilter(getResources().getColor(R.color.textColorPrimary), PorterDuff.Mode.SRC_ATOP);
        getSupportActionBar().setHomeAsUpIndicator(upArrow);


        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        // Requires the starting intent to carry extras with a "uri" parcelable; without extras
        // this line throws.
        Uri uri = getIntent().getExtras().getParcelable("uri");

        cropImageView = (CropImageView) findViewById(R.id.cropImageView);

        // Loads the image in the background; the other settings below apply once it is shown.
        cropImageView.setImageUriAsync(uri);
        cropImageView.setAspectRatio(1, 1);

        // Together with the 1:1 ratio above, this keeps the crop window square at any size.
        cropImageView.setFixedAspectRatio(true);
        cropImageView.setGuidelines(CropImageView.Guidelines.ON);
        cropImageView.setCropShape(CropImageView.CropShape.RECTANGLE);
        cropImageView.setScaleType(CropImageView.ScaleType.FIT_CENTER);
        cropImageView.setAutoZoomEnabled(true);
        cropImageView.setShowProgressBar(true);

        // Runs only after the done button's getCroppedImageAsync call finishes.
        cropImageView.setOnCropImageCompleteListener(new CropImageView.OnCropImageCompleteListener() {
            @Override
            public void onCropImageComplete(CropImageView view, CropImageView.CropResult result) {
                Uri croppedImage = saveBitmap(result.getBitmap());

                // The output URI is the saved file, or null if saving failed, so the caller must
                // check the result code.
                final CropImage.ActivityResult resultData = new CropImage.ActivityResult(
                        view.getImageUri(),
                        croppedImage,
                        result.getError(),
                        view.getCropPoints(),
                        view.getCropRect(),
                        view.getRotatedDegrees(),
                        view.getWholeImageRect(),
                        result.getSampleSize());

                Intent intent = new Intent();
                // Copies the caller's original extras, including "uri", into the reply alongside
                // the crop result.
                intent.putExtras(CropImageActivity.this.getIntent());
                intent.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, resultData);
                // A crop that could not be saved is returned with the cropper's error result code.
                setResult(croppedImage != null ? RESULT_OK : 204, intent);

                finish();
            }
        });

        Button doneBtn = (Button) findViewById(R.id.done_btn);

        doneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Does not block; the result arrives in the completion listener registered above.
                cropImageView.getCroppedImageAsync();
            }
        });
    }
}
