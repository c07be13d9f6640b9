/*
 * A static table, filled once when the class loads, maps lowercase dotted extensions to FileIcon
 * values. getIcon looks up the text from the last dot onward, so "Song.MP3" gives the music icon,
 * while "README" or "a.xyz" gives FILE_ICON_OTHER.
 */
package com.tencent.lightapp.Tencent.download;

import android.webkit.MimeTypeMap;

import java.util.HashMap;
import java.util.Map;

/**
 * The extensions (".apk" form) of each FileIcon category; only these count as download files.
 */
public class FileIconMapper {

	private static final Map<String, FileIcon> ICONS = new HashMap<String, FileIcon>();

	static {
		add(FileIcon.FILE_ICON_MUSIC, ".mp3", ".wav", ".wma", ".aac", ".amr", ".ogg", ".flac", ".m4a", ".mid", ".ape");
		add(FileIcon.FILE_ICON_MOVIE, ".mp4", ".3gp", ".avi", ".rm", ".rmvb", ".mkv", ".flv", ".wmv", ".mov", ".mpg", ".mpeg", ".m4v");
		add(FileIcon.FILE_ICON_PICTURE, ".jpg", ".jpeg", ".png", ".gif", ".bmp", ".webp");
		add(FileIcon.FILE_ICON_APK, ".apk");
		add(FileIcon.FILE_ICON_EXCEL, ".xls", ".xlsx");
		add(FileIcon.FILE_ICON_WORD, ".doc", ".docx");
		add(FileIcon.FILE_ICON_PPT, ".ppt", ".pptx");
		add(FileIcon.FILE_ICON_TXT, ".txt", ".htm", ".html");
		add(FileIcon.FILE_ICON_PDF, ".pdf");
		add(FileIcon.FILE_ICON_CORE, ".patch", ".diff");
		add(FileIcon.FILE_ICON_RAR, ".rar", ".zip", ".7z", ".tar", ".gz");
		add(FileIcon.FILE_ICON_BT, ".torrent");
	}

	private static void add(FileIcon icon, String... extensions) {
		for (String ext : extensions)
			ICONS.put(ext, icon);
	}

	public static FileIcon getIcon(String fileName) {
		int dot = fileName == null ? -1 : fileName.lastIndexOf('.');
		// With a '.' at the very end, the key is "." alone, which is not in the table, so the
		// result is FILE_ICON_OTHER.
		FileIcon icon = dot < 0 ? null : ICONS.get(fileName.substring(dot).toLowerCase());
		return icon == null ? FileIcon.FILE_ICON_OTHER : icon;
	}

	public static boolean isKnownExtension(String ext) {
		// The dotted form is required: "apk" is false, ".APK" is true.
		return ext != null && ICONS.containsKey(ext.toLowerCase());
	}

	public static String getExtensionForMime(String mime) {
		String ext = MimeTypeMap.getSingleton().getExtensionFromMimeType(mime);
		// MimeTypeMap returns the extension without a dot, so one is added; an unknown MIME type
		// gives null.
		return ext == null ? null : "." + ext;
	}

	/**
	 * Audio and video are handed to a player instead of being downloaded.
	 */
	public static boolean isOpenable(String fileName, String mime) {
		// Only the MIME prefix decides: "video/mp4" is true, "application/pdf" is false, and null
		// is false.
		return mime != null && (mime.startsWith("audio/") || mime.startsWith("video/"));
	}
}
