/*
 * Hosts the game in a JavaScript-enabled web view inside a frame layout. It keeps that view in a
 * static field for JSBridge and gives AdmobManager this activity as both its activity and its
 * context.
 */
package demo;

import android.app.Activity;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebView;
import android.widget.FrameLayout;

public class MainActivity extends Activity {
    public static WebView mGameView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout layout = new FrameLayout(this);
        mGameView = new WebView(this);
        mGameView.getSettings().setJavaScriptEnabled(true);
        layout.addView(mGameView);
        setContentView(layout);
        AdmobManager.mContext = this;
        AdmobManager.mActivity = this;
    }

    /**
     * Writes event and value, joined by a space, at debug level under the tag MainActivity.
     */
    public static void sentLog(String event, String value) {
        Log.d("MainActivity", event + " " + value);
    }
}
