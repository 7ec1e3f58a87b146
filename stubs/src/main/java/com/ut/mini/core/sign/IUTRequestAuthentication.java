// Stand-in for the UT analytics SDK (no registry serves it): how UT signs its requests.
package com.ut.mini.core.sign;

public interface IUTRequestAuthentication {

    String getAppkey();
}
