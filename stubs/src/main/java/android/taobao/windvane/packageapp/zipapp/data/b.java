// Stand-in for the WindVane SDK (outside SDK): the description of one offline package.
package android.taobao.windvane.packageapp.zipapp.data;

public class b {
    public String name;
    /** Version name. */
    public String v;
    /** Sequence (version code). */
    public long s;
    /** The URL path segment the package serves. */
    public String mappingUrl;
}
