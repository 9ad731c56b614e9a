/*
 * Runs the app under Robolectric from its manifest launcher and checks four behaviours. The first
 * launch shows a consent dialog with blue, linked titles, and those links open fixed pages in
 * WebActivity. Agreeing shows the text and is remembered on later launches, while disagreeing
 * exits. Helpers launch the activity, fetch its content view or the dialog text, and check the
 * title spans.
 */
package com.example.haiyue;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.style.CharacterStyle;
import android.text.style.ClickableSpan;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.example.haiyue.SPF.ShPreFer;
import com.example.haiyue.utils.YinSiUtils;
import com.example.haiyue.view.WebActivity;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * The titles sit at 6–12 and 13–19 (end exclusive): 《用户协议》 and 《隐私政策》, each six characters
     * including brackets.
     */
    static final String TEXT = "你阅读并同意《用户协议》和《隐私政策》了解详细信息。如你同意，请点击“同意”开始连接我们的服务。";

    // Starts the activity that the manifest names for the launcher, as Android would.
    static Activity launch() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        // Loading the class by name lets the test follow whichever class the manifest marks as
        // launcher; setup() runs create, start and resume.
        Class<?> launcher = Class.forName(intent.getComponent().getClassName());
        return Robolectric.buildActivity(launcher.asSubclass(Activity.class), intent).setup().get();
    }

    static View content(Activity activity) {
        // The first child of the content frame is the view given to setContentView.
        return ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
    }

    static Spanned dialogText() {
        // The cast to Spanned fails if the dialog text carries no spans.
        return (Spanned) ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.ghj)).getText();
    }

    // Each title carries one link exactly over it and is drawn blue.
    static void assertBlueTitles(CharSequence shown) {
        Spanned text = (Spanned) shown;
        assertEquals(TEXT, text.toString());
        for (int start : new int[] {6, 13}) {
            // Indexing [0] throws if no link covers the title, and the bound checks reject a link
            // that is longer or shorter than the title.
            ClickableSpan link = text.getSpans(start, start + 6, ClickableSpan.class)[0];
            assertEquals(start, text.getSpanStart(link));
            assertEquals(start + 6, text.getSpanEnd(link));
            TextPaint paint = new TextPaint();
            // Every style over the title is applied in turn, so the colour checked is the one set
            // by the last span.
            for (CharacterStyle style : text.getSpans(start, start + 6, CharacterStyle.class)) {
                style.updateDrawState(paint);
            }
            assertEquals(RuntimeEnvironment.getApplication().getColor(R.color.blue), paint.getColor());
        }
    }

    @Test
    public void firstLaunchShowsConsentDialogThatBackKeyAndOutsideTapLeaveOpen() throws Exception {
        launch();
        assertBlueTitles(dialogText());
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.onBackPressed();
        // An ACTION_OUTSIDE event at time and position 0 models a tap outside the window; the
        // dialog must stay up after both this and the back press.
        dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_OUTSIDE, 0, 0, 0));
        assertTrue(dialog.isShowing());
    }

    @Test
    public void linksOpenTheirPagesInWebActivity() throws Exception {
        Activity main = launch();
        String[] pages = {"hxieyi", "ysxieyi"};
        for (int i = 0; i < 2; i++) {
            // i = 0 picks 6–12 and i = 1 picks 13–19; the link receives null as its widget.
            dialogText().getSpans(6 + 7 * i, 12 + 7 * i, ClickableSpan.class)[0].onClick(null);
            Intent intent = shadowOf(main).getNextStartedActivity();
            assertEquals(WebActivity.class.getName(), intent.getComponent().getClassName());
            // Replays the started intent into a fresh WebActivity to read what its WebView loaded.
            WebView webView = (WebView) content(Robolectric.buildActivity(WebActivity.class, intent).setup().get());
            assertEquals("https://www.app-host.example/app/?c=h&a=" + pages[i], shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void agreeShowsContentAndLaterLaunchesSkipTheDialog() throws Exception {
        Activity main = launch();
        Dialog dialog = ShadowDialog.getLatestDialog();
        YinSiUtils.showCompleteDialog(main, (MainActivity) main);
        dialog.findViewById(R.id.pop_agree).performClick();
        assertFalse(dialog.isShowing());
        assertEquals(TEXT, ((TextView) content(main)).getText().toString());
        // Clears the remembered dialog, so the null check below sees only a dialog shown by the
        // second launch.
        ShadowDialog.reset();
        launch();
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void textAppendFillsContentWithBlueTitles() throws Exception {
        ShPreFer.init(RuntimeEnvironment.getApplication());
        // With the flag set before launch, MainActivity skips the dialog and fills its content
        // straight away.
        ShPreFer.setAgree(true);
        assertBlueTitles(((TextView) content(launch())).getText());
    }

    @Test
    @SuppressWarnings("removal")
    public void disagreeExitsWithStatusZero() throws Exception {
        launch();
        // System.exit would end the test run, so exit is turned into an exception carrying the
        // status; checkPermission is left empty so every other check passes, including removing
        // the manager.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                throw new SecurityException("exit " + status);
            }
        });
        try {
            ShadowDialog.getLatestDialog().findViewById(R.id.pop_tui).performClick();
            fail();
        } catch (SecurityException exit) {
            assertEquals("exit 0", exit.getMessage());
        } finally {
            // Removing the manager keeps later tests from having exit blocked.
            System.setSecurityManager(null);
        }
    }
}
