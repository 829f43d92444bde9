/*
 * Lets the user find a school by name, pick one result, then narrow it to a subject (when the
 * school has any), a grade and a class before passing the filled SchoolSetting to a listener. A
 * search sends the typed name to ServerApi.searchSchool and fills the result list. Tapping a
 * result resets the selection state and loads that school's class rows for the current year. The
 * rows then feed buildSubjectList, buildGradeList and buildClassList in that order, each one
 * rebinding the next spinner. The register view acts only once selectedSchool is set and
 * schoolChosen is true. It then checks the fields with isInputValid and calls the listener, so
 * setSchoolSelectedListener must be called before the user can register.
 */
package start.FoodTime.activity.intro;

import android.content.Context;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import school2.SchoolSetting;

import app.util.AppUtils;
import app.util.DialogUtils;

import app.resource.ColorRes;
import app.resource.DrawableIds;
import app.resource.ViewIds;
import app.resource.LayoutIds;
import app.resource.StringRes;

import http.ResponseCallback;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import adapter.SchoolListAdapter;

import app.api2.ServerApi;

/**
 * Acts as its own click listener for the search, delete and register views, and as the item-click
 * listener for the search result list.
 */
public class SelectSchoolFragment extends Fragment implements AdapterView.OnItemClickListener, View.OnClickListener {

    private EditText schoolNameInput;
    private ImageView deleteButton;
    private ListView schoolListView;
    private SchoolListAdapter schoolAdapter;
    /**
     * Holds the SchoolSetting objects parsed from the latest search response. It is cleared at the
     * start of every search and copied into schoolAdapter after parsing.
     */
    private List searchResults = new ArrayList();
    /**
     * Set through setSchoolType. It is sent with each search request and stored on the chosen
     * school when the user registers.
     */
    private int schoolType;

    private LinearLayout schoolLayout;

    private LinearLayout gradeLayout;
    private LinearLayout subjectLayout;
    private TextView registerView;
    private Spinner gradeSpinner;
    private Spinner classSpinner;
    private Spinner subjectSpinner;

    private SchoolSelectedListener schoolSelectedListener = null;

    private SchoolSetting selectedSchool;

    /**
     * The "row" array of the class-info response. Each element is read for DDDEP_NM, GRADE and
     * CLASS_NM by the three list builders. It is only assigned when the result CODE is INFO-000.
     */
    JSONArray schoolRows;


    /**
     * Backing lists for the class, grade and subject spinners. Whenever a builder fills a list it
     * puts a placeholder label at index 0, so position 0 in every spinner listener means nothing
     * is chosen yet.
     */
    private ArrayList classes = new ArrayList();
    private ArrayList grades = new ArrayList();
    private ArrayList subjects = new ArrayList();

    /**
     * True when the class rows carry department names. It decides whether the subject filters the
     * grade and class lists and whether the subject is copied onto the school on register.
     */
    private boolean hasSubjects = false;
    /**
     * Turns false when class data could not be loaded. In that case isInputValid skips the grade
     * and class checks and register is enabled straight away.
     */
    private boolean classInfoValid = true;

    /**
     * Together with selectedSchool, this flag gates the register view. It is set by
     * updateRegisterState and cleared whenever a spinner returns to its placeholder.
     */
    private boolean schoolChosen = false;

    /**
     * The grade and class defaults "0" are not empty, so the TextUtils checks in isInputValid
     * accept them. Whether register is ready therefore depends on schoolChosen rather than on
     * these strings.
     */
    private String selectedSubject = "";
    private String selectedGrade = "0";
    private String selectedClass = "0";


    /**
     * Receives the chosen school after subject, grade, class and type have been written onto it.
     */
    public interface SchoolSelectedListener {
        public void schoolSelected(SchoolSetting schoolSelected);
    }

    /**
     * Shows a toast for the first missing field and returns false. The subject is checked only
     * when hasSubjects is true, and the grade and class only while classInfoValid is true.
     */
    private boolean isInputValid(){

        if(hasSubjects && TextUtils.isEmpty(selectedSubject)){
            Toast.makeText(getContext(), StringRes.error_school_subject, Toast.LENGTH_SHORT).show();
            return false;
        }

        if(classInfoValid){
            if(TextUtils.isEmpty(selectedGrade)){
                Toast.makeText(getContext(), StringRes.error_grade, Toast.LENGTH_SHORT).show();
                return false;
            }

            if(TextUtils.isEmpty(selectedClass)){
                Toast.makeText(getContext(), StringRes.error_class, Toast.LENGTH_SHORT).show();
                return false;
            }
        }

        return true;
    }

    /**
     * Uses the window token of schoolNameInput, so it needs the view to exist and the fragment to
     * be attached to an activity.
     */
    private void hideSoftKeyboard(){
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(schoolNameInput.getWindowToken(), 0);
    }


    /**
     * Requests the class list for one school. The RESULT object is read from classInfo[0].head[1]
     * when the response has a classInfo key, otherwise from the top level. Any non-200 status,
     * CODE other than INFO-000, or parse exception marks the class info invalid and enables
     * register, so the school can still be registered without a grade or class.
     */
    private void fetchSchoolClasses(final String officeCode, final String schoolCode){
        ResponseCallback classDataCallback = new ResponseCallback(){
            @Override
            public void onResponse(int statusCode, String response){
                if(statusCode == 200){
                    try{
                        JSONObject jsonObject = new JSONObject(response);
                        JSONObject result = null;
                        JSONArray classData = null;
                        if(jsonObject.has("classInfo")){
                            classData = jsonObject.getJSONArray("classInfo");
                            result = classData.getJSONObject(0).getJSONArray("head").getJSONObject(1).getJSONObject("RESULT");
                        }
                        else{
                            result = jsonObject.getJSONObject("RESULT");
                        }

                        // On success the rows come from classInfo[1], and subject extraction
                        // starts the spinner cascade.
                        if("INFO-000".equals(result.getString("CODE"))){
                            JSONObject schoolData = classData.getJSONObject(1);
                            schoolRows = schoolData.getJSONArray("row");
                            buildSubjectList();
                        }
                        else{
                            classInfoValid = false;
                            updateRegisterState(true);
                        }
                    }catch(Exception e){
                        classInfoValid = false;
                        updateRegisterState(true);
                    }
                }
                else{
                    classInfoValid = false;
                    updateRegisterState(true);
                }
            }
        };

        // 기본 수업 정보 요청
        Calendar calendar = Calendar.getInstance();
        // The year comes from the device clock, so the request always asks for the current
        // calendar year's classes.
        int year = calendar.get(Calendar.YEAR);

        ServerApi.getSchoolGrade(officeCode, schoolCode, year, classDataCallback);
    }

    /**
     * Rejects an empty name with a toast and refocuses the input. Otherwise it clears the previous
     * results, hides the keyboard and checks connectivity before sending the request. When
     * offline, searchResults is already empty but the adapter still shows the old items.
     */
    private void performSearch(){
        if (schoolNameInput.getText().toString().length() == 0) {
            Toast.makeText(getContext(), StringRes.error_school_name, Toast.LENGTH_SHORT).show();
            schoolNameInput.requestFocus();
            return;
        }

        searchResults.clear();
        hideSoftKeyboard();

        if (!AppUtils.isOnline(getContext())) {
            DialogUtils.show(getActivity(), getString(StringRes.network_error));
            return;
        }

        ResponseCallback callback = new ResponseCallback(){
            @Override
            public void onResponse(int statusCode, String response){
                if(statusCode == 200){
                    // A plain "OK" body is treated as no match. The dialog is shown, the list is
                    // emptied and the layout returns to gray.
                    if(response.equals("OK")){
                        DialogUtils.show(getActivity(), getString(StringRes.error_school_search));
                        schoolAdapter.clear();
                        schoolAdapter.notifyDataSetChanged();
                        schoolLayout.setBackgroundResource(DrawableIds.rect_gray_dedede);
                    }
                    else{
                        try
                        {
                            JSONObject retData = new JSONObject(response);
                            SchoolSetting school = null;
                            if(retData.getInt("count") > 0)
                            {
                                retData.getInt("totalCount");
                                JSONArray schoolArray = retData.getJSONArray("school");
                                // Each array entry maps to one SchoolSetting. getString and getInt
                                // throw on a missing key, so one malformed entry sends the whole
                                // parse to the catch block, and the adapter then keeps its
                                // previous contents.
                                for (int i = 0 ; i < schoolArray.length () ; ++i)
                                {
                                    JSONObject schoolJSON = schoolArray.getJSONObject(i);
                                    school = new SchoolSetting();
                                    school.setName(schoolJSON.getString("schoolName"));
                                    school.setDistrict(schoolJSON.getString("district"));
                                    school.setId(schoolJSON.getInt("schoolId"));
                                    school.setHttp(schoolJSON.getString("http"));
                                    school.setCutString(schoolJSON.getString("cutstring"));
                                    school.setScHttp(schoolJSON.getString("schttp"));
                                    school.setScCutString(schoolJSON.getString("sccutstring"));
                                    school.setScDate(schoolJSON.getString("scdate"));
                                    school.setHttpNew(schoolJSON.getString("sch_flg"));
                                    school.setATPT_OFCDC_SC_CODE(schoolJSON.getString("org_code"));
                                    school.setSD_SCHUL_CODE(schoolJSON.getString("sch_code"));
                                    school.setSD_SCHUL_CODE_FOOD(schoolJSON.getString("food_sch_code"));

                                    searchResults.add(school);
                                }
                            }
                            else
                            {
                                DialogUtils.show(getActivity(), getString(StringRes.error_school_search));
                            }

                            // The current input text is passed as the adapter's keyword before the
                            // items are replaced.
                            schoolAdapter.setKeyword(schoolNameInput.getText().toString());
                            schoolAdapter.clear();
                            for (int i = 0; i < searchResults.size(); i++) {
                                schoolAdapter.add((SchoolSetting) searchResults.get(i));
                            }
                            schoolAdapter.notifyDataSetChanged();

                            // The orange border marks a non-empty result list; gray marks an empty
                            // one.
                            if(searchResults.size() > 0){
                                schoolLayout.setBackgroundResource(DrawableIds.rect_orange);
                            }
                            else{
                                schoolLayout.setBackgroundResource(DrawableIds.rect_gray_dedede);
                            }

                        }
                        catch (Exception e)
                        {
                            e.printStackTrace();
                        }
                    }
                }
            }
        };

        ServerApi.searchSchool(schoolNameInput.getText().toString(), schoolType, callback);
    }

    /**
     * Collects the distinct CLASS_NM values for the given grade, and also for selectedSubject when
     * hasSubjects is true. It then appends the class suffix, sorts, and rebinds the class spinner.
     */
    private void buildClassList(String selectedGrade){
        try{
            classes.clear();

            if(hasSubjects){
                for (int i = 0; i < schoolRows.length(); i++) {
                    JSONObject schoolGrade = (JSONObject) schoolRows.getJSONObject(i);
                    if(selectedSubject.equals(schoolGrade.getString("DDDEP_NM"))){
                        if(selectedGrade.equals(schoolGrade.getString("GRADE"))){
                            if(!classes.contains(schoolGrade.getString("CLASS_NM"))){
                                classes.add(schoolGrade.getString("CLASS_NM"));
                            }
                        }
                    }
                }
            }
            else{
                for (int i = 0; i < schoolRows.length(); i++) {
                    JSONObject schoolGrade = (JSONObject) schoolRows.getJSONObject(i);
                    if(selectedGrade.equals(schoolGrade.getString("GRADE"))){
                        if(!classes.contains(schoolGrade.getString("CLASS_NM"))){
                            classes.add(schoolGrade.getString("CLASS_NM"));
                        }
                    }
                }
            }

            // 한자리 숫자 앞에 0을 추가
            for(int i = 0;i < classes.size() ;i++)
            {
                // Padding single-character names lets a plain string sort give numeric order. For
                // example "2" and "10" become "02"+suffix and "10"+suffix, which sort as 02, 10.
                // Stripping the zero then gives 2, 10. This ordering is numeric only for names of
                // one or two characters.
                if (((String)classes.get(i)).length() == 1)
                    classes.set(i, "0" + classes.get(i) + getString(StringRes.main_class));
                else
                    classes.set(i, classes.get(i) + getString(StringRes.main_class));
            }

            Collections.sort(classes);

            // 맨앞에 0을 제거
            for(int i = 0;i < classes.size() ;i++)
            {
                if (((String)classes.get(i)).startsWith("0"))
                    classes.set(i, ((String)classes.get(i)).substring(1));
            }

            // The placeholder is inserted after sorting so it stays at position 0.
            classes.add(0, getString(StringRes.main_class));

            setupClassSpinner();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Collects the distinct department names, skipping rows whose name is the text "null". If any
     * remain, it shows the subject spinner with a placeholder. Otherwise it clears the subject and
     * builds the grade list directly.
     */
    private void buildSubjectList(){
        try
        {
            subjects.clear();
            for (int i = 0; i < schoolRows.length(); i++)
            {
                JSONObject schoolGrade = (JSONObject) schoolRows.getJSONObject(i);
                if(!"null".equals(schoolGrade.getString("DDDEP_NM"))){
                    if(!subjects.contains(schoolGrade.getString("DDDEP_NM")))
                    {
                        subjects.add(schoolGrade.getString("DDDEP_NM"));
                    }
                }
            }

            // A single department equal to the school_subject_not string counts as having no
            // subjects at all.
            if(subjects.size() == 1 && getString(StringRes.school_subject_not).equals(subjects.get(0))){
                subjects.clear();
            }

            if(subjects.size() > 0){
                hasSubjects = true;
                subjects.add(0, getString(StringRes.school_subject));
                subjectLayout.setVisibility(View.VISIBLE);
                setupSubjectSpinner();
            }
            else{
                hasSubjects = false;
                selectedSubject = "";
                buildGradeList();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Passing true colors the register view as active. Passing false also hides the subject and
     * grade layouts and resets the grade and class spinners to their placeholder, which runs the
     * placeholder branch of those listeners when the position actually changes.
     */
    private void updateRegisterState(boolean isChoose){
        schoolChosen = isChoose;
        if(isChoose){
            registerView.setBackgroundResource(ColorRes.foodtimeOrange);
        }
        else{
            registerView.setBackgroundResource(ColorRes.dormancy_line);
            subjectLayout.setVisibility(View.GONE);
            gradeLayout.setVisibility(View.GONE);

            gradeSpinner.setSelection(0);
            classSpinner.setSelection(0);
        }
    }

    /**
     * Collects the distinct GRADE values with the grade suffix, filtered by selectedSubject when
     * hasSubjects is true, in the order they appear in the rows. If nothing matches, the grade
     * layout and spinner are left as they were.
     */
    private void buildGradeList(){
        try
        {
            grades.clear();

            if (hasSubjects)
            {
                for (int i = 0; i < schoolRows.length(); i++)
                {
                    JSONObject schoolGrade = (JSONObject) schoolRows.getJSONObject(i);
                    if (selectedSubject.equals(schoolGrade.getString("DDDEP_NM")))
                    {
                        if (!grades.contains(schoolGrade.getString("GRADE")+ getString(StringRes.main_grade)))
                        {
                            grades.add(schoolGrade.getString("GRADE") + getString(StringRes.main_grade));
                        }
                    }
                }
            }
            else
            {
                for (int i = 0; i < schoolRows.length(); i++)
                {
                    JSONObject schoolGrade = (JSONObject) schoolRows.getJSONObject(i);
                    if (!grades.contains(schoolGrade.getString("GRADE") + getString(StringRes.main_grade)))
                    {
                        grades.add(schoolGrade.getString("GRADE") + getString(StringRes.main_grade));
                    }
                }
            }

            if(grades.size() > 0)
            {
                grades.add(0, getString(StringRes.main_grade));
                gradeLayout.setVisibility(View.VISIBLE);
                setupGradeSpinner();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new adapter over the shared classes list on every call. A real class enables
     * register, while the placeholder only disables it and leaves the layouts visible.
     */
    private void setupClassSpinner(){
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, classes);
        classSpinner.setAdapter(spinnerAdapter);
        classSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i != 0){
                    // Removes the suffix to store the bare class name; for example "3"+suffix
                    // becomes "3".
                    selectedClass = classes.get(i).toString().replace(getString(StringRes.main_class), "");
                    updateRegisterState(true);
                }else {
                    schoolChosen = false;
                    registerView.setBackgroundResource(ColorRes.dormancy_line);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Choosing a real grade stores it without the suffix and rebuilds the classes for that grade.
     * Choosing the placeholder disables register and resets the class spinner.
     */
    private void setupGradeSpinner(){
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, grades);
        gradeSpinner.setAdapter(spinnerAdapter);
        gradeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i != 0){
                    selectedGrade = grades.get(i).toString().replace(getString(StringRes.main_grade), "");
                    buildClassList(selectedGrade);
                }else {
                    schoolChosen = false;
                    registerView.setBackgroundResource(ColorRes.dormancy_line);
                    classSpinner.setSelection(0);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Choosing a real subject stores it and rebuilds the grades. Choosing the placeholder disables
     * register and hides the grade layout, so grade and class must be picked again.
     */
    private void setupSubjectSpinner(){
        ArrayAdapter spinnerAdapter = new ArrayAdapter(getContext(), android.R.layout.simple_spinner_dropdown_item, subjects);
        subjectSpinner.setAdapter(spinnerAdapter);
        subjectSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                if(i != 0){
                    selectedSubject = subjects.get(i).toString();
                    buildGradeList();
                }else {
                    schoolChosen = false;
                    registerView.setBackgroundResource(ColorRes.dormancy_line);
                    gradeLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Creates the fragment with an empty argument bundle; the school type is supplied later
     * through setSchoolType.
     */
    public static SelectSchoolFragment newInstance() {
        Bundle bundle = new Bundle();
        SelectSchoolFragment fragment = new SelectSchoolFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Dispatches on the view id. Delete clears the input and resets the registration state, which
     * hides the subject and grade layouts.
     */
    @Override
    public void onClick(View v) {
        if(v.getId() == ViewIds.btn_fragment_selectschool_search){
            performSearch();
        }
        else if(v.getId() == ViewIds.btn_fragment_selectschool_delete){
            schoolNameInput.setText("");
            updateRegisterState(false);
        }
        else if(v.getId() == ViewIds.tv_register){
            // Both conditions are needed: a school picked from the list, and a completed selection
            // or a school whose class info could not be loaded.
            if(selectedSchool != null && schoolChosen){
                if(isInputValid()){
                    if(hasSubjects){
                        selectedSchool.setSchoolSubject(selectedSubject);
                    }

                    selectedSchool.setSchoolGrade(selectedGrade);
                    selectedSchool.setSchoolClass(selectedClass);
                    selectedSchool.setSchoolType(schoolType);

                    // The listener is called without a null check, so it must already be set.
                    schoolSelectedListener.schoolSelected(selectedSchool);
                }
            }
        }
    }

    /**
     * Inflates the layout, finds the views and wires up their listeners. The grade and class
     * spinners start out bound to placeholder-only lists, so they can be shown before any school
     * is picked.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(LayoutIds.fragment_selectschool, container, false);
        schoolNameInput = (EditText) v.findViewById(ViewIds.tv_fragment_selectschool_name);
        schoolNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int id, KeyEvent event) {
                // Only the search IME action starts a search, but returning true consumes every
                // editor action on this field.
                if(v.getId() == ViewIds.tv_fragment_selectschool_name && id == EditorInfo.IME_ACTION_SEARCH){
                    performSearch();
                }
                return true;
            }
        });

        schoolNameInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                if(editable.toString().length() != 0){
                    deleteButton.setVisibility(View.VISIBLE);
                }
                else{
                    deleteButton.setVisibility(View.GONE);
                }

            }
        });

        // The delete button is looked up after the text watcher is added. The watcher only uses it
        // on later text changes, so the order is harmless.
        deleteButton = (ImageView)v.findViewById(ViewIds.btn_fragment_selectschool_delete);
        deleteButton.setOnClickListener(this);
        v.findViewById(ViewIds.btn_fragment_selectschool_search).setOnClickListener(this);



        schoolListView = (ListView)v.findViewById(ViewIds.lv_fragment_schoollist);
        schoolAdapter = new SchoolListAdapter(getContext(), LayoutIds.item_schoollist);
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(this);

        schoolLayout = (LinearLayout)v.findViewById(ViewIds.ll_fragment_selectschool_layout);
        gradeLayout = (LinearLayout)v.findViewById(ViewIds.ll_grade_layout);


        gradeSpinner = (Spinner)v.findViewById(ViewIds.spn_grade);
        // spinnerTouchListener is a field initialized when the fragment is constructed, so it is
        // already non-null here.
        gradeSpinner.setOnTouchListener(spinnerTouchListener);
        classSpinner = (Spinner)v.findViewById(ViewIds.spn_class);
        classSpinner.setOnTouchListener(spinnerTouchListener);

        subjectLayout = (LinearLayout)v.findViewById(ViewIds.ll_subject_layout);
        subjectSpinner = (Spinner)v.findViewById(ViewIds.spn_subject);
        subjectSpinner.setOnTouchListener(spinnerTouchListener);


        registerView = (TextView)v.findViewById(ViewIds.tv_register);
        registerView.setOnClickListener(this);

        grades.add(getString(StringRes.main_grade));
        setupGradeSpinner();

        classes.add(getString(StringRes.main_class));
        setupClassSpinner();

        return v;
    }

    /**
     * Resets all selection state to its defaults before taking the tapped school. It then empties
     * the result list, puts the school's name into the input, and fetches class data only when
     * both codes are present. Otherwise it marks the class info invalid and enables register
     * immediately.
     */
    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        updateRegisterState(false);
        classInfoValid = true;
        hasSubjects = false;
        selectedSubject = "";
        selectedGrade = "0";
        selectedClass = "0";

        selectedSchool = (SchoolSetting) schoolAdapter.getItem(i);
        schoolAdapter.clear();
        schoolAdapter.notifyDataSetChanged();

        schoolLayout.setBackgroundResource(DrawableIds.rect_gray_dedede);

        schoolNameInput.setText(selectedSchool.getName());

        if(!TextUtils.isEmpty(selectedSchool.getATPT_OFCDC_SC_CODE()) && !TextUtils.isEmpty(selectedSchool.getSD_SCHUL_CODE())){
            fetchSchoolClasses(selectedSchool.getATPT_OFCDC_SC_CODE(), selectedSchool.getSD_SCHUL_CODE());
        }
        else{
            classInfoValid = false;
            updateRegisterState(true);
        }
    }

    public void setSchoolSelectedListener(SchoolSelectedListener listener) {
        schoolSelectedListener = listener;
    }

    /**
     * Hides the keyboard on a touch on any spinner. While the grade spinner is still at its
     * placeholder, touches on the class spinner are consumed so it cannot open. The toast is shown
     * only on ACTION_DOWN so it does not repeat for the move and up events of the same touch.
     */
    private View.OnTouchListener spinnerTouchListener = new View.OnTouchListener(){
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            hideSoftKeyboard();

            if(v.getId() == ViewIds.spn_class){
                int selected = gradeSpinner.getSelectedItemPosition();
                if(selected == 0){
                    if(event.getAction() == MotionEvent.ACTION_DOWN){
                        Toast.makeText(getContext(), StringRes.error_grade, Toast.LENGTH_SHORT).show();
                    }
                    return true;
                }
            }

            return false;
        }
    };

    /**
     * Must be set before a search, because the search request and the registered school both read
     * schoolType.
     */
    public void setSchoolType(int type)
    {
        schoolType = type;
    }
}
