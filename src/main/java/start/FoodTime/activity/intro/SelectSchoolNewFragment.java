/*
 * Lets the user pick a school type, gender and grade, search schools by name on the server, and
 * choose one from the results. onCreateView wires the views and restores earlier choices from
 * UserPrefs. search sends the name and type to ServerApi.searchSchool and fills schoolList and the
 * adapter from the JSON reply. Tapping a result runs onItemClick, which sends the choice to
 * ServerApi.setNonmember, saves it to UserPrefs and hands the SchoolSetting to the listener; that
 * listener must be set through setSchoolSelectedListener beforehand. The studentType field records
 * the type of the last search whose reply was parsed.
 */
package start.FoodTime.activity.intro;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import school2.SchoolSetting;

import app.util.AppUtils;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import http.ResponseCallback;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

import adapter.SchoolListAdapter;

import app.util.DialogUtils;

import app.api2.ServerApi;

/**
 * 학교를 검색해서 선택하는 Fragment
 */
public class SelectSchoolNewFragment extends Fragment implements AdapterView.OnItemClickListener{

    private String logTag = SelectSchoolNewFragment.class.getSimpleName();

    // 학교를 선택했을 때 부를 콜백
    private SchoolSelectedListener schoolSelectedListener = null;

    // 학교 이름 입력창
    private EditText schoolNameInput = null;

    // 검색 버튼
    private ImageButton searchButton = null;

    // 검색결과를 표시하는 리스트뷰
    private ListView schoolListView = null;

    // 화면에 표시하는 어댑터
    private SchoolListAdapter schoolAdapter = null;

    // 학교 종류
    private RadioGroup userTypeGroup = null;

    // 성별
    private int gender = -1;

    private RelativeLayout manLayout = null;
    private RelativeLayout womanLayout = null;

    private ImageView manCheck = null;
    private ImageView womanCheck = null;

    // 학년
    private Spinner gradeSpinner = null;

    /**
     * Filled by the search callback and then copied into the adapter; search clears it before each
     * request.
     */
    private List schoolList = new ArrayList();

    /**
     * School type (0, 1 or 2 from getUserType), recorded when a search reply is parsed.
     * onItemClick sends it to the server and to UserPrefs. The studentType local in onCreateView
     * shadows this field, so the field is not restored from prefs.
     */
    private int studentType;

    /**
     * Creates the fragment with an empty argument bundle; callers still need to call
     * setSchoolSelectedListener.
     */
    public static SelectSchoolNewFragment newInstance() {
        Bundle args = new Bundle();

        SelectSchoolNewFragment schoolNewFragment = new SelectSchoolNewFragment();
        schoolNewFragment.setArguments(args);

        return schoolNewFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_new_selectschool, container, false);

        schoolNameInput = view.findViewById(ViewIds.tv_fragment_selectschool_name);
        schoolNameInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if(v.getId() == ViewIds.tv_fragment_selectschool_name) {
                    // Only action id 3 starts a search. The handler returns true for every action,
                    // so all editor actions on this field are consumed.
                    if(actionId == 3) {
                        search();
                    }
                }

                return(true);
            }
        });

        userTypeGroup = (RadioGroup) view.findViewById(ViewIds.radio_type);
        // Changing the type empties the name field and the result list and rebuilds the grade
        // spinner, so the grade count follows the new type.
        userTypeGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                schoolNameInput.setText("");
                schoolAdapter.clear();
                schoolAdapter.notifyDataSetChanged();

                updateGradeSpinner();
            }
        });

        searchButton = (ImageButton)view.findViewById(ViewIds.btn_fragment_selectschool_search);
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });


        schoolListView = (ListView) view.findViewById(ViewIds.lv_fragment_schoollist);
        // The adapter must exist before the restore code below checks a radio button, because
        // checking one fires the listener above, which clears schoolAdapter.
        schoolAdapter = new SchoolListAdapter(getContext(), LayoutIds.item_schoollist);
        schoolListView.setAdapter(schoolAdapter);
        schoolListView.setOnItemClickListener(this);


        // 학년 스피너
        gradeSpinner = view.findViewById(ViewIds.spn_fragment_mandatory_memberinfo_grade);
        manCheck = view.findViewById(ViewIds.img_fragment_mandatory_memberinfo_man);
        womanCheck = view.findViewById(ViewIds.img_fragment_mandatory_memberinfo_women);

        manLayout = view.findViewById(ViewIds.rl_fragment_mandatory_memberinfo_man);
        manLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectMan();
            }
        });

        womanLayout = view.findViewById(ViewIds.rl_fragment_mandatory_memberinfo_women);
        womanLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                selectWomen();
            }
        });

        // 기존에 입력된 정보
        String schoolName = UserPrefs.getNonSchoolInfo(getContext());
        String gender = UserPrefs.getNonGender(getContext());
        String grade = UserPrefs.getNonGrade(getContext());
        // These locals shadow the gender and studentType fields. The gender field is set through
        // selectMan or selectWomen, while the studentType field is left unchanged here.
        int studentType = UserPrefs.getStudentType(getContext());

        // 기존에 선택해둔 학교가 없을 경우
        if (TextUtils.isEmpty(schoolName)) {
            // 학년 스피너 업데이트
            updateGradeSpinner();

        } else {
            // 학교값이 있다 == 기존에 입력된 값이 있다
            if (studentType == 1) {
                // Stored types 1 and 2 map back to the buttons that getUserType reads as 1 and 2;
                // any other value checks the button read as 0.
                userTypeGroup.check(ViewIds.radio_userType3);
            }
            else if (studentType == 2) {
                userTypeGroup.check(ViewIds.radio_userType4);
            }
            else {
                userTypeGroup.check(ViewIds.radio_userType1);
            }

            // 학교이름
            schoolNameInput.setText(schoolName);

            // Any stored value other than "1" restores the woman choice.
            if (gender.equals("1")){
                selectMan();
            }else {
                selectWomen();
            }

            // 학년 스피너 업데이트
            updateGradeSpinner();

            // Stored grades start at 1 and spinner positions at 0, so a stored "2" selects
            // position 1. updateGradeSpinner must run first so the adapter has enough entries.
            gradeSpinner.setSelection(Integer.parseInt(grade) - 1);
        }

        AppUtils.setKeyboardInsets(view);

        return view;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The grade is the spinner position plus one, so position 0 sends grade 1.
        SchoolSetting schoolSetting = (SchoolSetting)schoolAdapter.getItem(position);

        // 성별입력을 확인 안했을 경우
        if(gender == -1) {
            Toast.makeText(getContext(), StringRes.join_check_gender, Toast.LENGTH_SHORT).show();
            return ;
        }

        // 학년
        int grade = gradeSpinner.getSelectedItemPosition() + 1;

        // Stops before the device id lookup, the request and the prefs writes if the fragment is
        // detached.
        if (getActivity() == null) return;

        String deviceID = "";

        // If reading the device id fails, it stays an empty string and the request is still sent.
        try {
            deviceID = MemberInfo.getDeviceID(getActivity());

        } catch (Exception e) {
        }

        // The choice is saved locally and passed to the listener right after this request is sent,
        // without waiting for its reply.
        ServerApi.setNonmember(String.valueOf(schoolSetting.getId()), String.valueOf(grade), String.valueOf(gender), deviceID, this.studentType, new ResponseCallback() {
            @Override
            public void onResponse(int resultCode, String response) {
                if(resultCode == HttpURLConnection.HTTP_OK) {
                    JSONObject object = null;

                    try {
                        object = new JSONObject(response);


                    } catch(JSONException err) {
                    }
                }
            }
        });

        UserPrefs.setNonSchoolInfo(getContext(), schoolSetting.getName());
        UserPrefs.setNonGrade(getContext(), String.valueOf(grade));
        UserPrefs.setNonGender(getContext(), String.valueOf(gender));
        UserPrefs.setStudentType(getContext(), this.studentType);

        // Requires a listener set through setSchoolSelectedListener before any result is tapped.
        schoolSelectedListener.schoolSelected(schoolSetting);
    }

    public void setSchoolSelectedListener(SchoolSelectedListener listener) {
        this.schoolSelectedListener = listener;
    }

    /**
     * 키보드를 내린다
     */
    public static void downKeyboard(Context context, EditText editText) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(),0);
    }

    /**
     * 여자 선택
     */
    private void selectWomen() {
        // Stores the MemberInfo constant and moves the check image to the woman option, clearing
        // the man option.
        gender = MemberInfo.WOMEN;

        womanCheck.setImageDrawable(getResources().getDrawable(DrawableIds.member_input_gender_select2));
        manCheck.setImageDrawable(null);
    }

    /**
     * 남자 선택
     */
    private void selectMan() {
        this.gender = MemberInfo.MAN;

        manCheck.setImageDrawable(getResources().getDrawable(DrawableIds.member_input_gender_select2));
        womanCheck.setImageDrawable(null);
    }

    /**
     * 학년 스피너를 업데이트 한다
     */
    private void updateGradeSpinner() {


        // 학교 종류를 선택하지 않았을 경우
        if(getUserType() == -1) {
            // With no type checked, the spinner shows a single placeholder and is disabled.
            ArrayList<String> spinnerList = new ArrayList<>();
            spinnerList.add(getString(StringRes.main_grade));

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, spinnerList);
            gradeSpinner.setAdapter(arrayAdapter);
            gradeSpinner.setEnabled(false);


        } else {
            // 학년 수
            int highSchool = getUserType() == 2 ? 6 : 3;
            // Type 2 offers all six labels and types 0 and 1 offer the first three; for example,
            // type 1 yields "1학년" to "3학년".
            ArrayList<String> gradeNameList = new ArrayList<>(Arrays.asList(gradeNames).subList(0, highSchool));

            ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(getContext(), android.R.layout.simple_spinner_dropdown_item, gradeNameList);
            gradeSpinner.setAdapter(arrayAdapter);
            gradeSpinner.setEnabled(true);
        }
    }

    /**
     * 선택된 학교 종류, 선택이 없으면 -1
     */
    private int getUserType() {
        // Returns 0, 1 or 2 for the three radio buttons; search sends this value as the type, and
        // onCreateView maps stored types back onto the same buttons.
        if(userTypeGroup.getCheckedRadioButtonId() == ViewIds.radio_userType1) {
            return 0;
        }
        if(userTypeGroup.getCheckedRadioButtonId() == ViewIds.radio_userType3) {
            return 1;
        }
        if(userTypeGroup.getCheckedRadioButtonId() == ViewIds.radio_userType4) {
            return 2;
        }

        return -1;
    }

    /**
     * Grade labels, of which updateGradeSpinner shows the first three or all six.
     */
    private final String[] gradeNames = {
            "1학년", "2학년", "3학년", "4학년", "5학년", "6학년"
    };

    /**
     * 학교 검색
     */
    private void search() {



        // 학교 종류를 선택하지 않았을 경우
        if(getUserType() == -1) {
            Toast.makeText(getContext(), StringRes.join_check_school_type, Toast.LENGTH_SHORT).show();
            return ;
        }

        // 입력한 학교 이름이 없을 경우
        if(schoolNameInput.getText().toString().length() == 0) {
            Toast.makeText(getContext(), StringRes.error_school_name, Toast.LENGTH_SHORT).show();
            schoolNameInput.requestFocus();
            return ;
        }

        // Emptied before the request so the callback adds only this search's results.
        schoolList.clear();

        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(schoolNameInput.getWindowToken(), 0);

        // 네크워크에 연결되지 않았을 때
        if(!AppUtils.isOnline(getContext())) {
            DialogUtils.show(getActivity(), getString(StringRes.network_error));

            return ;
        }

        // 네트워크에 연결되었으니까 학교를 검색한다
        ServerApi.searchSchool(schoolNameInput.getText().toString(), getUserType(), new ResponseCallback() {
            @Override
            public void onResponse(int resultCode, String response) {
                // The user may have left the screen before the answer came.
                if (getActivity() == null) return;
                if(resultCode == HttpURLConnection.HTTP_OK) {
                    // A body of exactly "OK" counts as no results: an error dialog is shown and
                    // the current list is left as it is.
                    if(response.equals("OK")) {
                        DialogUtils.show(getActivity(), getString(StringRes.error_school_search));

                        schoolAdapter.notifyDataSetChanged();

                        return ;
                    }

                    JSONObject object = null;

                    try {
                        object = new JSONObject(response);

                        int resultCount = object.getInt("count");

                        // When count is 0, the error dialog is shown and the adapter below is
                        // still cleared, so the list ends up empty.
                        if(resultCount > 0) {
                            int totalCount = object.getInt("totalCount");
                            JSONArray jsonArray = object.getJSONArray("school");

                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                SchoolSetting schoolSetting = new SchoolSetting();
                                schoolSetting.setName(jsonObject.getString("schoolName"));
                                schoolSetting.setDistrict(jsonObject.getString("district"));
                                schoolSetting.setId(jsonObject.getInt("schoolId"));
                                schoolSetting.setHttp(jsonObject.getString("http"));
                                schoolSetting.setCutString(jsonObject.getString("cutstring"));
                                schoolSetting.setScHttp(jsonObject.getString("schttp"));
                                schoolSetting.setScCutString(jsonObject.getString("sccutstring"));
                                schoolSetting.setScDate(jsonObject.getString("scdate"));

                                schoolList.add(schoolSetting);
                            }

                        } else {
                            DialogUtils.show(getActivity(), getString(StringRes.error_school_search));
                        }

                        // The adapter is rebuilt from schoolList in both cases.
                        schoolAdapter.clear();

                        for(int i = 0; i < schoolList.size(); i++) {
                            schoolAdapter.add((SchoolSetting) schoolList.get(i));
                        }

                        schoolAdapter.notifyDataSetChanged();

                        // Recorded only after a reply is parsed. A JSONException skips this and
                        // the adapter update, leaving the previous list and type.
                        studentType = getUserType();

                    } catch(JSONException err) {
                        Log.d(logTag, err.getMessage());
                    }
                }
            }
        });

        // 키보드를 가린다
        downKeyboard(getContext(), schoolNameInput);
    }

    /**
     * Implemented by the host activity; schoolSelected is called from onItemClick after the choice
     * is saved to UserPrefs.
     */
    public interface SchoolSelectedListener {
        void schoolSelected(SchoolSetting setting);
    }
}
