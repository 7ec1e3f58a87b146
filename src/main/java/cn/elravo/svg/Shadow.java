package cn.elravo.svg;

/**
 * A drop shadow's blur radius, offset and colour, as Paint.setShadowLayer takes them.
 */
public class Shadow {
    public float radius, dx, dy;
    public int color;

    public Shadow(float radius, float dx, float dy, int color) {
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }
}
