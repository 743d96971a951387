/*
 * Robolectric tests that open SettingIntelligentAlarm with a cameraid and camera_name, tap its
 * buttons and check what it shows, stores and starts next. The camera's answer comes through
 * BridgeService.CallBack_GetAlarmDev, either from NativeCaller.GetDevAlarm reporting the in-memory
 * pairings or called by a test directly, and reaches the buttons later, so tests poll with
 * waitFor. Pairings and preference files are both keyed by device id.
 */
package object.hvccam.client;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import object.p2pipcam.nativecaller.NativeCaller;

@RunWith(RobolectricTestRunner.class)
public class SettingIntelligentAlarmTest {

	/** Starts the screen as the calling screen does; each test names its own camera. */
	private static ActivityController<SettingIntelligentAlarm> open(String did) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), SettingIntelligentAlarm.class);
		intent.putExtra("cameraid", did);
		intent.putExtra("camera_name", "front door");
		return Robolectric.buildActivity(SettingIntelligentAlarm.class, intent).setup();
	}

	/** Idles the main looper until the camera's answer has reached the buttons. */
	private static void waitFor(BooleanSupplier done) throws InterruptedException {
		// Up to 150 rounds of 100 ms, about 15 seconds: the sleep lets work off the main thread
		// finish, and idle runs what it posted to the main looper; the final assert fails the test
		// if the condition never held.
		for (int i = 0; i < 150 && !done.getAsBoolean(); i++) {
			Thread.sleep(100);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	private static int bg(View view) {
		// Compares by the drawable resource id the background was created from, so asserts can
		// name R.drawable values.
		return shadowOf(view.getBackground()).getCreatedFromResId();
	}

	private static String text(SettingIntelligentAlarm screen, int id) {
		return ((TextView) screen.findViewById(id)).getText().toString();
	}

	@Test
	public void openingPaintsSavedSwitchesAndAsksForStatus() throws Exception {
		// The screen is expected to read a preference file named after the camera id: "one"=1
		// lights hall2 and "four"=4 lights window4, while hall4 stays off.
		RuntimeEnvironment.getApplication().getSharedPreferences("cam1", Context.MODE_PRIVATE)
				.edit().putInt("one", 1).putInt("four", 4).commit();
		// Pairs slot 1 so the status answer carries bit 0, which should show on hall1 as 1-已连接.
		NativeCaller.AddDevAlarm("cam1", 1, 0);
		SettingIntelligentAlarm screen = open("cam1").get();
		assertEquals(R.drawable.connected_been, bg(screen.findViewById(R.id.hall2)));
		assertEquals(R.drawable.connected_not, bg(screen.findViewById(R.id.hall4)));
		assertEquals(R.drawable.connected_been, bg(screen.findViewById(R.id.window4)));
		waitFor(() -> text(screen, R.id.hall1).equals("1-已连接"));
	}

	@Test
	public void headerShowsItsPanelAloneAndClosesAllWhenTappedAgain() {
		SettingIntelligentAlarm screen = open("cam2").get();
		screen.findViewById(R.id.intelligent_hall).performClick();
		assertEquals(View.VISIBLE, screen.findViewById(R.id.hall).getVisibility());
		screen.findViewById(R.id.intelligent_cipher).performClick();
		assertEquals(View.GONE, screen.findViewById(R.id.hall).getVisibility());
		assertEquals(View.VISIBLE, screen.findViewById(R.id.cipher).getVisibility());
		// Tapping the open header again hides every panel, not just its own.
		screen.findViewById(R.id.intelligent_cipher).performClick();
		for (int id : new int[] { R.id.remote_control1, R.id.remote_control2, R.id.remote_control3,
				R.id.cipher, R.id.hall, R.id.window, R.id.balcony, R.id.bedroom, R.id.courtyard, R.id.other }) {
			assertEquals(View.GONE, screen.findViewById(id).getVisibility());
		}
	}

	@Test
	public void roomSlotPairsWithTheTypedDelay() throws Exception {
		SettingIntelligentAlarm screen = open("cam3").get();
		Button hall1 = screen.findViewById(R.id.hall1);
		hall1.performClick();
		assertEquals("请输入延时时间", ShadowToast.getTextOfLatestToast());
		assertEquals("1报警延时", hall1.getText().toString());
		((TextView) screen.findViewById(R.id.hall_et1)).setText("99999999999");
		// An eleven-digit delay exceeds int range, and the label must stay as it was, as with the
		// empty field.
		hall1.performClick();
		assertEquals("1报警延时", hall1.getText().toString());

		((TextView) screen.findViewById(R.id.hall_et1)).setText("5");
		// A valid delay shows the pending label and connected drawable at once, then the answer
		// switches it to 1-已连接 on connected_been.
		hall1.performClick();
		assertEquals("1-链接中", hall1.getText().toString());
		assertEquals(R.drawable.connected, bg(hall1));
		waitFor(() -> hall1.getText().toString().equals("1-已连接"));
		assertEquals(R.drawable.connected_been, bg(hall1));
	}

	@Test
	public void remoteSlotWithoutFieldPairsAndKeepsItsText() throws Exception {
		SettingIntelligentAlarm screen = open("cam4").get();
		Button cipher3 = screen.findViewById(R.id.cipher3);
		// cipher3 has no delay field, so one tap pairs it; only the drawable changes and the label
		// keeps its text.
		cipher3.performClick();
		assertEquals(R.drawable.connected, bg(cipher3));
		waitFor(() -> bg(cipher3) == R.drawable.connected_been);
		assertEquals("密码3", cipher3.getText().toString());
	}

	@Test
	public void cameraAnswerSetsEveryMappedButtonAndClearsRoomFields() throws Exception {
		SettingIntelligentAlarm screen = open("cam5").get();
		TextView hallEt2 = screen.findViewById(R.id.hall_et2);
		hallEt2.setText("7");
		// Calls the relay on the test thread as the camera would, with bits 1, 16 and 31; 1 << 31
		// is the sign bit, so the mask is negative.
		BridgeService.CallBack_GetAlarmDev("cam5", 1, (1 << 1) | (1 << 16) | (1 << 31));
		waitFor(() -> bg(screen.findViewById(R.id.cipher4)) == R.drawable.connected_been);
		assertEquals("2-已连接", text(screen, R.id.hall3));
		assertEquals(R.drawable.connected_been, bg(screen.findViewById(R.id.remote_control11)));
		// Slots whose bits are clear go back to the unpaired label and connected_not, and the
		// answer also empties typed delays such as hall_et2's.
		assertEquals("1报警延时", text(screen, R.id.hall1));
		assertEquals(R.drawable.connected_not, bg(screen.findViewById(R.id.hall1)));
		assertEquals(R.drawable.connected_not, bg(screen.findViewById(R.id.cipher3)));
		assertEquals("", hallEt2.getText().toString());
	}

	@Test
	public void roomSwitchFlipsOnceAfterTheScreenComesBack() {
		ActivityController<SettingIntelligentAlarm> controller = open("cam6");
		View hall2 = controller.get().findViewById(R.id.hall2);
		hall2.performClick();
		assertEquals(R.drawable.connected_been, bg(hall2));
		// Reads with default 0 so a missing key cannot pass for the expected 1.
		assertEquals(1, RuntimeEnvironment.getApplication().getSharedPreferences("cam6", 0).getInt("one", 0));
		// After pause and resume, the next tap must still flip the switch, this time to off.
		controller.pause().resume();
		hall2.performClick();
		assertEquals(R.drawable.connected_not, bg(hall2));
		// Default -1 makes a missing key fail instead of passing as the stored 0.
		assertEquals(0, RuntimeEnvironment.getApplication().getSharedPreferences("cam6", 0).getInt("one", -1));
	}

	@Test
	public void cancelClosesTheScreen() {
		SettingIntelligentAlarm screen = open("cam7").get();
		screen.findViewById(R.id.alerm_cancel).performClick();
		assertTrue(screen.isFinishing());
	}

	@Test
	public void okOpensSeniorSettingsWithTheLastMask() {
		SettingIntelligentAlarm screen = open("cam8").get();
		// Mask 6 has bits 1 and 2 set; ok must forward it unchanged as getAlarm, read with default
		// 0 so a missing extra fails.
		BridgeService.CallBack_GetAlarmDev("cam8", 1, 6);
		screen.findViewById(R.id.alerm_ok).performClick();
		Intent next = shadowOf(screen).getNextStartedActivity();
		assertEquals(SettingSeniorAcitvity.class.getName(), next.getComponent().getClassName());
		assertEquals("cam8", next.getStringExtra("cameraid"));
		assertEquals("front door", next.getStringExtra("camera_name"));
		assertEquals(6, next.getIntExtra("getAlarm", 0));
	}
}
