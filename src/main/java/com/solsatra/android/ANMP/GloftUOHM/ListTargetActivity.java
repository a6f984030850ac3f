/*
 * Reads a data string from the launching intent, preferring the hero widget extra over "data". An
 * empty or missing string starts UNOFGame, and any other string is opened as a VIEW URI. Errors
 * from starting either activity are ignored.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

public class ListTargetActivity
  extends Activity
{
  public static final String DATA_EXTRA = "data";
  
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    
    Intent intent = getIntent();
    String data = intent.getStringExtra("com.amazon.device.home.extra.HERO_WIDGET_DATA");
    if (data == null) {
      data = intent.getStringExtra("data");
    }
    if ((data == null) || (data.equals("")))
    {
      Intent newIntent = new Intent(this, UNOFGame.class);
      try
      {
        startActivity(newIntent);
      }
      catch (Exception e) {}
    }
    else
    {
      Intent newIntent = new Intent("android.intent.action.VIEW", Uri.parse(data));
      try
      {
        startActivity(newIntent);
      }
      catch (Exception e) {}
    }
    // Runs whether or not startActivity threw, so this activity never stays on screen.
    finish();
  }
}
