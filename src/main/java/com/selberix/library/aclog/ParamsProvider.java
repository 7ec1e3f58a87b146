/*
 * Supplies a map of string parameters when asked.
 */
package com.selberix.library.aclog;

import java.util.Map;

public interface ParamsProvider {

    Map<String, String> getParams();

}
