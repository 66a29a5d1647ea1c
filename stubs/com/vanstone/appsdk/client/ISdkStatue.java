// Stand-in for the terminal SDK's init callback.
package com.vanstone.appsdk.client;

public interface ISdkStatue {
    void sdkInitSuccessed();

    void sdkInitFailed();
}
