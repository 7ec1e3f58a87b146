/*
 * Forwards element and name lookups to an optional delegate source. With no delegate, element
 * lookups return a new EmptyElement and name lookups return null. The delegate field is protected
 * and is not assigned here, so it stays null until other code sets it.
 */
package cn.elravo.svg.a;

import cn.elravo.svg.Element;
import cn.elravo.svg.ElementSource;

public abstract class ElementProvider implements ElementSource {
    protected ElementSource delegate;

    @Override
    public Element getElement(int duration) {
        return delegate != null ? delegate.getElement(duration) : new EmptyElement();
    }

    @Override
    public Element getDefaultElement(int duration) {
        return delegate != null ? delegate.getDefaultElement(duration) : new EmptyElement();
    }

    @Override
    public String getName(int duration) {
        return delegate != null ? delegate.getName(duration) : null;
    }

    protected abstract String getKey();
}
