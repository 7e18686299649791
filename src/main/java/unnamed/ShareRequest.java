/*
 * Collects share fields in a map. show then looks up the ShareSDK platform stored under platform,
 * copies the text, image, link, comment and site fields into ShareParams, and shares directly
 * through that platform with the set listener. release empties the map and drops the listener so
 * the object can be filled again.
 */
package unnamed;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;

import java.util.HashMap;

/**
 * One share, filled field by field, then shown: it goes straight to the platform that was set.
 */
public class ShareRequest {

    /**
     * Keys are field names; values are Strings, except silent, which is a Boolean.
     */
    private final HashMap<String, Object> params = new HashMap<>();
    private PlatformActionListener callback;
    private boolean disableSSO;

    public void setAddress(String address) {
        params.put("address", address);
    }

    public void setTitle(String title) {
        params.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        params.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        params.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        params.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        params.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        params.put("url", url);
    }

    public void setComment(String comment) {
        params.put("comment", comment);
    }

    public void setSite(String site) {
        params.put("site", site);
    }

    public void setSiteUrl(String siteUrl) {
        params.put("siteUrl", siteUrl);
    }

    public void setVenueName(String venueName) {
        params.put("venueName", venueName);
    }

    public void setVenueDescription(String venueDescription) {
        params.put("venueDescription", venueDescription);
    }

    public void setSilent(boolean silent) {
        params.put("silent", silent);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setPlatform(String platform) {
        params.put("platform", platform);
    }

    public void disableSSOWhenAuthorize() {
        disableSSO = true;
    }

    public void show(Context context) {
        Platform platform = ShareSDK.getPlatform((String) params.get("platform"));
        // If ShareSDK returns no platform, show ends without sharing or any listener call.
        if (platform == null) {
            return;
        }
        Platform.ShareParams sp = new Platform.ShareParams();
        // Fields never set are read as null and passed on as null.
        sp.setTitle((String) params.get("title"));
        sp.setText((String) params.get("text"));
        sp.setImageUrl((String) params.get("imageUrl"));
        sp.setImagePath((String) params.get("imagePath"));
        sp.setTitleUrl((String) params.get("titleUrl"));
        sp.setUrl((String) params.get("url"));
        sp.setComment((String) params.get("comment"));
        sp.setSite((String) params.get("site"));
        sp.setSiteUrl((String) params.get("siteUrl"));
        // Passes disableSSO, which is false unless disableSSOWhenAuthorize was called.
        platform.SSOSetting(disableSSO);
        // The listener is null when setCallback was not called.
        platform.setPlatformActionListener(callback);
        platform.share(sp);
    }

    public void release() {
        // disableSSO is not reset here, so it carries over to a refilled request.
        params.clear();
        callback = null;
    }
}
