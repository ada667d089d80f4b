// Stand-in for CropImageActivity of the Android-Image-Cropper library (not on Maven Central): shows
// no crop window and at once hands back the image it was given, uncropped, as RESULT_OK. It must be
// declared in the app's manifest (library manifests are not merged).
package com.theartofdev.edmodo.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class CropImageActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Uri source = getIntent().getParcelableExtra(CropImage.CROP_IMAGE_EXTRA_SOURCE);
        Intent result = new Intent();
        result.putExtra(CropImage.CROP_IMAGE_EXTRA_RESULT, new CropImage.ActivityResult(source, null));
        setResult(RESULT_OK, result);
        finish();
    }
}
