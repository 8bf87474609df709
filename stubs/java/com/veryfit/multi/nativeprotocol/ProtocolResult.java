// Stand-in for the wristband native protocol library (com.veryfit.multi.nativeprotocol, not served by
// any registry): the outcome of a protocol command, from its error code (0 is success).
package com.veryfit.multi.nativeprotocol;

public enum ProtocolResult {
    SUCCESS(0), FAILED(-1);

    private final int code;

    ProtocolResult(int code) {
        this.code = code;
    }

    public static ProtocolResult fromErrorCode(int errorCode) {
        return errorCode == SUCCESS.code ? SUCCESS : FAILED;
    }
}
