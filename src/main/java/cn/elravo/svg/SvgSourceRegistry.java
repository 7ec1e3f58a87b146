package cn.elravo.svg;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The modules' element sources, asked in the order they were registered.
 */
public class SvgSourceRegistry {
    private static final List<ElementSource> sources = new CopyOnWriteArrayList<>();

    public static void register(ElementSource source) {
        if (source != null && !sources.contains(source)) {
            sources.add(source);
        }
    }

    /** The first element a registered source gives for id, or null. */
    static Element find(int id) {
        for (ElementSource source : sources) {
            Element element = source.getElement(id);
            if (element != null) {
                return element;
            }
        }
        return null;
    }
}
