package adapter;

import android.view.View;

import start.FoodTime.object.CommunityArticle;

import app.api2.CommunityApi;
import start.FoodTime.object.UserPrefs;

/**
 * Sends a vote for the second poll option (2) when the oppose section of the bar is tapped.
 */
class OpposeSectionClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    final CommunityArticle article;
    final CommunityAdapter.ViewHolder holder;

    OpposeSectionClickListener(CommunityAdapter adapter,
            CommunityArticle article, CommunityAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        // The user index comes from the adapter's context.
        CommunityApi.communityPoll(this.article.getIdx(),
                UserPrefs.getUserIdx(CommunityAdapter.getContext(this.adapter)), 2, new OpposeSectionPollResponse(this));
    }
}
