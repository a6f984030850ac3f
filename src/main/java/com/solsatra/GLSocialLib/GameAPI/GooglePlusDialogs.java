/*
 * Shows a localized prompt asking the user to get Google+ and, when its button is pressed, opens
 * the Google+ store page. showDialog picks the message and button text by matching the language
 * string against two-letter codes. It then builds an AlertDialog and leaves the store URL to
 * getGooglePlayStoreUrl until the click. That helper repeats the same language matching to add an
 * hl parameter. It then returns a market: URI if some installed activity can handle it, and
 * otherwise the web store URL.
 */
package com.solsatra.GLSocialLib.GameAPI;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

public class GooglePlusDialogs {
    
    /**
     * Each language has a message and button pair; showDialog keeps the English pair when no code
     * matches.
     */
    static final String LANG_EN_STR = "Download Google+ from Google Play so you can share this?";
    static final String LANG_EN_STR_BTN = "Get Google+";
    static final String LANG_FR_STR = "Télécharger Google+ depuis Google Play pour pouvoir partager ça ?";
    static final String LANG_FR_STR_BTN = "Obtenir Google+";
    static final String LANG_DE_STR = "Möchtest du Google+ von Google Play herunterladen, um dies zu teilen?";
    static final String LANG_DE_STR_BTN = "Google+ installieren";
    static final String LANG_IT_STR = "Vuoi scaricare Google+ da Google Play per condividere questo elemento?";
    static final String LANG_IT_STR_BTN = "Scarica Google+";
    static final String LANG_SP_STR = "¿Quieres descargar Google+ de Google Play para poder compartir esto?";
    static final String LANG_SP_STR_BTN = "Conseguir Google+";
    static final String LANG_BR_STR = "Baixar o Google+ da loja Google Play para compartilhar isso?";
    static final String LANG_BR_STR_BTN = "Instale o Google+";
    static final String LANG_RU_STR = "Загрузить Google+ из Google Play, чтобы  делиться записями?";
    static final String LANG_RU_STR_BTN = "Установить Google+";
    static final String LANG_JP_STR = "Google PlayでGoogle+をダウンロードしてシェアしよう！";
    static final String LANG_JP_STR_BTN = "Google+をゲット！";
    static final String LANG_KR_STR = "Google Play에서 Google+를 다운로드하여 이를 공유하시겠어요?";
    static final String LANG_KR_STR_BTN = "Google+ 다운로드";
    static final String LANG_CN_STR = "从Google Play下载Google+，以便分享该信息。";
    static final String LANG_CN_STR_BTN = "获取Google+";
    static final String LANG_TR_STR = "Bunu paylaşmak için Google Play'den Google+'ı indirmek ister misin?";
    static final String LANG_TR_STR_BTN = "Google+'ı Al";

    
    /**
     * Builds the store link for the Google+ package. The link is localized only when
     * GameAPIAndroidGLSocialLib.IsLoggedIn() returns true; otherwise the bare package id is used
     * whatever the language.
     */
    static String getGooglePlayStoreUrl(Activity activity, String language){
        String retUrl = "";
        String urlCode = "com.google.android.apps.plus";
        if(GameAPIAndroidGLSocialLib.IsLoggedIn()){
            // Matching is by substring, in all-lower or all-upper case, and the first branch that
            // matches wins. A mixed-case code such as "Fr" falls through to the default, and a
            // string containing several codes takes the earliest one in this order. For example,
            // "fr_FR" yields "com.google.android.apps.plus&hl=fr".
            if(language.contains("en") || language.contains("EN")){
                urlCode = "com.google.android.apps.plus";
            }
            else if(language.contains("fr") || language.contains("FR")){
                urlCode = "com.google.android.apps.plus&hl=fr";
            }
            else if(language.contains("de") || language.contains("DE")){
                urlCode = "com.google.android.apps.plus&hl=de";
            }
            else if(language.contains("it") || language.contains("IT")){
                urlCode = "com.google.android.apps.plus&hl=it";
            }
            else if(language.contains("es") || language.contains("ES")){
                urlCode = "com.google.android.apps.plus&hl=es";
            }
            else if(language.contains("br") || language.contains("BR")){
                // Any string containing "br" or "BR", such as "pt-BR", maps to the Brazilian
                // Portuguese hl value.
                urlCode = "com.google.android.apps.plus&hl=pt-BR";
            }
            else if(language.contains("ru") || language.contains("RU")){
                urlCode = "com.google.android.apps.plus&hl=ru";
            }
            else if(language.contains("ja") || language.contains("JA")){
                urlCode = "com.google.android.apps.plus&hl=ja";
            }
            else if(language.contains("zh") || language.contains("ZH")){
                urlCode = "com.google.android.apps.plus&hl=zh";
            }
            else if(language.contains("ko") || language.contains("KO")){
                urlCode = "com.google.android.apps.plus&hl=ko";
            }
            else if(language.contains("tr") || language.contains("TR")){
                urlCode = "com.google.android.apps.plus&hl=tr";
            }
            else{
                urlCode = "com.google.android.apps.plus";
            }
        }

        try {
            PackageManager packageManager = activity.getApplicationContext().getPackageManager();
            Intent testIntent = new Intent(Intent.ACTION_VIEW);
            // The probe intent carries the same URI that is returned on success, so the check
            // tests exactly what the caller will open.
            String strURI = "market://details?id=" + urlCode;
            testIntent.setData(Uri.parse(strURI));
            // resolveActivity returns null when no installed activity handles market: URIs, for
            // example when no store app is present. In that case the https Play Store URL is
            // returned so a browser can open it.
            ComponentName resolvedActivity = testIntent.resolveActivity(packageManager);
            if (resolvedActivity != null) {
                retUrl = "market://details?id=" + urlCode;
            } else {
                retUrl = "https://play.google.com/store/apps/details?id=" + urlCode;
            }
        } catch (Exception ex){
            // If the probe throws, the market: URI is returned anyway, the same result as when a
            // handler was found.
            retUrl = "market://details?id=" + urlCode;
        }
        return retUrl;
    }
    
    /**
     * \brief Displays the confirmation dialog for google
     * \param activity the android activity that will be used to display the dialog
     * \param language the language used for dialog strings
     */
    public static void showDialog(final Activity activity, final String language)
    {
        String message = LANG_EN_STR;
        String buttonText = LANG_EN_STR_BTN;
        
        // Uses the same substring rules and order as getGooglePlayStoreUrl, so the dialog language
        // matches the store hl parameter whenever that parameter is added. A null language throws
        // here, outside the try block.
        if(language.contains("en") || language.contains("EN")){
            message = LANG_EN_STR;
            buttonText = LANG_EN_STR_BTN;
        }
        else if(language.contains("fr") || language.contains("FR")){
            message = LANG_FR_STR;
            buttonText = LANG_FR_STR_BTN;
        }
        else if(language.contains("de") || language.contains("DE")){
            message = LANG_DE_STR;
            buttonText = LANG_DE_STR_BTN;
        }
        else if(language.contains("it") || language.contains("IT")){
            message = LANG_IT_STR;
            buttonText = LANG_IT_STR_BTN;
        }
        else if(language.contains("es") || language.contains("ES")){
            message = LANG_SP_STR;
            buttonText = LANG_SP_STR_BTN;
        }
        else if(language.contains("br") || language.contains("BR")){
            message = LANG_BR_STR;
            buttonText = LANG_BR_STR_BTN;
        }
        else if(language.contains("ru") || language.contains("RU")){
            message = LANG_RU_STR;
            buttonText = LANG_RU_STR_BTN;
        }
        else if(language.contains("ja") || language.contains("JA")){
            message = LANG_JP_STR;
            buttonText = LANG_JP_STR_BTN;
        }
        else if(language.contains("zh") || language.contains("ZH")){
            message = LANG_CN_STR;
            buttonText = LANG_CN_STR_BTN;
        }
        else if(language.contains("ko") || language.contains("KO")){
            message = LANG_KR_STR;
            buttonText = LANG_KR_STR_BTN;
        }
        else if(language.contains("tr") || language.contains("TR")){
            message = LANG_TR_STR;
            buttonText = LANG_TR_STR_BTN;
        }

        // Failures while building or showing the dialog are swallowed, so past the language
        // matching showDialog does not throw.
        try
        {
            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
            // The button text doubles as the title, so there is no separate title string per
            // language.
            builder.setTitle(buttonText);
            builder.setMessage(message);
            // The dialog is cancelable, so back dismisses it without opening the store; there is
            // only a positive button.
            builder.setCancelable(true);

            
            DialogInterface.OnClickListener openStore =  new DialogInterface.OnClickListener(){
                public void onClick(DialogInterface dialog, int id) {
                    // A failure to start the store activity is swallowed, so the dialog closes
                    // with nothing opened.
                    try
                    {
                        // The URL is computed at click time, so the login check inside
                        // getGooglePlayStoreUrl reflects the state when the button is pressed, not
                        // when the dialog was shown.
                        Intent storeIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getGooglePlayStoreUrl(activity, language)));
                        activity.startActivity(storeIntent);
                    }
                    catch (Exception ex) { }
                }
            };
         
            builder.setPositiveButton(buttonText, openStore);
    
            AlertDialog alertDialog = builder.create();
            alertDialog.show();
        }
        catch (Exception ex) { }
    }
}
