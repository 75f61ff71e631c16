/*
 * Base for appointment list pages: filter changes go to the presenter a subclass creates, and each
 * resume reloads its list.
 */
package com.mitefen.store.fragment;

import com.mitefen.store.appointment.AppointListController;

public abstract class BaseAppointFragment extends StoreBaseFragment {

    AppointListController presenter;

    boolean filterFlag = false;

    public void setFilter(String keyword, boolean filterFlag) {
        this.filterFlag = filterFlag;
        if (presenter != null) {
            presenter.search(keyword, this.filterFlag);
        }
    }

    /**
     * While no subclass has set a presenter, both setFilter and this reload do nothing.
     */
    @Override
    public void onResume() {
        super.onResume();
        if (presenter != null) {
            presenter.loadAppoints();
        }
    }


}
