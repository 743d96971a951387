/*
 * Runs as a test only to render the alarm screen after scripted input; it asserts nothing. Native
 * graphics mode and the fixed 360x720 dp qualifier give the decor view real size and pixels.
 */
package object.hvccam.client;

import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the screen as the calling screen does, does what -Dtaps lists (a view id to tap, or
 * id=text to type), waits for the camera's answer and saves the screen as target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h720dp")
public class StartScreen {

	@Test
	public void start() throws Exception {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingIntelligentAlarm.class);
		intent.putExtra("cameraid", "camera1");
		intent.putExtra("camera_name", "camera1");
		SettingIntelligentAlarm screen = Robolectric.buildActivity(SettingIntelligentAlarm.class, intent).setup().get();
		// With no taps property the split yields one empty string, which the isEmpty check skips.
		for (String tap : System.getProperty("taps", "").split(",")) {
			if (!tap.isEmpty()) {
				// Only the part after the first "=" is typed, so text containing "=" is cut there.
				String[] step = tap.split("=");
				View view = screen.findViewById(screen.getResources().getIdentifier(step[0], "id", screen.getPackageName()));
				if (step.length > 1) {
					((TextView) view).setText(step[1]);
				} else {
					view.performClick();
				}
			}
		}
		// A fixed six seconds of sleeping and idling rather than a condition, so a slower answer
		// may miss the image.
		for (int i = 0; i < 60; i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		View decor = screen.getWindow().getDecorView();
		Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
		decor.draw(new Canvas(bitmap));
		// The path is relative to the working directory, and target must already exist for the
		// stream to open.
		try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
		}
		System.out.println("Saved target/screen.png");
	}
}
