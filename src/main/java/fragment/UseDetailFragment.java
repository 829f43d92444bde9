package fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.resource.LayoutIds;
import app.resource.ViewIds;
import start.FoodTime.activity.intro.InteoActivity;
import start.FoodTime.activity.member.login.LoginActivity;

/**
 * The usage guide of the first-run setup: five pages, then "set up" goes on to the school and
 * allergy steps, and "log in" to the login screen.
 */
public class UseDetailFragment extends Fragment {
    private static final int[] PAGES = {LayoutIds.tutorial_page_01, LayoutIds.tutorial_page_02, LayoutIds.tutorial_page_03,
            LayoutIds.tutorial_page_04, LayoutIds.tutorial_page_05};

    public static UseDetailFragment newInstance() {
        return new UseDetailFragment();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull final LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutIds.fragment_intro_usedetail, container, false);
        ((ViewPager) view.findViewById(ViewIds.tutorial_pager)).setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return PAGES.length;
            }

            @Override
            public boolean isViewFromObject(@NonNull View page, @NonNull Object object) {
                return page == object;
            }

            @NonNull
            @Override
            public Object instantiateItem(@NonNull ViewGroup pager, int position) {
                View page = inflater.inflate(PAGES[position], pager, false);
                pager.addView(page);
                return page;
            }

            @Override
            public void destroyItem(@NonNull ViewGroup pager, int position, @NonNull Object object) {
                pager.removeView((View) object);
            }
        });
        view.findViewById(ViewIds.intro_tutorial_set).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), InteoActivity.class));
                getActivity().finish();
            }
        });
        view.findViewById(ViewIds.intro_tutorial_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getActivity(), LoginActivity.class));
            }
        });
        return view;
    }
}
