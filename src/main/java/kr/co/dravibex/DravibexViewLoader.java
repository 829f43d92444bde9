/*
 * A LinearLayout that relays menu events to a contents view and a listener. onMenuEvent handles
 * three codes: 0 fires a trigger, 1 replays the contents, resends the sound state and pushes a new
 * screen layout, and 2 toggles sound. updateScreenLayout builds a comma-separated layout string
 * from the ad type, ad id and the view's pixel size. The contents view, menu and listener are each
 * null-checked, so an action just skips any of them that is unset.
 */
package kr.co.dravibex;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.mocoplex.adlib.adrra.trid.OnNotifyListener;
import com.mocoplex.adlib.dravibex.util.DebugLog;
import com.mocoplex.adlib.dravibex.view.DravibexMenuCallback;
import com.mocoplex.adlib.dravibex.view.ViewDravibexMenu;
import com.mocoplex.adlib.dravibex.view.ViewOnDravibexListener;
import com.mocoplex.adlib.dravibex.view.ViewTriDContentsView;

import kr.co.dravibex.listener.ContentsListener;

public class DravibexViewLoader extends LinearLayout implements  DravibexMenuCallback{

	Context context;
	
	ViewOnDravibexListener dravibexListener;
	
	Activity activity;
	
	ViewTriDContentsView contentsView;
	
	ViewDravibexMenu dravibexMenu;
	
	/**
	 * Static, so this flag is shared by every instance in the process.
	 */
	static boolean initialized = false;
	
	String linkUrl = "";
	String imageUrl = "";
	
	private String soundPath = "";
	private boolean vibrateMode = false;
	private boolean soundOff = false;
	private boolean autoClose = false;

	String adType = "FULL";
	String adId = "";
	private String lastMessage = "";
	private boolean visible = false;

	private DravibexMenuState menuState = DravibexMenuState.ALL;
	private DravibexType dravibexType = DravibexType.INTERSTITIAL;

	private float alpha = 0.0f;
	private OnNotifyListener notifyListener;
	
	public DravibexViewLoader(Context context, AttributeSet attributeSet) {
		super(context, attributeSet);
		
		DebugLog.write("{");
		
		this.context = context;
		
		DebugLog.write("}");
	}
	
	/**
	 * Field initializers run after the superclass constructor but before the constructor body, so
	 * these adapters already hold this when the body runs.
	 */
	protected ViewOnDravibexListener contentsListener = new DravibexListenerAdapter(this);
	
	private ContentsListener contentsEventListener = new ContentsEventAdapter(this);
	

	/**
	 * Vibrate mode takes precedence over sound-off when choosing the menu icon asset, otherwise
	 * sound-on is used. The contents view is only told on or off, so in vibrate mode it gets "on"
	 * unless soundOff is also set.
	 */
	private void updateSoundState() {
		
		String path = "adlib/dravibex_sound_on.png";
		if (vibrateMode)
			path = "adlib/dravibex_vib_mode.png";
		else if (soundOff)
			path = "adlib/dravibex_sound_off.png";

		if (dravibexMenu != null) {
			dravibexMenu.setSoundPath(path);
		}

		if (contentsView != null) {
			if (soundOff)
				contentsView.notify("sound", "off");
			else
				contentsView.notify("sound", "on");
		}
	}

	@Override
	public final void onMenuEvent(int event) {
		// Codes 0, 1 and 2 are handled; any other value is ignored.
		switch (event) {
		case 0:
			if (dravibexListener != null) {
				dravibexListener.onTrigger(300,
						"0");
			}
			break;
		case 1:
			if (contentsView != null) {
				contentsView.notify("Replay", "");
				// Repeats the contents-view half of updateSoundState after the replay notice,
				// without touching the menu icon.
				if (soundOff)
					contentsView.notify("sound", "off");
				else
					contentsView.notify("sound", "on");
			}

			// Passes the stored type and id back in, so only the width and height in the layout
			// string can change.
			updateScreenLayout(adType, adId);
			
			if(dravibexListener != null)
			{
				dravibexListener.onTrigger(100,"5");
			}
			break;

		case 2:
			// Toggling sound always clears vibrate mode first, so afterwards the icon is either
			// sound-on or sound-off.
			vibrateMode = false;
			soundOff = !soundOff;

			updateSoundState();

			if (dravibexMenu != null) {
				dravibexMenu.refresh();
			}
			break;

		default:
			break;
		}
	}

	/**
	 * Example: type ICON, id 7 and a 720x1280 view give "ICON,7,720,1280,1,1,0.3,0.3". BANNER and
	 * VIRTUAL give just the four fields. Any other type gives "FULL,720,1280" without the id.
	 * adType must not be null, since equals is called on it. Width and height read 0 before the
	 * first layout pass.
	 */
	final void updateScreenLayout(String adType, String adId) {
		
		this.adType = adType;
		this.adId = adId;
		
		String screenLayout = "";
		int actueralWidth = getWidth();
		int actueralHeight = getHeight();
		if (adType.equals("ICON")) {
			screenLayout = String.format("%s,%s,%s,%s,1,1,0.3,0.3", adType,
					adId, String.valueOf(actueralWidth),
					String.valueOf(actueralHeight));
		} else if (adType.equals("BANNER")) {
			screenLayout = String.format("%s,%s,%s,%s", adType, adId,
					String.valueOf(actueralWidth),
					String.valueOf(actueralHeight));
		} else if (adType.equals("VIRTUAL")) {
			screenLayout = String.format("%s,%s,%s,%s", adType, adId,
					String.valueOf(actueralWidth),
					String.valueOf(actueralHeight));
		}else {
			screenLayout = String.format("FULL,%s,%s",
					String.valueOf(actueralWidth),
					String.valueOf(actueralHeight));
		}
		
		if (contentsView != null)
			contentsView.notify("screenLayout", screenLayout);
		
	}
	
	public void setActivity(Activity activity) {
		this.activity = activity;
	}

	public void setDravibexMenuState(DravibexMenuState menuState) {
		this.menuState = menuState;
	}

	public void setDravibexType(DravibexType dravibexType) {
		this.dravibexType = dravibexType;
	}

	
	public void setNotifyListener(OnNotifyListener notifycallback2) {
		
		notifyListener = notifycallback2;
	}

}
