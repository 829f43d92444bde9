/*
 * Lazily creates one analytics Tracker per TrackerId and caches it in a map, so repeated calls for
 * an id return the same instance.
 */
package start.FoodTime;

import android.app.Application;

import com.google.android.gms.analytics.GoogleAnalytics;
import com.google.android.gms.analytics.Tracker;

import java.util.HashMap;

public class ApplicationEx extends Application{
	HashMap trackers = new HashMap();
	
	/**
	 * Synchronized so that two threads asking for the same id at once cannot create two trackers.
	 * APP_TRACKER is built from a tracking id string, GLOBAL_TRACKER from one XML config, and
	 * every other id from a second XML config.
	 */
	synchronized public Tracker getTracker(TrackerId id)
	{
		if(!trackers.containsKey(id))
		{
			
			 GoogleAnalytics analytics = GoogleAnalytics.getInstance(this);
			 
			 Tracker t = null;
			 
			 if(id == id.APP_TRACKER)
			 {
				 t = analytics.newTracker("UA-XXXXXXXX-X");
			 }else if(id == id.GLOBAL_TRACKER)
			 {
				 t = analytics.newTracker(R.xml.analytics_tracker);
			 }else
			 {
				 t = analytics.newTracker(R.xml.ecommerse_tracker);
			 }
			 
			

			trackers.put(id, t);
			
		}
		
		return (Tracker) trackers.get(id);
	}

}
