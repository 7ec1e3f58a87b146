/*
 * Holds string constants naming install steps that failed, for use as detail messages; the class
 * has no state and no methods.
 */
package cn.brivovia.genericframework.exception;

public class InstallErrors {

    public static final String UNZIP_CLASSDEX_FAIL = "unzipClassdex fail";
    public static final String EXTRACT_FAIL ="extract fail";
    public static final String EXTRACT_DEX_FILE_FAIL = "extractDexFile fail";
    public static final String GET_DEX_LIB_FILE_FAIL = "getDexLibFile fail";
    public static final String INSTALL_DEXES_FAIL = "installDexes fail";


}
