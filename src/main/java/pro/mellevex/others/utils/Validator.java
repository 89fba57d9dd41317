package pro.mellevex.others.utils;

import java.io.File;

/**
 * File checks for the folder browser: only MP3 files and folders are listed and collected.
 */
public class Validator {

    /**
     * An existing file whose name ends with ".mp3", in any case.
     */
    public static boolean isMp3File(File file) {
        return file.isFile() && file.getName().toLowerCase().endsWith(".mp3");
    }

    /**
     * An existing directory, storage roots included.
     */
    public static boolean isFolder(File file) {
        return file.isDirectory();
    }
}
