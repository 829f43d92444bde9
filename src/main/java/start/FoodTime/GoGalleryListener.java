package start.FoodTime;

import android.content.Intent;
import android.view.View;
import android.widget.Button;

/**
 * Reply's photo button: picks an image from the gallery (request 1, which Reply crops and previews)
 * and shows the photo choice selected instead of the link.
 */
public class GoGalleryListener implements View.OnClickListener {
	private final Reply reply;
	private final Button gallery, link;

	public GoGalleryListener(Reply reply, Button gallery, Button link) {
		this.reply = reply;
		this.gallery = gallery;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		gallery.setSelected(true);
		link.setSelected(false);
		reply.startActivityForResult(new Intent(Intent.ACTION_PICK).setType("image/*"), 1);
	}
}
