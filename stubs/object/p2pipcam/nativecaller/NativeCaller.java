package object.p2pipcam.nativecaller;

import java.util.HashMap;
import java.util.Map;

import object.hvccam.client.BridgeService;

/**
 * Stand-in for the camera and its native P2P library, which can't be had here. It keeps each
 * device id's paired alarm slots and their delays in memory; slot id is bit id - 1 of the mask
 * that GetDevAlarm answers through BridgeService.CallBack_GetAlarmDev.
 */
public class NativeCaller {
	private static final Map<String, Map<Integer, Integer>> slots = new HashMap<String, Map<Integer, Integer>>();

	private static synchronized Map<Integer, Integer> slots(String did) {
		Map<Integer, Integer> paired = slots.get(did);
		if (paired == null) {
			paired = new HashMap<Integer, Integer>();
			slots.put(did, paired);
		}
		return paired;
	}

	/** Pairs slot id with an alarm delay of time seconds. */
	public static synchronized void AddDevAlarm(String did, int id, int time) {
		slots(did).put(id, time);
	}

	public static synchronized void DelDevAlarm(String did, int id) {
		slots(did).remove(id);
	}

	/** Pairs slot id, keeping the delay it has. */
	public static synchronized void SetDevAlarm(String did, int id) {
		slots(did).putIfAbsent(id, 0);
	}

	/** Answers with the mask of paired slots; alarmSwitch is 1 while any slot is paired. */
	public static void GetDevAlarm(String did, int param) {
		int alarm = 0;
		synchronized (NativeCaller.class) {
			for (int id : slots(did).keySet()) {
				alarm |= 1 << (id - 1);
			}
		}
		BridgeService.CallBack_GetAlarmDev(did, alarm != 0 ? 1 : 0, alarm);
	}
}
