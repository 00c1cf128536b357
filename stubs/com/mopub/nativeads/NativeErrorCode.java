// Stand-in for the MoPub SDK (an ad service, not rebuilt): native ads from the project's custom events, created by class name from a local ad-unit setting.
package com.mopub.nativeads;

public enum NativeErrorCode {
    NETWORK_NO_FILL, CONNECTION_ERROR, NATIVE_ADAPTER_CONFIGURATION_ERROR, NATIVE_ADAPTER_NOT_FOUND,
    SERVER_ERROR_RESPONSE_CODE, INVALID_RESPONSE, IMAGE_DOWNLOAD_FAILURE, UNSPECIFIED
}
