package cn.elravo.svg;

/**
 * A module's icon source under its one-letter names: a creates, b gives the cached element, c the
 * name.
 */
public interface c_2 {
    Element a(int id);

    Element b(int id);

    String c(int id);
}
