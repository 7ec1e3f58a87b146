/*
 * A placeholder element of type 0 with a 1 by 1 size.
 */
package cn.elravo.svg.a;

import cn.elravo.svg.Element;

public class EmptyElement extends Element {
    public EmptyElement() {
        type = 0;
        width = 1;
        height = 1;
    }
}
