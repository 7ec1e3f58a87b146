package cn.elravo.svg;

/**
 * Gives the element drawn for an SVG resource id, or null for an id it does not know.
 */
public interface ElementSource {
    Element getElement(int id);

    default Element createElement(int id) {
        return null;
    }

    default Element getDefaultElement(int id) {
        return null;
    }

    default String getName(int id) {
        return "";
    }

    default String getText(int id) {
        return "";
    }
}
