/*
 * Process-wide singleton, created lazily through a holder class, that keeps a list of gateway
 * hosts and a rotating index into it. Host lists come from a comma-separated string or from a
 * List, and each new list resets the index to the first host. nextHost returns the hosts in turn,
 * wrapping at the end. When no current host is known, it reloads the list from the init config's
 * domain string. The class also writes uid and ast into MagaManager and holds an enabled flag.
 */
package com.alibaba.mbg.maga.android.core.gateway;

import com.alibaba.mbg.maga.android.core.InitConfig;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 网关配置信息：单例
 */
public class GatewayConfig {

    private static class ConfigHolder {
        private static final GatewayConfig instance = new GatewayConfig();
    }

    private String currentHost;
    private ArrayList<String> hosts = new ArrayList<String>();

    public int hostCount = 0;
    private int index = 0;
    private boolean enabled = true;


    private GatewayConfig() {
        super();
    }

    public static GatewayConfig getInstance() {
        return ConfigHolder.instance;
    }


    /**
     * Empty input leaves the list unchanged. A string like "a,b" gives hosts a and b, and a string
     * with no comma becomes the single host.
     */
    public synchronized void setHostsFromString(String hostsString) {
        if (StringUtils.isEmpty(hostsString))
            return;
        String[] array = hostsString.split(",");
        if (array.length > 1) {
            synchronized (hosts) {
                hosts.clear();
                hostCount = 0;
                for (String host : array) {
                    hosts.add(host);
                    hostCount++;
                }
                currentHost = hosts.get(0);
                index = 0;
            }
        } else {
            synchronized (hosts) {
                hosts.clear();
                hosts.add(hostsString);
                hostCount = 1;
                index = 0;
                currentHost = hostsString;
            }
        }
    }

    public synchronized void setHosts(List<String> hostsList) {
        // An empty list is ignored, and a null list throws NullPointerException.
        if (hostsList.size() == 0)
            return;
        if (hostsList.size() > 1) {
            currentHost = hostsList.get(0);
            index = 0;
            synchronized (hosts) {
                hosts.clear();
                hosts.addAll(hostsList);
                hostCount = hostsList.size();
            }
        } else {
            currentHost = hostsList.get(0);
            index = 0;
            synchronized (hosts) {
                hosts.clear();
                hosts.addAll(hostsList);
                hostCount = hostsList.size();
            }
        }
    }


    /**
     * 根据返回的信息更新uid和ast
     */
    public void updateTimeout(final long uid, String ast) {
        MagaManager.INSTANCE.setUid(uid);
        // A null ast is stored as an empty string, so readers never get null from this call.
        if (ast == null)
            ast = "";
        MagaManager.INSTANCE.ast = ast;
    }


    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(final boolean enabled) {
        this.enabled = enabled;
    }


    /**
     * Returns the host at the current index and then advances. With hosts [a,b], three calls
     * return a, b, a.
     */
    public synchronized String nextHost() {
        if (hosts != null && !hosts.isEmpty()) {
            String host = hosts.get(index);
            if (host != null)
                currentHost = host;
            index++;
        }

        if (index >= hostCount) {
            index = 0;
        }
        if (StringUtils.isEmpty(currentHost)) {
            InitConfig config= MagaManager.INSTANCE.getInitConfig();
            if(config!=null){
                setHostsFromString(config.getMagaDomain());
            }

        }
        return currentHost;
    }
}
