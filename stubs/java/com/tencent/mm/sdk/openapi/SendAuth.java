// Stand-in for the WeChat open SDK (not served by any registry): the sign-in answer.
package com.tencent.mm.sdk.openapi;

public final class SendAuth {
    private SendAuth() {
    }

    public static class Resp extends BaseResp {
        public String token;

        @Override
        public int getType() {
            return ConstantsAPI.COMMAND_SENDAUTH;
        }
    }
}
