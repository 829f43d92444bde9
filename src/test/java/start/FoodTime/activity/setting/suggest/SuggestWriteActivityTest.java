package start.FoodTime.activity.setting.suggest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

import start.FoodTime.AppRunner;
import start.FoodTime.SignedIn;
import stubserver.SettingsRoutes;

@RunWith(RobolectricTestRunner.class)
public class SuggestWriteActivityTest {
    @Rule
    public final SignedIn app = new SignedIn();

    /** A suggestion with a picture reaches the server with the uploaded picture; an answer given there shows. */
    @Test
    public void suggestionWithImageGetsAnswer() throws Exception {
        AppRunner runner = app.open(new Intent(RuntimeEnvironment.getApplication(), SuggestActivity.class));
        runner.step("click:btn_activity_suggest_write_new");
        runner.step("text:etx_activity_suggest_write_title=급식 사진 오류");
        runner.step("text:etx_activity_suggest_write_content=사진이 보이지 않아요");

        File picture = new File(runner.app.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        runner.step("click:btn_camera_add");
        Activity gallery = runner.current();
        gallery.setResult(Activity.RESULT_OK, new Intent().putExtra("image_path", picture.getPath()));
        gallery.finish();
        runner.settle();
        runner.step("click:btn_activity_suggest_write_agree");
        runner.step("click:btn_activity_suggest_write");

        SettingsRoutes settings = app.server.area(SettingsRoutes.class);
        JSONObject sent = settings.suggestions.get(0);
        assertEquals(SignedIn.EMAIL, sent.getString("email"));
        assertEquals("급식 사진 오류", sent.getString("title"));
        String image = sent.getJSONArray("images").getString(0);
        assertTrue(settings.uploads.containsKey(image.substring(image.indexOf("/upload/"))));
        assertTrue("the picked file stays in the gallery", picture.exists());

        settings.answer(sent.getInt("idx"), "확인 후 고쳤습니다.");
        runner.step("click:tv_activity_suggest_selectcomplete");
        runner.step("item:lv_activity_suggest_list=0");
        assertEquals(View.VISIBLE, runner.find("ll_activity_suggest_answer_detail_reply").getVisibility());
    }
}
