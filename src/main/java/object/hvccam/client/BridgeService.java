/*
 * Relays alarm answers from the camera side to the one IpcamClientInterface last set; setting
 * another replaces it, and null stops delivery.
 */
package object.hvccam.client;

/**
 * Hands what the camera reports to the screen that registered for it.
 */
public class BridgeService {
	private static volatile IpcamClientInterface ipcamClientInterface;

	public static void setIpcamClientInterface(IpcamClientInterface ipcInterface) {
		ipcamClientInterface = ipcInterface;
	}

	/**
	 * The camera's answer to NativeCaller.GetDevAlarm: alarm is the mask of paired slots.
	 */
	public static void CallBack_GetAlarmDev(String did, int alarmSwitch, int alarm) {
		// One read of the volatile field keeps the null check and the call on the same listener if
		// another thread swaps it meanwhile.
		IpcamClientInterface ipcInterface = ipcamClientInterface;
		if (ipcInterface != null) {
			ipcInterface.CallBack_GetAlarmDev(did, alarmSwitch, alarm);
		}
	}

	public interface IpcamClientInterface {
		void callBackUserParams(String did, String user1, String pwd1,
				String user2, String pwd2, String user3, String pwd3);

		void BSSnapshotNotify(String did, byte[] bImage, int len);

		void BSMsgNotifyData(String did, int type, int param);

		void CallBack_GetAlarmDev(String did, int alarmSwitch, int alarm);

		void CallBack_GetPowerStatus(String did, int alarmSwitch);
	}
}
