package com.ads.sdk.nativead;

import android.app.Activity;
import android.app.Dialog;
import android.webkit.WebView;

import com.belbelix.sdk.AdListener;
import com.belbelix.sdk.AdLoadListener;
import com.belbelix.sdk.AdSdk;
import com.belbelix.sdk.ads.AdEvent;
import com.belbelix.sdk.ads.AdResponse;
import com.belbelix.sdk.ads.FetchAdTask;
import com.mobileads.sdk.params.AdParams;

import java.util.HashMap;
import java.util.Map;

/**
 * Ad unit: loads an ad for a placement from the ad server and shows its HTML over an activity
 */
public class NativeAdAdapter {

    /**
     * Ad format sent with each request
     */
    private static final int AD_FORMAT = 1;

    /**
     * Loaded ad HTML, by placement
     */
    private final Map<String, String> loadedHtml = new HashMap<String, String>();

    private AdLoadListener loadListener;

    public void setLoadListener(AdLoadListener listener) {
        loadListener = listener;
    }

    /**
     * Requests an ad for the placement, when the SDK may request one
     *
     * @param placementId placement Uid
     */
    public void load(String placementId) {
        AdListener listener = new PlacementListener(placementId);

        if (AdSdk.canRequestAd(listener)) {
            new FetchAdTask(AdSdk.isSandbox(), AD_FORMAT, listener).execute(placementId);
        }
    }

    /**
     * Shows the ad loaded for the placement over the activity; nothing when none is loaded
     *
     * @param activity activity to show the ad over
     * @param placementId placement Uid
     */
    public void show(Activity activity, String placementId) {
        String html = loadedHtml.get(placementId);

        if (html != null) {
            WebView webView = new WebView(activity);
            webView.loadDataWithBaseURL(null, html, "text/html", "UTF-8", null);

            Dialog dialog = new Dialog(activity);
            dialog.setContentView(webView);
            dialog.show();
        }
    }

    /**
     * Keeps a filled response's HTML and tells the load listener
     */
    private class PlacementListener extends AdListener {
        private final String placementId;

        PlacementListener(String placementId) {
            this.placementId = placementId;
        }

        @Override
        public void propagateEvent(AdEvent type, String message, Exception error, AdParams options) {
            if (type == AdEvent.adDidFailToLoad && loadListener != null) {
                loadListener.onLoadFailed(error);
            }
        }

        @Override
        public void onAdResponse(AdResponse response) {
            if (response.isFilled()) {
                loadedHtml.put(placementId, response.getHtml());
                if (loadListener != null) {
                    loadListener.onLoaded();
                }
            } else if (loadListener != null) {
                loadListener.onLoadMessage(response.getMessage());
            }
        }
    }
}
