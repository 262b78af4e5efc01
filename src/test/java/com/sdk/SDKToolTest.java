/*
 * Checks that SDKTool, opened from a browser link, forwards a Twitter sign-in result to Unity,
 * then starts the game activity and finishes.
 */
package com.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;

import com.unity3d.player.UnityPlayerActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SDKToolTest {

    /**
     * Builds SDKTool from the intent, then expects exactly the given Unity messages, the game
     * activity as the next start, and the tool finishing.
     */
    private void assertRestartsTheGameAndFinishes(Intent browser, List<String> unityMessages) {
        SDKTool tool = Robolectric.buildActivity(SDKTool.class, browser).setup().get();
        assertEquals(unityMessages, ShadowLog.getLogsForTag("Unity").stream().map(item -> item.msg).toList());
        assertEquals(UnityPlayerActivity.class.getName(),
                shadowOf(tool).getNextStartedActivity().getComponent().getClassName());
        assertTrue(tool.isFinishing());
    }

    @Test
    public void twitterReturnHandsTheQueryToUnity() {
        Intent browser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("monstarheroes://twitter?oauth_token=abc&oauth_verifier=xyz"))
                .addCategory(Intent.CATEGORY_BROWSABLE);
        // The manifest's intent filter must route a browsable view of this link to SDKTool.
        assertEquals(SDKTool.class.getName(), RuntimeEnvironment.getApplication().getPackageManager()
                .resolveActivity(browser, 0).activityInfo.name);
        // The query string is handed on unchanged as the argument of
        // TwitterAPI.AuthorizationSuccess.
        assertRestartsTheGameAndFinishes(browser,
                List.of("TwitterAPI.AuthorizationSuccess(oauth_token=abc&oauth_verifier=xyz)"));
    }

    @Test
    public void withoutAUriOnlyTheGameRestarts() {
        // An intent with no data sends nothing to Unity but still restarts the game.
        assertRestartsTheGameAndFinishes(new Intent(Intent.ACTION_VIEW), List.of());
    }
}
