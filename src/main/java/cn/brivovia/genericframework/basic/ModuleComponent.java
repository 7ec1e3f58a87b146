package cn.brivovia.genericframework.basic;

/**
 * Combines message handling with the module-level component interface. BaseModuleComponent answers
 * true for isPermanent by default.
 */
public interface ModuleComponent extends IMessageHandler, ModuleService, cn.brivovia.genericframework.module.ModuleComponent {

    /**
     * Whether the module is permanent.
     */
    boolean isPermanent();

    /**
     * Called when the module is initialized.
     */
    void onInit();
}
