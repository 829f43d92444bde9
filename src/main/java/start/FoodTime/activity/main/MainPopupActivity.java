/*
 * Shows a full-screen popup in one of two modes chosen by the "type" intent extra. In type 0 it
 * shows a banner image loaded from "imageUrl", reports a view to the server on creation and a
 * click when the image is tapped, then routes to "targetUrl". Any other type shows an upload
 * confirmation image whose OK and cancel buttons return RESULT_OK or RESULT_CANCELED to the
 * caller. In banner mode a toggle lets the user suppress the popup, and closing while it is on
 * stores today's date. Every exit goes through finish, which turns off the closing animation.
 */
package start.FoodTime.activity.main;

import android.graphics.Outline;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewOutlineProvider;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;

import base.BaseActivity;

import app.api2.ServerApi;
import app.util.UrlRouter;

import http.ResponseCallback;

import java.util.Calendar;

import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.object.Banner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

/**
 * 메인 팝업창
 * 광고 배너 표시와 업로드 확인에 이용됨
 */

public class MainPopupActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Banner id from the "idx" extra; set only in banner mode and sent with every banner action
     * report.
     */
    private int bannerIdx;
    private ImageView notViewIcon;
    /**
     * Toggle state of the "don't show" option; read only when the close text is tapped.
     */
    private boolean notViewChecked = false;

    /**
     * Reports a banner event with the user idx, banner idx and device id; the event is given as a
     * Banner.ActionType ordinal, either view or click. The response is parsed but its "error"
     * value is not used, and JSON errors and non-200 statuses are ignored, so the report never
     * changes the screen.
     */
    private void sendBannerAction(int actionType) {
        ServerApi.banneraction(
                UserPrefs.getUserIdx(this),
                bannerIdx,
                actionType,
                MemberInfo.getDeviceID(this),
                new ResponseCallback() {
                    @Override
                    public void onResponse(int statusCode, String responseData) {
                        if (statusCode == 200) {
                            try {
                                JSONObject json = new JSONObject(responseData);
                                json.getInt("error");
                            } catch (JSONException e) {}
                        }
                    }
                }
        );
    }

    private void saveMainPopupDate() {
        Calendar cal = Calendar.getInstance();
        // Stored as year-month-day without zero padding, so a Calendar.MONTH of 2 becomes "-3-"
        // because the month field is zero-based.
        MemberInfo.setMainPopupDate(this, cal.get(Calendar.YEAR)+"-"+(cal.get(Calendar.MONTH)+1)+"-"+cal.get(Calendar.DAY_OF_MONTH));
    }

    @Override
    public void finish() {
        super.finish();
        // Passing 0, 0 removes the exit animation so the popup disappears at once.
        overridePendingTransition(0, 0);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ViewIds.iv_ad) {
            sendBannerAction(Banner.ActionType.CLICK.ordinal());
            // Navigation to the banner target is handed to UrlRouter with the "targetUrl" extra.
            UrlRouter.parseURI(this, getIntent().getStringExtra("targetUrl"));
            finish();
        }
        else if (id == ViewIds.ll_popup_not_view) {
            // Each tap flips the flag and swaps the icon to match the new state.
            notViewChecked = !notViewChecked;
            if (notViewChecked) {
                notViewIcon.setImageResource(DrawableIds.icon_main_popup_on);
            }
            else {
                notViewIcon.setImageResource(DrawableIds.icon_main_popup_off);
            }
        }
        else if (id == ViewIds.tv_popup_close) {
            // The date is saved only when the option is on; closing without it leaves any stored
            // date as it was.
            if (notViewChecked) {
                saveMainPopupDate();
            }
            finish();
        }
        else if (id == ViewIds.iv_popup_upload_ok) {
            // These buttons are wired only in non-zero type mode, and the caller tells the two
            // choices apart by the result code.
            setResult(RESULT_OK);
            finish();
        }
        else if (id == ViewIds.iv_popup_upload_cancel) {
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_main_popup);
        RelativeLayout llPopupMain = (RelativeLayout) findViewById(ViewIds.ll_popup_main);
        LinearLayout llPopupUpLoad = (LinearLayout) findViewById(ViewIds.ll_popup_upload);

        // A missing "type" extra defaults to 0, so banner mode is the default.
        int type = getIntent().getIntExtra("type", 0);
        if (type == 0) {
            bannerIdx = getIntent().getIntExtra("idx", 0);
            llPopupMain.setVisibility(View.VISIBLE);
            llPopupUpLoad.setVisibility(View.GONE);
            ImageView ivAd = (ImageView) findViewById(ViewIds.iv_ad);
            ivAd.setOnClickListener(this);
            notViewIcon = (ImageView) findViewById(ViewIds.iv_popup_not_view);
            findViewById(ViewIds.ll_popup_not_view).setOnClickListener(this);
            findViewById(ViewIds.tv_popup_close).setOnClickListener(this);
            Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(ivAd);
            // Rounds the banner corners with a 15dp radius. The outline extends one radius below
            // the view's bottom edge, so after clipping only the top corners look rounded.
            ivAd.setOutlineProvider(new ViewOutlineProvider() {
                @Override
                public void getOutline(View view, Outline outline) {
                    float radius = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15, getResources().getDisplayMetrics());
                    outline.setRoundRect(0, 0, view.getWidth(), (int) (view.getHeight() + radius), radius);
                }
            });

            // Without clipping, the outline would shape only the shadow and not the drawn image.
            ivAd.setClipToOutline(true);
            // A view event is sent each time onCreate runs in banner mode.
            sendBannerAction(Banner.ActionType.VIEW.ordinal());
        }
        else {
            llPopupMain.setVisibility(View.GONE);
            llPopupUpLoad.setVisibility(View.VISIBLE);

            ImageView ivPopup = (ImageView) findViewById(ViewIds.iv_popup);
            findViewById(ViewIds.iv_popup_upload_ok).setOnClickListener(this);
            findViewById(ViewIds.iv_popup_upload_cancel).setOnClickListener(this);

            Glide.with(this).load(getIntent().getStringExtra("imageUrl")).into(ivPopup);
        }
    }
}
