/*
 * Builds the ChannelChain for a storage scheme. A FileCheckStep runs first and then the scheme's
 * own step, both as process steps; that same step instance also serves as the only read step and
 * the only write step. Each call makes a fresh chain and fresh steps.
 */
package com.selberix.channel.sdk.resource;

import com.selberix.channel.sdk.ChannelChain;
import com.selberix.channel.sdk.ProcessStep;
import com.selberix.channel.sdk.ReadStep;
import com.selberix.channel.sdk.WriteStep;

import java.util.Arrays;
import java.util.Collections;

/**
 * A new chain for the scheme on every call, since a chain keeps its trace and flags.
 */
public final class ChannelChainProvider {

    private ChannelChainProvider() {
    }

    public static ChannelChain get(Resource resource) {
        ChannelChain chain = new ChannelChain();
        FileCheckStep fileCheck = new FileCheckStep();
        // Only v2 selects the signing-block step; v1 and a null resource both use the ZIP-comment
        // step.
        if (resource == Resource.v2) {
            V2ChannelStep step = new V2ChannelStep();
            chain.setProcessSteps(Arrays.<ProcessStep>asList(fileCheck, step));
            chain.setReadSteps(Collections.<ReadStep>singletonList(step));
            chain.setWriteSteps(Collections.<WriteStep>singletonList(step));
        } else {
            V1ChannelStep step = new V1ChannelStep();
            chain.setProcessSteps(Arrays.<ProcessStep>asList(fileCheck, step));
            chain.setReadSteps(Collections.<ReadStep>singletonList(step));
            chain.setWriteSteps(Collections.<WriteStep>singletonList(step));
        }
        return chain;
    }
}
