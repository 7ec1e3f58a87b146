package com.selberix.channel.sdk;

import com.selberix.channel.sdk.deps.check.ApkSignatureSchemeV2Verifier;
import com.selberix.channel.sdk.resource.Resource;
import com.selberix.channel.sdk.resource.ChannelChainProvider;

import java.io.RandomAccessFile;
import java.util.Map;

/**
 * Entry for channel-sdk
 *
 */
public class ChannelSdk {

    /**
     * Size of the v2 signature block, 0 if there is none
     *
     * @param file Apk file
     * @return Block size
     * @throws Exception
     */
    public static int getSignatureBlockSize(String file) throws Exception {
        // A null from findSignature means there is no v2 block, which is reported as 0.
        try (RandomAccessFile apk = new RandomAccessFile(file, "r")) {
            ApkSignatureSchemeV2Verifier.SignatureInfo signatureBlock = ApkSignatureSchemeV2Verifier.findSignature(apk);
            // The size is the limit of the block buffer.
            return signatureBlock != null ? signatureBlock.getSignatureBlock().limit() : 0;
        }
    }

    /**
     * Read method, falls back to v1 when v2 gives no values
     *
     * @param file Apk file
     * @return {@link Result}
     */
    public static Result readChannel(String file) {
        Result result = ChannelChainProvider.get(Resource.v2).readWithFallback(file);
        // Only a failure or null values fall back to v1. An empty map from v2 is returned as is.
        if (!result.isSuccess() || result.getChannelResult().getValues() == null) {
            result = ChannelChainProvider.get(Resource.v1).readWithFallback(file);
        }
        return result;
    }

    /**
     * Write method with keys
     *
     * @param file      Apk file
     * @param values    Channels
     * @param newValues Channel key-values
     * @return {@link Result}
     */
    public static Result writeChannel(String file, byte[] values, Map<String, String> newValues) {
        ChannelChain chain = ChannelChainProvider.get(Resource.v2);
        chain.setV2Mode(true);
        Result result;
        // Null or empty channel bytes are rejected before the file is processed.
        if (values != null && values.length > 0) {
            result = chain.write(file, values, newValues);
            // v1 is tried only when the v2 chain did not find a signed apk.
            if (!chain.isWriteV2Used()) {
                result = ChannelChainProvider.get(Resource.v1).write(file, values, newValues);
            }
        } else {
            result = Result.invalidMessage(file);
        }
        return result;
    }

    /**
     * Write method
     *
     * @param file  Apk file
     * @param bytes Channels
     * @return {@link Result}
     */
    public static Result writeChannel(String file, byte[] bytes) {
        ChannelChain chain = ChannelChainProvider.get(Resource.v2);
        chain.setV2Mode(true);
        // Unlike the three-argument overload, bytes is not checked here. Null or empty goes
        // straight to the chain.
        Result result = chain.write(file, bytes, null);
        if (!chain.isWriteV2Used()) {
            result = ChannelChainProvider.get(Resource.v1).write(file, bytes, null);
        }
        return result;
    }

    /**
     * Read all signature
     *
     * @param file Apk file
     * @return {@link Result}
     */
    public static Result readAllVersions(String file) {
        Result result = new Result();
        // The v1 chain runs with whatever modes it already holds. The v2 chain gets both modes on.
        Result v1Result = ChannelChainProvider.get(Resource.v1).process(file);
        ChannelChain v2Chain = ChannelChainProvider.get(Resource.v2);
        v2Chain.setV1Mode(true);
        v2Chain.setV2Mode(true);
        Result v2Result = v2Chain.process(file);
        // The combined result keeps the default success code. Per-scheme outcomes are in the
        // passed flags and codes: a v2 run ending in -6 gives v2Passed false and v2Code -6.
        result.getChannelResult().setV1Passed(v1Result.getChannelResult().isSigned());
        result.getChannelResult().setV2Passed(v2Result.getChannelResult().isSigned());
        result.getChannelResult().setV1Code(v1Result.getCode());
        result.getChannelResult().setV2Code(v2Result.getCode());
        // The v1 trace comes first, then the v2 trace.
        result.setTrace(v1Result.getTrace() + v2Result.getTrace());
        return result;
    }

}
