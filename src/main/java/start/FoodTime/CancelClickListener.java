package start.FoodTime;

import android.view.View;

/** Reply's cancel button: closes the screen without writing. */
public class CancelClickListener implements View.OnClickListener {
	private final Reply reply;

	public CancelClickListener(Reply reply) {
		this.reply = reply;
	}

	@Override
	public void onClick(View v) {
		reply.finish();
	}
}
