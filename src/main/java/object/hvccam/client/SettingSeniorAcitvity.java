package object.hvccam.client;

/**
 * 高级设置: the screen that alerm_ok opens with cameraid, camera_name and getAlarm. Its own
 * settings are not part of this project.
 */
public class SettingSeniorAcitvity extends BaseActivity {
}
