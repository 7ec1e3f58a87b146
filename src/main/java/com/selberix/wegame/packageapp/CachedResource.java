/*
 * Holds a resource's bytes together with an integer code and a name.
 */
package com.selberix.wegame.packageapp;

public class CachedResource {
    public byte[] data;
    public int code;
    public String name;


    public CachedResource(byte[] data, int code, String name){
        this.data = data;
        this.code = code;
        this.name = name;
    }
}
