/*
 * Accepts any file whose name ends in ".apk", case-sensitively, when PluginManager lists its
 * plugin directory.
 */
package plugin.manager;

import java.io.File;
import java.io.FilenameFilter;

class ApkFileFilter implements FilenameFilter {
	final PluginManager manager;

	ApkFileFilter(PluginManager manager) {
		this.manager = manager;
	}

	@Override
	public boolean accept(File dir, String filename) {
		return filename.endsWith(".apk");
	}
}
