package cn.elravo.svg;

/**
 * The app's primary element source, asked before the modules' ones.
 */
public class SvgFactoryRegistry {
    private static ElementSource factory;

    public static void setFactory(ElementSource source) {
        factory = source;
    }

    static ElementSource getFactory() {
        return factory;
    }
}
