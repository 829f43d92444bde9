/*
 * Checks text against a comma-separated word list read from UserPrefs and returns the first listed
 * word the text contains, or an empty string when none match.
 */
package app.util;

import android.content.Context;

import start.FoodTime.object.UserPrefs;

public class BadWordFilter {

	public String Filter(String contents, Context context) {
		String flag = "";
		String badWordList = UserPrefs.getBadWord(context);
		try {
			String[] badwords = badWordList.split(",");
			for (int i = 0; i < badwords.length; i++) {
				if (contents.contains(badwords[i].toString())) {
					flag = badwords[i].toString();
					break;
				}
			}
			return flag;
		} catch (Exception e) {
			return flag;
		}
	}	
}
