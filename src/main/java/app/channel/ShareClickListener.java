/*
 * Closes the post's more-menu popup and opens a share-target chooser with one entry;
 * ShareItemClickListener receives the pick, and position 0 is the only one it handles.
 */
package app.channel;

import android.view.View;
import android.widget.PopupWindow;

import dialog.AlertDialogHelper;

import forum.Post;

class ShareClickListener implements View.OnClickListener {

    final PopupWindow window;
    final Post post;

    final ChannelFragment.ContentAdapter adapter;

    public ShareClickListener(ChannelFragment.ContentAdapter adapter, PopupWindow pw, Post post){
        this.window=pw;
        this.post=post;
        this.adapter=adapter;
    }

    @Override
    public void onClick(View v) {
        // 팝업창 끄고,
        window.dismiss();
        // 공유 메뉴
        // 현재는 카카오톡만~~
        String[] items = new String[]{"카카오톡"};
        // The chooser's entries come from the local items array, which has nothing to do with the
        // fragment's items list.
        AlertDialogHelper.show(adapter.fragment.getContext(), "공유 선택", items, new ShareItemClickListener(this));
    }
}
