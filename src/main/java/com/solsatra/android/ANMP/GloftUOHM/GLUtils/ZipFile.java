/*
 * Extracts zip archives in two ways. extract streams a zip file entry by entry into a directory.
 * unZip opens an installer archive described by ArchiveInfo, sends .so entries to
 * GameInstaller.LIBS_PATH and everything else under the game folder, then deletes the archive.
 * Both check each destination with isInside and skip entries that resolve outside their base.
 * Failures show only as a false return.
 */
package com.solsatra.android.ANMP.GloftUOHM.GLUtils;

import com.solsatra.android.ANMP.GloftUOHM.installer.GameInstaller;
import com.solsatra.android.ANMP.GloftUOHM.installer.utils.ArchiveInfo;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipFile {
	/**
	 * Unzips a given zip file inside a given path. Returns false when an entry could not be
	 * written.
	 */
	public static boolean extract(String zip, String path) {
		int count;
		byte data[] = new byte[1024];
		try (ZipInputStream zipInput = new ZipInputStream(
				new FileInputStream(zip))) {

			for (ZipEntry entry = zipInput.getNextEntry(); entry != null; entry = zipInput
					.getNextEntry()) {
				String name = entry.getName();

				File entryFile = new File(name);

				if (entryFile.getParent() == null) {
					if (entryFile.isDirectory()) {
						continue;
					}
				}

				String target = path + "/" + name;
				// Entries that resolve outside the target directory are skipped silently, and the
				// method can still return true.
				if (!isInside(path + "/", target)) {
					continue;
				}

				File out = new File(target);
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// Parent folders are created here because an archive may hold file entries without
				// matching directory entries.
				out.getParentFile().mkdirs();

				try (FileOutputStream fout = new FileOutputStream(target)) {
					// read returns -1 at the end of the current entry, so this loop copies only
					// that entry's bytes.
					while ((count = zipInput.read(data, 0, 1024)) > -1) {
						fout.write(data, 0, count);
					}
				}

				zipInput.closeEntry();
			}

			zipInput.close();
			return true;
		} catch (Exception e) {
			// Any exception, including one from isInside, stops extraction and leaves earlier
			// entries on disk.
			return false;
		}
	}

	public static boolean unZip(ArchiveInfo archive, String gamePath) {

		boolean result = false;

		String archivePath = archive.getFileName();

		// The doubled-backslash form is removed first so it leaves no stray backslash; for
		// example, ".\assets\pack" becomes "assets/pack", giving root gamePath + "/assets/pack/".
		String archiveRoot = archive.getFolder().replace(".\\\\", "");
		archiveRoot = archiveRoot.replace(".\\", "");
		archiveRoot = archiveRoot.replace("\\", "/");

		String root = gamePath + "/" + archiveRoot + "/";
		String zipPath = root + archivePath;

		try (java.util.zip.ZipFile zipFile = new java.util.zip.ZipFile(zipPath)) {

			String entryPath;

			final Enumeration<? extends ZipEntry> entries = zipFile.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();

				// Get the entry name
				if (entry.getName().endsWith(".so")) {
					// Native libraries are flattened under LIBS_PATH by entry name and registered
					// with GameInstaller before they are written.
					entryPath = GameInstaller.LIBS_PATH + entry.getName();
					if (!isInside(GameInstaller.LIBS_PATH, entryPath)) {
						continue;
					}
					GameInstaller.addNativeLib(entry.getName());
				} else {
					entryPath = root + entry.getName();
					if (!isInside(root, entryPath)) {
						continue;
					}
				}

				File entryFile = new File(entryPath);
				if (entry.isDirectory()) {
					entryFile.mkdirs();
					continue;
				}
				new File(entryFile.getParent()).mkdirs();
				// An existing file is deleted and recreated so the new content fully replaces it.
				if (entryFile.exists()) {
					entryFile.delete();
				}
				entryFile.createNewFile();

				if (entryPath.endsWith(".so")) {
					// The library is made executable after the file is created but before its
					// bytes are written.
					GameInstaller.makeLibExecutable(entryPath);
				}

				BufferedInputStream bis = new BufferedInputStream(zipFile.getInputStream(entry));
				int read;
				// The 16384-byte read buffer matches the BufferedOutputStream size, so each chunk
				// passes through in one write.
				byte[] buffer = new byte[16384];

				FileOutputStream fileOut = new FileOutputStream(entryPath);
				try (BufferedOutputStream bos = new BufferedOutputStream(fileOut, buffer.length)) {
					while ((read = bis.read(buffer, 0, buffer.length)) != -1) {
						bos.write(buffer, 0, read);
					}

					bos.flush();
				}
				fileOut.close();
				bis.close();

			}
			// Delete zip file
			File archiveFile = new File(zipPath);
			// The archive is deleted only after every entry has been processed; an IOException
			// partway through leaves it in place and returns false.
			archiveFile.delete();

			result = true;
		} catch (IOException e) {
			result = false;
		} catch (Exception e) {
		}

		return result;
	}

	/**
	 * The prefix must end with a separator: "/a/b/" + "." has parent "/a/b", but "/a/b" + "."
	 * would give "/a". Canonical paths resolve ".." segments, so the target "/a/b/../x" becomes
	 * "/a/x" and fails the check against "/a/b/". An IOException from resolution reaches the
	 * caller.
	 */
	private static boolean isInside(String prefix, String target) throws IOException {
		String base = new File(prefix + ".").getAbsoluteFile().getParentFile().getCanonicalPath();
		if (!base.endsWith(File.separator)) {
			// The trailing separator stops a sibling such as "/a/bc" from matching the base
			// "/a/b".
			base += File.separator;
		}
		return new File(target).getCanonicalPath().startsWith(base);
	}
}
