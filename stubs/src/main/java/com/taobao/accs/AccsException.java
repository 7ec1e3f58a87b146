// Stand-in for the ACCS push connection SDK (outside SDK): its checked error.
package com.taobao.accs;

public class AccsException extends Exception {
    public AccsException(String message) {
        super(message);
    }
}
