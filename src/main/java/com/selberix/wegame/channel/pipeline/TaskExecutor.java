/*
 * Runs PipelineRunner tasks for Channel.send and Channel.sendLater.
 */
package com.selberix.wegame.channel.pipeline;

public interface TaskExecutor {

    public void execute(PipelineRunner runner);
}
