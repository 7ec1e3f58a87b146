// Stand-in for the Taobao uikit (outside SDK): an ImageView that loads its image URL through Phenix,
// with placeholder and error images, a final-URL inspector and features that change the shown drawable.
package com.taobao.uikit.extend.feature.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.taobao.phenix.intf.Phenix;
import com.taobao.phenix.intf.PhenixCreator;
import com.taobao.phenix.intf.event.IPhenixListener;
import com.taobao.phenix.intf.event.SuccPhenixEvent;
import com.taobao.uikit.extend.feature.features.PhenixOptions;
import com.taobao.uikit.feature.features.AbsFeature;

import java.util.ArrayList;
import java.util.List;

public class TUrlImageView extends ImageView {
    /** Rewrites the URL for the view's size before it is loaded. */
    public interface FinalUrlInspector {
        String inspectFinalUrl(String url, int width, int height);
    }

    private final List<AbsFeature<? super ImageView>> features = new ArrayList<>();
    private FinalUrlInspector inspector;
    private IPhenixListener<SuccPhenixEvent> succListener;
    private int placeHoldResId;
    private int errorResId;
    private boolean fadeIn;
    private boolean skipAutoSize;
    private String imageUrl;

    public TUrlImageView(Context context) {
        super(context);
    }

    public TUrlImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TUrlImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public static void setup(Context context) {
        Phenix.instance().with(context);
    }

    public void addFeature(AbsFeature<? super ImageView> feature) {
        feature.setHost(this);
        features.add(feature);
    }

    public AbsFeature<? super ImageView> getFeature(Class<?> cls) {
        for (AbsFeature<? super ImageView> feature : features) {
            if (cls.isInstance(feature)) {
                return feature;
            }
        }
        return null;
    }

    public void removeFeature(Class<?> cls) {
        AbsFeature<? super ImageView> feature = getFeature(cls);
        if (feature != null) {
            features.remove(feature);
        }
    }

    public void setFadeIn(boolean fadeIn) {
        // Stored only: nothing in this stub reads fadeIn or skipAutoSize. load() shows the
        // drawable as soon as it arrives and passes the view's current size to the inspector
        // either way.
        this.fadeIn = fadeIn;
    }

    public void setSkipAutoSize(boolean skip) {
        skipAutoSize = skip;
    }

    public void setFinalUrlInspector(FinalUrlInspector inspector) {
        this.inspector = inspector;
    }

    public void setPlaceHoldImageResId(int resId) {
        placeHoldResId = resId;
    }

    public void setErrorImageResId(int resId) {
        errorResId = resId;
    }

    public void succListener(IPhenixListener<SuccPhenixEvent> listener) {
        succListener = listener;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String url) {
        load(url, null);
    }

    public void setImageUrl(String url, PhenixOptions options) {
        load(url, options);
    }

    private void load(String url, PhenixOptions options) {
        imageUrl = url;
        String finalUrl = url;
        try {
            finalUrl = inspector == null ? url : inspector.inspectFinalUrl(url, getWidth(), getHeight());
        } catch (RuntimeException e) {
            // An inspector that fails leaves the URL as it is.
        }
        PhenixCreator creator = Phenix.instance().load(finalUrl == null ? url : finalUrl)
                .placeholder(placeHoldResId).error(errorResId);
        if (options != null && options.bitmapProcessors != null) {
            creator.bitmapProcessors(options.bitmapProcessors);
        }
        final IPhenixListener<SuccPhenixEvent> listener = succListener;
        creator.succListener(new IPhenixListener<SuccPhenixEvent>() {
            @Override
            public boolean onHappen(SuccPhenixEvent event) {
                if (listener != null) {
                    listener.onHappen(event);
                }
                return false;
            }
        }).into(this);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        if (drawable != null && features != null) {
            for (AbsFeature<? super ImageView> feature : features) {
                drawable = feature.transform(drawable);
            }
        }
        super.setImageDrawable(drawable);
    }
}
