/*
 * Resolves and creates the folders used for files being opened and for downloads, keeping appended
 * names inside their base folder.
 */
package net.telvonix.mdzhaj.netfile;

import android.content.Context;
import android.os.Environment;

import java.io.File;
import java.io.IOException;

public class NetFilePath {
	public static final String OPENINGCACHE = "openingfilecache";
	public static final String DOWNLOADDIR = "luculentdownload";

	// 存放正在打开的文件的文件夹
	public static File getDiskCacheDir(Context context) {
		String cachePath;
		// External storage is used when it is mounted or not removable; getExternalCacheDir can
		// return null, which falls back to the internal cache.
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
			File externalCacheDir = context.getApplicationContext().getExternalCacheDir();
			cachePath = externalCacheDir != null ? externalCacheDir.getPath()
					: context.getApplicationContext().getCacheDir().getPath();
		} else {
			cachePath = context.getApplicationContext().getCacheDir().getPath();
		}
		File cacheDir = new File(cachePath + File.separator + NetFilePath.OPENINGCACHE);
		if (!cacheDir.exists()) {
			cacheDir.mkdirs();
		}
		return cacheDir;
	}

	public static File getDiskCacheDir(Context context, String uniqueName) {
		// 具体文件缓存目录路径
		File baseDir = getDiskCacheDir(context);
		// uniqueName "default/123" gives openingfilecache/default/123; a name escaping the base
		// throws IllegalArgumentException.
		File dir = requireInside(baseDir, new File(baseDir + File.separator + uniqueName));
		if (!dir.exists()) {
			dir.mkdirs();
		}
		return dir;
	}

	// 下载目录
	public static File getDownloadDir(String fileno) {
		File saveDir;
		if (Environment.MEDIA_MOUNTED.equals(Environment
				.getExternalStorageState())
				|| !Environment.isExternalStorageRemovable()) {
			File baseDir = new File(Environment.getExternalStorageDirectory()
					.getPath()
					+ File.separator
					+ NetFilePath.DOWNLOADDIR);
			saveDir = requireInside(baseDir, new File(baseDir.getPath()
					+ File.separator + fileno));
		} else {
			// This branch uses the bare relative name, with no fileno subfolder and no inside
			// check.
			saveDir = new File(NetFilePath.DOWNLOADDIR);
		}

		if (!saveDir.exists()) {
			saveDir.mkdirs();
		}

		return saveDir;
	}

	/**
	 * Returns target unchanged when its canonical path equals the base or lies beneath it;
	 * otherwise, or when resolving fails, throws IllegalArgumentException. Adding the separator
	 * stops "/x/base2" from passing for base "/x/base".
	 */
	private static File requireInside(File baseDir, File target) {
		try {
			String basePath = baseDir.getCanonicalPath();
			String targetPath = target.getCanonicalPath();
			if (!targetPath.equals(basePath) && !targetPath.startsWith(basePath + File.separator)) {
				throw new IllegalArgumentException("Path outside of " + basePath);
			}
		} catch (IOException e) {
			throw new IllegalArgumentException(e);
		}
		return target;
	}

}
