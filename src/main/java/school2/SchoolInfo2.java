/*
 * Mutable holder for a school's name, average point, liked menu and rank. The key constants name
 * where such values are found elsewhere; nothing in this class reads them, the MySchool and
 * schoolRank keys included, so callers fill every field through the setters.
 */
package school2;

public class SchoolInfo2 {

	private String schoolName;
	private float avgPoint;
	private String likeMenu;
	private int rank;

	public static String SCHOOLNAME_KEY = "schoolName";
	public static String AVGPOINT_KEY = "avgPoint";
	public static String LIKEMENU_KEY = "likeMenu";
	public static String MYSCHOOLPOINT_KEY = "MySchoolPoint";
	public static String MYSCHOOLRANK_KEY = "MySchoolRank";
	public static String MYSCHOOLMENU_KEY = "MySchoolMenu";
	public static String SCHOOLRANK_KEY = "schoolRank";


	public float getAvgPoint() {
		return avgPoint;
	}
	public String getLikeMenu() {
		return likeMenu;
	}

	public int getRank() {
		return rank;
	}

	public String getSchoolName() {
		return schoolName;
	}
	public void setAvgPoint(float avgPoint) {
		this.avgPoint = avgPoint;
	}
	public void setLikeMenu(String likeMenu) {
		this.likeMenu = likeMenu;
	}
	public void setRank(int rank) {
		this.rank = rank;
	}
	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}
}
