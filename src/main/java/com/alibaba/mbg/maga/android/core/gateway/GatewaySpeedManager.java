/*
 * Deprecated singleton that ranks gateway hosts by how long a plain TCP connect takes.
 * measureSpeeds probes each host in MagaManager.hosts in turn and sorts the hosts from fastest to
 * slowest. It then stores the ordered list both in memory and in PreferenceStore, and
 * loadCachedSpeeds restores that list from the store. pickFastest reorders a given host list by
 * this ranking and returns its first entry.
 */
package com.alibaba.mbg.maga.android.core.gateway;

import com.alibaba.mbg.maga.android.core.base.MagaLog;
import com.alibaba.mbg.maga.android.core.base.MagaManager;
import com.alibaba.mbg.maga.android.core.network.net.dns.PreferenceStore;

import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 测试网关速度
 */
@Deprecated
public class GatewaySpeedManager {

    private static final String SPEED_CONFIG_KEY = "maso_getway_speed_config";

    private static class SpeedManagerHolder {
        private static final GatewaySpeedManager instance = new GatewaySpeedManager();
    }

    /**
     * Host names ordered fastest first; the list stays empty until it is loaded or measured.
     */
    private ArrayList<String> speeds = new ArrayList<String>();

    private GatewaySpeedManager() {
        super();
    }

    public static class GatewaySpeed {
        private String host;
        private long speed;

        public String getHost() {
            return host;
        }

        public void setHost(final String host) {
            this.host = host;
        }

        public long getSpeed() {
            return speed;
        }

        public void setSpeed(final long speed) {
            this.speed = speed;
        }
    }


    public synchronized ArrayList<String> getSpeeds() {
        return speeds;
    }

    public static GatewaySpeedManager getInstance() {
        return SpeedManagerHolder.instance;
    }

    /**
     * Replaces the in-memory ranking with the list stored under SPEED_CONFIG_KEY and logs each
     * cached host.
     */
    public void loadCachedSpeeds() {
        speeds = PreferenceStore.getInstance().getStringList(
                SPEED_CONFIG_KEY,
                new ArrayList<String>());
        for (final String host : speeds) {
            MagaLog.debug("MasoWaLog", "cached gateway speed:" + host);
        }
    }


    /**
     * 测试网关速度：会阻塞调用线程
     */
    public
    @Deprecated
    void measureSpeeds() {
        final List<String> hosts=MagaManager.INSTANCE.hosts;
                final List<GatewaySpeed> speedList = new ArrayList<GatewaySpeed>();
                Socket socket = null;
                // Each host can block for up to five seconds on connect, so the total time grows
                // with the number of hosts.
                for (int j = 0, len = hosts.size(); j < len; j++) {
                    final GatewaySpeed gs = new GatewaySpeed();
                    final String host = hosts.get(j);
                    gs.setHost(host);
                    try {
                        String addr = null;
                        int port = 0;
                        InetSocketAddress socketAddr = null;
                        // "host:443" splits into address host and port 443, while a host with no
                        // colon is probed on port 80.
                        final String[] targs = host.split("\\:");
                        if (targs != null && targs.length > 1) {
                            addr = targs[0];
                            port = new Integer(targs[1]);
                            socketAddr = new InetSocketAddress(addr, port);
                        } else {
                            socketAddr = new InetSocketAddress(host, 80);
                        }
                        // Timing covers only the connect and close, not the name lookup, which
                        // happens when the address is built above.
                        final long start = System.currentTimeMillis();
                        socket = new Socket();
                        socket.connect(socketAddr, 5000);
                        socket.close();
                        gs.setSpeed(System.currentTimeMillis() - start);
                    } catch (final Throwable e) {
                        if (socket != null)
                            try {
                                socket.close();
                            } catch (final IOException e1) {
                            }
                        gs.setSpeed(Long.MAX_VALUE);
                        MagaLog.debug("MasoWaLog", host + "无法连接...");
                    }
                    speedList.add(gs);
                }
                // Long.compare sorts in ascending order, so the fastest host comes first and
                // failed hosts come last. Equal times keep their order because Collections.sort is
                // stable.
                Collections.sort(speedList, new Comparator<GatewaySpeed>() {

                    public int compare(final GatewaySpeed g1, final GatewaySpeed g2) {
                        return Long.compare(g1.getSpeed(), g2.getSpeed());
                    }

                });
                if (speedList.size() > 0) {
                    final PreferenceStore store = PreferenceStore.getInstance();
                    synchronized (GatewaySpeedManager.this) {
                        speeds.clear();
                        for (GatewaySpeed spd : speedList) {
                            MagaLog.debug("MasoWaLog", spd.getHost() + "," +
                                    "speed:" + String.valueOf(spd.getSpeed()));
                            speeds.add(spd.getHost());
                        }
                        // Saved under the same key that loadCachedSpeeds reads.
                        store.putStringSet(SPEED_CONFIG_KEY, speeds);
                    }

                }

    }

    /**
     * With no ranking, returns the first given host, so hosts must be non-empty or get(0) throws.
     * Otherwise the caller's list is sorted in place.
     */
    public synchronized String pickFastest(List<String> hosts) {
        String targetHost = "";
        if (this.speeds.size() == 0)
            targetHost = hosts.get(0);
        else {
            Collections.sort(hosts, new Comparator<String>() {

                public int compare(String h1, String h2) {
                    // Two hosts are ordered by their positions in speeds only when h1 is ranked
                    // and h2 sits after the first position; every other pair compares equal.
                    if (speeds.indexOf(h1) >= 0 && speeds.indexOf(h2) > 0)
                        return speeds.indexOf(h1) - speeds.indexOf(h2);
                    return 0;
                }

            });
            targetHost = hosts.get(0);
        }
        return targetHost;
    }


}
