/*
 * Abstract bag of native ad assets (text fields, images, rating, video controller, extras) that a
 * subclass fills through final setters and a renderer reads through getters. The only abstract
 * member is trackViews, so a subclass must supply view tracking and may also override the empty
 * handleClick, untrackView and release hooks. Most setters and getters are final, so the stored
 * asset values cannot be redirected by a subclass. Nothing is validated, and any asset never set
 * reads as null, false or zero.
 */
package ads.adapter;

import android.os.Bundle;
import android.view.View;

import java.util.List;
import java.util.Map;

import ads.core.AdVideoController;
import ads.formats.NativeAdImage;

public abstract class NativeAdMapper {
    private String headline;
    /**
     * Raw List; element type is not enforced, so callers must cast what they read.
     */
    private List images;
    private String body;
    private NativeAdImage image;
    private String price;
    private String callToAction;
    private String store;
    private Double starRatingValue;
    private String advertiser;
    private boolean overrideClickHandling;
    /**
     * Created at construction and never replaced (no setter), so getExtras never returns null;
     * callers add entries to this same Bundle.
     */
    private Bundle extras = new Bundle();
    /**
     * No setter assigns primaryView, mediaView, starRating or overrideImpressionRecording here, so
     * their getters return null, 0 or false unless a subclass overrides a non-final getter.
     */
    private View primaryView;
    private float starRating;
    private boolean hasVideoContent;
    private View mediaView;
    private boolean overrideImpressionRecording;
    private AdVideoController videoController;
    private Object overrideExtras;

    public final void setOverrideClickHandling(boolean val) {
        overrideClickHandling = val;
    }

    public final void setStore(String storeString) {
        store = storeString;
    }

    /**
     * Stores the Double read by getStarRatingValue; the float returned by getStarRating is a
     * separate field.
     */
    public final void setStarRating(Double starRatingVal) {
        starRatingValue = starRatingVal;
    }

    public final void setAdvertiser(String advertiserString) {
        advertiser = advertiserString;
    }

    /**
     * No-op by default; a subclass overrides it to react to clicks.
     */
    public void handleClick(View item) {
    }

    /**
     * Receives the container view and two maps of clickable and non-clickable asset views; every
     * concrete mapper must implement it.
     */
    public abstract void trackViews(View container, Map clickableAssetViews, Map nonClickableAssetViews);

    public void untrackView(View view) {
    }

    public View getPrimaryView() {
        return primaryView;
    }

    public void release() {
    }

    public final View getMediaView() {
        return mediaView;
    }

    public final String getHeadline() {
        return headline;
    }

    public final List getImages() {
        return images;
    }

    public final String getBody() {
        return body;
    }

    public final NativeAdImage getImage() {
        return image;
    }

    public final String getCallToAction() {
        return callToAction;
    }

    /**
     * Fixed at 0.0 here; not derived from any stored asset.
     */
    public float getIcon() {
        return 0.0F;
    }

    public final String getAdvertiser() {
        return advertiser;
    }

    public final String getStore() {
        return store;
    }

    /**
     * Returns the text set by setPrice; the float getPrice below is a separate constant 0.0.
     */
    public final String getPrice2() {
        return price;
    }

    public float getPrice() {
        return 0.0F;
    }

    public final Double getStarRatingValue() {
        return starRatingValue;
    }

    public float getStarRating() {
        return starRating;
    }

    public final Bundle getExtras() {
        return extras;
    }

    public final boolean getOverrideImpressionRecording() {
        return overrideImpressionRecording;
    }

    public final boolean getHasVideoContent() {
        return hasVideoContent;
    }

    /**
     * Not final, unlike most getters, so a subclass may compute the flag instead of using the
     * stored value.
     */
    public boolean getOverrideClickHandling() {
        return overrideClickHandling;
    }

    public final AdVideoController getVideoController() {
        return videoController;
    }

    public final void setVideoController(AdVideoController controller) {
        videoController = controller;
    }

    public final Object getOverrideExtras() {
        return overrideExtras;
    }

    public final void setOverrideExtras(Object extrasObject) {
        overrideExtras = extrasObject;
    }

    public final void setBody(String bodyString) {
        body = bodyString;
    }

    public final void setCallToAction(String callToActionString) {
        callToAction = callToActionString;
    }

    public final void setHeadline(String headlineString) {
        headline = headlineString;
    }

    public final void setPrice(String priceString) {
        price = priceString;
    }

    public final void setImage(NativeAdImage imageValue) {
        image = imageValue;
    }

    public final void setImages(List imageList) {
        images = imageList;
    }

    public final void setHasVideoContent(boolean val) {
        hasVideoContent = val;
    }

}
