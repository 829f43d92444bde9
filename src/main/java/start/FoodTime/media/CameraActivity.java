/*
 * Runs a full-screen capture screen with a live camera preview, a torch toggle, tap-to-focus and a
 * single photo capture, then returns the saved JPEG path to its caller. Each onResume checks the
 * camera permission and builds a CameraPreview inside the container. Each onPause stops the camera
 * and drops that view, so every resume starts fresh. As the preview's listener, the activity gets
 * onStartSaveImage and onEndSaveImage around the background save, and endAutoFocus after a
 * tap-to-focus. onCreate must create the output directory before any capture builds a file path in
 * it.
 */
package start.FoodTime.media;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import androidx.appcompat.app.AlertDialog;

import app.util.AppUtils;
import app.util.DialogUtils;
import app.util.PermissionUtils;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import base.BaseActivity;

import java.io.File;

public class CameraActivity extends BaseActivity implements CameraPreview.OnCameraListener, View.OnClickListener{

    /**
     * Created in startPreview and set back to null in onPause; the click handlers return early
     * while it is null.
     */
    private CameraPreview preview;

    private File outputDir;
    private ImageButton flashButton;
    private boolean flashOn = false;
    private boolean allowAutoFocus = true;// 저장이 시작되면 자동 초점을 막음

    /**
     * Absolute path of the latest capture. onClick assigns it just before takePicture, and
     * onEndSaveImage reads it again for the scan broadcast and the result extra.
     */
    private String imagePath;
    /**
     * Time of the last accepted click; any click within 1000 ms of it is dropped.
     */
    private long lastClickTime = 0;

    private FrameLayout previewContainer;
    private ImageButton captureButton;

    /**
     * Called from every onResume, so the preview restarts each time the activity returns to the
     * foreground. Without the permission, a dialog offers either to finish the activity or to open
     * the app settings; coming back from settings resumes the activity and runs this check again.
     */
    private void checkPermissions() {
        if (PermissionUtils.cameraPermission(CameraActivity.this)) {
            if (checkCameraHardware()) {
                startPreview();
            }
        } else {
            // show permission notice
            DialogUtils.show(CameraActivity.this,
                    getString(StringRes.permission_camera),
                    getString(StringRes.auth_next),
                    (dialog, which) -> finishOnPermissionDenied(dialog, which),
                    getString(StringRes.setting_move),
                    (dialog, which) -> openAppSettings(dialog, which));
        }
    }
    /**
     * Runs 2000 ms after onCreate through a Handler; until then the capture button has no click
     * listener, so taps on it do nothing.
     */
    private void enableCaptureButton() {
        captureButton.setAlpha(1.f);
        captureButton.setOnClickListener(this);
    }
    private void startPreview(){
        // The view is created and added only once per resume cycle, because onPause removes it and
        // nulls the field; startCamera runs on every call and reopens the camera.
        if (preview == null) {
            preview = new CameraPreview(this, (SurfaceView) findViewById(ViewIds.surfaceView), this, false);
            preview.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            previewContainer.addView(preview);
            preview.setKeepScreenOn(true);
        }
        preview.startCamera(this);
        captureButton.setVisibility(View.VISIBLE);
    }
    /** Check if this device has a camera */
    public boolean checkCameraHardware() {
        // FEATURE_CAMERA reports a back-facing camera, which matches the back camera that
        // CameraPreview opens.
        if (this.getPackageManager().hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return true;
        } else {
            return false;
        }
    }
    public void endAutoFocus() {
        // Undoes the disable that a focus tap in onClick applies, once the camera reports that
        // focus finished.
        captureButton.setEnabled(true);
    }
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result is passed on to this activity's caller, and it closes this
        // screen too; any other result leaves the camera open.
        if(resultCode == Activity.RESULT_OK) {
            setResult(Activity.RESULT_OK, data);
            finish();
        }
    }
    @Override
    public void onBackPressed() {
        try {
            // Deletes the file for the current imagePath before leaving. If no picture was taken,
            // imagePath is null, the File constructor throws NullPointerException, and the catch
            // only prints it.
            new File(outputDir, imagePath).delete();
        }
        catch(Exception e){
            e.printStackTrace();
        }
        super.onBackPressed();
    }
    // Click Event Callback
    @Override
    public void onClick(View view) {
        // Preventing multiple clicks
        if (System.currentTimeMillis() - lastClickTime < 1000) {
            // Applies to every button, close included; for example, a click at 1500 ms after one
            // accepted at 800 ms is ignored.
            return;
        }
        lastClickTime = System.currentTimeMillis();

        //------------------------------------------------
        int id = view.getId();
        if (id == ViewIds.ibtn_close) {
            onBackPressed();
        } else if (id == ViewIds.ibtn_camera_capture) {
            if (preview == null) {
                return;
            }

            // The file name is the current time in milliseconds, so a click at 12345 ms gives
            // 12345.jpg inside outputDir.
            imagePath = new File(outputDir, String.format("%d.jpg", System.currentTimeMillis())).getAbsolutePath();
            preview.takePicture(imagePath);
        } else if (id == ViewIds.ibtn_camera_flash) {
            if (preview == null) {
                return;
            }

            // flashOn holds the state before this click, so the branch applies the opposite state,
            // and the flag flips only afterwards.
            if(flashOn){
                preview.setFlashMode(false);
                flashButton.setImageResource(DrawableIds.ic_camera_flash_off);
            }else{
                preview.setFlashMode(true);
                flashButton.setImageResource(DrawableIds.ic_camera_flash_on);
            }
            this.flashOn = !this.flashOn;
        }else if(id == ViewIds.ll_camera_view) {
            if (preview == null) {
                return;
            }

            // A tap on the preview area starts focusing only until a save begins; capture stays
            // disabled until endAutoFocus arrives.
            if (allowAutoFocus) {
                // Disable until auto-focusing (camera will be available)
                captureButton.setEnabled(false);
                preview.startAutoFocus();
            }
        }

    }
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_camera);
        //------------------------------------------------------------------------------------------------
        // NO CAMERA
        if (!checkCameraHardware()) {
            // With no back camera, a non-cancelable dialog appears and onCreate returns before the
            // views and output directory are set up; its OK button finishes the activity.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(StringRes.camera_none);
            builder.setPositiveButton(android.R.string.ok, (dialog, which) -> onCameraUnavailableDismissed(dialog, which));
            builder.setCancelable(false);
            builder.show();
            return;
        }

        // CREATE OUTPUT DIRECTORY
        outputDir = new File(AppUtils.getDirectory(this));
        // mkdirs also creates missing parent folders and does nothing when the directory already
        // exists.
        outputDir.mkdirs();

        // SETUP ON-CLICK LISTENERS
        findViewById(ViewIds.ibtn_close).setOnClickListener(this);
        // The capture button gets its click listener only later, in enableCaptureButton.
        captureButton = (ImageButton) findViewById(ViewIds.ibtn_camera_capture);

        flashButton = (ImageButton)findViewById(ViewIds.ibtn_camera_flash);
        flashButton.setOnClickListener(this);

        previewContainer = findViewById(ViewIds.ll_camera_view);
        previewContainer.setOnClickListener(this);

        // Enable the capture button after a short delay
        new Handler().postDelayed(this::enableCaptureButton, 2000);
    }
    @Override
    public void onEndSaveImage() {

        // Tell media to scan for the new file
        Intent scanIntent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        // The broadcast asks the media scanner to index the new file; the caller receives the same
        // path under the image_path extra.
        scanIntent.setData( Uri.parse(imagePath));
        sendBroadcast(scanIntent);

        // Finish this activity
        Intent result = new Intent();
        result.putExtra("image_path", imagePath);
        setResult(Activity.RESULT_OK, result);
        finish();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Releasing here frees the camera while the activity is in the background; removing the
        // view makes the next onResume build a new CameraPreview.
        if (preview != null && checkCameraHardware()) {
            preview.stopCamera();
            previewContainer.removeView(preview);
            preview = null;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        checkPermissions();
    }

    // Save Image 가 시작할 경우
    @Override
    public void onStartSaveImage() {
        // Hides capture and blocks focus taps while the save runs; onEndSaveImage finishes the
        // activity, so neither is restored.
        captureButton.setVisibility(View.INVISIBLE);
        allowAutoFocus = false;
    }

    private void finishOnPermissionDenied(DialogInterface dialog, int which) {
        finish();
    }

    private void openAppSettings(DialogInterface dialog, int which) {
        // Opens this app's system details page, where the user can grant the camera permission;
        // this activity stays open underneath.
        Intent intent = new Intent(
                Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", getPackageName(), null));
        startActivity(intent);
    }

    private void onCameraUnavailableDismissed(final DialogInterface dialog, final int which) {
        dialog.dismiss();
        finish();
    }
}
