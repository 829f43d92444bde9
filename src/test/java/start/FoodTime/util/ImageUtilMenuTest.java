package start.FoodTime.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.ImageFormat;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.ViewGroup;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSurfaceView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;

import app.api2.ServerApi;
import app.resource.ViewIds;
import http.ResponseCallback;
import start.FoodTime.MealFixture;
import start.FoodTime.media.CameraActivity;
import stubserver.HomeRoutes;

@RunWith(RobolectricTestRunner.class)
public class ImageUtilMenuTest {
    @Rule
    public final MealFixture f = new MealFixture();

    @Test
    public void aCameraPhotoIsUploadedShownAndCanBeReported() throws Exception {
        f.choose(102, 7);
        // Extras as the day screen's upload prompt gives them (lunch).
        Intent intent = new Intent(f.app, ImageUtilMenu.class).putExtra("schoolIdx", 102)
                .putExtra("keydate", MealFixture.today()).putExtra("mealType", 2).putExtra("uploadAuthSetSchool", 0);
        ImageUtilMenu menu = Robolectric.buildActivity(ImageUtilMenu.class, intent).setup().get();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        f.settle();
        ShadowActivity.IntentForResult camera = shadowOf(menu).peekNextStartedActivityForResult();
        assertEquals(CameraActivity.class.getName(), camera.intent.getComponent().getClassName());

        // The device: a back camera, granted to the app, whose preview surface appears and shows one frame.
        shadowOf(f.app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        ShadowCamera.addCameraInfo(Camera.CameraInfo.CAMERA_FACING_BACK, new Camera.CameraInfo());
        shadowOf(f.app).grantPermissions(Manifest.permission.CAMERA);
        CameraActivity shooter = Robolectric.buildActivity(CameraActivity.class, camera.intent).setup().get();
        f.settle();
        ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) shooter.findViewById(ViewIds.surfaceView)).getFakeSurfaceHolder();
        Surface surface = new Surface(new SurfaceTexture(0));
        SurfaceHolder shown = (SurfaceHolder) Proxy.newProxyInstance(SurfaceHolder.class.getClassLoader(), new Class<?>[] {SurfaceHolder.class},
                (proxy, method, args) -> method.getName().equals("getSurface") ? surface : method.invoke(holder, args));
        for (SurfaceHolder.Callback callback : holder.getCallbacks()) {
            callback.surfaceChanged(shown, ImageFormat.NV21, 320, 240);
        }
        ViewGroup container = shooter.findViewById(ViewIds.ll_camera_view);
        Camera opened = ReflectionHelpers.getField(container.getChildAt(container.getChildCount() - 1), "camera"); // the CameraPreview, added last
        shadowOf(opened).invokePreviewCallback(new byte[320 * 240 * 3 / 2]);
        shooter.findViewById(ViewIds.ibtn_camera_capture).performClick();
        f.settle();

        // The camera screen hands back the path of the picture it saved.
        String picture = shadowOf(shooter).getResultIntent().getStringExtra("image_path");
        assertTrue(new File(picture).length() > 0);
        shadowOf(menu).receiveResult(camera.intent, shadowOf(shooter).getResultCode(), shadowOf(shooter).getResultIntent());
        f.settle();

        assertEquals(Activity.RESULT_OK, shadowOf(menu).getResultCode());
        List<JSONObject> photos = f.server.area(HomeRoutes.class).photos;
        assertEquals(1, photos.size());
        JSONObject photo = photos.get(0);
        assertEquals(MealFixture.today(), photo.getString("date"));
        assertEquals(2, photo.getInt("mealType"));
        assertTrue(photo.getString("imageUrl").startsWith("https://api.example:8443/upload/food/"));
        // The day's meals now carry the photo ...
        final JSONObject[] day = new JSONObject[1];
        CarteUtils.getDailyCarte(f.app, 102, MealFixture.today(), new CarteUtils.ServerCallback() {
            @Override
            public void onSuccess(JSONObject result) {
                day[0] = result;
            }

            @Override
            public void onFail() {
            }
        });
        f.settle();
        assertEquals(photo.getString("imageUrl"), day[0].getString("lunch_img"));
        // ... and a member can report it once.
        final int[] codes = new int[2];
        for (int i = 0; i < 2; i++) {
            final int n = i;
            ServerApi.food_image_reportAdd(102, MealFixture.today(), 2, 8, day[0].getInt("lunch_idx"), "device", 0, new ResponseCallback() {
                @Override
                public void onResponse(int statusCode, String body) {
                    try {
                        codes[n] = new JSONObject(body).getInt("error");
                    } catch (Exception e) {
                        codes[n] = -1;
                    }
                }
            });
            f.settle();
        }
        assertEquals(0, codes[0]);
        assertEquals(41, codes[1]);
        assertNotNull(photo.getJSONArray("reports"));
    }
}
