/*
 * Shows the allergy list in a grid where the user toggles entries, starting from the selection
 * already saved in AllergyDao. onCreate opens the store, and onCreateView reads the saved
 * comma-separated index string, fills selectedAllergies with the names at those indices and hands
 * the indices to AllergyAdapter. Each tap flips one cell between selected and unselected, updates
 * selectedAllergies and notifies the optional listener. The host reads the result back as names or
 * as indices through the two getters, which both walk selectedAllergies.
 */
package start.FoodTime.activity.member.register;

import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import adapter.AllergyAdapter;

import app.resource.ArrayRes;
import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.AllergyDao;

public class SelectAllergyFragment extends Fragment implements AdapterView.OnItemClickListener {
    public static SelectAllergyFragment newInstance() {
        Bundle args = new Bundle();
        SelectAllergyFragment fragment = new SelectAllergyFragment();

        fragment.setArguments(args);
        return fragment;
    }

    public interface AllergySelectedListener {
        public abstract void allergyClick(int position, boolean isSelected);
    }

    private AllergySelectedListener allergyListener = null;

    /**
     * One slot per entry of allergy_list, holding the allergy name when selected and null
     * otherwise; it is shared by the click handler and both getters.
     */
    private String[] selectedAllergies = null;
    private AllergyDao allergyStore = null;
    private AllergyAdapter allergyAdapter = null;

    /**
     * Fragment 가 생성될 때 알러지 정보 저장소를 만든다.
     * */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        allergyStore = new AllergyDao(getContext());
    }

    /**
     * LayoutId 를 이용하여 OnCreateView 를 호출하여 View 를 생성한다.
     * */
    @Nullable
    @Override
    public View onCreateView(
            LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_selectallergy, container, false);

        Resources res = requireContext().getResources();
        String[] allergyList = res.getStringArray(ArrayRes.allergy_list);

        String alleryIndex = allergyStore.getAlleryInfo();
        // 이전 선택사항 적용하기 -> 알러지 리스트 중 하나라도 선택한 경우
        int[] allergies = null;
        // Sized to the full list even when nothing is saved, so after the view is built the
        // getters always have an array to walk.
        selectedAllergies = new String[allergyList.length];
        // For example, a saved "0,3" gives allergies {0, 3} and fills slots 0 and 3 with their
        // names; an empty piece, as in "0,,3", becomes -1 and marks no slot.
        if (alleryIndex != null && !TextUtils.isEmpty(alleryIndex)) {
            String[] allergyNumbers = alleryIndex.split("\\,");
            allergies = new int[allergyNumbers.length];
            // 각각 상태 전환해주기
            for (int i = 0; i < allergyNumbers.length; ++i) {
                if (TextUtils.isEmpty(allergyNumbers[i]))
                    allergies[i] = -1;
                else {
                    final int index = Integer.parseInt(allergyNumbers[i]);

                    selectedAllergies[index] = allergyList[index];
                    allergies[i] = Integer.parseInt(allergyNumbers[i]);
                }
            }
        }

        // allergies is still null here when nothing was saved.
        allergyAdapter = new AllergyAdapter(getContext(), allergies);

        GridView gridView = view.findViewById(ViewIds.gv_fragment_selectallergy);
        gridView.setOnItemClickListener(this);
        gridView.setAdapter(allergyAdapter);

        return view;
    }

    /**
     * 선택한 알러지의 선택 상태를 전환하고 리스너에 알린다.
     * */
    @Override
    public void onItemClick(AdapterView<?> adapter, View view, int position, long id) {
        // 한번도 선택되지 않은 것들 또는 선택되었다가 취소된 것들
        int change = (int) view.getTag(ArrayRes.allergy_list);
        // The tag stored under allergy_list holds 0 for unselected and 1 for selected; each branch
        // below flips it and changes the cell background to match, so the view itself carries the
        // toggle state.
        AllergyAdapter.AllergyViewHolder holder = (AllergyAdapter.AllergyViewHolder) view.getTag();

        // 비선택 > 선택
        if (change == 0) {
            holder.tvAllergyName.setBackgroundResource(DrawableIds.member_input_gender_select);
            view.setTag(ArrayRes.allergy_list, 1);

            // The name comes from the adapter at the tapped position, keeping the slot index equal
            // to the list index used by both getters.
            selectedAllergies[position] = (String) allergyAdapter.getItem(position);
            if (allergyListener != null) {
                allergyListener.allergyClick(position, true);
            }
        } else {
            holder.tvAllergyName.setBackgroundDrawable(null);
            view.setTag(ArrayRes.allergy_list, 0);

            selectedAllergies[position] = null;
            if (allergyListener != null) {
                allergyListener.allergyClick(position, false);
            }
        }
    }

    /**
     * Joins the selected names in list order with commas and returns an empty string when nothing
     * is selected. It needs onCreateView to have run, since selectedAllergies is null before that.
     */
    public String getAlleryStringList() {
        String result = "";
        // 모든 알러지 정보 검색하기
        for (int i = 0; i < selectedAllergies.length; ++i) {
            if (selectedAllergies[i] != null && !selectedAllergies[i].equals("")) {
                if (i == selectedAllergies.length - 1) {
                    result += selectedAllergies[i];
                }
                else {
                    result += selectedAllergies[i] + ",";
                }
            }
        }

        return result;
    }

    /**
     * Same walk as getAlleryStringList but appends indices; for example, slots 1 and 5 selected in
     * a six-item list give "1,5". Returns null rather than an empty string when nothing is
     * selected.
     */
    public String getAlleryNumberList() {
        String result = "";
        boolean isOther = false;
        // 모든 알러지 정보 검색하기
        for (int i = 0; i < selectedAllergies.length; ++i) {
            if (selectedAllergies[i] != null && !selectedAllergies[i].equals("")) {
                isOther = true;
                if (i == selectedAllergies.length - 1) {
                    result += i;
                }
                else {
                    result += i + ",";
                }
            }
        }

        return (isOther ? result : null);
    }

    public void setAllergySelectedListener(AllergySelectedListener listener) {
        allergyListener = listener;
    }
}
