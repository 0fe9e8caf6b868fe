// Stand-in for the cocos2d-x engine's activity (the engine is not in this repository):
// an Activity and no more.
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {
}
