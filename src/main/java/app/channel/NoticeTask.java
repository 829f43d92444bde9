package app.channel;

import android.view.View;
import android.widget.TextView;

import org.json.JSONArray;

import java.util.List;
import java.util.TimerTask;

import app.resource.ViewIds;
import app.util.AppUtils;
import school2.Notice;

/**
 * Shows the home screen's notices one after another in the notice bar, one each run, and sets the
 * type and link that a tap on the bar follows.
 */
public class NoticeTask extends TimerTask {
    private final MainFragment fragment;
    private final JSONArray noticeJson;
    private final List<Notice> notices;
    private int index = 0;

    public NoticeTask(MainFragment fragment, JSONArray noticeJson, List<Notice> notices) {
        this.fragment = fragment;
        this.noticeJson = noticeJson;
        this.notices = notices;
    }

    @Override
    public void run() {
        if (fragment.getActivity() == null || notices.isEmpty()) {
            return;
        }
        final int shown = index++ % notices.size();
        fragment.getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View view = fragment.getView();
                if (view == null) {
                    return;
                }
                ((TextView) view.findViewById(ViewIds.tv_main_notice)).setText(AppUtils.replaceString(notices.get(shown).getTitle()));
                fragment.noticeType = noticeJson.optJSONObject(shown).optString("type", "notice");
                fragment.noticeUrl = noticeJson.optJSONObject(shown).optString("url");
            }
        });
    }
}
