package cn.brivovia.genericframework.basic;

/**
 * 键值对象
 */
public class NameValuePair {

    /**
     * key
     */
    public String key;
    /**
     * value
     */
    public String value;

}
