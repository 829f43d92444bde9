/*
 * Dialog for choosing a school, with three tabs for high (0), middle (1) and elementary (2) school
 * above a SelectSchoolFragment child that lists schools of the chosen type. The host sets the
 * listeners, the starting type and the input mode before the view is built, and onCreateView then
 * draws the tabs for that type. Tapping another tab goes through selectStudentType, which may ask
 * for confirmation first, then tells the StudentTypeListener and rebuilds the child through
 * updateStudentType. A school picked in the child is passed straight on to the host's
 * SchoolSelectedListener.
 */
package start.FoodTime.activity.member.register;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import app.resource.ColorRes;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.util.DialogUtils;

import school2.SchoolSetting;

import start.FoodTime.activity.intro.SelectSchoolFragment;

public class SearchSchoolDialogFragment extends DialogFragment implements View.OnClickListener, SelectSchoolFragment.SchoolSelectedListener {

    /**
     * The arguments bundle stays empty; all configuration comes from the setters, which must be
     * called on the returned instance before it is shown.
     */
    public static SearchSchoolDialogFragment newInstance() {
        Bundle args = new Bundle();
        SearchSchoolDialogFragment fragment = new SearchSchoolDialogFragment();

        fragment.setArguments(args);
        return fragment;
    }

    private TextView highTab = null;
    private TextView middleTab = null;
    private TextView elementaryTab = null;

    private int studentType = 0; // 0:고등학생, 1:중학생, 2:초등학생
    /**
     * 0 means every type switch asks for confirmation; any other value asks only while
     * pendingSwitch is true.
     */
    private int inputMode = 0;
    private SelectSchoolFragment.SchoolSelectedListener schoolListener = null;
    private StudentTypeListener studentTypeListener = null;

    private SelectSchoolFragment schoolFragment = null;
    /**
     * Read only when inputMode is not 0; cleared once the user confirms a switch, so later
     * switches in the same dialog apply without asking.
     */
    private boolean pendingSwitch = false;

    @Override
    public void onClick(View view) {
        if (view.getId() == ViewIds.iv_close) {
            dismiss();
        } else if (view.getId() == ViewIds.tv_high) {
            // Tapping the tab that is already selected returns early, so no confirmation appears
            // and the child list is not rebuilt.
            if (studentType == 0) return;

            selectStudentType(0);
        } else if (view.getId() == ViewIds.tv_middle) {
            if (studentType == 1) return;

            selectStudentType(1);
        } else if (view.getId() == ViewIds.tv_elementary) {
            if (studentType == 2) return;

            selectStudentType(2);
        }
    }

    /**
     * Stores the type, paints the chosen tab white on orange and the other two black with no
     * background, then replaces the child list with a new SelectSchoolFragment for that type. Any
     * value other than 0 or 1 falls into the last branch, so for example 5 highlights the
     * elementary tab.
     */
    private void updateStudentType(int type) {
        studentType = type;

        if (studentType == 0) {
            highTab.setTextColor(0xFFFFFFFF);
            highTab.setBackgroundResource(ColorRes.foodtimeOrange);

            middleTab.setTextColor(0xFF000000);
            middleTab.setBackgroundResource(0);

            elementaryTab.setTextColor(0xFF000000);
            elementaryTab.setBackgroundResource(0);
        } else if (studentType == 1) {
            highTab.setTextColor(0xFF000000);
            highTab.setBackgroundResource(0);

            middleTab.setTextColor(0xFFFFFFFF);
            middleTab.setBackgroundResource(ColorRes.foodtimeOrange);

            elementaryTab.setTextColor(0xFF000000);
            elementaryTab.setBackgroundResource(0);
        } else {
            highTab.setTextColor(0xFF000000);
            highTab.setBackgroundResource(0);

            middleTab.setTextColor(0xFF000000);
            middleTab.setBackgroundResource(0);

            elementaryTab.setTextColor(0xFFFFFFFF);
            elementaryTab.setBackgroundResource(ColorRes.foodtimeOrange);
        }

        // A new child is created on every call, so the previous list is discarded; this dialog
        // registers as its listener so picks flow up through schoolSelected.
        schoolFragment = SelectSchoolFragment.newInstance();
        schoolFragment.setSchoolSelectedListener(SearchSchoolDialogFragment.this);
        schoolFragment.setSchoolType(studentType);
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_dialog_search_school, schoolFragment).commit();
    }

    /**
     * Decides whether to confirm first: with inputMode 0, always; otherwise only while
     * pendingSwitch is set. For example, inputMode 1 with pendingSwitch true asks once, then
     * clears the flag so the next tab change applies at once. Choosing cancel only dismisses,
     * leaving the type and tabs unchanged.
     */
    private void selectStudentType(final int type) {
        if (inputMode == 0) {
            DialogUtils.show(getActivity(), getString(StringRes.school_switch), getString(StringRes.join_cancel), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    dialogInterface.dismiss();
                }
            }, getString(StringRes.join_confirm), new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int i) {
                    // The host is told about the new type before the tabs and list are rebuilt;
                    // studentTypeListener must have been set, or this call throws a
                    // NullPointerException.
                    studentTypeListener.setType(type);
                    updateStudentType(type);
                }
            });
        } else {
            if (pendingSwitch) {
                DialogUtils.show(getActivity(), getString(StringRes.school_switch), getString(StringRes.join_cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }, getString(StringRes.join_confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        studentTypeListener.setType(type);
                        updateStudentType(type);
                        pendingSwitch = false;
                    }
                });
            } else {
                studentTypeListener.setType(type);
                updateStudentType(type);
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.dialog_search_school, container, false);

        view.findViewById(ViewIds.iv_close).setOnClickListener(SearchSchoolDialogFragment.this);

        highTab = view.findViewById(ViewIds.tv_high);
        highTab.setOnClickListener(SearchSchoolDialogFragment.this);

        middleTab = view.findViewById(ViewIds.tv_middle);
        middleTab.setOnClickListener(SearchSchoolDialogFragment.this);

        elementaryTab = view.findViewById(ViewIds.tv_elementary);
        elementaryTab.setOnClickListener(SearchSchoolDialogFragment.this);

        // Draws the tabs and loads the child list for the type given by setStudentType, or 0 (high
        // school) if it was never called.
        updateStudentType(studentType);

        return view;
    }

    @Override
    public void schoolSelected(SchoolSetting selectSchool) {
        // Forwards the pick unchanged; schoolListener must be set before the user can pick a
        // school.
        schoolListener.schoolSelected(selectSchool);
    }

    public void setStudentTypeListener(StudentTypeListener listener) {
        studentTypeListener = listener;
    }

    public void setSchoolSelectedListener(SelectSchoolFragment.SchoolSelectedListener schoolListener) {
        this.schoolListener = schoolListener;
    }

    public void setInputMode(int inputMode, boolean pendingSwitch) {
        this.inputMode = inputMode;
        this.pendingSwitch = pendingSwitch;
    }

    /**
     * Only changes the drawn tabs when called before onCreateView; a later call stores the value
     * without redrawing.
     */
    public void setStudentType(int studentType) {
        this.studentType = studentType;
    }

    public interface StudentTypeListener {
        void setType(int type);
    }
}
