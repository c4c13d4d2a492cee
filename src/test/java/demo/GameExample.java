/*
 * Runs the game's calls once, in order, after building MainActivity, and prints what each one
 * gives instead of asserting: the view beside the game view, whether the interstitial and rewarded
 * ads showed, and the JavaScript the game view last ran.
 */
package demo;

import static org.robolectric.Shadows.shadowOf;

import android.view.ViewGroup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The start example: the game's part, with Robolectric as the Android host. Run: mvn -q test -Dtest=GameExample */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    @Test
    public void play() throws Exception {
        // Must come first: it creates mGameView, which the print lines read, and sets
        // AdmobManager's activity and context.
        Robolectric.buildActivity(MainActivity.class).setup();
        AdmobManager.InitAd(AdmobManagerTest.config("ca-app-pub-1000000000000000/1000000001",
                "ca-app-pub-1000000000000000/1000000002", "ca-app-pub-1000000000000000/1000000003"));

        AdmobManager.ShowBanner();
        ViewGroup parent = (ViewGroup) MainActivity.mGameView.getParent();
        System.out.println("ShowBanner: beside the game view " + parent.getChildAt(parent.getChildCount() - 1));
        System.out.println("ShowInterstitialAd: " + AdmobManager.ShowInterstitialAd());
        System.out.println("ShowRewardeAd: " + AdmobManager.ShowRewardeAd()
                + ", the game view ran " + shadowOf(MainActivity.mGameView).getLastEvaluatedJavascript());
        // gem_pack was never paid through PaidByTest, so the stub cancels the flow and the last
        // JavaScript is still videoCallback(0) from the rewarded ad.
        AdmobManager.recharge("gem_pack");
        System.out.println("recharge(\"gem_pack\"): unpaid, the game view last ran "
                + shadowOf(MainActivity.mGameView).getLastEvaluatedJavascript());
    }
}
