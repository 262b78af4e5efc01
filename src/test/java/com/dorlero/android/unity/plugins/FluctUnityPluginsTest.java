/*
 * Checks, under Robolectric at hdpi density, how FluctUnityPlugins places fluct banners in a game
 * activity and drives the interstitial. Each test starts a fresh UnityPlayerActivity and inspects
 * three things: its content view, the layout params of the banner found there, and the messages
 * that the SDK classes and UnitySendMessage write to the log, read back per tag through ShadowLog.
 * Banner tests follow the order create, set frame or position, then show, keyed by an integer id.
 */
package com.dorlero.android.unity.plugins;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayerActivity;

import jp.co.dorlero.android.fluct.jar.FluctView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "hdpi")
public class FluctUnityPluginsTest {
    private UnityPlayerActivity game;
    private ViewGroup content;
    /**
     * One plug-in instance per test, so the create, show and destroy calls within a test all act
     * on the same banners and interstitial.
     */
    private final FluctUnityPlugins fluct = new FluctUnityPlugins();

    @Before
    public void startGame() {
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
        content = game.findViewById(android.R.id.content);
    }

    /**
     * Runs the full create, frame, show sequence for banner id 1 and returns the view it added;
     * the numbers are multiplied by the screen density, 1.5 at hdpi.
     */
    private FluctView showBanner(float x, float y, float width, float height) {
        fluct.FluctBannerViewCreate(game, 1, "banner");
        fluct.FluctBannerViewSetFrame(1, x, y, width, height);
        fluct.FluctBannerViewShow(1);
        return shownBanner();
    }

    private FluctView shownBanner() {
        // Show is expected to add a FrameLayout wrapping the banner as the last child of the
        // content view, so the newest banner is read from the end.
        FrameLayout layout = (FrameLayout) content.getChildAt(content.getChildCount() - 1);
        return (FluctView) layout.getChildAt(0);
    }

    /**
     * Messages logged under one tag, in order, without level or throwable.
     */
    private static List<String> logs(String tag) {
        return ShadowLog.getLogsForTag(tag).stream().map(item -> item.msg).toList();
    }

    @Test
    public void bannerIsShownInTheGameSizedByDensity() {
        // At a scale of 1.5: 10 becomes 15, 20 becomes 30, 320 becomes 480, and 33 gives 49.5,
        // expected as 49, so the fraction is dropped rather than rounded.
        FluctView banner = showBanner(10, 20, 320, 33);
        assertEquals(View.VISIBLE, banner.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) banner.getLayoutParams();
        assertEquals(480, params.width);
        assertEquals(49, params.height);
        assertEquals(15, params.leftMargin);
        assertEquals(30, params.topMargin);
    }

    @Test
    public void bannerPositionFollowsTheFlags() {
        fluct.FluctBannerViewCreate(game, 1, "banner");
        // Flags 0x08 | 0x20 are expected to map to Gravity.BOTTOM | CENTER_HORIZONTAL, and the
        // last two numbers, 4 and 10, to right and bottom margins scaled by 1.5 to 6 and 15.
        fluct.FluctBannerViewSetPosition(1, 320, 50, 0x08 | 0x20, 0, 0, 4, 10);
        fluct.FluctBannerViewShow(1);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) shownBanner().getLayoutParams();
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        assertEquals(6, params.rightMargin);
        assertEquals(15, params.bottomMargin);

        // Setting a position on a banner already shown changes its layout without another show;
        // flags of 0 leave no gravity at all.
        fluct.FluctBannerViewSetPosition(1, 320, 50, 0, 0, 0, 0, 0);
        params = (FrameLayout.LayoutParams) shownBanner().getLayoutParams();
        assertEquals(FrameLayout.LayoutParams.UNSPECIFIED_GRAVITY, params.gravity);
    }

    @Test
    public void bannerShowNeedsBothViewAndLayout() {
        // Id 1 is created but never framed, and id 2 is framed but never created, so neither show
        // may add a view.
        int before = content.getChildCount();
        fluct.FluctBannerViewCreate(game, 1, "banner");
        fluct.FluctBannerViewShow(1);
        fluct.FluctBannerViewSetFrame(2, 0, 0, 320, 50);
        fluct.FluctBannerViewShow(2);
        assertEquals(before, content.getChildCount());
    }

    @Test
    public void bannerDestroyHidesAndDestroysItThenCreateMakesANewOne() {
        FluctView first = showBanner(0, 0, 320, 50);
        // Destroy is expected to hide the view and call its destroy, which logs the media id.
        fluct.FluctBannerViewDestroy(1);
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(List.of("destroy banner"), logs("FluctView"));

        // Creating id 1 again after destroy yields a new view rather than the old one.
        assertNotSame(first, showBanner(0, 0, 320, 50));
    }

    @Test
    public void logOnlyBannerCallsLog() {
        // These three calls are expected only to log under the plug-in's tag, with the media id
        // passed in as part of the text.
        fluct.FluctBannerViewExist(1);
        fluct.FluctBannerViewSetMediaID(1, "m1");
        fluct.FluctBannerViewDismiss(1, "m2");
        assertEquals(List.of("FluctBannerViewExist : ",
                "FluctBannerViewSetMediaID : FluctMediaId is m1",
                "FluctBannerViewDismiss : FluctMediaId is m2"), logs("FluctUnityPlugins"));
    }

    @Test
    public void interstitialIsShownWithTheGivenColour() {
        // An empty media id yields an interstitial with no id, logged as null, and an empty colour
        // selects the show without a background.
        fluct.FluctInterstitialViewCreate(game, "");
        fluct.FluctInterstitialViewShow("");
        FluctUnityPlugins withMediaId = new FluctUnityPlugins();
        withMediaId.FluctInterstitialViewCreate(game, "inter");
        // Colours are hex strings read as ARGB ints: FF0000 gives 16711680, and 80000000 is
        // expected to come through as the int 0x80000000, which is negative, rather than failing
        // as out of range.
        withMediaId.FluctInterstitialViewShow("FF0000");
        withMediaId.FluctInterstitialViewShow("80000000");
        assertEquals(List.of("show null", "show inter background 16711680",
                "show inter background " + 0x80000000), logs("FluctInterstitial"));
    }

    @Test
    public void interstitialStatusReachesTheNamedUnityObject() {
        fluct.FluctInterstitialViewCreate(game, "inter");
        // The callback target is a Unity object name; each show reports status 1 (no ad), which
        // arrives as CallbackValue with that number.
        fluct.FluctInterstitialViewStartCallback("AdObject");
        fluct.FluctInterstitialViewShow("");
        assertEquals(List.of("AdObject.CallbackValue(1)"), logs("Unity"));
    }

    @Test
    public void interstitialDestroyDismissesAndDetachesIt() {
        // The callback is named before any interstitial exists and is still expected to apply to
        // the one created next.
        fluct.FluctInterstitialViewStartCallback("AdObject");
        fluct.FluctInterstitialViewCreate(game, "first");
        fluct.FluctInterstitialViewDestroy();
        // After destroy there is no interstitial, so this show neither logs nor reports a status.
        fluct.FluctInterstitialViewShow("");
        assertTrue(logs("Unity").isEmpty());

        fluct.FluctInterstitialViewCreate(game, "second");
        fluct.FluctInterstitialViewShow("");
        // Destroy dismisses the first interstitial; the second is then shown and reports once.
        assertEquals(List.of("dismiss first", "show second"), logs("FluctInterstitial"));
        assertEquals(List.of("AdObject.CallbackValue(1)"), logs("Unity"));
    }
}
