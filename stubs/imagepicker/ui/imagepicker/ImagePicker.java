// Stand-in for the image picker library (not served here): the builder that opens
// ImagePickerActivity, which lists the device's images and returns the tapped one.
package imagepicker.ui.imagepicker;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;

import imagepicker.model.Image;

public class ImagePicker {
    public static final String EXTRA_SELECTED_IMAGES = "ImagePickerImages";
    static final String EXTRA_TITLE = "folderTitle";
    static final String EXTRA_KEEP_SCREEN_ON = "keepScreenOn";

    private final Activity activity;
    private String folderTitle = "Album";
    private int requestCode;
    private boolean keepScreenOn;

    private ImagePicker(Activity activity) {
        this.activity = activity;
    }

    public static ImagePicker with(Activity activity) {
        return new ImagePicker(activity);
    }

    /** Images are listed flat, whatever the folder mode. */
    public ImagePicker setFolderMode(boolean folderMode) {
        return this;
    }

    /** There is no camera here; the picker lists stored images only. */
    public ImagePicker setCameraOnly(boolean cameraOnly) {
        return this;
    }

    public ImagePicker setFolderTitle(String folderTitle) {
        this.folderTitle = folderTitle;
        return this;
    }

    /** One tap picks one image. */
    public ImagePicker setMultipleMode(boolean multipleMode) {
        return this;
    }

    /**
     * Ignored in this stub, whereas the library opens with these images already marked as
     * selected.
     */
    public ImagePicker setSelectedImages(ArrayList<Image> selectedImages) {
        return this;
    }

    /**
     * Ignored in this stub, whereas the library limits how many images multiple mode can select.
     */
    public ImagePicker setMaxSize(int maxSize) {
        return this;
    }

    /** The list keeps the app's own colours. */
    public ImagePicker setBackgroundColor(String backgroundColor) {
        return this;
    }

    /**
     * Ignored in this stub, whereas the library then shows the done button even when nothing is
     * selected.
     */
    public ImagePicker setAlwaysShowDoneButton(boolean alwaysShowDoneButton) {
        return this;
    }

    public ImagePicker setRequestCode(int requestCode) {
        this.requestCode = requestCode;
        return this;
    }

    public ImagePicker setKeepScreenOn(boolean keepScreenOn) {
        this.keepScreenOn = keepScreenOn;
        return this;
    }

    public void start() {
        Intent intent = new Intent(activity, ImagePickerActivity.class)
                .putExtra(EXTRA_TITLE, folderTitle)
                .putExtra(EXTRA_KEEP_SCREEN_ON, keepScreenOn);
        activity.startActivityForResult(intent, requestCode);
    }
}
