/*
 * Gives every screen a one-call short toast built on the screen's own context.
 */
package object.hvccam.client;

import android.app.Activity;
import android.widget.Toast;

/**
 * 所有界面的父类
 */
public class BaseActivity extends Activity {

	public void showToast(String content) {
		Toast.makeText(this, content, Toast.LENGTH_SHORT).show();
	}
}
