/*
 * An EditText that gives its hosting context the first chance at key events before the input
 * method handles them.
 */
package start.FoodTime;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.widget.EditText;

public class EditText_extends extends EditText
{
	@Override
	public boolean onKeyPreIme(int keyCode, KeyEvent event)
	{
		// The context must be a comNewTT or this cast throws; when its a returns true, the key
		// counts as consumed here.
		if (((comNewTT)getContext()).a(keyCode, event))
		{
			return true;
		}

		return super.onKeyPreIme(keyCode, event);
	}

	public EditText_extends(Context context)
	{
		super(context);
	}

	public EditText_extends(Context context, AttributeSet attrs)
	{
		super(context, attrs);
	}

}
