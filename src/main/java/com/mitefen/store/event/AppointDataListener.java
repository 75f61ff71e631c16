/*
 * Callback that receives the latest per-menu appointment tallies from a dispatcher.
 */
package com.mitefen.store.event;

import com.mitefen.store.data.AppointMenuTally;

import java.util.List;

public interface AppointDataListener {

    void onAppointsUpdated(List<AppointMenuTally> counts);
}
