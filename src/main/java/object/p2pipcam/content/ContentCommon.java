/*
 * Holds one mutable static string that any code can read or overwrite.
 */
package object.p2pipcam.content;

public class ContentCommon {
	// 智能报警的共享属性文件名, the device id of the camera whose settings are open.
	public static String INTELLIGENTTAG;
}
