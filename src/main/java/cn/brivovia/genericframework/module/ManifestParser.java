package cn.brivovia.genericframework.module;

import java.io.InputStream;

/**
 * Reads the modules of a module manifest.
 */
public interface ManifestParser {
    ModuleInfo[] parseManifest(InputStream ips);
}
