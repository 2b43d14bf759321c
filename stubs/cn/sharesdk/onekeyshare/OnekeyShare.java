package cn.sharesdk.onekeyshare;

import android.content.Context;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;

import java.util.TreeMap;

/**
 * Stand-in for ShareSDK's share page. No share service can be reached here, so show reports an
 * error to the callback, saying so and naming the fields that were set.
 */
public class OnekeyShare {
    private final TreeMap<String, String> fields = new TreeMap<String, String>();
    private PlatformActionListener callback;

    public void setTitle(String title) {
        fields.put("title", title);
    }

    public void setTitleUrl(String titleUrl) {
        fields.put("titleUrl", titleUrl);
    }

    public void setText(String text) {
        fields.put("text", text);
    }

    public void setImageUrl(String imageUrl) {
        fields.put("imageUrl", imageUrl);
    }

    public void setImagePath(String imagePath) {
        fields.put("imagePath", imagePath);
    }

    public void setUrl(String url) {
        fields.put("url", url);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void show(Context context) {
        if (callback != null) {
            callback.onError(null, Platform.SHARE,
                    new IllegalStateException("no share service can be reached here to share " + fields));
        }
    }
}
