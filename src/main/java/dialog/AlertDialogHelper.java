package dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.ViewIds;

/**
 * The app's dialogs: a message with one or two buttons, or a list to pick from. One shows at a
 * time, and dismiss() closes it.
 */
public class AlertDialogHelper {
    private static Dialog dialog;

    public static void show(Context context, String title, String message, String button, View.OnClickListener listener) {
        show(context, title, message);
        dialog.findViewById(ViewIds.ll_dialog_foodtime_button).setVisibility(View.GONE);
        bind(ViewIds.btn_dialog_foodtime_button_one, button, listener);
    }

    public static void show(Context context, String title, String message, String leftButton, View.OnClickListener leftListener,
                            String rightButton, View.OnClickListener rightListener) {
        show(context, title, message);
        dialog.findViewById(ViewIds.btn_dialog_foodtime_button_one).setVisibility(View.GONE);
        bind(ViewIds.btn_dialog_foodtime_button_two_left, leftButton, leftListener);
        bind(ViewIds.btn_dialog_foodtime_button_two_right, rightButton, rightListener);
    }

    public static void show(Context context, String title, String[] items, AdapterView.OnItemClickListener listener) {
        open(context, LayoutIds.dialog_select);
        ((TextView) dialog.findViewById(ViewIds.tv_dialog_select_title)).setText(title);
        ListView list = (ListView) dialog.findViewById(ViewIds.lv_dialog_select_list);
        list.setAdapter(new ArrayAdapter<String>(context, android.R.layout.simple_list_item_1, items));
        list.setOnItemClickListener(listener);
        dialog.show();
    }

    public static void dismiss() {
        if (dialog != null) {
            dialog.dismiss();
            dialog = null;
        }
    }

    private static void show(Context context, String title, String message) {
        open(context, LayoutIds.dialog_foodtime);
        ((TextView) dialog.findViewById(ViewIds.tv_dialog_foodtime_title)).setText(title);
        ((TextView) dialog.findViewById(ViewIds.tv_dialog_foodtime_message)).setText(message);
        dialog.show();
    }

    private static void open(Context context, int layout) {
        dismiss();
        dialog = new Dialog(context);
        dialog.setContentView(layout);
    }

    private static void bind(int id, String text, View.OnClickListener listener) {
        Button button = (Button) dialog.findViewById(id);
        button.setText(text);
        button.setOnClickListener(listener);
    }
}
