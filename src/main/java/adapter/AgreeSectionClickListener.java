/*
 * Casts an agree vote, choice 1, when the agree section of a row's vote bar is tapped. It sends
 * the article index and the stored user index, and AgreeSectionPollResponse then handles the reply
 * for the same adapter, article and row.
 */
package adapter;

import android.view.View;

import start.FoodTime.object.CommunityArticle;

import app.api2.CommunityApi;
import start.FoodTime.object.UserPrefs;

class AgreeSectionClickListener implements View.OnClickListener {
    final CommunityAdapter adapter;
    final CommunityArticle article;
    final CommunityAdapter.ViewHolder holder;

    AgreeSectionClickListener(CommunityAdapter adapter,
            CommunityArticle article, CommunityAdapter.ViewHolder holder) {
        this.adapter = adapter;
        this.article = article;
        this.holder = holder;
    }

    @Override
    public void onClick(View view) {
        CommunityApi.communityPoll(this.article.getIdx(),
                UserPrefs.getUserIdx(CommunityAdapter.getContext(this.adapter)), 1, new AgreeSectionPollResponse(this));
    }
}
