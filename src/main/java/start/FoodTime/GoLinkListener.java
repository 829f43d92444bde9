package start.FoodTime;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

/**
 * Reply's link button: asks for an image address, which is previewed and sent in place of a photo.
 */
public class GoLinkListener implements View.OnClickListener {
	private final Reply reply;
	private final Button gallery, link;

	public GoLinkListener(Reply reply, Button gallery, Button link) {
		this.reply = reply;
		this.gallery = gallery;
		this.link = link;
	}

	@Override
	public void onClick(View v) {
		final EditText address = new EditText(reply);
		address.setText("http://");
		new AlertDialog.Builder(reply).setTitle("이미지 링크").setView(address)
				.setNegativeButton(android.R.string.cancel, null)
				.setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						gallery.setSelected(false);
						link.setSelected(true);
						reply.imagePath = address.getText().toString().trim();
						reply.imageUploaded = false;
						reply.getScreenSuffix(reply.imagePath);
					}
				}).show();
	}
}
