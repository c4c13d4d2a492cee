/*
 * Runs the game's JavaScript callbacks in MainActivity's web view, so onCreate must have made that
 * view first.
 */
package demo;

public class JSBridge {

    public static void videoCallback(int code) {
        MainActivity.mGameView.evaluateJavascript("videoCallback(" + code + ")", null);
    }

    public static void queryPurchaseCallBack(String json) {
        // The json goes into the call unquoted, so it must already be a JavaScript value such as a
        // JSON object.
        MainActivity.mGameView.evaluateJavascript("queryPurchaseCallBack(" + json + ")", null);
    }
}
