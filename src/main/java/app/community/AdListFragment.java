package app.community;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import app.api2.ServerApi;
import app.resource.LayoutIds;
import app.resource.ViewIds;
import app.storage.SchoolDatabase;
import app.util.UrlRouter;

import http.ResponseCallback;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.object.Banner;
import start.FoodTime.object.MemberInfo;
import start.FoodTime.object.UserPrefs;

/**
 * The banner strip on top of the community screens: shows the first banner of one placement
 * (bannerlist_v4), reports its view and, on a tap, its click (banneraction_v3) and opens its link.
 */
public class AdListFragment extends Fragment {
    private static final String ADTYPE_KEY = "adType";

    private Banner.ADType adType = Banner.ADType.COMMUNITYMAIN;
    private ImageView bannerImage;
    private Banner banner = null;

    public static AdListFragment newInstance(Banner.ADType adType) {
        AdListFragment fragment = new AdListFragment();
        Bundle args = new Bundle();
        args.putInt(ADTYPE_KEY, adType.ordinal());
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Shows the banners of another placement.
     */
    public void changeADType(Banner.ADType adType) {
        this.adType = adType;
        if (bannerImage != null)
            loadBanners();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutIds.fragment_community_bannerlist, container, false);
        if (getArguments() != null)
            adType = Banner.ADType.values()[getArguments().getInt(ADTYPE_KEY)];

        bannerImage = (ImageView) rootView.findViewById(ViewIds.img_fragment_community_bannerlist);
        bannerImage.setVisibility(View.GONE);
        bannerImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (banner == null)
                    return;
                sendAction(banner, Banner.ActionType.CLICK);
                UrlRouter.parseURI(getActivity(), banner.getTargetUrl());
            }
        });
        loadBanners();
        return rootView;
    }

    private void loadBanners() {
        int schoolIdx = new SchoolDatabase(getContext()).getSchoolSetting().getId();
        int grade = UserPrefs.isLoginState(getContext()) ? MemberInfo.getGrade(getContext()) : 0;
        ServerApi.getBannerList(UserPrefs.getUserIdx(getContext()), schoolIdx, grade, adType,
                MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
            @Override
            public void onResponse(int code, String body) {
                if (code != 200 || bannerImage == null)
                    return;
                try {
                    JSONArray contents = new JSONObject(body).getJSONArray("contents");
                    if (contents.length() == 0)
                        return;
                    banner = Banner.parseJSONObject(contents.getJSONObject(0));
                    DisplayImageOptions options = new DisplayImageOptions.Builder().cacheInMemory(true)
                            .cacheOnDisk(true).considerExifParams(true).build();
                    ImageLoader.getInstance().displayImage(banner.getImageUrl(), bannerImage, options);
                    bannerImage.setVisibility(View.VISIBLE);
                    sendAction(banner, Banner.ActionType.VIEW);
                } catch (JSONException e) {
                }
            }
        });
    }

    private void sendAction(Banner banner, Banner.ActionType action) {
        ServerApi.banneraction(UserPrefs.getUserIdx(getContext()), banner.getIdx(), action.ordinal(),
                MemberInfo.getDeviceID(getContext()), new ResponseCallback() {
            @Override
            public void onResponse(int code, String body) {
            }
        });
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        bannerImage = null;
    }
}
