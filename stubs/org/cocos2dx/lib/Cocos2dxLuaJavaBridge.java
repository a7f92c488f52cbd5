// Stand-in for the Cocos2d-x engine's Lua bridge: there is no Lua VM, so each call to a Lua
// global function is logged under the tag "Lua" for runs and tests to read.
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxLuaJavaBridge {
	public static int callLuaGlobalFunctionWithString(String luaFunctionName, String value) {
		Log.i("Lua", luaFunctionName + "(" + value + ")");
		// This stub always returns 0, not the Lua result.
		return 0;
	}
}
