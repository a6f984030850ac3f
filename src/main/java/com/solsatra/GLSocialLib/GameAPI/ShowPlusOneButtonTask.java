package com.solsatra.GLSocialLib.GameAPI;

/**
 * Shows the +1 button on the UI thread, its top left corner at (x, y) of the layout.
 */
class ShowPlusOneButtonTask implements Runnable {

    final int x;
    final int y;

    ShowPlusOneButtonTask(int x, int y, int width, int height) {
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        if (GameAPIAndroidGLSocialLib.TryCreatePlusOneButton())
            GameAPIAndroidGLSocialLib.insideShowPlusOneButton(x, y);
    }
}
