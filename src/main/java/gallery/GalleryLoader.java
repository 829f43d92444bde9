package gallery;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;

import java.util.ArrayList;

import start.FoodTime.media.ImageRepository;

/**
 * Reads the paths of the media store's images (newest first) on a worker thread into
 * ImageRepository, groups them into folders, and posts a message whose "result" is "end_success".
 */
public class GalleryLoader {
    private final Context context;
    private final Handler handler;

    public GalleryLoader(Context context, Handler handler) {
        this.context = context.getApplicationContext();
        this.handler = handler;
    }

    public void execute() {
        new Thread(this::load).start();
    }

    private void load() {
        ArrayList<String> paths = new ArrayList<>();
        try (Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null, MediaStore.Images.Media.DATE_ADDED + " DESC")) {
            while (cursor != null && cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
        }
        ImageRepository.getInstance().setImageUris(paths);
        ImageRepository.getInstance().makeFolderList();

        Message message = handler.obtainMessage();
        Bundle data = new Bundle();
        data.putString("result", "end_success");
        message.setData(data);
        handler.sendMessage(message);
    }
}
