/*
 * Saves one HTML page into an output directory and rewrites every line holding an image-map image
 * so its absolute URL points to a copy saved beside the page. download clears the directory, then
 * writes the page line by line through localizeImages, which calls downloadFile for each such
 * image. failed starts true and is cleared only at the end of download when at least one image
 * byte was written. So isFailed returns false only after a download that reached its end and
 * stored some image data.
 */
package com.solsatra.android.ANMP.GloftUOHM;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;

public final class HTMLResourceDownloader
{
	public ArrayList entries;
	private String url;
	private String outputDir;
	private String fileName;
	private boolean failed = true;
	boolean downloaded = false;
	
	public HTMLResourceDownloader(String htmlUrl, String outputDir, String fileName)
	{
		this.url = htmlUrl;
		this.outputDir = outputDir;
		this.fileName = fileName;
		
		this.entries = new ArrayList();
	}
	
	private String localizeImages(String htmlLine)
	{
		if ((htmlLine.contains("<img")) && (htmlLine.contains("usemap")))
		{
			int urlBegin = htmlLine.indexOf("http");
			if (urlBegin != -1)
			{
				int urlEnd;
				for (urlEnd = urlBegin; htmlLine.charAt(urlEnd) != '"'; urlEnd++) {}
				String imgUrl = htmlLine.substring(urlBegin, urlEnd);
				
				downloadFile(imgUrl, this.outputDir + "/" + toLocal(imgUrl));
				// Every occurrence of that URL on the line becomes its bare file name, which
				// matches the path the image was saved to.
				htmlLine = htmlLine.replace(imgUrl, toLocal(imgUrl));
			}
		}
		return htmlLine;
	}
	
	private void downloadFile(String fileUrl, String outputPath)
	{
		try
		{
			URL url = new URL(fileUrl);
			URLConnection connection = url.openConnection();
			// Both streams are closed whether or not the copy completes
			try (BufferedInputStream bin = new BufferedInputStream(connection.getInputStream());
				BufferedOutputStream bout = new BufferedOutputStream(new FileOutputStream(outputPath)))
			{
				int b;
				while ((b = bin.read()) != -1)
				{
					bout.write(b);
					this.downloaded = true;
				}
				bout.flush();
			}
		}
		catch (IOException ex)
		{
			this.failed = true;
			ex.printStackTrace();
		}
	}
	
	private static String toLocal(String href)
	{
		return href.substring(href.lastIndexOf('/') + 1);
	}
	
	public final void download()
	{
		File dir = new File(this.outputDir);
		
		dir.mkdirs();
		PrintWriter out = null;
		BufferedReader in = null;
		try
		{
			// Removes the directory's direct entries so files from an earlier page do not remain;
			// File.delete fails on subdirectories that are not empty, so those stay.
			if (dir.isDirectory())
			{
				String[] children = dir.list();
				for (int i = 0; i < children.length; i++) {
					new File(dir, children[i]).delete();
				}
			}
			out = new PrintWriter(new FileWriter(this.outputDir + "/" + this.fileName));
			HttpURLConnection uc = (HttpURLConnection)new URL(this.url).openConnection();
			// Any status other than 200 marks failure, and the page file, already created above,
			// stays empty.
			if (uc.getResponseCode() == 200)
			{
				in = new BufferedReader(new InputStreamReader(uc.getInputStream()));
				String line;
				while ((line = in.readLine()) != null) {
					out.println(localizeImages(line));
				}
			}
			else
			{
				this.failed = true;
				in = null;
			}
			if (in != null) {
				in.close();
			}
			out.close();
			if (this.downloaded) {
				this.failed = false;
			}
		}
		catch (Exception ex)
		{
			this.failed = true;
			ex.printStackTrace();
		}
		finally
		{
			// A failed read or write leaves neither the file nor the page open
			if (out != null) out.close();
			try { if (in != null) in.close(); } catch (IOException e) {}
		}
	}
	
	public final boolean isFailed()
	{
		return this.failed;
	}
}
