/*
 * Holds the saved locals of a suspended awaitDeviceToken call, plus the owning client. On
 * resumption, invokeSuspend stores the result and calls the client's method again with this object
 * as the continuation. The arguments are null, so the fields and label carry the state forward.
 */
package me.quanebex.oauth;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

// Holds the suspended state of OAuthHttpClient.awaitDeviceToken between resumptions.
public final class AwaitDeviceTokenContinuation extends ContinuationImpl {
    public long value0;
    public long value1;
    public OAuthHttpClient.DeviceTokenRequest request;
    public OAuthHttpClient.DeviceAuthorization authorization;
    public int label;
    public Object result;
    public final OAuthHttpClient client;

    public AwaitDeviceTokenContinuation(OAuthHttpClient client, ContinuationImpl completion) {
        super(completion);
        this.client = client;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        this.result = result;
        // ORing in 0x80000000 sets the sign bit and keeps the low bits, so label 1 becomes
        // 0x80000001.
        label |= 0x80000000;
        return client.awaitDeviceToken(null, null, this);
    }
}
