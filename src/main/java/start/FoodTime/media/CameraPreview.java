/*
 * Wraps the android.hardware.Camera API in a layout view: it opens the back camera, draws its
 * preview into a given SurfaceView, picks preview and picture sizes, and saves a photo as a
 * rotated, optionally side-cropped JPEG. startCamera opens the camera and requests layout,
 * onMeasure then picks previewSize from the supported sizes, and surfaceChanged applies that size
 * and restarts the preview. takePicture uses either the last stored preview frame or the camera's
 * JPEG callback. Both paths decode, crop, rotate and write the file on an AsyncTask, then notify
 * the listener. stopCamera releases the camera and must run when the host pauses.
 */
package start.FoodTime.media;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Bitmap.Config;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.hardware.Camera.AutoFocusCallback;
import android.hardware.Camera.PictureCallback;
import android.hardware.Camera.PreviewCallback;
import android.hardware.Camera.Size;
import android.os.AsyncTask;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

public class CameraPreview extends ViewGroup
        implements SurfaceHolder.Callback {

    /**
     * Callbacks into the host. onStartSaveImage fires when a capture starts saving. onEndSaveImage
     * fires on the main thread after the write attempt, even when it failed, since the save tasks
     * only log errors. endAutoFocus fires when a focus request completes.
     */
    public interface OnCameraListener {
        void onStartSaveImage();

        void endAutoFocus();
        void onEndSaveImage();
    }

    private final String TAG = "Preview";

    private OnCameraListener listener;

    private SurfaceView surfaceView;
    private SurfaceHolder surfaceHolder;
    /**
     * Raw list of Camera.Size filled in openCamera; onMeasure picks a size only once this is
     * non-null.
     */
    private List supportedPreviewSizes;

    /**
     * Chosen in onMeasure and read by surfaceChanged and the preview-frame save; null until a
     * measure pass runs after the camera opens.
     */
    private Size previewSize;
    private Camera camera;

    private Activity hostActivity;

    private int screenWidth;
    private int screenHeight;

    private boolean cropPreview;//화면 비율 crop
    /**
     * Each size chooser sets this to true when width is at most height. calculateCropOffset and
     * surfaceChanged read it, the latter to swap the SurfaceView dimensions.
     */
    private boolean landscape = true;

    /**
     * Set by takePicture on the main thread and read by both save tasks on their background
     * thread.
     */
    private String pendingPicturePath;//파일명 결정

    /**
     * Replaced by the preview callback on every frame when preview-frame capture is active; the
     * frame-based save encodes whichever frame was stored last.
     */
    private byte[] lastPreviewFrame;//마지막 preview frame

    private static final int minApiLevel = Build.VERSION_CODES.Q;//API Version level = 29
    private AutoFocusCallback autoFocusCallback = new AutoFocusCallback() {
        @Override
        public void onAutoFocus(boolean b, Camera camera) {
            // The focus success flag is ignored; the listener hears that focus ended whether or
            // not it succeeded.
            listener.endAutoFocus();
        }
    };;
    private PictureCallback pictureCallback = new PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            listener.onStartSaveImage();
            // Stopping the preview freezes the screen while the JPEG is processed off the main
            // thread.
            camera.stopPreview();
            new PictureSaveTask().execute(data);
        }
    };

    /* Constructor -------------------------------------------------------------------------------------------*/
    public CameraPreview(Activity activity, SurfaceView surfaceView, OnCameraListener listener, boolean cropPreview) {
        super(activity);

        this.surfaceView = surfaceView;

        // Install a SurfaceHolder.Callback so we get notified when the
        // underlying surface is created and destroyed.
        surfaceHolder = surfaceView.getHolder();
        surfaceHolder.addCallback(this);
        surfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        //--------------------------------------------
        this.listener = listener;
        this.cropPreview = cropPreview;

        // Screen size is read once, in pixels, at construction; the fixed size chooser and the
        // crop offset later rely on it.
        DisplayMetrics metrics = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        this.screenWidth = metrics.widthPixels;
        this.screenHeight = metrics.heightPixels;
    }
    /* ---------------------------------------------------------------------------------------------------- */


    private class PictureSaveTask extends AsyncTask<byte[], Void, Void> {

        /**
         * Decodes the camera JPEG, trims cropWidth columns from each side, rotates the result by
         * the display orientation, and writes it to pendingPicturePath as a quality-100 JPEG. Any
         * exception is logged, and the listener is still notified.
         */
        protected Void doInBackground(byte[]... jpeg) {
            try {
                int width = camera.getParameters().getPictureSize().width;
                int height = camera.getParameters().getPictureSize().height;
                // Pictures wider and taller than 2160 are decoded at half size (inSampleSize 2),
                // so the crop offset is halved to match. For example, 4032x3024 gives ppi 2, while
                // 1920x1080 gives 1.
                int ppi = (width > 2160 && height > 2160) ? 2 : 1;

                int cw = calculateCropOffset(width, height);
                int cropWidth = cw / ppi;

                int angle = computeDisplayOrientation(hostActivity, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
                byte[] jpegBytes = jpeg[0];

                //-----------------------------------------------------------------------
                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Config.ARGB_8888;
                opts.inSampleSize = ppi;

                Bitmap bmp = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, opts);
                //------------------------------------------------------------------------------------------------------
                Bitmap croppedImage;

                if (cropWidth > 0) {
                    // Keeps the middle strip: a 2016-wide bitmap with cropWidth 100 yields a
                    // bitmap starting at x 100, 1816 wide, at full height.
                    croppedImage = Bitmap.createBitmap(bmp, cropWidth, 0, bmp.getWidth() - (cropWidth * 2), bmp.getHeight());

                } else {
                    croppedImage = bmp;
                }
                //---------------------------------------------------------------
                Matrix mtx = new Matrix();

                mtx.postRotate(angle);

                // The filter flag smooths the rotated pixels; an angle of 0 gives an unrotated
                // copy.
                Bitmap rotatedBmp = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), mtx, true);

                ByteArrayOutputStream blob = new ByteArrayOutputStream();

                rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 100, blob);

                byte[] resultBytes = blob.toByteArray();
                // write the scaled bitmap data back to file
                File fname = new File(pendingPicturePath);

                FileOutputStream out = new FileOutputStream(fname);
                out.write(resultBytes);
                out.flush();
                out.close();


            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listener.onEndSaveImage();
        }
    }

    /**
     * Same pipeline as PictureSaveTask, but the input is the raw preview buffer, converted to JPEG
     * through YuvImage at the previewSize dimensions before decoding.
     */
    private class PreviewFrameSaveTask extends AsyncTask<byte[], Void, Void> {

        protected Void doInBackground(byte[]... jpeg) {

            try {
                int width = previewSize.width;
                int height = previewSize.height;
                int ppi = (width > 2160 && height > 2160) ? 2 : 1;

                int cw = calculateCropOffset(width, height);
                int cropWidth = cw / ppi;

                int angle = computeDisplayOrientation(hostActivity, Camera.CameraInfo.CAMERA_FACING_BACK, camera);
                //-----------------------------------------------------------------------
                int previewFormat = camera.getParameters().getPreviewFormat();

                // YuvImage reads the buffer as width by height pixels in the camera's current
                // preview format, so previewSize must be the size that was set on the camera.
                YuvImage image = new YuvImage(jpeg[0], previewFormat, width, height, null);

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                // The full frame is compressed at quality 100 so that BitmapFactory can decode it
                // with inSampleSize.
                image.compressToJpeg(new Rect(0, 0, width, height), 100, baos);
                byte[] jpegBytes = baos.toByteArray();

                BitmapFactory.Options opts = new BitmapFactory.Options();
                opts.inPreferredConfig = Config.ARGB_8888;
                opts.inSampleSize = ppi;

                Bitmap bmp = BitmapFactory.decodeByteArray(jpegBytes, 0, jpegBytes.length, opts);
                Bitmap croppedImage;

                if (cropWidth > 0) {
                    croppedImage = Bitmap.createBitmap(bmp, cropWidth, 0, bmp.getWidth() - (cropWidth * 2), bmp.getHeight());

                } else {
                    croppedImage = bmp;
                }

                Matrix mtx = new Matrix();

                mtx.postRotate(angle);

                Bitmap rotatedBmp = Bitmap.createBitmap(croppedImage, 0, 0, croppedImage.getWidth(), croppedImage.getHeight(), mtx, true);

                ByteArrayOutputStream blob = new ByteArrayOutputStream();

                rotatedBmp.compress(Bitmap.CompressFormat.JPEG, 100, blob);

                byte[] resultBytes = blob.toByteArray();
                // write the scaled bitmap data back to file
                File fname = new File(pendingPicturePath);
                FileOutputStream out = new FileOutputStream(fname);
                out.write(resultBytes);
                out.flush();
                out.close();

            } catch (Exception e) {
                Log.e(TAG, e.toString());
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            listener.onEndSaveImage();
        }
    }

    /* Method -------------------------------------------------------------------------------------------*/

    private int calculateCropOffset(int width, int height) {

        // Returns how many columns to drop on each side. This happens only when cropping is on,
        // the height equals one screen dimension, and the width exceeds the other; otherwise it
        // returns 0. Example with landscape true, screen 1080x2160 and picture 2400x1080: height
        // equals screenWidth, diff is 240, result is 120 + 52 = 172.
        if (cropPreview) {
            int diff;

            if (landscape) {
                if (height != screenWidth) {
                    return 0;
                }
                int pureWidth = screenHeight;

                if (width > pureWidth) {
                    diff = width - pureWidth;
                } else {
                    return 0;
                }
            } else {
                if (height != screenHeight) {
                    return 0;
                }
                int pureHeight = screenWidth;

                if (width > pureHeight) {
                    diff = width - pureHeight;
                } else {
                    return 0;
                }
            }
            return (diff / 2) + (52);// offset 52
        } else {
            return 0;
        }
    }

    /**
     * Picks the largest-area size whose width-to-height ratio lies between 1.3 and maxRatio and
     * which fits the measured view. On one specific device model, a non-matching 640x480 size is
     * taken immediately and ends the loop. Returns null when nothing qualifies, and onMeasure
     * stores that null.
     */
    private Camera.Size chooseOptimalPreviewSize(List sizes, int w, int h) {
        //portrait : 세로,
        //landscape : 가로
        landscape = (w <= h);

        // Example: a 1080x1920 view sets landscape true, maxRatio 1.5 and bounds 1920x1080. Then
        // 1920x1080 (ratio 1.78) is rejected and 1440x1080 (ratio 1.33) is accepted.
        double maxRatio = landscape ? 1.5 : 2.0;

        // ------------------------------------------------------------------------------

        int maxWidth = Math.max(w, h);
        int maxHeight = Math.min(w, h);

        // ------------------------------------------------------------------------------
        double ratio;
        Size result = null;
        for (Iterator it = sizes.iterator(); it.hasNext(); ) {
            Size size = (Size) it.next();

            int sizeWidth = size.width;
            int sizeHeight = size.height;

            ratio = (double) sizeWidth / sizeHeight;

            if ((1.3 <= ratio && ratio <= maxRatio)
                    && sizeWidth <= maxWidth && sizeHeight <= maxHeight) {

                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = sizeWidth * sizeHeight;

                    if (newArea > resultArea) {
                        result = size;
                    }
                }
            } else if ("SM-G160N".equals(Build.MODEL)) {
                if (size.width == 640 && size.height == 480) {
                    result = size;
                    break;
                }
            }
        }
        //-------------------------------------------------------
        return (result == null) ? null : result;
    }

    /**
     * Ignores aspect ratio and takes the largest-area size whose height fits the shorter screen
     * side. For a 1080x2160 screen, both 1920x1080 and 2160x1080 qualify, and 2160x1080 wins by
     * area.
     */
    private Camera.Size chooseFixedPreviewSize(List sizes) {
        //portrait : 세로,
        //landscape : 가로
        landscape = screenWidth <= screenHeight;

        int maxWidth = Math.max(screenWidth, screenHeight);
        int maxHeight = Math.min(screenWidth, screenHeight);

        Size result = null;
        for (Iterator it = sizes.iterator(); it.hasNext(); ) {
            Size size = (Size) it.next();

            int sizeWidth = size.width;
            int sizeHeight = size.height;

            if (sizeHeight <= maxHeight) {

                if (result == null) {
                    result = size;
                } else {
                    int resultArea = result.width * result.height;
                    int newArea = sizeWidth * sizeHeight;

                    if (newArea > resultArea) {
                        result = size;
                    }
                }
            } else if ("SM-G160N".equals(Build.MODEL)) {
                if (size.width == 640 && size.height == 480) {
                    result = size;
                    break;
                }
            }

        }
        //-------------------------------------------------------
        return (result == null) ? null : result;
    }

    private void takePictureNow() {
        // The preview-frame path saves lastPreviewFrame at once. Otherwise the camera's JPEG
        // arrives later in pictureCallback, which does the same start notification and preview
        // stop.
        if (shouldUsePreviewFrames()) {
            listener.onStartSaveImage();
            camera.stopPreview();
            new PreviewFrameSaveTask().execute(lastPreviewFrame);
        } else {
            camera.takePicture(null, null, pictureCallback);
        }
    }

    private void triggerAutoFocus() {
        // Does nothing when no camera is open; exceptions from autoFocus are discarded, and then
        // no endAutoFocus callback follows.
        try {
            if (camera != null) {
                camera.autoFocus(autoFocusCallback);
            }
        } catch (Exception e) {
            // do nothing...
        }
    }

    private static int computeDisplayOrientation(Activity activity, int cameraId, android.hardware.Camera camera) {
        // Combines the sensor mounting angle with the current display rotation to get the
        // clockwise preview rotation in degrees.
        Camera.CameraInfo caInfo = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, caInfo);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        int result;

        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (caInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // Front camera example: sensor 270 at rotation 90 gives (270 + 90) % 360 = 0, then
            // (360 - 0) % 360 = 0.
            result = (caInfo.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {
            // Back camera examples: sensor 90 at rotation 0 gives 90, and sensor 90 at rotation
            // 270 gives (90 - 270 + 360) % 360 = 180.
            result = (caInfo.orientation - degrees + 360) % 360;
        }

        return result;
    }

    private boolean shouldUsePreviewFrames() {
        // capture from preview frames on API 29+ and on the LG-F540S
        return (Build.VERSION.SDK_INT >= minApiLevel) || Build.MODEL.equals("LG-F540S");
    }

    //Camera.open()
    private void openCamera(Activity activity) {

        // The save tasks later use hostActivity to compute rotation, so startCamera must run
        // before any capture.
        this.hostActivity = activity;

        // Any camera held from an earlier open is released first, since Camera.open throws while
        // the camera is in use.
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }

        if (Camera.getNumberOfCameras() > 0) {
            try {
                // Camera.open takes a camera id; CAMERA_FACING_BACK equals 0, so this opens camera
                // id 0.
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);

                camera.setDisplayOrientation(computeDisplayOrientation(hostActivity, Camera.CameraInfo.CAMERA_FACING_BACK, camera));
                camera.getParameters().setRotation(computeDisplayOrientation(hostActivity, Camera.CameraInfo.CAMERA_FACING_BACK, camera));
                camera.startPreview();
            } catch (RuntimeException e) {
                // On failure camera stays null, a toast appears, and the setup below is skipped.
                Toast.makeText(hostActivity, "camera_not_found " + e.getMessage(), Toast.LENGTH_LONG).show();
                Log.d(TAG, "camera_not_found " + e.getMessage());
            }
        }
        if (camera != null) {
            Camera.Parameters parameters = camera.getParameters();
            supportedPreviewSizes = parameters.getSupportedPreviewSizes();

            // Requesting layout makes onMeasure run again now that supported sizes exist, so it
            // can pick previewSize.
            requestLayout();
            try {
                camera.setPreviewDisplay(surfaceHolder);
                camera.startPreview();
            } catch (Exception e) {
                Toast.makeText(hostActivity, "Preview Exception " + e.getMessage(), Toast.LENGTH_SHORT).show();
                e.printStackTrace();
            }
        }
    }

    private void releaseCamera() {
        // stop and release camera
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }
    /**
     * Torch mode keeps the flash lit continuously. Any failure, including having no open camera,
     * is caught and logged.
     */
    private void setFlashOnOff(boolean value) {
        try {
            Camera.Parameters p = camera.getParameters();
            if (value) {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
            } else {
                p.setFlashMode(Camera.Parameters.FLASH_MODE_OFF);
            }
            camera.setParameters(p);
        } catch (Exception e) {
            Log.e(TAG, "setFlashOnOff e = " + e.toString());
        }
    }
    /* ---------------------------------------------------------------------------------------------------- */


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Lays out only the first child, scaled to the preview aspect and centered. Example: in a
        // 1080x1920 view with a 1440x1080 preview, the child height is 1080*1080/1440 = 810 and
        // its top is (1920-810)/2 = 555.
        if (changed && getChildCount() > 0) {
            final View child = getChildAt(0);

            final int width = r - l;
            final int height = b - t;

            int previewWidth = width;
            int previewHeight = height;

            // Get the width and height of the camera to determine the proper layout
            if (previewSize != null) {
                previewWidth = previewSize.width;
                previewHeight = previewSize.height;
            }

            // Center the child SurfaceView within the parent
            if (width * previewHeight > height * previewWidth) {
                final int scaledChildWidth = previewWidth * height / previewHeight;
                child.layout((width - scaledChildWidth) / 2, 0, (width + scaledChildWidth) / 2, height);
            } else {
                final int scaledChildHeight = previewHeight * width / previewWidth;
                child.layout(0, (height - scaledChildHeight) / 2, width, (height + scaledChildHeight) / 2);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // We purposely disregard child measurements because act as a
        // wrapper to a SurfaceView that centers the camera preview instead of
        // stretching it.

        final int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        final int height = resolveSize(getSuggestedMinimumHeight(), heightMeasureSpec);
        setMeasuredDimension(width, height);

        // A size is chosen on every measure pass once sizes are known: by screen size when
        // cropping, otherwise by this view's measured size.
        if (supportedPreviewSizes != null) {
            if (cropPreview) {
                previewSize = chooseFixedPreviewSize(supportedPreviewSizes);
            } else {
                previewSize = chooseOptimalPreviewSize(supportedPreviewSizes, width, height);
            }
        }

    }

    public void setFlashMode(boolean value){
        setFlashOnOff(value);
    }

    public void startAutoFocus() {
        triggerAutoFocus();
    }

    public void startCamera(Activity activity) {
        openCamera(activity);
    }

    public void stopCamera() {

        // On the preview-frame path, the frame callback is cleared before release so no more
        // frames are delivered.
        if (shouldUsePreviewFrames()) {//Q
            if (camera != null) {
                camera.setPreviewCallback(null);
            }
        }
        releaseCamera();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int w, int h) {
        // If your preview can change or rotate, take care of those events here.
        // Make sure to stop the preview before resizing or reformatting it.

        if (holder.getSurface() == null || camera == null) {
            // preview surface does not exist
            return;
        }

        // stop preview before making changes
        camera.stopPreview();

        // set preview size and make any resize, rotate or
        // reformatting changes here
        try {
            // Applies previewSize as both the preview and picture size, resizes the SurfaceView,
            // installs the frame callback when needed, then restarts the preview and requests
            // focus. Errors in this block are logged, and the preview restarts anyway.
            Camera.Parameters parameters = camera.getParameters();

            // get available sizes
            //-------------------------------------------------------------
            List<Camera.Size> cameraSizes = parameters.getSupportedPictureSizes();

            //-------------------------------------------------------------
            Camera.Size defaultPicSize = cameraSizes.get(0);
            // Fallback picture size: a 4:3 size at least as wide as the preview
            for (int u = 0; u < cameraSizes.size(); u++)
                if (cameraSizes.get(u).width / 12 == cameraSizes.get(u).height / 9) {// 4:3
                    // The 4:3 test uses integer division; 4032x3024 gives 336 == 336. Later
                    // matching sizes overwrite earlier ones, so the last qualifying 4:3 size in
                    // list order wins, with the first listed size as the fallback.
                    if (cameraSizes.get(u).width >= previewSize.width) {
                        defaultPicSize = cameraSizes.get(u);
                    }
                }

            //-------------------------------------------------------------
            SurfaceView sfv1 = surfaceView;

            ViewGroup.LayoutParams params = sfv1.getLayoutParams();

            // With landscape true, the camera's width and height are swapped so the SurfaceView
            // matches the rotated preview; for example, 1440x1080 becomes 1080 wide by 1440 tall.
            if (landscape) {
                params.width = previewSize.height;
                params.height = previewSize.width;
            } else {
                params.width = previewSize.width;
                params.height = previewSize.height;
            }

            sfv1.setLayoutParams(params);

            parameters.setPreviewSize(previewSize.width, previewSize.height);
            // The picture size is first set equal to the preview size; if the camera rejects the
            // parameters, the catch retries with the fallback picture size.
            parameters.setPictureSize(previewSize.width, previewSize.height);
            //------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------------
            try {
                camera.setParameters(parameters);
            } catch (Exception e) {
                parameters.setPictureSize(defaultPicSize.width, defaultPicSize.height);
                camera.setParameters(parameters);
                Log.e(TAG, "setParameters e = " + e.toString());
            }
            try {
                camera.setPreviewDisplay(holder);
            } catch (Exception e) {
                Log.e(TAG, "setPreviewDisplay e = " + e.toString());
            }

            if (shouldUsePreviewFrames()) {//Q
                camera.setPreviewCallback(new PreviewCallback() {
                    @Override
                    public void onPreviewFrame(byte[] jpeg, Camera camera) {
                        // Keeps only the most recent preview buffer, for takePictureNow.
                        lastPreviewFrame = jpeg;
                    }
                });
            }

        } catch (Exception e) {
            Log.e(TAG, "surfaceChanged e = " + e.toString());
        }

        // start preview with new settings
        camera.startPreview();

        // Focus is requested each time the preview restarts after a surface change.
        triggerAutoFocus();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // The Surface has been created, tell the camera where to draw.
        try {
            if (camera != null) {
                // Binds an already open camera to the new surface; when none is open yet,
                // openCamera binds it later.
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            Log.e(TAG, "IOException caused by setPreviewDisplay()", e);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Take care of releasing the Camera preview in your activity.
        if (camera != null) {
            // Only the preview stops here; stopCamera releases the camera.
            camera.stopPreview();
        }
    }

    public void takePicture(String outPath) {
        // The path is stored before capture because the save tasks read it later on a background
        // thread.
        pendingPicturePath = outPath;
        takePictureNow();
    }
    /* ---------------------------------------------------------------------------------------------------- */
}
