/*
 * Builds share template arguments for the chosen target, starts the share through the adapter and
 * reports it to the server. For position 0 the title is a fixed prefix plus the post text, and
 * contents is a newline plus TargetUrl, each part empty when its field is null or empty; other
 * positions only close the chooser.
 */
package app.channel;

import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import app.api2.ChannelApi;

import dialog.AlertDialogHelper;

import java.util.HashMap;
import java.util.Map;

class ShareItemClickListener implements AdapterView.OnItemClickListener{

    final ShareClickListener listener;

    ShareItemClickListener(ShareClickListener l){
        listener = l;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View vieww, int position, long id) {
        AlertDialogHelper.dismiss();
        switch (position) {
            case 0: {
                Map templateArgs = new HashMap();
                templateArgs.put("title", "[김급식] " + (listener.post.contents != null && !TextUtils.isEmpty(listener.post.contents) ? "" + listener.post.contents : ""));
                templateArgs.put("contents", ((listener.post.TargetUrl != null && !TextUtils.isEmpty(listener.post.TargetUrl)) ? "" + "\n" + listener.post.TargetUrl : ""));

                // The share count is reported right after the share starts, without waiting for
                // the share result.
                listener.adapter.shareCustomTemplate(10959L, templateArgs);

                // 채널공유 횟수 카운트
                ChannelApi.channelShare(listener.post.idx, ChannelFragment.getUserIdx(listener.adapter.fragment), 1, new ShareResponseCallback(this));

                break;
            }
            default:
                break;
        }
    }
}
