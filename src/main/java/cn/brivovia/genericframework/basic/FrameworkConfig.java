/*
 * Holds framework-wide settings and callbacks. A Builder collects them, and build passes the
 * builder to the constructor, which copies each field. The values are then read through getters
 * only. debugMode is static, so it is shared by every instance and is readable without one.
 */
package cn.brivovia.genericframework.basic;

import cn.brivovia.genericframework.module.ModuleLifecycleListener;

public class FrameworkConfig {

	/**
	 * Static, so every builder-based construction overwrites the value seen everywhere. For
	 * example, building with true and then with false leaves it false for both configs.
	 */
	public static boolean debugMode = false;

	private ISecurityHelper securityHelper;
	private MessageCallback messageCallback;
	private ExceptionListener errorListener;
	private ModuleLifecycleListener moduleLifecycleListener;
	private ILogHandler logHandler;
	private AsyncNavigationHandler navigationHandler;

	/**
	 * Leaves every callback null and does not touch the static debugMode.
	 */
	public FrameworkConfig() {

	}

	public FrameworkConfig(Builder builder) {
		// Writes the static flag through an instance reference, changing it for the whole process.
		this.debugMode = builder.debugMode;
		this.securityHelper = builder.securityHelper;
		this.messageCallback = builder.messageCallback;
		this.errorListener = builder.errorListener;
		this.moduleLifecycleListener = builder.moduleLifecycleListener;
		this.logHandler = builder.logHandler;
		this.navigationHandler = builder.navigationHandler;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public ISecurityHelper getSecurityHelper() {
		return securityHelper;
	}

	public MessageCallback getMessageCallback() {
		return messageCallback;
	}

	public ExceptionListener getErrorListener() {
		return errorListener;
	}

	public ModuleLifecycleListener getModuleLifecycleListener() {
		return moduleLifecycleListener;
	}

	public ILogHandler getLogHandler() {
		return logHandler;
	}

	public AsyncNavigationHandler getNavigationHandler() {
		return navigationHandler;
	}

	/**
	 * Fields start null and debugMode starts false, so for any setter never called, the matching
	 * getter of the built config returns null. Each setter returns the builder for chaining.
	 */
	public static class Builder {

		private boolean debugMode = false;
		private ISecurityHelper securityHelper;
		private MessageCallback messageCallback;
		private ExceptionListener errorListener;
		private ModuleLifecycleListener moduleLifecycleListener;
		private ILogHandler logHandler;
		private AsyncNavigationHandler navigationHandler;

		public Builder debugMode(boolean debugMode) {
			this.debugMode = debugMode;
			return this;
		}

		public Builder securityHelper(ISecurityHelper securityHelper) {
			this.securityHelper = securityHelper;
			return this;
		}

		public Builder messageCallback(MessageCallback messageCallback) {
			this.messageCallback = messageCallback;
			return this;
		}

		public Builder errorListener(ExceptionListener errorListener) {
			this.errorListener = errorListener;
			return this;
		}

		public Builder moduleLifecycleListener(ModuleLifecycleListener moduleLifecycleListener) {
			this.moduleLifecycleListener = moduleLifecycleListener;
			return this;
		}

		public Builder logHandler(ILogHandler logHandler) {
			this.logHandler = logHandler;
			return this;
		}

		public Builder navigationHandler(AsyncNavigationHandler navigationHandler) {
			this.navigationHandler = navigationHandler;
			return this;
		}

		/**
		 * Each call creates a new config from the builder's current values and resets debugMode
		 * globally.
		 */
		public FrameworkConfig build() {
			return new FrameworkConfig(this);
		}
	}
}
