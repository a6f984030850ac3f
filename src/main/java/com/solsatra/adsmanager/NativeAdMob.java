/*
 * Shows an AdMob native content ad inside a RelativeLayout holder that is added to
 * AdMob.parentViewGroup. The load, show, hide and change calls return when that view group is
 * null, and otherwise post task objects to it, so the work runs on the view's thread in the order
 * it was posted. Three flags record the call sequence: LoadNative clears show and hide, HideNative
 * sets hide, and ShowNative posts its task only if no hide came since the last load.
 * ShowContentAdView fills the views JavaUtils cached from the native layout and sends the view
 * event.
 */
package com.solsatra.adsmanager;

import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.google.android.gms.ads.formats.NativeAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;

import java.util.List;

public class NativeAdMob {
    static public RelativeLayout    nativeAdLayout      = null;
    static public NativeContentAd          nativeContentAd       = null;
    static public NativeAdMobListener nativeAdMobListener  = null;
    
    static boolean m_loadWasCalled = false; // Check if Load was called
    static boolean m_showWasCalled = false; // Check if Show was called
    static public boolean m_hideWasCalled = false; // Check if Hide was called
    
    static public void DestroyNative() {
        
        // The holder is removed from the parent first, then emptied of its children, and only
        // after that is the ad released and dropped. Only the load flag is reset here; the show
        // and hide flags keep their values until the next LoadNative.
        if (AdMob.parentViewGroup != null) {
            AdMob.parentViewGroup.removeView(nativeAdLayout);
        }
        
        if (nativeAdLayout != null) {
            nativeAdLayout.removeAllViews();
            nativeAdLayout = null;
        }
        
        if (nativeContentAd != null) {
            nativeContentAd.h();
            nativeContentAd = null;
        }

        m_loadWasCalled = false;
    }
    
    static public void ChangeNative(int posX, int posY) {
        if (AdMob.parentViewGroup == null) {
            return;
        }
        
        AdMob.parentViewGroup.post(new ChangeNativeTask(posX, posY));
    }
    
    static public void HideNative() {
        // Set before the null check, so a hide is recorded even when nothing can be posted, and it
        // blocks a later ShowNative until the next LoadNative.
        m_hideWasCalled = true;

        JavaUtils.AdsManagerLog("NativeAdMob.java ", " HideNative ", "");
        
        if (AdMob.parentViewGroup == null) {
            return;
        }
        
        // This goes through the same queue as the show task, so a hide that follows a show runs
        // after that show's task.
        AdMob.parentViewGroup.post(new HideNativeTask());
    }
    
    static public void LoadNative(String adUnitID) {
        JavaUtils.AdsManagerLog("NativeAdMob.java ", " LoadNative ", "LoadNative(AdMob): " + adUnitID);
        
        if (AdMob.parentViewGroup == null) {
            return;
        }
        
        if (nativeAdLayout != null) {
            // An ad that is already shown is hidden first; the hide flag this sets is cleared
            // again at the end of this method.
            HideNative();
        }

        // A fresh listener is created for each load, before the task is posted, so any listener
        // from an earlier load is replaced.
        nativeAdMobListener = new NativeAdMobListener();
        AdMob.parentViewGroup.post(new LoadNativeTask(adUnitID));

        m_loadWasCalled = true;
        m_showWasCalled = false;
        m_hideWasCalled = false;
    }
    
    public static void ShowContentAdView() {
        JavaUtils.AdsManagerLog("NativeAdMob.java ", " ShowContentAdView ", "ShowContentAdView(AdMob)");
        
        // Nothing is built until an ad has been stored in nativeContentAd.
        if (nativeContentAd == null) {
            return;
        }
        
        // Setup holder views
        nativeAdLayout = new RelativeLayout(AdMob.mainActivity);
        nativeAdLayout.setLayoutParams(JavaUtils.nativeLayoutParams);
        
        if (JavaUtils.hasCloseButton == true) {
            JavaUtils.AdsManagerLog("NativeAdMob.java ", " ShowContentAdView ", "ShowContentAdView(AdMob): hasCloseButton");
            
            // get the size parameters
            ViewGroup.LayoutParams buttonParams =JavaUtils.closeAdButton.getLayoutParams();
            // create new layout
            RelativeLayout.LayoutParams buttonLayoutParams = new RelativeLayout.LayoutParams(buttonParams);
            // add default rules, the parameters will be fetched for original button
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            buttonLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);

            // get the layout margins if any and add them to button layout, they will get copied
            if (buttonParams instanceof ViewGroup.MarginLayoutParams) {
                ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) buttonParams;
                // The margins are copied by hand because the RelativeLayout.LayoutParams
                // constructor that takes plain ViewGroup.LayoutParams keeps only width and height.
                buttonLayoutParams.setMargins(margins.leftMargin, margins.topMargin, margins.rightMargin, margins.bottomMargin);
            } 
                        
            // The button still belongs to the inflated layout, and Android will not add a view
            // that already has a parent, so it is detached first.
            JavaUtils.RemoveViewFromParent(JavaUtils.closeAdButton);
            
            nativeAdLayout.addView(JavaUtils.closeAdButton, buttonLayoutParams);
            
            JavaUtils.closeAdButton.setOnClickListener(new CloseNativeAdClickListener());
            
        }
        
        // The inflated native layout must have a NativeContentAdView as its root, or this cast
        // throws.
        NativeContentAdView adView = (NativeContentAdView)JavaUtils.nativeAdView;
        
        // Set the native ads views (only those defined in layout)
        if (nativeContentAd.f() != null && JavaUtils.nativeAdCallToAction != null) {
            JavaUtils.nativeAdCallToAction.setText(nativeContentAd.f());
            adView.setCallToActionView(JavaUtils.nativeAdCallToAction);
        }
        
        if (nativeContentAd.d() != null && JavaUtils.nativeAdBody != null) {
            JavaUtils.nativeAdBody.setText(nativeContentAd.d());
            adView.setBodyView(JavaUtils.nativeAdBody);
        }
        
        if (nativeContentAd.b() !=null && JavaUtils.nativeAdTitle != null) {
            JavaUtils.nativeAdTitle.setText(nativeContentAd.b());
            adView.setHeadlineView(JavaUtils.nativeAdTitle);
        }
        
        if (nativeContentAd.e() != null && JavaUtils.nativeAdIcon != null) {
            JavaUtils.nativeAdIcon.setImageDrawable(nativeContentAd.e().a());
            adView.setLogoView(JavaUtils.nativeAdIcon);
        }
        
        if (nativeContentAd.c() != null && JavaUtils.nativeMediaView != null) {            
            List<NativeAd.Image> images = nativeContentAd.c();
            if (images != null && images.size() > 0) {
                // Only the first image is used, and the media view must be an ImageView for this
                // cast to succeed.
                ImageView mediaImage = (ImageView)JavaUtils.nativeMediaView;
                mediaImage.setImageDrawable(images.get(0).a());
            }
            // The view is registered even when the image list is empty.
            adView.setImageView(JavaUtils.nativeMediaView);
        }
        
        if (nativeContentAd.g() != null && JavaUtils.nativeAdSocialContext !=null) {
            JavaUtils.nativeAdSocialContext.setText(nativeContentAd.g());
            adView.setAdvertiserView(JavaUtils.nativeAdSocialContext);
        }
        
        // Add layout to the main ad view
        adView.setNativeAd(nativeContentAd);
        // The ad view goes into the holder below the close button, so the button stays on top and
        // takes its taps, and the holder goes into the parent view group. The view event is sent
        // only after both are added.
        nativeAdLayout.addView(adView, 0);
        AdMob.parentViewGroup.addView(nativeAdLayout);
        
        AdMob.NotifyEvent(2, 1);
        JavaUtils.AdsManagerLog("NativeAdMob.java ", " ShowContentAdView ", "Event NATIVE AdMob VIEW");
    }
        
    static public void ShowNative(int size_x, int size_y, int pos_x, int pos_y, String layout) {
        JavaUtils.AdsManagerLog("NativeAdMob.java ", " ShowNative ", "ShowNative(AdMob): (size_x: " + size_x + ", size_y: " + size_y + ", pos_x: " + pos_x + ", pos_y: " + pos_y + ", layout: " + layout);
        
        if (AdMob.parentViewGroup == null) {
            return;
        }

        // Recorded even when the show is skipped; the task is posted only if no HideNative came
        // since the last LoadNative, which clears the hide flag.
        m_showWasCalled = true;
        if (m_hideWasCalled == false)
            AdMob.parentViewGroup.post(new ShowNativeTask(size_x, size_y, pos_x, pos_y, layout));
    }
}
