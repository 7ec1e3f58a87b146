package cn.brivovia.genericframework.basic;

/**
 * The environment held by ServiceManager for the framework's services.
 */
public interface FrameworkEnvironment {
}
