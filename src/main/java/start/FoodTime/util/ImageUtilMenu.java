package start.FoodTime.util;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

import app.api2.ServerApi;
import app.resource.StringRes;
import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.LoadingDialog;
import base.BaseActivity;
import http.ResponseCallback;
import start.FoodTime.media.CameraActivity;
import start.FoodTime.media.GalleryActivity;
import start.FoodTime.object.UserPrefs;

/**
 * Posts a meal photo: the camera or the gallery gives a picture ("image_path"), which goes up with
 * ServerApi.uploadMenuPicture; the url the server returns is attached to the meal of extras
 * schoolIdx, keydate and mealType (1 to 3) with ServerApi.uploadMenuInfo. RESULT_OK once the
 * server took it; anything else ends with RESULT_CANCELED.
 */
public class ImageUtilMenu extends BaseActivity {
    private static final int PICK_IMAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (savedInstanceState == null)
            DialogUtils.show(this, "급식 사진을 올릴 방법을 선택해주세요.",
                    "카메라", (dialog, which) -> pick(CameraActivity.class),
                    "앨범", (dialog, which) -> pick(GalleryActivity.class));
    }

    private void pick(Class<?> screen) {
        startActivityForResult(new Intent(this, screen), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        String path = data == null ? null : data.getStringExtra("image_path");
        if (requestCode != PICK_IMAGE || resultCode != RESULT_OK || path == null) {
            finish();
            return;
        }

        final int userIdx = UserPrefs.getUserIdx(this);
        final int kbn = UserPrefs.getStudentType(this);
        LoadingDialog.show(this);
        ServerApi.uploadMenuPicture(userIdx, new File(path), new File(path).getName(), kbn, new ResponseCallback() {
            @Override
            public void onResponse(int statusCode, String body) {
                try {
                    String url = new JSONObject(body).getString("url");
                    Intent intent = getIntent();
                    ServerApi.uploadMenuInfo(intent.getIntExtra("schoolIdx", 0), intent.getStringExtra("keydate"),
                            intent.getIntExtra("mealType", 0), userIdx, url, kbn, new ResponseCallback() {
                                @Override
                                public void onResponse(int statusCode, String body) {
                                    LoadingDialog.dismiss();
                                    boolean uploaded = false;
                                    try {
                                        uploaded = statusCode == 200 && new JSONObject(body).getInt("error") == 0;
                                    } catch (JSONException e) {
                                    }
                                    if (uploaded) {
                                        setResult(RESULT_OK);
                                        finish();
                                    } else {
                                        finishWithToast();
                                    }
                                }
                            });
                } catch (Exception e) {
                    LoadingDialog.dismiss();
                    finishWithToast();
                }
            }
        });
    }

    private void finishWithToast() {
        AppUtils.makeToast(this, StringRes.network_error, Toast.LENGTH_SHORT);
        finish();
    }
}
