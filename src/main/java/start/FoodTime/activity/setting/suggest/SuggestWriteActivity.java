/*
 * Collects a suggestion or error report from the user, with up to five attached images, and sends
 * it to the server. The two tab handlers switch the title between free text and a spinner choice,
 * and onActivityResult and removeImage keep imagePaths, the thumbnails and the consent checkbox in
 * step. On submit, submitForm validates the fields in a fixed order and builds an Inquiry. If
 * images are attached, it uploads them one at a time through chained callbacks, adds the returned
 * URLs to the inquiry, and then calls submitSuggest. The loading dialog shown at submit is
 * dismissed on every failure path and when the final response arrives.
 */
package start.FoodTime.activity.setting.suggest;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.nostra13.universalimageloader.core.DisplayImageOptions;

import app.util.AppUtils;
import app.util.BadWordFilter;
import app.util.LoadingDialog;

import app.resource.BaseToolbarActivity;
import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

import app.api2.ServerApi;

import http.ResponseCallback;

import dialog.SuggestGuideDialog;

import school2.Inquiry;

import start.FoodTime.object.UserPrefs;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.util.ImageUtil;

public class SuggestWriteActivity extends BaseToolbarActivity implements View.OnClickListener {

    /**
     * Request code passed to startActivityForResult by pickImage and matched in onActivityResult.
     */
    public static int SELECT_IMAGE = 10;
    /**
     * Values stored in replyFlag and sent with setReplyFlag: 1 means the user wants a reply alert
     * and 0 means no alert.
     */
    private final int replyYesValue = 1;
    private final int replyNoValue = 0;
    /**
     * Values for agreeState, which submitForm checks only when images are attached.
     */
    private final int agreeCheckedValue = 1;
    private final int agreeUncheckedValue = 0;

    /**
     * Current tab. Its ordinal is sent as the report flag, so SUGGEST is 0 and REPORT is 1;
     * reordering the enum would change what the server receives.
     */
    private SelectMode mode = SelectMode.SUGGEST;

    private enum SelectMode {SUGGEST, REPORT}

    private TextView suggestTab = null;

    private TextView reportTab = null;

    private EditText titleInput = null;

    private Spinner reportSpinner = null;

    private EditText contentInput = null;

    private EditText emailInput = null;

    private ImageButton alarmYesButton = null;

    private ImageButton alarmNoButton = null;

    private ImageButton agreeCheckBox = null;

    private TextView agreeText = null;

    private Button submitButton = null;

    /**
     * Starts at yes, and both tab switches reset it to yes.
     */
    private int replyFlag = replyYesValue;
    /**
     * Can only become checked while imagesAttached is true, and setImagesAttached(false) forces it
     * back to unchecked.
     */
    private int agreeState = agreeUncheckedValue;

    private boolean imagesAttached = false;

    /**
     * The five thumbnail slots and their containers, indexed in parallel with imagePaths, so slot
     * i shows imagePaths[i].
     */
    private ImageView[] imageViews = new ImageView[5];
    private RelativeLayout[] imageLayouts = new RelativeLayout[5];
    /**
     * Raw list of local file path strings in the order they were attached, read back with casts to
     * String; addImage keeps it at five or fewer.
     */
    private ArrayList imagePaths = new ArrayList<>();
    /**
     * Position in imagePaths of the file currently being uploaded; it is reset to 0 by submitForm
     * and advanced in the upload callback.
     */
    private int uploadIndex;
    /**
     * Server URLs returned by the uploads so far, cleared at each submit so a retry after a failed
     * upload starts empty.
     */
    private ArrayList<String> uploadedUrls = new ArrayList<>();

    @Override
    protected int getLayoutResId() {
        return LayoutIds.activity_suggest_write;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        titleView.setText(StringRes.suggest_title);

        reportTab = (TextView) findViewById(ViewIds.tv_activity_suggest_write_selectreport);

        suggestTab = (TextView) findViewById(ViewIds.tv_activity_suggest_write_selectsuggest);

        titleInput = (EditText) findViewById(ViewIds.etx_activity_suggest_write_title);

        reportSpinner = (Spinner) findViewById(ViewIds.spn_activity_suggest_write_title);

        contentInput = (EditText) findViewById(ViewIds.etx_activity_suggest_write_content);

        emailInput = (EditText) findViewById(ViewIds.etx_activity_suggest_write_email);

        // Logged-in users are not asked for an email, because submitForm takes the stored account
        // email instead.
        if (UserPrefs.isLoginState(this)) {
            emailInput.setVisibility(View.GONE);
        } else {
            emailInput.setVisibility(View.VISIBLE);
        }

        alarmYesButton = (ImageButton) findViewById(ViewIds.ibtn_activity_suggest_yes_alarm);
        alarmYesButton.setOnClickListener(this);

        alarmNoButton = (ImageButton) findViewById(ViewIds.ibtn_activity_suggest_no_alarm);
        alarmNoButton.setOnClickListener(this);
        // Applies the default reply choice to both button images, so the UI matches replyFlag from
        // the start.
        setAlarmFlag(replyYesValue);

        agreeCheckBox = (ImageButton) findViewById(ViewIds.btn_activity_suggest_write_agree);
        agreeCheckBox.setOnClickListener(this);

        submitButton = (Button) findViewById(ViewIds.btn_activity_suggest_write);
        submitButton.setOnClickListener(this);

        agreeText = (TextView) findViewById(ViewIds.tv_activity_suggest_write_agree);
        agreeText.setOnClickListener(this);

        imageViews[0] = (ImageView) findViewById(ViewIds.iv_camera_01);
        imageViews[1] = (ImageView) findViewById(ViewIds.iv_camera_02);
        imageViews[2] = (ImageView) findViewById(ViewIds.iv_camera_03);
        imageViews[3] = (ImageView) findViewById(ViewIds.iv_camera_04);
        imageViews[4] = (ImageView) findViewById(ViewIds.iv_camera_05);
        // The path list and the slots start empty, and clearImages at the end of onCreate hides
        // all five containers to match.
        imagePaths.clear();

        imageLayouts[0] = (RelativeLayout) findViewById(ViewIds.rl_camera_01);
        imageLayouts[1] = (RelativeLayout) findViewById(ViewIds.rl_camera_02);
        imageLayouts[2] = (RelativeLayout) findViewById(ViewIds.rl_camera_03);
        imageLayouts[3] = (RelativeLayout) findViewById(ViewIds.rl_camera_04);
        imageLayouts[4] = (RelativeLayout) findViewById(ViewIds.rl_camera_05);

        findViewById(ViewIds.btn_camera_add).setOnClickListener(this);
        findViewById(ViewIds.btn_camera_del_01).setOnClickListener(this);
        findViewById(ViewIds.btn_camera_del_02).setOnClickListener(this);
        findViewById(ViewIds.btn_camera_del_03).setOnClickListener(this);
        findViewById(ViewIds.btn_camera_del_04).setOnClickListener(this);
        findViewById(ViewIds.btn_camera_del_05).setOnClickListener(this);

        findViewById(ViewIds.tv_suggest_privacy_view).setOnClickListener(this);
        findViewById(ViewIds.tv_suggest_selection_view).setOnClickListener(this);

        AppUtils.textLineHeightAdjustForTargetSDK35Over(contentInput);
        AppUtils.setKeyboardInsets(findViewById(android.R.id.content));

        clearImages();
    }

    @Override
    public void onActivityResult(int requestCode, int responseCode, Intent i) {
        super.onActivityResult(requestCode, responseCode, i);
        // Cancelled or failed picks are ignored, so nothing is added.
        if (responseCode != RESULT_OK)
            return;

        if (requestCode == SELECT_IMAGE) {
            // The picker returns the chosen file's path under the "url" extra, and it is decoded
            // below as a local file.
            String uri = i.getStringExtra("url");

            new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).considerExifParams(true)
                    .displayer(new RoundedBitmapDisplayer(200)).build();

            Bitmap picked = BitmapFactory.decodeFile(uri);
            // If decoding fails, the path is not added and no slot is shown.
            if (picked == null)
                return;
            // The slot index equals the current count, so the new image fills the first free slot;
            // for example, with two images attached it goes into slot 2. addImage only opens the
            // picker below five images, which keeps the index within 0 to 4.
            imageViews[imagePaths.size()].setImageBitmap(toRoundedBitmap(picked));
            imagePaths.add(uri);
            setImagesAttached(true);

            // After the add, size minus one is the same slot just filled, so its container becomes
            // visible.
            imageLayouts[imagePaths.size() - 1].setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ViewIds.btn_camera_add) {
            addImage();
        } else if (v.getId() == ViewIds.btn_camera_del_01) {
            removeImage(0);
        } else if (v.getId() == ViewIds.btn_camera_del_02) {
            removeImage(1);
        } else if (v.getId() == ViewIds.btn_camera_del_03) {
            removeImage(2);
        } else if (v.getId() == ViewIds.btn_camera_del_04) {
            removeImage(3);
        } else if (v.getId() == ViewIds.btn_camera_del_05) {
            removeImage(4);
        } else if (v.getId() == ViewIds.ibtn_activity_suggest_yes_alarm) {
            setAlarmFlag(replyYesValue);
        } else if (v.getId() == ViewIds.ibtn_activity_suggest_no_alarm) {
            setAlarmFlag(replyNoValue);
        } else if (v.getId() == ViewIds.btn_activity_suggest_write_agree || v.getId() == ViewIds.tv_activity_suggest_write_agree) {
            if (imagesAttached) {
                if (agreeState == agreeUncheckedValue) {
                    agreeState = agreeCheckedValue;
                    agreeCheckBox.setBackgroundResource(DrawableIds.setting_check_box_p);
                } else if (agreeState == agreeCheckedValue) {
                    agreeState = agreeUncheckedValue;
                    agreeCheckBox.setBackgroundResource(DrawableIds.setting_check_box_n);
                }
            }
        } else if (v.getId() == ViewIds.tv_suggest_privacy_view) {
            showGuideDialog(0);
        } else if (v.getId() == ViewIds.tv_suggest_selection_view) {
            showGuideDialog(1);
        } else if (v.getId() == ViewIds.btn_activity_suggest_write) {
            submitForm();
        }
    }

    /**
     * Switches to report mode, where the title comes from the spinner instead of the text field.
     * The View argument is not read. Title, content, consent and reply choice are reset, but
     * attached images stay. Because consent is cleared even when images remain, the user must tick
     * it again before submitting.
     */
    public void selectReportMode(View v) {
        // Tapping the active tab returns early, so it does not wipe what has been typed.
        if (mode.equals(SelectMode.REPORT))
            return;

        suggestTab.setBackgroundResource(DrawableIds.setting_tap_btn_n);
        reportTab.setBackgroundResource(DrawableIds.setting_tap_btn_p);
        titleInput.setVisibility(View.GONE);
        reportSpinner.setVisibility(View.VISIBLE);
        titleInput.setText("");
        reportSpinner.setSelection(0);

        contentInput.setText("");
        agreeState = agreeUncheckedValue;
        agreeCheckBox.setBackgroundResource(DrawableIds.setting_check_box_n);
        replyFlag = replyYesValue;
        alarmYesButton.setImageResource(DrawableIds.setting_btn_alarm_on_p);
        alarmNoButton.setImageResource(DrawableIds.setting_btn_alarm_off_n);
        submitButton.setText(StringRes.suggest_title_tab2);

        mode = SelectMode.REPORT;
    }

    /**
     * Mirror of selectReportMode: shows the title field, hides the spinner, resets the same fields
     * and sets the submit label for suggestions.
     */
    public void selectSuggestMode(View v) {
        if (mode.equals(SelectMode.SUGGEST))
            return;

        suggestTab.setBackgroundResource(DrawableIds.setting_tap_btn_p);
        reportTab.setBackgroundResource(DrawableIds.setting_tap_btn_n);
        titleInput.setVisibility(View.VISIBLE);
        reportSpinner.setVisibility(View.GONE);
        titleInput.setText("");
        reportSpinner.setSelection(0);

        contentInput.setText("");
        agreeState = agreeUncheckedValue;
        agreeCheckBox.setBackgroundResource(DrawableIds.setting_check_box_n);
        replyFlag = replyYesValue;
        alarmYesButton.setImageResource(DrawableIds.setting_btn_alarm_on_p);
        alarmNoButton.setImageResource(DrawableIds.setting_btn_alarm_off_n);
        submitButton.setText(StringRes.suggest_title_tab1);

        mode = SelectMode.SUGGEST;
    }

    private void addImage() {
        // Five is the number of thumbnail slots; a sixth pick would have no slot to show in.
        if (imagePaths.size() >= 5) {
            Toast.makeText(this, StringRes.suggest_image_max, Toast.LENGTH_SHORT).show();
        } else {
            pickImage();
        }
    }

    /**
     * Validates in this order, stopping at the first problem with a toast and focusing the field:
     * title (suggest mode only), bad words in the title, empty content, bad words in the content,
     * email (logged-out users only), reply choice, and consent when images are attached. Only
     * after all checks pass does it show the loading dialog and start the network chain.
     */
    private void submitForm() {
        String title = null;

        if (mode.equals(SelectMode.SUGGEST)) {
            if (titleInput.getText().toString().length() == 0) {
                Toast.makeText(this, StringRes.suggest_input_title, Toast.LENGTH_SHORT).show();

                titleInput.requestFocus();

                return;
            }

            BadWordFilter badWordFilter = new BadWordFilter();
            // A non-empty result from the filter is treated as the offending word and quoted in
            // the toast; an empty result lets the text through.
            String badword = badWordFilter.Filter(titleInput.getText().toString(), this);
            if (!badword.equals("")) {
                Toast.makeText(this, "'" + badword + "' " + getString(StringRes.suggest_contain_word), Toast.LENGTH_SHORT).show();

                titleInput.requestFocus();

                return;
            }

            title = titleInput.getText().toString();
        } else if (mode.equals(SelectMode.REPORT)) {
            // In report mode, the title is the spinner's selected item, so no empty-title or
            // bad-word check applies to it.
            title = (String) reportSpinner.getSelectedItem();
        }

        if (contentInput.getText().toString().length() == 0) {
            Toast.makeText(this, StringRes.suggest_input_content, Toast.LENGTH_SHORT).show();

            contentInput.requestFocus();

            return;
        }

        BadWordFilter badWordFilter = new BadWordFilter();
        String badword = badWordFilter.Filter(contentInput.getText().toString(), this);
        if (!badword.equals("")) {
            Toast.makeText(this, "'" + badword + "' " + getString(StringRes.suggest_contain_word), Toast.LENGTH_SHORT).show();

            contentInput.requestFocus();

            return;
        }

        String email = null;

        if (!UserPrefs.isLoginState(this)) {
            email = emailInput.getText().toString();

            if (email.length() == 0) {
                Toast.makeText(this, StringRes.suggest_input_email, Toast.LENGTH_SHORT).show();

                emailInput.requestFocus();

                return;
            } else if (AppUtils.checkEmail(email)) {
                Toast.makeText(this, StringRes.auth_email_error, Toast.LENGTH_LONG).show();

                emailInput.requestFocus();

                return;
            }
        } else {
            // Logged-in users send the stored email, or null if none is stored.
            if (UserPrefs.getEmail(this) != null) {
                email = UserPrefs.getEmail(this);
            }
        }

        if (replyFlag == -1) {
            Toast.makeText(this, StringRes.suggest_agree_alarm, Toast.LENGTH_SHORT).show();
            return;
        }
        if (imagesAttached) {
            if (agreeState == agreeUncheckedValue) {
                Toast.makeText(this, StringRes.suggest_agree_check, Toast.LENGTH_SHORT).show();
                return;
            }
        }

        // Fallback sent when the package lookup fails.
        String versionName = "0.0.0";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }

        String contents = contentInput.getText().toString();

        // Appends device details to the user's text. For example, "Hello" becomes "Hello", a blank
        // line, then "VER:1.2 | OS:13 | Model:X" when the version is 1.2, the OS release is 13 and
        // the model is X.
        contents += "\n\n" + "VER:" + versionName;
        contents += " | " + "OS:" + Build.VERSION.RELEASE;
        contents += " | " + "Model:" + Build.MODEL;

        final Inquiry inquiry = new Inquiry();

        inquiry.setReportFlag(mode.ordinal());
        inquiry.setTitle(title);
        inquiry.setContents(contents);
        inquiry.setEmail(email);
        // The Android ID identifies the device even for users who are not logged in.
        inquiry.setDeviceid(Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID));
        inquiry.setReplyFlag(replyFlag);

        // These must be reset before the first upload, because the upload callback uses
        // uploadIndex to pick the next file and uploadedUrls to collect the results.
        uploadIndex = 0;
        uploadedUrls.clear();

        LoadingDialog.show(this);

        // With images, the inquiry is sent only after the last upload succeeds; without them, it
        // is sent at once.
        if (imagePaths.size() > 0) {
            File file = new File((String) imagePaths.get(0));

            uploadImage(file, inquiry);
        } else {
            submitSuggest(inquiry);
        }
    }

    // Uploads the attached images one after another, collecting each uploaded URL.
    private void uploadImage(final File file, final Inquiry inquiry) {
        // Each call uploads a single file. The callback then either starts the next upload or,
        // after the last one, submits the inquiry, so the uploads run one at a time in list order.
        ServerApi.uploadFile(UserPrefs.getUserIdx(this), file, new ResponseCallback() {
            @Override
            public void onResponse(int httpErrorCode, String response) {
                if (httpErrorCode == 200) {
                    try {
                        JSONObject json = new JSONObject(response);
                        String uploadeImage = json.getString("url");
                        // Local files are kept until the suggestion has been registered.

                        // Adding the URLs in upload order keeps the images in the order they
                        // were attached.
                        uploadedUrls.add(uploadeImage);

                        // For example, with two images the first success moves the index to 1,
                        // which is less than 2, so the second file uploads. The second success
                        // moves it to 2, which ends the chain.
                        uploadIndex = uploadIndex + 1;

                        if (uploadIndex < imagePaths.size()) {
                            uploadImage(new File((String) imagePaths.get(uploadIndex)), inquiry);
                        } else {
                            // The inquiry's data is cleared before the URLs are added, so it
                            // carries exactly the URLs from this run.
                            inquiry.setDataClear();

                            for (int i = 0; i < uploadedUrls.size(); i++) {
                                inquiry.setData(uploadedUrls.get(i));
                            }

                            submitSuggest(inquiry);
                        }
                    } catch (JSONException e) {
                        // A bad response or a non-200 status stops the chain: remaining files are
                        // not uploaded and the inquiry is never sent.
                        LoadingDialog.dismiss();
                        Toast.makeText(SuggestWriteActivity.this, StringRes.suggest_register_fail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    LoadingDialog.dismiss();
                    Toast.makeText(SuggestWriteActivity.this, StringRes.suggest_register_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void submitSuggest(Inquiry inquiry) {
        ServerApi.addSuggest(inquiry, UserPrefs.getUserIdx(this), new ResponseCallback() {
            @Override
            public void onResponse(int httpErrorCode, String response) {
                // The dialog is dismissed before the result is checked, so it closes on success
                // and on every failure.
                LoadingDialog.dismiss();
                if (httpErrorCode == 200) {
                    try {
                        JSONObject json = new JSONObject(response);

                        int error = json.getInt("error");
                        // The message is read only to require the field; if it is absent, the
                        // JSONException branch reports failure.
                        json.getString("message");

                        // An error value of 0 means the server accepted the inquiry. Only then are
                        // the local image files deleted and the screen closed, so a failed submit
                        // keeps them for another try.
                        if (error == 0) {
                            Toast.makeText(SuggestWriteActivity.this, StringRes.suggest_register_success, Toast.LENGTH_SHORT).show();

                            for (int i = 0; i < imagePaths.size(); i++) {
                                new File((String) imagePaths.get(i)).delete();
                            }

                            finish();
                        } else {
                            Toast.makeText(SuggestWriteActivity.this, StringRes.suggest_register_fail, Toast.LENGTH_SHORT).show();
                        }
                    } catch (JSONException e) {
                        Toast.makeText(SuggestWriteActivity.this, StringRes.suggest_register_fail, Toast.LENGTH_SHORT).show();
                    }
                } else {
                    Toast.makeText(SuggestWriteActivity.this, StringRes.suggest_register_fail, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }

    private void setAlarmFlag(int flag) {
        // Any value other than 1 highlights the "no" button.
        replyFlag = flag;
        if (flag == replyYesValue) {
            alarmYesButton.setImageResource(DrawableIds.setting_btn_alarm_on_p);
            alarmNoButton.setImageResource(DrawableIds.setting_btn_alarm_off_n);
        } else {
            alarmYesButton.setImageResource(DrawableIds.setting_btn_alarm_on_n);
            alarmNoButton.setImageResource(DrawableIds.setting_btn_alarm_off_p);
        }
    }

    private void pickImage() {
        Intent i = new Intent(this, ImageUtil.class);
        // Launches the picker with uploading turned off, so it only returns a local path and the
        // upload happens at submit.
        i.putExtra(ImageUtil.IS_UPLOAD_KEY, false);
        startActivityForResult(i, SELECT_IMAGE);
    }

    private void removeImage(int index) {
        // Removes by position, since the argument is an int.
        imagePaths.remove(index);

        int size = imagePaths.size();

        // Removing the last image clears imagesAttached, which also unticks consent.
        setImagesAttached(size > 0);

        // Redraws every slot from the remaining paths, so images shift down with no gaps. For
        // example, with three images, removing index 0 leaves slots 0 and 1 showing the former
        // second and third images, and slots 2 to 4 reset to the camera icon and hidden.
        for (int i = 0; i < 5; i++) {
            if (i < size) {
                imageViews[i].setImageBitmap(toRoundedBitmap(BitmapFactory.decodeFile((String) imagePaths.get(i))));
                imageLayouts[i].setVisibility(View.VISIBLE);
            } else {
                imageViews[i].setImageResource(DrawableIds.btn_camera);
                imageLayouts[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * Returns a new ARGB_8888 copy with corners rounded at a 100-pixel radius. It draws an
     * anti-aliased rounded rectangle as a mask, then draws the source with SRC_IN so only pixels
     * inside the mask remain. The input bitmap is recycled, so callers must not use it afterwards.
     */
    private Bitmap toRoundedBitmap(Bitmap input) {
        Bitmap output = Bitmap.createBitmap(input.getWidth(), input.getHeight(), Bitmap.Config.ARGB_8888);

        Canvas canvas = new Canvas(output);

        final int cornerRadius = 100;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, input.getWidth(), input.getHeight());
        final RectF rectF = new RectF(rect);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);

        // SRC_IN keeps source pixels only where the rounded rectangle has already been drawn, so
        // the corners stay transparent.
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));

        canvas.drawBitmap(input, rect, rect, paint);

        if (input != output) {
            input.recycle();
        }

        return output;
    }

    private void clearImages() {
        // Hides all slots and marks no images attached, which also greys the consent label and
        // unticks it.
        setImagesAttached(false);

        for (int i = 0; i < 5; i++) {
            imageLayouts[i].setVisibility(View.GONE);
        }
    }

    /**
     * Keeps the consent label's colour and state in line with whether any image is attached. When
     * the flag becomes false, consent is cleared, so it is not carried over once the images are
     * gone.
     */
    private void setImagesAttached(boolean flag) {
        imagesAttached = flag;

        if (imagesAttached) {
            agreeText.setTextColor(ContextCompat.getColor(this, ColorRes.foodtimeBlack));
        } else {
            agreeText.setTextColor(ContextCompat.getColor(this, ColorRes.mainCarteDisable));
            agreeState = agreeUncheckedValue;
            agreeCheckBox.setBackgroundResource(DrawableIds.setting_check_box_n);
        }
    }

    /**
     * A type of 0 is used for the privacy link and 1 for the selection link.
     */
    private void showGuideDialog(int type) {
        SuggestGuideDialog dialog = new SuggestGuideDialog();
        dialog.setType(type);
        dialog.show(getFragmentManager(), "");
    }
}
