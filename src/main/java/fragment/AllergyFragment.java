package fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.AllergyDao;
import start.FoodTime.activity.intro.InteoActivity;
import start.FoodTime.activity.member.register.SelectAllergyFragment;

/**
 * The allergy step of the first-run setup: the allergy grid, then "next" stores the choice and
 * moves on to the main screen.
 */
public class AllergyFragment extends Fragment {
    private SelectAllergyFragment selectAllergyFragment;

    public static AllergyFragment newInstance() {
        return new AllergyFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_saveallergy, container, false);
        selectAllergyFragment = SelectAllergyFragment.newInstance();
        getChildFragmentManager().beginTransaction().replace(ViewIds.fl_fragment_selectallergy, selectAllergyFragment).commit();
        view.findViewById(ViewIds.btn_fragment_selectallergy_next).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String allergies = selectAllergyFragment.getAlleryNumberList();
                new AllergyDao(getContext()).setAllergyInfo(allergies == null ? "" : allergies);
                ((InteoActivity) getActivity()).selectAllergy();
            }
        });
        return view;
    }
}
