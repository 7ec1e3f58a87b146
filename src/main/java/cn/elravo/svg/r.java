package cn.elravo.svg;

/**
 * The SvgDrawable that SvgResources hands out; a is setLayerColor under its one-letter name.
 */
public class r extends SvgDrawable {
    public r(j holder) {
        super(holder);
    }

    @Override
    public void setDeviceScale(float deviceScale) {
        super.setDeviceScale(deviceScale);
    }

    @Override
    public void setLayerColor(int layer, int color) {
        super.setLayerColor(layer, color);
    }

    public void a(int layer, int color) {
        setLayerColor(layer, color);
    }
}
