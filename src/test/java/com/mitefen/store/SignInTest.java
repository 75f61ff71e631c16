/*
 * Exercises sign-in against the server provided by AppTest: a manager signs in and reaches the
 * dashboard, a later LoginActivity shows the remembered phone number but no password, and a wrong
 * or empty password ends in a toast with no further screen started. Each test builds its own
 * LoginActivity through Robolectric, so the only thing carried between screens is what UserPrefs
 * and the "user" preferences keep.
 */
package com.mitefen.store;

import android.content.Context;

import com.mitefen.store.activity.LoginActivity;
import com.mitefen.store.activity.MainControlActivity;
import com.mitefen.store.session.UserPrefs;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class SignInTest extends AppTest {

    @Test
    public void managerSignsInAndSeesTheDashboard() throws Exception {
        MainControlActivity main = signIn(MANAGER, MANAGER_PASSWORD);

        // A non-empty token in UserPrefs marks a completed sign-in; the clerk name and totals
        // below come from the server's manager account.
        assertFalse(UserPrefs.getToken(RuntimeEnvironment.getApplication()).isEmpty());
        assertEquals("王磊", text(main, R.id.tv_clerk_name));
        // The totals fill in after the dashboard is set up, so the check is repeated through
        // waitFor rather than read once.
        waitFor(() -> text(main, R.id.tv_daily_total).equals("¥4882.0") && text(main, R.id.tv_month_total).startsWith("¥"));
    }

    @Test
    public void nextSignInOffersTheHandsetAndStoresNoPassword() throws Exception {
        signIn(MANAGER, MANAGER_PASSWORD);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MANAGER, text(login, R.id.et_phone));
        assertEquals("", text(login, R.id.et_password));
        // Every stored value is scanned whatever its key, so the password is caught under any name
        // or inside any larger value.
        for (Object stored : login.getSharedPreferences("user", Context.MODE_PRIVATE).getAll().values()) {
            assertFalse(String.valueOf(stored).contains(MANAGER_PASSWORD));
        }
    }

    @Test
    public void wrongPasswordShowsTheMessage() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, MANAGER);
        type(login, R.id.et_password, "000000");
        click(login, R.id.btn_login);
        waitForToast("密码不正确~");
        // A null next activity shows the login screen stayed where it was; the empty-password test
        // checks the same.
        assertNull(shadowOf(login).getNextStartedActivity());
    }

    @Test
    public void emptyPasswordIsRefused() throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(login, R.id.et_phone, MANAGER);
        click(login, R.id.btn_login);
        waitForToast("密码不能为空～");
        assertNull(shadowOf(login).getNextStartedActivity());
    }
}
