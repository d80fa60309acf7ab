/*
 * Exercises password recovery by a code sent to a mobile number and by a security question,
 * changing a password from inside the app, and the agreement screen, by driving the real
 * activities under Robolectric through AppDriver against a ShopServer. Each test walks from screen
 * to screen with follow, which waits for the activity the app starts and then builds it, so the
 * order of clicks and follows matches the user's path. Captchas and verify codes are read from the
 * server's log, not from any screen. Each recovery ends by logging in with the new password, which
 * shows that the server stored it.
 */
package com.evtevia.shopassistant.account;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.evtevia.shopassistant.AppDriver;
import com.evtevia.shopassistant.R;
import com.evtevia.shopassistant.module.account.AgreementActivity;
import com.evtevia.shopassistant.module.account.ChangePasswordActivity;
import com.evtevia.shopassistant.module.account.login.LoginActivity;
import com.evtevia.shopassistant.module.account.retrieve.RetrievePwdChoiceActivity;
import com.evtevia.shopassistant.module.account.retrieve.RetrieveTypeAccountActivity;
import com.evtevia.shopassistant.module.account.retrieve.RetrieveTypeQuestionActivity;
import com.evtevia.shopassistant.module.account.retrieve.RetrieveTypeQuestionChoiceActivity;
import com.evtevia.shopassistant.module.account.retrieve.SetNewPwdActivity;
import com.evtevia.shopassistant.module.splash.ShopListActivity;
import com.evtevia.shopassistant.module.splash.SplashActivity;
import com.evtevia.shopassistant.utils.SpManager;
import com.evtevia.shopassistant.weight.IconRadioButton;
import com.evtevia.shopassistant.weight.UnderLineEditText;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** Jobs 4, 5, 10 and 13: reset a forgotten password, change it, read the agreements. */
@RunWith(RobolectricTestRunner.class)
public class PasswordTest {

    /**
     * JUnit 4 creates a new instance for each test method, so every test gets its own ShopServer
     * and sets the server property before any activity is launched.
     */
    private final AppDriver app = new AppDriver().start();

    /**
     * Runs after each test and tears down the activities, the chat login, Glide and the server, so
     * no state carries into the next test.
     */
    @After
    public void stop() {
        app.stop();
    }

    /**
     * Marking the app as already entered skips the first-launch consent dialog that StartupTest
     * exercises. With savedAccount true, stored credentials let the splash screen restore the
     * session instead of going to the login screen.
     */
    private void launchApp(boolean savedAccount) {
        SpManager.putBoolean("SP_IS_FIRST_ENTER_APP", false);
        if (savedAccount) {
            SpManager.setAccount("account");
            SpManager.setLoginAccount("demo_admin");
            SpManager.setLoginPassword("demo1234");
        }
        app.launch(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
    }

    /**
     * The form fields here are UnderLineEditText widgets, so the view is cast to that type before
     * its text is set.
     */
    private void edit(int id, String text) {
        ((UnderLineEditText) app.view(id)).setText(text);
    }

    /** Logs in on the login screen and waits for the shop list. */
    private void logIn(String password) {
        edit(R.id.et_account, "demo_admin");
        edit(R.id.et_password, password);
        ((IconRadioButton) app.view(R.id.radio_agreement)).setChecked(true);
        // The agreement box is ticked because the app refuses to log in without it (see
        // StartupTest). Reaching ShopListActivity is the only sign of success, so a rejected
        // password shows up as a 20-second timeout in follow.
        app.click(R.id.tv_login);
        app.follow(ShopListActivity.class);
    }

    /**
     * The same value goes into both fields so that the match check passes. A reset the server
     * rejects never starts LoginActivity, so the final follow times out.
     */
    private void setNewPassword(String password) {
        app.follow(SetNewPwdActivity.class);
        edit(R.id.et_newpwd, password);
        edit(R.id.et_newpwd_confirm, password);
        app.click(R.id.tv_confirm);
        app.follow(LoginActivity.class);
    }

    @Test
    public void resetByCodeSentToTheMobile() {
        launchApp(false);
        app.follow(LoginActivity.class);
        app.click(R.id.tv_forget);
        RetrievePwdChoiceActivity choice = app.follow(RetrievePwdChoiceActivity.class);
        // The choice screen fills its private sessionId from an asynchronous reply. The test polls
        // that field by reflection so that no recovery type is chosen before the reply has
        // arrived.
        app.waitUntil("forget info", () -> ReflectionHelpers.getField(choice, "sessionId") != null);
        app.click(R.id.tv_type_mobile);
        app.follow(RetrieveTypeAccountActivity.class);
        // The server logs each captcha it issues, and waiting for that line makes sure one exists
        // before it is parsed.
        app.waitUntil("captcha", () -> app.lastLog("captcha for session") != null);
        // The greedy ".*: " removes everything up to the last colon and space, so a log line
        // ending in ": 1234" yields "1234".
        String captcha = app.lastLog("captcha for session").replaceAll(".*: ", "");
        edit(R.id.et_account, "13800138000");
        // The first tap, with no captcha typed, must be refused by a toast before any code is
        // requested.
        app.click(R.id.tv_getcode);
        assertEquals("请输入图形验证码", ShadowToast.getTextOfLatestToast());
        edit(R.id.et_captcha_code, captcha);
        app.click(R.id.tv_getcode);
        // Waits for the log line for this particular number. The next line reads the latest
        // "verify code for" entry, which is that same line unless another number was also sent a
        // code.
        app.waitUntil("code sent", () -> app.lastLog("verify code for 13800138000") != null);
        edit(R.id.et_code, app.lastLog("verify code for").replaceAll(".*: ", ""));
        app.click(R.id.tv_next);
        setNewPassword("newpass1");
        logIn("newpass1");
    }

    @Test
    public void resetBySecurityQuestion() {
        launchApp(false);
        app.follow(LoginActivity.class);
        app.click(R.id.tv_forget);
        RetrievePwdChoiceActivity choice = app.follow(RetrievePwdChoiceActivity.class);
        app.waitUntil("forget info", () -> ReflectionHelpers.getField(choice, "sessionId") != null);
        app.click(R.id.tv_type_question);
        // The chosen question comes back as an activity result, and returnResult delivers it by
        // hand to this screen.
        RetrieveTypeQuestionActivity question = app.follow(RetrieveTypeQuestionActivity.class);
        app.click(R.id.fl_question_choice);
        RetrieveTypeQuestionChoiceActivity list = app.follow(RetrieveTypeQuestionChoiceActivity.class);
        android.support.v7.widget.RecyclerView questions = app.view(R.id.rv_questions);
        // Clicks the first row that has been laid out, which must be the question checked two
        // lines below.
        questions.getChildAt(0).performClick();
        app.returnResult(list, question);
        assertEquals("您的出生地是？", ((TextView) app.view(R.id.tv_choice)).getText().toString());
        edit(R.id.et_account, "demo_admin");
        edit(R.id.et_answer, "上海");
        app.click(R.id.tv_next);
        // A wrong answer produces a toast and no new screen, so the retry below is typed into the
        // same activity.
        app.waitUntil("wrong answer refused", () -> "安全问题或答案错误".equals(ShadowToast.getTextOfLatestToast()));
        edit(R.id.et_answer, "杭州");
        app.click(R.id.tv_next);
        setNewPassword("newpass2");
        logIn("newpass2");
    }

    @Test
    public void changePasswordChecksBothNewEntriesAndTheOldOne() {
        // The saved account takes the app through to the shop list, so the session is live before
        // ChangePasswordActivity is launched directly.
        launchApp(true);
        app.follow(ShopListActivity.class);
        app.launch(ChangePasswordActivity.class, new Intent());
        ((EditText) app.view(R.id.et_old_password)).setText("demo1234");
        ((EditText) app.view(R.id.et_new_password)).setText("abcdef1");
        ((EditText) app.view(R.id.et_new_password_confirm)).setText("abcdef2");
        // The toast is asserted right after the click, without waiting, so the mismatch must be
        // caught on the main thread before any request is made.
        app.click(R.id.tv_save);
        assertEquals("两次新密码输入不一致", ShadowToast.getTextOfLatestToast());

        ((EditText) app.view(R.id.et_old_password)).setText("wrong-old");
        ((EditText) app.view(R.id.et_new_password_confirm)).setText("abcdef1");
        app.click(R.id.tv_save);
        // Only the server knows the old password, so this refusal arrives through a network reply
        // and needs waitUntil.
        app.waitUntil("old password refused", () -> "原密码错误".equals(ShadowToast.getTextOfLatestToast()));

        ((EditText) app.view(R.id.et_old_password)).setText("demo1234");
        app.click(R.id.tv_save);
        // A successful change sends the user back to LoginActivity, and the login that follows,
        // using the new password, checks what the server stored.
        app.follow(LoginActivity.class);
        logIn("abcdef1");
    }

    @Test
    public void agreementsShowTheirTexts() {
        // The "user" type extra selects the user agreement. The content length check only confirms
        // that the text arrived.
        app.launch(AgreementActivity.class, new Intent().putExtra("type", "user"));
        app.waitUntil("user agreement", () -> app.text(R.id.comm_title).equals("用户协议"));
        assertTrue(app.text(R.id.tv_content).length() > 10);
        // With no type extra, the screen shows the privacy policy. Launching it also makes it the
        // driver's current activity for the title lookup.
        app.launch(AgreementActivity.class, new Intent());
        app.waitUntil("privacy policy", () -> app.text(R.id.comm_title).equals("隐私政策"));
    }
}
