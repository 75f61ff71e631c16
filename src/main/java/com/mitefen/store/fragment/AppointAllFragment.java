/*
 * Shows one appointment list page for the menu index given at creation. The index travels through
 * the argument bundle into an AppointListController, which the base class also uses for searches
 * and reloads.
 */
package com.mitefen.store.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.mitefen.store.R;
import com.mitefen.store.appointment.AppointListController;
import com.unit.common.util.Logger;

public class AppointAllFragment extends BaseAppointFragment {

    private int menuIndex;

    /**
     * Stores the index under the key "menu", which onCreate reads back; the argument bundle also
     * survives the fragment being recreated.
     */
    public static AppointAllFragment newInstance(int index) {
        AppointAllFragment fragment = new AppointAllFragment();
        Bundle args = new Bundle();
        args.putInt("menu", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            menuIndex = args.getInt("menu", 0);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_appoint_status, container, false);
        // Needs menuIndex from onCreate, which runs first; the controller gets this view and
        // starts its first load at once.
        presenter = new AppointListController(this, view, menuIndex);
        presenter.loadAppoints();
        Logger.debug("TAG", "all fragment on create ");
        return view;
    }

}
