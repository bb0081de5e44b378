// Stand-in for the RePlugin plugin framework, which no registry serves. The stand-in ad plugins in
// stubs/ are compiled with the host, so the loader that holds them is the host's own.
package com.qihoo360.replugin;

import java.util.Arrays;
import java.util.List;

public class RePlugin {
    private static final List<String> PLUGINS = Arrays.asList("GadPlugin", "OadPlugin", "MadPlugin", "TadPlugin");

    /**
     * @return the loader that holds the named plugin, or null when there is no such plugin
     */
    public static ClassLoader fetchClassLoader(String name) {
        return PLUGINS.contains(name) ? RePlugin.class.getClassLoader() : null;
    }
}
