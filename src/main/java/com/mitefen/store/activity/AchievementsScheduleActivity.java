/*
 * Declares an activity with no members of its own; all of its behavior comes from
 * AppStoreBaseActivity.
 */
package com.mitefen.store.activity;

import com.mitefen.store.activity.base.AppStoreBaseActivity;

public class AchievementsScheduleActivity extends AppStoreBaseActivity {
}
