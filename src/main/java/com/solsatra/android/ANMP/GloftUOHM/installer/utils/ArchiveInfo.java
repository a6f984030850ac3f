package com.solsatra.android.ANMP.GloftUOHM.installer.utils;

/** An archive of the game's data: its file name and the folder it unpacks into. */
public class ArchiveInfo {
    private final String folder;
    private final String fileName;

    public ArchiveInfo(String folder, String fileName) {
        this.folder = folder;
        this.fileName = fileName;
    }

    public String getFolder() {
        return folder;
    }

    public String getFileName() {
        return fileName;
    }
}
