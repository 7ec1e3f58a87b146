/*
 * Shared state passed to every step of one ChannelChain: mode flags that ChannelChain.process
 * copies in before running steps, a slot for v2 signature info, and a buffer that collects step
 * messages.
 */
package com.selberix.channel.sdk;

import com.selberix.channel.sdk.deps.check.ApkSignatureSchemeV2Verifier;

/**
 * Context shared by the steps of a chain
 *
 */
public class WriteContext {

    /**
     * V1 mode
     */
    private boolean v1Mode = false;
    /**
     * V2 mode
     */
    private boolean v2Mode = false;
    /**
     * v2 signature info
     */
    private ApkSignatureSchemeV2Verifier.SignatureInfo signatureBlock;
    /**
     * step messages
     */
    public StringBuilder buffer = new StringBuilder();

    public boolean isV1Mode() {
        return v1Mode;
    }

    public void setV1Mode(boolean v1Mode) {
        this.v1Mode = v1Mode;
    }

    public boolean isV2Mode() {
        return v2Mode;
    }

    public void setV2Mode(boolean v2Mode) {
        this.v2Mode = v2Mode;
    }

    /**
     * Null until a step sets it.
     */
    public ApkSignatureSchemeV2Verifier.SignatureInfo getSignatureBlock() {
        return signatureBlock;
    }

    public void setSignatureBlock(ApkSignatureSchemeV2Verifier.SignatureInfo signatureBlock) {
        this.signatureBlock = signatureBlock;
    }

    /**
     * ChannelChain appends each step's message here and copies the whole buffer into the result
     * trace. ChannelChain itself never clears it, so a chain that is reused carries earlier
     * messages into later traces.
     */
    public StringBuilder getBuffer() {
        return buffer;
    }

    public void setBuffer(StringBuilder buffer) {
        this.buffer = buffer;
    }
}
