// Stand-in for Google Analytics' hit builder (not served by any registry), under the name the app uses.
// A hit is a map of parameters; the ecommerce and campaign calls only record their values.
package analytics;

import java.util.HashMap;
import java.util.Map;

import ecommerce.Product;
import ecommerce.ProductAction;
import ecommerce.Promotion;

public class HitBuilder {
    private final Map<String, String> params = new HashMap<>();

    public HitBuilder set(String name, String value) {
        params.put(name, value);
        return this;
    }

    public Map<String, String> build() {
        return new HashMap<>(params);
    }

    public HitBuilder setProductAction(ProductAction action) {
        return set("&pa", String.valueOf(action));
    }

    public HitBuilder setPromotionAction(String action) {
        return set("&promoa", action);
    }

    public HitBuilder addProduct(Product product) {
        return set("&pr", String.valueOf(product));
    }

    public HitBuilder addImpression(Product product, String impressionList) {
        return set("&il", impressionList);
    }

    public HitBuilder addPromotion(Promotion promotion) {
        return set("&promo", String.valueOf(promotion));
    }

    public HitBuilder setCampaignParamsFromUrl(String utmParams) {
        return set("&dl", utmParams);
    }

    public HitBuilder setCustomDimension(int index, String dimension) {
        return set("&cd" + index, dimension);
    }

    public HitBuilder setCustomMetric(int index, float metric) {
        return set("&cm" + index, Float.toString(metric));
    }

    public HitBuilder setNewSession() {
        return set("&sc", "start");
    }

    public HitBuilder setNonInteraction(boolean nonInteraction) {
        return set("&ni", nonInteraction ? "1" : "0");
    }
}
