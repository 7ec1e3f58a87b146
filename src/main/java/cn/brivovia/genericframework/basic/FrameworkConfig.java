package cn.brivovia.genericframework.basic;

import cn.brivovia.genericframework.module.ModuleLifecycleListener;

public class FrameworkConfig {

	/**
	 * Static, so every FrameworkConfig shares one value. Building any config overwrites it, and
	 * isDebugMode reads that shared value.
	 */
	public static boolean debugMode = false;

	private ISecurityHelper logSettings;
	private MessageCallback environment;
	private ExceptionListener errorListener;
	private ModuleLifecycleListener moduleConfig;
	private ILogHandler logHandler;
	private AsyncNavigationHandler navigationHandler;

	/**
	 * Leaves every handler null and does not touch debugMode.
	 */
	public FrameworkConfig() {

	}

	public FrameworkConfig(Builder builder) {
		// Writes the shared static field, not a per-instance value.
		this.debugMode = builder.debugMode;
		this.logSettings = builder.logSettings;
		this.environment = builder.environment;
		this.errorListener = builder.errorListener;
		this.moduleConfig = builder.moduleConfig;
		this.logHandler = builder.logHandler;
		this.navigationHandler = builder.navigationHandler;
	}

	public boolean isDebugMode() {
		return debugMode;
	}

	public ISecurityHelper getLogSettings() {
		return logSettings;
	}

	public MessageCallback getEnvironment() {
		return environment;
	}

	public ExceptionListener getErrorListener() {
		return errorListener;
	}

	public ModuleLifecycleListener getModuleConfig() {
		return moduleConfig;
	}

	public ILogHandler getLogHandler() {
		return logHandler;
	}

	public AsyncNavigationHandler getNavigationHandler() {
		return navigationHandler;
	}

	/**
	 * Options not set stay null, or false for debugMode, in the built config.
	 */
	public static class Builder {

		private boolean debugMode = false;
		private ISecurityHelper logSettings;
		private MessageCallback environment;
		private ExceptionListener errorListener;
		private ModuleLifecycleListener moduleConfig;
		private ILogHandler logHandler;
		private AsyncNavigationHandler navigationHandler;

		public Builder debugMode(boolean debugMode) {
			this.debugMode = debugMode;
			return this;
		}

		public Builder logSettings(ISecurityHelper logSettings) {
			this.logSettings = logSettings;
			return this;
		}

		public Builder environment(MessageCallback environment) {
			this.environment = environment;
			return this;
		}

		public Builder errorListener(ExceptionListener errorListener) {
			this.errorListener = errorListener;
			return this;
		}

		public Builder moduleConfig(ModuleLifecycleListener moduleConfig) {
			this.moduleConfig = moduleConfig;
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
		 * Each call creates a new config and resets the global debugMode to this builder's value.
		 */
		public FrameworkConfig build() {
			return new FrameworkConfig(this);
		}
	}
}
