/*
 * Brings up DashboardActivity through Robolectric's full create-to-resume setup and lets the main
 * looper run. It then walks the window's view tree, printing every shown TextView. NATIVE graphics
 * mode makes Canvas draw real pixels, so the saved PNG is a true picture of the screen.
 */
package com.mivorio.dev345680.app341254;

import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app here, with Robolectric as the Android host: launches the launcher activity,
 * prints the texts on its screen and writes a picture of it to target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

  @Test
  public void start() throws Exception {
    DashboardActivity activity = Robolectric.setupActivity(DashboardActivity.class);
    // The test waits 300 ms of real time and then runs everything queued on the main looper,
    // before reading the screen.
    Thread.sleep(300);
    shadowOf(Looper.getMainLooper()).idle();
    View screen = activity.getWindow().getDecorView();
    System.out.println("Title: " + activity.getSupportActionBar().getTitle());
    print(screen);
    Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
    screen.draw(new Canvas(bitmap));
    // FileOutputStream does not create folders, so the target directory must already exist.
    try (FileOutputStream out = new FileOutputStream("target/start.png")) {
      bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
    System.out.println("Picture of the screen: target/start.png");
  }

  private static void print(View view) {
    // isShown is false for a view that is hidden or has a hidden ancestor. Subclasses of TextView,
    // such as buttons, are printed too.
    if (view instanceof TextView && view.isShown()) {
      System.out.println("  " + ((TextView) view).getText());
    } else if (view instanceof ViewGroup) {
      for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
        print(((ViewGroup) view).getChildAt(i));
      }
    }
  }
}
