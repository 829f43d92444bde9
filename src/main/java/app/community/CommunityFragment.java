package app.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.LayoutIds;
import app.resource.ViewIds;

import start.FoodTime.DrawerView;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.Banner;
import start.FoodTime.object.CommunityArticle;

/**
 * The community home reached from the home button and the side menu: the community banner on top
 * and one entry per board (staff board, member board, meal photos), each opening
 * CommunityListFragment on that tab.
 */
public class CommunityFragment extends Fragment {

    public static CommunityFragment newInstance() {
        return new CommunityFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_community, container, false);

        getChildFragmentManager().beginTransaction()
                .replace(ViewIds.fl_fragment_communitylist, AdListFragment.newInstance(Banner.ADType.COMMUNITYMAIN))
                .commit();

        openBoardOnClick(rootView.findViewById(ViewIds.ll_fragment_community1), CommunityArticle.CommunityType.CARTE);
        openBoardOnClick(rootView.findViewById(ViewIds.ll_fragment_community2), CommunityArticle.CommunityType.IPICK);
        openBoardOnClick(rootView.findViewById(ViewIds.ll_fragment_community3), CommunityArticle.CommunityType.COMMUNITY4);
        return rootView;
    }

    private void openBoardOnClick(View entry, final CommunityArticle.CommunityType type) {
        entry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.COMMUNITY, type.ordinal());
            }
        });
    }
}
