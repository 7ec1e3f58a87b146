package cn.brivovia.genericframework.basic;

/**
 * A service that a module entry hands out by name.
 */
public interface ModuleService {
}
