/*
 * Shows a three-tab community screen inside a fragment. Two tabs list articles in a paged ListView
 * backed by CommunityAdapter; the third shows a paged, sortable GridView of paparazzi posts backed
 * by PaparazziAdapter. A tab click sets communityType and calls updateCommunityView, which sets
 * write-button visibility, runs the matching show*Tab method to reset the page and visible layouts
 * and start a fetch, and places a banner AdListFragment in the child container. Fetches go through
 * CommunityApi callbacks that fill the adapters and set the hasMore and loading flags, which the
 * scroll listeners read before asking for the next page. Detail and write screens are started for
 * a result with request codes 1, 2 and 3, and onActivityResult reloads the list or patches the
 * selected row.
 */
package app.community;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import adapter.CommunityAdapter;
import adapter.PaparazziAdapter;

import analytics.ScreenViewBuilder;
import analytics.Tracker;

import app.api2.CommunityApi;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;

import app.util.AppUtils;
import app.util.DialogUtils;

import http.ResponseCallback;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import start.FoodTime.DrawerView;
import start.FoodTime.GlobalApplication;
import start.FoodTime.activity.community.CommunityDetailActivity;
import start.FoodTime.activity.community.CommunityWriteActivity;
import start.FoodTime.activity.community.PaparazziDetailActivity;
import start.FoodTime.activity.main.MainActivity;
import start.FoodTime.object.Banner;
import start.FoodTime.object.CommunityArticle;
import start.FoodTime.object.UserPrefs;

/**
 * The fragment is the item-click listener for both the article ListView and the paparazzi
 * GridView, and the pull-to-refresh listener for the paparazzi grid only.
 */
public class CommunityListFragment extends Fragment implements
        AdapterView.OnItemClickListener,
        SwipeRefreshLayout.OnRefreshListener
{
    private final String logTag = CommunityListFragment.class.getSimpleName();

    /**
     * One 1-based page counter shared by both list kinds; every show*Tab method, a refresh, a
     * re-sort and a finished write reset it to 1, and each scroll to the end adds one before the
     * next fetch.
     */
    private int page;
    /**
     * Argument key holding an index into CommunityArticle.CommunityType.values(), read in
     * onCreateView to pick the starting tab.
     */
    public static String SELECTMODE_KEY = "COMMUNITY_SELECT";

    // 커뮤니티 UI
    private CommunityArticle.CommunityType communityType;
    /**
     * Background views of the three tab headers; the selected one gets the _p drawable and the
     * other two the _n drawable.
     */
    private View tabCommunity1;
    private View tabCommunity2;
    private View tabCommunity3;
    private ListView communityList;
    private CommunityAdapter communityAdapter;
    private ImageButton communityWriteButton;
    private ImageButton communityWriteNoneButton;
    /**
     * footerCommunityView is shown while an article page is loading and footerCommunity while a
     * paparazzi page is loading; each callback hides its own footer.
     */
    private View footerCommunityView, footerCommunity;
    /**
     * Set from the size of the last article page; the list scroll listener only asks for another
     * page while this is true.
     */
    private boolean hasMoreCommunity;

    // 파파라치 UI
    private SwipeRefreshLayout paparazziRefreshLayout;
    private GridView paparazziGrid;
    private ImageButton paparazziWriteButton;
    private PaparazziAdapter paparazziAdapter;
    /**
     * Sort ids sent to the server as paparazziSortType; they also serve as the popup menu item
     * ids, and the menu adds a fourth id, sortByCommentsValue + 1, for likes.
     */
    private final int sortByDateValue = 1;
    private final int sortByViewsValue = 2;
    private final int sortByCommentsValue = 3;
    private int paparazziSortType;
    private boolean hasMorePaparazzi;
    /**
     * Set before a scroll-triggered paparazzi fetch and cleared in its callback, so a second
     * idle-at-end scroll event cannot start a parallel fetch of the next page.
     */
    private boolean loadingPaparazzi = false;

    /**
     * Page sizes kept as floats so the paparazzi page math divides without integer truncation; the
     * article request itself passes a literal 20.
     */
    private final float communityPageSize = 20.0f;
    private final float paparazziPageSize = 30.0f;

    /**
     * Last values reported by onScroll; both scroll listeners write into the same three fields, so
     * they always hold whichever list scrolled last.
     */
    private int firstVisibleItem;
    private int visibleItemCount;
    private int totalItemCount;

    // 배너 프래그먼트
    private AdListFragment adFragment = null;

    /**
     * True until the first onResume; reloadCommunityList reads it to decide whether to clear the
     * adapter before the answer arrives.
     */
    private boolean initialLoad = true;
    private boolean loadingCommunity = false;
    /**
     * Counts article requests; each fetch takes the next number, and a callback whose number is no
     * longer the latest returns without touching the UI.
     */
    private int communityRequest = 0;

    /**
     * Filled from the isKeeper field by fetchKeeperType; it stays 0 for users who are not logged
     * in or when the request fails.
     */
    public int keyperType = 0;
    /**
     * Loaded from UserPrefs in onCreateView; auth type 9 decides whether the write buttons show on
     * the CARTE board.
     */
    public int mAuthType = 0;

    /**
     * Row and article last opened from the list, kept so the request-code 2 result can patch that
     * exact row in the adapter.
     */
    private int selectedCommunityPosition = 0;
    private CommunityArticle selectedCommunityArticle = new CommunityArticle();

    /**
     * Paparazzi JSON object last opened from the grid; the request-code 3 result writes the new
     * counts into this object and puts it back at selectedPaparazziPosition.
     */
    private int selectedPaparazziPosition = 0;
    private JSONObject selectedPaparazzi = new JSONObject();

    private RelativeLayout communityListLayout;
    private RelativeLayout paparazziListLayout;
    private RelativeLayout communityNoneLayout;

    /**
     * Raw-typed list that collects articles across pages; each successful page is appended here
     * and the whole list is then handed to the adapter again.
     */
    private List communityArticles;

    /**
     * Sets the defaults: page 1, the CARTE tab and date sorting. onCreateView may replace the tab
     * from the arguments.
     */
    public CommunityListFragment() {
        page = 1;
        communityType = CommunityArticle.CommunityType.CARTE;
        tabCommunity1 = null;
        tabCommunity2 = null;
        tabCommunity3 = null;
        communityList = null;
        communityAdapter = null;
        communityWriteButton = null;
        communityWriteNoneButton = null;
        paparazziSortType = sortByDateValue;
        adFragment = null;
        initialLoad = true;
        loadingCommunity = false;
        keyperType = 0;
        mAuthType = 0;
        selectedCommunityPosition = 0;
        selectedCommunityArticle = new CommunityArticle();
        selectedPaparazziPosition = 0;
        selectedPaparazzi = new JSONObject();
        communityArticles = new ArrayList();
    }

    /**
     * Called after communityType is set. It first sets write-button visibility: on CARTE only auth
     * type 9 sees the article write button, and elsewhere logged-in users see both write buttons.
     * It then switches the tab and banner. On CARTE the paparazzi write button keeps whatever
     * visibility it already had.
     */
    private void updateCommunityView()
    {
        if(communityType.equals(CommunityArticle.CommunityType.CARTE))
        {
            // 카르테 게시판일 경우
            if(mAuthType == 9)
            {
                // 권한 타입 9인 사용자만 글쓰기 버튼이 보이도록 한다.
                communityWriteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                communityWriteButton.setVisibility(View.GONE);
            }
        }
        else
        {
            // 그 외 게시판일 경우
            if(UserPrefs.isLoginState(getContext()))
            {
                // 로그인 한 유저만 글쓰기 가능
                communityWriteButton.setVisibility(View.VISIBLE);
                paparazziWriteButton.setVisibility(View.VISIBLE);
            }
            else
            {
                // 비로그인은 모두 비활성화
                communityWriteButton.setVisibility(View.GONE);
                paparazziWriteButton.setVisibility(View.GONE);
            }
        }

        // Each branch resets the lists and starts a fetch through its show*Tab method; a type
        // outside these three changes neither the tab nor the banner.
        if(communityType.equals(CommunityArticle.CommunityType.CARTE))
        {
            showCarteTab();

            // The first call creates the banner fragment and commits it into the container; later
            // calls only change its ad type on the kept instance.
            if (adFragment == null) {
                adFragment = AdListFragment.newInstance(Banner.ADType.COMMUNITY1);
                getChildFragmentManager().beginTransaction().
                        replace(ViewIds.fl_fragment_communitylist, adFragment).
                        commit();
            } else {
                adFragment.changeADType(Banner.ADType.COMMUNITY1);
            }
        }
        else if(communityType.equals(CommunityArticle.CommunityType.IPICK))
        {
            showIpickTab();

            if (adFragment == null) {
                adFragment = AdListFragment.newInstance(Banner.ADType.COMMUNITY2);
                getChildFragmentManager().beginTransaction().
                        replace(ViewIds.fl_fragment_communitylist, adFragment).
                        commit();
            } else {
                adFragment.changeADType(Banner.ADType.COMMUNITY2);
            }
        }
        else if(communityType.equals(CommunityArticle.CommunityType.COMMUNITY4))
        {
            showCommunity4Tab();

            if (adFragment == null) {
                adFragment = AdListFragment.newInstance(Banner.ADType.COMMUNITY4);
                getChildFragmentManager().beginTransaction().
                        replace(ViewIds.fl_fragment_communitylist, adFragment).
                        commit();
            } else {
                adFragment.changeADType(Banner.ADType.COMMUNITY4);
            }
        }
    }

    /**
     * Commits a new AdListFragment for the current type into the same container used by
     * updateCommunityView; the new instance is not stored in adFragment.
     */
    private void replaceAdFragment()
    {
        if(communityType.equals(CommunityArticle.CommunityType.CARTE)) {
            getChildFragmentManager().beginTransaction().
                    replace(ViewIds.fl_fragment_communitylist, AdListFragment.newInstance(Banner.ADType.COMMUNITY1)).
                    commit();
        } else if(communityType.equals(CommunityArticle.CommunityType.IPICK)) {
            getChildFragmentManager().beginTransaction().
                    replace(ViewIds.fl_fragment_communitylist, AdListFragment.newInstance(Banner.ADType.COMMUNITY2)).
                    commit();
        } else if(communityType.equals(CommunityArticle.CommunityType.COMMUNITY4)) {
            getChildFragmentManager().beginTransaction().
                    replace(ViewIds.fl_fragment_communitylist, AdListFragment.newInstance(Banner.ADType.COMMUNITY4)).
                    commit();
        }
    }

    /**
     * 서버에서 커뮤니티 게시물을 조회한다.
     */
    private void fetchCommunityArticles()
    {
        // Shows the loading footer and tags this request. The footer is hidden only by the
        // callback of the latest request.
        footerCommunityView.setVisibility(View.VISIBLE);
        final int request = ++communityRequest;

        CommunityApi.getCommunityArticleList(communityType, UserPrefs.getUserIdx(getContext()), page, 20,
                UserPrefs.getStudentType(getContext()),
                new ResponseCallback() {
            @Override
            public void onResponse(int code, String res) {
                // Drops stale answers: if a tab switch or reload started a newer request, this
                // one's articles are not added to communityArticles.
                if (request != communityRequest) return;
                footerCommunityView.setVisibility(View.GONE);
                loadingCommunity = false;

                if (code == 200) {
                    try {
                        JSONObject jsonObejct = new JSONObject(res);
                        int totalCount = jsonObejct.getInt("totalCount");
                        JSONArray contentJsonArrays = jsonObejct.getJSONArray("contents");
                        // Counts characters of the contents text, not array elements; an empty
                        // array serializes as [] (two characters), so it goes to the branches
                        // below.
                        int contentSize = jsonObejct.getString("contents").length();

                        // 리스트에 게시물이 있는 경우에만 한다.
                        if (contentSize > 4) {
                            for (int i=0; i<contentJsonArrays.length(); i++) {
                                try {
                                    JSONObject jsonObject = contentJsonArrays.getJSONObject(i);
                                    CommunityArticle communityArticle =
                                            CommunityArticle.parse(
                                                    jsonObject,
                                                    CommunityArticle.ArticleType.COMMON,
                                                    communityType);
                                    // An element that fails to parse is logged and skipped, so a
                                    // page may add fewer articles than the server sent.
                                    communityArticles.add(communityArticle);
                                } catch (JSONException ex) {
                                    Log.e(logTag, ex.toString());
                                }
                            }

                            // A full page means more may follow: 20 elements give 20 >= 20.0 and
                            // keep paging on, while 13 elements stop it.
                            hasMoreCommunity = contentJsonArrays.length() >= communityPageSize;
                            // The adapter is rebuilt from the whole accumulated list rather than
                            // only the new page, so it shows pages 1 through page in order.
                            communityAdapter.clear();
                            communityAdapter.addCommunityArticle(communityArticles);
                            communityAdapter.notifyDataSetChanged();
                        } else if (!communityArticles.isEmpty()) {
                            hasMoreCommunity = false;
                        } else {
                            // Nothing was ever loaded for this board, so the empty layout replaces
                            // the list, and its own write button follows the same visibility rules
                            // as the main write button.
                            communityNoneLayout.setVisibility(View.VISIBLE);
                            communityListLayout.setVisibility(View.GONE);

                            if(communityType.equals(CommunityArticle.CommunityType.CARTE))
                            {
                                if(mAuthType == 9) {
                                    communityWriteNoneButton.setVisibility(View.VISIBLE);
                                } else {
                                    communityWriteNoneButton.setVisibility(View.GONE);
                                }
                            }
                            else
                            {
                                if(UserPrefs.isLoginState(getContext()))
                                {
                                    // 로그인 한 유저만 글쓰기 가능
                                    communityWriteNoneButton.setVisibility(View.VISIBLE);
                                }
                                else
                                {
                                    // 비로그인은 모두 비활성화
                                    communityWriteNoneButton.setVisibility(View.GONE);
                                }
                            }
                        }
                    } catch (JSONException ex) {
                        Log.e(logTag, ex.toString());
                    }
                }
            }
        });
    }

    /**
     * 리스트를 다시 로딩 한다. (초기화, 새로고침)
     */
    private void reloadCommunityList() {
        // initialLoad stays true until the first onResume. Until then, a reload also clears the
        // adapter at once. A newer request makes the answers of older ones be dropped.
        if (initialLoad) {
            // Before the first onResume the adapter is cleared right away; afterwards the
            // callback's clear-and-refill replaces the old rows instead. In both branches the
            // article list is emptied once the request has been issued and the list is scrolled
            // back to the top.
            communityAdapter.clear();
            fetchCommunityArticles();
            communityArticles.clear();
            communityList.setSelection(0);
        } else {
            // API 사용하여 업데이트
            loadingCommunity = true;
            // Marks a load in progress so the scroll listener does not add a next-page fetch on
            // top of this reload.
            fetchCommunityArticles();
            communityArticles.clear();
            communityList.setSelection(0);
        }
    }

    /**
     * 서버에 키퍼여부를 요청한다.
     */
    private void fetchKeeperType() {
        // UserPrefs returns -1 for a user who is not logged in, and then no request is sent.
        int userIdx = UserPrefs.getUserIdx(getContext());
        if (userIdx == -1) {
            // 비로그인
            return;
        }

        CommunityApi.getKeeperType(userIdx, new ResponseCallback() {
            @Override
            public void onResponse(int code, String res) {
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        // isKeeper arrives as a string and is parsed to int; a JSON error leaves
                        // the previous value.
                        keyperType = Integer.parseInt(jsonObject.getString("isKeeper"));
                    } catch (JSONException ex) {
                        // ignore
                    }
                }
            }
        });
    }

    /**
     * 파파라치 데이터를 로딩한다.
     */
    private void fetchPaparazziList() {
        // Unlike fetchCommunityArticles, this callback has no request number, so every answer is
        // applied to the grid.
        footerCommunity.setVisibility(View.VISIBLE);

        CommunityApi.getPaparazziList(UserPrefs.getUserIdx(getContext()), paparazziSortType, page,
                (int)paparazziPageSize,
                new ResponseCallback() {
            @Override
            public void onResponse(int code, String res) {
                footerCommunity.setVisibility(View.GONE);
                loadingPaparazzi = false;
                if (code == 200) {
                    try {
                        JSONObject jsonObject = new JSONObject(res);
                        int totalCount = jsonObject.getInt("totalCount");

                        // Compares the total count with the items loaded so far: 75 posts at page
                        // 2 give 75 / 60 = 1.25, so more remain; at page 3, 75 / 90 is below 1 and
                        // paging stops; exactly 60 at page 2 gives 1.0, which also stops.
                        float totalPageCount = totalCount / ((float)page * paparazziPageSize);
                        hasMorePaparazzi = totalPageCount > 1;

                        JSONArray contentJsonArrays = jsonObject.getJSONArray("contents");
                        // The first argument tells the adapter whether this is a later page (page
                        // > 1) or the first one.
                        paparazziAdapter.setPaparazziList(page > 1, contentJsonArrays);
                        paparazziAdapter.notifyDataSetChanged();

                        // If the adapter holds no posts after this answer, the shared empty layout
                        // replaces the grid.
                        if (paparazziAdapter.getCount() <= 0) {
                            communityNoneLayout.setVisibility(View.VISIBLE);
                            paparazziListLayout.setVisibility(View.GONE);
                        }
                    } catch (JSONException ex) {
                        Log.e(logTag, ex.toString());
                    }
                }
            }
        });
    }

    /**
     * 초기화 - 탭을 카르테로 변경
     */
    private void showCarteTab() {
        // Empties the rows of the previous board at once so they are not shown while the new board
        // loads.
        communityAdapter.clear();
        communityAdapter.notifyDataSetChanged();

        communityNoneLayout.setVisibility(View.GONE);
        paparazziListLayout.setVisibility(View.GONE);
        communityListLayout.setVisibility(View.VISIBLE);

        // Page and type are set before reloadCommunityList so the request asks for page 1 of this
        // board.
        page = 1;
        communityType = CommunityArticle.CommunityType.CARTE;

        tabCommunity1.setBackgroundResource(DrawableIds.common_line_tab_p);
        tabCommunity2.setBackgroundResource(DrawableIds.common_line_tab_n);
        tabCommunity3.setBackgroundResource(DrawableIds.common_line_tab_n);

        // The reload comes before the banner swap; both run on every call, including when the tab
        // was already selected.
        reloadCommunityList();
        replaceAdFragment();
    }

    /**
     * 초기화 - 탭을 아이픽으로 변경
     */
    private void showIpickTab() {
        communityAdapter.clear();
        communityAdapter.notifyDataSetChanged();

        communityNoneLayout.setVisibility(View.GONE);
        paparazziListLayout.setVisibility(View.GONE);
        communityListLayout.setVisibility(View.VISIBLE);

        page = 1;
        communityType = CommunityArticle.CommunityType.IPICK;

        tabCommunity1.setBackgroundResource(DrawableIds.common_line_tab_n);
        tabCommunity2.setBackgroundResource(DrawableIds.common_line_tab_p);
        tabCommunity3.setBackgroundResource(DrawableIds.common_line_tab_n);

        reloadCommunityList();
        replaceAdFragment();
    }

    /**
     * 초기화 - 세 번째 탭(파파라치 목록)으로 변경
     */
    private void showCommunity4Tab() {
        // The paparazzi tab leaves communityAdapter untouched; only the article and empty layouts
        // are hidden.
        communityListLayout.setVisibility(View.GONE);
        communityNoneLayout.setVisibility(View.GONE);
        paparazziListLayout.setVisibility(View.VISIBLE);

        page = 1;
        communityType = CommunityArticle.CommunityType.COMMUNITY4;

        tabCommunity1.setBackgroundResource(DrawableIds.common_line_tab_n);
        tabCommunity2.setBackgroundResource(DrawableIds.common_line_tab_n);
        tabCommunity3.setBackgroundResource(DrawableIds.common_line_tab_p);

        // Page is already 1 here, so the grid asks for the first page in the current sort order.
        fetchPaparazziList();
        replaceAdFragment();

        // Returns the grid to the top while the first page is requested.
        paparazziGrid.setSelection(0);
    }

    /**
     *
     * @param selectMode 선택할 항목 값을 전달한다.
     * @return 생성된 프래그먼트
     */
    public static CommunityListFragment newInstance(int selectMode) {
        // The index is stored under SELECTMODE_KEY and becomes the starting tab through
        // CommunityType.values() in onCreateView, so it has to be a valid ordinal of that enum.
        Bundle args = new Bundle();

        CommunityListFragment fragment = new CommunityListFragment();
        args.putInt(SELECTMODE_KEY, selectMode);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request codes come from this class: 1 from both write buttons, 2 from an article row, 3
        // from a paparazzi cell.
        switch (requestCode) {
            case 1:
                if (resultCode == Activity.RESULT_OK) {
                    // 커뮤니티 게시물이 추가 되었으므로 첫 페이지부터 다시 로딩한다.
                    page = 1;
                    reloadCommunityList();
                }
                break;
            case 2:
                // Result code 10 from the article detail reloads from page 1. Any other result
                // re-reads only the opened article (page 1, size 1) and copies its like count and
                // like flag into the kept row.
                if (resultCode == 10) {
                    // 첫 페이지부터 다시 로딩한다.
                    page = 1;
                    reloadCommunityList();
                } else {
                    // 좋아요 수와 내 좋아요 여부를 서버에서 가져와서 변경해준다.
                    CommunityApi.getCommunityArticle(selectedCommunityArticle.getIdx(),
                            UserPrefs.getUserIdx(getContext()),
                            1,
                            1,
                            new ResponseCallback()
                            {
                        @Override
                        public void onResponse(int code, String res)
                        {
                            if (code == 200)
                            {
                                try
                                {
                                    JSONObject jsonObejct = new JSONObject(res);
                                    JSONArray contentJsonArrays = jsonObejct.getJSONArray("contents");
                                    if(contentJsonArrays.length() > 0)
                                    {
                                        JSONObject jsonObject = contentJsonArrays.getJSONObject(0);
                                        selectedCommunityArticle.setLikeCount(jsonObject.getInt(CommunityArticle.LIKECOUNT_KEY));
                                        selectedCommunityArticle.setMyLikeFlag(jsonObject.getInt(CommunityArticle.MYLIKEFLAG_KEY));
                                        // Writes the patched object back at the remembered
                                        // position, so the row updates in place without a full
                                        // reload.
                                        communityAdapter.setItem(selectedCommunityPosition, selectedCommunityArticle);
                                    }
                                }
                                catch (JSONException ex)
                                {
                                    Log.e(logTag, ex.toString());
                                }
                            }
                        }
                    });
                }
                break;
            case 3:
                if (resultCode == Activity.RESULT_OK) {
                    // 조회수, 댓글 수, 좋아요 수를 갱신한다.
                    try {
                        // Any count missing from the result Intent is stored as 0; an exception
                        // anywhere is logged and the grid keeps its old values.
                        selectedPaparazzi.put("viewcount",data.getIntExtra("viewcount", 0));
                        selectedPaparazzi.put("replycount", data.getIntExtra("replycount", 0));
                        selectedPaparazzi.put("likecount", data.getIntExtra("likecount", 0));
                        selectedPaparazzi.put("myLikeFlag", data.getIntExtra("myLikeFlag", 0));
                        paparazziAdapter.setItem(selectedPaparazziPosition, selectedPaparazzi);
                    } catch (Exception e) {
                        Log.e("onActivityResult", "e = " + e.toString());
                    }
                }
                break;
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Builds the whole screen. Screen tracking and the keeper request run first, and the auth
        // type is read before updateCommunityView needs it.
        View rootView = inflater.inflate(LayoutIds.fragment_communitylist, container, false);

        // 화면 조회 추적
        String name = this.getClass().getName();
        // The cast assumes the hosting app's Application class is GlobalApplication, which
        // supplies the tracker.
        GlobalApplication application = (GlobalApplication)getActivity().getApplication();
        Tracker t = application.getTracker();
        t.setScreenName(GlobalApplication.getScreenName(name));
        t.send(new ScreenViewBuilder().build());

        fetchKeeperType();

        mAuthType = UserPrefs.getAuthType(getContext());

        communityNoneLayout = (RelativeLayout)rootView.findViewById(ViewIds.rl_community_list_none);

        // 공용 디자인 & 데이터
        communityListLayout = (RelativeLayout)rootView.findViewById(ViewIds.rl_community_list);
        paparazziListLayout = (RelativeLayout)rootView.findViewById(ViewIds.rl_paparazzi_list);

        // 커뮤니티 디자인 & 데이터
        tabCommunity1 = rootView.findViewById(ViewIds.view_fragment_communitylist_communityl);
        tabCommunity2 = rootView.findViewById(ViewIds.view_fragment_communitylist_community2);
        tabCommunity3 = rootView.findViewById(ViewIds.view_fragment_communitylist_community3);
        // 카르테 탭
        (rootView.findViewById(ViewIds.tv_fragment_communitylist_community1_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // All three tab listeners only set the type and delegate, so visibility rules,
                // page reset and banner choice live in one place.
                communityType = CommunityArticle.CommunityType.CARTE;
                updateCommunityView();
            }
        });
        // 아이픽 탭
        (rootView.findViewById(ViewIds.tv_fragment_communitylist_community2_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communityType = CommunityArticle.CommunityType.IPICK;
                updateCommunityView();
            }
        });
        // 세 번째 탭(파파라치)
        (rootView.findViewById(ViewIds.tv_fragment_communitylist_community3_title)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                communityType = CommunityArticle.CommunityType.COMMUNITY4;
                updateCommunityView();
            }
        });

        // These footers must be found before updateCommunityView runs at the end of this method,
        // since the fetches it starts show them.
        footerCommunityView = rootView.findViewById(ViewIds.footer_comm);
        footerCommunity = rootView.findViewById(ViewIds.footer_papa);

        communityList = (ListView)rootView.findViewById(ViewIds.lv_community_list);
        communityAdapter = new CommunityAdapter(getContext());
        communityList.setAdapter(communityAdapter);
        communityList.setOnItemClickListener(this);
        // The fragment handles clicks; this anonymous listener handles paging.
        communityList.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Loads only when the list settles with its last row visible: first 10 plus
                // visible 10 equals total 20. It reads the shared position fields, so the last
                // scroll of either list decides.
                if (firstVisibleItem+visibleItemCount == totalItemCount && i == SCROLL_STATE_IDLE) {
                    // 스크롤을 끝까지 했을 때만 처리 한다.
                    if (hasMoreCommunity && !loadingCommunity) {
                        loadingCommunity = true;
                        // page is bumped before the fetch so the request asks for the next page;
                        // the callback appends it to communityArticles.
                        page++;
                        fetchCommunityArticles();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                firstVisibleItem = i;
                visibleItemCount = i1;
                totalItemCount = i2;
            }
        });

        // 파파라치 데이터
        paparazziRefreshLayout = (SwipeRefreshLayout)rootView.findViewById(ViewIds.srl_paparazzi_list);
        // A pull refresh calls onRefresh, which reloads the first page of the grid.
        paparazziRefreshLayout.setOnRefreshListener(this);
        paparazziGrid = (GridView)rootView.findViewById(ViewIds.gv_paparazzi_list);
        paparazziAdapter = new PaparazziAdapter(getContext());
        paparazziGrid.setAdapter(paparazziAdapter);
        paparazziGrid.setOnItemClickListener(this);
        // 스크롤 끝에서 다음 페이지를 불러온다.
        paparazziGrid.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView absListView, int i) {
                // Same end-of-list test as the article list, guarded by the paparazzi flags
                // instead.
                if (firstVisibleItem+visibleItemCount == totalItemCount && i == SCROLL_STATE_IDLE) {
                    // 스크롤을 끝까지 했을 때만 처리 한다.
                    if (hasMorePaparazzi && !loadingPaparazzi) {
                        loadingPaparazzi = true;
                        page++;
                        fetchPaparazziList();
                    }
                }
            }

            @Override
            public void onScroll(AbsListView absListView, int i, int i1, int i2) {
                firstVisibleItem = i;
                visibleItemCount = i1;
                totalItemCount = i2;
            }
        });

        // 파파라치 정렬 버튼
        (rootView.findViewById(ViewIds.iv_paparazzi_sort)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The menu is built on each click; item ids are the sort values, so the chosen id
                // can be stored as the sort type directly.
                final PopupMenu popupMenu = new PopupMenu(getContext(), view);
                Menu menu = popupMenu.getMenu();
                menu.add(0, sortByDateValue, 0, "등록일");
                menu.add(0, sortByViewsValue, 0, "조회수");
                menu.add(0, sortByCommentsValue, 0, "댓글");
                // The likes option has id 4, one past the comments value, and no field of its own.
                menu.add(0, sortByCommentsValue + 1, 0, "좋아요");
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem menuItem) {
                        // A new sort always restarts at page 1 and returns the grid to the top.
                        paparazziSortType = menuItem.getItemId();
                        page = 1;
                        fetchPaparazziList();
                        paparazziGrid.setSelection(0);
                        // Returning false reports the click as not consumed; the sort has already
                        // been applied above.
                        return false;
                    }
                });
                popupMenu.show();
            }
        });

        // 파파라치 작성 버튼
        paparazziWriteButton = (ImageButton)rootView.findViewById(ViewIds.btn_paparazzi_write);
        paparazziWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //카르테 항목으로 이동하고 등록 가능 시간이면 pager를 이동하도록 함
                Bundle args = new Bundle();
                // Replaces this fragment's arguments with select mode 3, so a later onCreateView
                // would start from values()[3].
                args.putInt(SELECTMODE_KEY, 3);
                setArguments(args);

                // The current date goes into the CarteDate preferences, and the first
                // register-time window (0, 1, then 2) that matches sets CarteIndex 10, 11 or 12
                // before the drawer moves to the CARTE screen.
                SharedPreferences pref = getContext().getSharedPreferences("CarteDate", Context.MODE_PRIVATE);
                SharedPreferences.Editor editor = pref.edit();
                editor.putString("CarteDate", AppUtils.getCurrentDateString());

                // commit writes the date and index together and only in the branches that
                // navigate; outside every window no edit is saved.
                if(AppUtils.isRegisterTime(AppUtils.getCurrentDateString(), 0)) {
                    editor.putInt("CarteIndex", 10);
                    editor.commit();
                    ((MainActivity)getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE);
                } else if(AppUtils.isRegisterTime(AppUtils.getCurrentDateString(), 1)) {
                    editor.putInt("CarteIndex", 11);
                    editor.commit();
                    ((MainActivity)getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE);
                } else if(AppUtils.isRegisterTime(AppUtils.getCurrentDateString(), 2)) {
                    editor.putInt("CarteIndex", 12);
                    editor.commit();
                    ((MainActivity)getActivity()).onNavigationDrawerItemSelected(DrawerView.DrawerItemType.CARTE);
                } else {
                    // Outside all three windows the user stays on this screen and sees a message
                    // instead.
                    DialogUtils.show(getActivity(), getString(StringRes.carte_register_paparazzi_time));
                }
            }
        });

        // 커뮤니티 글쓰기
        communityWriteButton = (ImageButton)rootView.findViewById(ViewIds.btn_fragment_communitylist_write);
        communityWriteButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CommunityWriteActivity.class);
                // The write screen is told which board to post to by the ordinal of communityType;
                // its OK result, request code 1, reloads the list from page 1.
                intent.putExtra(CommunityArticle.COMMUNITYIDX_KEY, communityType.ordinal());
                startActivityForResult(intent, 1);
            }
        });
        communityWriteNoneButton = (ImageButton)rootView.findViewById(ViewIds.btn_fragment_communitylist_write_none);
        communityWriteNoneButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getContext(), CommunityWriteActivity.class);
                intent.putExtra(CommunityArticle.COMMUNITYIDX_KEY, communityType.ordinal());
                startActivityForResult(intent, 1);
            }
        });

        // The select mode indexes the enum directly; with no arguments the constructor's CARTE
        // stays.
        if (getArguments() != null) {
            int selectMode = getArguments().getInt(SELECTMODE_KEY);
            communityType = CommunityArticle.CommunityType.values()[selectMode];
        }

        // Must run last, after every view and adapter is set, since it touches the buttons and
        // layouts and starts the first fetch.
        updateCommunityView();

        return rootView;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
        // Both lists share this listener, so the view id decides which adapter the position
        // belongs to.
        int adapterId = adapterView.getId();

        if (adapterId == ViewIds.lv_community_list) {
            // 커뮤니티 리스트에서 누른 경우
            Intent intent = new Intent(getContext(), CommunityDetailActivity.class);
            CommunityArticle communityArticle = (CommunityArticle)communityAdapter.getItem(i);
            intent.putExtra(CommunityArticle.IDX_KEY, communityArticle.getIdx());
            intent.putExtra(CommunityArticle.COMMUNITYIDX_KEY, communityArticle.getCommunityIdx().ordinal());
            startActivityForResult(intent, 2);
            // The position and article are kept so onActivityResult can update this row when the
            // detail screen returns.
            selectedCommunityPosition = i;
            selectedCommunityArticle = communityArticle;
        } else if (adapterId == ViewIds.gv_paparazzi_list) {
            // 파파라치에서 누른경우
            try {
                // A cell without an int idx throws, and the exception is swallowed, so nothing
                // opens.
                JSONObject paparazzi = (JSONObject)paparazziAdapter.getItem(i);

                Intent intent = new Intent(getContext(), PaparazziDetailActivity.class);
                intent.putExtra(CommunityArticle.IDX_KEY, paparazzi.getInt("idx"));
                startActivityForResult(intent, 3);
                selectedPaparazziPosition = i;
                selectedPaparazzi = paparazzi;
            } catch (Exception ignore) {
            }
        }
    }

    @Override
    public void onRefresh() {
        // Reloads the first page of the grid in the current sort; the spinner is stopped right
        // after the request is sent, not when the answer arrives.
        page = 1;
        fetchPaparazziList();
        paparazziRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onResume() {
        super.onResume();

        // After the first resume, a reload leaves the adapter to the answer.
        if (initialLoad) {
            // After the first resume, reloads no longer clear the adapter themselves, and the
            // fetch callback's clear-and-refill replaces the rows.
            initialLoad = false;
        }
    }
}
