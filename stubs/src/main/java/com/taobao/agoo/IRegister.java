// Stand-in for the Agoo push SDK (outside SDK): the result of a registration.
package com.taobao.agoo;

public interface IRegister {
    void onSuccess(String deviceToken);

    void onFailure(String errorCode, String errorMessage);
}
