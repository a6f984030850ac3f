package com.solsatra.android.ANMP.GloftUOHM;

import java.util.ArrayList;

/**
 * Rooted-device check: a device is rooted when the shell finds an su binary.
 */
public class Root {
	public static boolean isDeviceRooted() {
		ArrayList found = ExecShell.executeCommand(ExecShell.SHELL_CMD.check_su_binary);
		return found != null && !found.isEmpty();
	}
}
