/*
 * Static bridge between the Unity game and native code. Calls from Unity post EventBus events or
 * run work on the stored activity's UI thread, and result callbacks go back through
 * UnityAndroidBridge to the UNITY_MESSEAGER_RECEIVE_OBJ receiver. Init and InitActivity fill the
 * two static fields and must run first: the id getters dereference the context directly, and Like,
 * ShareApp and the callbacks use the stored activity. Helpers also cover XOR-unmasking bytes,
 * reading asset files, sending email and taking the hash code of the signing signature.
 */
package com.unity3d.player;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetManager;
import android.util.Log;
import android.widget.Toast;

import com.unity3d.player.aws.Utils;
import com.unity3d.player.db.Dbutils;
import com.unity3d.player.events.AnalyticsEvent;
import com.unity3d.player.events.BuyProductEvent;
import com.unity3d.player.events.QuitEvent;
import com.unity3d.player.events.ShowAdmobBigEvent;
import com.unity3d.player.events.ShowAdmobReward;
import com.unity3d.player.events.ShowEmailRequestDlgEvent;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import org.greenrobot.eventbus.EventBus;

public class UnityUtils {
    private static Activity mUnityActivity;
    private static Context mApplicationContext;
    /**
     * Rewrites the given array in place before building the String with the platform default
     * charset. Because XOR is its own inverse, masking twice restores the input. An empty array
     * throws on the bytes[0] check.
     */
    public static String Do(byte[] bytes){

        // Data not starting with '{' is XOR-masked with 'K'
        if (bytes[0] != '{') {

            for(int i = 0; i < bytes.length;i++){
                char dlCh = 'K';
                // The mask byte is the same on every pass; it is simply rebuilt from the char each
                // time.
                byte tmp2 = (byte)Character.valueOf(dlCh).charValue();
                byte b = (byte)(bytes[i] ^ tmp2);
                bytes[i] = b;
            }

        }
        return new String(bytes);
    }
    public static void ExitApp(Activity activity){
        EventBus.getDefault().post(new QuitEvent(false));
    }

    /**
     * The action "like" shares the app, "fb" follows the page and "rt" rates it. Any other value
     * does nothing beyond the "share_app" analytics event, which is posted in every case.
     */
    public static void Like(Activity activity, String action){
        if(mApplicationContext != null) {
                EventBus.getDefault().post(new AnalyticsEvent("share_app", ""));
                mUnityActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if("like".equals(action))
                            Utils.ShareApp(mApplicationContext);
                        else if("fb".equals(action))
                            Utils.FollowFB(mApplicationContext);
                        else if("rt".equals(action))
                            Utils.RateApp(mApplicationContext);
                    }
                });
        }
    }

    /**
     * Unity receives "product,token", for example 3 and "abc" give "3,abc", while the analytics
     * value joins them with an underscore as "3_abc".
     */
    public static void OnPayment(int product, String token){
        Log.e("IAP", token);
        EventBus.getDefault().post(new AnalyticsEvent("payment_result", product + "_" + token));
        UnityAndroidBridge.GetInstance().UnitySendMessage(UnityUtils.mUnityActivity, new Object[]{UnitySdkConstants.UNITY_MESSEAGER_RECEIVE_OBJ, "OnPayment", product+","+token});
    }

    /**
     * Called from the activity's onUnityAdsFinish when the game type is 2, with the placement
     * stored by ShowRewardAds.
     */
    public static void OnReward(String placeID){
        Log.e("Reward", placeID);
        UnityAndroidBridge.GetInstance().UnitySendMessage(UnityUtils.mUnityActivity, new Object[]{UnitySdkConstants.UNITY_MESSEAGER_RECEIVE_OBJ, "OnRewardAd", placeID});
    }

    public static void OnButtonDisplay(Activity activity, boolean showAds){
        if(activity != null) {
            UnityAndroidBridge.GetInstance().UnitySendMessage(activity, new Object[]{UnitySdkConstants.UNITY_MESSEAGER_RECEIVE_OBJ, "OnButtonDisplay", showAds});
        }
    }

    public static void NativeRequestShowFullAds(Activity activity, boolean showAds){
        if(activity != null) {
            UnityAndroidBridge.GetInstance().UnitySendMessage(activity, new Object[]{UnitySdkConstants.UNITY_MESSEAGER_RECEIVE_OBJ, "NativeRequestShowFullAds", showAds});
        }
    }
    /**
     * The value is delivered to Unity under the method name "OnLike".
     */
    public static void AddCoins(String value){
            UnityAndroidBridge.GetInstance().UnitySendMessage(UnityUtils.mUnityActivity, new Object[]{UnitySdkConstants.UNITY_MESSEAGER_RECEIVE_OBJ, "OnLike", value});
    }

    public static void Init(Context applicationContext){
        mApplicationContext = applicationContext;
    }

    public static void InitActivity(Activity unityActivity){
        mUnityActivity = unityActivity;
    }

    /**
     * Does nothing until InitActivity has stored an activity. Otherwise the sku is logged to
     * analytics and the BuyProductEvent is posted from the UI thread.
     */
    public static void CallPayment(Activity activity, String sku){
        if(mUnityActivity != null) {
            EventBus.getDefault().post(new AnalyticsEvent("payment_sku", sku));
            mUnityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    EventBus.getDefault().post(new BuyProductEvent(sku));
                }
            });
        }
    }

    /**
     * Needs Init to have run first, and the application context must be a UnityApplication for the
     * cast to succeed.
     */
    public static String GetBannerId(){
        return  ((UnityApplication)mApplicationContext.getApplicationContext()).GetBannerAdsId();
    }

    public static String GetFullId(){
        return  ((UnityApplication)mApplicationContext.getApplicationContext()).GetFullAdsId();
    }

    public static  String GetRewardId(){
        return  ((UnityApplication)mApplicationContext.getApplicationContext()).GetRewardAdsId();
    }

    public static void FBinva(Activity activity, String type, String data){
    }

    public static void SendEmail(Activity activity, String reciever, String title, String body){


        Intent mEmailIntent = new Intent(android.content.Intent.ACTION_SEND);
        // The message/rfc822 type narrows the chooser to apps that handle email.
        mEmailIntent.setType("message/rfc822");
        mEmailIntent.putExtra(android.content.Intent.EXTRA_EMAIL, new String[]{reciever});
        mEmailIntent.putExtra(Intent.EXTRA_SUBJECT, title);

        mEmailIntent.putExtra(Intent.EXTRA_TEXT, body);

        try {
            activity.startActivity( Intent.createChooser(mEmailIntent, "Send mail"));
        }catch (android.content.ActivityNotFoundException ex){
            Toast.makeText(activity, "There are no email clients installed.", Toast.LENGTH_SHORT).show();
        }
    }

    public static void EmailSubcribe(Activity activity){
        if(mApplicationContext != null) {
            EventBus.getDefault().post(new AnalyticsEvent("share_app", ""));
            EventBus.getDefault().post(new ShowEmailRequestDlgEvent());
        }
    }

    public static void ShareApp(Activity activity){
        if(mApplicationContext != null) {
            EventBus.getDefault().post(new AnalyticsEvent("share_app", ""));
            mUnityActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Utils.ShareApp(mApplicationContext);
                }
            });
        }
    }

    /**
     * The placement is stored globally before the request is posted, so that a later completion
     * callback can report which placement finished.
     */
    public static void ShowRewardAds(String placeId){
        UnityApplication.mLastADplacement = placeId;
        EventBus.getDefault().post(new ShowAdmobReward(UnityApplication.mLastADplacement, true));
    }

    public static void ShowFullAds(String placeId){
        EventBus.getDefault().post(new ShowAdmobBigEvent());
    }

    public static void ShowMore(Activity activity){
        if(mApplicationContext != null) {
            String url = Dbutils.GetMoreUrl(mApplicationContext);
            // A null or empty URL from Dbutils opens nothing.
            if(url != null && !url.equals("")) {
                Utils.OpenUrl(mApplicationContext, url);
            }
        }
    }

    public static void Log(Context app, String content){
        Log.e("UnityNative", content);
    }
    /**
     * Returns the hash code of the first signature object, or 0 when the package cannot be found.
     */
    public static int GetHs(Context app){
        int hs = 0;
        PackageInfo info = null;
        try {
            info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_SIGNATURES);
            hs = info.signatures[0].hashCode();
        } catch (PackageManager.NameNotFoundException e) {

        }
        return hs;
    }
    /**
     * Copies the asset one byte at a time through the buffered stream, and returns null when the
     * file cannot be opened or read. The result can be passed to Do.
     */
    public static byte[] ReadAssetsFileByte(Context context, String fileName){
        AssetManager assetManager = context.getAssets();

        BufferedInputStream bis = null;
        try {
            InputStream is = assetManager.open(fileName);
            bis = new BufferedInputStream(is);
            ByteArrayOutputStream  buf = new ByteArrayOutputStream();
            int result = bis.read();
            while(result != -1) {
                byte b = (byte)result;
                buf.write(b);
                result = bis.read();
            }
            bis.close();
            buf.close();
            return buf.toByteArray();

        } catch (IOException e) {
            e.printStackTrace();
        }

        return null;
    }

}
