/*
 * Bridges calls from a Unity game to the Fluct ad library, showing banner views and a single
 * interstitial ad on Android. Every public method that touches views posts its work to the Unity
 * activity's UI thread, and the two maps and the interstitial field are read and written only
 * inside those runnables. A banner needs three steps before it appears: create it with
 * FluctBannerViewCreate, give it a container and size with FluctBannerViewSetFrame or
 * FluctBannerViewSetPosition, then attach it with FluctBannerViewShow. Interstitial results come
 * back through one shared callback object, which forwards each status to a named Unity object.
 */
package com.dorlero.android.unity.plugins;

import android.app.Activity;
import android.content.Context;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.unity3d.player.UnityPlayer;

import java.util.HashMap;

import jp.co.dorlero.android.fluct.jar.FluctInterstitial;
import jp.co.dorlero.android.fluct.jar.FluctView;

/**
 * Keeps banners keyed by an integer objectId chosen by the caller, so several banners can exist at
 * once, and holds at most one interstitial.
 */
public class FluctUnityPlugins {

    private final String TAG = "FluctUnityPlugins";
    /**
     * Banner views by objectId; an entry is added by FluctBannerViewCreate and removed by
     * FluctBannerViewDestroy.
     */
    private HashMap<Integer,FluctView> mHashMapFluctView = new HashMap<Integer,FluctView>();
    /**
     * Full-screen container per objectId that the banner is placed in when shown; it is created
     * lazily by the frame and position setters.
     */
    private HashMap<Integer,FrameLayout> mHashMapFrameLayout = new HashMap<Integer,FrameLayout>();
    /**
     * Name of the Unity object that receives interstitial status messages; it is null until
     * FluctInterstitialViewStartCallback is called.
     */
    private String mCallbackObject;

    // Banner
    private Context mContext;

    /**
     * Bit flags sent from the Unity side in the position argument; checkGravity turns each set bit
     * into the matching Android Gravity value, so flags can be combined.
     */
    private final int GRAVITYLEFT = 0x01;
    private final int GRAVITYTOP = 0x02;
    private final int GRAVITYRIGHT = 0x04;
    private final int GRAVITYBOTTOM = 0x08;
    private final int GRAVITYCENTERVERTICAL = 0x10;
    private final int GRAVITYCENTERHORIZONTAL = 0x20;

    // Interstitial
    private FluctInterstitial mFluctInterstitial;
    /**
     * One instance is reused for every interstitial this object creates.
     */
    private FluctInterstitialCallback mInterstitialCallback = new FluctInterstitialCallback();

    //-----------------------------------------
    // Create Banner View
    //-----------------------------------------
    public void FluctBannerViewCreate(Context context,final int objectId,final String mediaId){
        Log.d(TAG,"FluctBannerViewCreate : " + "FluctMediaId is " + mediaId );
        mContext = context;
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        // Views may only be built or changed on the UI thread, while Unity calls come from another
        // thread.
        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                Log.v(TAG,"FluctBannerViewCreate run : objectId is " + objectId);
                FluctView fluctView = mHashMapFluctView.get(objectId);
                Log.v(TAG,"FluctBannerViewCreate : fluctView is " + fluctView);
                // A repeated create for an existing objectId keeps the old view, and the new
                // mediaId is not applied.
                if (fluctView == null){
                    //-----------------------------------------
                    // init fluct banner view
                    //-----------------------------------------
                    fluctView = new FluctView(mContext, mediaId);
                    mHashMapFluctView.put(objectId, fluctView);
                    Log.v(TAG,"FluctBannerViewCreate : fluctView is " + fluctView);


                }
                
            }
            
        });
        
    }

    //-----------------------------------------
    // Destroy Banner View
    //-----------------------------------------
    public void FluctBannerViewDestroy(final int objectId){
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                FluctView fluctView = mHashMapFluctView.get(objectId);
                // An unknown objectId does nothing.
                if(fluctView != null){
                    fluctView.setVisibility(android.view.View.GONE);
                    fluctView.destroy();
                    mHashMapFluctView.remove(objectId);

                    // The container is dropped from the map together with the banner, so a later
                    // SetFrame or SetPosition for the same id builds a fresh one.
                    mHashMapFrameLayout.remove(objectId);
                }
            }
            
        });
    
    }
    
    /**
     * Only logs; it reports nothing back to the caller.
     */
    public void FluctBannerViewExist(final int objectId){
        Log.d(TAG,"FluctBannerViewExist : ");
    }
    //-----------------------------------------
    // Only logs; the media ID is passed to
    // FluctBannerViewCreate instead
    //-----------------------------------------
    public void FluctBannerViewSetMediaID(final int objectId, final String mediaId){
        Log.d(TAG,"FluctBannerViewSetMediaID : " + "FluctMediaId is " + mediaId );
    }

    //-----------------------------------------
    // Set Frame
    //-----------------------------------------
    public void FluctBannerViewSetFrame(final int objectId, final float x,final float y,final float width,final float height){
        Log.d(TAG,"FluctBannerViewSetFrame : "
                + "x:[" + x + "] " 
                + "y:[" + y + "] " 
                + "width:" + width + "] " 
                + "height[" + height + "]" 
                );
        
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {


            @Override
            public void run() {
                FrameLayout layout = mHashMapFrameLayout.get(objectId);
                // The container is created here on first use, so Show finds it only after this
                // method or SetPosition has run for the id.
                if(layout == null){
                    layout = new FrameLayout(mContext);
  
                    ViewGroup.LayoutParams params =  new FrameLayout.LayoutParams(
                            FrameLayout.LayoutParams.MATCH_PARENT,
                            FrameLayout.LayoutParams.MATCH_PARENT);
                    
                    layout.setLayoutParams(params);


                    mHashMapFrameLayout.put(objectId, layout); 
                }
                //-----------------------------------------
                // calculate size;
                // 320 x 50 => (320*density,50*density)
                //-----------------------------------------
                final float density = mContext.getResources().getDisplayMetrics().density; // px = dp * density;
                // Converts Unity's dp values to pixels and truncates: at density 1.5, a width of
                // 320 becomes 480 and an x of 10.3 becomes 15.
                int wp = (int)(width * density);
                int hp = (int)(height * density);
                int xp = (int)(x * density);
                int yp = (int)(y * density);
                
                
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wp, hp);
                // Only the left and top margins are set, placing the banner at (xp, yp) from the
                // container's top-left corner without any gravity.
                layoutParams.setMargins(xp,yp,0,0);
                
                FluctView fluctView = mHashMapFluctView.get(objectId);
                // With no banner for the id the size is dropped, though the container above is
                // still created and kept.
                if(fluctView != null){
                    fluctView.setLayoutParams(layoutParams);
                }
                
            }
            
        });
        
    }

    //-----------------------------------------
    // Set Position
    //-----------------------------------------
    public void FluctBannerViewSetPosition(final int objectId, final float width,final float height,final int position,final float left,final float top,final float right,final float bottom){
        Log.d(TAG,"FluctBannerViewSetPosition : " + "width is " + width );
        Log.d(TAG,"FluctBannerViewSetPosition : " + "height is " + height );
        Log.d(TAG,"FluctBannerViewSetPosition : " + "position is " + position );
        Log.d(TAG,"FluctBannerViewSetPosition : " + "left is " + left );
        Log.d(TAG,"FluctBannerViewSetPosition : " + "top is " + top );
        Log.d(TAG,"FluctBannerViewSetPosition : " + "right is " + right );
        Log.d(TAG,"FluctBannerViewSetPosition : " + "bottom is " + bottom );
        
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {


            @Override
            public void run() {
                FrameLayout layout = mHashMapFrameLayout.get(objectId);
                //-----------------------------------------
                // calculate size;
                // 320 x 50 => (320*density,50*density)
                //-----------------------------------------
                final float density = mContext.getResources().getDisplayMetrics().density; // px = dp * density;
                // A container built here gets its match-parent params below, which are set again
                // on every call.
                if(layout == null){
                    layout = new FrameLayout(mContext);
                    mHashMapFrameLayout.put(objectId, layout); 
                }
                
                ViewGroup.LayoutParams params =  new FrameLayout.LayoutParams(
                        FrameLayout.LayoutParams.MATCH_PARENT,
                        FrameLayout.LayoutParams.MATCH_PARENT);

                layout.setLayoutParams(params);
            

                int wp = (int)(width * density);
                int hp = (int)(height * density);
                int leftp = (int)(left * density);
                int topp = (int)(top * density);
                int rightp = (int)(right*density);
                int bottomp = (int)(bottom * density);
                
                
                FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(wp, hp);
                // All four margins are set, so a right or bottom offset takes effect when the
                // gravity pins the banner to that side.
                layoutParams.setMargins(leftp,topp,rightp,bottomp);
                
                
                // For example, position 0x22 (top plus center-horizontal) gives Gravity.TOP |
                // Gravity.CENTER_HORIZONTAL.
                int center = checkGravity(position);
                // A position with none of the known bits set yields 0, and the params keep their
                // default gravity.
                if (center!=0){
                    layoutParams.gravity = center;
                }
                
                FluctView fluctView = mHashMapFluctView.get(objectId);
                if(fluctView != null){
                    fluctView.setLayoutParams(layoutParams);
                }
                
            }
            
        });
        
    }
    //-----------------------------------------
    // Show Banner View
    //-----------------------------------------
    public void FluctBannerViewShow(final int objectId)
    {
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {


            @Override
            public void run() {
                FluctView fluctView = mHashMapFluctView.get(objectId);
                if(fluctView != null){
                    FrameLayout layout =  mHashMapFrameLayout.get(objectId);
                    // Both the banner and its container must exist; otherwise the call does
                    // nothing.
                    if(layout != null){
                        ViewGroup.LayoutParams params =  new FrameLayout.LayoutParams(
                                FrameLayout.LayoutParams.MATCH_PARENT,
                                FrameLayout.LayoutParams.MATCH_PARENT);
                        // Adds the container over the activity's content at full size, then puts
                        // the banner inside it and makes it visible, undoing the GONE set by
                        // Destroy.
                        activity.addContentView(layout, params);
                        layout.addView(fluctView);
                        fluctView.setVisibility(android.view.View.VISIBLE);
                    }
                }
            }
            
        });
        
        
    }

    /**
     * Only logs the media ID; the banner stays in place.
     */
    public void FluctBannerViewDismiss(final int objectId, final String mediaId){
        Log.d(TAG,"FluctBannerViewDismiss : " + "FluctMediaId is " + mediaId );
    }

    //-----------------------------------------
    // Check Gravity
    //-----------------------------------------
    private int checkGravity(int position){
        // Starts empty and ORs in one Android gravity per matching flag, so contradicting flags
        // such as top and bottom are both passed through.
        int gravity = 0;
        Log.d(TAG,"checkGravity : gravity is " + position);
        if((position & GRAVITYTOP ) == GRAVITYTOP){
            Log.v(TAG," checkGravity TOP");
            gravity = gravity | Gravity.TOP;
        } 

        if((position & GRAVITYBOTTOM ) == GRAVITYBOTTOM){
            Log.v(TAG,"checkGravity BOTTOM ");
            gravity = gravity | Gravity.BOTTOM;
        }

        if((position & GRAVITYLEFT)  == GRAVITYLEFT){
            Log.v(TAG,"checkGravity LEFT");
            gravity = gravity | Gravity.LEFT;
        }
                    
        if((position & GRAVITYRIGHT)  == GRAVITYRIGHT){
            Log.v(TAG,"checkGravity RIGHT");
            gravity = gravity | Gravity.RIGHT;
        }

        if((position & GRAVITYCENTERVERTICAL)  == GRAVITYCENTERVERTICAL){
            Log.v(TAG,"checkGravity CenterVertival");
            gravity = gravity|Gravity.CENTER_VERTICAL;
        }

        if((position & GRAVITYCENTERHORIZONTAL)  == GRAVITYCENTERHORIZONTAL){
            Log.v(TAG,"checkGravity CenterHorizontal");
            gravity = gravity | Gravity.CENTER_HORIZONTAL;
        }
        // For example, position 0x09 (left plus bottom) returns Gravity.LEFT | Gravity.BOTTOM.
        return gravity;
    }

    // Create interstitialAd view
    public void FluctInterstitialViewCreate(Context context,final String mediaId){
        Log.d(TAG,"FluctInterstitialViewCreate : " + "FluctMediaId is " + mediaId );
        mContext = context;
        
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {

            @Override
            public void run() {
                // Only one interstitial exists at a time; a second create keeps the current one
                // and ignores the new mediaId.
                if(mFluctInterstitial == null) {
                    Log.v(TAG,"FluctInterstitialViewCreate : new FluctInterstitial");
                    // An empty mediaId selects the constructor without a media ID.
                    if ("".equals(mediaId)){
                        mFluctInterstitial = new FluctInterstitial(mContext);
                    }
                    else{
                        mFluctInterstitial = new FluctInterstitial(mContext,mediaId);
                    }
                }
                
                if(mFluctInterstitial != null){

                    Log.v(TAG,"FluctInterstitialViewCreate : mFluctInterstitial " + mFluctInterstitial);
                    // The shared callback is attached on every call, including when an existing
                    // interstitial is reused.
                    mFluctInterstitial.setFluctInterstitialCallback(mInterstitialCallback);
                }
            }
            
        });
    
    }

    public void FluctInterstitialViewStartCallback(String callbackObject){
        Log.d(TAG,"FluctInterstitialViewStartCallback :" );
        // Stored without a thread hop; it is read when the ad library reports a status.
        mCallbackObject = callbackObject;
    }

    
    //-----------------------------------------
    // Show interstitialAd view
    //-----------------------------------------
    public void FluctInterstitialViewShow(final String hexColor){
        Log.d(TAG,"FluctInterstitialViewShow :" );
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // Null when no create has run yet or after Destroy, in which case showing is
                // skipped.
                if(mFluctInterstitial!=null){
                    Log.v(TAG,"FluctInterstitialViewShow : call showIntersitialAd");
                    // An empty string shows the ad with the library's default background, and a
                    // null hexColor would throw here.
                    if (hexColor.equals("")){
                        mFluctInterstitial.showIntersitialAd();
                    }
                    else{
                        // Parsed as base 16, so "FF0000" gives 16711680; an 8-digit colour with
                        // its alpha, such as "FFFF0000", gives that colour's int.
                        int hexbackgroundColor = (int)Long.parseLong(hexColor,16);
                        mFluctInterstitial.showIntersitialAd(hexbackgroundColor);
                    }

                }
            }
            
        });
        
        
    
    }

    //-----------------------------------------
    // Dismiss interstitialAd view
    //-----------------------------------------
    public void FluctInterstitialViewDestroy(){
        
        //-----------------------------------------
        // get current activity
        //-----------------------------------------
        Activity activity = UnityPlayer.currentActivity;

        activity.runOnUiThread(new Runnable() {


            @Override
            public void run() {
                // Clearing the callback and the field means the next FluctInterstitialViewCreate
                // builds a new interstitial with whatever mediaId it receives.
                if (mFluctInterstitial!=null){
                    mFluctInterstitial.dismissIntersitialAd();
                    mFluctInterstitial.setFluctInterstitialCallback(null);
                    mFluctInterstitial = null;
                }
            }
            
        });
    }

    /**
     * Callback class for FluctInterstitial
     *
     */
    private final class FluctInterstitialCallback implements
            FluctInterstitial.FluctInterstitialCallback {
        @Override
        public void onReceiveAdInfo(int status) {
            Log.d(TAG,"onReceiveAdInfo : status is " + status);
            // Sends the status as decimal text, for example "0", to the "CallbackValue" method of
            // the object named by FluctInterstitialViewStartCallback.
            UnityPlayer.UnitySendMessage(mCallbackObject, "CallbackValue",Integer.toString(status));
            
        }
    }

}
