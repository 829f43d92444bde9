/*
 * Adds an AdlibManager to activities built on BaseActivity. It forwards create, pause, resume and
 * destroy to the manager, and offers setters for the ad container and key.
 */
package start.FoodTime.ui.activity;

import android.os.Bundle;

import com.mocoplex.adlib.AdlibAdViewContainer;
import com.mocoplex.adlib.AdlibManager;

public class AdlibActivityEx extends BaseActivity {

	protected AdlibManager adlibManager;
	
	public void attachAdsContainer(AdlibAdViewContainer adsContainer) {
		adlibManager.bindAdsContainer(adsContainer);
	}
	
	public void setAdsContainerId(int adsContainerId) {
		adlibManager.setAdsContainer(adsContainerId);
	}
	
	public void setAdlibKey(String adlibKey) {
		adlibManager.setAdlibKey(adlibKey);
	}
	
	public void releaseAdsContainer() {
		adlibManager.destroyAdsContainer();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The manager is created here, so the attach, id, key and release methods work only after
		// onCreate has run.
		adlibManager = new AdlibManager();
		adlibManager.onCreate(this);
	}
	
	@Override
	protected void onDestroy() {
		adlibManager.onDestroy(this);
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		adlibManager.onPause(this);
		super.onPause();
	}
	
	@Override
	protected void onResume() {
		adlibManager.onResume(this);
		super.onResume();
	}

}
