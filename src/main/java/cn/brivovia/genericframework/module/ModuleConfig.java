package cn.brivovia.genericframework.module;

import java.util.ArrayList;

/**
 * The root of the module manifest: its list of modules.
 */
public class ModuleConfig {
    private ArrayList<Module> modules;

    public ArrayList<Module> getModules() {
        return modules;
    }

    public void setModules(ArrayList<Module> modules) {
        this.modules = modules;
    }
}
