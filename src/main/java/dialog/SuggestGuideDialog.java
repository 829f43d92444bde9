package dialog;

import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

/**
 * Explains what the suggestion form collects: type 0 the personal information (privacy), type 1
 * the optional information (selection). The button closes it.
 */
public class SuggestGuideDialog extends DialogFragment {

    private int type = 0;

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            type = savedInstanceState.getInt("type", type);
        }
        View view = inflater.inflate(LayoutIds.fragment_suggest_dialog, container, false);
        ((TextView) view.findViewById(ViewIds.tv_dialog_foodtime_title)).setText(type == 0
                ? StringRes.suggest_privacy_title : StringRes.suggest_selection_title);
        ((TextView) view.findViewById(ViewIds.tv_dialog_foodtime_message)).setText(type == 0
                ? StringRes.suggest_privacy_description : StringRes.suggest_selection_description);
        view.findViewById(ViewIds.btn_dialog_foodtime_button_one).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("type", type);
    }
}
