/*
 * Runs the app's main screen with no device: it overwrites the preference file, builds the screen,
 * prints its texts and renders it to an image. The copy must come before the activity is built,
 * because the screen reads those preferences while it starts. ScreenTest reuses launch for the
 * same set-up.
 */
package com.PeldaTix.nightwallpaper.blackwallpaper.background;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * The start: Android's part done by Robolectric. Loads a settings file (stubs/routing.xml, or the
 * one -Drouting=path names) into the app's "routing" preferences, launches manoranjan, prints the
 * texts it shows and the screen it opened next, and saves the screen as target/start.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class Start {

	static manoranjan launch(String settings) throws Exception {
		// Android keeps each preference set as an XML file named after it under the data
		// directory's shared_prefs folder. mkdirs creates that folder if it is missing.
		File routing = new File(RuntimeEnvironment.getApplication().getDataDir(), "shared_prefs/routing.xml");
		routing.getParentFile().mkdirs();
		// REPLACE_EXISTING lets a later launch in the same run overwrite an earlier copy.
		Files.copy(Paths.get(settings), routing.toPath(), StandardCopyOption.REPLACE_EXISTING);
		return Robolectric.buildActivity(manoranjan.class).setup().get();
	}

	@Test
	public void start() throws Exception {
		manoranjan screen = launch(System.getProperty("routing", "stubs/routing.xml"));
		View window = screen.getWindow().getDecorView();
		printTexts(window);

		Intent next = shadowOf(screen).getNextStartedActivity();
		System.out.println("Opened next: " + (next == null ? "nothing" : next + " " + next.getExtras()));

		// The bitmap takes the decor view's laid-out size, and the NATIVE graphics mode makes
		// drawing produce real pixels.
		Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
		window.draw(new Canvas(bitmap));
		// FileOutputStream creates no folders, so target must already exist under the working
		// directory. PNG is lossless, so the quality of 100 has no effect.
		try (OutputStream png = new FileOutputStream("target/start.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
		}
		System.out.println("Screen saved as target/start.png");
	}

	private static void printTexts(View view) {
		// Walks the view tree depth first and prints only shown, non-empty text views. Each is
		// prefixed by its resource entry name when it has an id.
		if (view instanceof TextView && view.isShown() && ((TextView) view).length() > 0)
			System.out.println((view.getId() == View.NO_ID ? "" : view.getResources().getResourceEntryName(view.getId()) + ": ")
					+ ((TextView) view).getText());
		if (view instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
				printTexts(((ViewGroup) view).getChildAt(i));
	}
}
