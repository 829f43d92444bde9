/*
 * Holds a chosen school with its codes and URLs, and converts it to and from one comma-separated
 * string. getStringFromSchoolSetting writes eight values in a fixed order: id, name, grade, class,
 * httpNew, ATPT_OFCDC_SC_CODE, SD_SCHUL_CODE and SD_SCHUL_CODE_FOOD, and
 * getSchoolSettingFromString reads them back by the same indexes. Only those eight survive a round
 * trip; district, the http, cut string and date fields, schoolType and schoolSubject keep their
 * defaults on a parsed copy.
 */
package school2;

public class SchoolSetting {
	private String name = "";
	private String district = "";
	private int id = 0;
	private String http = "";
	private String scHttp = "";
	private String cutString = "";
	private String scCutString = "";
	private String scDate = "";

	private String httpNew = "";
	private int schoolType;
	/**
	 * Grade and class are strings defaulting to "0" and pass through the string form without being
	 * parsed.
	 */
	private String schoolGrade = "0";
	private String schoolClass = "0";



	private String schoolSubject = "";   // 학교 과목

	private String atptOfcdcScCode = "";

	private String SD_SCHUL_CODE = "";
	private String SD_SCHUL_CODE_FOOD = "";

	/**
	 * Storage field and key names; none of them is referenced inside this class.
	 */
	public static final String ADDRESS_DB_FIELD_NAME = "address";
	public static final String NAME_DB_FIELD_NAME = "name";
	public static final String HTTP_DB_FIELD_NAME = "http";
	public static final String SCHTTP_DB_FIELD_NAME = "schttp";
	public static final String ID_DB_FIELD_NAME = "id";

	public static final String SCHOOLNAME_KEY = "schoolName";
	public static final String SCHOOLDISRICT_KEY = "district";
	public static final String SCHOOLID_KEY = "schoolId";
	public static final String SCHOOLHTTP_KEY = "http";
	public static final String SCHOOLSCHTTP_KEY = "schttp";
	public static final String SCHOOLCUTSTRING_KEY = "cutstring";
	public static final String SCCUTSTRING_DB_FIELD_NAME = "sc_cutstring";
	public static final String CUTSTRING_DB_FIELD_NAME = "cutstring";
	public static final String SCHOOLSCCUTSTRING_KEY = "sccutstring";
	public static final String SCDATE_DB_FIELD_NAME = "scdate";
	public static final String SCHOOLSCDATE_KEY = "scdate";



	/**
	 * Parses the string made by getStringFromSchoolSetting. A non-numeric id becomes 0 and parsing
	 * goes on; a later failure is printed and the fields set so far are kept. E.g.
	 * "12,Foo,2,3,u,B10" fills the first six values and sets both SD codes to empty strings.
	 */
	public static SchoolSetting getSchoolSettingFromString(String str) {
		SchoolSetting ss = new SchoolSetting();

		// Each comma starts a new part, so values must not contain commas. split also drops
		// trailing empty parts: a setting saved with both SD codes empty, "12,Foo,2,3,u,B10,,",
		// comes back as six parts, and the length checks below restore the codes as empty strings.
		String[] splitedString = str.split(",");

		try {
            // split always returns at least one element, even for an empty string; parseInt
            // rejects that empty text, so id becomes 0 rather than an index error.
            ss.setId(Integer.parseInt(splitedString[0]));
        } catch (NumberFormatException nfe) {
            ss.setId(0);
        }

		try {
			ss.setName(splitedString[1]);
			ss.setSchoolGrade(splitedString[2]);
			ss.setSchoolClass(splitedString[3]);
			ss.setHttpNew(splitedString[4]);
			ss.setATPT_OFCDC_SC_CODE(splitedString[5]);

			// The seventh and eighth parts are optional so shorter strings still parse; a missing
			// code is stored as an empty string.
			if(splitedString.length > 6){
				ss.setSD_SCHUL_CODE(splitedString[6]);
			}else{
				ss.setSD_SCHUL_CODE("");
			}

			if(splitedString.length > 7){
				ss.setSD_SCHUL_CODE_FOOD(splitedString[7]);
			}else{
				ss.setSD_SCHUL_CODE_FOOD("");
			}
		} catch (Exception e) {
			// Reached when the string has fewer than six parts; the object is still returned with
			// every value before the failing index filled and the rest at defaults.
			e.printStackTrace();
		}
		
		
		return ss;
	}

	public static String getStringFromSchoolSetting(SchoolSetting schoolSetting) {

		// The order here must match the indexes read by getSchoolSettingFromString; string
		// concatenation turns a null value into the text "null", which is then read back as that
		// text.
		return Integer.toString(schoolSetting.getId()) + "," + schoolSetting.getName() + ","
					+ schoolSetting.getSchoolGrade() + "," + schoolSetting.getSchoolClass() + "," 
					+ schoolSetting.getHttpNew() + "," + schoolSetting.getATPT_OFCDC_SC_CODE() + "," + schoolSetting.getSD_SCHUL_CODE() + "," + schoolSetting.getSD_SCHUL_CODE_FOOD();
	}

	public String getATPT_OFCDC_SC_CODE() {
		return atptOfcdcScCode;
	}

	public String getCutString() {
		return cutString;
	}

	public String getDistrict() {
		return district;
	}

	public String getHttp() {
		return http;
	}

	public String getHttpNew() {
		return httpNew;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSD_SCHUL_CODE() {
		return SD_SCHUL_CODE;
	}

	public String getSD_SCHUL_CODE_FOOD() {
		return SD_SCHUL_CODE_FOOD;
	}

	public String getScCutString() {
		return scCutString;
	}

	public String getScDate() {
		return scDate;
	}

	public String getScHttp() {
		return scHttp;
	}

	public String getSchoolClass() {
		return schoolClass;
	}

	public String getSchoolGrade() {
		return schoolGrade;
	}

	public String getSchoolSubject() {
		return schoolSubject;
	}

	public int getSchoolType() {
		return schoolType;
	}

	public void setATPT_OFCDC_SC_CODE(String aTPT_OFCDC_SC_CODE) {
		atptOfcdcScCode = aTPT_OFCDC_SC_CODE;
	}

	public void setCutString(String cutString) {
		this.cutString = cutString;
	}

	public void setDistrict(String district) {
		this.district = district;
	}

	public void setHttp(String http) {
		this.http = http;
	}

	public void setHttpNew(String httpNew) {
		this.httpNew = httpNew;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setSD_SCHUL_CODE(String sD_SCHUL_CODE) {
		SD_SCHUL_CODE = sD_SCHUL_CODE;
	}

	public void setSD_SCHUL_CODE_FOOD(String sD_SCHUL_CODE_FOOD) {
		SD_SCHUL_CODE_FOOD = sD_SCHUL_CODE_FOOD;
	}

	public void setScCutString(String scCutString) {
		this.scCutString = scCutString;
	}

	public void setScDate(String scDate) {
		this.scDate = scDate;
	}

	public void setScHttp(String scHttp) {
		this.scHttp = scHttp;
	}

	public void setSchoolClass(String schoolClass) {
		this.schoolClass = schoolClass;
	}

	public void setSchoolGrade(String schoolGrade) {
		this.schoolGrade = schoolGrade;
	}

	public void setSchoolSubject(String schoolSubject) {
		this.schoolSubject = schoolSubject;
	}

	public void setSchoolType(int schoolType) {
		this.schoolType = schoolType;
	}

}
