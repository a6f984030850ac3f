/*
 * Holds the shared layout state for banner and native ads as static fields and derives Android
 * layout params from display metrics. Init reads density, dpi and real screen size from the parent
 * activity, then builds both sets of layout params. The banner-position and native-settings
 * setters store their inputs and rebuild the matching params, so callers read bannerLayoutParams
 * and nativeLayoutParams after those calls. SetNativeSettings also inflates the native ad layout
 * and caches its child views for the ad classes to fill. Logging goes through a native method.
 */
package com.solsatra.adsmanager;

import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewManager;
import android.view.ViewParent;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.solsatra.android.ANMP.GloftUOHM.R;

public class JavaUtils {
    
    public static native void AdsManagerLog(String file, String method, String message);

    public static ViewGroup.LayoutParams    bannerLayoutParams       = null;
    public static RelativeLayout.LayoutParams    nativeLayoutParams       = null;
    public static View          nativeAdView        = null;
    /**
     * Banner size in pixels; 0 means not yet computed, and the getters use that to compute it on
     * first use.
     */
    public static int           banner_width        = 0;
    public static int           banner_height       = 0;
    public static int           _positionX          = 0;
    public static int           _positionY          = 0;
    /**
     * Anchor 3 is the bottom-centre case in SetupLayoutParams, which is also the placement unknown
     * anchors fall back to.
     */
    public static int           _anchor             = 3;
    // Copy of display density.
    public static float         density             = 1.0f;
    // Native X Position
    public static int _native_pos_x = 0;
    // Native Y Position
    public static int _native_pos_y = 0;
    // Native ad width
    public static int _native_size_x = 0;
    // Native ad height
    public static int _native_size_y = 0;
    // Native ad layout
    public static String _native_layout_name = null;
    
    // display metrics
    private static final int displayDpiRef = 160;

    private static int displayWidthPx = 0;
    private static int displayHeightPx = 0;
    /**
     * Starts at the 160 reference, so DipToPx returns its input unchanged until Init reads the
     * real densityDpi.
     */
    private static int displayDpi = displayDpiRef;
    
    // Native Views
    public static ImageView nativeAdIcon =  null;
    public static FrameLayout nativeAdFavIcon = null;
    public static TextView nativeAdTitle = null;
    public static TextView nativeAdBody = null;
    public static TextView nativeAdSocialContext = null;
    public static Button nativeAdCallToAction = null;
    public static View nativeMediaView = null;
    public static Button  closeAdButton = null;
    public static boolean hasCloseButton = false;
    
    public static int DipToPx(int dipValue) {
        // Multiplies before dividing so that integer division drops only the final fraction; at
        // 480 dpi, 10 dip gives 10 * 480 / 160 = 30 px, and at 240 dpi, 5 dip gives 1200 / 160 = 7
        // px.
        return (dipValue * displayDpi) / displayDpiRef;
    }
    
    public static void ChangeNativePosition(int pos_x, int pos_y) {
        _native_pos_x = pos_x;
        _native_pos_y = pos_y;

        SetupNativeLayoutParams();
    }

    public static int GetBannerHeight() {
        // Computes the banner size on first use; later calls reuse the stored value until
        // SetupBannerDimensions runs again.
        if (banner_height == 0)
            SetupBannerDimensions();
        return banner_height;
    }

    public static int GetBannerWidth() {
        if (banner_width == 0)
            SetupBannerDimensions();

        return banner_width;
    }
    
    public static void Init() {
        AdsManagerLog("JavaUtils.java ", " Init ", " Init JavaUtils");
        
        // Without a parent activity the metrics keep their defaults (density 1, 160 dpi, display
        // size 0), but the layout params below are still built.
        if (AdsManager.parentActivity != null) {
            Display display = AdsManager.parentActivity.getWindowManager().getDefaultDisplay();
            DisplayMetrics dm = new DisplayMetrics();
            display.getMetrics(dm);

            // From API 24 on, density is computed from the display's xdpi instead of the density bucket.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // For example, an xdpi of 320 gives density 2.0, so the 320x50 banner becomes
                // 640x100 pixels.
                density = dm.xdpi / displayDpiRef;
            } else {
                density = dm.density;
            }
            
            // Set displayDpi value
            displayDpi = dm.densityDpi;
            
            // setup display size (including system bars that may occupy our ui)
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                Point realSize = new Point();
                display.getRealSize(realSize);
                displayWidthPx = realSize.x;
                displayHeightPx = realSize.y;
            } else {
                displayWidthPx = display.getWidth();
                displayHeightPx = display.getHeight();
            }
            
            AdsManagerLog("JavaUtils.java ", " Init ", String.format("DisplayMetrics: density = %f, densityDpi = %d, widthPixels = %d, heightPixels = %d, xdpi = %f, ydpi = %f", dm.density, displayDpi, dm.widthPixels, dm.heightPixels, dm.xdpi, dm.ydpi));           
        }
        // Rebuilt here because density and display size may have just changed: the banner params
        // depend on density, and the native clamp depends on display size.
        SetupLayoutParams();
        SetupNativeLayoutParams();
    }
    
    public static void RemoveViewFromParent(View view) {
        // A view with no parent, or whose parent is not a ViewManager, is left as it is; Android
        // refuses to add a view that still has a parent, so callers detach it first.
        ViewParent parent = view.getParent();
        if (parent instanceof ViewManager) {
            ((ViewManager) parent).removeView(view);
        }
    }
    
    /**
     * Clears every cached native view and the close-button flag, so nothing from a previously
     * inflated layout survives into the next one.
     */
    private static void ResetNativeSettings()
    {
        _native_pos_x = 0;
        _native_pos_y = 0;
        _native_size_x = 0;
        _native_size_y = 0;
        _native_layout_name = "";
        
        nativeAdIcon =  null;
        nativeAdFavIcon = null;
        nativeAdTitle = null;
        nativeAdBody = null;
        nativeAdSocialContext = null;
        nativeAdCallToAction = null;
        nativeMediaView = null;
        closeAdButton = null;
        hasCloseButton = false;
    }
    
    public static void SetBannerPositionAndAnchor(int positionX, int positionY, int anchor) {
        _positionX = positionX;
        _positionY = positionY;
        _anchor = anchor;

        // SetupLayoutParams builds a new params object on each call, so a banner view already on
        // screen keeps the old one until it is given bannerLayoutParams again.
        SetupLayoutParams();
    }
    
    /**
     * Returns false when the named layout is missing; in that case position, size and name are
     * stored anyway, the cached child views are already cleared, nativeAdView keeps its previous
     * value, and nativeLayoutParams is not rebuilt.
     */
    public static boolean SetNativeSettings(int size_x, int size_y, int pos_x, int pos_y, String layout_name) {
        
        ResetNativeSettings();
        
        _native_pos_x = pos_x;
        _native_pos_y = pos_y;
        _native_size_x = size_x;
        _native_size_y = size_y;
        _native_layout_name = layout_name;

        // get resource by layout name
        int nativeAdLayoutId = AdsManager.parentActivity.getResources().getIdentifier(_native_layout_name, "layout", AdsManager.parentActivity.getPackageName());
        
        // getIdentifier returns 0 when no resource has that name, which is the not-found case
        // here.
        if (nativeAdLayoutId != 0) {
            
            // Inflated against parentView with attachToRoot false, so the root gets layout params
            // for that parent but is not added to it; NativeAdMob later places it inside its own
            // holder.
            JavaUtils.nativeAdView = AdsManager.parentActivity.getLayoutInflater().inflate(nativeAdLayoutId, AdsManager.parentView, false);

            // get all resource views by name
            int nativeAdIconId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_icon", "id", AdsManager.parentActivity.getPackageName());
            int nativeAdFavIconId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_small_icon", "id", AdsManager.parentActivity.getPackageName());
            int nativeAdTitleId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_title", "id", AdsManager.parentActivity.getPackageName());
            int nativeAdBodyId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_body", "id", AdsManager.parentActivity.getPackageName());
            int nativeAdSocialContextId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_social_context", "id", AdsManager.parentActivity.getPackageName());
            int nativeAdCallToActionId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_call_to_action", "id", AdsManager.parentActivity.getPackageName());
            int nativeAdMediaId = AdsManager.parentActivity.getResources().getIdentifier("native_ad_media", "id", AdsManager.parentActivity.getPackageName());
            int closeButtonId = AdsManager.parentActivity.getResources().getIdentifier("close_button", "id", AdsManager.parentActivity.getPackageName());
            
            // check and set resource views - check if not 0 for optional values
            if (nativeAdIconId != 0)
                JavaUtils.nativeAdIcon = nativeAdView.findViewById(R.id.native_ad_icon);
            
            // Each view is looked up only if a resource id with that name exists; findViewById can
            // still return null when this layout lacks the view, so users of these fields check
            // them for null.
            if (nativeAdFavIconId != 0)
                JavaUtils.nativeAdFavIcon = nativeAdView.findViewById(R.id.native_ad_small_icon);
            
            if (nativeAdTitleId != 0)
                JavaUtils.nativeAdTitle = nativeAdView.findViewById(R.id.native_ad_title);
            
            if (nativeAdBodyId != 0)
                JavaUtils.nativeAdBody = nativeAdView.findViewById(R.id.native_ad_body);
            
            if (nativeAdSocialContextId != 0)
                JavaUtils.nativeAdSocialContext = nativeAdView.findViewById(R.id.native_ad_social_context);
            
            if (nativeAdCallToActionId != 0)
                JavaUtils.nativeAdCallToAction = nativeAdView.findViewById(R.id.native_ad_call_to_action);
            
            if (nativeAdMediaId != 0)
                JavaUtils.nativeMediaView = nativeAdView.findViewById(R.id.native_ad_media);
            
            if (closeButtonId != 0) {
                JavaUtils.closeAdButton = nativeAdView.findViewById(R.id.close_button);
                
                // hasCloseButton becomes true only when the button is actually present in the
                // inflated layout, and NativeAdMob checks it before reusing the button.
                if (JavaUtils.closeAdButton != null) {
                    JavaUtils.hasCloseButton=true;
                }
            }
            
            SetupNativeLayoutParams();           
            
            return true;
            
        } else {
            AdsManagerLog("JavaUtils.java ", " SetNativeSettings ", String.format("ERROR: layout %s was not found, check AdsManager_config", _native_layout_name));
            return false;
        }
    }
    
    public static void SetupBannerDimensions() {
        // The 320x50 dp size is scaled by density and truncated: density 1.5 gives 480x75, and
        // density 2.625 gives 840x131.
        JavaUtils.banner_width = (int)(320f * density);
        JavaUtils.banner_height = (int)(50f * density);
        
        AdsManagerLog("JavaUtils.java ", " SetupBannerDimensions ", " width=" + JavaUtils.banner_width + " height=" + JavaUtils.banner_height);
    }
    
    public static void SetupLayoutParams() {
        SetupBannerDimensions();
        // Starts as the bottom-centre pair, so anchors outside 0 to 5 fall through the default
        // branch with that placement.
        int verb[] = { RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.ALIGN_PARENT_BOTTOM };

        switch (_anchor) {
        case 0:
            verb[0] = RelativeLayout.ALIGN_PARENT_TOP;
            verb[1] = RelativeLayout.ALIGN_PARENT_LEFT;
            break;
        case 1:
            verb[0] = RelativeLayout.ALIGN_PARENT_TOP;
            verb[1] = RelativeLayout.ALIGN_PARENT_RIGHT;
            break;
        case 2:
            verb[0] = RelativeLayout.ALIGN_PARENT_TOP;
            verb[1] = RelativeLayout.CENTER_HORIZONTAL;
            break;
        case 3:
            verb[0] = RelativeLayout.CENTER_HORIZONTAL;
            verb[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
            break;
        case 4:
            verb[0] = RelativeLayout.ALIGN_PARENT_LEFT;
            verb[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
            break;
        case 5:
            verb[0] = RelativeLayout.ALIGN_PARENT_RIGHT;
            verb[1] = RelativeLayout.ALIGN_PARENT_BOTTOM;
            break;

            

        default:
            break;
        }

        // A positive offset becomes the left or top margin, and a negative one becomes the right
        // or bottom margin of the same size; x = -20, y = 30 gives left 0, top 30, right 20,
        // bottom 0.
        bannerLayoutParams = new RelativeLayout.LayoutParams(JavaUtils.banner_width, JavaUtils.banner_height);
        ((RelativeLayout.LayoutParams) bannerLayoutParams).addRule(verb[0]);
        ((RelativeLayout.LayoutParams) bannerLayoutParams).addRule(verb[1]);

        ((RelativeLayout.LayoutParams) bannerLayoutParams).setMargins(JavaUtils._positionX >= 0 ? JavaUtils._positionX : 0, JavaUtils._positionY >= 0 ? JavaUtils._positionY : 0, JavaUtils._positionX < 0 ? -JavaUtils._positionX : 0, JavaUtils._positionY < 0 ? -JavaUtils._positionY
            : 0);
    }
    
    public static void SetupNativeLayoutParams() {
        // The ad is always pinned to the parent's top-left corner, with margins as its offset; the
        // size values are used as pixels exactly as the caller passed them.
        JavaUtils.nativeLayoutParams = new RelativeLayout.LayoutParams(_native_size_x, _native_size_y);
        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
        nativeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
        
        // Pulls the position back so the ad's far edge stays within the screen: on a 1080 px wide
        // screen, a 400 px ad at x 900 gets x = min(900, 680) = 680.
        int native_x = Math.min(_native_pos_x, displayWidthPx - _native_size_x);
        int native_y = Math.min(_native_pos_y, displayHeightPx - _native_size_y);
        JavaUtils.nativeLayoutParams.setMargins(native_x, native_y, 0, 0);
    }
}
