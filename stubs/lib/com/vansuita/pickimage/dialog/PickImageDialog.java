package com.vansuita.pickimage.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;

import com.vansuita.pickimage.bean.PickResult;
import com.vansuita.pickimage.bundle.PickSetup;
import com.vansuita.pickimage.listeners.IPickResult;

import java.io.IOException;
import java.io.InputStream;

/**
 * Stand-in for PickImage's PickImageDialog: a support DialogFragment offering "Camera"
 * (MediaStore.ACTION_IMAGE_CAPTURE, whose small "data" bitmap is taken) and "Gallery"
 * (ACTION_GET_CONTENT for image/*, decoded through the ContentResolver). The fragment stays
 * added while the chosen screen is open, receives its result, hands the bitmap (or the error
 * reading it) to the IPickResult and closes. A cancelled pick closes it without a result.
 */
public class PickImageDialog extends DialogFragment {
    private static final int REQUEST_CAMERA = 1;
    private static final int REQUEST_GALLERY = 2;

    private IPickResult onPickResult;
    private boolean waitingForResult;

    /**
     * The setup is ignored: the library's dialog takes its title, buttons and texts from
     * PickSetup, while this one always shows the same title and two choices.
     */
    public static PickImageDialog build(PickSetup setup) {
        return new PickImageDialog();
    }

    public PickImageDialog show(FragmentManager fm) {
        show(fm, PickImageDialog.class.getSimpleName());
        return this;
    }

    public PickImageDialog setOnPickResult(IPickResult onPickResult) {
        this.onPickResult = onPickResult;
        return this;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        return new AlertDialog.Builder(getActivity())
                .setTitle("Choose")
                .setItems(new CharSequence[]{"Camera", "Gallery"}, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        waitingForResult = true;
                        if (which == 0) {
                            startActivityForResult(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), REQUEST_CAMERA);
                        } else {
                            startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                                    REQUEST_GALLERY);
                        }
                    }
                })
                .create();
    }

    /** The list closes the dialog on a choice; the fragment must stay to get the result. */
    @Override
    public void onDismiss(DialogInterface dialog) {
        if (!waitingForResult) {
            super.onDismiss(dialog);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        waitingForResult = false;
        if (resultCode == Activity.RESULT_OK && onPickResult != null) {
            PickResult result = new PickResult();
            try {
                result.setBitmap(requestCode == REQUEST_CAMERA ? cameraBitmap(data) : galleryBitmap(data));
            } catch (Exception e) {
                result.setError(e);
            }
            onPickResult.onPickResult(result);
        }
        dismissAllowingStateLoss();
    }

    private Bitmap cameraBitmap(Intent data) throws IOException {
        Bitmap bitmap = data == null || data.getExtras() == null ? null : (Bitmap) data.getExtras().get("data");
        if (bitmap == null) {
            throw new IOException("the camera returned no image");
        }
        return bitmap;
    }

    private Bitmap galleryBitmap(Intent data) throws IOException {
        if (data == null || data.getData() == null) {
            throw new IOException("the gallery returned no image");
        }
        InputStream in = getActivity().getContentResolver().openInputStream(data.getData());
        try {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            if (bitmap == null) {
                throw new IOException("cannot decode " + data.getData());
            }
            return bitmap;
        } finally {
            in.close();
        }
    }
}
