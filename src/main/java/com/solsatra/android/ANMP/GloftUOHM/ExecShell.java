/*
 * Runs a fixed argument array from SHELL_CMD as a process and returns its standard output as a
 * list of lines. It returns null if the process cannot be started.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

public final class ExecShell
{
	public enum SHELL_CMD
	{
		check_su_binary(new String[] { "/system/xbin/which", "su" });
		
		String[] args;
		
		private SHELL_CMD(String[] args)
		{
			this.args = args;
		}
	}
	
	public static ArrayList executeCommand(SHELL_CMD shellCmd)
	{
		String line = null;
		ArrayList<String> response = new ArrayList<>();
		
		Process process;
		try
		{
			process = Runtime.getRuntime().exec(shellCmd.args);
		}
		catch (Exception e)
		{
			return null;
		}
		BufferedWriter out = new BufferedWriter(new OutputStreamWriter(process.getOutputStream()));
		BufferedReader in = new BufferedReader(new InputStreamReader(process.getInputStream()));
		try
		{
			// Reads until the process closes its output; a read error keeps the lines gathered so
			// far and still returns them.
			while ((line = in.readLine()) != null)
			{
				response.add(line);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		finally
		{
			// Ends the process and closes its streams.
			process.destroy();
		}
		return response;
	}
}
