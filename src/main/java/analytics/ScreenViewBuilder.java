/*
 * Builds screen-view hits. The constructor tags the hit type as a screen view. Each final override
 * forwards to the HitBuilder method of the same name and then returns this builder, so calls can
 * be chained on one instance.
 */
package analytics;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ecommerce.Product;
import ecommerce.ProductAction;
import ecommerce.Promotion;

/**
 * Provides an interface for constructing screen-view hits.
 */
public class ScreenViewBuilder
        extends HitBuilder {

    /**
     * Sets the hit-type key first, so a hit built from a fresh instance is marked as a screen view
     * without any further calls.
     */
    public ScreenViewBuilder() {
        set("&t", "screenview");
    }

    @NonNull
    @Override
    public final HitBuilder setProductAction(@NonNull ProductAction action) {
        // Returns this and ignores the superclass result, so the chain stays on this builder.
        // Final keeps subclasses from changing that.
        super.setProductAction(action);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder setPromotionAction(@NonNull String action) {
        super.setPromotionAction(action);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder addProduct(@Nullable Product product) {
        super.addProduct(product);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder addImpression(@Nullable Product product, @Nullable String impressionList) {
        super.addImpression(product, impressionList);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder addPromotion(@Nullable Promotion promotion) {
        super.addPromotion(promotion);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder setCampaignParamsFromUrl(@NonNull String utmParams) {
        super.setCampaignParamsFromUrl(utmParams);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder setCustomDimension(int index, @NonNull String dimension) {
        super.setCustomDimension(index, dimension);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder setCustomMetric(int index, float metric) {
        super.setCustomMetric(index, metric);
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder setNewSession() {
        // Like the other overrides, this only forwards to HitBuilder, which decides what the
        // session flag does.
        super.setNewSession();
        return this;
    }

    @NonNull
    @Override
    public final HitBuilder setNonInteraction(boolean nonInteraction) {
        super.setNonInteraction(nonInteraction);
        return this;
    }
}
