/*
 * Holds an immutable name, host and port for one push connection point and converts it to and from
 * text. One endpoint becomes "name|host|port", and a list joins those strings with commas.
 * parseList splits on commas and hands each piece to parse, which skips any piece that does not
 * have exactly three fields.
 */
package com.selberix.wegame.channel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 推送连接单元数据结构
 */
public class ChannelEndpoint {
    private final String name;
    private final String host;
    private final int port;

    public String getName() {
        return name;
    }

    public String getHost() {
        return host;
    }

    public int getPort() {
        return port;
    }

    public ChannelEndpoint(String name, String host, int port) {
        this.name = name;
        this.host = host;
        this.port = port;
    }

    @Override
    public String toString() {
        return "ChannelConnector{" +
                "name='" + name + '\'' +
                ", host='" + host + '\'' +
                ", port=" + port +
                '}';
    }

    /**
     * 序列化自身信息
     */
    public String serialize() {
        return name + '|' + host + '|' + port;
    }


    /**
     * 反序列化信息到对象
     */
    public static ChannelEndpoint parse(String serial) {
        ChannelEndpoint connector = null;
        if (serial != null) {
            String[] fields = serial.split("\\|");
            // Null input or any string that does not split into exactly three parts gives null,
            // e.g. "a|h". A non-numeric port makes parseInt throw NumberFormatException, which
            // this method does not catch.
            if (fields.length == 3) {
                int port = Integer.parseInt(fields[2]);
                connector = new ChannelEndpoint(fields[0], fields[1], port);
            }
        }
        return connector;
    }

    public static String serializeList(List<ChannelEndpoint> connectors) {
        if (connectors == null || connectors.isEmpty()) {
            return "";
        }
        String serial = "";
        try {
            StringBuilder builder = new StringBuilder();
            for (ChannelEndpoint connector : connectors) {
                builder.append(connector.serialize()).append(',');
            }
            // Removes the trailing comma left by the loop, so two endpoints give "a|h|80,b|g|81".
            // The list is non-empty here, so there is always a comma to remove.
            builder.deleteCharAt(builder.length() - 1);
            serial = builder.toString();
        } catch (Exception e) {
        }
        return serial;
    }

    public static List<ChannelEndpoint> parseList(String serial) {
        if (serial == null || serial.length() == 0) {
            return Collections.emptyList();
        }
        ArrayList<ChannelEndpoint> list = new ArrayList<>();
        // If parse throws on a bad port, the catch ends the loop and returns only the endpoints
        // parsed before it. Null or empty input returns an immutable empty list instead of a new
        // ArrayList.
        try {
            String[] items = serial.split(",");
            if (items.length > 0) {
                for (String item : items) {
                    ChannelEndpoint connector = ChannelEndpoint.parse(item);
                    if (connector != null) {
                        list.add(connector);
                    }
                }
            }
        } catch (Exception ignore) {}

        return list;
    }

}
