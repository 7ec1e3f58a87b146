/*
 * Extends MultiTypeAdapter so view types can be served by a PresenterHost, which inflates its own
 * layout and creates the holder; other types fall back to the reflective path. It also fans data
 * attachment and detachment out to each ItemPresenter it holds.
 */
package com.selberix.library.mvp.adapter.multitype;

import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.selberix.library.mvp.list.adapter.HeaderFooterAdapter;
import com.selberix.library.mvp.adapter.list.ViewTyped;

public class PresenterAdapter<T extends ViewTyped> extends MultiTypeAdapter<T> {

    SparseArray<PresenterHost> presenters;

    public PresenterAdapter() {
        super();
        this.presenters = new SparseArray<>(4);
    }

    public PresenterAdapter(MultiTypeAdapter.ItemTypeResolver<T> typeResolver) {
        super(typeResolver);
        this.presenters = new SparseArray<>(4);
    }

    public PresenterAdapter<T> registerPresenter(int type, PresenterHost presenterImpl) {
        this.presenters.put(type, presenterImpl);
        // The table entry keeps the layout but no holder class. createViewHolder checks the
        // presenters first, so that entry is not used to build holders for this type.
        this.register(type, presenterImpl.getLayoutRes(), null);
        return this;
    }

    @Override
    public ItemViewHolder<T> createViewHolder(ViewGroup parent, int viewType) {
        final PresenterHost presenterHost = this.presenters.get(viewType);
        if (presenterHost != null) {
            // Inflates with the presenter's own context rather than the parent's, still passing
            // the parent for layout params.
            return presenterHost.createHolder(LayoutInflater.from(presenterHost.getContext())
                    .inflate(presenterHost.getLayoutRes(), parent, false));
        }
        return super.createViewHolder(parent, viewType);
    }

    public <D> void attachConverter(HeaderFooterAdapter<D> data) {
        for (int i = 0; i < this.presenters.size(); i++) {
            final PresenterHost ph = this.presenters.valueAt(i);
            // Hosts that are not ItemPresenter instances are skipped, both here and in detachAll.
            if (ph instanceof ItemPresenter) {
                ((ItemPresenter) ph).attachData(data);
            }
        }
    }

    public void detachAll() {
        for (int i = 0; i < this.presenters.size(); i++) {
            final PresenterHost ph = this.presenters.valueAt(i);
            if (ph instanceof ItemPresenter) {
                ((ItemPresenter) ph).detach();
            }
        }
    }
}
