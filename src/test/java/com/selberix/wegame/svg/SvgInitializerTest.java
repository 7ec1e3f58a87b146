/*
 * Checks the SVG icon pipeline: after SvgInitializer.initialize and the registration of the rank,
 * user and IM icon sources, raw resource ids load through DrawableHelper as SvgDrawables. The
 * tests render drawables into ARGB bitmaps under native graphics and look for exact colours or for
 * any drawn pixel. They cover every registered icon, layer recolouring and its copies, stretchable
 * icons with padding, and the SVG attributes of SVGImageView and NGImageButton.
 */
package com.selberix.wegame.svg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.lang.reflect.Field;

import cn.elravo.svg.SvgDrawable;
import cn.elravo.svg.SvgResources;
import cn.elravo.svg.SvgSourceRegistry;
import cn.elravo.svg.view.SVGImageView;

import com.selberix.uikit.base.DrawableHelper;
import com.selberix.uikit.base.NGImageButton;
import com.selberix.wegame.R;
import com.selberix.wegame.im.ImSvgIconProvider;
import com.selberix.wegame.rank.RankIconProvider;
import com.selberix.wegame.user.SvgIconFactory;

/**
 * Native graphics mode makes drawing onto a Canvas fill real bitmap pixels, which every colour
 * check here depends on.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SvgInitializerTest {
    /**
     * These are opaque ARGB colours; has compares them exactly, so a layer counts as recoloured
     * only where a pixel holds exactly that colour.
     */
    private static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000, BLUE = 0xFF0000FF;
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SvgInitializer.initialize(app);
        // as the rank, user and IM module applications register their sources
        SvgSourceRegistry.register(new RankIconProvider());
        SvgSourceRegistry.register(new SvgIconFactory());
        SvgSourceRegistry.register(new ImSvgIconProvider());
    }

    private static Bitmap draw(Drawable drawable, int width, int height) {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, width, height);
        drawable.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Scans every pixel until one equals the colour as an exact ARGB value.
     */
    private static boolean has(Bitmap bitmap, int color) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) == color) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns true once any pixel is not 0, the fully transparent value, so an icon passes if it
     * drew anything at all.
     */
    private static boolean drawsSomething(Bitmap bitmap) {
        for (int x = 0; x < bitmap.getWidth(); x++) {
            for (int y = 0; y < bitmap.getHeight(); y++) {
                if (bitmap.getPixel(x, y) != 0) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void everyIconIdGivesADrawableThatDrawsItsPaths() throws Exception {
        int icons = 0;
        for (Field field : R.raw.class.getFields()) {
            // Raw resources that no registered source turns into an SVG element are skipped, so
            // only icon ids are counted.
            if (SvgResources.getElement(field.getInt(null)) == null) {
                continue;
            }
            Drawable drawable = DrawableHelper.loadDrawable(app, field.getInt(null));
            icons++;
            assertTrue(field.getName(), drawable instanceof SvgDrawable);
            assertTrue(field.getName(), drawable.getIntrinsicWidth() > 0);
            assertTrue(field.getName(), drawsSomething(draw(drawable, 96, 96)));
        }
        // At least 106 ids must resolve, so an icon source with fewer icons registered fails here.
        assertTrue(icons >= 106);
        // an id that no source knows is loaded as a plain resource
        Drawable plain = DrawableHelper.loadDrawable(app, android.R.drawable.btn_star);
        assertTrue(plain != null && !(plain instanceof SvgDrawable));
    }

    @Test
    public void layerColourRecoloursOnlyThatDrawable() {
        Drawable tinted = DrawableHelper.loadTintedDrawable(app, R.raw.rank_changehead_icon, 1, GREEN);
        assertTrue(has(draw(tinted, 48, 48), GREEN));
        assertEquals(2, DrawableHelper.getLayerType(tinted));

        // The copy is recoloured on the same layer 1. The original must keep no red and a fresh
        // load must show no green, so neither colour leaks into another drawable.
        Drawable copy = DrawableHelper.mutateDrawable(tinted);
        DrawableHelper.applyLayer(copy, 1, RED);
        assertTrue(has(draw(copy, 48, 48), RED));
        assertFalse(has(draw(tinted, 48, 48), RED));
        assertFalse(has(draw(DrawableHelper.loadDrawable(app, R.raw.rank_changehead_icon), 48, 48), GREEN));
    }

    @Test
    public void stretchableIconKeepsItsScaleAndFillsTheBounds() {
        SvgDrawable bubble = (SvgDrawable) DrawableHelper.loadDrawable(app, R.raw.dialogue_blue_left_img);
        // Scale 1 makes the drawn size and the padding below come out in plain pixels.
        bubble.setDeviceScale(1f);
        Bitmap wide = draw(bubble, 400, 60);
        // A pixel near the right end of the 400-wide bitmap is drawn, so the bubble stretches
        // across the bounds rather than staying at its intrinsic size.
        assertTrue(wide.getPixel(380, 20) != 0);
        Rect padding = new Rect();
        assertTrue(bubble.getPadding(padding));
        // The padding reads left 20, top 11, right 20, bottom 19.
        assertEquals(new Rect(20, 11, 20, 19), padding);

        // the speech bubble's body, not only its arrow, grows with the height
        SvgDrawable tips = (SvgDrawable) DrawableHelper.loadDrawable(app, R.raw.sigin_tips);
        tips.setDeviceScale(1f);
        assertTrue(draw(tips, 124, 200).getPixel(60, 30) != 0);
    }

    @Test
    public void svgImageViewShowsTheIconOfItsAttributeAndOfSetSvgDrawable() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.svgSrc, "@raw/rank_changehead_icon")
                .addAttribute(R.attr.layerColor, "#FF00FF00")
                .build();
        SVGImageView view = new SVGImageView(app, attrs);
        // The layerColor attribute alone makes green pixels appear in the view's drawable.
        assertTrue(has(draw(view.getDrawable(), 48, 48), GREEN));

        view.setSVGDrawable(R.raw.match_img_vs);
        assertTrue(view.getDrawable() instanceof SvgDrawable);
    }

    @Test
    public void ngImageButtonTakesPressAndDisableLayersFromXml() {
        AttributeSet attrs = Robolectric.buildAttributeSet()
                .addAttribute(R.attr.svgSrc, "@raw/rank_changehead_icon")
                .addAttribute(R.attr.layerColor, "#FF00FF00")
                .addAttribute(R.attr.svgSrcPressLayer, "1")
                .addAttribute(R.attr.svgSrcPressColor, "#FFFF0000")
                .addAttribute(R.attr.svgSrcDisableLayer, "1")
                .addAttribute(R.attr.svgSrcDisableColor, "#FF0000FF")
                .build();
        NGImageButton button = new NGImageButton(app, attrs);
        // getCurrent gives the drawable for the button's state: green by default, red for the
        // press layer and blue once disabled.
        assertTrue(has(draw(button.getDrawable().getCurrent(), 48, 48), GREEN));

        button.setPressed(true);
        assertTrue(has(draw(button.getDrawable().getCurrent(), 48, 48), RED));
        // Press is cleared first, so only the disabled state is set for the blue check.
        button.setPressed(false);
        button.setEnabled(false);
        assertTrue(has(draw(button.getDrawable().getCurrent(), 48, 48), BLUE));
    }
}
