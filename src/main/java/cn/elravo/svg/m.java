package cn.elravo.svg;

/**
 * Registers a module's icon source (SvgSourceRegistry under its one-letter name).
 */
public class m {
    public static void a(final c_2 source) {
        SvgSourceRegistry.register(new ElementSource() {
            @Override
            public Element getElement(int id) {
                return source.b(id);
            }

            @Override
            public Element createElement(int id) {
                return source.a(id);
            }

            @Override
            public String getName(int id) {
                return source.c(id);
            }
        });
    }
}
