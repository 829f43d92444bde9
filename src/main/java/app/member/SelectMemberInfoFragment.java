/*
 * Builds the final registration step: an optional allergy section, an interested-channel picker
 * and a set of consent check marks, then submits everything to the hosting
 * MemberInfoInputActivity. onCreateView embeds SelectAllergyFragment and
 * SelectInterestedChannelFragment as children and routes every click in the layout to onClick,
 * which dispatches by view id. Consent state lives in five boolean fields, each mirrored by an
 * ImageButton whose image switches between the checked and unchecked drawables. checkItem and
 * uncheckItem keep the "all" mark in line with the four item flags. Registration is refused unless
 * the service-term flag is set.
 */
package app.member;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.resource.DrawableIds;
import app.resource.LayoutIds;
import app.resource.StringRes;
import app.resource.ViewIds;
import app.storage.AllergyDao;

import start.FoodTime.activity.member.register.MemberInfoInputActivity;
import start.FoodTime.activity.member.register.SelectAllergyFragment;
import start.FoodTime.activity.member.register.ServiceTermActivity;
import start.FoodTime.activity.setting.SelectInterestedChannelFragment;

public class SelectMemberInfoFragment extends Fragment implements View.OnClickListener {

    private ImageButton allergyToggle;
    private FrameLayout allergyLayout;
    /**
     * True while the allergy container is shown; it also decides whether the allergy list is sent
     * on submit or replaced by an empty string.
     */
    private boolean allergyExpanded = false;

    private SelectAllergyFragment allergyFragment = null;
    private SelectInterestedChannelFragment channelFragment = null;

    private TextView personInfoText;
    private LinearLayout personInfoList;
    private TextView selectionInfoText;
    private LinearLayout selectionInfoList;
    private TextView marketingInfoText;
    private LinearLayout marketingInfoList;

    private ImageButton allCheck;
    private ImageButton serviceTermCheck;
    private ImageButton personInfoCheck;
    private ImageButton selectionInfoCheck;
    private ImageButton marketingInfoCheck;

    /**
     * The combined flag followed by the four item flags; each item flag must be updated before
     * checkItem or uncheckItem is called, since checkItem reads the flags to decide whether to set
     * allChecked.
     */
    private boolean allChecked = false;
    private boolean serviceTermChecked = false;
    private boolean personInfoChecked = false;
    private boolean selectionInfoChecked = false;
    private boolean marketingChecked = false;

    public static SelectMemberInfoFragment newInstance() {
        Bundle args = new Bundle();

        SelectMemberInfoFragment fragment = new SelectMemberInfoFragment();
        fragment.setArguments(args);

        return fragment;
    }

    /**
     * Flips the combined flag and forces all four item flags and all five images to match it, so
     * afterwards the marks are either all checked or all unchecked.
     */
    private void toggleAll() {
        if (!allChecked) {
            allChecked = true;

            serviceTermChecked = true;
            personInfoChecked = true;
            selectionInfoChecked = true;
            marketingChecked = true;

            allCheck.setImageResource(DrawableIds.setting_channel_check_p);

            serviceTermCheck.setImageResource(DrawableIds.setting_channel_check_p);
            personInfoCheck.setImageResource(DrawableIds.setting_channel_check_p);
            selectionInfoCheck.setImageResource(DrawableIds.setting_channel_check_p);
            marketingInfoCheck.setImageResource(DrawableIds.setting_channel_check_p);
        } else {
            allChecked = false;

            serviceTermChecked = false;
            personInfoChecked = false;
            selectionInfoChecked = false;
            marketingChecked = false;

            allCheck.setImageResource(DrawableIds.setting_channel_check_n);

            serviceTermCheck.setImageResource(DrawableIds.setting_channel_check_n);
            personInfoCheck.setImageResource(DrawableIds.setting_channel_check_n);
            selectionInfoCheck.setImageResource(DrawableIds.setting_channel_check_n);
            marketingInfoCheck.setImageResource(DrawableIds.setting_channel_check_n);
        }
    }

    /**
     * Unchecking any single item always clears the combined mark, whatever the other flags hold.
     */
    private void uncheckItem(ImageButton button) {
        button.setImageResource(DrawableIds.setting_channel_check_n);
        allChecked = false;
        allCheck.setImageResource(DrawableIds.setting_channel_check_n);
    }

    /**
     * Sets the combined mark only once all four flags are true, so checking the last unchecked
     * item also turns on the all mark.
     */
    private void checkItem(ImageButton button) {
        button.setImageResource(DrawableIds.setting_channel_check_p);

        if (serviceTermChecked && personInfoChecked && selectionInfoChecked && marketingChecked) {
            allChecked = true;
            allCheck.setImageResource(DrawableIds.setting_channel_check_p);
        }
    }

    /**
     * Sets the personal-info flag to the inverse of its argument, not to the argument itself;
     * callers pass the current value to toggle it. Example: with personInfoChecked false, a call
     * with false makes the flag true and checks the mark.
     */
    private void setPersonInfoChecked(boolean isMarkedChecked) {
        personInfoChecked = !isMarkedChecked;

        if (personInfoChecked) {
            checkItem(personInfoCheck);
        } else {
            uncheckItem(personInfoCheck);
        }
    }

    /**
     * Same inverted rule as setPersonInfoChecked, for the marketing flag: passing true leaves it
     * false and unchecked.
     */
    private void setMarketingChecked(boolean isMarcketingChecked) {
        marketingChecked = !isMarcketingChecked;

        if (marketingChecked) {
            checkItem(marketingInfoCheck);
        } else {
            uncheckItem(marketingInfoCheck);
        }
    }

    private void toggleSelectionInfo() {
        selectionInfoChecked = !selectionInfoChecked;

        if (selectionInfoChecked) {
            checkItem(selectionInfoCheck);
        } else {
            uncheckItem(selectionInfoCheck);
        }
    }

    private void toggleServiceTerm() {
        serviceTermChecked = !serviceTermChecked;

        if (serviceTermChecked) {
            checkItem(serviceTermCheck);
        } else {
            uncheckItem(serviceTermCheck);
        }
    }

    /**
     * Only the service-term consent is required; the other three flags are passed through as they
     * stand.
     */
    private void submitRegistration() {
        if (!serviceTermChecked) {
            Toast.makeText(getContext(), StringRes.join_agree_error, Toast.LENGTH_SHORT).show();
            serviceTermCheck.requestFocus();
            return;
        }

        // requireActivity throws when the fragment is not attached, and the cast assumes the host
        // is MemberInfoInputActivity; the selections are handed over before registerMember is
        // called.
        MemberInfoInputActivity activity = (MemberInfoInputActivity)this.requireActivity();
        activity.setSelectionMemberInfo(
                (allergyExpanded ? allergyFragment.getAlleryStringList() : ""),
                channelFragment.getChannelStringList(),
                serviceTermChecked,
                personInfoChecked,
                selectionInfoChecked,
                marketingChecked);

        activity.registerMember();
    }

    /**
     * Toggles a detail list between GONE and VISIBLE and sets the label to the matching expand or
     * collapse string; the underline flag is OR-ed in, so repeated calls leave it set.
     */
    private void toggleSection(LinearLayout section, TextView label) {
        String actionText;

        if (section.getVisibility() == View.VISIBLE) {
            section.setVisibility(View.GONE);
            actionText = getString(StringRes.join_expand_view);
        } else {
            section.setVisibility(View.VISIBLE);
            actionText = getString(StringRes.join_collapse_view);
        }

        label.setPaintFlags(label.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        label.setText(actionText);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();

        // Switches the container's visibility, allergyExpanded and the toggle image together,
        // keeping the three in step.
        if (id == ViewIds.btn_fragment_selection_memberinfo_allergy) {
            if (allergyExpanded) {
                allergyExpanded = false;
                allergyLayout.setVisibility(View.GONE);
                allergyToggle.setImageResource(DrawableIds.common_toggle_off);

            } else {
                allergyExpanded = true;
                allergyLayout.setVisibility(View.VISIBLE);
                allergyToggle.setImageResource(DrawableIds.common_toggle_on);
            }
        } else if (id == ViewIds.tv_fragment_selection_memberinfo_service_terms) {
            Intent intent = new Intent(getContext(), ServiceTermActivity.class);
            startActivity(intent);
        } else if (id == ViewIds.tv_fragment_selection_memberinfo_personinfo) {
            toggleSection(personInfoList, personInfoText);
        } else if (id == ViewIds.tv_fragment_selection_memberinfo_selection_info) {
            toggleSection(selectionInfoList, selectionInfoText);
        } else if (id == ViewIds.tv_fragment_selection_memberinfo_marketing_info) {
            toggleSection(marketingInfoList, marketingInfoText);
        } else if (id == ViewIds.btn_fragment_selection_memberinfo_register) {
            submitRegistration();
        } else if (id == ViewIds.img_fragment_selection_memberinfo_all_chk) {
            toggleAll();
        } else if (id == ViewIds.img_fragment_selection_memberinfo_serviceterm_chk) {
            toggleServiceTerm();
        } else if (id == ViewIds.img_fragment_selection_memberinfo_posinfo_chk) {
            // Checking personal info also checks marketing: when personInfoChecked is false,
            // setMarketingChecked(false) sets marketing true, then the next call flips personal
            // info to true. When it is already true, only personal info is turned off and
            // marketing keeps its value.
            if (!personInfoChecked) {
                setMarketingChecked(false);
            }
            setPersonInfoChecked(personInfoChecked);
        } else if (id == ViewIds.img_fragment_selection_memberinfo_selection_info_chk) {
            toggleSelectionInfo();
        } else if (id == ViewIds.img_fragment_selection_memberinfo_marketing_info_chk) {
            // Both flags take the inverse of the old marketing value, because the second call
            // still sees it unchanged. Example: marketing true and personal info true both become
            // false; marketing false makes both true, whatever personal info was.
            setPersonInfoChecked(marketingChecked);
            setMarketingChecked(marketingChecked);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View layout = inflater.inflate(LayoutIds.fragment_selection_memberinfo, container, false);

        /** Setup member's allery information **/
        String alleryStringList = new AllergyDao(getContext()).getAlleryInfo();
        allergyLayout = layout.findViewById(ViewIds.fl_fragment_selection_memberinfo_selectallergy);
        allergyToggle = layout.findViewById(ViewIds.btn_fragment_selection_memberinfo_allergy);
        allergyToggle.setOnClickListener(this);

        // Stored allergy info decides the starting state: a non-empty value opens the section with
        // the toggle on, while null or empty leaves the section as the layout inflated it.
        if (!TextUtils.isEmpty(alleryStringList)) {
            allergyExpanded = true;
            allergyLayout.setVisibility(View.VISIBLE);
            allergyToggle.setImageResource(DrawableIds.common_toggle_on);
        }

        // The child is placed whether or not the section is expanded, so it exists even while
        // hidden; submit reads its list only when allergyExpanded is true.
        allergyFragment = SelectAllergyFragment.newInstance();
        getChildFragmentManager()
                .beginTransaction()
                .replace(ViewIds.fl_fragment_selection_memberinfo_selectallergy, allergyFragment)
                .commit();
        /** Setup member's allery information **/

        /** Setup interested channel information **/
        channelFragment = SelectInterestedChannelFragment.newInstance(0);
        // Unlike the allergy child, this one is always read on submit.
        getChildFragmentManager()
                .beginTransaction()
                .replace(ViewIds.fl_fragment_selection_memberinfo_selectchannel, channelFragment)
                .commit();
        /** Setup interested channel information **/

        /** Setup service terms **/
        personInfoList = layout.findViewById(ViewIds.ll_fragment_selection_membeinfo_privacy_list);
        personInfoText = layout.findViewById(ViewIds.tv_fragment_selection_memberinfo_personinfo);
        personInfoText.setOnClickListener(this);

        View serviceTerm = layout.findViewById(ViewIds.tv_fragment_selection_memberinfo_service_terms);
        serviceTerm.setOnClickListener(this);

        selectionInfoList = layout.findViewById(ViewIds.ll_fragment_selection_membeinfo_selection_info_list);
        selectionInfoText = layout.findViewById(ViewIds.tv_fragment_selection_memberinfo_selection_info);
        selectionInfoText.setOnClickListener(this);

        marketingInfoList = layout.findViewById(ViewIds.ll_fragment_selection_membeinfo_marketing_info_list);
        marketingInfoText = layout.findViewById(ViewIds.tv_fragment_selection_memberinfo_marketing_info);
        marketingInfoText.setOnClickListener(this);

        View registerButton = layout.findViewById(ViewIds.btn_fragment_selection_memberinfo_register);
        registerButton.setOnClickListener(this);

        // Every check mark routes to this fragment's onClick, where the view id selects the
        // handler.
        allCheck = layout.findViewById(ViewIds.img_fragment_selection_memberinfo_all_chk);
        allCheck.setOnClickListener(this);
        serviceTermCheck = layout.findViewById(ViewIds.img_fragment_selection_memberinfo_serviceterm_chk);
        serviceTermCheck.setOnClickListener(this);
        personInfoCheck = layout.findViewById(ViewIds.img_fragment_selection_memberinfo_posinfo_chk);
        personInfoCheck.setOnClickListener(this);
        selectionInfoCheck = layout.findViewById(ViewIds.img_fragment_selection_memberinfo_selection_info_chk);
        selectionInfoCheck.setOnClickListener(this);
        marketingInfoCheck = layout.findViewById(ViewIds.img_fragment_selection_memberinfo_marketing_info_chk);
        marketingInfoCheck.setOnClickListener(this);
        /** Setup service terms */

        return layout;
    }

}
