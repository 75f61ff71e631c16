/*
 * Changes the signed-in manager's password through UpdatePasswordActivityStore and checks the
 * form's refusals; submit fills the three fields and fires the toolbar's confirm action.
 */
package com.mitefen.store;

import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;

import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.activity.UpdatePasswordActivityStore;

import org.junit.Test;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class PasswordChangeTest extends AppTest {

    @Test
    public void passwordChangedInSettingsSignsIn() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);
        ((NavigationView) main.findViewById(R.id.navigationView)).getMenu().performIdentifierAction(R.id.nav_setting, 0);
        // Idles the main looper so the settings page's views exist before the reset label is
        // clicked.
        shadowOf(Looper.getMainLooper()).idle();
        click(main, R.id.tv_reset_password);
        UpdatePasswordActivityStore screen = Robolectric.buildActivity(UpdatePasswordActivityStore.class,
                waitForStarted(main)).setup().get();

        submit(screen, MANAGER_PASSWORD, "lei2024", "lei2024");
        waitForToast(screen.getString(R.string.success_update_psw));
        // Success closes the screen.
        assertTrue(screen.isFinishing());
        // Signing in again with the new password proves the server stored it.
        signIn(MANAGER, "lei2024");
    }

    @Test
    public void emptyFieldMismatchAndWrongOldPasswordAreRefused() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        UpdatePasswordActivityStore screen = Robolectric.buildActivity(UpdatePasswordActivityStore.class).setup().get();

        // Three refusals in turn: an empty new password, a confirmation that differs, and a wrong
        // current password, after which the screen must still be open.
        submit(screen, MANAGER_PASSWORD, "", "lei2024");
        waitForToast(screen.getString(R.string.edittext_empty_msg, screen.getString(R.string.lbl_new_password)));
        submit(screen, MANAGER_PASSWORD, "lei2024", "lei2025");
        waitForToast(screen.getString(R.string.password_not_verify));
        submit(screen, "000000", "lei2024", "lei2024");
        waitForToast("原密码错误");
        assertFalse(screen.isFinishing());
    }

    private static void submit(UpdatePasswordActivityStore screen, String current, String next, String confirm) {
        type(screen, R.id.tv_current_psw, current);
        type(screen, R.id.tv_new_psw, next);
        type(screen, R.id.tv_confirm_psw, confirm);
        ((Toolbar) screen.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.action_sure, 0);
    }
}
