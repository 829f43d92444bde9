package start.FoodTime.util;

import android.content.Intent;
import android.os.Bundle;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

import app.api2.ServerApi;
import app.util.LoadingDialog;
import base.BaseActivity;
import http.ResponseCallback;
import start.FoodTime.media.GalleryActivity;
import start.FoodTime.object.UserPrefs;

/**
 * Picks one picture with GalleryActivity and returns it under "url" with RESULT_OK: the URL the
 * server gives from /singlefileupload.asp, or the path of a copy in the cache folder when
 * IS_UPLOAD_KEY is false. Anything else ends with RESULT_CANCELED.
 */
public class ImageUtil extends BaseActivity {
    public static final String IS_UPLOAD_KEY = "is_upload";

    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            startActivityForResult(new Intent(this, GalleryActivity.class), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = data == null ? null : data.getStringExtra("image_path");
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || path == null) {
            finish();
            return;
        }

        if (!getIntent().getBooleanExtra(IS_UPLOAD_KEY, true)) {
            // The caller deletes the file once it has uploaded it: hand it a copy, not the gallery's own file.
            try {
                File copy = File.createTempFile("picked", ".jpg", getCacheDir());
                Files.copy(new File(path).toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                finishWithUrl(copy.getPath());
            } catch (IOException e) {
                finish();
            }
            return;
        }

        LoadingDialog.show(this);
        ServerApi.uploadFile(UserPrefs.getUserIdx(this), new File(path), new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String body) {
                LoadingDialog.dismiss();
                String url = null;
                if (statusCode == 200) {
                    try {
                        url = new JSONObject(body).getString("url");
                    } catch (JSONException e) {
                    }
                }
                if (url != null)
                    finishWithUrl(url);
                else
                    finish();
            }
        });
    }

    private void finishWithUrl(String url) {
        setResult(RESULT_OK, new Intent().putExtra("url", url));
        finish();
    }
}
