/*
 * Drives sign-up and password reset end to end against this test's ApiServer. Each test opens the
 * screen through a button on the sign-in screen, fills its fields, waits for the toasts that mark
 * server answers, and proves a change by signing in with the new password. One test closes the
 * screens before their answers come back; two check the refusals for empty fields, a wrong captcha
 * and a wrong SMS code.
 */
package com.mitefen.store;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.mitefen.store.activity.ForgotPswActivityStore;
import com.mitefen.store.activity.LoginActivity;
import com.mitefen.store.activity.RegisterActivityStore;
import com.unit.common.util.CaptchaManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountTest extends AppTest {
    /**
     * A handset that differs from MANAGER and STYLIST, used for the account that sign-up creates.
     */
    private static final String NEW_HANDSET = "13900000009";

    @Test
    public void salonSignsUpAndItsClerkSignsIn() throws Exception {
        Activity register = openFromLogin(R.id.btn_register, RegisterActivityStore.class).get();
        submitSignUp(register);
        waitForToast(str(R.string.sign_up_success));
        assertTrue(register.isFinishing());

        // Signing in with the new handset and password shows that the server kept the account.
        signIn(NEW_HANDSET, "salon88");
    }

    @Test
    public void forgottenPasswordIsResetWithCaptchaAndSmsCode() throws Exception {
        Activity forgot = openFromLogin(R.id.btn_forgot_psw, ForgotPswActivityStore.class).get();
        submitReset(forgot);
        waitForToast(str(R.string.success_reset_psw));
        assertTrue(forgot.isFinishing());

        // STYLIST now signs in with the reset password instead of STYLIST_PASSWORD.
        signIn(STYLIST, "reset77");
    }

    @Test
    public void signUpAndResetAnsweredAfterTheirScreenWasLeftStillTakeEffect() throws Exception {
        ActivityController<? extends Activity> register = openFromLogin(R.id.btn_register, RegisterActivityStore.class);
        submitSignUp(register.get());
        // Leaving and destroying the screen right after submitting means the answer reaches an
        // activity that is gone; settle then lets that answer be handled.
        click(register.get(), R.id.ib_back);
        register.pause().stop().destroy();
        settle(1000);
        signIn(NEW_HANDSET, "salon88");

        // The first half already showed code_send_success; clearing toasts keeps the wait in
        // submitReset from matching that old one.
        ShadowToast.reset();
        ActivityController<? extends Activity> forgot = openFromLogin(R.id.btn_forgot_psw, ForgotPswActivityStore.class);
        submitReset(forgot.get());
        forgot.get().finish();
        forgot.pause().stop().destroy();
        settle(1000);
        signIn(STYLIST, "reset77");
    }

    /**
     * The SMS code is read from the server only after the code-sent toast, which shows the server
     * has made one for this handset.
     */
    private void submitSignUp(Activity register) throws Exception {
        type(register, R.id.et_phone, NEW_HANDSET);
        click(register, R.id.btn_code);
        waitForToast(str(R.string.code_send_success));
        type(register, R.id.et_salon_name, "青丝造型");
        type(register, R.id.et_contact, "周敏");
        type(register, R.id.et_code, server.lastSmsCode(NEW_HANDSET));
        type(register, R.id.et_password, "salon88");
        click(register, R.id.btn_submit);
    }

    private void submitReset(Activity forgot) throws Exception {
        // The captcha must be right before btn_code; with a wrong one no SMS code is sent, as the
        // refusal test shows.
        type(forgot, R.id.et_image_code, captcha());
        type(forgot, R.id.et_phone, STYLIST);
        click(forgot, R.id.btn_code);
        waitForToast(str(R.string.code_send_success));
        type(forgot, R.id.et_code, server.lastSmsCode(STYLIST));
        type(forgot, R.id.et_password, "reset77");
        click(forgot, R.id.btn_submit);
    }

    @Test
    public void signUpRefusesAnEmptyFieldAndAWrongSmsCode() throws Exception {
        Activity register = openFromLogin(R.id.btn_register, RegisterActivityStore.class).get();
        type(register, R.id.et_salon_name, "青丝造型");
        click(register, R.id.btn_submit);
        // Only the salon name is filled, and the toast names the contact field.
        waitForToast(str(R.string.edittext_empty_msg, str(R.string.lbl_contact)));

        type(register, R.id.et_contact, "周敏");
        type(register, R.id.et_phone, NEW_HANDSET);
        type(register, R.id.et_code, "000000");
        type(register, R.id.et_password, "salon88");
        click(register, R.id.btn_submit);
        // A wrong SMS code comes back as the server's error text and keeps the screen open.
        waitForToast("验证码错误");
        assertFalse(register.isFinishing());
    }

    @Test
    public void resetRefusesWrongCaptchaEmptyFieldAndWrongSmsCode() throws Exception {
        Activity forgot = openFromLogin(R.id.btn_forgot_psw, ForgotPswActivityStore.class).get();
        type(forgot, R.id.et_phone, STYLIST);
        type(forgot, R.id.et_image_code, "0000");
        click(forgot, R.id.btn_code);
        // A wrong captcha shows error_tips on screen instead of a toast.
        assertEquals(View.VISIBLE, forgot.findViewById(R.id.error_tips).getVisibility());

        type(forgot, R.id.et_image_code, captcha());
        type(forgot, R.id.et_code, "000000");
        click(forgot, R.id.btn_submit);
        waitForToast(str(R.string.edittext_empty_msg, str(R.string.lbl_new_password)));

        type(forgot, R.id.et_password, "reset77");
        click(forgot, R.id.btn_submit);
        waitForToast("验证码错误");
        assertFalse(forgot.isFinishing());
        // No SMS code exists for STYLIST on this test's server, because the only btn_code click
        // came with the wrong captcha.
        assertNull(server.lastSmsCode(STYLIST));
    }

    /**
     * The screen is built with the intent the sign-in screen started, so it gets the same extras.
     * The controller is returned so a test can drive its lifecycle.
     */
    private static ActivityController<? extends Activity> openFromLogin(int button, Class<? extends Activity> screen) throws Exception {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        click(login, button);
        Intent next = waitForStarted(login);
        assertEquals(screen.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(screen, next).setup();
    }

    /** The captcha has no getter: the code on screen is found by trying the candidates with verify(). */
    private static String captcha() {
        String chars = "23456789ABCDEFGHJKLMNPQRSTUVWXYZ";
        char[] code = new char[4];
        for (int i = 0; i < 1 << 20; i++) {
            // Reads i as four 5-bit digits, one per position: i = 33 gives indices 1, 1, 0, 0, so
            // "3322". The 32 uppercase letters and digits cover every code because verify ignores
            // case, and 1 << 20 is 32^4 tries.
            for (int k = 0; k < 4; k++) code[k] = chars.charAt(i >> 5 * k & 31);
            if (CaptchaManager.getInstance().verify(new String(code))) return new String(code);
        }
        throw new AssertionError("captcha not found");
    }

    private static String str(int id, Object... args) {
        return RuntimeEnvironment.getApplication().getString(id, args);
    }
}
