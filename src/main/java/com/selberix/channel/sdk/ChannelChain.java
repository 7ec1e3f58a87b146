package com.selberix.channel.sdk;

import java.util.LinkedList;
import java.util.List;
import java.util.Map;

/**
 * Chain
 *
 */
public class ChannelChain {

    /**
     * Write steps, {@link WriteStep}
     */
    private List<WriteStep> writeSteps = new LinkedList<>();
    /**
     * Read steps, {@link ReadStep}
     */
    private List<ReadStep> readSteps = new LinkedList<>();
    /**
     * Process steps, {@link ProcessStep}
     */
    private List<ProcessStep> processSteps = new LinkedList<>();
    /**
     * Step context
     */
    private WriteContext context = new WriteContext();
    /**
     * Whether read fallback was used
     */
    private boolean readFallbackUsed;
    /**
     * Whether write steps were used
     */
    private boolean writeV2Used;
    /**
     * If in V1 mode
     */
    private boolean v1Mode;
    /**
     * If in V2 mode
     */
    private boolean v2Mode;

    /**
     * For config
     */
    public void setWriteSteps(List<WriteStep> steps) {
        // The list is kept as given, not copied.
        this.writeSteps = steps;
    }

    /**
     * For config
     */
    public void setReadSteps(List<ReadStep> steps) {
        this.readSteps = steps;
    }

    /**
     * For config
     */
    public void setProcessSteps(List<ProcessStep> steps) {
        this.processSteps = steps;
    }

    /**
     * Process chain, stops at the first failed or unsigned step
     *
     * @param path Apk path
     * @return {@link Result}
     */
    public Result process(String path) {
        // The mode flags are copied into the shared context on every run, so a setter call affects
        // only later runs.
        context.setV1Mode(v1Mode);
        context.setV2Mode(v2Mode);
        // With no process steps, this default is returned: success but not signed, so read and
        // write both stop early.
        Result result = new Result();
        if (!processSteps.isEmpty()) {
            for (ProcessStep processStep : processSteps) {
                result = processStep.process(path, context);
                context.getBuffer().append(result.getMessage());
                // A step must both succeed and report signed before the next one runs. The last
                // step run decides the result.
                if (result.isSuccess() && result.getChannelResult().isSigned()) {
                    continue;
                }
                break;
            }
        }
        // The buffer is never cleared, so a second call on the same chain repeats the earlier
        // trace.
        result.setTrace(context.getBuffer().toString());
        return result;
    }

    /**
     * Read chain, will try the read steps until one returns values.
     *
     * @param path Apk path
     * @return {@link Result}
     */
    public Result readWithFallback(String path) {
        Result result = process(path);
        // Read steps run only for an apk that processed successfully and is signed.
        if (!result.isSuccess() || !result.getChannelResult().isSigned()) {
            return result;
        }
        // read fall back
        if (!readSteps.isEmpty()) {
            // Set once and never reset.
            readFallbackUsed = true;
            for (ReadStep readStep : readSteps) {
                result = readStep.read(path, context);
                context.getBuffer().append(result.getMessage());
                // Stops at the first step that returns a non-empty map. If none does, the last
                // step's result is returned, even a success with no values.
                if (result.isSuccess()
                        && result.getChannelResult().getValues() != null
                        && !result.getChannelResult().getValues().isEmpty()) {
                    break;
                }
            }
        }
        result.setTrace(context.getBuffer().toString());
        return result;
    }

    /**
     * Write chain, only for a signed apk; tries the write steps until one succeeds
     *
     * @param path Apk path
     * @return {@link Result}
     */
    public Result write(String path, byte[] values, Map<String, String> newValues) {
        Result result = process(path);
        // Only the signed flag is checked here. writeV2Used is set even with no write steps or a
        // failed process step, and that stops ChannelSdk from retrying v1.
        if (result.getChannelResult().isSigned()) {
            writeV2Used = true;
            if (!writeSteps.isEmpty()) {
                if (result.isSuccess()) {
                    for (WriteStep writeStep : writeSteps) {
                        result = writeStep.write(path, values, newValues, context);
                        context.getBuffer().append(result.getMessage());
                        // If every step fails, the last failure is returned.
                        if (result.isSuccess()) {
                            // stop at the first successful write
                            break;
                        }
                    }
                }
            }
        }
        result.setTrace(context.getBuffer().toString());
        return result;
    }

    /**
     * If in v1 mode
     */
    public void setV1Mode(boolean v1Mode) {
        this.v1Mode = v1Mode;
    }

    /**
     * If read fallback used
     */
    public boolean isReadFallbackUsed() {
        return readFallbackUsed;
    }

    /**
     * If write steps used
     */
    public boolean isWriteV2Used() {
        return writeV2Used;
    }

    public boolean isV2Mode() {
        return v2Mode;
    }

    public void setV2Mode(boolean v2Mode) {
        this.v2Mode = v2Mode;
    }
}
