/*
 * Gson model of permission flags, split into a sidebar group and a dashboard group. Each flag maps
 * a JSON key written with spaces, such as "Wage Inquiry". A key missing from the response leaves
 * its flag false.
 */
package com.mitefen.store.data;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * App权限
 */
public class AppPermissions {

    /**
     * Public as well as exposed through a getter; a missing app_sidebar object leaves it null.
     */
    @SerializedName("app_sidebar")
    public SidebarPermissions sidebar;

    @SerializedName("app_dashboard")
    public DashboardPermissions dashboard;



    public SidebarPermissions getSidebar() {
        return sidebar;
    }

    public DashboardPermissions getDashboard() {
        return dashboard;
    }

    /**
     * The two groups implement Serializable while AppPermissions itself does not, so only a group
     * can be serialized on its own.
     */
    public static class SidebarPermissions implements Serializable {
        @SerializedName("Manager Index")
        public boolean managerIndex;

        @SerializedName("Staff Index")
        public boolean staffIndex;

        @SerializedName("Appointment Reminders")
        public boolean appointmentReminders;
    }

    public static class DashboardPermissions implements Serializable {
        @SerializedName("Booking Management")
        public boolean bookingManagement;

        @SerializedName("Reconciliation Results")
        public boolean reconciliationResults;

        @SerializedName("Wage Inquiry")
        public boolean wageInquiry;

        @SerializedName("Work Management")
        public boolean workManagement;

        @SerializedName("Reconciliation Report")
        public boolean reconciliationReport;
    }
}
